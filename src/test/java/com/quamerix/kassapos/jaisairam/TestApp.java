/*
 * Application used under Robolectric: after super.onCreate it puts SoLoader in test mode before
 * any activity starts.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.Application;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric: it has no native library folder, so Fresco's SoLoader runs in test mode.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.setInTestMode();
    }
}
