/*
 * Shows and edits the signed-in user's personal and family profile, then submits it for update.
 * onCreate reads a JSON user array from default shared preferences and takes its first element as
 * the working User u. It wires listeners that copy radio choices and the picked date and time into
 * u, then fills the form from that stored user, or opens the login screen when none is loaded. The
 * update button copies the text fields into u and checks the required ones in a fixed order; on
 * success it hands u to ServiceCall.update through initUpdate. updateSuccess saves a given user
 * array back under the same preferences key and shows a confirmation dialog.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Personal and Family Details, Performs User Profile Personal & FamilyDetails Update
 */

public class PersonalActivity extends AppCompatActivity {

    private static final String TAG = "PersonalActivity";
    /**
     * Static, and assigned again from the default shared preferences in each onCreate.
     */
    private static SharedPreferences settings;
    private EditText name;
    private RadioGroup Gender;
    private EditText DateOfBirth;
    private EditText TimeToBirth;
    private EditText PlaceOfBirth;
    private EditText Nativity;
    private EditText FatherName;
    private RadioGroup FatherAlive;
    private EditText FatherJob;
    private EditText MotherName;
    private RadioGroup MotherAlive;
    private EditText MotherJob;
    private Spinner MotherTongue;
    private RadioGroup MaritalStatusReg;
    private EditText AnyOtherDetails;

    /**
     * Static and public, so it outlives this instance: when the preferences hold no "userinfo"
     * entry, onCreate keeps any array an earlier instance in the same process loaded, and the
     * choice between prefill and login below rests on that.
     */
    public static User[] userinfo;
    private Button UpdatePersonal;
    private Button BackPersonal;


