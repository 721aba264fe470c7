/*
 * Walks a service provider through sign-up against the stub server: the login screen, the spinners
 * the server fills, the form's checks in the order they fire, the place picker and the back link.
 * A successful sign-up then returns to login. The stored record is read back from the stub, and
 * logging in with the new account must reach the provider home, store the picked category,
 * sub-category and radius, and route the next start there too.
 */
package com.weldetor.handyman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.weldetor.handyman.service_provider.ServiceProviderHomeActivity;
import com.weldetor.handyman.service_provider.SignupProviderActivity;
import com.weldetor.handyman.services.WebServicesURL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class SignupProviderActivityTest extends ServerTestSupport {

    @Test
    public void providerSignsUpFromLoginThenLogsInToHomeAndIsRoutedThereNextStart() throws Exception {
        // Reached with the provider button, so the sign-up link must be visible.
        LoginActivity login = LoginActivityTest.loginFromFront(R.id.btn_provider);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_signup).getVisibility());
        login.findViewById(R.id.tv_signup).performClick();
        // getNextStartedActivity removes the intent it returns, so later reads only see newer
        // starts.
        Intent signupIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupProviderActivity.class.getName(), signupIntent.getComponent().getClassName());
        SignupProviderActivity signup = Robolectric.buildActivity(SignupProviderActivity.class, signupIntent).setup().get();

        Spinner category = signup.findViewById(R.id.spinnerCategory);
        Spinner subCategory = signup.findViewById(R.id.spinnerSubCategory);
        Spinner radius = signup.findViewById(R.id.spinnerRadius);
        // The spinners get adapters only once the server's lists have arrived.
        waitFor(() -> category.getAdapter() != null && radius.getAdapter() != null);
        assertEquals("Plumbing", category.getAdapter().getItem(1));
        assertEquals(5, category.getAdapter().getCount());
        assertEquals("10", radius.getAdapter().getItem(2));
        category.setSelection(1);
        // Picking Plumbing loads its own sub-categories, so the wait is for an entry of that list.
        waitFor(() -> subCategory.getAdapter() != null && "Drain Cleaning".equals(subCategory.getAdapter().getItem(2)));
        subCategory.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        category.setSelection(2);
        // Switching to position 2, Electrical, must replace the list; the wait ends when Lighting
        // shows at position 2.
        waitFor(() -> "Lighting".equals(subCategory.getAdapter().getItem(2)));
        // Position 2 of the radius list is "10", which the login later stores as sp_radius_in_km.
        radius.setSelection(2);

        type(signup, R.id.et_full_name, "Bob");
        type(signup, R.id.et_business_name, "Bob Fixes");
        type(signup, R.id.et_email, "bob@example.com");
        type(signup, R.id.et_password, "secret");
        type(signup, R.id.et_zip_code, "12345");
        type(signup, R.id.et_phone, "987654321");
        // the sub-category picked under Plumbing is not kept for Electrical
        LoginActivityTest.click(signup, R.id.btn_signup);
        // The sub-category check fires before the phone check, since the nine-digit phone is
        // already in the form.
        assertEquals("Please select sub-category", snackbarText(signup));
        // Painting has no sub-categories to pick
        category.setSelection(4);
        // Robolectric's spinner reports the selection twice: both requests end first
        waitFor(() -> signup.findViewById(R.id.spinnerSubCategoryLayout).getVisibility() == View.GONE
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // With no sub-category needed, the nine-digit phone is the first field rejected.
        LoginActivityTest.click(signup, R.id.btn_signup);
        assertEquals("Please enter 10 digit mobile number", snackbarText(signup));
        category.setSelection(2);
        waitFor(() -> signup.findViewById(R.id.spinnerSubCategoryLayout).getVisibility() == View.VISIBLE);
        // Position 2 of Electrical's list is Lighting, the sub-category that ends up stored.
        subCategory.setSelection(2);
        LoginActivityTest.click(signup, R.id.btn_signup);
        assertEquals("Please enter 10 digit mobile number", snackbarText(signup));
        type(signup, R.id.et_phone, "9876543210");
        // With ten digits the phone passes, and "bob@example" is the next value rejected.
        type(signup, R.id.et_email, "bob@example");
        LoginActivityTest.click(signup, R.id.btn_signup);
        assertEquals("Please enter valid email address", snackbarText(signup));
        type(signup, R.id.et_email, "bob@example.com");

        // The landmark field opens the picker for a result; the returned Place is shown as its
        // name, a line break and its address.
        signup.findViewById(R.id.et_landmark_address).performClick();
        Intent picker = shadowOf(signup).getNextStartedActivityForResult().intent;
        shadowOf(signup).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("place", new Place("Town Hall", "1 Main St", new LatLng(12.5, 77.25))));
        assertEquals("Town Hall\n1 Main St", ((EditText) signup.findViewById(R.id.et_landmark_address)).getText().toString());

        // The back link starts login as a provider; reading it here clears it from the queue
        // before the sign-up's own start.
        signup.findViewById(R.id.tv_back_to_login).performClick();
        assertEquals("provider", shadowOf(signup).getNextStartedActivity().getStringExtra("user_type"));

        signup.findViewById(R.id.btn_signup).performClick();
        // A successful sign-up closes the form and starts login again with the provider type.
        waitFor(signup::isFinishing);
        Intent back = shadowOf(signup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("provider", back.getStringExtra("user_type"));
        // Read straight from the stub: the first listed provider carries the picked place's exact
        // coordinates, hence the zero delta.
        JSONObject listed = new WebServicesURL().getServiceProvidersMethod().getJSONArray("category_data").getJSONObject(0);
        assertEquals(12.5, listed.getDouble("sp_latitude"), 0);
        assertEquals(77.25, listed.getDouble("sp_longitude"), 0);

        // Reuses the intent that sign-up started, so this login screen is in provider mode.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        LoginActivityTest.logIn(again, "bob@example.com", "secret");
        assertEquals(ServiceProviderHomeActivity.class.getName(), LoginActivityTest.started(again));
        // The stored id is the one the stub gave the new provider.
        assertEquals(listed.getString("sp_id"), LoginActivityTest.login().getString("user_id", null));
        assertEquals("provider", LoginActivityTest.login().getString("user_type", null));
        assertEquals("Electrical", LoginActivityTest.login().getString("sp_category_name", null));
        assertEquals("Lighting", LoginActivityTest.login().getString("sp_sub_category_name", null));
        assertEquals("10", LoginActivityTest.login().getString("sp_radius_in_km", null));
        // The stored login must also send the next app start to the provider home.
        assertEquals(ServiceProviderHomeActivity.class.getName(), LoginActivityTest.nextStartRoutesTo());
    }

    /**
     * setText replaces the field's whole text, so each call sets the value rather than adding to
     * it.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
