/*
 * Shows one member's full profile, built only from a User serialized as JSON in the "USERDATA"
 * extra and decoded with the date-only Gson. onCreate looks up every view and copies User fields
 * into them, some as they are, some capitalized and some with a default. It takes all astrology
 * fields from the first astrologyDetails entry, derives the birth-date text and the age from DOB
 * through getAge, and loads the first image through Fresco. Tapping the photo fetches the member
 * again through ServiceCall and hands the result to ImageSlider. Back returns to MainActivity2
 * when a "userinfo" preference is stored, otherwise to MainActivityAlluser.
 */
package com.quamerix.kassapos.jaisairam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;

public class ProfileActivity extends AppCompatActivity {
    TextView Name,Star,Gowthram,State,Laknam,Complexion,Dosham;
    TextView Diet, AgeHeight,MaritalStatus,Nativity,ProfileCreatedBy,DateOfBirth,MotherTongue,TimeToBirth;
    TextView Caste, SubCaste,Rasi,PlaceOfBirth,Education,AnnualIncome,AnnualIncomeLabel,Profession,BloodGroup,Padam;
    TextView FatherName,FathersOccupation,MothersOccupation;
    TextView AgePre, MaritalStausPre,DietPre,CastePre,OccupationPre,EducationPre,SubCastePre,EucationPre;
    TextView Dasa, Years,Months,Days;
    TextView PresentAddress,PermanentAddress,ContactPerson,ContactNo,MailId,ReligionPre;
    TextView Religion, Weight;
    TextView R1,R2,R3,R4,R5,R6,R7,R8,R9,R10,R11,R12;
    TextView A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12;
    public static Gson gsondate  = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
    /**
     * The "dd/MM/yyyy" pattern reads the incoming extra and also decodes and re-encodes the
     * fetched users in the photo handler, so date fields keep this form on the way to ImageSlider.
     */
    public static Gson gsondateonly  = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
    /**
     * Static and reassigned on every onCreate; onBackPressed reads it to choose the next screen.
     */
    private static SharedPreferences settings;
    public static User[] userinfo;
    /**
     * Age in whole years. month is zero-based as Calendar.set expects, because the caller passes
     * cal.get(Calendar.MONTH) unchanged. One year is taken off while this year's birthday (month,
     * then day of month) is still ahead, as in the list rows.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        today.set(today.get(today.YEAR), today.get(today.MONTH), today.get(today.DATE));
        int age = today.get(today.YEAR) - dob.get(today.YEAR);
        // For example, born 15 Aug 1990 (month 7) and today 10 Aug 2024: 2024 - 1990 = 34, the
        // months match and 10 < 15, so the birthday is still ahead and the result is 33. From 15
        // Aug it stays 34.
        if(today.get(today.MONTH) < dob.get(dob.MONTH) || (today.get(today.MONTH) == dob.get(dob.MONTH)
                && today.get(today.DAY_OF_MONTH) < dob.get(dob.DAY_OF_MONTH)))
        {
            age--;
        }
        // Returned as text because it is concatenated straight into the AgeHeight label.
        return new Integer(age).toString();
    }
    SimpleDraweeView imageview =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        /*  findViewById allocate */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        // When the extra is missing, nothing below runs: views keep their layout text, no title is
        // set and the photo gets no click handler.
        String datastring = intent.getStringExtra("USERDATA");
        if (datastring != null) {
            // Declared final so the photo's click listener can capture it and read us.Id later.
            final User us = gsondateonly.fromJson(datastring, User.class);
            AnnualIncomeLabel = (TextView) findViewById(R.id.AnnualIncomeLabel);
            // The label text is set in code, replacing whatever the layout holds.
            AnnualIncomeLabel.setText("Income ₹");
            Name = (TextView) findViewById(R.id.Name);
            Star = (TextView) findViewById(R.id.Star);
            Gowthram = (TextView) findViewById(R.id.Gothram);
            State = (TextView) findViewById(R.id.State);
            Complexion = (TextView) findViewById(R.id.Complexion);
            Diet = (TextView) findViewById(R.id.Diet);
            AgeHeight = (TextView) findViewById(R.id.AgeHeight);
            MaritalStatus = (TextView) findViewById(R.id.MaritalStatus);
            Nativity = (TextView) findViewById(R.id.Nativity);
            ProfileCreatedBy = (TextView) findViewById(R.id.ProfileCreatedBy);
            imageview = (SimpleDraweeView) findViewById(R.id.userimage);
            DateOfBirth = (TextView) findViewById(R.id.DateOfBirth);
            MotherTongue = (TextView) findViewById(R.id.MotherTongue);
            TimeToBirth = (TextView) findViewById(R.id.TimeOfBirth);
            Caste = (TextView) findViewById(R.id.Caste);
            SubCaste = (TextView) findViewById(R.id.SubCaste);
            Rasi = (TextView) findViewById(R.id.Rasi);
            PlaceOfBirth = (TextView) findViewById(R.id.PlaceOfBirth);
            Education = (TextView) findViewById(R.id.Education);
            AnnualIncome = (TextView) findViewById(R.id.AnnualIncome);
            Profession = (TextView) findViewById(R.id.Profession);
            BloodGroup = (TextView) findViewById(R.id.BloodGroup);
            FatherName = (TextView) findViewById(R.id.FatherName);
            Laknam = (TextView) findViewById(R.id.Laknam);
            FathersOccupation = (TextView) findViewById(R.id.FathersOccupation);
            MothersOccupation = (TextView) findViewById(R.id.MothersOccupation);
            AgePre = (TextView) findViewById(R.id.AgePre);
            MaritalStausPre = (TextView) findViewById(R.id.MaritalStatusPre);
            DietPre = (TextView) findViewById(R.id.DietPre);
            CastePre = (TextView) findViewById(R.id.CastePre);
            OccupationPre = (TextView) findViewById(R.id.OccupationPre);
            Education = (TextView) findViewById(R.id.Education);
            Padam = (TextView) findViewById(R.id.Padam);
            Dasa = (TextView) findViewById(R.id.Dasa);
            Years = (TextView) findViewById(R.id.Years);
            Months = (TextView) findViewById(R.id.Months);
            Days = (TextView) findViewById(R.id.Days);
            Dosham = (TextView) findViewById(R.id.Dosham);
            PresentAddress = (TextView) findViewById(R.id.PresentAddress);
            PermanentAddress = (TextView) findViewById(R.id.PermanentAddress);
            ContactPerson = (TextView) findViewById(R.id.Contactperson);
            ContactNo = (TextView) findViewById(R.id.ContactNumber);
            MailId = (TextView) findViewById(R.id.MailId);
            SubCastePre = (TextView) findViewById(R.id.SubCastePre);
            EducationPre = (TextView) findViewById(R.id.EducationPre);

            R1 = (TextView) findViewById(R.id.R1);
            R2 = (TextView) findViewById(R.id.R2);
            R3 = (TextView) findViewById(R.id.R3);
            R4 = (TextView) findViewById(R.id.R4);
            R5 = (TextView) findViewById(R.id.R5);
            R6 = (TextView) findViewById(R.id.R6);
            R7 = (TextView) findViewById(R.id.R7);
            R8 = (TextView) findViewById(R.id.R8);
            R9 = (TextView) findViewById(R.id.R9);
            R10 = (TextView) findViewById(R.id.R10);
            R11 = (TextView) findViewById(R.id.R11);
            R12 = (TextView) findViewById(R.id.R12);
            A1 = (TextView) findViewById(R.id.A1);
            A2 = (TextView) findViewById(R.id.A2);
            A3 = (TextView) findViewById(R.id.A3);
            A4 = (TextView) findViewById(R.id.A4);
            A5 = (TextView) findViewById(R.id.A5);
            A6 = (TextView) findViewById(R.id.A6);
            A7 = (TextView) findViewById(R.id.A7);
            A8 = (TextView) findViewById(R.id.A8);
            A9 = (TextView) findViewById(R.id.A9);
            A10 = (TextView) findViewById(R.id.A10);
            A11 = (TextView) findViewById(R.id.A11);
            A12 = (TextView) findViewById(R.id.A12);

            // Every astrology view reads element 0, so astrologyDetails must hold at least one
            // entry; any further entries are never shown.
            R1.setText(us.astrologyDetails.get(0).R1);
            R2.setText(us.astrologyDetails.get(0).R2);
            R3.setText(us.astrologyDetails.get(0).R3);
            R4.setText(us.astrologyDetails.get(0).R4);
            R5.setText(us.astrologyDetails.get(0).R5);
            R6.setText(us.astrologyDetails.get(0).R6);
            R7.setText(us.astrologyDetails.get(0).R7);
            R8.setText(us.astrologyDetails.get(0).R8);
            R9.setText(us.astrologyDetails.get(0).R9);
            R10.setText(us.astrologyDetails.get(0).R10);
            R11.setText(us.astrologyDetails.get(0).R11);
            R12.setText(us.astrologyDetails.get(0).R12);

            A1.setText(us.astrologyDetails.get(0).A1);
            A2.setText(us.astrologyDetails.get(0).A2);
            A3.setText(us.astrologyDetails.get(0).A3);
            A4.setText(us.astrologyDetails.get(0).A4);
            A5.setText(us.astrologyDetails.get(0).A5);
            A6.setText(us.astrologyDetails.get(0).A6);
            A7.setText(us.astrologyDetails.get(0).A7);
            A8.setText(us.astrologyDetails.get(0).A8);
            A9.setText(us.astrologyDetails.get(0).A9);
            A10.setText(us.astrologyDetails.get(0).A10);
            A11.setText(us.astrologyDetails.get(0).A11);
            A12.setText(us.astrologyDetails.get(0).A12);

            // The title reads "<UserId> - <Name>", with the name passed through Capital, so Name
            // must be non-empty.
            getSupportActionBar().setTitle(us.UserId + " - "+ Capital(us.Name));
            State.setText(us.State);
            EducationPre.setText(us.Qualification2);
            Name.setText(Capital(us.Name));
            Complexion.setText(us.Complexion);
            Diet.setText(us.Diet);
            BloodGroup.setText(us.BloodGroup);
            MaritalStatus.setText(us.MaritalStatus);
            // For example, Nativity "madurai" and State "Tamil Nadu" give "Madurai , Tamil Nadu".
            Nativity.setText((Capital(us.Nativity)) + " , " + (us.State));

            // A null CreatedBy is shown as "Self".
            if (us.CreatedBy != null) {
                ProfileCreatedBy.setText(us.CreatedBy);
            }
            else{
                ProfileCreatedBy.setText("Self");
            }



            // The string form of DOB must match the JDBC timestamp escape "yyyy-[m]m-[d]d
            // hh:mm:ss[.f...]". Otherwise Timestamp.valueOf throws IllegalArgumentException, and
            // that includes a null DOB, which String.valueOf turns into "null".
            String dateString = String.valueOf(us.DOB);
            Timestamp timestamp = Timestamp.valueOf(dateString);
            Date date = new Date(timestamp.getTime());

            SubCastePre.setText(us.SubCaste2);
            PresentAddress.setText(us.PresentAddress);
            PermanentAddress.setText(us.PermanentAddress);
            ContactPerson.setText(us.ContactPerson);
            ContactNo.setText(us.ContactNumber);
            MailId.setText(us.Email);
            MotherTongue.setText(us.MotherTongue);
            Education.setText(us.Qualification);
            TimeToBirth.setText(us.TimeOfBirth);
            Caste.setText(us.astrologyDetails.get(0).Caste);

            // A null Dasa shows "-" instead of empty text.
            if (us.astrologyDetails.get(0).Dasa != null) {
                Dasa.setText(us.astrologyDetails.get(0).Dasa);
            }
            else{
                Dasa.setText("-");
            }
            // The +"" turns each number into a string; an int passed to setText would be taken as
            // a string resource id instead.
            Years.setText(us.astrologyDetails.get(0).Years+"");
            Months.setText(us.astrologyDetails.get(0).Months+"");
            Days.setText(us.astrologyDetails.get(0).Days+"");
            Star.setText(us.astrologyDetails.get(0).Star);
            Laknam.setText(us.astrologyDetails.get(0).Laknam);
            Dosham.setText(us.astrologyDetails.get(0).Dosham);
            Padam.setText(us.astrologyDetails.get(0).Padam+"");
            Gowthram.setText(us.astrologyDetails.get(0).Gothram);
            SubCaste.setText(us.astrologyDetails.get(0).SubCaste);
            Rasi.setText(us.astrologyDetails.get(0).RaasiMoonSign);
            Education.setText(us.Qualification);
            AnnualIncome.setText(us.Income);
            Profession.setText(Capital(us.Job));
            PlaceOfBirth.setText(Capital(us.PlaceOfBirth));
            FatherName.setText(Capital(us.FatherName));
            FathersOccupation.setText(Capital(us.FatherJob));
            MothersOccupation.setText(Capital(us.MotherJob));
            // PreAge2 is shown as it is, with " Yrs" appended.
            AgePre.setText(us.PreAge2 + " Yrs");
            MaritalStausPre.setText(us.MaritalStatus2);
            DietPre.setText(us.Diet2);
            CastePre.setText(us.Caste2);
            // Without a Job2 the view keeps its layout text; the check also keeps null away from
            // Capital.
            if (us.Job2 != null) {
                OccupationPre.setText(Capital(us.Job2));
            }

            // Formatting to "yyyy-mm-dd" and parsing back drops the time of day, leaving local
            // midnight of the birth date for the Calendar below.
            Date datetime = Date.valueOf(String.valueOf(date));

            Calendar cal = Calendar.getInstance();
            cal.setTime(datetime);
            // The month stays zero-based here, as getAge expects.
            int month = cal.get(Calendar.MONTH );
            int day = cal.get(Calendar.DAY_OF_MONTH );
            int year = cal.get(Calendar.YEAR );

            System.out.println(date);
            // Calendar months are zero-based
            DateOfBirth.setText(day + "/" + (month + 1) + "/" + year);

            // For example, a DOB of 1990-08-15 gives DateOfBirth "15/8/1990" and, on 10 Aug 2024,
            // AgeHeight "33Yrs , " followed by the height value.
            AgeHeight.setText(getAge(year, month, day) + "Yrs" + " , " + (us.Heigth));

            // The photo URL is ServiceCall.Imageviewpath followed by the ImageUrl of the first
            // imageDetails entry, so at least one image entry is required. SimpleDraweeView relies
            // on Fresco, which splashscreen initializes.
            Uri uri = Uri.parse(ServiceCall.Imageviewpath + us.imageDetails.get(0).ImageUrl);
            imageview.setImageURI(uri);

            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on the main thread when the photo is tapped. The reply is a
                    // ResponseInfo whose output is itself a JSON array of users.
                    String json = ServiceCall.selectAllOne(String.valueOf(us.Id));

                    ResponseInfo myResponse = ProfileActivity.gsondateonly.fromJson(json, ResponseInfo.class);
                    User[] users = ProfileActivity.gsondateonly.fromJson(myResponse.getOutput(), User[].class);
                    // Re-encoded as a plain array so ImageSlider receives it in "USERDATAPER" with
                    // the same date format.
                    String usersJson = ProfileActivity.gsondateonly.toJson(users);

                    Intent intent = new Intent(ProfileActivity.this, ImageSlider.class);
                    intent.putExtra("USERDATAPER",usersJson);
                    startActivity(intent);
                    // Finishing here means that leaving ImageSlider does not return to this
                    // profile.
                    finish();
                }
            });

        }
    }
    /**
     * Upper-cases only the first character and lower-cases the rest, so "rAVI kumar" becomes "Ravi
     * kumar". An empty string makes substring(0, 1) throw StringIndexOutOfBoundsException and null
     * throws NullPointerException, so every caller needs a non-empty value.
     */
    private String Capital(String str)
    {
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The logged-in state is a non-null "userinfo" string in the default preferences, the same
        // test splashscreen uses. super.onBackPressed has already finished this screen, so the
        // started screen replaces it.
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            Intent iMainActivity = new Intent(ProfileActivity.this, MainActivity2.class);
            startActivity(iMainActivity);
        }
        else{
            Intent iMainActivity = new Intent(ProfileActivity.this, MainActivityAlluser.class);
            startActivity(iMainActivity);
        }

    }

}
