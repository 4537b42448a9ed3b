/*
 * Tests the profile screen opened from a list row: every labelled field, the age worked out from
 * the birth date, contacts left empty when browsing, the photo slider and Back navigation.
 * divyaProfile launches the app and taps the first row. id turns a field name into a view id, so a
 * table of names and expected texts can be checked in one loop. timerThreads counts live timer
 * threads, so a test can see the slider start one and stop it again.
 */
package com.quamerix.kassapos.jaisairam;

import static com.quamerix.kassapos.jaisairam.MatchesTest.row;
import static com.quamerix.kassapos.jaisairam.MatchesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.quamerix.kassapos.jaisairam.api.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.Period;
import java.time.Year;

/** Jobs 11 and 12: a tapped row's profile, its photos, and Back to where the user came from. */
public class ProfileViewTest extends AppTest {

    @Test
    public void rowOpensProfileWithEveryFieldAndBackReturnsToMatches() throws Exception {
        storeAccount(account(0));
        Activity profile = divyaProfile();
        // The toolbar title is expected as "M2 - " followed by the name.
        assertEquals("M2 - Divya", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
        // Pairs of view id name and expected text; the loop below steps by two.
        String[] shown = {"Name", "Divya", "AgeHeight", age(LocalDate.of(1995, 3, 20)) + "Yrs , 5 ft 6 in",
                "DateOfBirth", "20/3/1995", "TimeOfBirth", "9:05:00 AM", "PlaceOfBirth", "Salem",
                "MaritalStatus", "Unmarried", "MotherTongue", "Telugu", "Nativity", "Salem , Tamil Nadu",
                "State", "Tamil Nadu", "ProfileCreatedBy", "Self", "Complexion", "Fair", "Diet", "Vegetarian",
                "BloodGroup", "O+", "Education", "B.Sc", "Profession", "Teacher", "AnnualIncome", "3 to 5 Lakhs",
                "FatherName", "Raman", "FathersOccupation", "Farmer", "MothersOccupation", "Teacher",
                "Caste", "Chettiar", "SubCaste", "Any", "Gothram", "Siva", "Star", "Rohini", "Rasi", "Rishabam",
                "Padam", "2", "Laknam", "Simmam", "Dosham", "No", "Dasa", "Chandra", "Years", "5", "Months", "3",
                "Days", "10", "PresentAddress", "1 North Street, salem", "PermanentAddress", "1 North Street, salem",
                "Contactperson", "raman", "ContactNumber", "9000000002", "MailId", "divya@example.com",
                "AgePre", "20-35 Yrs", "MaritalStatusPre", "Unmarried", "DietPre", "Does not matter",
                "CastePre", "Any", "SubCastePre", "Any", "EducationPre", "B.Sc", "OccupationPre", "Any job"};
        for (int i = 0; i < shown.length; i += 2) {
            // The id name doubles as the failure message, so a mismatch names its field.
            assertEquals(shown[i], shown[i + 1], text(profile, id(shown[i])));
        }
        // The twelve R and A boxes are expected to show the served values r1 to r12 and a1 to a12.
        for (int i = 1; i <= 12; i++) {
            assertEquals("r" + i, text(profile, id("R" + i)));
            assertEquals("a" + i, text(profile, id("A" + i)));
        }
        profile.onBackPressed();
        // Back from a profile opened from the matches list must start MainActivity2 again.
        next(MainActivity2.class);
    }

    @Test
    public void ageNearBirthdayMatchesRow() throws Exception {
        LocalDate today = LocalDate.now();
        // Steps down from thirty years ago to the nearest leap year, so the second birth date
        // stays valid even when today is 29 February.
        int leapYear = today.getYear() - 30;
        while (!Year.isLeap(leapYear)) {
            leapYear--;
        }
        // A birthday tomorrow, and one today for someone born in a leap year.
        LocalDate[] births = {today.plusDays(1).minusYears(30), LocalDate.of(leapYear, today.getMonth(), today.getDayOfMonth())};
        User soon = account(1), leap = account(2);
        soon.DOB = Timestamp.valueOf(births[0].atStartOfDay());
        leap.DOB = Timestamp.valueOf(births[1].atStartOfDay());
        // The loop assumes row i of the list belongs to births[i].
        MatchesTest.serve(account(0), soon, leap);
        storeAccount(account(0));
        Activity main = launch();
        for (int i = 0; i < births.length; i++) {
            // The row writes " Yrs" with a space and the profile writes "Yrs" without one; both
            // forms are checked.
            assertEquals(age(births[i]) + " Yrs , 5 ft 6 in", text(row(main, i), R.id.Age));
            row(main, i).performClick();
            Activity profile = next(ProfileActivity.class);
            assertEquals(age(births[i]) + "Yrs , 5 ft 6 in", text(profile, R.id.AgeHeight));
            profile.onBackPressed();
            // Back starts a new MainActivity2, so the rows are read from that new screen.
            main = next(MainActivity2.class);
        }
    }

    @Test
    public void browsedProfileLeavesOutContactsAndBackReturnsToBrowse() throws Exception {
        Activity all = MatchesTest.browse();
        row(all, 0).performClick();
        Activity profile = next(ProfileActivity.class);
        assertEquals("Divya", text(profile, R.id.Name));
        // A profile reached from the browse list must leave the contact fields empty.
        assertEquals("", text(profile, R.id.ContactNumber));
        assertEquals("", text(profile, R.id.MailId));
        assertEquals("", text(profile, R.id.Contactperson));
        profile.onBackPressed();
        next(MainActivityAlluser.class);
    }

    @Test
    public void photoPagesTheUsersImagesAndBackReturnsToProfile() throws Exception {
        storeAccount(account(0));
        divyaProfile().findViewById(R.id.userimage).performClick();
        Activity slider = next(ImageSlider.class);
        ViewPager pager = (ViewPager) slider.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // ViewPager creates page views only when measured and laid out; before that it has no
        // children.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 480);
        // With two pages, the current page and its neighbour both fit within the pager's default
        // offscreen limit, so both exist at once.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            // the served picture is 64 x 64
            BitmapDrawable page = (BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable();
            // A width of 64 shows that each page holds the decoded picture.
            assertEquals(64, page.getBitmap().getWidth());
        }
        slider.onBackPressed();
        assertEquals("Divya", text(next(ProfileActivity.class), R.id.Name));
    }

    @Test
    public void leavingTheSliderStopsItsPaging() throws Exception {
        storeAccount(account(0));
        divyaProfile().findViewById(R.id.userimage).performClick();
        // Takes the started intent instead of using next, so the slider can be built with a
        // controller whose lifecycle this test drives.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Counted before the slider is built; setup must add exactly one timer thread.
        final int timers = timerThreads();
        ActivityController<ImageSlider> slider = Robolectric.buildActivity(ImageSlider.class, intent).setup();
        assertEquals(timers + 1, timerThreads());
        slider.get().onBackPressed();
        // The timer thread may end after destroy returns, so the count is polled instead of
        // checked at once.
        slider.pause().stop().destroy();
        waitFor(() -> timerThreads() == timers);
    }

    @Test
    public void sliderOpenedWithoutUserBacksToProfile() {
        // Built with no intent, so no user is passed; Back must still lead to ProfileActivity.
        Robolectric.buildActivity(ImageSlider.class).setup().get().onBackPressed();
        next(ProfileActivity.class);
    }

    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number.
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                n++;
            }
        }
        return n;
    }

    private static Activity divyaProfile() throws Exception {
        Activity main = launch();
        row(main, 0).performClick();
        return next(ProfileActivity.class);
    }

    private static int age(LocalDate birth) {
        // Period counts whole years, so a birthday not yet reached this year gives one year less.
        return Period.between(birth, LocalDate.now()).getYears();
    }

    private static int id(String name) throws Exception {
        // The R.id fields are static, so the field is read with a null receiver.
        return R.id.class.getField(name).getInt(null);
    }
}
