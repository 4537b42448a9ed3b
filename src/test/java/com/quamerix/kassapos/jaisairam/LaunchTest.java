/*
 * Checks the splash's routing. With no stored account it opens FirstActivity, with one it opens
 * MainActivity2, and after a pause before its wait ends it opens nothing. With no active network
 * it shows a dialog and never starts its thread.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the splash routes by the stored account, and stops at a dialog without a network. */
public class LaunchTest extends AppTest {
    @Test
    public void withoutAccountOpensFirstScreen() throws Exception {
        assertTrue(launch() instanceof FirstActivity);
    }

    @Test
    public void withAccountOpensMatches() throws Exception {
        // The account must be stored before launch, since the splash reads the preference when it
        // routes.
        storeAccount(account(0));
        assertTrue(launch() instanceof MainActivity2);
    }

    @Test
    public void splashLeftBeforeItsWaitEndsOpensNothing() throws Exception {
        // The splash is paused before its thread is interrupted, so the test expects routing after
        // a pause to start no screen.
        ActivityController<splashscreen> splash = Robolectric.buildActivity(splashscreen.class).setup().pause();
        splash.get().splashThread.interrupt();
        splash.get().splashThread.join();
        // Idling runs anything the thread posted; the queue must still be empty afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkShowsDialogAndGoesNowhere() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test presents a device with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check internet connection !!!", shadowOf(dialog).getMessage().toString());
        // splashThread staying null shows the routing thread was never created.
        assertNull(splash.splashThread);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
