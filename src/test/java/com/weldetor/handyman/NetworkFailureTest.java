/*
 * Drives two failure paths: the login screen with no active network, and the customer home with
 * the stub server stopped. Each screen must report or absorb the failure and stay usable.
 */
package com.weldetor.handyman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldetor.handyman.customer.CustomerHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkFailureTest extends ServerTestSupport {

    @Test
    public void offlineLoginAsksForTheNetworkAndSendsNothing() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("user_type", "customer")).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();

        // The refusal comes back in a Snackbar, and the progress bar stays invisible.
        assertEquals("Please check your internet connection", snackbarText(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void serverDownLeavesTheScreenUsable() throws Exception {
        // Stopping the stub that ServerTestSupport started makes the home screen's requests fail
        // to connect.
        server.stop(0);
        final CustomerHomeActivity activity = Robolectric.buildActivity(CustomerHomeActivity.class).setup().get();
        // The progress bar going invisible marks the end of the failed load.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);

        // No category list arrived, so the list keeps no adapter, and the activity is not closing.
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
