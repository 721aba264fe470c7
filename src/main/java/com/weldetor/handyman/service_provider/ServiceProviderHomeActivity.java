/*
 * Every fragment switch goes through showFragment, which replaces the container's content without
 * a back-stack entry. Back therefore leaves the activity rather than stepping through earlier
 * fragments. The toolbar gets a black title before it becomes the action bar, and the "Past Jobs"
 * title is set both at start and from the menu.
 */
package com.weldetor.handyman.service_provider;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.weldetor.handyman.R;
import com.weldetor.handyman.fragment_common.FragmentAboutUs;
import com.weldetor.handyman.fragment_common.FragmentContactUs;
import com.weldetor.handyman.fragments_service_provider.FragmentMessage;
import com.weldetor.handyman.fragments_service_provider.FragmentMyRatings;
import com.weldetor.handyman.fragments_service_provider.FragmentPastJobs;
import com.weldetor.handyman.fragments_service_provider.FragmentSettings;
import com.weldetor.handyman.fragments_service_provider.SPProfileFragment;

/**
 * Provider's home. Opens on the past jobs; the options menu swaps the provider fragments in
 * R.id.frameLayout and opens the notifications screen.
 */
public class ServiceProviderHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        setTitle("Past Jobs");
        // Only on a fresh start, so a fragment restored after recreation is not swapped for a new
        // past-jobs list.
        if (savedInstanceState == null) {
            showFragment(new FragmentPastJobs());
        }
    }

    public void showFragment(Fragment fragment) {
        // replace without addToBackStack removes the previous fragment for good.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sp_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; unmatched ids reach the superclass below.
        switch (item.getItemId()) {
            case R.id.action_profile:
                showFragment(new SPProfileFragment());
                return true;
            case R.id.action_past_jobs:
                // FragmentPastJobs sets no title itself.
                setTitle("Past Jobs");
                showFragment(new FragmentPastJobs());
                return true;
            case R.id.action_ratings:
                showFragment(new FragmentMyRatings());
                return true;
            case R.id.action_messages:
                showFragment(new FragmentMessage());
                return true;
            case R.id.action_settings:
                showFragment(new FragmentSettings());
                return true;
            case R.id.action_contact_us:
                showFragment(new FragmentContactUs());
                return true;
            case R.id.action_about_us:
                showFragment(new FragmentAboutUs());
                return true;
            case R.id.action_notifications:
                // Notifications open as their own activity, leaving the current fragment in place
                // underneath.
                startActivity(new Intent(ServiceProviderHomeActivity.this, SPNotificationActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
