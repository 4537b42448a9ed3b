/*
 * Lets a signed-in user edit address and contact details on the stored profile. onCreate parses
 * the user array from the default preferences and fills four text fields from the first user, or
 * moves to LoginActivity when nothing was parsed. The Update button writes the fields onto that
 * user and requires permanent address, contact person and contact number. initUpdate then sends
 * the user via ServiceCall.update with the "Communication" tag. updateSuccess stores the returned
 * users as JSON and shows a success dialog, and Back leads to ProfileUpdate.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.astrology;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.google.gson.Gson;

import java.util.List;

public class CommunicationActivity extends AppCompatActivity {
    private static final String TAG = "CommunicationActivity";
    /**
     * Static and reassigned to the default preferences in each onCreate.
     */
    private static SharedPreferences settings;
    /**
     * Static, so an array parsed by an earlier onCreate stays set when the preference is absent,
     * and the later null check sees it.
     */
    public static User[] userinfo;
    public List<astrology> astrologyDetails;
    View focusView = null;
    /**
     * After a stored profile is parsed this refers to userinfo[0] itself; the click handler writes
     * into it and initUpdate sends the whole object.
     */
    User u = new User();
    boolean cancelRegister = false;
    Boolean isloading = false;
    boolean foundOne = false;
    User olduser;
    private Button BackCommunications,UpdateCommunications;
    private Spinner State;
    private EditText PermenantAddress,PresentAddress,Contactperson,ContactNumber;
    astrology as = new astrology();
    /**
     * Only PermenantAddress is listed, so reset clears only that field's error marker.
     */
    EditText[] edittextlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        setTitle("Communication Details");
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);
        if (settings.contains("userinfo")&&settings.getString("userinfo", null)!=null) {
            Gson gson = new Gson();
            userinfo = gson.fromJson(
                    settings.getString("userinfo", null), User[].class);
            u = userinfo[0];
        }
        PermenantAddress=(EditText)findViewById(R.id.PermenantAddress);
        PresentAddress=(EditText)findViewById(R.id.PresentAddress);
        Contactperson=(EditText)findViewById(R.id.Contactperson);
        ContactNumber=(EditText)findViewById(R.id.ContactNumber);
        edittextlist = new EditText[]{PermenantAddress};
        BackCommunications=(Button)findViewById(R.id.BackCommunications);
        BackCommunications.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UpdateCommunications=(Button)findViewById(R.id.UpdateCommunications);
        UpdateCommunications.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The four fields are written into u before validation, so even a rejected attempt
                // leaves the trimmed values on u and userinfo[0].
                u.PermanentAddress = PermenantAddress.getText()
                        .toString().trim();
                u.PresentAddress = PresentAddress.getText()
                        .toString().trim();
                u.ContactNumber = ContactNumber.getText()
                        .toString().trim();
                u.ContactPerson = Contactperson.getText()
                        .toString().trim();
                // Checked in the order PermenantAddress, Contactperson, ContactNumber, and only
                // the first empty one gets an error; PresentAddress may be empty. For example, a
                // blank address and a blank contact number mark only the address.
                if (TextUtils.isEmpty(u.PermanentAddress)) {
                    PermenantAddress.setError(getString(R.string.enter_permenantaddress));
                    focusView = PermenantAddress;
                    cancelRegister = true;
                }
                else if (TextUtils.isEmpty(u.ContactPerson)) {
                    Contactperson.setError(getString(R.string.enter_ContactPerson));
                    focusView = Contactperson;
                    cancelRegister = true;
                }
                else if (TextUtils.isEmpty(u.ContactNumber)) {
                    ContactNumber.setError(getString(R.string.enter_contact_no));
                    focusView = ContactNumber;
                    cancelRegister = true;
                }

                else {
                    cancelRegister = false;
                    if (cancelRegister) {
                        focusView.requestFocus();
                    } else {
                        initUpdate();
                    }
                }
            }
        });
        if(userinfo!=null)
        {
            // Fills the text fields from the first stored user; setText shows a null value as
            // empty.
            PermenantAddress.setText(userinfo[0].PermanentAddress);
            PresentAddress.setText(userinfo[0].PresentAddress);
            Contactperson.setText(userinfo[0].ContactPerson);
            ContactNumber.setText(userinfo[0].ContactNumber);

        }
        else
        {
            // Without a parsed profile the user goes to LoginActivity and this screen finishes.
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }

    }
    /**
     * Clears error markers on the given fields before a send.
     */
    public void reset(EditText[] editTextList) {
        for (EditText ed : editTextList) {
            ed.setError(null);
        }
    }
    public void initUpdate() {

        if (isloading) {

            return;
        }
        reset(edittextlist);
        if (cancelRegister) {

            focusView.requestFocus();
        } else if (olduser == null) {
            // Sends the whole user object tagged "Communication"; unlike the astrology screen,
            // nothing is merged from stored values first.
            ServiceCall.update(CommunicationActivity.this,u,"Communication");
        }
    }

    void showToast(CharSequence msg) {
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ProfileUpdate.class);
        startActivity(intent);

    }
/**
 * Saves the given users as the new "userinfo" JSON through splashscreen's preferences, then shows
 * a non-cancelable dialog whose Ok and Close buttons both only dismiss it.
 */
public void updateSuccess(User[] userresp)
{
    SharedPreferences.Editor editor=splashscreen.getSettings().edit();
    editor.putString("userinfo",new Gson().toJson(userresp));
    editor.apply();

    View messageview = this.getLayoutInflater().inflate(R.layout.successdialog,null);
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.app_name);
    builder.setView(messageview);
    builder.setCancelable(false);
    FButton ok = (FButton)messageview.findViewById(R.id.Ok);
    FButton close = (FButton)messageview.findViewById(R.id.Close);
    final Dialog alert = builder.create();
    ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alert.dismiss();
        }
    });
    close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alert.dismiss();
        }
    });
    alert.show();
}
}
