package com.quamerix.kassapos.jaisairam.utils;

import android.app.Activity;

/**
 * Made by every screen with itself; holds that activity and does nothing else.
 */
public class BaseActivity {

    private final Activity activity;

    public BaseActivity(Activity activity) {
        this.activity = activity;
    }
}
