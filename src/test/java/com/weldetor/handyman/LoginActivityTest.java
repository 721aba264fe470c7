/*
 * Drives the login flow under Robolectric. Accounts are set up, and some results checked, by
 * calling WebServicesURL directly; screens are clicked through, and assertions read the started
 * intents, Snackbar text and the loginSharedPreference file. Answers arrive asynchronously, so the
 * helpers wait for the progress bar to leave VISIBLE before checking. The tests cover a customer
 * login with routing on the next start, refused input, the forgot and reset password round trip,
 * and the reset screen's own checks.
 */
package com.weldetor.handyman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.weldetor.handyman.customer.CustomerHomeActivity;
import com.weldetor.handyman.services.WebServicesURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    /**
     * Opens the same preference file LoginActivity writes, so assertions see what a login stored.
     */
    static SharedPreferences login() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginSharedPreference", Context.MODE_PRIVATE);
    }

    /** Opens LoginActivity from FrontActivity's button for the role. */
    static LoginActivity loginFromFront(int button) {
        // setup() runs create, start and resume; the click records the intent that shadowOf then
        // hands to the new LoginActivity.
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();
        front.findViewById(button).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
    }

    /** Types the email and password, clicks login and waits for the answer. */
    static void logIn(LoginActivity activity, String email, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Waits for onPostExecute to hide the bar. The bar becomes VISIBLE only after validation
        // passes, so for input refused before sending, the wait ends at once.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }

    /** Clicks the view as a user would, after and before letting the main looper run. */
    static void click(Activity activity, int id) {
        // Idling first lets pending main-thread work finish before the click; idling after runs
        // whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; getNextStartedActivity also consumes the intent, so a
        // second call returns the next one.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Starts MainActivity as on the next launch and returns the screen it routes to. */
    static String nextStartRoutesTo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sleeps 4.5 seconds of real time, then idles the main looper so anything MainActivity
        // posted meanwhile runs before the started intent is read.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        return started(main);
    }

    @Test
    public void customerChosenOnFrontLogsInToHomeAndIsRoutedThereNextStart() throws Exception {
        // Registered directly through the service, so only login goes through the screens.
        new WebServicesURL().userRegistration("Ann", "9876543210", "ann@example.com", "secret");
        LoginActivity login = loginFromFront(R.id.btn_customer);
        // The customer role leaves the sign-up link hidden.
        assertEquals(View.GONE, login.findViewById(R.id.tv_signup).getVisibility());

        logIn(login, "ann@example.com", "secret");

        assertEquals(CustomerHomeActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        // The expected id comes from a second direct login call, so the test does not rely on any
        // fixed id.
        String id = new WebServicesURL().userLogin("ann@example.com", "secret", "").getString("customer_id");
        assertEquals(id, login().getString("user_id", null));
        assertEquals("customer", login().getString("user_type", null));
        assertEquals(CustomerHomeActivity.class.getName(), nextStartRoutesTo());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStoresNothing() throws Exception {
        new WebServicesURL().userRegistration("Ann", "9876543210", "ann@example.com", "secret");
        LoginActivity login = loginFromFront(R.id.btn_customer);

        logIn(login, "ann@example.com", "wrong");
        assertEquals("Wrong email or password", snackbarText(login));

        ((EditText) login.findViewById(R.id.et_password)).setText("");
        // The email stays filled; clearing only the password is enough to fail the first check.
        click(login, R.id.btn_login);
        assertEquals("Please fill all fields", snackbarText(login));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar).getVisibility());

        assertNull(started(login));
        // Neither attempt got a success answer, so the preference file is still empty.
        assertTrue(login().getAll().isEmpty());
    }

    @Test
    public void forgotPasswordThenResetWithMailedOtpAndNewPasswordLogsIn() throws Exception {
        new WebServicesURL().userRegistration("Ann", "9876543210", "ann@example.com", "secret");
        LoginActivity login = loginFromFront(R.id.btn_customer);

        click(login, R.id.tv_forgot_password);
        assertEquals("Please enter your email address", snackbarText(login));

        ((EditText) login.findViewById(R.id.et_email)).setText("ann@example.com");
        Intent[] reset = new Intent[1];
        // The click and the wait run inside the lambda given to mailedOtp, and its return value is
        // used as the OTP below; reset[0] carries the started intent out of the lambda.
        String otp = mailedOtp(() -> {
            login.findViewById(R.id.tv_forgot_password).performClick();
            waitFor(() -> (reset[0] = shadowOf(login).getNextStartedActivity()) != null);
            return null;
        });
        assertEquals(ResetPasswordActivity.class.getName(), reset[0].getComponent().getClassName());

        ResetPasswordActivity resetActivity = Robolectric.buildActivity(ResetPasswordActivity.class, reset[0]).setup().get();
        // A correct OTP with matching passwords must start LoginActivity again, with the role
        // kept.
        Intent back = submit(resetActivity, otp, "fresh", "fresh");
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("customer", back.getStringExtra("user_type"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The old password now fails and the new one succeeds, showing the reset took effect.
        logIn(again, "ann@example.com", "secret");
        assertEquals("Wrong email or password", snackbarText(again));
        logIn(again, "ann@example.com", "fresh");
        assertEquals(CustomerHomeActivity.class.getName(), started(again));
    }

    @Test
    public void resetPasswordRefusesShortOtpMismatchedPasswordsAndWrongOtp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("user_type", "provider");
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        // Each refused submit starts nothing. The checks come in order: an OTP of 5 digits, then
        // matching passwords, then the server's answer on the OTP.
        assertNull(submit(activity, "1234", "fresh", "fresh"));
        assertEquals("Please enter a 5 digits long otp", snackbarText(activity));
        assertNull(submit(activity, "12345", "fresh", "other"));
        assertEquals("Passwords mismatch..?", snackbarText(activity));
        assertNull(submit(activity, "12345", "fresh", "fresh"));
        assertEquals("Wrong OTP", snackbarText(activity));
    }

    /** Types the OTP and both passwords, submits, and returns the screen started, if any. */
    static Intent submit(ResetPasswordActivity activity, String otp, String password, String confirm) throws Exception {
        ((EditText) activity.findViewById(R.id.et_otp)).setText(otp);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_cnew_password)).setText(confirm);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return shadowOf(activity).getNextStartedActivity();
    }
}
