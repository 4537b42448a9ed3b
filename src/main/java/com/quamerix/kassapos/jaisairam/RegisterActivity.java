/*
 * Fills a User from the form and sends it either straight to ServiceCall.register or to
 * ServiceCall.registerPay. registerSuccess stores the account array it is given at once.
 * registerSuccessPay keeps the array in payinfo, takes the payment through PaymentService.pay, and
 * sends the payment id and status through ServiceCall.registerSuccesspayment; registerOKPAYMENT
 * then stores payinfo. Storing writes the array as JSON under "userinfo" in the settings from
 * splashscreen.getSettings(), opens MainActivity2 and finishes this screen. The birth date comes
 * only from the date picker, which sets both the shown text and DOB.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import stub.PaymentService;

/**
 * New account form. Register stores the new account and opens MainActivity2; Register and pay
 * first takes the payment and stores the account only once it is recorded.
 */
public class RegisterActivity extends AppCompatActivity {

    private EditText name;
    private RadioGroup Gender;
    private EditText DateOfBirth;
    private EditText Email;
    private EditText Password;
    private EditText ContactNumber;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * DOB stays null until a date is picked, and readForm treats null as a missing date.
     */
    private Timestamp DOB;
    /**
     * Both are set on every readForm call, so they describe only the latest check.
     */
    View focusView = null;
    boolean cancelRegister = false;
    /**
     * The account array returned by registerPay, kept until the payment is recorded.
     */
    private User[] payinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(R.string.register_title);
        new BaseActivity(this);
        // Dates use yyyy-MM-dd, e.g. a pick of 5 March 1990 shows "1990-03-05".
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar c = Calendar.getInstance();

        name = (EditText) findViewById(R.id.register_name);
        Gender = (RadioGroup) findViewById(R.id.register_gender);
        DateOfBirth = (EditText) findViewById(R.id.register_dob);
        Email = (EditText) findViewById(R.id.register_email);
        Password = (EditText) findViewById(R.id.register_password);
        ContactNumber = (EditText) findViewById(R.id.register_contact);
        ImageButton img_DOB = (ImageButton) findViewById(R.id.register_dob_pick);
        Button register = (Button) findViewById(R.id.register_submit);
        Button registerPay = (Button) findViewById(R.id.register_pay);

        // The dialog opens on today's date.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects. The hours, minutes and
                // seconds stay those of the moment of picking, so DOB carries that time of day.
                newDate.set(year, monthOfYear, dayOfMonth);
                DateOfBirth.setText(dateFormatter.format(newDate.getTime()));
                // This clears any error readForm left on this field.
                DateOfBirth.setError(null);
                DOB = new Timestamp(newDate.getTimeInMillis());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        img_DOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User u = readForm();
                if (u != null) {
                    // The account is sent only when readForm returned one; a rejected form sends
                    // nothing.
                    ServiceCall.register(RegisterActivity.this, u);
                }
            }
        });

        registerPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User u = readForm();
                if (u != null) {
                    ServiceCall.registerPay(RegisterActivity.this, u);
                }
            }
        });
    }

    /**
     * Returns the new account from the form, or null after marking the first empty field.
     */
    private User readForm() {
        User u = new User();
        u.Name = name.getText().toString().trim();
        // Any state other than the female button being checked, including none checked, gives
        // "male".
        u.Gender = Gender.getCheckedRadioButtonId() == R.id.register_female ? "female" : "male";
        u.DOB = DOB;
        u.Email = Email.getText().toString().trim();
        // The password is not trimmed, unlike the other text fields.
        u.Password = Password.getText().toString();
        u.ContactNumber = ContactNumber.getText().toString().trim();

        // Fields are checked in form order and only the first empty one is marked; e.g. an empty
        // name and an empty e-mail mark only the name.
        if (TextUtils.isEmpty(u.Name)) {
            name.setError(getString(R.string.entername));
            focusView = name;
            cancelRegister = true;
        } else if (u.DOB == null) {
            DateOfBirth.setError(getString(R.string.enterDateOfBirth));
            focusView = DateOfBirth;
            cancelRegister = true;
        } else if (TextUtils.isEmpty(u.Email)) {
            Email.setError(getString(R.string.register_enter_email));
            focusView = Email;
            cancelRegister = true;
        } else if (TextUtils.isEmpty(u.Password)) {
            Password.setError(getString(R.string.register_enter_password));
            focusView = Password;
            cancelRegister = true;
        } else if (TextUtils.isEmpty(u.ContactNumber)) {
            ContactNumber.setError(getString(R.string.enter_contact_no));
            focusView = ContactNumber;
            cancelRegister = true;
        } else {
            cancelRegister = false;
        }
        if (cancelRegister) {
            focusView.requestFocus();
            return null;
        }
        return u;
    }

    public void registerSuccess(User[] result) {
        saveAndOpenMain(result);
    }

    /**
     * Hands the new account to the payment service; unpaid leaves the user on this screen.
     */
    public void registerSuccessPay(User[] result) {
        payinfo = result;
        // The first account gets the payment id and status in place, so the array later stored
        // from payinfo carries them too.
        User user = result[0];
        String paymentId = PaymentService.pay(this, user);
        // A null id is treated as unpaid: a toast is shown, and nothing is sent or stored.
        if (paymentId == null) {
            showToastError(getString(R.string.register_payment_not_completed));
            return;
        }
        user.paymentId = paymentId;
        user.status = "success";
        ServiceCall.registerSuccesspayment(this, user);
    }

    public void registerOKPAYMENT() {
        // This stores the array kept by registerSuccessPay, the one carrying the payment id.
        saveAndOpenMain(payinfo);
    }

    private void saveAndOpenMain(User[] result) {
        SharedPreferences.Editor editor = splashscreen.getSettings().edit();
        editor.putString("userinfo", new Gson().toJson(result));
        editor.apply();
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    public void showToastError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
