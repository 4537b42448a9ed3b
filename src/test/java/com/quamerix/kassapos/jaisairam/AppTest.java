/*
 * Shared base for the Robolectric tests. Before each test it starts a WebService on a loopback
 * port, seeded from the accounts file, and publishes its port and address as system properties;
 * after each test it stops it. Helpers read the seeded accounts, write and read the "userinfo"
 * preference, launch the app through the splash, build whichever activity was last started, and
 * poll the main looper until a background reply lands.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.quamerix.kassapos.jaisairam.api.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stub.WebService;

/**
 * Base of the job tests: the stand-in web service on 127.0.0.1 (fresh accounts each test, on one port for the
 * whole run, since ServiceCall reads its server once), and the host's part of moving from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static WebService service;
    /**
     * The accounts file writes dates as dd/MM/yyyy; a Gson without this format could not parse
     * them.
     */
    static final Gson DATE_ONLY = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

    @Before
    public void startService() throws Exception {
        // The first test finds no property and passes 0, which lets the service pick a free port.
        String port = System.getProperty("jaisairam.test.port", "0");
        service = new WebService(Integer.parseInt(port), new File("src/test/resources/accounts.json"));
        // Recording the bound port makes every later test bind the same one, so the address read
        // at start stays valid.
        System.setProperty("jaisairam.test.port", String.valueOf(service.getPort()));
        System.setProperty("jaisairam.server", "http://127.0.0.1:" + service.getPort());
    }

    @After
    public void stopService() {
        // Stopping frees the port so the next test's service can bind it again.
        service.stop();
    }

    /** The accounts of src/test/resources/accounts.json, as the service holds them at the start. */
    static User account(int index) throws Exception {
        String json = new String(java.nio.file.Files.readAllBytes(new File("src/test/resources/accounts.json").toPath()), "UTF-8");
        // index is zero-based into the file's array; every call parses the file again, so callers
        // may change the returned account freely.
        return DATE_ONLY.fromJson(json, User[].class)[index];
    }

    /** Stores an account as logging in does. */
    static void storeAccount(User user) {
        // commit writes synchronously, so the account is in place before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userinfo", new Gson().toJson(new User[]{user})).commit();
    }

    static User storedAccount() {
        String json = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("userinfo", null);
        // The account is kept as a one-element JSON array; element 0 is returned, or null when the
        // key is absent.
        return json == null ? null : new Gson().fromJson(json, User[].class)[0];
    }

    /** Opens the app from its launcher and returns the screen the splash routes to. */
    static Activity launch() throws Exception {
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        // The splash waits 3.5 s on its own thread; an interrupt ends the wait, and the thread still routes.
        splash.splashThread.interrupt();
        // join waits for the thread to finish routing, so whatever it posted is queued before the
        // looper is idled.
        splash.splashThread.join();
        // Idling runs the posted work on the main thread, which starts the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        return next(Activity.class);
    }

    /** Builds the activity that the last screen started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        // Popping the intent consumes it; a later call sees only screens started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Passing Activity.class accepts any screen, which launch uses because the splash's
            // target depends on stored state.
            if (expected != Activity.class) {
                assertEquals(expected, started);
            }
            // The activity is built with the started intent, and setup takes it through to
            // resumed, as the system would.
            return (T) Robolectric.buildActivity(started, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies of the service arrive on background threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds from the first poll.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Past the deadline the assertion fails instead of looping forever; each round sleeps
            // 10 ms to let background threads work.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
