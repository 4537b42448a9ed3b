/*
 * Lets a signed-in user edit the astrology part of their profile. onCreate parses the stored user
 * array from the default preferences and fills five spinners and two text fields from the first
 * user's first astrology record. When no profile was parsed, it sends the user to LoginActivity
 * instead. The Update button copies the fields into one astrology record and requires a Gothram.
 * initUpdate then adds the stored dasa and chart values and sends the user through
 * ServiceCall.update with the "Astro" tag. updateSuccess saves the returned users back as JSON and
 * shows a success dialog, and Back leads to ProfileUpdate.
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
import android.widget.ArrayAdapter;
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

import java.util.Arrays;
import java.util.List;

public class AstroActivity extends AppCompatActivity {
    private static final String TAG = "AstroActivity";
    /**
     * Static, so it is shared by every instance of this activity; onCreate reassigns it to the
     * default preferences each time.
     */
    private static SharedPreferences settings;
    /**
     * Parsed from the stored "userinfo" JSON in onCreate. Because it is static, an array parsed by
     * an earlier onCreate stays set when the preference is now absent, and the null check later in
     * onCreate sees that older value.
     */
    public static User[] userinfo;
    public List<astrology> astrologyDetails;
    View focusView = null;
    /**
     * After a stored profile is parsed this is the same object as userinfo[0], not a copy, so
     * setting its astrology list also changes userinfo[0].
     */
    User u = new User();
    /**
     * Set by the Update click handler when Gothram is empty; initUpdate reads it to choose between
     * focusing the failing field and sending.
     */
    boolean cancelRegister = false;
    Boolean isloading = false;
    boolean foundOne = false;
    User olduser;
    private Button BackAstro,UpdateAstro;
    private Spinner Caste,Star,Rasi,Padam,Laknam;
    private EditText SubCaste,Gothram;
    /**
     * One record reused across Update clicks; each click overwrites the edited fields and
     * initUpdate overwrites the stored ones before sending.
     */
    astrology as = new astrology();
    /**
     * Fields whose error markers reset clears; it holds only Gothram, the one required field.
     */
    EditText[] edittextlist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro);
        setTitle("Astrology Details");
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);
        // Parses only when the key exists with a non-null value; Gson maps the JSON array straight
        // to User[].
        if (settings.contains("userinfo")&&settings.getString("userinfo", null)!=null) {
            Gson gson = new Gson();
            userinfo = gson.fromJson(
                    settings.getString("userinfo", null), User[].class);
            // The first element is the profile this screen edits.
            u = userinfo[0];
        }
        Caste=(Spinner)findViewById(R.id.spinnercaste);
        SubCaste=(EditText)findViewById(R.id.SubCaste);
        Gothram=(EditText)findViewById(R.id.Gothram);
        Star=(Spinner)findViewById(R.id.spinnerstar);
        Rasi=(Spinner)findViewById(R.id.spinnerrasi);
        Padam=(Spinner)findViewById(R.id.spinnerpadam);
        Laknam=(Spinner)findViewById(R.id.spinnerLaknam);
        edittextlist = new EditText[]{Gothram};
        BackAstro=(Button)findViewById(R.id.BackAstro);
        BackAstro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UpdateAstro=(Button)findViewById(R.id.UpdateAstro);
        UpdateAstro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads every spinner and text field into as before validating, so as holds the
                // latest values even when the Gothram check fails.
                as.Caste = Caste.getSelectedItem().toString();
                as.SubCaste = SubCaste.getText()
                        .toString().trim();
                as.Gothram = Gothram.getText()
                        .toString().trim();
                as.Star = Star.getSelectedItem().toString();
                as.RaasiMoonSign = Rasi.getSelectedItem().toString();
                as.Padam = Padam.getSelectedItem().toString();
                as.Laknam = Laknam.getSelectedItem().toString();
                // Gothram is the only required field; SubCaste may be empty.
                if (TextUtils.isEmpty(as.Gothram)) {
                    Gothram.setError(getString(R.string.enter_gothram));
                    focusView = Gothram;
                    cancelRegister = true;
                } else {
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
            // Each of the five blocks fills one spinner from its string-array resource and selects
            // the stored text; getPosition returns -1 when that text is not in the array. All of
            // them read the first astrology record, so the list needs at least one entry.
            String spinnercaste=userinfo[0].astrologyDetails.get(0).Caste;
            ArrayAdapter<CharSequence> charSequenceArrayAdapter= ArrayAdapter.createFromResource(this,
                    R.array.Caste, android.R.layout.simple_spinner_item);
            charSequenceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Caste.setAdapter(charSequenceArrayAdapter);
            if (spinnercaste != null) {
                int spinnerPosition = charSequenceArrayAdapter.getPosition(spinnercaste);
                Caste.setSelection(spinnerPosition);
            }
            // Text fields are filled straight from the first astrology record; setText shows a
            // null value as empty.
            SubCaste.setText(userinfo[0].astrologyDetails.get(0).SubCaste);
            Gothram.setText(userinfo[0].astrologyDetails.get(0).Gothram);
            String spinnerstar=userinfo[0].astrologyDetails.get(0).Star;
            ArrayAdapter<CharSequence> charSequenceArrayAdapterstar= ArrayAdapter.createFromResource(this,
                    R.array.Star, android.R.layout.simple_spinner_item);
            charSequenceArrayAdapterstar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Star.setAdapter(charSequenceArrayAdapterstar);
            if (spinnerstar != null) {
                int spinnerPosition = charSequenceArrayAdapterstar.getPosition(spinnerstar);
                Star.setSelection(spinnerPosition);
            }
            String spinnerrasi=userinfo[0].astrologyDetails.get(0).RaasiMoonSign;
            ArrayAdapter<CharSequence> charSequenceArrayAdapterrasi= ArrayAdapter.createFromResource(this,
                    R.array.Rasi, android.R.layout.simple_spinner_item);
            charSequenceArrayAdapterrasi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Rasi.setAdapter(charSequenceArrayAdapterrasi);
            if (spinnerrasi != null) {
                int spinnerPosition = charSequenceArrayAdapterrasi.getPosition(spinnerrasi);
                Rasi.setSelection(spinnerPosition);
            }
            String spinnerpadam=userinfo[0].astrologyDetails.get(0).Padam;
            ArrayAdapter<CharSequence> charSequenceArrayAdapterpadam= ArrayAdapter.createFromResource(this,
                    R.array.Padam, android.R.layout.simple_spinner_item);
            charSequenceArrayAdapterpadam.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Padam.setAdapter(charSequenceArrayAdapterpadam);
            if (spinnerpadam != null) {
                int spinnerPosition = charSequenceArrayAdapterpadam.getPosition(spinnerpadam);
                Padam.setSelection(spinnerPosition);
            }
            String spinnerlaknam=userinfo[0].astrologyDetails.get(0).Laknam;
            ArrayAdapter<CharSequence> charSequenceArrayAdapterlaknam= ArrayAdapter.createFromResource(this,
                    R.array.Laknam, android.R.layout.simple_spinner_item);
            charSequenceArrayAdapterlaknam.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Laknam.setAdapter(charSequenceArrayAdapterlaknam);
            if (spinnerlaknam != null) {
                int spinnerPosition = charSequenceArrayAdapterlaknam.getPosition(spinnerlaknam);
                Laknam.setSelection(spinnerPosition);
            }
        }
        else
        {
            // Without a parsed profile there is nothing to edit, so the user goes to LoginActivity
            // and this screen is finished so Back does not return to it.
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }

    }
    /**
     * Clears the error marker on each given field so a message from an earlier attempt does not
     * stay after a passing check.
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
            // Keep the stored dasa and chart values; only the edited fields change
            as.Dasa = userinfo[0].astrologyDetails.get(0).Dasa;
            as.Years = userinfo[0].astrologyDetails.get(0).Years;
            as.Months = userinfo[0].astrologyDetails.get(0).Months;
            as.Days = userinfo[0].astrologyDetails.get(0).Days;
            as.A1 = userinfo[0].astrologyDetails.get(0).A1;
            as.A2 = userinfo[0].astrologyDetails.get(0).A2;
            as.A3 = userinfo[0].astrologyDetails.get(0).A3;
            as.A4 = userinfo[0].astrologyDetails.get(0).A4;
            as.A5 = userinfo[0].astrologyDetails.get(0).A5;
            as.A6 = userinfo[0].astrologyDetails.get(0).A6;
            as.A7 = userinfo[0].astrologyDetails.get(0).A7;
            as.A8 = userinfo[0].astrologyDetails.get(0).A8;
            as.A9 = userinfo[0].astrologyDetails.get(0).A9;
            as.A10 = userinfo[0].astrologyDetails.get(0).A10;
            as.A11 = userinfo[0].astrologyDetails.get(0).A11;
            as.A12 = userinfo[0].astrologyDetails.get(0).A12;
            as.R1 = userinfo[0].astrologyDetails.get(0).R1;
            as.R2 = userinfo[0].astrologyDetails.get(0).R2;
            as.R3 = userinfo[0].astrologyDetails.get(0).R3;
            as.R4 = userinfo[0].astrologyDetails.get(0).R4;
            as.R5 = userinfo[0].astrologyDetails.get(0).R5;
            as.R6 = userinfo[0].astrologyDetails.get(0).R6;
            as.R7 = userinfo[0].astrologyDetails.get(0).R7;
            as.R8 = userinfo[0].astrologyDetails.get(0).R8;
            as.R9 = userinfo[0].astrologyDetails.get(0).R9;
            as.R10 = userinfo[0].astrologyDetails.get(0).R10;
            as.R11 = userinfo[0].astrologyDetails.get(0).R11;
            as.R12 = userinfo[0].astrologyDetails.get(0).R12;

            // Arrays.asList wraps the single record in a fixed-size one-element list, which
            // replaces the user's astrology list before the whole user is sent with the "Astro"
            // tag.
            astrologyDetails = Arrays.asList(as);
            u.setAstrologyDetails(astrologyDetails);
            ServiceCall.update(AstroActivity.this,u,"Astro");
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
 * Persists the given users as the new "userinfo" JSON through splashscreen's preferences, then
 * shows the success dialog; apply writes the preference in the background.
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
    // Not cancelable, so the Back key and outside touches leave it open; only the Ok and Close
    // buttons, which both just dismiss it, close it.
    builder.setCancelable(false);
    FButton ok = (FButton)messageview.findViewById(R.id.Ok);
    FButton close = (FButton)messageview.findViewById(R.id.Close);
    // The dialog is created before the listeners so both click handlers can capture it as a final
    // reference.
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
