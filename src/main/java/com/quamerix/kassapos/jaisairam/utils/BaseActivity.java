/*
 * A constructor that takes the activity and keeps nothing of it.
 */
package com.quamerix.kassapos.jaisairam.utils;

import android.app.Activity;

/**
 * Made by every screen with itself; does nothing else.
 */
public class BaseActivity {

    public BaseActivity(Activity activity) {
    }
}
