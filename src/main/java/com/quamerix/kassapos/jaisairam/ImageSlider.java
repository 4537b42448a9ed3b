/*
 * Shows a user's photos in a pager that advances by itself. onCreate loads the cached user array
 * from preferences and takes a JSON user array from the intent extra "USERDATAPER". init downloads
 * each image record of the first user in order, wraps each in a drawable for SliderAdapter and
 * starts a Timer. Every 2.5 seconds the Timer posts a page change to a Handler. If the user has no
 * image records, a no-result text and image are shown instead. Back opens ProfileActivity with
 * that user as "USERDATA", and onDestroy cancels the timer.
 */
package com.quamerix.kassapos.jaisairam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.adapter.SliderAdapter;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageSlider extends AppCompatActivity {
    /**
     * Static, shared by every instance; filled from the "userinfo" preference when present.
     */
    public static User[] userinfo;
    /**
     * Dates are read and written with the pattern dd/MM/yyyy HH:mm:ss.
     */
    public static Gson gsondate = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
    /**
     * Parses and writes dates as dd/MM/yyyy only; both the incoming extra and the user sent back
     * on exit use it.
     */
    public static Gson gsondateonly = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
    private static SharedPreferences settings;
    private static ViewPager mPager;
    /**
     * Static, so a new screen resumes from the index the last one reached; the runnable wraps it
     * back to 0 when it passes the end.
     */
    private static int currentPage = 0;
    private static final Integer[] XMEN = {R.drawable.partner, R.drawable.family};
    Toolbar toolbar;
    User u = new User();
    User[] us;
    /**
     * One entry per image record, in record order, so entry i is pager page i.
     */
    private ArrayList<Drawable> images = new ArrayList<Drawable>();
    String userdata;
    Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        new BaseActivity(this);
        if (settings.contains("userinfo") && (settings.getString("userinfo", null) != null)) {
            Gson gson = new Gson();
            userinfo = gson.fromJson(settings.getString("userinfo", null), User[].class);
            u = userinfo[0];

        }
        // Null when the extra is absent; init then only looks up the pager and shows nothing.
        userdata = getIntent().getStringExtra("USERDATAPER");
        init();
    }


    /**
     * Blocks the calling thread until the whole image is read, then closes the connection.
     * decodeStream returns null when the bytes are not a decodable image.
     */
    Bitmap drawable_from_url(String url) throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Sets a User-agent header on the request before connecting.
        connection.setRequestProperty("User-agent", "Mozilla/4.0");
        try {
            connection.connect();
            InputStream in = connection.getInputStream();
            Bitmap x = BitmapFactory.decodeStream(in);
            in.close();
            return x;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello"; the
     * input must hold at least one character.
     */
    private String Capital(String input) {
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }

    public void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        if ( userdata != null) {
            us = gsondateonly.fromJson(userdata, User[].class);
            // The passed array must hold at least one user; only the first user's images are
            // shown.
            if (us[0].getimageDetailses().size() > 0) {
                String path = null;
                // Keeps the last loaded image when a download fails
                Drawable d = null;
                for (int i = 0; i < us[0].getimageDetailses().size(); i++) {
                    // For one particular base path the placeholder image is fetched under an extra
                    // "/matrimonyweb" prefix. Otherwise "images/55.jpg" becomes the base path plus
                    // "/images/55.jpg", while any other ImageUrl is appended to the base path as
                    // it stands.
                    if (ServiceCall.Imageviewpath.equalsIgnoreCase("http://192.168.1.27:8080")) {
                        if (us[0].imageDetails.get(i).ImageUrl.equalsIgnoreCase("images/55.jpg"))
                            path = ServiceCall.Imageviewpath + "/matrimonyweb/images/55.jpg";
                        else
                            path = ServiceCall.Imageviewpath + us[0].imageDetails.get(i).ImageUrl;
                    } else {
                        if (us[0].imageDetails.get(i).ImageUrl.equalsIgnoreCase("images/55.jpg"))
                            path = ServiceCall.Imageviewpath + "/images/55.jpg";
                        else
                            path = ServiceCall.Imageviewpath + us[0].imageDetails.get(i).ImageUrl;
                    }
                    try {
                        // If the download throws, d keeps the previous image, so that image
                        // appears twice. If the first download fails, null is added.
                        d = new BitmapDrawable(getResources(), drawable_from_url(path));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Added even after a failure, so the list size always equals the number of
                    // image records.
                    images.add(d);
                }
                mPager.setAdapter(new SliderAdapter(ImageSlider.this, images));

                // Auto start of viewpager
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        // Wraps after the last image, so the pager cycles through every page.
                        if (currentPage >= images.size()) {
                            currentPage = 0;
                        }
                        // Post-increment shows the current page, then advances. Starting from 0
                        // with three images this shows 0, 1, 2, 0.
                        mPager.setCurrentItem(currentPage++, true);
                    }
                };
                swipeTimer = new Timer();
                // First page change after 2500 ms, then one every 2500 ms until the timer is
                // cancelled.
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 2500, 2500);
            } else {
                // With no image records, the no-result text and image are made visible and no
                // timer is started.
                TextView textview = (TextView) findViewById(R.id.textnoresult);
                textview.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) findViewById(R.id.imagenoresult);
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the paging timer, which would otherwise keep running after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; the profile screen is then started in
        // its place.
        super.onBackPressed();
        // Sends the user back as USERDATA in the same dd/MM/yyyy format that was parsed in; with
        // no user the profile opens without one.
        String userdata = us != null ? gsondateonly.toJson(us[0]) : null;
        Intent intent = new Intent(ImageSlider.this, ProfileActivity.class);
        intent.putExtra("USERDATA",userdata);
        startActivity(intent);
        finish();
    }

}
