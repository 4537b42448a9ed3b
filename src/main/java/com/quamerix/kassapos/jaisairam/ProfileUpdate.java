/*
 * Offers seven profile sections as a single-column list of titled icons. Tapping a row compares
 * its title text with the known titles, opens the matching edit screen and finishes this one. Back
 * always goes to MainActivity2.
 */
package com.quamerix.kassapos.jaisairam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.adapter.RecyclerViewAdapter;
import com.android.volley.VolleyLog;

public class ProfileUpdate extends AppCompatActivity {
    Context context;
    private static SharedPreferences settings;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    /**
     * Shown in this order and matched word for word by onClicked, so a renamed title must be
     * changed in both places or its row does nothing.
     */
    String[] titles = {
            "Personal and Family Details",
            "Physical Attributes",
            "Education & Occupation",
            "Astrology Details",
            "Communication Details",
            "Horoscope Details",
            "Partner Expectation Details"
    };
    /**
     * Same order as titles: index i gives the icon for title i.
     */
    int[] myImageList = new int[]{R.drawable.family, R.drawable.physical,R.drawable.education,
            R.drawable.astro, R.drawable.communication, R. drawable.horo, R. drawable.partner};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view1);
        // A span count of 1 makes the grid a single column.
        recyclerViewLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // The adapter is subclassed inline so that onClicked can start activities from this
        // screen.
        recyclerView_Adapter = new RecyclerViewAdapter(context, titles, myImageList){
            @Override
            public void onClicked(TextView title) {
                // Logs the TextView object itself, not its text.
                VolleyLog.d(VolleyLog.TAG, "Datas: " + title);
                if(title.getText().equals("Personal and Family Details")) {
                    Intent intent = new Intent(ProfileUpdate.this, PersonalActivity.class);
                    startActivity(intent);
                    // Each branch finishes this menu, so back from the edit screen does not land
                    // here.
                    finish();
                }
                else if(title.getText().equals("Physical Attributes")) {
                    Intent intent = new Intent(ProfileUpdate.this, PhysicalActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(title.getText().equals("Education & Occupation")) {
                    Intent intent = new Intent(ProfileUpdate.this, EducationActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(title.getText().equals("Astrology Details")) {
                    Intent intent = new Intent(ProfileUpdate.this, AstroActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(title.getText().equals("Communication Details")) {
                    Intent intent = new Intent(ProfileUpdate.this, CommunicationActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(title.getText().equals("Horoscope Details")) {
                    Intent intent = new Intent(ProfileUpdate.this, HoroscopeActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(title.getText().equals("Partner Expectation Details")) {
                    Intent intent = new Intent(ProfileUpdate.this, PartnerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        recyclerView.setAdapter(recyclerView_Adapter);
    }
    @Override
    public void onBackPressed() {
        // Unlike ProfileActivity, there is no preference check: back always opens MainActivity2
        // after super has finished this screen.
        super.onBackPressed();
        Intent iMainActivity = new Intent(ProfileUpdate.this, MainActivity2.class);
        startActivity(iMainActivity);
    }
}
