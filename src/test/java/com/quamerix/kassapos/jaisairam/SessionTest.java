/*
 * Tests the two drawer actions that end a session, deactivate and logout. Each stores account 0,
 * launches, and fires a drawer item through drawerItem. After either action no account may be
 * stored, the main screen must be finishing and login must come next. Deactivate also checks that
 * the same email and password are then refused.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 23 and 24: deactivating the account and logging out from the drawer. */
public class SessionTest extends AppTest {

    @Test
    public void deactivateSignsOutAndTheAccountNoLongerLogsIn() throws Exception {
        storeAccount(account(0));
        Activity main = drawerItem(R.id.nav_send);
        // The first dialog is taken as the progress dialog, and the wait lasts until a different
        // one is the latest.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.Ok).performClick();
        // Only after Ok is the stored account cleared and the main screen finished.
        assertNull(storedAccount());
        assertTrue(main.isFinishing());

        Activity login = next(LoginActivity.class);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        ((EditText) login.findViewById(R.id.login_email)).setText("arun@example.com");
        password.setText("arun123");
        login.findViewById(R.id.login_submit).performClick();
        // The refused login sets an error on the password field, stores nothing and starts no
        // activity.
        assertNotNull(password.getError());
        assertNull(storedAccount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        storeAccount(account(0));
        Activity main = drawerItem(R.id.nav_logout);
        assertNull(storedAccount());
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
        // With no account stored, the launch is expected to land on FirstActivity.
        assertEquals(FirstActivity.class, launch().getClass());
        // the matches screen, opened in a new process without an account, hands over to login
        MainActivity2.userinfo = null;
        // Clearing the static user stands for the state of a new process.
        assertTrue(Robolectric.buildActivity(MainActivity2.class).setup().get().isFinishing());
        next(LoginActivity.class);
    }

    private static Activity drawerItem(int item) throws Exception {
        Activity main = launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return main;
    }
}
