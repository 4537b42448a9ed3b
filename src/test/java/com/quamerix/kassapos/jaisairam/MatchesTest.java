/*
 * Checks the match lists of MainActivity2 and MainActivityAlluser. Rows are read by laying the
 * RecyclerView out at a fixed size and taking one view from each bound row. The bottom-bar filter
 * and search dialogs are opened, spinner entries are chosen by their text, and settle waits for
 * the progress dialog of each request to close. One test restarts the service with fewer accounts
 * to reach the empty-result views. Another sets up an image pipeline that decodes under
 * Robolectric to watch the header photo load.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.quamerix.kassapos.jaisairam.api.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.WebService;

/** Jobs 7-10: the matches list, the filter and search dialogs, browsing without an account. */
public class MatchesTest extends AppTest {

    @Test
    public void matchesListOtherGenderActiveProfilesWithHeader() throws Exception {
        // The stored first account is male, so the list shows the female accounts.
        storeAccount(account(0));
        Activity main = launch();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Arun kumar", text(header, R.id.NameProfile));
        assertEquals("arun@example.com", text(header, R.id.emailview));
        // kavya is not active, arun is of the own gender
        assertEquals(Arrays.asList("2 - Divya", "3 - Meena"), rows(main, R.id.id));
        // A logged-in viewer sees each row's contact number in the content view.
        assertEquals(Arrays.asList("9000000002", "9000000003"), rows(main, R.id.content));
        // Only the second row shows text in its people view; the first row's view is GONE.
        assertEquals("Widow", text(row(main, 1), R.id.people));
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.people).getVisibility());
    }

    @Test
    public void matchesOpenForAnAccountWithoutPhotos() throws Exception {
        User noPhoto = account(0);
        // The account's photo list is emptied before storing, and the screen must still show the
        // name and the list.
        noPhoto.imageDetails.clear();
        storeAccount(noPhoto);
        Activity main = launch();
        assertEquals("Arun kumar", text(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0), R.id.NameProfile));
        assertEquals(Arrays.asList("2 - Divya", "3 - Meena"), rows(main, R.id.id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerPhotoLoadsAndRefreshShowsNoResult() throws Exception {
        // With nothing stored, launch returns the first screen, from which the test logs in.
        Activity first = launch();
        // The host's part: an image pipeline that decodes under Robolectric, set before the screen asks for
        // the photo, and the window made visible as the system does, so the photo view starts loading.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
        first.findViewById(R.id.first_login).performClick();
        Activity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText("divya@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("divya123");
        login.findViewById(R.id.login_submit).performClick();
        MainActivity2 main = next(MainActivity2.class);
        // dispatchAppVisibility is called reflectively on the view root, since Robolectric does
        // not mark the window visible by itself.
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        SimpleDraweeView photo = (SimpleDraweeView) ((NavigationView) main.findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.imageView);
        // Fresco's layers: 1 the placeholder, 2 the downloaded image
        final FadeDrawable layers = (FadeDrawable) ((ForwardingDrawable) photo.getTopLevelDrawable()).getDrawable();
        // Layer 2 turning on means the downloaded image replaced the placeholder.
        waitFor(() -> layers.isLayerOn(2));
        // Logged in as a female account, the list holds the single male account.
        assertEquals(Arrays.asList("1 - Arun kumar"), rows(main, R.id.id));

        // The only male account leaves the service; the refresh button finds nobody.
        serve(account(1), account(2));
        // The checks follow the tap directly, so the empty-result views must already be set when
        // performClick returns.
        main.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.imagenoresult).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textnoresult).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void filterSendsCasteTongueAndAges() throws Exception {
        storeAccount(account(0));
        Activity main = launch();
        // open selects the bottom-bar item and returns the dialog it showed.
        Dialog dialog = open(main, R.id.filter);
        pick(dialog, R.id.spinnerCastedialog, "Brahmin");
        pick(dialog, R.id.spinnerMotherTonguedialog, "Tamil");
        // Ages are chosen by their spinner text; together they give a range from 40 to 50.
        pick(dialog, R.id.spinnerFromdialog, "40");
        pick(dialog, R.id.spinnerTodialog, "50");
        dialog.findViewById(R.id.Okfilter).performClick();
        settle();
        // Only one account matches the caste, tongue and age range together.
        assertEquals(Arrays.asList("3 - Meena"), rows(main, R.id.id));
    }

    @Test
    public void searchSendsEveryCriterion() throws Exception {
        storeAccount(account(0));
        Activity main = launch();
        Dialog dialog = open(main, R.id.search);
        // The radio button sets the marital status searched for.
        dialog.findViewById(R.id.radioWidowSearch).performClick();
        pick(dialog, R.id.spinnerQualification, "MBA");
        pick(dialog, R.id.spinnerIncome, "7 to 10 Lakhs");
        pick(dialog, R.id.spinnerSubcastesearch, "Brahmin");
        pick(dialog, R.id.spinnerMotherTonguedialog, "Tamil");
        pick(dialog, R.id.spinnerFromdialog, "40");
        pick(dialog, R.id.spinnerTodialog, "50");
        dialog.findViewById(R.id.Oksearch).performClick();
        settle();
        assertEquals(Arrays.asList("3 - Meena"), rows(main, R.id.id));
    }

    @Test
    public void browseListsEachSideWithoutContacts() throws Exception {
        Activity all = browse();
        assertEquals(Arrays.asList("2 - Divya", "3 - Meena"), rows(all, R.id.id));
        // The male tab lists that side; settle waits for its reply.
        all.findViewById(R.id.male).performClick();
        settle();
        assertEquals(Arrays.asList("1 - Arun kumar"), rows(all, R.id.id));
        // Without an account the content view of each row is empty.
        assertEquals(Arrays.asList(""), rows(all, R.id.content));
        all.findViewById(R.id.female).performClick();
        settle();
        assertEquals(Arrays.asList("2 - Divya", "3 - Meena"), rows(all, R.id.id));
        assertEquals(Arrays.asList("", ""), rows(all, R.id.content));
    }

    @Test
    public void browseFilterWithoutMatchThenSearch() throws Exception {
        Activity all = browse();
        all.findViewById(R.id.male).performClick();
        settle();
        Dialog filter = open(all, R.id.filter);
        // No male account has this caste, so the empty-result views show and the list is hidden.
        pick(filter, R.id.spinnerCastedialog, "Nadar");
        filter.findViewById(R.id.Okfilter).performClick();
        settle();
        assertEquals(View.VISIBLE, all.findViewById(R.id.imagenoresult).getVisibility());
        assertEquals(View.VISIBLE, all.findViewById(R.id.textnoresult).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.list).getVisibility());

        // A search after the empty filter must bring the list back and hide the no-result text.
        Dialog search = open(all, R.id.search);
        search.findViewById(R.id.radioUnmarriedSearch).performClick();
        pick(search, R.id.spinnerQualification, "MBA");
        pick(search, R.id.spinnerIncome, "5 to 7 Lakhs");
        pick(search, R.id.spinnerSubcastesearch, "Gounder");
        search.findViewById(R.id.Oksearch).performClick();
        settle();
        assertEquals(View.GONE, all.findViewById(R.id.textnoresult).getVisibility());
        assertEquals(Arrays.asList("1 - Arun kumar"), rows(all, R.id.id));
    }

    /** Restarts the service, on the same port, holding only the given accounts. */
    static void serve(User... accounts) throws Exception {
        // The temporary file is removed when the JVM exits.
        File file = Files.createTempFile("accounts", ".json").toFile();
        file.deleteOnExit();
        Files.write(file.toPath(), DATE_ONLY.toJson(accounts).getBytes("UTF-8"));
        int port = service.getPort();
        // The old service must stop before the new one binds the same port.
        service.stop();
        service = new WebService(port, file);
    }

    static Activity browse() throws Exception {
        launch().findViewById(R.id.first_browse).performClick();
        Activity all = next(MainActivityAlluser.class);
        // settle waits for the first list load before the screen is handed back.
        settle();
        return all;
    }

    /** Taps a bottom-bar item and returns the dialog it opened. */
    private static Dialog open(Activity screen, int item) {
        ((BottomNavigationView) screen.findViewById(R.id.navigationbottom)).setSelectedItemId(item);
        // The latest shown dialog is taken as the one the item opened, and it must be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void pick(Dialog dialog, int spinner, String value) {
        Spinner s = (Spinner) dialog.findViewById(spinner);
        // Entries are compared with equals in order, so the text must match exactly; the first
        // match is selected, and none at all fails the test.
        for (int i = 0; i < s.getCount(); i++) {
            if (value.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    /** Waits until the service's reply has landed and its progress dialog is gone. */
    static void settle() throws Exception {
        // Each request shows a progress dialog, so polling until the latest dialog is closed waits
        // for its reply.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static View row(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        // Measuring and laying out at 480 by 4000 pixels makes the RecyclerView bind its rows; a
        // row outside that area has no holder, and reading it fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view in every row of the list. */
    static List<String> rows(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        // rows requires a visible list, so a test that expects results fails when the empty-result
        // state is showing.
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(screen, i), id));
        }
        return texts;
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
