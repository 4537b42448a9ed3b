/*
 * Shows the signed-in user's list of profiles and lets them narrow it through a filter dialog or a
 * search dialog, with a side drawer for account actions. selectExistAll parses the user JSON
 * stored in default shared preferences into the static userinfo array. Element 0 of that array
 * fills the drawer header, supplies the gender sent with every filter or search, and supplies the
 * id used for deactivation. The dialogs each build one searcharray and hand it to ServiceCall
 * together with this activity. filtersuccess, searchsuccess and updateDeactiveSuccess are public
 * entry points that redraw the list from a result, or end the session. Every list redraw swaps
 * between the RecyclerView and the no-result image and text, and logout or deactivation clears
 * splashscreen's settings and returns to LoginActivity.
 */
package com.quamerix.kassapos.jaisairam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.adapter.ProfileAdapter;
import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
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

public class MainActivity2 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These spinners are looked up again from the current dialog view each time OK is pressed, so
     * they carry no selection from one dialog to the next.
     */
    public Spinner MotherTongue,Caste,AgeFrom,AgeTo;
    /**
     * Read only by the search dialog, when its OK button is pressed.
     */
    public RadioGroup MaritalStatus;
    public Spinner Education,Income,SubCaste;
    public Spinner State;
    /**
     * Assigned in onCreate before selectExistAll reads the "userinfo" key; it is static, so every
     * instance of this activity shares it.
     */
    private static SharedPreferences settings;
    private ProfileAdapter adapter;
    private User userlist;
    /**
     * Date-only pattern dd/MM/yyyy; it parses the profile list and also serializes a tapped
     * profile for ProfileActivity, so both sides use the same date format.
     */
    public static Gson gsondateonly = new GsonBuilder()
            .setDateFormat("dd/MM/yyyy").create();
    private RecyclerView recyclerView;

    public SimpleDraweeView imageview;
    private DrawerLayout mDrawerLayout;
    /**
     * Static, filled by selectExistAll; only element 0 is ever read, so the code assumes the
     * stored array holds at least one user.
     */
    public  static User[] userinfo;
    public TextView Profilename;
    public TextView emailshow;
    /**
     * progressmainView and mainView are the two views that showProgress cross-fades.
     */
    private View progressmainView;
    private View mainView;
    /**
     * Pattern with the time of day to the second, dd/MM/yyyy HH:mm:ss.
     */
    public static Gson gsondate = new GsonBuilder()
            .setDateFormat("dd/MM/yyyy HH:mm:ss").create();
    SwipeRefreshLayout mSwipeRefreshLayout;
    boolean foundOne = false;
    boolean doubleBackToExitPressedOnce = false;

    private Bitmap bitmap;
    private String imageurl=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);
        settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Must run before the drawer header is filled, because it loads the static userinfo array
        // that the header reads at index 0. When no stored user exists it starts LoginActivity and
        // finishes this activity instead, and nothing more is set up.
        selectExistAll();
        // isFinishing is how the missing-user branch is detected here, because selectExistAll
        // returns false both in that case and when the request fails.
        if (isFinishing()) {
            return;
        }
        new BaseActivity(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // Reruns selectExistAll to reload the full list, replacing any filter or search result
        // with a new adapter.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectExistAll();
            }
        });

        BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.navigationbottom);
        // A null tint list shows the menu icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);

        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true for every item, handled or not, keeps the tapped item shown as
                // selected.
                switch (item.getItemId()) {
                    case R.id.filter:
                        showFilterdialog();
                        break;
                    case R.id.search:
                        showSearchdialog();
                        break;
                }
                return true;
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState matches the icon
        // to the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();



        NavigationView navigationView1 = (NavigationView) findViewById(R.id.nav_view);

        navigationView1.setItemIconTintList(null);
        navigationView1.setNavigationItemSelectedListener(this);
        View headerLayout =
                navigationView1.getHeaderView(0); // 0-index header
        imageview=(SimpleDraweeView) headerLayout.findViewById(R.id.imageView);
        Profilename=(TextView)headerLayout.findViewById(R.id.NameProfile);
        emailshow=(TextView)headerLayout.findViewById(R.id.emailview);
        // Capital needs a name with at least one character, because it takes the first character
        // with substring.
        Profilename.setText(Capital(userinfo[0].Name));
        emailshow.setText(userinfo[0].Email);

        // The avatar URL is the service image path followed by the first image's relative URL; a
        // user without images keeps the layout's picture.
        if (userinfo[0].getimageDetailses().size() > 0) {
            Uri uri = Uri.parse(ServiceCall.Imageviewpath+userinfo[0].imageDetails.get(0).ImageUrl);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            imageview.getHierarchy().setRoundingParams(roundingParams);
            imageview.setImageURI(uri);
        }
    }

    //when click back button and nevigation drawer open, at that time nevigation drawer will close.
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            super.onBackPressed();
          }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Profile, image upload and email each open their screen and finish this one, so this list
        // screen is not kept underneath them.
        if (id == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileUpdate.class));
            finish();

        } else if (id == R.id.nav_imageupload) {
            startActivity(new Intent(this, ImageUploadActivity.class));
            finish();

        } else if (id == R.id.nav_email) {

            startActivity(new Intent(this, EmailActivity.class));
            finish();
        } else if (id == R.id.nav_send) {
            // Deactivation sends a User that carries only the id and Active set to -1, wrapped in
            // a one-element list; ServiceCall is given this activity along with it.
            User user=new User();
            user.Id=userinfo[0].Id;
            user.Active=-1;
            ArrayList<User> users=new ArrayList<User>();
            users.add(user);
            ServiceCall.updateDeactivate(this,users);

        } else if (id == R.id.nav_logout) {
            // Clears every key in splashscreen's settings, not just the user. commit writes
            // synchronously, so the data is gone before LoginActivity starts.
            SharedPreferences.Editor editor = splashscreen.getSettings().edit();
            editor.clear();
            editor.commit();
            startActivity(new Intent(this, LoginActivity.class));
            finish();

        }

        // The drawer is closed for every item, including the ones that have already called finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the filter dialog. On OK, the mother tongue, caste and age range are sent through
     * ServiceCall.filter as one criteria object, and every other criterion is sent as "Any".
     */
    public void showFilterdialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.filterdialog, null);
        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setView(dialogView);
        // Back and outside touches do not dismiss the dialog; only the OK and Close buttons do.
        builder.setCancelable(false);
        FButton Ok = (FButton) dialogView.findViewById(R.id.Okfilter);
        FButton Close = (FButton) dialogView.findViewById(R.id.Closefilter);
        // The dialog is created before the listeners are set, so the listeners can capture it and
        // dismiss it.
        final Dialog dialog = builder.create();
        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                searcharray search=new searcharray();
                // The spinners are searched inside dialogView and not the activity layout, because
                // they exist only in the inflated dialog.
                MotherTongue = (Spinner) dialogView.findViewById(R.id.spinnerMotherTonguedialog);
                Caste = (Spinner) dialogView.findViewById(R.id.spinnerCastedialog);
                AgeFrom = (Spinner) dialogView.findViewById(R.id.spinnerFromdialog);
                AgeTo = (Spinner) dialogView.findViewById(R.id.spinnerTodialog);

                 // Each value is the spinner's displayed text, so the age bounds also travel as
                 // strings.
                 search.Caste=Caste.getSelectedItem().toString();
                 search.MotherTongue =MotherTongue.getSelectedItem().toString();
                 search.FromAge=AgeFrom.getSelectedItem().toString();
                 search.ToAge=AgeTo.getSelectedItem().toString();
                 // The gender comes from the stored user, not from the dialog.
                 search.Gender=userinfo[0].Gender;

                // Criteria not offered in this dialog
                search.MaritalStatus ="Any";
                search.Education ="Any";
                search.Income ="Any";
                search.Profession ="Any";
                search.Nativity ="Any";
                search.SubCaste ="Any";
                // The service takes a list, and here it always holds exactly one criteria object,
                // passed with the literal "One".
                List<searcharray> array = Arrays.asList(search);
                ServiceCall.filter(MainActivity2.this,array,"One");
                dialog.dismiss();

            }
        });
        Close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    /**
     * Builds the search dialog, which offers more criteria than the filter. On OK it sends marital
     * status, education, income, caste, mother tongue and age range through ServiceCall.search.
     */
    public void showSearchdialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.searchdialog, null);
        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setView(dialogView);
        builder.setCancelable(false);
        FButton Ok = (FButton) dialogView.findViewById(R.id.Oksearch);
        FButton Close = (FButton) dialogView.findViewById(R.id.Closesearch);
        final Dialog dialog = builder.create();
        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final because the radio listener below captures it.
                final searcharray search=new searcharray();
                MaritalStatus=(RadioGroup) dialogView.findViewById(R.id.MaritalStatusSearch);
                Education =(Spinner) dialogView.findViewById(R.id.spinnerQualification);
                Income =(Spinner) dialogView.findViewById(R.id.spinnerIncome);
                // Caste is read from this layout's sub-caste spinner, while the SubCaste field
                // itself is sent as "Any".
                Caste = (Spinner) dialogView.findViewById(R.id.spinnerSubcastesearch);
                MotherTongue = (Spinner) dialogView.findViewById(R.id.spinnerMotherTonguedialog);
                AgeFrom = (Spinner) dialogView.findViewById(R.id.spinnerFromdialog);
                AgeTo = (Spinner) dialogView.findViewById(R.id.spinnerTodialog);

                // Marital status is taken from whichever radio button is checked at the moment OK
                // is pressed.
                RadioButton  radioButton = (RadioButton) dialogView.findViewById(MaritalStatus.getCheckedRadioButtonId());
                search.MaritalStatus =radioButton.getText().toString();
                MaritalStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // i is the id of the selected RadioButton
                        RadioButton  rb = (RadioButton) findViewById(i);
                        Toast.makeText(getBaseContext(), rb.getText().toString(),
                                Toast.LENGTH_SHORT).show();
                        search.MaritalStatus =rb.getText().toString();


                    }
                });
                search.Education =Education.getSelectedItem().toString();

                // Profession and Nativity have no controls in this dialog and are sent as "Any".
                search.Profession="Any";
                search.Nativity="Any";
                search.Income =Income.getSelectedItem().toString();
                search.Caste=Caste.getSelectedItem().toString();
                search.MotherTongue =MotherTongue.getSelectedItem().toString();
              search.FromAge =AgeFrom.getSelectedItem().toString();
                search.ToAge =AgeTo.getSelectedItem().toString();

                search.Gender=userinfo[0].Gender;
                search.SubCaste="Any";


                List<searcharray> array = Arrays.asList(search);
               // Same one-element list shape as the filter, but sent through ServiceCall.search.
               ServiceCall.search(MainActivity2.this,array,"One");
                dialog.dismiss();

            }
        });
        Close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }


    /**
     * Returns true only when a stored user is found and the service reply has no error. It returns
     * false both for a missing user, after starting LoginActivity, and for a null or error reply;
     * in that second case the list on screen is left unchanged.
     */
    public boolean selectExistAll() {
        // The key must exist and must hold a string value; otherwise the user is treated as signed
        // out.
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            // The stored value is a JSON array of User, parsed with a default Gson rather than the
            // date-only one.
            userinfo = new Gson().fromJson(settings.getString("userinfo", null), User[].class);
            if(userinfo!=null){
                // The list is chosen by the first stored user's Id and Gender.
                ResponseInfo res = ServiceCall.selectExistAllData(userinfo[0].Id,userinfo[0].Gender);
                if (res != null && !res.getIsError()) {
                    // The reply output is the JSON text of a User array, and its dates are parsed
                    // as dd/MM/yyyy.
                    User[] users = gsondateonly.fromJson(res.getOutput(), User[].class);
                    List<User> array = Arrays.asList(users);
                    ImageView imagenoresultView=(ImageView)findViewById(R.id.imagenoresult);
                    TextView textnoresultView=(TextView)findViewById(R.id.textnoresult);
                    recyclerView = (RecyclerView) findViewById(R.id.list);
                    // An empty reply hides the list and shows the no-result image and text; a
                    // non-empty one does the reverse and builds a new adapter each time.
                    if(array.size()!=0){
                        imagenoresultView.setVisibility(View.GONE);
                        textnoresultView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Tapping a profile passes it as JSON under "USERDATA" to ProfileActivity
                        // and finishes this activity.
                        adapter = new ProfileAdapter(MainActivity2.this, array) {
                            @Override
                            public void onClicked(User user) {
                                VolleyLog.d(VolleyLog.TAG, "Datas: " + user);

                                String json = MainActivity2.gsondateonly.toJson(user);
                                Intent intent = new Intent(MainActivity2.this, ProfileActivity.class);
                                intent.putExtra("USERDATA", json);
                                startActivity(intent);
                                finish();
                            }
                        };
                        recyclerView.setAdapter(adapter);
                    }
                    else {
                        imagenoresultView.setVisibility(View.VISIBLE);
                        textnoresultView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // The list returned by Arrays.asList is not null at this point, so every
                    // successful reply returns true.
                    if(array!=null)
                    return true;
                }
            }
        }else{
            // With no stored user, the app goes to login and this activity finishes; onCreate
            // checks isFinishing to stop here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }


        return false;
    }

    /**
     * Swaps the main content for the progress view, or back. From API 13 it fades their alpha over
     * the platform's short animation time; below that it only toggles visibility.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set both before the fade and in onAnimationEnd, so each view ends in
            // the right state even if the animation does not run to the end.
            mainView.setVisibility(show ? View.GONE : View.VISIBLE);
            mainView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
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
            // Without the animation API, the two views just swap visibility at once.
            progressmainView.setVisibility(show ? View.VISIBLE : View.GONE);
            mainView.setVisibility(show ? View.GONE : View.VISIBLE);

        }
    }

    void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows a filter result. A null output is handled like an empty array: both show the no-result
     * image and text and hide the list.
     */
    public void filtersuccess(final User[] output) {
        ImageView imagenoresultView=(ImageView)findViewById(R.id.imagenoresult);
        TextView textnoresultView=(TextView)findViewById(R.id.textnoresult);

        if (output != null) {

            List<User> list = Arrays.asList(output);
            // The RecyclerView is looked up on every path, because this method can run before
            // selectExistAll has assigned the field.
            recyclerView = (RecyclerView) findViewById(R.id.list);
            if(list.size()!=0){
                imagenoresultView.setVisibility(View.GONE);
                textnoresultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Taps behave as in selectExistAll: the profile is sent as JSON under "USERDATA"
                // and this activity finishes.
                adapter = new ProfileAdapter(MainActivity2.this, list) {
                    @Override
                    public void onClicked(User user) {
                        VolleyLog.d(VolleyLog.TAG, "Datas: " + user);

                        String json = gsondateonly.toJson(user);
                        Intent intent = new Intent(MainActivity2.this, ProfileActivity.class);
                        intent.putExtra("USERDATA", json);
                        startActivity(intent);
                        finish();
                    }
                };
                recyclerView.setAdapter(adapter);
            }
            else {
                imagenoresultView.setVisibility(View.VISIBLE);
                textnoresultView.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);

            }

        }
        else{
            imagenoresultView.setVisibility(View.VISIBLE);
            textnoresultView.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) findViewById(R.id.list);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Behaves the same as filtersuccess, but for search results; any change to how results are
     * shown has to be made here, in filtersuccess and in selectExistAll.
     */
    public void searchsuccess(final User[] output) {
        ImageView imagenoresultView=(ImageView)findViewById(R.id.imagenoresult);
        TextView textnoresultView=(TextView)findViewById(R.id.textnoresult);

        if (output != null) {

            List<User> list = Arrays.asList(output);
            recyclerView = (RecyclerView) findViewById(R.id.list);
            if(list.size()!=0){
                imagenoresultView.setVisibility(View.GONE);
                textnoresultView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new ProfileAdapter(MainActivity2.this, list) {
                    @Override
                    public void onClicked(User user) {
                        VolleyLog.d(VolleyLog.TAG, "Datas: " + user);

                        String json = gsondateonly.toJson(user);
                        Intent intent = new Intent(MainActivity2.this, ProfileActivity.class);
                        intent.putExtra("USERDATA", json);
                        startActivity(intent);
                        finish();
                    }
                };
                recyclerView.setAdapter(adapter);
            }
            else {
                imagenoresultView.setVisibility(View.VISIBLE);
                textnoresultView.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);

            }

        }
        else{
            imagenoresultView.setVisibility(View.VISIBLE);
            textnoresultView.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) findViewById(R.id.list);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog after deactivation that cannot be cancelled. Both of its buttons dismiss it,
     * clear splashscreen's settings and go to LoginActivity, so the user cannot stay on this
     * screen while signed in.
     */
    public void updateDeactiveSuccess() {
        final View dialogView = getLayoutInflater().inflate(R.layout.deactivedialog, null);
        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setView(dialogView);
        builder.setCancelable(false);
        FButton Ok = (FButton) dialogView.findViewById(R.id.Ok);
        FButton Close = (FButton) dialogView.findViewById(R.id.Close);
        final Dialog dialog = builder.create();
        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Same clearing as logout: all keys are removed and committed synchronously before
                // login opens.
                SharedPreferences.Editor editor = splashscreen.getSettings().edit();
                editor.clear();
                editor.commit();
                Intent intent=new Intent(MainActivity2.this,LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
        Close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferences.Editor editor = splashscreen.getSettings().edit();
                editor.clear();
                editor.commit();
                Intent intent=new Intent(MainActivity2.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Capitalizes only the first character of the whole string and lower-cases the rest, for
     * example "aBC dEF" becomes "Abc def".
     */
    private String Capital(String input) {
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }
    /**
     * Downloads a bitmap from the first URL on a background thread, then sets it into the given
     * ImageView on the UI thread.
     */
    public class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageFromInternet(ImageView imageView) {
            this.imageView = imageView;
            // The toast is shown when the task is constructed, on the caller's thread, before
            // execute is called.
            Toast.makeText(getApplicationContext(), "Please wait, it may take a few minute...", Toast.LENGTH_SHORT).show();
        }
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            Bitmap bimage = null;
            try {
                // The stream is decoded directly. If anything throws, bimage stays null and
                // onPostExecute sets a null bitmap, which leaves the view with no image.
                InputStream in = new URL(imageURL).openStream();
                bimage = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                Log.e("Error Message", e.getMessage());
                e.printStackTrace();
            }
            return bimage;
        }
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }
    }

}
