/*
 * Shows a list of user profiles and lets the user narrow it with a filter dialog or a fuller
 * search dialog. Every request builds one searcharray of criteria, wraps it in a one-element list
 * and hands it to ServiceCall. The shared gender field goes into every request and is changed by
 * the two floating buttons. The public methods filterAllsuccess, searchAllsuccess and searchAll
 * take a User array and fill the RecyclerView or show the no-result views; none of them is called
 * within this file. Choosing a profile serialises it to JSON and opens ProfileActivity, and drawer
 * items lead to other screens, deactivation or logout.
 */
package com.quamerix.kassapos.jaisairam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.adapter.ProfileAdapterAll;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.searcharray;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.android.volley.VolleyLog;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityAlluser extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener
 {
     /**
      * Shared static Gson instance that reads and writes dates in the "dd/MM/yyyy HH:mm:ss"
      * day-first pattern.
      */
     public static Gson gsondate = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
     /**
      * Date-only Gson instance; the three profile click handlers use it to turn a User into the
      * JSON string passed to ProfileActivity.
      */
     public static Gson gsondateonly = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

     private RecyclerView recyclerView;
     /**
      * Replaced by a new anonymous adapter each time a non-empty result arrives; the old one is
      * simply dropped.
      */
     private ProfileAdapterAll adapter;

     boolean foundOne = false;
     /**
      * Static, so one preferences reference is shared by every instance of this activity; it is
      * assigned in onCreate.
      */
     private static SharedPreferences settings;
     private DrawerLayout mDrawerLayout;
     ProgressDialog dialog;
     private View progressmainView;
     private View mainView;
     boolean doubleBackToExitPressedOnce = false;
     SwipeRefreshLayout mSwipeRefreshLayout;
     public Spinner SubCaste;
     public Spinner Caste;
     public Spinner MotherTongue;
     public Spinner AgeFrom;
     public Spinner AgeTo;
     public Spinner Education;
     public Spinner Income;
     public RadioGroup MaritalStatus;

     public TextView Profilename;
     public TextView emailshow;
     public SimpleDraweeView imageview;
     private Bitmap bitmap;
     private String imageurl=null;
     /**
      * Static array read only in the deactivate branch, which uses element 0, so it must be
      * non-null and non-empty before that drawer item is chosen.
      */
     public static User[] userinfo;
     private User userlist;
     Context context;
     /**
      * Starts as "male" and is sent as Gender in the first listing, in later listings and in every
      * filter and search request, so the gender currently chosen carries across dialogs.
      */
     String gender="male";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById call below and in the result
        // methods searches this view tree.
        setContentView(R.layout.activity_main2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // The default shared preferences are loaded before any request is sent.
        settings = PreferenceManager.getDefaultSharedPreferences(this);


        // The first listing is requested before any view is wired, using the default gender "male"
        // and the wide default criteria of selectExistAll.
        selectExistAll(gender);

        new BaseActivity(this);
        final FloatingActionButton maleview = (FloatingActionButton) findViewById(R.id.male);
        maleview.setVisibility(View.VISIBLE);
        maleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = ProgressDialog.show(MainActivityAlluser.this, "Loading...",
                        "Find a Groom...");
                // The button with id male stores "female", in line with its "Find a Groom"
                // message; the one with id female stores "male". The value then stays in place for
                // filter and search requests.
                gender="female";
                selectExistAll(gender);
                dialog.dismiss();
            }
        });

        final FloatingActionButton femaleview = (FloatingActionButton) findViewById(R.id.female);
        femaleview.setVisibility(View.VISIBLE);
        femaleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = ProgressDialog.show(MainActivityAlluser.this, "Loading...",
                        "Find a Bride...");
                gender="male";
                selectExistAll(gender);
                dialog.dismiss();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-sends the default listing with the current gender, so any narrowing chosen in
                // the filter or search dialog is replaced by the wide defaults.
                selectExistAll(gender);
            }
        });



        BottomNavigationView mBottomNavigationView = (BottomNavigationView) findViewById(R.id.navigationbottom);
        // A null tint list keeps the menu icons in their own colours instead of tinting them with
        // the selection colour.
        mBottomNavigationView.setItemIconTintList(null);

        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int id = item.getItemId();
                        switch(id) {
                            case R.id.filter:
                                showFilterdialog();
                                break;
                            case R.id.search:
                                showSearchdialog();
                                break;
                        }

                        // Returning true tells the bottom bar to show the tapped item as selected,
                        // whatever its id is.
                        return true;
                    }
                });

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so a swipe from the edge cannot open the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setVisibility(View.GONE);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);


        // The header views are looked up through the navigation view's first header, because they
        // belong to the header and not to the activity layout.
        View hView =  navigationView.getHeaderView(0);
        imageview = (SimpleDraweeView) hView.findViewById(R.id.imageView);
        Profilename = (TextView) hView.findViewById(R.id.NameProfile);
        emailshow = (TextView) hView.findViewById(R.id.emailview);

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);


    }





     /**
      * A back press first closes an open drawer; only when the drawer is closed does the default
      * back handling run.
      */
     @Override
     public void onBackPressed() {
         DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
         if (drawer.isDrawerOpen(GravityCompat.START)) {
             drawer.closeDrawer(GravityCompat.START);
         } else {

             super.onBackPressed();
         }
     }

     /**
      * Each screen-switching branch starts the new activity and then calls finish, so pressing
      * back there does not return to this list.
      */
     @SuppressWarnings("StatementWithEmptyBody")
     @Override
     public boolean onNavigationItemSelected(MenuItem item) {
         // Handle navigation view item clicks here.
         int id = item.getItemId();

         if (id == R.id.nav_profile) {
             Intent intent = new Intent(MainActivityAlluser.this, ProfileUpdate.class);
             startActivity(intent);
             finish();
         } else if (id == R.id.nav_imageupload) {
             Intent intent = new Intent(MainActivityAlluser.this, ImageUploadActivity.class);
             startActivity(intent);
             finish();

         } else if (id == R.id.nav_email) {

             Intent intent = new Intent(MainActivityAlluser.this, EmailActivity.class);
             startActivity(intent);
             finish();

         } else if (id == R.id.nav_send) {
             // The deactivate request holds a User with only Id and Active set; Active -1 is the
             // value this code sends for deactivation.
             User user = new User();

             ArrayList<User> users = new ArrayList<>();
             // Needs userinfo to hold at least one element: a null array throws
             // NullPointerException and an empty one throws ArrayIndexOutOfBoundsException.
             user.Id = userinfo[0].Id;
             user.Active = -1;
             users.add(user);
             ServiceCall.updateDeactivate(MainActivityAlluser.this, users);
         }else if (id == R.id.nav_logout) {
             // Clears the preferences returned by splashscreen.getSettings(), not the settings
             // field of this class; commit writes them synchronously, so they are empty before
             // LoginActivity starts.
             SharedPreferences.Editor edit = splashscreen.getSettings().edit();
             edit.clear();
             edit.commit();
             Intent intent = new Intent(MainActivityAlluser.this, LoginActivity.class);
             startActivity(intent);
             finish();
         }


         // Reached for every item, including the ones that have just called finish, so the drawer
         // is always asked to close before true is returned.
         DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
         drawer.closeDrawer(GravityCompat.START);
         return true;
     }








     /**
      * Builds the short filter dialog, in which only mother tongue, caste and the age range come
      * from spinners and every other criterion is sent as "Any".
      */
     public void showFilterdialog(){
         /* @inflate : to create the dialog layout */
         final View dialogView1 = getLayoutInflater().inflate(R.layout.filterdialog, null);

         /* @AlertDialog.Builder : to create an alert dialog builder */
         AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);

         /* @setTitle : to set a title text */
         mBuilder.setTitle(R.string.app_name);

         /* @setView : to set the inflated layout to this */
         mBuilder.setView(dialogView1);

         /* @setCancelable : if you touch outside of the dialog it is not getting dismissed */
         mBuilder.setCancelable(false);

         /* @dialogView : it's used to get the buttons from the inflated dialog layout */
         FButton submitBtns =  (FButton)dialogView1.findViewById(R.id.Okfilter);
         FButton cancelBtns = (FButton)dialogView1.findViewById(R.id.Closefilter);
         /* @create : to create an dialog */
         final Dialog alertDialog = mBuilder.create();
         /* @setOnClickListener : to add action on button */
         submitBtns.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A new criteria object is made on each press, so values from an earlier submit
                 // never leak into the next request.
                 searcharray searchdatas = new searcharray();

                 // The spinners are found inside the dialog view at click time and stored in
                 // fields that the search dialog also writes, so these fields hold whichever
                 // dialog was submitted last.
                 MotherTongue = (Spinner) dialogView1.findViewById(R.id.spinnerMotherTonguedialog);
                 Caste = (Spinner) dialogView1.findViewById(R.id.spinnerCastedialog);
                 AgeFrom = (Spinner) dialogView1.findViewById(R.id.spinnerFromdialog);
                 AgeTo = (Spinner) dialogView1.findViewById(R.id.spinnerTodialog);


                 // Each getSelectedItem() result is turned into its string form, so every spinner
                 // needs a selected item; with no selection toString is called on null and throws.
                 searchdatas.Caste = Caste.getSelectedItem().toString();
                 searchdatas.MotherTongue = MotherTongue.getSelectedItem().toString();
                 searchdatas.FromAge = AgeFrom.getSelectedItem().toString();
                 searchdatas.ToAge = AgeTo.getSelectedItem().toString();
                 searchdatas.Gender = gender;
                 // Criteria that this dialog does not offer are sent as "Any"; Diet is left unset
                 // here, while selectExistAll sets it.
                 searchdatas.MaritalStatus = "Any";
                 searchdatas.Education = "Any";
                 searchdatas.Income = "Any";
                 searchdatas.Profession = "Any";
                 searchdatas.Nativity = "Any";
                 searchdatas.SubCaste = "Any";
                 // Arrays.asList gives a fixed-size list holding exactly this one criteria object,
                 // which is the form ServiceCall.filter takes.
                 List<searcharray> criteria = Arrays.asList(searchdatas);
                 // The literal "All" is passed as the third argument, and the dialog is dismissed
                 // right after the call returns.
                 ServiceCall.filter(MainActivityAlluser.this,criteria,"All");
                 alertDialog.dismiss();
             }
         });


         /* @setOnClickListener : to add action on button */
         cancelBtns.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 alertDialog.dismiss();
             }
         });

        /* @show : to show our dialog */
         alertDialog.show();

     }

     /**
      * Builds the fuller search dialog with the same create, wire, show order as the filter
      * dialog, adding marital status, education and income to the criteria.
      */
     public void showSearchdialog(){



         /* @inflate : to create the dialog layout */
         final View dialogView2 = getLayoutInflater().inflate(R.layout.searchdialog, null);

         /* @AlertDialog.Builder : to create an alert dialog builder */
         AlertDialog.Builder mBuilder1 = new AlertDialog.Builder(this);

         /* @setTitle : to set a title text */
         mBuilder1.setTitle(R.string.app_name);

         /* @setView : to set the inflated layout to this */
         mBuilder1.setView(dialogView2);

         /* @setCancelable : if you touch outside of the dialog it is not getting dismissed */
         mBuilder1.setCancelable(false);

         /* @dialogView : it's used to get the buttons from the inflated dialog layout */
         FButton submitBtns =  (FButton)dialogView2.findViewById(R.id.Oksearch);
         FButton cancelBtns = (FButton)dialogView2.findViewById(R.id.Closesearch);
         /* @create : to create an dialog */
         final Dialog alertDialog1 = mBuilder1.create();
         /* @setOnClickListener : to add action on button */
         submitBtns.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 final searcharray searchdatas = new searcharray();

                 MaritalStatus = (RadioGroup) dialogView2.findViewById(R.id.MaritalStatusSearch);
                 Education = (Spinner) dialogView2.findViewById(R.id.spinnerQualification);
                 Income = (Spinner) dialogView2.findViewById(R.id.spinnerIncome);
                 // The Caste field is read from the spinner whose id is spinnerSubcastesearch,
                 // while SubCaste itself is sent as "Any" further down.
                 Caste = (Spinner) dialogView2.findViewById(R.id.spinnerSubcastesearch);
                 MotherTongue = (Spinner) dialogView2.findViewById(R.id.spinnerMotherTonguedialog);
                 AgeFrom = (Spinner) dialogView2.findViewById(R.id.spinnerFromdialog);
                 AgeTo = (Spinner) dialogView2.findViewById(R.id.spinnerTodialog);

                 // getCheckedRadioButtonId returns -1 when no button is checked, and
                 // findViewById(-1) returns null, so a button in the group must be checked before
                 // submit or the next line throws.
                 RadioButton rb = (RadioButton) dialogView2.findViewById(MaritalStatus.getCheckedRadioButtonId());
                 searchdatas.MaritalStatus = rb.getText().toString();
                 MaritalStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                     @Override
                     public void onCheckedChanged(RadioGroup group, int checkedId) {

                         RadioButton rb = (RadioButton)findViewById(checkedId);
                         Toast.makeText(getBaseContext()
                                 , rb.getText().toString(), Toast.LENGTH_SHORT).show();
                         searchdatas.MaritalStatus = rb.getText().toString();
                     }

                 });

                 // Education and Income come from the spinners, while Profession and Nativity are
                 // fixed to "Any".
                 searchdatas.Education = Education.getSelectedItem().toString();
                 searchdatas.Profession = "Any";
                 searchdatas.Nativity = "Any";


                 searchdatas.Income = Income.getSelectedItem().toString();
                 searchdatas.Caste = Caste.getSelectedItem().toString();
                 searchdatas.MotherTongue = MotherTongue.getSelectedItem().toString();
                 searchdatas.FromAge = AgeFrom.getSelectedItem().toString();
                 searchdatas.ToAge = AgeTo.getSelectedItem().toString();
                 // Uses the gender stored by the floating buttons, so a search after tapping the
                 // male button asks for "female".
                 searchdatas.Gender = gender;
                 searchdatas.SubCaste = "Any";

                 List<searcharray> criteria = Arrays.asList(searchdatas);
                 // Search sends the same kind of one-element list as the filter, but through
                 // ServiceCall.search and with a fuller set of criteria.
                 ServiceCall.search(MainActivityAlluser.this,criteria,"All");
                 alertDialog1.dismiss();
             }
         });

         /* @setOnClickListener : to add action on button */
         cancelBtns.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 alertDialog1.dismiss();
             }
         });

        /* @show : to show our dialog */
         alertDialog1.show();

     }

     /**
      * Sends the widest query: every criterion is "Any" except Gender and an age range of 18 to
      * 75. SubCaste is the only field set by the dialogs that is left unset here. The argument
      * shadows the gender field, so callers choose which value is sent.
      */
     public boolean selectExistAll(String gender) {

         searcharray searchdatas = new searcharray();

         searchdatas.MotherTongue = "Any";
         searchdatas.Nativity = "Any";
         searchdatas.Caste = "Any";
         searchdatas.Gender = gender;
         // The ages are strings, matching the spinner text that the dialogs send in the same
         // fields.
         searchdatas.FromAge = "18";
         searchdatas.ToAge = "75";
         searchdatas.Diet = "Any";
         searchdatas.MaritalStatus = "Any";
         searchdatas.Education = "Any";
         searchdatas.Income = "Any";
         searchdatas.Profession = "Any";
         List<searcharray> criteria = Arrays.asList(searchdatas);
         ServiceCall.selectAll(MainActivityAlluser.this,criteria);

         // Always returns false; no caller in this class reads the result.
         return false;
     }
     /**
      * Cross-fades between the main content and the progress view. With show true, mainView goes
      * to GONE and fades to alpha 0 while progressmainView becomes VISIBLE and fades to alpha 1;
      * false reverses both. Both fields must already point to views.
      */
     @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
     public void showProgress(final boolean show) {
         // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
         // for very easy animations. If available, use these APIs to fade-in
         // the progress spinner.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
             // The platform's short animation duration, read from system resources so the fade
             // matches other system animations.
             int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

             mainView.setVisibility(show ? View.GONE : View.VISIBLE);
             mainView.animate().setDuration(shortAnimTime).alpha(
                     show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                 @Override
                 public void onAnimationEnd(Animator animation) {
                     // Visibility is set again when the fade ends, so the final state holds once
                     // the alpha change is complete.
                     mainView.setVisibility(show ? View.GONE : View.VISIBLE);
                 }
             });

             progressmainView.setVisibility(show ? View.VISIBLE : View.GONE);
             progressmainView.animate().setDuration(shortAnimTime).alpha(
                     show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                 @Override
                 public void onAnimationEnd(Animator animation) {
                     progressmainView.setVisibility(show ? View.VISIBLE : View.GONE);
                 }
             });
         } else {
             // The ViewPropertyAnimator APIs are not available, so simply show
             // and hide the relevant UI components.
             progressmainView.setVisibility(show ? View.VISIBLE : View.GONE);
             mainView.setVisibility(show ? View.GONE : View.VISIBLE);
         }
     }
     /**
      * Shows msg as a short toast using this activity as the context.
      */
     void showToast(CharSequence msg) {
         Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
     }
     /**
      * Shows a filter result. A null array or an empty one hides the list and shows the no-result
      * image and text; otherwise each tapped row opens that profile.
      */
     public void filterAllsuccess(User[] users) {
         ImageView noResultImage = (ImageView) findViewById(R.id.imagenoresult);
         TextView noResultText = (TextView) findViewById(R.id.textnoresult);
         recyclerView = (RecyclerView) findViewById(R.id.list);
         // The null check has to come first, because Arrays.asList on a null array throws before
         // the size test can run.
         if(users != null) {

         // Arrays.asList wraps the array in a fixed-size list backed by it, so the adapter sees
         // the same User objects.
         List<User> data = Arrays.asList(users);
         if(data.size() != 0) {
             noResultImage.setVisibility(View.GONE);
             noResultText.setVisibility(View.GONE);
             recyclerView.setVisibility(View.VISIBLE);
             // An anonymous subclass supplies onClicked, which is how a tapped row reaches this
             // activity and its Intent code.
             adapter = new ProfileAdapterAll(this, data) {
                 @Override
                 public void onClicked(User user) {
                     VolleyLog.d(VolleyLog.TAG, "Datas: " + user);
                     // The user is serialised with the date-only Gson instance and sent under the
                     // "USERDATA" key as a single JSON string.
                     final String json = MainActivityAlluser.gsondateonly.toJson(user);
                     Intent intent = new Intent(MainActivityAlluser.this, ProfileActivity.class);
                     intent.putExtra("USERDATA", json);
                     MainActivityAlluser.this.startActivity(intent);
                     // finish removes this list after the profile opens, so coming back means
                     // building a new instance of this activity and sending a new request.
                     MainActivityAlluser.this.finish();
                 }
             };
             recyclerView.setAdapter(adapter);
         }
         else {
             noResultImage.setVisibility(View.VISIBLE);
             noResultText.setVisibility(View.VISIBLE);
             recyclerView.setVisibility(View.GONE);
         }
         } else {
             noResultImage.setVisibility(View.VISIBLE);
             noResultText.setVisibility(View.VISIBLE);
             recyclerView.setVisibility(View.GONE);
         }
     }
     /**
      * Handles a search result with the same null, empty and non-empty branches and the same click
      * behaviour as filterAllsuccess.
      */
     public void searchAllsuccess(User[] users) {
         ImageView noResultImage = (ImageView) findViewById(R.id.imagenoresult);
         TextView noResultText = (TextView) findViewById(R.id.textnoresult);
         recyclerView = (RecyclerView) findViewById(R.id.list);
         if(users != null) {


             List<User> data = Arrays.asList(users);
             if (data.size() != 0) {
                 noResultImage.setVisibility(View.GONE);
                 noResultText.setVisibility(View.GONE);
                 recyclerView.setVisibility(View.VISIBLE);
                 adapter = new ProfileAdapterAll(this, data) {
                     @Override
                     public void onClicked(User user) {
                         VolleyLog.d(VolleyLog.TAG, "Datas: " + user);
                         final String json = MainActivityAlluser.gsondateonly.toJson(user);
                         Intent intent = new Intent(MainActivityAlluser.this, ProfileActivity.class);
                         intent.putExtra("USERDATA", json);
                         MainActivityAlluser.this.startActivity(intent);
                         MainActivityAlluser.this.finish();
                     }
                 };
                 recyclerView.setAdapter(adapter);
             } else {
                 noResultImage.setVisibility(View.VISIBLE);
                 noResultText.setVisibility(View.VISIBLE);
                 recyclerView.setVisibility(View.GONE);
             }
         } else {
             noResultImage.setVisibility(View.VISIBLE);
             noResultText.setVisibility(View.VISIBLE);
             recyclerView.setVisibility(View.GONE);
         }
     }

     /**
      * Unlike the two methods above it has no null branch: a null users array throws at
      * Arrays.asList, so callers must pass an array, which may be empty.
      */
     public void searchAll(User[] users) {
         List<User> data = Arrays.asList(users);
         TextView noResultText = (TextView) findViewById(R.id.textnoresult);
         ImageView noResultImage = (ImageView)findViewById(R.id.imagenoresult);
         recyclerView = (RecyclerView) findViewById(R.id.list);
         // An empty array, for example one with length 0, hides the list and shows the no-result
         // image and text.
         if(data.size() != 0) {
             noResultImage.setVisibility(View.GONE);
             noResultText.setVisibility(View.GONE);
             recyclerView.setVisibility(View.VISIBLE);
             adapter = new ProfileAdapterAll(this, data) {

                 @Override
                 public void onClicked(User user) {

                     VolleyLog.d(VolleyLog.TAG, "Datas: " + user);
                     final String json = MainActivityAlluser.gsondateonly.toJson(user);
                     Intent intent = new Intent(MainActivityAlluser.this, ProfileActivity.class);
                     intent.putExtra("USERDATA", json);
                     MainActivityAlluser.this.startActivity(intent);
                     MainActivityAlluser.this.finish();


                 }
             };
             recyclerView.setAdapter(adapter);
         }
         else {
             noResultImage.setVisibility(View.VISIBLE);
             noResultText.setVisibility(View.VISIBLE);
             recyclerView.setVisibility(View.GONE);
         }
     }

     /**
      * Shows the dialog that follows a deactivation; both of its buttons end the session the same
      * way, and it cannot be dismissed by touching outside it.
      */
     public void updateDeactiveSuccess() {
         final View dialogView = getLayoutInflater().inflate(R.layout.deactivedialog, null);
         android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
         mBuilder.setTitle(R.string.app_name);
         mBuilder.setView(dialogView);
         mBuilder.setCancelable(false);

         FButton submitBtn =  (FButton)dialogView.findViewById(R.id.Ok);
         FButton cancelBtn = (FButton)dialogView.findViewById(R.id.Close);

         final Dialog alertDialog = mBuilder.create();

         submitBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The dialog is dismissed before the preferences are cleared and LoginActivity
                 // starts, so it is not left attached to the activity that finish then closes.
                 alertDialog.dismiss();
                 SharedPreferences.Editor edit = splashscreen.getSettings().edit();
                 edit.clear();
                 edit.commit();
                 Intent intent = new Intent(MainActivityAlluser.this, LoginActivity.class);
                 startActivity(intent);
                 finish();
             }
         });

         // Cancel runs the same steps as OK: preferences cleared, LoginActivity started and this
         // activity finished.
         cancelBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 alertDialog.dismiss();
                 SharedPreferences.Editor edit = splashscreen.getSettings().edit();
                 edit.clear();
                 edit.commit();
                 Intent intent = new Intent(MainActivityAlluser.this, LoginActivity.class);
                 startActivity(intent);
                 finish();
             }
         });



         alertDialog.show();

     }

     /**
      * Capitalises the first character and lowercases the rest, so "mARY" becomes "Mary" and "a"
      * becomes "A"; an empty string throws at substring(0, 1), and null throws as well.
      */
     private String Capital(String input){
         return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
     }

    /**
     * Downloads one image on a background thread and then sets it on the given ImageView on the UI
     * thread. Because it is an inner class, it holds a reference to this activity for
     * getApplicationContext.
     */
    public class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        public DownloadImageFromInternet(ImageView imageView) {
            this.imageView = imageView;
            // The toast is shown when the task is constructed, which is before execute starts the
            // download.
            Toast.makeText(getApplicationContext(), "Please wait, it may take a few minute...",Toast.LENGTH_SHORT).show();
        }
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used; any further arguments are ignored, and an empty varargs
            // array throws here.
            String imageURL = urls[0];
            Bitmap bimage = null;
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bimage = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                Log.e("Error Message", e.getMessage());
                e.printStackTrace();
            }
            return bimage;
        }
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread after doInBackground; a null result clears the ImageView
            // instead of showing an image.
            imageView.setImageBitmap(result);
        }
    }


}
