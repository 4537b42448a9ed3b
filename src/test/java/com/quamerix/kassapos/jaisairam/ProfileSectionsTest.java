/*
 * Drives each profile section's edit screen the way a user would: the drawer's profile item opens
 * the section menu, a row opens one section, fields are filled, and the section's update button
 * sends them. Each test then reads the record back from the local service through served() and
 * reopens the section to check that the screen shows what was saved. The helpers must run in
 * order: open before typing, update before served, and reopen only after a screen is showing.
 * Every check goes through one shared service, the stored account and Robolectric's list of shown
 * dialogs, so dialog counts and the latest dialog depend on what earlier steps opened.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.astrology;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Scanner;

/** Jobs 13-20: drawer "profile" -> ProfileUpdate -> a section's edit screen -> update, as arun (Id 1). */
public class ProfileSectionsTest extends AppTest {
    /**
     * Twelve ids in box order, so index i is box R(i+1); the horoscope test pairs index 0 with the
     * text "Su1" and later reads R1 back by name.
     */
    static final int[] R_BOXES = {R.id.R1, R.id.R2, R.id.R3, R.id.R4, R.id.R5, R.id.R6, R.id.R7, R.id.R8,
            R.id.R9, R.id.R10, R.id.R11, R.id.R12};
    /**
     * Kept in the same order as R_BOXES, so one loop counter fills and checks both rows of boxes.
     */
    static final int[] A_BOXES = {R.id.A1, R.id.A2, R.id.A3, R.id.A4, R.id.A5, R.id.A6, R.id.A7, R.id.A8,
            R.id.A9, R.id.A10, R.id.A11, R.id.A12};

    @Test
    public void personal() throws Exception {
        // Row 0 of the section menu is expected to start PersonalActivity; the menu rows and the
        // section classes are matched by position throughout this class.
        PersonalActivity screen = open(0, PersonalActivity.class);
        type(screen, R.id.name, "arun raman");
        type(screen, R.id.Nativity, "trichy");
        click(screen, R.id.radio_FatherAliveNo);
        click(screen, R.id.radio_Divorce);
        ((Spinner) screen.findViewById(R.id.spinnerMotherTongue)).setSelection(1);
        screen.findViewById(R.id.ImageDOB).performClick();
        // Tapping the date image shows a dialog, and the latest shown dialog is taken to be that
        // picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1991, 2, 5) is the fifth of March, served and
        // shown as "1991-03-05".
        picker.updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.ImageTTB).performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 12, minute 0 is noon, which the record holds as "12:00:00 PM".
        clock.updateTime(12, 0);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the two picker dialogs, so the chosen date and time
        // are in the form before update reads it.
        shadowOf(Looper.getMainLooper()).idle();
        update(screen, R.id.UpdatePersonal);

        User served = served();
        assertEquals("arun raman", served.Name);
        assertEquals("trichy", served.Nativity);
        assertEquals("no", served.FatherAlive);
        assertEquals("Divorce", served.MaritalStatus);
        // Position 1 of the mother-tongue spinner must come back as "Telugu"; if that list is
        // reordered, this expectation moves with it.
        assertEquals("Telugu", served.MotherTongue);
        assertEquals("1991-03-05", new SimpleDateFormat("yyyy-MM-dd").format(served.DOB));
        assertEquals("12:00:00 PM", served.TimeOfBirth);

