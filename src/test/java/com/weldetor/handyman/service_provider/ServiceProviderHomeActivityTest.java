/*
 * Robolectric tests that drive the service provider's home screen against the test server that
 * ServerTestSupport supplies. Before each test, provider Bob is registered through WebServicesURL.
 * Each test then seeds customers, jobs, ratings or notifications through the same client, logs in
 * through the LoginActivity form, and builds the home from the Intent that login starts. Fragments
 * are opened through the toolbar menu, and their views are checked against values read back from
 * the server. Work that waits on server replies finishes later, so the tests poll with waitFor and
 * drain the main looper before they read views.
 */
package com.weldetor.handyman.service_provider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldetor.handyman.LoginActivity;
import com.weldetor.handyman.R;
import com.weldetor.handyman.ServerTestSupport;
import com.weldetor.handyman.fragments_service_provider.FragmentPastJobs;
import com.weldetor.handyman.services.WebServicesURL;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ServiceProviderHomeActivityTest extends ServerTestSupport {

    /**
     * One client shared by setup, seeding and read-back, so every call in a test reaches the same
     * server state.
     */
    private WebServicesURL api;
    /**
     * Server-issued provider id from registerProvider, passed wherever the API needs the provider
     * side.
     */
    private String spId;
    /**
     * Set only by login, so open and any other use of home must come after a login call in the
     * test.
     */
    private ServiceProviderHomeActivity home;

    /**
     * Runs before every test. A status other than 1 fails setup at once, instead of failing later
     * with a confusing error. The category ids "1" and "2" are the same ones postJob sends, so
     * jobs posted there reach this provider.
     */
    @Before
    public void registerProvider() throws Exception {
        api = new WebServicesURL();
        assertEquals(1, api.serviceProviderRegistration("Bob", "Bob Pipes", "bob@example.com", "secret", "9876543210",
                "12345", "1", "2", "1", "Main St", "12.9", "77.6").getInt("status"));
        // The provider id comes from a real login, the same path the app uses, rather than from
        // the registration reply.
        spId = api.spLogin("bob@example.com", "secret", "").getString("sp_id");
    }

    /** Logs the provider in through LoginActivity and starts the home it opens. */
    private void login(String password) throws Exception {
        // The "provider" user_type extra is what routes this login to ServiceProviderHomeActivity,
        // which the assertion below requires.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("user_type", "provider")).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after the server has answered. Reading the started Intent
        // before that could give null.
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        // A wrong password fails here, because no home Intent is started.
        // profileChangesThePasswordAndTheNewOneLogsIn relies on this to prove the new password
        // works.
        assertEquals(ServiceProviderHomeActivity.class.getName(), next.getComponent().getClassName());
        // The home is built from the exact Intent login produced, so any extras login put on it
        // reach the home as in the app.
        home = Robolectric.buildActivity(ServiceProviderHomeActivity.class, next).setup().get();
    }

    /** Picks the item in the home's own options menu and returns the fragment it shows. */
    private Fragment open(int itemId) {
        // Runs tasks queued on the main thread before the menu is used, so the toolbar's menu is
        // in place.
        shadowOf(getMainLooper()).idle();
        // performIdentifierAction returns false when no item has that id or the item is not
        // handled, so a missing menu entry fails here.
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0));
        // Fragment transactions commit later by default. Without this, findFragmentById could
        // still return the previous fragment.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * Returns the row view at a position. It waits for the adapter, which a list gets only after
     * its data arrives, then idles so layout creates view holders. A position that is not laid out
     * yields a null holder and throws here.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String customer(String name) throws Exception {
        api.userRegistration(name, "9123456780", name + "@example.com", "pw");
        return api.userLogin(name + "@example.com", "pw", "").getString("customer_id");
    }

    /** The customer posts a job in the provider's category; the job's id. */
    private String postJob(String customerId, String title) throws Exception {
        // The description is the title plus ", kitchen". The detail screen shows that description
        // while list rows show only the title. The fixed date and time are what the row and
        // notification assertions expect.
        api.postAJobMethod(customerId, title, "1", "2", title + ", kitchen", "Main St", "Town", "State", "12345",
                "12.9", "77.6", "20-05-2030", "10:30");
        JSONArray jobs = api.customerPostedJobMethod(customerId).getJSONArray("postlist");
        // The new job is taken to be the last entry of the customer's postlist, which depends on
        // the server listing jobs in posting order.
        return jobs.getJSONObject(jobs.length() - 1).getString("jpid");
    }

    private String acceptedJob(String customerId, boolean completed) throws Exception {
        String job = postJob(customerId, "Fix sink");
        // Status "1" sent with the provider id marks the job accepted by that provider. Status "2"
        // sent by the customer is what puts it in Past Jobs (compare the two tests below).
        api.postedJobStatusMethod(spId, job, "1", "");
        if (completed) {
            api.postedJobStatusMethod(customerId, job, "2", "");
        }
        return job;
    }

    @Test
    public void opensOnPastJobsListingACompletedJobWhoseTapShowsTheServersDescription() throws Exception {
        acceptedJob(customer("Carol"), true);
        login("secret");
        // No menu item is picked, so this checks the fragment the home shows first.
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(fragment instanceof FragmentPastJobs);
        assertEquals("Past Jobs", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        View row = row((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), 0);
        assertEquals("Carol", text(row, R.id.tv_profile_name));
        assertEquals("Fix sink", text(row, R.id.tv_job_description));
        // The labels keep two spaces after the colon, so the text must match exactly.
        assertEquals("Date:  20-05-2030", text(row, R.id.tv_job_date));
        assertEquals("Time:  10:30", text(row, R.id.tv_job_date_time));

        row.performClick();
        // The row's click only starts JobDetailSPActivity. The test builds that screen itself from
        // the recorded Intent.
        Intent detail = shadowOf(home).getNextStartedActivity();
        JobDetailSPActivity activity = Robolectric.buildActivity(JobDetailSPActivity.class, detail).setup().get();
        // The detail screen loads from the server. The wait is on the full description "Fix sink,
        // kitchen", which only the server copy holds.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_job_description).equals("Fix sink, kitchen"));
        assertEquals("Fix sink", text(activity.getWindow().getDecorView(), R.id.tv_job_title));
        assertEquals("Bob", text(activity.getWindow().getDecorView(), R.id.tv_sp_name));
    }

    @Test
    public void pastJobsShowNoRecordForAJobNotYetCompleted() throws Exception {
        acceptedJob(customer("Carol"), false);
        login("secret");
        View view = home.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        // With no completed job, the fragment shows the no-record image and never sets an adapter
        // on the list.
        waitFor(() -> view.findViewById(R.id.iv_no_record_found).getVisibility() == View.VISIBLE);
        assertNull(((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void myRatingsListsACustomersRating() throws Exception {
        String carol = customer("Carol");
        api.cutomerRatingReviewMethod(carol, spId, acceptedJob(carol, true), "4.5", "Neat work");
        // The created value is read back from the server so the row's date text can be compared
        // exactly, without assuming a format.
        String created = api.spRatingReviewDetailMethod(spId).getJSONArray("rating_list").getJSONObject(0).getString("created");
        login("secret");
        View row = row((RecyclerView) open(R.id.action_ratings).getView().findViewById(R.id.recyclerView), 0);
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals("Carol", text(row, R.id.tv_name));
        assertEquals("Neat work", text(row, R.id.tv_detail));
        assertEquals(created, text(row, R.id.tv_date));

        ConnectivityManager connectivityManager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes reopening the ratings fragment take its offline path,
        // which shows a snackbar instead of loading.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        open(R.id.action_ratings);
        assertEquals("Please check your internet connection", snackbarText(home));
    }

    @Test
    public void notificationsListJobsPostedInTheCategoryAndATapMarksThatOneRead() throws Exception {
        String carol = customer("Carol");
        postJob(carol, "Fix sink");
        postJob(carol, "Fix tap");
        login("secret");
        open(R.id.action_notifications);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SPNotificationActivity activity = Robolectric.buildActivity(SPNotificationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Read after login, with the same order the screen uses: index 0 is the newer "Fix tap"
        // job and index 1 is "Fix sink".
        JSONArray sent = api.spNotificationMethod(spId).getJSONArray("notification_list");
        View newest = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("New job posted: Fix tap on 20-05-2030 at 10:30", text(newest, R.id.tv_notification));
        String created = sent.getJSONObject(0).getString("created");
        // The screen splits created at its first ten characters: those go to the date view, and
        // everything from index 11 on goes to the time view, skipping the separator at index 10.
        assertEquals(created.substring(0, 10), text(newest, R.id.tv_date));
        assertEquals(created.substring(11), text(newest, R.id.tv_time));

        // Row 1 is the older notification, so tapping it must mark sent[1] read and leave sent[0]
        // untouched.
        row(list, 1).performClick();
        String tapped = sent.getJSONObject(1).getString("id");
        // The read flag changes on the server after the tap's request completes, so it is polled
        // rather than read once.
        waitFor(() -> readStatus(tapped).equals("Y"));
        assertEquals("N", readStatus(sent.getJSONObject(0).getString("id")));
        // the read row's view, recycled for the unread one
        View read = row(list, 1);
        // Rebinding the holder that showed the read row to the unread item at position 0 checks
        // that binding sets the unread background again, instead of keeping the read look from the
        // recycled view.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(read), 0);
        assertEquals(activity.getColor(R.color.unreadNotificationBgColor), ((ColorDrawable) read.getBackground()).getColor());
    }

    /**
     * Looks up one notification's read_unread flag by a linear scan of the provider's list. It
     * returns null when no entry has that id.
     */
    private String readStatus(String notificationId) throws Exception {
        JSONArray list = api.spNotificationMethod(spId).getJSONArray("notification_list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(notificationId)) {
                return list.getJSONObject(i).getString("read_unread");
            }
        }
        return null;
    }

    @Test
    public void profileShowsStoredThenServerValuesAndSavesOnlyATenDigitPhone() throws Exception {
        login("secret");
        // The name and phone are changed on the server after login, so the profile first shows the
        // values stored at login and later the fetched ones.
        api.serviceProviderUpdateProfile(spId, "Bob Smith", "1112223333");
        View view = open(R.id.action_profile).getView();
        assertEquals("My Profile", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        // These first values match the registration in registerProvider, before the server reply
        // replaces the name and phone.
        assertEquals("Bob", text(view, R.id.tv_profile_name));
        assertEquals("9876543210", text(view, R.id.et_phone_number));
        assertEquals("bob@example.com", text(view, R.id.et_email_address));
        assertEquals("Bob Pipes", text(view, R.id.et_business_name));
        assertEquals("Plumbing", text(view, R.id.et_category_name));
        assertEquals("Leak Repair", text(view, R.id.et_sub_category_name));
        assertEquals("5", text(view, R.id.et_radius));
        waitFor(() -> text(view, R.id.tv_profile_name).equals("Bob Smith"));
        assertEquals("1112223333", text(view, R.id.et_phone_number));

        ((EditText) view.findViewById(R.id.et_phone_number)).setText("5556667777");
        view.findViewById(R.id.iv_save_profile).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // The save is confirmed against the server, not only through the toast.
        assertEquals("5556667777", api.serviceProviderGetProfile(spId).getString("sp_phone"));

        ((EditText) view.findViewById(R.id.et_phone_number)).setText("555666777");
        view.findViewById(R.id.iv_save_profile).performClick();
        // A nine-digit phone is rejected before any request: the progress bar never shows, and the
        // stored phone stays 5556667777.
        assertNotEquals(View.VISIBLE, view.findViewById(R.id.progressBar).getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals("5556667777", api.serviceProviderGetProfile(spId).getString("sp_phone"));
    }

    @Test
    public void profileChangesThePasswordAndTheNewOneLogsIn() throws Exception {
        login("secret");
        View view = open(R.id.action_profile).getView();
        // Tapping the row reveals the hidden change-password fields, which must be visible before
        // they are filled.
        view.findViewById(R.id.change_password_layout).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.change_password_detail_layout).getVisibility());
        ((EditText) view.findViewById(R.id.et_existing_password)).setText("wrong");
        ((EditText) view.findViewById(R.id.et_new_password)).setText("newpass");
        ((EditText) view.findViewById(R.id.et_re_password)).setText("newpass");
        view.findViewById(R.id.iv_submit).performClick();
        // A wrong current password is refused with a snackbar, and the new-password fields are
        // reused as they are for the retry.
        waitFor(() -> "Old password is wrong".equals(snackbarText(home)));

        ((EditText) view.findViewById(R.id.et_existing_password)).setText("secret");
        view.findViewById(R.id.iv_submit).performClick();
        waitFor(() -> "Your password has been changed".equals(snackbarText(home)));
        // Status 0 shows the old password no longer works. login("newpass") then passes only if a
        // home Intent is started.
        assertEquals(0, api.spLogin("bob@example.com", "secret", "").getInt("status"));
        login("newpass");
    }

    @Test
    public void messagesListEveryTypedMessageAndIgnoreAnEmptyOne() throws Exception {
        login("secret");
        View view = open(R.id.action_messages).getView();
        EditText input = view.findViewById(R.id.et_message);
        for (String message : new String[]{"Hello", "On my way", "Done"}) {
            input.setText(message);
            view.findViewById(R.id.iv_send).performClick();
        }
        // An empty send must not add a row, so the count stays at the three typed messages.
        input.setText("");
        view.findViewById(R.id.iv_send).performClick();
        RecyclerView list = view.findViewById(R.id.recyclerView_message);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first message is shown in the tv_o_user_message view and later ones in
        // tv_l_user_message. A holder for the wrong layout makes findViewById return null and
        // fails the test.
        assertEquals("Hello", text(row(list, 0), R.id.tv_o_user_message));
        assertEquals("On my way", text(row(list, 1), R.id.tv_l_user_message));
        assertEquals("Done", text(row(list, 2), R.id.tv_l_user_message));
    }

    @Test
    public void settingsKeepBothSwitchesAcrossANewFragment() throws Exception {
        login("secret");
        View view = open(R.id.action_settings).getView();
        // Both switches start off for a new provider. One click turns each on, and reopening
        // builds a new fragment that must read the saved state.
        view.findViewById(R.id.sw_new_jobs_alert).performClick();
        view.findViewById(R.id.sw_rating_alert).performClick();
        view = open(R.id.action_settings).getView();
        assertTrue(((Switch) view.findViewById(R.id.sw_new_jobs_alert)).isChecked());
        assertTrue(((Switch) view.findViewById(R.id.sw_rating_alert)).isChecked());

        // Turning only the rating alert off checks that the two switches are saved separately.
        view.findViewById(R.id.sw_rating_alert).performClick();
        view = open(R.id.action_settings).getView();
        assertTrue(((Switch) view.findViewById(R.id.sw_new_jobs_alert)).isChecked());
        assertFalse(((Switch) view.findViewById(R.id.sw_rating_alert)).isChecked());
    }

    @Test
    public void contactUsSendsSproAndReturnsHome() throws Exception {
        login("secret");
        // Recording starts before the form is sent, so the contact request is the first body
        // captured in forms.
        List<String> forms = recordForms();
        View view = open(R.id.action_contact_us).getView();
        ((EditText) view.findViewById(R.id.et_message)).setText("Please call me");
        view.findViewById(R.id.iv_submit_btn).performClick();
        // The home starts its next activity only after the send completes, so that Intent marks
        // the end of the request.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Form encoding turns the message's spaces into "+". On failure the assertion prints every
        // recorded body.
        assertTrue(forms.toString(), forms.get(0).contains("user_id=" + spId + "&conmessage=Please+call+me&service_type=spro"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceProviderHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Thank you, your message has been sent", ShadowToast.getTextOfLatestToast());
    }
}
