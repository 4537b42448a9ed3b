/*
 * Edits a user's partner-expectation preferences. onCreate reads the saved user array from the
 * default SharedPreferences under "userinfo", fills the form from its first element and registers
 * listeners. Radio-group listeners copy each choice into the shared User u as it changes, while
 * the text fields, spinners and qualification string are copied into u only when Update is
 * pressed. initUpdate then passes u to ServiceCall.update with the tag "Partner", and
 * updateSuccess stores a returned User array as JSON and shows a confirmation dialog. If userinfo
 * is still null after loading, the activity opens LoginActivity and finishes.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerActivity extends AppCompatActivity {
    /**
     * Static, but reassigned to the default SharedPreferences at the start of every onCreate,
     * before anything reads it.
     */
    private static SharedPreferences settings;

    private Button UpdatePartner,BackPartner;
    private final static String TAG = "PersonalActivity";
    private EditText Job2, SubCaste1, AnnualIncome1,AnyOtherDetails1;
    private Spinner PreferFrom, PreferTo,Caste;
    private RadioGroup JobMust,Diet1, Horo,MaritalStatus1;

    View focusView = null;
    EditText[] edittextlist;
    /**
     * Static, so it outlives this instance: if the preference is missing, onCreate keeps whatever
     * an earlier load left here. The Update handler also reads PartnerActivity.userinfo[0]
     * directly.
     */
    public static User[] userinfo;
    /**
     * u starts as an empty User and becomes userinfo[0] when a saved user loads, so the listeners
     * and the Update handler all change that same object in place. initUpdate sends only while
     * olduser is null.
     */
    User olduser, u = new User();
    /**
     * Read by both the Update handler and initUpdate; when true, they move focus to focusView
     * instead of sending the update.
     */
    boolean cancelRegister = false;
    /**
     * initUpdate returns at once while this is true.
     */
    Boolean isloading = false;

    boolean foundOne = false;
    /**
     * Holds the selected qualification names joined by ", ", rebuilt on each spinner callback;
     * foundOne records whether a separator is needed before the next name.
     */
    StringBuilder Qualification = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        setTitle("Partner Expectation Details");
        settings = PreferenceManager.getDefaultSharedPreferences(this);

        new BaseActivity(this);
        // Both the key check and the null check are needed, because getString returns the null
        // default when the key is absent.
        if (settings.contains("userinfo")) {

            String jsonuser = settings.getString("userinfo", null);
            if (jsonuser != null) {
                Gson gson = new Gson();
                userinfo = gson.fromJson(jsonuser, User[].class);
                // The stored JSON is an array of users, and only the first element is edited here.
                u = userinfo[0];
            }
        }


        List<String> labels = Arrays.asList(getResources().getStringArray(R.array.QualificationData1));
        List<KeyPairBoolData> listArray1 = new ArrayList<KeyPairBoolData>();
        // Builds one unselected entry per label, with ids counted from 1; for labels [A, B] the
        // ids are 1 and 2.
        for (int i = 0; i < labels.size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(labels.get(i));
            h.setSelected(false);
            listArray1.add(h);
        }

        // Set Items Data.....
        MultiSpinnerSearch searchMultiSpinnerUnlimited = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnerUnlimited1);
        // This first item list has nothing preselected. It is replaced further down by a prefilled
        // list when the stored Qualification2 is non-null.
        searchMultiSpinnerUnlimited.setItems(listArray1, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // The callback delivers the whole list, so rebuild the selection from scratch
                Qualification.setLength(0);
                foundOne = false;
                // Walks the entries in order and joins only the selected ones: with B and D
                // selected out of A to D, the builder holds "B, D".
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        Log.i(TAG, i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                        if (foundOne) {
                            Qualification.append(", ");
                        }
                        foundOne = true;
                        Qualification.append(items.get(i).getName());
                    }
                }
            }
        });

        Job2 = (EditText) findViewById(R.id.Job1);
        SubCaste1= (EditText) findViewById(R.id.SubCaste1);

        JobMust = (RadioGroup) findViewById(R.id.JobMust);

        RadioButton Must = (RadioButton) findViewById(R.id.radio_must);
        RadioButton Optional = (RadioButton) findViewById(R.id.radio_Optional);
        RadioButton NotRequired = (RadioButton) findViewById(R.id.radio_NotRequired);


        AnnualIncome1 = (EditText) findViewById(R.id.AnnualIncome1);

        PreferFrom = (Spinner) findViewById(R.id.spinnerFrom);
        PreferTo = (Spinner) findViewById(R.id.spinnerTo);

        Diet1 = (RadioGroup) findViewById(R.id.Diet1);
        RadioButton veg = (RadioButton) findViewById(R.id.radio_veg1);
        RadioButton nonveg = (RadioButton) findViewById(R.id.radio_nonveg1);
        RadioButton egg = (RadioButton) findViewById(R.id.radio_egg1);
        RadioButton doesnotmatter1 = (RadioButton) findViewById(R.id.radio_doesnotmatter);


        Horo = (RadioGroup) findViewById(R.id.HoroscopeList);
        RadioButton horoyes = (RadioButton) findViewById(R.id.radio_horoyes);
        RadioButton horono = (RadioButton) findViewById(R.id.radio_horono);

        MaritalStatus1 = (RadioGroup) findViewById(R.id.MaritalStatus1);
        RadioButton Unmarried = (RadioButton) findViewById(R.id.radio_Unmarried1);
        RadioButton Widow = (RadioButton) findViewById(R.id.radio_Widow1);
        RadioButton Divorce = (RadioButton) findViewById(R.id.radio_Divorce1);
        RadioButton doesnotmatter2 = (RadioButton) findViewById(R.id.radio_doesnotmatter1);

        Caste=(Spinner) findViewById(R.id.spinnercaste1);

        AnyOtherDetails1 =(EditText) findViewById(R.id.AnyOtherDetails1);

        // reset clears error markers only on these two fields.
        edittextlist = new EditText[]{Job2, AnyOtherDetails1};

        JobMust.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.JobPre2 = rb.getText().toString();
            }
        });
        Diet1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.Diet2 = rb.getText().toString();
            }
        });
        Horo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.HoroRequired2 = rb.getText().toString();
            }
        });
        MaritalStatus1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                RadioButton rb = (RadioButton) findViewById(checkedId);
                u.MaritalStatus2 = rb.getText().toString();
            }
        });

        BackPartner=(Button) findViewById(R.id.BackPartner);
        // Routes through onBackPressed so the back button and this button both return to
        // ProfileUpdate.
        BackPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        UpdatePartner = (Button) findViewById(R.id.UpdatePartner);
        UpdatePartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty builder means no selection callback has run, so the stored
                // Qualification2 is kept. Otherwise the new joined names replace it.
                u.Qualification2 = (Qualification.toString().equalsIgnoreCase("")) ? PartnerActivity.userinfo[0].Qualification2 : Qualification.toString();
                u.Job2 = Job2.getText().toString().trim();

                u.Income2 = AnnualIncome1.getText().toString().trim();

                // Stored as "from-to", for example "21" and "25" give "21-25". The prefill splits
                // on "-" to restore the two spinners.
                u.PreAge2 = PreferFrom.getSelectedItem().toString() + "-" + PreferTo.getSelectedItem().toString();



                u.SubCaste2 = SubCaste1.getText().toString().trim();
                u.Caste2 = Caste.getSelectedItem().toString();
                u.Comments2 =AnyOtherDetails1.getText().toString().trim();

                // Cleared before each attempt, so the check below always reaches initUpdate from
                // this handler.
                cancelRegister = false;

                if (cancelRegister) {
                    // There was an error; focus the form field with an error.
                    focusView.requestFocus();
                } else {
                    initUpdate();
                }

            }
        });


        /*Getting the Loaded Values*/
        if (userinfo != null) {


            // Display from Data
            List<String> labels1 = Arrays.asList(getResources().getStringArray(R.array.QualificationData));
            List<KeyPairBoolData> listArray = new ArrayList<KeyPairBoolData>();

            // When no qualifications are stored, the unprefilled item list set above stays in
            // place.
            if (userinfo[0].Qualification2!=null) {
                // Reverses the ", " join used when saving, so "B.E, MBA" becomes ["B.E", "MBA"].
                List<String> myList = Arrays.asList(userinfo[0].Qualification2.split(", "));
                for (int i = 0; i < labels1.size(); i++) {
                    KeyPairBoolData h = new KeyPairBoolData();
                    h.setId(i + 1);
                    h.setName(labels1.get(i));
                    h.setSelected(false);
                    listArray.add(h);

                    // A case-insensitive match swaps the just-added unselected entry for a
                    // selected copy. Because h was the last element added, h1 takes the same index
                    // i, so list order still follows the labels.
                    for (String s : myList) {
                        if (labels1.get(i).equalsIgnoreCase(s)) {
                            listArray.remove(h);
                            KeyPairBoolData h1 = new KeyPairBoolData();
                            h1.setId(i + 1);
                            h1.setName(labels1.get(i));
                            h1.setSelected(true);
                            listArray.add(h1);
                        }
                    }
                }

                // The callback is the same as the first one, so later selections rebuild
                // Qualification in the same way.
                searchMultiSpinnerUnlimited.setItems(listArray, -1, new SpinnerListener() {
                    @Override
                    public void onItemsSelected(List<KeyPairBoolData> items) {
                        // The callback delivers the whole list, so rebuild the selection from scratch
                        Qualification.setLength(0);
                        foundOne = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isSelected()) {
                                Log.i(TAG, i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                                if (foundOne) {
                                    Qualification.append(", ");
                                }
                                foundOne = true;
                                Qualification.append(items.get(i).getName());
                            }
                        }
                    }
                });
            }
            Job2.setText(userinfo[0].Job2);



      /*Job Preference*/
            if ("Must".equals(userinfo[0].JobPre2)) {
                Must.setChecked(true);
                Optional.setChecked(false);
                NotRequired.setChecked(false);

            } else if ("Optional".equals(userinfo[0].JobPre2)) {
                Must.setChecked(false);
                Optional.setChecked(true);
                NotRequired.setChecked(false);
            } else {
                Must.setChecked(false);
                Optional.setChecked(false);
                NotRequired.setChecked(true);
            }

      /*Partner Income*/
            AnnualIncome1.setText(userinfo[0].Income2);


      /*add spinner items to the spinner from where age to where age*/
            String[] ages = userinfo[0].PreAge2 != null ? userinfo[0].PreAge2.split("-") : new String[0];
            String fromAge = ages.length > 0 ? ages[0] : null;

            ArrayAdapter adapterFrom = ArrayAdapter.createFromResource(this,
                    R.array.SelectFromAge, android.R.layout.simple_spinner_item);

            adapterFrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            PreferFrom.setAdapter(adapterFrom);

            if (fromAge != null) {
                // ArrayAdapter.getPosition returns -1 when the stored age is not in the resource
                // array.
                int spinnerPosition = adapterFrom.getPosition(fromAge);
                PreferFrom.setSelection(spinnerPosition);
            }

            // The To spinner uses its own resource array, so the same age string can sit at a
            // different position than in the From list.
            String toAge = ages.length > 1 ? ages[1] : null;
            ArrayAdapter adapterTo = ArrayAdapter.createFromResource(this,
                    R.array.SelectToAge, android.R.layout.simple_spinner_item);
            adapterTo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            PreferTo.setAdapter(adapterTo);

            if (toAge != null) {
                int spinnerPosition = adapterTo.getPosition(toAge);
                PreferTo.setSelection(spinnerPosition);
            }

            /*Diet Preference*/
            if ("Vegetarian".equals(userinfo[0].Diet2)) {
                veg.setChecked(true);
                nonveg.setChecked(false);
                egg.setChecked(false);
                doesnotmatter1.setChecked(false);
            } else if ("Non-Vegetarian".equals(userinfo[0].Diet2)) {
                veg.setChecked(false);
                nonveg.setChecked(true);
                egg.setChecked(false);
                doesnotmatter1.setChecked(false);
            } else if ("Eggetarian".equals(userinfo[0].Diet2)) {
                veg.setChecked(false);
                nonveg.setChecked(false);
                egg.setChecked(true);
                doesnotmatter1.setChecked(false);
            } else {
                veg.setChecked(false);
                nonveg.setChecked(false);
                egg.setChecked(false);
                doesnotmatter1.setChecked(true);
            }


      /*Horoscope*/
            if (userinfo[0].HoroRequired2 != null) {
                if (userinfo[0].HoroRequired2.equals("Yes")) {
                    horoyes.setChecked(true);
                    horono.setChecked(false);
                } else {
                    horoyes.setChecked(false);
                    horono.setChecked(true);
                }
            } else {
                horoyes.setChecked(false);
                horono.setChecked(false);
            }


            /*Marital Status*/
            if (userinfo[0].MaritalStatus2 != null) {
                if (userinfo[0].MaritalStatus2.equals("Unmarried")) {
                    Unmarried.setChecked(true);
                    Widow.setChecked(false);
                    Divorce.setChecked(false);
                    doesnotmatter2.setChecked(false);
                } else if (userinfo[0].MaritalStatus2.equals("Widow/Widower")) {
                    Unmarried.setChecked(false);
                    Widow.setChecked(true);
                    Divorce.setChecked(false);
                    doesnotmatter2.setChecked(false);
                } else if (userinfo[0].MaritalStatus2.equals("Divorce")) {
                    Unmarried.setChecked(false);
                    Widow.setChecked(false);
                    Divorce.setChecked(true);
                    doesnotmatter2.setChecked(false);
                } else {
                    Unmarried.setChecked(false);
                    Widow.setChecked(false);
                    Divorce.setChecked(false);
                    doesnotmatter2.setChecked(true);
                }
            } else {
                Unmarried.setChecked(false);
                Widow.setChecked(false);
                Divorce.setChecked(false);
                doesnotmatter2.setChecked(false);
            }

                /*Caste Spinner*/
            String caste = userinfo[0].Caste2;
            ArrayAdapter adapterCaste = ArrayAdapter.createFromResource(this,
                    R.array.Caste1, android.R.layout.simple_spinner_item);
            adapterCaste.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Caste.setAdapter(adapterCaste);
            // A null caste leaves the spinner on its default first entry.
            if (caste != null) {
                int spinnerPosition = adapterCaste.getPosition(caste);
                Caste.setSelection(spinnerPosition);
            }


            SubCaste1.setText(userinfo[0].SubCaste2);
            AnyOtherDetails1.setText(userinfo[0].Comments2);
        } else {
            // finish removes this screen from the back stack, so Back from login does not return
            // to an empty form.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Clears the error message on each given field; it is called with edittextlist before every
     * update attempt.
     */
    public void reset(EditText[] fields) {
        for (EditText field : fields)
            field.setError(null);
    }

    /**
     * Runs after the Update handler has copied the form into u. It guards on isloading, clears
     * errors, and then sends u only when there is no error and olduser is null.
     */
    public void initUpdate() {

        if (isloading) return;
        reset(edittextlist);

        if (cancelRegister) {
            // There was an error; focus the form field with an error.
            focusView.requestFocus();
        } else if (olduser == null) {
            // The "Partner" tag is passed with the whole User object; updateSuccess is the public
            // method that takes a returned User array.
            ServiceCall.update(PartnerActivity.this, u, "Partner");
        }


    }


    void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * super.onBackPressed runs first and finishes this activity, then ProfileUpdate is started, so
     * Back always leads there rather than to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(this, ProfileUpdate.class);
        startActivity(myIntent);
    }

    public void updateSuccess(User[] user) {
        // Writes through splashscreen.getSettings() rather than the settings field. apply saves
        // asynchronously, and the static userinfo array is left unchanged here.
        SharedPreferences.Editor e = splashscreen.getSettings().edit();
        e.putString("userinfo", new Gson().toJson(user));
        e.apply();
        View promptsView = getLayoutInflater().inflate(R.layout.successdialog, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setView(promptsView);
        // Not cancelable, so Back or an outside tap will not close it; only the Ok or Close button
        // can.
        alertDialogBuilder.setCancelable(false);

        FButton Ok = (FButton) promptsView.findViewById(R.id.Ok);
        FButton Close = (FButton) promptsView.findViewById(R.id.Close);
        final Dialog alertDialog = alertDialogBuilder.create();
        // Ok and Close both only dismiss the dialog and leave the user on this screen.
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
