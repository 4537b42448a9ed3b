/*
 * Drives the account screens end to end under Robolectric. Each test launches the app through
 * launch, taps through to the login, forgot-password or register screen, fills EditText fields and
 * taps a button. It then checks what landed in the "userinfo" preference through storedAccount,
 * which field errors or toasts appeared, and which screen was started. The per-test web service's
 * accounts file decides which credentials and contact numbers are accepted or already taken.
 * Register tests poll with waitFor because those replies arrive on background threads, and
 * PaymentService's static paid flag is restored in a finally block so later tests see it unset.
 */
package com.quamerix.kassapos.jaisairam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.PaymentService;

/** Jobs 2-6: the first screen, log in, forgot password, register, register and pay. */
public class AccountTest extends AppTest {

    @Test
    public void firstScreenOpensLoginRegisterAndBrowse() throws Exception {
        // With no stored account the splash routes to FirstActivity, so the cast holds. Each click
        // queues a started intent and next pops it, so the three clicks on the same first screen
        // are checked in click order.
        FirstActivity first = (FirstActivity) launch();
        first.findViewById(R.id.first_login).performClick();
        next(LoginActivity.class);
        first.findViewById(R.id.first_register).performClick();
        next(RegisterActivity.class);
        first.findViewById(R.id.first_browse).performClick();
        next(MainActivityAlluser.class);
    }

