/*
 * Shows a full-screen splash with no title bar or action bar and reads the saved login from
 * private preferences. It then waits about four seconds on a background thread and opens the
 * customer home, the service provider home or the front screen. The two preference values are read
 * once on the main thread before the thread starts, so the thread routes on that snapshot.
 */
package com.weldetor.handyman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.weldetor.handyman.customer.CustomerHomeActivity;
import com.weldetor.handyman.service_provider.ServiceProviderHomeActivity;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled in onCreate. An absent key yields the empty default rather than null, so the thread's
     * isEmpty and contentEquals calls always have a string to work on.
     */
    private String user_id, user_type;
    private Tracker mTracker;
    SharedPreferences sharedPreferences;
    /**
     * Name of the private preference file that holds "user_id" and "user_type".
     */
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, so this has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        setContentView(R.layout.activity_main);

        try {

            sharedPreferences = getSharedPreferences(LOGIN_SHARED_PREFERENCE, MODE_PRIVATE);
            user_id = sharedPreferences.getString("user_id", "");
            user_type = sharedPreferences.getString("user_type", "");

            // Splash delay, then route to the home screen matching the stored login
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Forty sleeps of 100 ms each (i = 0, 100, … 3900) give a total delay of
                        // 4000 ms.
                        for (int i = 0; i < 4000; i += 100) {
                            sleep(100);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // This runs even when the sleep is interrupted, so the user is routed on
                        // unless the splash was left with back or replaced on rotation meanwhile.
                        // Any user_type other than "customer", including an empty one, opens the
                        // service provider home. finish() keeps the splash out of the back stack.
                        try {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (!user_id.isEmpty()) {
                                if (user_type.contentEquals("customer")) {
                                    startActivity(new Intent(MainActivity.this, CustomerHomeActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(MainActivity.this, ServiceProviderHomeActivity.class));
                                    finish();
                                }
                            } else {
                                startActivity(new Intent(MainActivity.this, FrontActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
