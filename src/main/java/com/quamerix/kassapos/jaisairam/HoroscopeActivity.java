/*
 * Shows and edits the first cached user's horoscope: a dasa with its years, months and days, plus
 * two rows of twelve boxes (R1–R12 and A1–A12). onCreate reads the user array stored as JSON under
 * "userinfo" in the default shared preferences. It fills the boxes from that user's first
 * astrology entry, or opens the login screen if the static userinfo is still null. The Update
 * button copies every box into the one reused astrology object and checks that dasa, years, months
 * and days are filled. It then calls initUpdate, which copies the remaining fields from the cached
 * entry and sends the user through ServiceCall.update with the tag "Horo". updateSuccess stores a
 * returned user array back under "userinfo" and shows a dialog that can only be closed with its Ok
 * or Close button.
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
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.astrology;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class HoroscopeActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this screen and is shared by every instance; the null check in
     * onCreate can see a value loaded by an earlier instance.
     */
    public static User[] userinfo;
    private static SharedPreferences settings;
    private static final String TAG = "HoroscopeActivity";
    /**
     * Sending happens only while this is null.
     */
    User olduser;
    View focusView = null;
    /**
     * Starts as an empty User and is replaced by the first cached user; this is the object sent on
     * update.
     */
    User u = new User();
    /**
     * Shared by the click handler and initUpdate; when true, initUpdate moves focus to focusView
     * instead of sending.
     */
    boolean cancelRegister = false;
    EditText[] edittextlist;
    /**
     * initUpdate returns at once while this is true.
     */
    Boolean isloading = false;
    public List<astrology> astrologyDetails;
    boolean foundOne = false;
    /**
     * One astrology object written by every Update tap; each tap overwrites its fields before they
     * are sent.
     */
    astrology as = new astrology();
    private EditText Dasa;
    private EditText Days;
    private EditText A1;
    private EditText A10;
    private EditText A11;
    private EditText A12;
    private EditText A2;
    private EditText A3;
    private EditText A4;
    private EditText A5;
    private EditText A6;
    private EditText A7;
    private EditText A8;
    private EditText A9;
    private EditText R1;
    private EditText R10;
    private EditText R11;
    private EditText R12;
    private EditText R2;
    private EditText R3;
    private EditText R4;
    private EditText R5;
    private EditText R6;
    private EditText R7;
    private EditText R8;
    private EditText R9;
    private EditText Months;
    private EditText Years;
    private Button UpdateHoro;
    private Button BackHoro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);
        setTitle("Horoscope Details");
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);
        // Both checks are needed because contains is true even when the stored value is null, and
        // fromJson must get a string.
        if (settings.contains("userinfo") && (settings.getString("userinfo", null) != null)) {
            Gson gson = new Gson();
            userinfo = gson.fromJson(settings.getString("userinfo", null), User[].class);
            // The stored array must hold at least one user, or indexing element 0 throws.
            u = userinfo[0];
        }
        Dasa = (EditText) findViewById(R.id.Dasa);
        Years = (EditText) findViewById(R.id.Years);
        Months = (EditText) findViewById(R.id.Months);
        Days = (EditText) findViewById(R.id.Days);
        R1 = (EditText) findViewById(R.id.R1);
        R2 = (EditText) findViewById(R.id.R2);
        R3 = (EditText) findViewById(R.id.R3);
        R4 = (EditText) findViewById(R.id.R4);
        R5 = (EditText) findViewById(R.id.R5);
        R6 = (EditText) findViewById(R.id.R6);

        R7 = (EditText) findViewById(R.id.R7);
        R8 = (EditText) findViewById(R.id.R8);
        R9 = (EditText) findViewById(R.id.R9);
        R10 = (EditText) findViewById(R.id.R10);
        R11 = (EditText) findViewById(R.id.R11);
        R12 = (EditText) findViewById(R.id.R12);

        A1 = (EditText) findViewById(R.id.A1);
        A2 = (EditText) findViewById(R.id.A2);
        A3 = (EditText) findViewById(R.id.A3);
        A4 = (EditText) findViewById(R.id.A4);
        A5 = (EditText) findViewById(R.id.A5);
        A6 = (EditText) findViewById(R.id.A6);

        A7 = (EditText) findViewById(R.id.A7);
        A8 = (EditText) findViewById(R.id.A8);
        A9 = (EditText) findViewById(R.id.A9);
        A10 = (EditText) findViewById(R.id.A10);
        A11 = (EditText) findViewById(R.id.A11);
        A12 = (EditText) findViewById(R.id.A12);

        // Holds only the four fields that are validated; reset clears error marks on exactly
        // these.
        edittextlist = new EditText[]{Dasa, Years, Months, Days};
        BackHoro = (Button) findViewById(R.id.BackHoro);

        BackHoro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        UpdateHoro = (Button) findViewById(R.id.UpdateHoro);

        UpdateHoro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chart boxes are trimmed and not validated, so an empty box is sent as an
                // empty string rather than null.
                as.R1 = R1.getText().toString().trim();
                as.R2 = R2.getText().toString().trim();
                as.R3 = R3.getText().toString().trim();
                as.R4 = R4.getText().toString().trim();
                as.R5 = R5.getText().toString().trim();
                as.R6 = R6.getText().toString().trim();
                as.R7 = R7.getText().toString().trim();
                as.R8 = R8.getText().toString().trim();
                as.R9 = R9.getText().toString().trim();
                as.R10 = R10.getText().toString().trim();
                as.R11 = R11.getText().toString().trim();
                as.R12 = R12.getText().toString().trim();


                as.A1 = A1.getText().toString().trim();
                as.A2 = A2.getText().toString().trim();
                as.A3 = A3.getText().toString().trim();
                as.A4 = A4.getText().toString().trim();
                as.A5 = A5.getText().toString().trim();
                as.A6 = A6.getText().toString().trim();
                as.A7 = A7.getText().toString().trim();
                as.A8 = A8.getText().toString().trim();
                as.A9 = A9.getText().toString().trim();
                as.A10 = A10.getText().toString().trim();
                as.A11 = A11.getText().toString().trim();
                as.A12 = A12.getText().toString().trim();

                // Trimmed, so a dasa of only spaces becomes empty and fails the TextUtils.isEmpty
                // check below.
                as.Dasa = Dasa.getText().toString().trim();
                // The untrimmed text is tested, so a field of only spaces counts as filled. An
                // empty field clears the value an earlier tap left in as.
                if (Years.getText().toString().isEmpty()) {
                    Years.setError(getString(R.string.enter_years));
                    focusView = Years;
                    cancelRegister = true;
                    as.Years = null;
                } else {
                    as.Years = Years.getText().toString();
                }
                if (Months.getText().toString().isEmpty()) {
                    Months.setError(getString(R.string.enter_months));
                    focusView = Months;
                    cancelRegister = true;
                    as.Months = null;
                } else {
                    as.Months = Months.getText().toString();
                }
                if (Days.getText().toString().isEmpty()) {
                    Days.setError(getString(R.string.enter_Days));
                    focusView = Days;
                    cancelRegister = true;
                    as.Days = null;
                } else {
                    as.Days = Days.getText().toString();
                }
                // as is one object reused across clicks; an empty field was set back to null above.
                if (TextUtils.isEmpty(as.Dasa)) {
                    Dasa.setError(getString(R.string.enter_dasa));
                    focusView = Dasa;
                    cancelRegister = true;
                } else if (as.Years == null) {
                    Years.setError(getString(R.string.enter_years));
                    focusView = Years;
                    cancelRegister = true;
                } else if (as.Months == null) {
                    Months.setError(getString(R.string.enter_months));
                    focusView = Months;
                    cancelRegister = true;
                } else if (as.Days == null) {
                    Days.setError(getString(R.string.enter_Days));
                    focusView = Days;
                    cancelRegister = true;

                } else {
                    cancelRegister = false;
                    if (cancelRegister) {
                        focusView.requestFocus();
                    } else {
                        // Reached only when dasa, years, months and days all hold text.
                        initUpdate();
                    }
                }
            }
        });

        // Null means no user was read from preferences here or by an earlier instance, so the
        // screen cannot be filled.
        if (userinfo != null) {
            //Horoscope Details
            Dasa.setText(userinfo[0].astrologyDetails.get(0).Dasa);
            Years.setText(String.valueOf(userinfo[0].astrologyDetails.get(0).Years));
            Months.setText(String.valueOf(userinfo[0].astrologyDetails.get(0).Months));
            Days.setText(String.valueOf(userinfo[0].astrologyDetails.get(0).Days));

            R1.setText(userinfo[0].astrologyDetails.get(0).R1);
            R2.setText(userinfo[0].astrologyDetails.get(0).R2);
            R3.setText(userinfo[0].astrologyDetails.get(0).R3);
            R4.setText(userinfo[0].astrologyDetails.get(0).R4);
            R5.setText(userinfo[0].astrologyDetails.get(0).R5);

            R6.setText(userinfo[0].astrologyDetails.get(0).R6);
            R7.setText(userinfo[0].astrologyDetails.get(0).R7);
            R8.setText(userinfo[0].astrologyDetails.get(0).R8);
            R9.setText(userinfo[0].astrologyDetails.get(0).R9);
            R10.setText(userinfo[0].astrologyDetails.get(0).R10);

            R11.setText(userinfo[0].astrologyDetails.get(0).R11);
            R12.setText(userinfo[0].astrologyDetails.get(0).R12);
            //Horoscope Details

            //Navaamsa
            A1.setText(userinfo[0].astrologyDetails.get(0).A1);
            A2.setText(userinfo[0].astrologyDetails.get(0).A2);
            A3.setText(userinfo[0].astrologyDetails.get(0).A3);
            A4.setText(userinfo[0].astrologyDetails.get(0).A4);
            A5.setText(userinfo[0].astrologyDetails.get(0).A5);

            A6.setText(userinfo[0].astrologyDetails.get(0).A6);
            A7.setText(userinfo[0].astrologyDetails.get(0).A7);
            A8.setText(userinfo[0].astrologyDetails.get(0).A8);
            A9.setText(userinfo[0].astrologyDetails.get(0).A9);
            A10.setText(userinfo[0].astrologyDetails.get(0).A10);

            A11.setText(userinfo[0].astrologyDetails.get(0).A11);
            A12.setText(userinfo[0].astrologyDetails.get(0).A12);
            //Navaamsa

        } else {
            // finish removes this screen, so back from login does not return to an empty horoscope
            // form.
            startActivity(new Intent(this, LoginActivity.class));
            finish();

        }

    }

    /**
     * setError(null) removes the error mark from each field, so the next validation starts clean.
     */
    public void reset(EditText[] fields) {
        for (EditText field : fields) {
            field.setError(null);

        }
    }

    /**
     * Called by the Update button after validation; it builds the request from as and the cached
     * entry.
     */
    public void initUpdate() {
        if (isloading) {
            return;
        }
        // Error marks are cleared before sending, so a successful update leaves no stale marks on
        // the four fields.
        reset(edittextlist);
        if (cancelRegister) {
            focusView.requestFocus();
        } else if (olduser == null) {
            // These fields are not on this screen. They are copied from the cached entry so the
            // update does not send them empty; the chart boxes keep what was typed.
            as.Caste = userinfo[0].astrologyDetails.get(0).Caste;
            as.SubCaste = userinfo[0].astrologyDetails.get(0).SubCaste;
            as.Gothram = userinfo[0].astrologyDetails.get(0).Gothram;
            as.Star = userinfo[0].astrologyDetails.get(0).Star;
            as.RaasiMoonSign = userinfo[0].astrologyDetails.get(0).RaasiMoonSign;
            as.Padam = userinfo[0].astrologyDetails.get(0).Padam;
            as.Laknam = userinfo[0].astrologyDetails.get(0).Laknam;

            // Arrays.asList wraps as in a fixed-size one-element list, which replaces the user's
            // whole astrology list, so only this entry is sent.
            astrologyDetails = Arrays.asList(as);
            u.setAstrologyDetails(astrologyDetails);
            // u is the first cached user, so the request carries that user's other details
            // together with the new chart.
            ServiceCall.update(this, u, "Horo");

        }

    }

    /**
     * Short toast shown with this activity as context.
     */
    void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * super.onBackPressed finishes this screen, then the profile update screen is started on top
     * of whatever was below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, ProfileUpdate.class));
    }

    /**
     * Writes through splashscreen.getSettings() rather than the settings field. The static
     * userinfo is not changed here, so it keeps the old copy until onCreate reads preferences
     * again.
     */
    public void updateSuccess(User[] resp) {
        SharedPreferences.Editor editor = splashscreen.getSettings().edit();
        // Replaces the whole cached user array with the one passed in, which later screens read
        // from "userinfo".
        editor.putString("userinfo", new Gson().toJson(resp));
        // apply writes to disk in the background and returns at once.
        editor.apply();
        final View view = getLayoutInflater().inflate(R.layout.successdialog, null);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.app_name);
        dialog.setView(view);
        // Not cancelable, so back and outside taps do nothing; only Ok or Close dismiss it.
        dialog.setCancelable(false);
        FButton Ok = (FButton) view.findViewById(R.id.Ok);
        FButton Close = (FButton) view.findViewById(R.id.Close);

        // The dialog is created before the listeners are set so both buttons dismiss this same
        // instance.
        final Dialog alertDialog = dialog.create();
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

}
