/*
 * Exercises the e-mail change and photo upload screens reached from MainActivity2's drawer, with
 * the first account stored. The e-mail tests check that a new address reaches the stored account
 * and the current-address view under a confirmation dialog, and that an empty entry is marked and
 * not sent. The upload tests answer the content picker with a temporary file, wait until the
 * stored first image URL changes, then fetch it back from ServiceCall.Imageviewpath and compare
 * the bytes. With the service stopped, the failure toast must show and the stored URL must stay as
 * it was.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.service.ServiceCall;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Jobs 21 and 22: upload a photo and change the e-mail, from MainActivity2's drawer. */
public class ProfileMediaTest extends AppTest {

    @Test
    public void changedEmailIsStoredAndConfirmed() throws Exception {
        EmailActivity email = drawer(R.id.nav_email, EmailActivity.class);
        ((EditText) email.findViewById(R.id.email_new)).setText("arun.k@example.com");
        email.findViewById(R.id.email_update).performClick();
        // The update reply arrives on a background thread, so the test polls the stored account.
        waitFor(() -> "arun.k@example.com".equals(storedAccount().Email));
        // An unchanged Id shows the stored account was updated in place.
        assertEquals(Integer.valueOf(1), storedAccount().Id);
        assertEquals("arun.k@example.com", ((TextView) email.findViewById(R.id.email_current)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The confirmation dialog must carry an Ok view.
        assertNotNull(dialog.findViewById(R.id.Ok));
    }

    @Test
    public void emptyEmailIsMarkedAndNotSent() throws Exception {
        EmailActivity email = drawer(R.id.nav_email, EmailActivity.class);
        // The count is taken before the tap, since opening the screens may already have shown
        // dialogs.
        int shown = ShadowDialog.getShownDialogs().size();
        email.findViewById(R.id.email_update).performClick();
        assertNotNull(((EditText) email.findViewById(R.id.email_new)).getError());
        // A sent update shows its progress dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("arun@example.com", storedAccount().Email);
    }

    @Test
    public void pickedPhotoIsUploadedStoredAndServedBack() throws Exception {
        ImageUploadActivity upload = drawer(R.id.nav_imageupload, ImageUploadActivity.class);
        byte[] png = pick(upload);
        // The held first URL is "images/55.jpg" without a leading slash, so this holds only once
        // the uploaded photo's new URL is stored.
        waitFor(() -> storedAccount().imageDetails.get(0).ImageUrl.startsWith("/images/")
                && !storedAccount().imageDetails.get(0).ImageUrl.endsWith("55.jpg"));
        assertEquals(Integer.valueOf(1), storedAccount().Id);
        // the second photo is still held
        assertEquals(2, storedAccount().imageDetails.size());
        assertEquals(Integer.valueOf(11), storedAccount().imageDetails.get(1).Id);
        assertEquals("/images/55.jpg", storedAccount().imageDetails.get(1).ImageUrl);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Imageviewpath joined with the relative URL addresses the service that stored the upload.
        URL served = new URL(ServiceCall.Imageviewpath + storedAccount().imageDetails.get(0).ImageUrl);
        try (InputStream in = served.openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The served bytes must equal the uploaded bytes exactly.
            assertArrayEquals(png, bytes.toByteArray());
        }
    }

    @Test
    public void failedUploadIsTold() throws Exception {
        ImageUploadActivity upload = drawer(R.id.nav_imageupload, ImageUploadActivity.class);
        // Stopping the service makes the upload fail. No waitFor follows, so the toast must be
        // showing when pick returns.
        service.stop();
        pick(upload);
        assertEquals(upload.getString(R.string.upload_failed), ShadowToast.getTextOfLatestToast());
        // The first photo's URL is left as the accounts file holds it.
        assertEquals("images/55.jpg", storedAccount().imageDetails.get(0).ImageUrl);
    }

    /** Logs arun in, opens the app and takes the drawer item to its screen. */
    private static <T extends Activity> T drawer(int item, Class<T> screen) throws Exception {
        storeAccount(account(0));
        MainActivity2 main = (MainActivity2) launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(screen);
    }

    /** Taps "choose photo", answers the picker with a small PNG file and returns its bytes. */
    private static byte[] pick(ImageUploadActivity upload) throws Exception {
        upload.findViewById(R.id.upload_choose).performClick();
        // The choose button must start a GET_CONTENT request for a result; that intent is popped
        // so the reply can be matched to it.
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // These bytes are written to a temporary file and later compared with what the service
        // serves back.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1,
                0, 0, 0, 1, 8, 2, 0, 0, 0, (byte) 0x90, 'w', 'S', (byte) 0xde};
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), png);
        // receiveResult hands the picker's answer, pointing at the file, back to the screen, which
        // then uploads it.
        shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return png;
    }
}