    private DatePickerDialog DatePickerDialog;
    private TimePickerDialog TimePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Points at the field of the first failing check, set together with cancelRegister.
     */
    View focusView = null;
    private ImageButton img_DOB;
    private ImageButton ImageTTB;
    /**
     * Only mHour and mMinute are read, to seed the time picker; nothing here assigns them, so both
     * stay 0 and the 12-hour picker opens at 12:00 AM.
     */
    private int mHour, mMinute, mSecond, mYear, mMonth, mDay;
    /**
     * Only these two fields have their error marks cleared by reset in initUpdate; errors on other
     * fields stay until edited.
     */
    EditText edittextlist[];
    User olduser;
    /**
     * Starts as an empty User; when a stored user loads, it becomes the same object as
     * userinfo[0], so edits to u also change that array element.
     */
    User u = new User();
    /**
     * Set true by a failed check on the update button and false when every check passes;
     * initUpdate reads it.
     */
    boolean cancelRegister = false;
    /**
     * Read by initUpdate; while true, update requests are ignored.
     */
    Boolean isloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        setTitle("Personal & Family Details");
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar c = Calendar.getInstance();
        // Both the key and a non-null value are needed before parsing, and the parsed array must
        // hold at least one element, since u is taken from index 0.
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            Gson gson = new Gson();
            userinfo = gson.fromJson(settings.getString("userinfo", null), User[].class);
            u = userinfo[0];
        }

        name = (EditText) findViewById(R.id.name);
        Gender = (RadioGroup) findViewById(R.id.Gender);
        RadioButton male = (RadioButton) findViewById(R.id.radio_male);
        RadioButton female = (RadioButton) findViewById(R.id.radio_female);
        DateOfBirth = (EditText) findViewById(R.id.DateOfBirth);
        TimeToBirth = (EditText) findViewById(R.id.TimeToBirth);
        PlaceOfBirth = (EditText) findViewById(R.id.PlaceOfBirth);
        Nativity = (EditText) findViewById(R.id.Nativity);
        FatherName = (EditText) findViewById(R.id.FatherName);
        FatherAlive = (RadioGroup) findViewById(R.id.radio_FatherAlive);
        RadioButton FatherAliveYes = (RadioButton) findViewById(R.id.radio_FatherAliveYes);
        RadioButton FatherAliveNo = (RadioButton) findViewById(R.id.radio_FatherAliveNo);
        FatherJob = (EditText) findViewById(R.id.FatherJob);
        MotherName = (EditText) findViewById(R.id.MotherName);
        MotherAlive = (RadioGroup) findViewById(R.id.radio_MotherAlive);
        RadioButton MotherAliveYes = (RadioButton) findViewById(R.id.radio_MotherAliveYes);
        RadioButton MotherAliveNo = (RadioButton) findViewById(R.id.radio_MotherAliveNo);
        MotherJob = (EditText) findViewById(R.id.MotherJob);
        MotherTongue = (Spinner) findViewById(R.id.spinnerMotherTongue);
        MaritalStatusReg = (RadioGroup) findViewById(R.id.MaritalStatusReg);
        RadioButton Unmarried = (RadioButton) findViewById(R.id.radio_Unmarried);
        RadioButton Widow = (RadioButton) findViewById(R.id.radio_Widow);
        RadioButton Divorce = (RadioButton) findViewById(R.id.radio_Divorce);
        AnyOtherDetails = (EditText) findViewById(R.id.AnyOtherDetails);

        img_DOB = (ImageButton) findViewById(R.id.ImageDOB);
        ImageTTB = (ImageButton) findViewById(R.id.ImageTTB);

        edittextlist = new EditText[]{name, Nativity};

        // These listeners are attached before the prefill further down, so the setChecked calls
        // there can run them too and copy the stored choice into u.
        Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button whose label is not "Male" in some letter case records "female"; the
                // lower-case values match the "male" test in the prefill.
                if (((RadioButton) findViewById(checkedId)).getText().toString().equalsIgnoreCase("Male")) {
                    u.Gender = "male";
                } else {
                    u.Gender = "female";
                }
            }
        });

        FatherAlive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked button's label text itself, so the saved value is whatever
                // that label reads.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.FatherAlive = rb.getText().toString();
            }
        });

        MotherAlive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.MotherAlive = rb.getText().toString();
            }
        });

        MaritalStatusReg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.MaritalStatus = rb.getText().toString();
            }
        });


        //DatePickerDialog
        DatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker opens on today's date. newDate keeps the current time of day and only
                // its date is replaced, so u.DOB carries that time too. Months are zero-based in
                // both picker and Calendar: picking 5 March 1990 gives monthOfYear 2 and the text
                // "1990-03-05".
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                DateOfBirth.setText(dateFormatter.format(newDate.getTime()));
                Timestamp timestamp = new Timestamp(newDate.getTimeInMillis());
                u.DOB = timestamp;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // Opens in 12-hour mode, as the false argument asks, at mHour:mMinute.
        TimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            // Fields of the listener that hold the last hour and minute parts; each call rewrites
            // both before building the label.
            Object mShour, mSmin;

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Builds a 12-hour label by hand. Hours below 12 are not padded. Hours from 12 up
                // lose 12 and are padded to two digits; midnight and noon read 12. So hourOfDay 9
                // and minute 5 give "9:05:00 AM", 14 and 30 give "02:30:00 PM", and 12 and 0 give
                // "12:00:00 PM".
                Object hr;
                if (hourOfDay < 12) {
                    hr = hourOfDay == 0 ? 12 : hourOfDay;
                } else {
                    hr = hourOfDay == 12 ? 12 : hourOfDay - 12;
                    // The cast unboxes the Integer; only hours 13 to 21 drop below 10 after
                    // subtracting 12, so 13 becomes 1 and then "01".
                    if ((int) hr < 10) {
                        hr = "0" + hr;
                    }
                }

                mShour = hr;
                // Minutes below 10 get a leading zero, so 7 becomes "07"; larger values are joined
                // as plain numbers.
                if (minuteOfHour < 10) {
                    mSmin = "0" + minuteOfHour;
                } else {
                    mSmin = minuteOfHour;
                }

                String time = mShour + ":" + mSmin + ":00 " + (hourOfDay < 12 ? "AM" : "PM");
                TimeToBirth.setText(time);
                // The label also goes into u here, though the update button later rereads it from
                // the text field.
                u.TimeOfBirth = time;
            }
        }, mHour, mMinute, false);

        img_DOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.show();
            }
        });

        ImageTTB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog.show();
            }
        });


        BackPersonal = (Button) findViewById(R.id.BackPersonal);
        BackPersonal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Routes through onBackPressed, so this button also opens ProfileUpdate.
                onBackPressed();
            }
        });

        UpdatePersonal = (Button) findViewById(R.id.UpdatePersonal);
        UpdatePersonal.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text fields are trimmed first, so input of only spaces counts as empty; the
                // spinner's selected item is taken as is.
                u.Name = name.getText().toString().trim();
                u.TimeOfBirth = TimeToBirth.getText().toString().trim();
                u.PlaceOfBirth = PlaceOfBirth.getText().toString().trim();
                u.Nativity = Nativity.getText().toString().trim();
                u.FatherName = FatherName.getText().toString().trim();
                u.FatherJob = FatherJob.getText().toString().trim();
                u.MotherName = MotherName.getText().toString().trim();
                u.MotherJob = MotherJob.getText().toString().trim();
                u.MotherTongue = MotherTongue.getSelectedItem().toString();
                u.OtherDetails = AnyOtherDetails.getText().toString().trim();

                // Checks run in this order and stop at the first failure, which gets its error
                // text and becomes focusView. Gender, the alive choices and marital status are not
                // checked. The date of birth is tested on u.DOB, set by the date picker or the
                // prefill, not on the text field.
                if (TextUtils.isEmpty(u.Name)) {
                    name.setError(getString(R.string.entername));
                    focusView = name;
                    cancelRegister = true;
                } else
                if (u.DOB == null) {
                    DateOfBirth.setError(getString(R.string.enterDateOfBirth));
                    focusView = DateOfBirth;
                    cancelRegister = true;
                }else
                if (TextUtils.isEmpty(u.TimeOfBirth)) {
                    TimeToBirth.setError(getString(R.string.enterTimeToBirth));
                    focusView = TimeToBirth;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.PlaceOfBirth)) {
                    PlaceOfBirth.setError(getString(R.string.enter_placeofbirth));
                    focusView = PlaceOfBirth;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.Nativity)) {
                    Nativity.setError(getString(R.string.enter_Nativity));
                    focusView = Nativity;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.FatherName)) {
                    FatherName.setError(getString(R.string.enter_FatherName));
                    focusView = FatherName;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.FatherJob)) {
                    FatherJob.setError(getString(R.string.enter_FatherJob));
                    focusView = FatherJob;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.MotherName)) {
                    MotherName.setError(getString(R.string.enter_MotherName));
                    focusView = MotherName;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.MotherJob)) {
                    MotherJob.setError(getString(R.string.enter_MotherJob));
                    focusView = MotherJob;
                    cancelRegister = true;
                } else
                if (TextUtils.isEmpty(u.MotherJob)) {
                    MotherJob.setError(getString(R.string.enter_MotherJob));
                    focusView = MotherJob;
                    cancelRegister = true;
                } else
                {
                    // Reached only when every check passes. cancelRegister is cleared first, so
                    // the test below always takes the update branch; a failing click leaves
                    // cancelRegister true until a later click passes all checks.
                    cancelRegister = false;
                    if (cancelRegister) {                      // There was an error;
                        focusView.requestFocus();             // don't attempt update and focus the first
                    } else {
                        initUpdate();                           // form field with an error.
                    }
                }
            }
        });

        // A loaded user fills the form; with none, LoginActivity is started and this screen is
        // finished.
        if (userinfo != null) {
            name.setText(userinfo[0].Name);
            // The stored Gender must be non-null; any value other than exactly "male" checks the
            // female button.
            if (userinfo[0].Gender.equals("male")) {
                male.setChecked(true);
                female.setChecked(false);
            } else {
                male.setChecked(false);
                female.setChecked(true);
            }
            // With no stored DOB the field stays empty until a date is picked.
            if (userinfo[0].DOB != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(userinfo[0].DOB);
                u.DOB = userinfo[0].DOB;
                System.out.println(cal);
                DateOfBirth.setText(dateFormatter.format(cal.getTime()));
            }

            TimeToBirth.setText(userinfo[0].TimeOfBirth);
            PlaceOfBirth.setText(userinfo[0].PlaceOfBirth);
            Nativity.setText(userinfo[0].Nativity);
            FatherName.setText(userinfo[0].FatherName);
            // The stored value must be non-null; only the exact lower-case "yes" checks the Yes
            // button, anything else checks No. The mother's choice below follows the same rule.
            if (userinfo[0].FatherAlive.equals("yes")) {
                FatherAliveYes.setChecked(true);
                FatherAliveNo.setChecked(false);
            } else {
                FatherAliveYes.setChecked(false);
                FatherAliveNo.setChecked(true);
            }
            FatherJob.setText(userinfo[0].FatherJob);
            MotherName.setText(userinfo[0].MotherName);
            if (userinfo[0].MotherAlive.equals("yes")) {
                MotherAliveYes.setChecked(true);
                MotherAliveNo.setChecked(false);
            } else {
                MotherAliveYes.setChecked(false);
                MotherAliveNo.setChecked(true);
            }
            MotherJob.setText(userinfo[0].MotherJob);
            String MotherTon = userinfo[0].MotherTongue;
            // The spinner gets its adapter only in this branch, since the other one finishes the
            // screen; the stored language is looked up among the MotherTongue array entries by
            // equality.
            ArrayAdapter<CharSequence> MotherTongueAdapter = ArrayAdapter.createFromResource(this, R.array.MotherTongue, android.R.layout.simple_spinner_item);
            MotherTongueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            MotherTongue.setAdapter(MotherTongueAdapter);
            if (MotherTon != null) {
                int spinnerPosition = MotherTongueAdapter.getPosition(MotherTon);
                MotherTongue.setSelection(spinnerPosition);
            }
            // The stored status checks its button; any other value leaves the group as the layout
            // sets it.
            if (userinfo[0].MaritalStatus.equals("Unmarried")) {
                Unmarried.setChecked(true);
            } else if (userinfo[0].MaritalStatus.equals("Married")) {
                // "Married" only unchecks Unmarried and checks no button of its own.
                Unmarried.setChecked(false);
            } else if (userinfo[0].MaritalStatus.equals("Widow/Widower")) {
                Widow.setChecked(true);
            } else if (userinfo[0].MaritalStatus.equals("Divorce")) {
                Divorce.setChecked(true);
            }
            AnyOtherDetails.setText(userinfo[0].OtherDetails);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Clears the error mark on each given field; an empty array changes nothing.
     */
    public void reset(EditText[] editlist) {
        for (EditText edittext : editlist) {
            edittext.setError(null);
        }
    }

    /**
     * Returns at once while isloading is true. Otherwise it clears errors on name and Nativity,
     * then either focuses the failing field when cancelRegister is set or, while olduser is null,
     * sends u with the section name "Personal" through ServiceCall.update.
     */
    public void initUpdate() {
        if (isloading == true)
            return;
        reset(edittextlist);
        if (cancelRegister) {                     // There was an error;
            focusView.requestFocus();               // don't attempt update and focus the first
        } else {                                    // form field with an error
            if (olduser == null)
                ServiceCall.update(this, u,"Personal");
        }
    }

    /**
     * Shows the given text as a short toast.
     */
    void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The default back handling closes this screen, then ProfileUpdate is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, ProfileUpdate.class);
        startActivity(intent);
    }

    /**
     * Serializes the given array to JSON and stores it under "userinfo" in the preferences from
     * splashscreen.getSettings(); apply commits to memory at once and writes to disk in the
     * background. The static userinfo field is not changed here. It then shows a confirmation
     * dialog that back presses cannot cancel; its Ok and Close buttons both just dismiss it.
     */
    public void updateSuccess(User[] result) {
        SharedPreferences.Editor editor = splashscreen.getSettings().edit();
        Gson gson = new Gson();
        editor.putString("userinfo", gson.toJson(result));
        editor.apply();
        View messageview = getLayoutInflater().inflate(R.layout.successdialog, null);
        //Creating a success dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        //Adding our message view in alert dialog
        alertDialogBuilder.setTitle(R.string.app_name).setView(messageview).setCancelable(false);
        FButton ok = (FButton) messageview.findViewById(R.id.Ok);
        FButton close = (FButton) messageview.findViewById(R.id.Close);
        // Created once so both button listeners dismiss the same dialog instance.
        final Dialog alertDialog = alertDialogBuilder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

}
