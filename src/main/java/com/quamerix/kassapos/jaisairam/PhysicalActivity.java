/*
 * Activity where a signed-in user views and edits physical attributes (height, weight, blood
 * group, diet, disability, complexion) held in a User object. onCreate parses the JSON "userinfo"
 * preference into a User array and edits its first element as u. It fills three spinners from
 * string-array resources and checks the radio buttons that match the stored text; if no user data
 * is available it opens the login screen and finishes. Radio listeners copy the chosen button's
 * label into u as the selection changes; the update button copies spinner and detail text into u
 * and hands it to ServiceCall.update under the "Physical" label. updateSuccess stores the returned
 * array as JSON and shows a dialog that the user must close with one of its two buttons.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.google.gson.Gson;

public class PhysicalActivity extends AppCompatActivity {
    private static final String TAG = PhysicalActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    private static SharedPreferences settings;

    /**
     * Static: an array loaded by an earlier instance in the same process stays set, and the check
     * in onCreate then passes even without the preference.
     */
    public static User[] userinfo;
    private Spinner Height;
    private Spinner Weight;
    private Spinner BloodGroup;
    private RadioGroup Diet;
    private RadioGroup Disablility;
    private RadioGroup Complexion;
    private Button UpdatePhysical;
    private Button BackPhysical;
    private EditText DisablilityDetails;
    View focusView = null;
    /**
     * Working copy that listeners and the update button write into; replaced by userinfo[0] when
     * stored data exists.
     */
    User u = new User();
    boolean cancelRegister = false;
    Boolean isloading = false;
    EditText[] edittextlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical);
        setTitle("Physical Attributes");
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);

        // Both conditions must hold before parsing, so a missing key or a null string leaves
        // userinfo as it was.
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            userinfo = new Gson().fromJson(settings.getString("userinfo", null), User[].class);
            // u and userinfo[0] are the same object, so later edits through u also change the
            // parsed array.
            u = userinfo[0];
        }

        DisablilityDetails = findViewById(R.id.DisablilityDetails);


        Height = findViewById(R.id.spinnerHeight);
        Weight = findViewById(R.id.spinnerWeight);
        BloodGroup = findViewById(R.id.spinnerBloodGroup);

        Diet = findViewById(R.id.DietDetails);
        final RadioButton dietveg = findViewById(R.id.radio_veg);
        final RadioButton dietnon = findViewById(R.id.radio_nonveg);
        final RadioButton dietegg = findViewById(R.id.radio_egg);


        Disablility = findViewById(R.id.Disablility);
        final RadioButton disyes = findViewById(R.id.radio_disyes);
        final RadioButton disno = findViewById(R.id.radio_disno);

        Complexion = findViewById(R.id.Complexion);
        final RadioButton Complexionveryfair = findViewById(R.id.radio_veryfair);
        final RadioButton Complexionfair = findViewById(R.id.radio_fair);
        final RadioButton Complexionwheatish = findViewById(R.id.radio_Wheatish);
        final RadioButton Complexionwheatishbrown = findViewById(R.id.radio_Wheatishbrown);
        final RadioButton Complexiondark = findViewById(R.id.radio_Dark);

        // Empty array handed to reset by initUpdate, so no field errors are cleared there.
        edittextlist = new EditText[]{};
        Diet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's visible text becomes the stored value, so stored strings
                // match the layout labels that the restore code compares against.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.Diet = rb.getText().toString();

            }
        });
        Disablility.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.Disablity = rb.getText().toString();
                // Case-insensitive: "Yes" or "YES" shows the details field, any other label hides
                // it.
                if (rb.getText().toString().equalsIgnoreCase("Yes")) {
                    DisablilityDetails.setVisibility(View.VISIBLE);
                } else {
                    DisablilityDetails.setVisibility(View.GONE);
                }
            }
        });
        Complexion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.Complexion = rb.getText().toString();
            }
        });

        // Routed through onBackPressed so the button behaves like the system back key.
        BackPhysical = findViewById(R.id.BackPhysical);
        BackPhysical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        UpdatePhysical = findViewById(R.id.UpdatePhysical);
        UpdatePhysical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner values are read only at click time, unlike the radio groups, which
                // update u through their listeners.
                u.Heigth = Height.getSelectedItem().toString();
                u.Weigth = Weight.getSelectedItem().toString();
                u.BloodGroup = BloodGroup.getSelectedItem().toString();
                // Copied even when disability is "No"; the hidden field still holds any earlier
                // text.
                u.Details = DisablilityDetails.getText().toString();
                // The flag is cleared just before the check, so this click reaches initUpdate.
                cancelRegister = false;
                if (cancelRegister) {
                    focusView.requestFocus();
                } else {
                    initUpdate();
                }
            }
        });
        if (userinfo != null) {



            String height = userinfo[0].Heigth;
            // Adapters are attached before the selection is set; getPosition returns -1 when the
            // stored text is not in the resource array.
            ArrayAdapter<CharSequence> adapterHeight = ArrayAdapter.createFromResource(this,
                    R.array.HeightList, android.R.layout.simple_spinner_item);
            adapterHeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Height.setAdapter(adapterHeight);
            if (height != null) {
                int spinnerPosition = adapterHeight.getPosition(height);
                Height.setSelection(spinnerPosition);
            }

            String weight = userinfo[0].Weigth;
            ArrayAdapter<CharSequence> adapterWeight = ArrayAdapter.createFromResource(this,
                    R.array.EditWeightList, android.R.layout.simple_spinner_item);
            adapterWeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Weight.setAdapter(adapterWeight);
            if (weight != null) {
                Weight.setSelection(adapterWeight.getPosition(weight));
            }

            String bloodGroup = userinfo[0].BloodGroup;
            ArrayAdapter<CharSequence> adapterBloodGroup = ArrayAdapter.createFromResource(this,
                    R.array.BloodGroup, android.R.layout.simple_spinner_item);
            adapterBloodGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            BloodGroup.setAdapter(adapterBloodGroup);
            if (bloodGroup != null) {
                int spinnerPosition = adapterBloodGroup.getPosition(bloodGroup);
                BloodGroup.setSelection(spinnerPosition);
            }

            // Case-sensitive match, unlike the disability and complexion checks: a stored
            // "vegetarian" matches none of the three branches and leaves every diet button
            // unchecked. These setChecked calls fire the group listener set above, which writes
            // the button label back into u.Diet.
            if (userinfo[0].Diet.equals("Vegetarian")) {
                dietveg.setChecked(true);
                dietnon.setChecked(false);
                dietegg.setChecked(false);
            } else if (userinfo[0].Diet.equals("Non-Vegetarian")) {
                dietveg.setChecked(false);
                dietnon.setChecked(true);
                dietegg.setChecked(false);
            } else if (userinfo[0].Diet.equals("Eggetarian")) {
                dietveg.setChecked(false);
                dietnon.setChecked(false);
                dietegg.setChecked(true);
            }

            // Any stored value other than a case-insensitive "Yes", including an empty string,
            // checks "No" and leaves the details field at its layout visibility.
            if (userinfo[0].Disablity.equalsIgnoreCase("Yes")) {
                DisablilityDetails.setVisibility(View.VISIBLE);
                DisablilityDetails.setText(userinfo[0].Details);
                disyes.setChecked(true);
                disno.setChecked(false);
            } else {
                disyes.setChecked(false);
                disno.setChecked(true);
            }

            // Each branch checks exactly one of the five buttons; a value matching none leaves
            // them all unchecked and u.Complexion unchanged.
            if (userinfo[0].Complexion.equalsIgnoreCase("Very Fair")) {
                Complexionveryfair.setChecked(true);
                Complexionfair.setChecked(false);
                Complexionwheatish.setChecked(false);
                Complexionwheatishbrown.setChecked(false);
                Complexiondark.setChecked(false);
            }else if (userinfo[0].Complexion.equalsIgnoreCase("Fair")) {
                Complexionveryfair.setChecked(false);
                Complexionfair.setChecked(true);
                Complexionwheatish.setChecked(false);
                Complexionwheatishbrown.setChecked(false);
                Complexiondark.setChecked(false);
            }else if (userinfo[0].Complexion.equalsIgnoreCase("Wheatish")) {
                Complexionveryfair.setChecked(false);
                Complexionfair.setChecked(false);
                Complexionwheatish.setChecked(true);
                Complexionwheatishbrown.setChecked(false);
                Complexiondark.setChecked(false);
            }else if (userinfo[0].Complexion.equalsIgnoreCase("Wheatish brown")) {
                Complexionveryfair.setChecked(false);
                Complexionfair.setChecked(false);
                Complexionwheatish.setChecked(false);
                Complexionwheatishbrown.setChecked(true);
                Complexiondark.setChecked(false);
            }else if (userinfo[0].Complexion.equalsIgnoreCase("Dark")) {
                Complexionveryfair.setChecked(false);
                Complexionfair.setChecked(false);
                Complexionwheatish.setChecked(false);
                Complexionwheatishbrown.setChecked(false);
                Complexiondark.setChecked(true);
            }
        } else {
            // With no user data the screen cannot be filled, so the user is sent to login and this
            // activity is closed.
            startActivity(new Intent(PhysicalActivity.this, LoginActivity.class));
            finish();
        }
    }
    /**
     * Clears the error indicator on each field passed in; an empty array does nothing.
     */
    public void reset(EditText[] editextlist) {
        for (EditText editext : editextlist) {
            editext.setError(null);
        }
    }
    /**
     * Returns at once while isloading is true, so a request already in progress is not repeated.
     */
    public void initUpdate() {
        if (isloading) {
            return;
        }
        reset(edittextlist);
        if (cancelRegister) {
            focusView.requestFocus();
        } else {
            // The update is sent only while olduser is null; u carries both the spinner values and
            // the radio labels collected so far.
            if (olduser == null) {
                ServiceCall.update(this, u, "Physical");
            }
        }
    }
    /**
     * Read by initUpdate; nothing in this class assigns it, so it keeps its initial value here.
     */
    User olduser;

    void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * super.onBackPressed finishes this activity, then ProfileUpdate is started, so back always
     * lands on the profile screen rather than on whatever screen lay below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(PhysicalActivity.this, ProfileUpdate.class));
    }
    /**
     * Receives the refreshed user array and stores it as JSON under "userinfo" in the preferences
     * from splashscreen.getSettings(); apply writes in the background, so the call does not block
     * the UI thread.
     */
    public void updateSuccess(User[] s_userinfo) {
        SharedPreferences.Editor editor = splashscreen.getSettings().edit();
        editor.putString("userinfo", new Gson().toJson(s_userinfo));
        editor.apply();

        View view = getLayoutInflater().inflate(R.layout.successdialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.app_name);
        alert.setView(view);
        // With cancelable false, the back key does not dismiss the dialog; only the Ok or Close
        // button does.
        alert.setCancelable(false);
        final FButton okbtn = (FButton) view.findViewById(R.id.Ok);
        final FButton closebtn = (FButton) view.findViewById(R.id.Close);
        // The dialog is created before the listeners so both click handlers can capture it as a
        // final local and dismiss it.
        final Dialog dialog = alert.create();
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