        // Going back and tapping the row again builds the screen from the stored account, not from
        // the values typed earlier, so these checks prove the save round-trips.
        screen = reopen(screen, 0, PersonalActivity.class);
        assertEquals("arun raman", text(screen, R.id.name));
        assertEquals("trichy", text(screen, R.id.Nativity));
        assertEquals("1991-03-05", text(screen, R.id.DateOfBirth));
        assertTrue(checked(screen, R.id.radio_FatherAliveNo));
        assertEquals("Telugu", selected(screen, R.id.spinnerMotherTongue));
    }

    @Test
    public void physical() throws Exception {
        // Row 1 of the menu is the physical section.
        PhysicalActivity screen = open(1, PhysicalActivity.class);
        ((Spinner) screen.findViewById(R.id.spinnerHeight)).setSelection(15);
        ((Spinner) screen.findViewById(R.id.spinnerWeight)).setSelection(30);
        ((Spinner) screen.findViewById(R.id.spinnerBloodGroup)).setSelection(2);
        click(screen, R.id.radio_nonveg);
        click(screen, R.id.radio_Wheatish);
        click(screen, R.id.radio_disyes);
        type(screen, R.id.DisablilityDetails, "left leg");
        update(screen, R.id.UpdatePhysical);

        User served = served();
        // The spinner positions set above (15, 30, 2) are expected to serve these labels, so
        // changing a spinner's list changes these strings.
        assertEquals("5 ft 9 in", served.Heigth);
        assertEquals("70 kg", served.Weigth);
        assertEquals("B+", served.BloodGroup);
        assertEquals("Non-Vegetarian", served.Diet);
        assertEquals("Wheatish", served.Complexion);
        assertEquals("Yes", served.Disablity);
        // Details is sent only as typed here, after the disability radio was set to yes.
        assertEquals("left leg", served.Details);

        screen = reopen(screen, 1, PhysicalActivity.class);
        assertEquals("5 ft 9 in", selected(screen, R.id.spinnerHeight));
        assertEquals("70 kg", selected(screen, R.id.spinnerWeight));
        assertEquals("B+", selected(screen, R.id.spinnerBloodGroup));
        assertTrue(checked(screen, R.id.radio_nonveg));
        assertTrue(checked(screen, R.id.radio_Wheatish));
        assertTrue(checked(screen, R.id.radio_disyes));
        assertEquals("left leg", text(screen, R.id.DisablilityDetails));
    }

    @Test
    public void education() throws Exception {
        // Row 2 of the menu is the education section.
        EducationActivity screen = open(2, EducationActivity.class);
        // arun holds "BE, MBA": MBA (21) is ticked already; tick B.Sc (5) and M.Tech (23).
        choose(screen, R.id.searchMultiSpinnerUnlimited, 5, 23);
        type(screen, R.id.Job, "architect");
        type(screen, R.id.PlaceOfJob, "Coimbatore");
        type(screen, R.id.Specialization, "Structures");
        update(screen, R.id.UpdateEducation);

        User served = served();
        // The items come back in list order, 5, 21 and then 23, not in the order they were ticked,
        // joined with a comma and a space.
        assertEquals("B.Sc, MBA, M.Tech", served.Qualification);
        assertEquals("architect", served.Job);
        assertEquals("Coimbatore", served.PlaceOfJob);
        assertEquals("Structures", served.Specialization);
        // the stored income, untouched, is sent back as it was
        assertEquals("5 to 7 Lakhs", served.Income);

        screen = reopen(screen, 2, EducationActivity.class);
        assertEquals("B.Sc, MBA, M.Tech", selected(screen, R.id.searchMultiSpinnerUnlimited));
        assertEquals("architect", text(screen, R.id.Job));
        assertEquals("Coimbatore", text(screen, R.id.PlaceOfJob));
    }

    @Test
    public void astrology() throws Exception {
        // Row 3 of the menu is the astrology section.
        AstroActivity screen = open(3, AstroActivity.class);
        ((Spinner) screen.findViewById(R.id.spinnercaste)).setSelection(10);
        ((Spinner) screen.findViewById(R.id.spinnerstar)).setSelection(0);
        ((Spinner) screen.findViewById(R.id.spinnerrasi)).setSelection(5);
        ((Spinner) screen.findViewById(R.id.spinnerpadam)).setSelection(3);
        ((Spinner) screen.findViewById(R.id.spinnerLaknam)).setSelection(6);
        type(screen, R.id.SubCaste, "Kongu");
        type(screen, R.id.Gothram, "Vishnu");
        update(screen, R.id.UpdateAstro);

        astrology a = served().astrologyDetails.get(0);
        // All seven edited values are joined with spaces, so one failure message shows the whole
        // set.
        assertEquals("Nadar Aswini Kanni 4 Thulam Kongu Vishnu",
                a.Caste + " " + a.Star + " " + a.RaasiMoonSign + " " + a.Padam + " " + a.Laknam + " " + a.SubCaste + " " + a.Gothram);
        // Dasa and the R6 and A11 boxes are not on this screen; they must come back with their
        // stored values.
        assertEquals("Chandra r6 a11", a.Dasa + " " + a.R6 + " " + a.A11);

        screen = reopen(screen, 3, AstroActivity.class);
        assertEquals("Nadar", selected(screen, R.id.spinnercaste));
        assertEquals("Thulam", selected(screen, R.id.spinnerLaknam));
        assertEquals("Vishnu", text(screen, R.id.Gothram));
    }

    @Test
    public void communication() throws Exception {
        // Row 4 of the menu is the communication section.
        CommunicationActivity screen = open(4, CommunicationActivity.class);
        type(screen, R.id.PermenantAddress, "5 South Street, trichy");
        type(screen, R.id.PresentAddress, "7 East Street, chennai");
        type(screen, R.id.Contactperson, "lakshmi");
        type(screen, R.id.ContactNumber, "9000000099");
        update(screen, R.id.UpdateCommunications);

        User served = served();
        assertEquals("5 South Street, trichy", served.PermanentAddress);
        assertEquals("7 East Street, chennai", served.PresentAddress);
        assertEquals("lakshmi", served.ContactPerson);
        assertEquals("9000000099", served.ContactNumber);

        screen = reopen(screen, 4, CommunicationActivity.class);
        assertEquals("7 East Street, chennai", text(screen, R.id.PresentAddress));
        assertEquals("9000000099", text(screen, R.id.ContactNumber));
    }

    @Test
    public void horoscopeKeepsEveryBoxAsTyped() throws Exception {
        // Row 5 of the menu is the horoscope section.
        HoroscopeActivity screen = open(5, HoroscopeActivity.class);
        type(screen, R.id.Dasa, "Guru");
        type(screen, R.id.Years, "7");
        // Each of the 24 boxes gets its own text, so a value written to the wrong box shows up as
        // a mismatch.
        for (int i = 0; i < 12; i++) {
            type(screen, R_BOXES[i], "Su" + (i + 1));
            type(screen, A_BOXES[i], "Mo" + (i + 1));
        }
        update(screen, R.id.UpdateHoro);
        // a second tap with Years emptied is refused, though the first tap had filled it
        refused(screen, R.id.Years, R.id.UpdateHoro);

        astrology a = served().astrologyDetails.get(0);
        // Caste and Star are not edited on this screen, so they are expected unchanged as "Gounder
        // Rohini".
        assertEquals("Guru 7 Gounder Rohini", a.Dasa + " " + a.Years + " " + a.Caste + " " + a.Star);
        for (int i = 1; i <= 12; i++) {
            // Reads the public fields R1 to R12 and A1 to A12 by name; the first argument names
            // the failing box in the message.
            assertEquals("R" + i, "Su" + i, astrology.class.getField("R" + i).get(a));
            assertEquals("A" + i, "Mo" + i, astrology.class.getField("A" + i).get(a));
        }

        screen = reopen(screen, 5, HoroscopeActivity.class);
        for (int i = 0; i < 12; i++) {
            assertEquals("Su" + (i + 1), text(screen, R_BOXES[i]));
            assertEquals("Mo" + (i + 1), text(screen, A_BOXES[i]));
        }
    }

    @Test
    public void partner() throws Exception {
        // Row 6 of the menu is the partner section.
        PartnerActivity screen = open(6, PartnerActivity.class);
        // arun expects "B.Sc" (5, ticked already); tick MBA (21) and Ph.D (30).
        choose(screen, R.id.searchMultiSpinnerUnlimited1, 21, 30);
        type(screen, R.id.Job1, "teacher");
        click(screen, R.id.radio_must);
        ((Spinner) screen.findViewById(R.id.spinnerFrom)).setSelection(7);
        ((Spinner) screen.findViewById(R.id.spinnerTo)).setSelection(45);
        click(screen, R.id.radio_veg1);
        click(screen, R.id.radio_horono);
        click(screen, R.id.radio_Widow1);
        ((Spinner) screen.findViewById(R.id.spinnercaste1)).setSelection(11);
        update(screen, R.id.UpdatePartner);

        User served = served();
        // Same rule as education: the ticked positions 5, 21 and 30 come back in list order.
        assertEquals("B.Sc, MBA, Ph.D", served.Qualification2);
        // PreAge2 is expected as the From and To spinner values joined by a hyphen ("25-30"), and
        // the reopened spinners show the two ends apart.
        assertEquals("teacher Must 25-30 Vegetarian No Widow/Widower Nadar", served.Job2 + " " + served.JobPre2 + " "
                + served.PreAge2 + " " + served.Diet2 + " " + served.HoroRequired2 + " " + served.MaritalStatus2 + " " + served.Caste2);

        screen = reopen(screen, 6, PartnerActivity.class);
        assertEquals("B.Sc, MBA, Ph.D", selected(screen, R.id.searchMultiSpinnerUnlimited1));
        assertEquals("teacher", text(screen, R.id.Job1));
        assertTrue(checked(screen, R.id.radio_must) && checked(screen, R.id.radio_veg1)
                && checked(screen, R.id.radio_horono) && checked(screen, R.id.radio_Widow1));
        assertEquals("25", selected(screen, R.id.spinnerFrom));
        assertEquals("30", selected(screen, R.id.spinnerTo));
        assertEquals("Nadar", selected(screen, R.id.spinnercaste1));
    }

    @Test
    public void emptyRequiredFieldIsMarkedAndNothingSent() throws Exception {
        // A snapshot of the served record before any tap; comparing it at the end shows that none
        // of the refused taps reached the service.
        String before = DATE_ONLY.toJson(served());
        Activity screen = open(0, PersonalActivity.class);
        // The five refusals run in one chain of screens, each reached from the previous one
        // through reopen; the physical and partner sections are not part of this chain.
        refused(screen, R.id.Nativity, R.id.UpdatePersonal);
        screen = reopen(screen, 2, EducationActivity.class);
        refused(screen, R.id.PlaceOfJob, R.id.UpdateEducation);
        screen = reopen(screen, 3, AstroActivity.class);
        refused(screen, R.id.Gothram, R.id.UpdateAstro);
        screen = reopen(screen, 4, CommunicationActivity.class);
        refused(screen, R.id.ContactNumber, R.id.UpdateCommunications);
        screen = reopen(screen, 5, HoroscopeActivity.class);
        refused(screen, R.id.Days, R.id.UpdateHoro);
        assertEquals(before, DATE_ONLY.toJson(served()));
        // The stored account still has its name from before any edit, so a refused tap also leaves
        // the local copy untouched.
        assertEquals("arun kumar", storedAccount().Name);
    }

    @Test
    public void sectionsOpenForAnAccountWithoutBirthDateOrPartnerChoices() throws Exception {
        // A copy of account 0 with the birth date and three partner choices set to null, given to
        // open so the sections start from these gaps.
        User bare = account(0);
        bare.DOB = null;
        bare.JobPre2 = null;
        bare.PreAge2 = null;
        bare.Diet2 = null;
        Activity screen = open(bare, 0, PersonalActivity.class);
        // A missing birth date must show as empty text; the screen has to open without failing.
        assertEquals("", text(screen, R.id.DateOfBirth));
        screen = reopen(screen, 6, PartnerActivity.class);
        // With the partner choices null, these two radio buttons are expected to be checked as the
        // defaults.
        assertTrue(checked(screen, R.id.radio_NotRequired) && checked(screen, R.id.radio_doesnotmatter));
    }

    /** Empties one field, taps update: the field is marked, and no request starts (no dialog opens). */
    private static void refused(Activity screen, int field, int button) {
        // ShadowDialog keeps every dialog ever shown, so an equal count afterwards means no new
        // dialog appeared, even one that was later dismissed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(screen, field, "");
        screen.findViewById(button).performClick();
        // Lets any work posted by the click run before the checks, so a late request would still
        // be counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null error is how the screen marks the empty field.
        assertNotNull(((EditText) screen.findViewById(field)).getError());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Logged in as the given account: drawer item "profile" opens the section menu. */
    private static ProfileUpdate sections(User user) throws Exception {
        // The account is stored before the launch, so the launched activity starts as a logged-in
        // session.
        storeAccount(user);
        MainActivity2 main = (MainActivity2) launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        return next(ProfileUpdate.class);
    }

    private static <T extends Activity> T tap(ProfileUpdate menu, int row, Class<T> screen) {
        // Lets the menu build its list first.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recycler_view1);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list scrolls
        // to the row and the looper runs again; without this, a lower row gives null here.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The menu closes itself on a tap, which is why reopen has to pick up a new ProfileUpdate.
        assertTrue(menu.isFinishing());
        return next(screen);
    }

    private static <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        return open(account(0), row, screen);
    }

    private static <T extends Activity> T open(User user, int row, Class<T> screen) throws Exception {
        return tap(sections(user), row, screen);
    }

    /** Back (to a new section menu), then the row again. */
    private static <T extends Activity> T reopen(Activity screen, int row, Class<T> cls) {
        // Back from a section is expected to start a new ProfileUpdate, which next then returns.
        screen.onBackPressed();
        return tap(next(ProfileUpdate.class), row, cls);
    }

    /** Taps update, waits for the success dialog, closes it with OK; the stored account is the served one. */
    private static void update(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // Polls until the latest dialog is showing and has an Ok button; a dialog without Ok, such
        // as one shown while waiting, does not count.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.Ok) != null;
        });
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.Ok).performClick();
        // Ok must dismiss the success dialog.
        assertFalse(success.isShowing());
        // Both sides go through the same DATE_ONLY converter, so the stored and served records are
        // compared in one JSON form.
        assertEquals(DATE_ONLY.toJson(served()), DATE_ONLY.toJson(storedAccount()));
    }

    /** Opens the multi-select, ticks the given items, closes it with OK. */
    private static void choose(Activity screen, int spinner, int... items) {
        // Clicking the multi-select opens its item list as an AlertDialog.
        screen.findViewById(spinner).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            // Each click toggles the item at that list position, so an item that is already ticked
            // would be unticked.
            shadowOf(dialog).clickOnItem(item);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK button before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** arun as the service holds him now. */
    private static User served() throws Exception {
        // Asks the local service for the record with id 1, the account these tests edit.
        URL url = new URL("http://127.0.0.1:" + service.getPort() + "/matri_seyyar/ws/getactiveuser?id=1");
        // With "\A" as the delimiter, the Scanner returns the whole reply as one token.
        String reply = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply's output field holds a User array as JSON text, so it is decoded twice and the
        // first element taken.
        return DATE_ONLY.fromJson(DATE_ONLY.fromJson(reply, ResponseInfo.class).output, User[].class)[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /**
     * Relies on the selected item's toString, which for the multi-selects gives the joined item
     * names.
     */
    private static String selected(Activity screen, int id) {
        return ((Spinner) screen.findViewById(id)).getSelectedItem().toString();
    }
}
