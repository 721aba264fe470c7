/*
 * Runs the customer side of the app against the stub server. Every test registers Cara, stores her
 * login the way the login screen would, builds CustomerHomeActivity and moves through it by its
 * toolbar menu and lists. It checks both what the screens show and what the stub then holds, read
 * back through WebServicesURL. The helpers share that flow: home waits for the categories, menu
 * taps a toolbar item and returns the fragment on top, row waits for a bound list row, and detail
 * opens a posted job from the Posted Jobs list. Tests that depend on the time of day first shift
 * the default time zone with morning, and restoreTimeZone puts it back after each test.
 */
package com.weldetor.handyman.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.weldetor.handyman.MapsActivity;
import com.weldetor.handyman.R;
import com.weldetor.handyman.ServerTestSupport;
import com.weldetor.handyman.fragments_user.FragmentPostAJob;
import com.weldetor.handyman.fragments_user.FragmentPostedJob;
import com.weldetor.handyman.service_provider.ServiceProviderHomeActivity;
import com.weldetor.handyman.services.WebServicesURL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CustomerHomeActivityTest extends ServerTestSupport {

    @Test
    public void postsAJobFromASubCategoryAndListsIt() throws Exception {
        String customerId = logInCustomer();
        CustomerHomeActivity home = home();
        ListView categories = home.findViewById(R.id.listView);
        // The stub serves four categories, with Electrical at position 1.
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Electrical", categories.getAdapter().getItem(1));
        // Tapping a category puts its sub-category list on top; its row 1 is Lighting.
        shadowOf(categories).performItemClick(1);
        idle();
        View lighting = row(top(home).getView(), 1);
        assertEquals("Lighting", text(lighting, R.id.textView));
        // Tapping a sub-category opens the job form.
        lighting.performClick();
        idle();

        FragmentPostAJob postAJob = (FragmentPostAJob) top(home);
        View form = postAJob.getView();
        type(form, R.id.et_job_title, "Fix lights");
        type(form, R.id.et_job_description, "Replace two bulbs");
        type(form, R.id.et_state, "Maharashtra");
        type(form, R.id.et_zip_code, "411001");
        form.findViewById(R.id.et_address).performClick();
        // The picker's result goes to the home activity, which fills the fragment's address field
        // with the place's name and address on two lines.
        Intent picker = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("place", new Place("City Mall", "MG Road, Pune", new LatLng(18.52, 73.85))));
        assertEquals("City Mall\nMG Road, Pune", text(form, R.id.et_address));

        // A date three days from now, set through the date dialog's positive button.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        form.findViewById(R.id.et_job_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.et_job_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 must come back zero-padded as 09:05 in the posted row.
        timePicker.updateTime(9, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // date formats as dd-MM-yyyy, the form the date field must show.
        String date = date(day);
        assertEquals(date, text(form, R.id.et_job_date));

        // the city is still empty
        form.findViewById(R.id.btn_submit).performClick();
        // City is the only field left empty, so the form is refused with a Snackbar and no
        // progress shown.
        idle();
        assertEquals("Please fill all fields", snackbarText(home));
        assertEquals(View.INVISIBLE, form.findViewById(R.id.progressBar).getVisibility());

        type(form, R.id.et_city, "Pune");
        form.findViewById(R.id.btn_submit).performClick();
        // A successful post swaps the top fragment for the posted jobs list.
        waitFor(() -> top(home) instanceof FragmentPostedJob);
        assertEquals("Your job has been posted", ShadowToast.getTextOfLatestToast());
        View job = row(top(home).getView(), 0);
        assertEquals("Fix lights", text(job, R.id.tv_job_description));
        // Row labels carry two spaces after the colon.
        assertEquals("Date:  " + date, text(job, R.id.tv_job_date));
        assertEquals("Time:  09:05", text(job, R.id.tv_job_date_time));
        // The stub holds exactly one job for Cara, so the earlier refused submit stored nothing.
        assertEquals(1, api().customerPostedJobMethod(customerId).getJSONArray("postlist").length());

        job.performClick();
        Intent detailIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(JobDetailCustomerActivity.class.getName(), detailIntent.getComponent().getClassName());
        JobDetailCustomerActivity detail = Robolectric.buildActivity(JobDetailCustomerActivity.class, detailIntent).setup().get();
        // The detail screen loads the job by itself; a new job reads Job Requested.
        waitFor(() -> "Replace two bulbs".equals(text(detail, R.id.tv_job_description)));
        assertEquals("Job Requested", text(detail, R.id.tv_job_status));
    }

    @Test
    public void cancelsARequestedJobMoreThanTwoHoursAwayAndRatesTheProvider() throws Exception {
        // From 06:xx local time, 12:00 today is five to six hours away, 07:30 at most ninety
        // minutes away, and the first of next month far off. These become jobs 1, 2 and 3, at list
        // positions 0, 1 and 2.
        morning();
        String customerId = logInCustomer();
        String providerId = provider("pat@example.com", "18.52", "73.85");
        post(customerId, today(), "12:00");
        post(customerId, today(), "07:30");
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.add(Calendar.MONTH, 1);
        post(customerId, date(nextMonth), "12:00");
        // The provider's status 1 and then Cara's status 0 leave job 1 requested while still
        // naming the provider, as the next asserts show.
        api().postedJobStatusMethod(providerId, "1", "1", "");
        api().postedJobStatusMethod(customerId, "1", "0", "");
        JSONObject job = api().jobDetailMethod("1").getJSONArray("job_details").getJSONObject(0);
        assertEquals("0", job.getString("job_status"));
        assertEquals(providerId, job.getString("spid"));

        JobDetailCustomerActivity soon = detail(1);
        waitFor(() -> "Job Requested".equals(text(soon, R.id.tv_job_status)));
        // Job 2 is under two hours away, so it gets no cancel panel.
        assertEquals(View.GONE, soon.findViewById(R.id.bottomPanel).getVisibility());
        JobDetailCustomerActivity later = detail(2);
        // Job 3, next month, shows the panel.
        waitFor(() -> later.findViewById(R.id.bottomPanel).getVisibility() == View.VISIBLE);

        JobDetailCustomerActivity detail = detail(0);
        waitFor(() -> detail.findViewById(R.id.bottomPanel).getVisibility() == View.VISIBLE);
        assertEquals("C A N C E L", text(detail, R.id.tv_cancel_complete));
        // Cancelling sets the stub's status to 3 and opens the rating dialog.
        detail.findViewById(R.id.tv_cancel_complete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("3", jobStatus("1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.et_review)).setText("Quick and tidy");
        // Sending the rating closes the detail screen.
        dialog.findViewById(R.id.iv_ok).performClick();
        waitFor(detail::isFinishing);

        // Logged in as Pat, the provider home's ratings list shows Cara's four stars and review.
        store(providerId, "provider");
        ServiceProviderHomeActivity providerHome = Robolectric.buildActivity(ServiceProviderHomeActivity.class).setup().get();
        View rating = row(menu(providerHome, R.id.action_ratings).getView(), 0);
        assertEquals(4f, ((RatingBar) rating.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals("Cara", text(rating, R.id.tv_name));
        assertEquals("Quick and tidy", text(rating, R.id.tv_detail));
    }

    @Test
    public void completesAnAcceptedJobOnItsDayOrLater() throws Exception {
        // From 06:xx local time, today's 00:00 has passed, next year's has not, and yesterday's
        // 23:00 is a day gone; Pat accepts all three.
        morning();
        String customerId = logInCustomer();
        String providerId = provider("pat@example.com", "18.52", "73.85");
        post(customerId, today(), "00:00");
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        post(customerId, date(nextYear), "00:00");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        post(customerId, date(yesterday), "23:00");
        api().postedJobStatusMethod(providerId, "1", "1", "");
        api().postedJobStatusMethod(providerId, "2", "1", "");
        api().postedJobStatusMethod(providerId, "3", "1", "");

        // Yesterday's accepted job can be completed.
        JobDetailCustomerActivity overdue = detail(2);
        waitFor(() -> "Job Accepted".equals(text(overdue, R.id.tv_job_status)));
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.bottomPanel).getVisibility());
        assertEquals("C O M P L E T E", text(overdue, R.id.tv_cancel_complete));

        JobDetailCustomerActivity later = detail(1);
        waitFor(() -> "Job Accepted".equals(text(later, R.id.tv_job_status)));
        // An accepted job on a later day gets no panel.
        assertEquals(View.GONE, later.findViewById(R.id.bottomPanel).getVisibility());

        JobDetailCustomerActivity detail = detail(0);
        waitFor(() -> "Job Accepted".equals(text(detail, R.id.tv_job_status)));
        assertEquals("Pat", text(detail, R.id.tv_sp_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomPanel).getVisibility());
        assertEquals("C O M P L E T E", text(detail, R.id.tv_cancel_complete));
        detail.findViewById(R.id.tv_cancel_complete).performClick();
        // Completing sets the stub's status for job 1 to 2.
        waitFor(() -> "2".equals(jobStatus("1")));
    }

    @Test
    public void profileLoadsSavesTheAddressAndChangesThePassword() throws Exception {
        String customerId = logInCustomer();
        CustomerHomeActivity home = home();
        View profile = menu(home, R.id.action_my_profile).getView();
        // The profile fills in from the server, so the wait is on the email field.
        waitFor(() -> "cara@example.com".equals(text(profile, R.id.et_email_address)));
        assertEquals("Cara", text(profile, R.id.tv_profile_name));
        assertEquals("9876543210", text(profile, R.id.et_phone_number));

        type(profile, R.id.et_phone_number, "912345678");
        // Next with nine digits keeps the address details hidden and warns with a Toast.
        profile.findViewById(R.id.address_layout).performClick();
        profile.findViewById(R.id.tv_next_btn).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.address_detail_layout).getVisibility());
        assertEquals("Please enter 10 digits mobile number", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.et_phone_number, "9123456780");
        profile.findViewById(R.id.tv_next_btn).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.address_detail_layout).getVisibility());
        // a number changed after Next and taken over by the tab header is the one saved
        profile.findViewById(R.id.edit_layout).performClick();
        type(profile, R.id.et_phone_number, "9123456789");
        // Returns to the address tab before saving; the phone saved below is this last number.
        profile.findViewById(R.id.address_layout).performClick();
        type(profile, R.id.et_address_line, "12 Park Street");
        type(profile, R.id.et_city, "Pune");
        type(profile, R.id.et_pincode, "411001");
        type(profile, R.id.et_country, "India");
        profile.findViewById(R.id.iv_save_profile).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // The stub now holds the address, the pincode and the last phone typed.
        JSONObject saved = api().userGetProfile(customerId);
        assertEquals("12 Park Street", saved.getString("address"));
        assertEquals("411001", saved.getString("pincode"));
        assertEquals("9123456789", saved.getString("customer_phone"));

        profile.findViewById(R.id.change_password_layout).performClick();
        type(profile, R.id.et_existing_password, "wrong");
        type(profile, R.id.et_new_password, "newpass");
        type(profile, R.id.et_re_password, "newpass");
        // A wrong current password is refused by the server; with the right one the change goes
        // through and the new password logs in.
        profile.findViewById(R.id.iv_submit).performClick();
        waitFor(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        type(profile, R.id.et_existing_password, "secret");
        profile.findViewById(R.id.iv_submit).performClick();
        waitFor(() -> "Your password has been changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api().userLogin("cara@example.com", "newpass", "").getInt("status"));
    }

    @Test
    public void notificationsListTheJobsEventsAndATapMarksOneRead() throws Exception {
        String customerId = logInCustomer();
        String providerId = provider("pat@example.com", "18.52", "73.85");
        // Pat accepting (status 1) and then completing (status 2) job 1 each leave Cara a
        // notification.
        post(customerId, today(), "10:00");
        api().postedJobStatusMethod(providerId, "1", "1", "");
        api().postedJobStatusMethod(providerId, "1", "2", "");
        CustomerHomeActivity home = home();
        // Notifications open as their own activity, built here from the intent the home started.
        menu(home, R.id.action_notifications);
        CNotificationActivity notifications = Robolectric.buildActivity(CNotificationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // Newest first: the completion, then the acceptance.
        View newest = row(notifications.getWindow().getDecorView(), 0);
        assertEquals("Job Fix lights completed by Pat", text(newest, R.id.tv_notification));
        assertEquals("Job Fix lights accepted by Pat", text(row(notifications.getWindow().getDecorView(), 1), R.id.tv_notification));
        newest.performClick();
        // The tap marks only the tapped notification read on the server.
        waitFor(() -> "Y".equals(notification(customerId, 0).getString("read_unread")));
        assertEquals("N", notification(customerId, 1).getString("read_unread"));
        // the read row's view, recycled for the unread one
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        // Rebinding must reset the background to the unread color rather than keep the read row's.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(newest), 1);
        assertEquals(notifications.getColor(R.color.unreadNotificationBgColor), ((ColorDrawable) newest.getBackground()).getColor());
    }

    @Test
    public void contactUsSendsTheCustomersMessageAndReturnsHome() throws Exception {
        logInCustomer();
        CustomerHomeActivity home = home();
        View contact = menu(home, R.id.action_contact_us).getView();
        // Recording starts after the Contact Us screen has loaded, so only forms sent from here on
        // are kept.
        List<String> forms = recordForms();
        contact.findViewById(R.id.iv_submit_btn).performClick();
        idle();
        // An empty message is refused on the device; the single recorded form below shows it sent
        // nothing.
        assertEquals("Please enter your message", snackbarText(home));

        type(contact, R.id.et_message, "Hello");
        contact.findViewById(R.id.iv_submit_btn).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomerHomeActivity.class.getName(), next.getComponent().getClassName());
        // The home is restarted with only the clear-top flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertEquals(1, forms.size());
        // The form itself is the failure message, so a mismatch shows what was sent.
        assertTrue(forms.get(0), forms.get(0).contains("conmessage=Hello&service_type=cust"));
    }

    @Test
    public void aboutUsShowsTheAboutText() throws Exception {
        logInCustomer();
        CustomerHomeActivity home = home();
        WebView webView = menu(home, R.id.action_about_us).getView().findViewById(R.id.wv_about_us);
        // The WebView is fed the abour_us string as data, and the title changes to About Us.
        assertEquals(home.getString(R.string.abour_us), shadowOf(webView).getLastLoadData().data);
        assertEquals("About Us", home.getTitle());
    }

    @Test
    public void mapReadyBeforeTheListMarksEachLocatedProviderAndTheTwoFixedPoints() throws Exception {
        logInCustomer();
        provider("pat@example.com", "18.52", "73.85");
        provider("pam@example.com", "18.50", "73.80");
        // The third provider has empty coordinates.
        provider("pip@example.com", "", "");
        CustomerHomeActivity home = home();
        menu(home, R.id.action_providers_map);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());

        // the map's part: Google Play services is not here
        int[] markers = {0};
        // One handler serves every map interface. It counts addMarker calls and resets the count
        // on clear, so only markers from the latest drawing count. Where a call must return an
        // IObjectWrapper, it returns a wrapper of the method's name.
        InvocationHandler delegate = (proxy, method, args) -> {
            if (method.getName().equals("clear")) {
                markers[0] = 0;
            }
            if (method.getName().equals("addMarker")) {
                markers[0]++;
            }
            return method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(method.getName()) : null;
        };
        try {
            // The factories' static delegates are swapped for proxies and put back to null in
            // finally, so no later test builds on them.
            BitmapDescriptorFactory.zza(proxy(zzi.class, delegate));
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, delegate));
            ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, intent);
            // onMapReady runs before setup creates the activity, so the map is ready before the
            // provider list is fetched.
            maps.get().onMapReady(new GoogleMap(proxy(IGoogleMapDelegate.class, delegate)));
            maps.setup();
            // A log under SPListResponse: marks the list as handled.
            waitFor(() -> !ShadowLog.getLogsForTag("SPListResponse:").isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(BitmapDescriptorFactory.class, "zza", null);
            ReflectionHelpers.setStaticField(CameraUpdateFactory.class, "zza", null);
        }
        // Four markers: the two providers with coordinates plus the two fixed points; the provider
        // with empty coordinates gets none.
        assertEquals(4, markers[0]);
    }

    /**
     * Captured when JUnit creates the test instance, before morning can change the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves to a time zone where it is now 06:xx, so job times today can lie before or after now. */
    private static void morning() {
        // The offset makes local time 06:xx. At 14:xx UTC it is -8, giving GMT-08:00. At 20:xx it
        // is -14, below -12, so +10 is used, and GMT+10:00 is 06:xx the next day.
        int offset = 6 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset < -12 ? offset + 24 : offset)));
    }

    /**
     * A new client for each call to the stub.
     */
    private static WebServicesURL api() {
        return new WebServicesURL();
    }

    /** Registers Cara and stores her login as LoginActivity does. */
    private static String logInCustomer() throws Exception {
        // Registers through the stub and stores the id its login returns.
        api().userRegistration("Cara", "9876543210", "cara@example.com", "secret");
        return store(api().userLogin("cara@example.com", "secret", "").getString("customer_id"), "customer");
    }

    /**
     * commit writes synchronously, so an activity built next reads this login.
     */
    private static String store(String id, String type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginSharedPreference", Context.MODE_PRIVATE)
                .edit().putString("user_id", id).putString("user_type", type).commit();
        return id;
    }

    /** An electrician, Pat, with the given location. */
    private static String provider(String email, String latitude, String longitude) throws Exception {
        // Every provider is named Pat and gets the same "4" and "6" values that post uses for its
        // jobs.
        api().serviceProviderRegistration("Pat", "Pat Electric", email, "secret", "9876543210", "411001", "4", "6", "1", "Camp", latitude, longitude);
        return api().spLogin(email, "secret", "").getString("sp_id");
    }

    private static void post(String customerId, String date, String time) {
        // Jobs differ only in date and time; all are titled Fix lights.
        api().postAJobMethod(customerId, "Fix lights", "4", "6", "Replace two bulbs", "MG Road", "Pune", "Maharashtra", "411001", "18.52", "73.85", date, time);
    }

    private static String today() {
        return date(Calendar.getInstance());
    }

    private static String date(Calendar day) {
        // Day-month-year with a US locale, the shape the job screens show.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    private static String jobStatus(String jobId) throws Exception {
        // Reads the status of the first entry the stub returns for the job.
        return api().jobDetailMethod(jobId).getJSONArray("job_details").getJSONObject(0).getString("job_status");
    }

    private static JSONObject notification(String customerId, int position) throws Exception {
        // Positions follow the stub's order, newest first in these tests.
        JSONArray list = api().userNotificationMethod(customerId).getJSONArray("notification_list");
        return list.getJSONObject(position);
    }

    private static CustomerHomeActivity home() throws Exception {
        CustomerHomeActivity home = Robolectric.buildActivity(CustomerHomeActivity.class).setup().get();
        ListView categories = home.findViewById(R.id.listView);
        // A set adapter means the categories request has finished.
        waitFor(() -> categories.getAdapter() != null);
        return home;
    }

    /** Taps the item in the home's options menu, then gives the fragment on top of R.id.frameLayout. */
    private static Fragment menu(AppCompatActivity home, int item) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Fails the test if the toolbar menu does not handle the item; idling then lets the
        // fragment change take effect.
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        idle();
        return top(home);
    }

    private static Fragment top(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Opens the customer's posted job at the position through the Posted Jobs list. */
    private static JobDetailCustomerActivity detail(int position) throws Exception {
        // Each call builds a new home, opens Posted Jobs and taps the row, then builds the detail
        // from the intent that tap started.
        CustomerHomeActivity home = home();
        row(menu(home, R.id.action_posted_jobs).getView(), position).performClick();
        return Robolectric.buildActivity(JobDetailCustomerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static View row(View parent, int position) throws Exception {
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        // Waits until the list has bound a row at that position, which needs its data to have
        // arrived.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity or a View; any other object fails the cast.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // A proxy implementing only the given interface, with every call going to the handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