    @Test
    public void loginStoresAccountAndOpensMatches() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_email, "arun@example.com");
        type(login, R.id.login_password, "arun123");
        // No waitFor follows this tap, so the reply must already be handled when performClick
        // returns; otherwise storedAccount would still be null here.
        login.findViewById(R.id.login_submit).performClick();
        // Id is an Integer, so the expected value is boxed too and the Object overload of
        // assertEquals compares them.
        assertEquals(Integer.valueOf(1), storedAccount().Id);
        assertEquals("arun kumar", storedAccount().Name);
        assertTrue(login.isFinishing());
        next(MainActivity2.class);
    }

    @Test
    public void refusedLoginSaysSoAndStays() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_email, "arun@example.com");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // storedAccount is null only while nothing has been written under "userinfo", so this
        // shows the refused login stored nothing.
        assertNull(storedAccount());
        assertFalse(login.isFinishing());
        // getNextStartedActivity pops the queue of started intents; null means the refused login
        // started no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginWithEmptyFieldIsMarkedAndNotSent() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_password, "arun123");
        login.findViewById(R.id.login_submit).performClick();
        // The first tap leaves the e-mail empty and the second empties the password, so each
        // field's check is exercised on its own.
        assertNotNull(((EditText) login.findViewById(R.id.login_email)).getError());
        type(login, R.id.login_email, "arun@example.com");
        type(login, R.id.login_password, "");
        login.findViewById(R.id.login_submit).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
        // A sent login would have been answered at once, and a refusal toasted.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(storedAccount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotShowsTheServiceAnswer() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_forgot).performClick();
        ForgotActivity forgot = next(ForgotActivity.class);
        TextView result = (TextView) forgot.findViewById(R.id.forgot_result);

        // Sending with an empty field must mark it and leave the result text empty, with no toast,
        // which shows nothing was sent.
        forgot.findViewById(R.id.forgot_send).performClick();
        assertNotNull(((EditText) forgot.findViewById(R.id.forgot_info)).getError());
        assertEquals("", result.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Both values go to the service; the text shown is its reply, decided by whether the entry
        // matches a held account.
        type(forgot, R.id.forgot_info, "9000000001");
        forgot.findViewById(R.id.forgot_send).performClick();
        assertEquals("Password sent to your registered e-mail", result.getText().toString());
        type(forgot, R.id.forgot_info, "nobody@example.com");
        forgot.findViewById(R.id.forgot_send).performClick();
        assertEquals("No account found", result.getText().toString());
    }

    @Test
    public void registerStoresAccountAndOpensMatches() throws Exception {
        RegisterActivity register = registerScreen();
        // Only the contact number varies between the register tests, choosing one that is free or
        // one already held.
        fill(register, "9000000099");
        register.findViewById(R.id.register_submit).performClick();
        // The registration reply arrives on a background thread, so the test polls until the
        // preference is written.
        waitFor(() -> storedAccount() != null);
        User stored = storedAccount();
        assertEquals(Integer.valueOf(5), stored.Id);
        assertEquals("lakshmi", stored.Name);
        assertEquals("female", stored.Gender);
        assertEquals("lakshmi@example.com", stored.Email);
        // DOB is a Date; reading it back through a Calendar in the default time zone checks that
        // the day picked in the dialog survived the round trip.
        Calendar dob = Calendar.getInstance();
        dob.setTime(stored.DOB);
        assertEquals(1995, dob.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, dob.get(Calendar.MONTH));
        assertEquals(20, dob.get(Calendar.DAY_OF_MONTH));
        next(MainActivity2.class);
    }

    @Test
    public void takenContactNumberIsTold() throws Exception {
        RegisterActivity register = registerScreen();
        fill(register, "9000000001");
        register.findViewById(R.id.register_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // startsWith lets the toast carry more text after the fixed message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Contact Number Already Taken"));
        assertNull(storedAccount());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerWithoutDateOfBirthIsMarkedAndNotSent() throws Exception {
        RegisterActivity register = registerScreen();
        type(register, R.id.register_name, "lakshmi");
        type(register, R.id.register_email, "lakshmi@example.com");
        type(register, R.id.register_password, "lakshmi123");
        type(register, R.id.register_contact, "9000000099");
        register.findViewById(R.id.register_submit).performClick();
        // fill is not used, so the date field stays empty; its error shows that validation ran
        // before anything was sent.
        assertNotNull(((EditText) register.findViewById(R.id.register_dob)).getError());
        // Every call shows its progress dialog when sent.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unpaidRegistrationIsToldAndStays() throws Exception {
        RegisterActivity register = registerScreen();
        fill(register, "9000000099");
        // The pay button with PaymentService's paid flag still unset must end in the not-completed
        // toast and store nothing.
        register.findViewById(R.id.register_pay).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(register.getString(R.string.register_payment_not_completed), ShadowToast.getTextOfLatestToast());
        assertNull(storedAccount());
        assertFalse(register.isFinishing());
    }

    @Test
    public void paidRegistrationStoresAccountAndPayment() throws Exception {
        RegisterActivity register = registerScreen();
        fill(register, "9000000099");
        // The flag is static and outlives this test; the finally block clears it even when waitFor
        // times out.
        PaymentService.setPaid(true);
        try {
            register.findViewById(R.id.register_pay).performClick();
            waitFor(() -> storedAccount() != null);
        } finally {
            PaymentService.setPaid(false);
        }
        User stored = storedAccount();
        assertEquals("lakshmi@example.com", stored.Email);
        // paymentId begins with "PAY" followed by the new account's Id; only that prefix is
        // checked.
        assertTrue(stored.paymentId.startsWith("PAY" + stored.Id));
        // selectAllOne fetches the account by Id; the reply's output holds a JSON array of users,
        // decoded with the app's own date-only Gson.
        ResponseInfo info = ServiceCall.gsondateonly.fromJson(ServiceCall.selectAllOne(String.valueOf(stored.Id)), ResponseInfo.class);
        User held = ServiceCall.gsondateonly.fromJson(info.getOutput(), User[].class)[0];
        assertEquals(stored.paymentId, held.paymentId);
        // This checks the payment was recorded by the service, not only in the local preference.
        assertEquals("success", held.status);
        next(MainActivity2.class);
    }

    /**
     * Each call launches a fresh splash and pops the login screen started from the first screen.
     */
    private static LoginActivity loginScreen() throws Exception {
        launch().findViewById(R.id.first_login).performClick();
        return next(LoginActivity.class);
    }

    private static RegisterActivity registerScreen() throws Exception {
        launch().findViewById(R.id.first_register).performClick();
        return next(RegisterActivity.class);
    }

    /**
     * setText replaces the whole content, so passing "" empties the field.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the form as lakshmi, female, born 20 March 1995 (picked in the date dialog). */
    private static void fill(RegisterActivity register, String contact) {
        type(register, R.id.register_name, "lakshmi");
        register.findViewById(R.id.register_female).performClick();
        register.findViewById(R.id.register_dob_pick).performClick();
        // The pick button must have opened a DatePickerDialog as the latest dialog, or this cast
        // fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, Calendar.MARCH, 20);
        // The positive button runs the date listener; idling the main looper runs any work it
        // posted before the field is read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field holds yyyy-MM-dd with zero padding, so Calendar.MARCH, month index 2, appears
        // as "03".
        assertEquals("1995-03-20", ((EditText) register.findViewById(R.id.register_dob)).getText().toString());
        // Clearing Robolectric's dialog record keeps the date picker out of later checks that look
        // at the latest or shown dialogs.
        ShadowDialog.reset();
        type(register, R.id.register_email, "lakshmi@example.com");
        type(register, R.id.register_password, "lakshmi123");
        type(register, R.id.register_contact, contact);
    }
}
