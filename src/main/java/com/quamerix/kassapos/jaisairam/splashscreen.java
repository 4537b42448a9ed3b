/*
 * Shows a full-screen animated splash, then routes the user after about 3.5 seconds. onCreate also
 * sets a permissive StrictMode thread policy, initializes Fresco and keeps the default
 * SharedPreferences in a static field that getSettings exposes. When online, StartAnimations
 * starts a waiting thread that calls nextactivity. That method opens MainActivity2 when a stored
 * "userinfo" JSON array decodes, and FirstActivity when none is stored. When offline, a dialog
 * offers only to exit the process.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

public class splashscreen extends AppCompatActivity
{
    private static final String TAG = "Firebase Splash Screen";
    private static ImageView imageView;
    private static int SPLASH_TIME_OUT = 2500;
    public static User[] userinfo;
    private static SharedPreferences settings;
    public String token;
    public static String dbname;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA surface for the window once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; if called after it, it throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The policy applies to the main thread for the life of the process, so StrictMode does
        // not flag blocking work that later screens run there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        imageView = (ImageView) findViewById(R.id.imageView);

        // The drawable is found by name at runtime; if no such resource existed, getIdentifier
        // would return 0 and getDrawable would throw Resources.NotFoundException.
        int id = getResources().getIdentifier("@drawable/vallalar",null,getPackageName());
        Drawable drawable = getResources().getDrawable(id);
        imageView.setImageDrawable(drawable);
        // Must run before any SimpleDraweeView is inflated, such as the photo in ProfileActivity.
        Fresco.initialize(this);

        new BaseActivity(this);
        // Connectivity is checked once, at launch; there is no retry, only the exit dialog.
        if (isOnline()) {
            splash();
        }
        else {
            showAlertDialog(splashscreen.this, "Internet Connection",
                    "Please Check internet connection !!!", false);
        }
    }
    public void splash() {
        // This thread is created but never started; StartAnimations drives the transition
        Thread welcomeThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(SPLASH_TIME_OUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    nextactivity();
                }
            }
        };
        StartAnimations();
    }
    private void StartAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l = (LinearLayout) findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(anim);
        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView iv = (ImageView) findViewById(R.id.imageView);
        iv.clearAnimation();
        iv.startAnimation(anim);

        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // 35 ticks of 100 ms, about 3.5 s; SPLASH_TIME_OUT is not used by this thread.
                    // An interrupt cuts the wait short, but finally still navigates, unless the
                    // splash was left (and so finished) meanwhile.
                    while (waited < 3500) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                } finally {
                    if (!isFinishing()) {
                        nextactivity();
                    }
                }
            }
        };
        splashThread.start();
    }
    Thread splashThread;
    @Override
    protected void onPause()
    {
        // The splash never stays in the back stack. The waiting thread then ends without routing,
        // and opening the app again starts a new splash.
        super.onPause();
        finish();

    }
    public void nextactivity() {
        // Called from splashThread, not the main thread. A missing or null "userinfo" leads to
        // FirstActivity.
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            final Gson gson = new Gson();
            MakeProfile(gson);
        } else {
            Intent iFirstActivity = new Intent(splashscreen.this, FirstActivity.class);
            startActivity(iFirstActivity);
            finish();
        }
    }
    private void MakeProfile(Gson gson) {
        // Stores the decoded array in the static userinfo. If the stored text decodes to null, no
        // activity is started and the splash stays until it is paused.
        userinfo = gson.fromJson(settings.getString("userinfo", null), User[].class);
        if (userinfo != null) {
            Intent iMainActivity = new Intent(splashscreen.this, MainActivity2.class);
            startActivity(iMainActivity);
            finish();
        }
    }
    /**
     * Returns null until a splash onCreate has run in this process.
     */
    public static SharedPreferences getSettings() {
        return settings;
    }
    public void fcminit() {
        Register reg = new Register();
        reg.execute();
    }
    /**
     * doInBackground runs on a worker thread and returns token, or "Fails" when logging the token
     * throws.
     */
    private class Register extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.e("RegId", token);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.getMessage());
                return "Fails";
            }
            return token;
        }
    }
    /**
     * True only when an active network exists and is connected or connecting and available. With
     * no active network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }
    /**
     * OK finishes the splash and then ends the whole process with System.exit(0).
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);

            }
        });
        alertDialog.show();
    }
}
