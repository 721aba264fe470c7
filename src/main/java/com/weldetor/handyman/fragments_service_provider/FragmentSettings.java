/*
 * Shows two notification switches and saves each one's state to the login preferences as the
 * string "true" or "false", under new_job_alert and rating_alert. initView restores both switches
 * from those keys, treating a missing key as off. It then attaches listeners that write each
 * change as soon as a switch is toggled.
 */
package com.weldetor.handyman.fragments_service_provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.weldetor.handyman.R;

public class FragmentSettings extends Fragment {
    private Switch swtNewJobAlert, swtRatingAlert;
    SharedPreferences sharedPreferences;
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("My Settings");
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        swtNewJobAlert = (Switch) view.findViewById(R.id.sw_new_jobs_alert);
        swtRatingAlert = (Switch) view.findViewById(R.id.sw_rating_alert);
        sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        // The values are stored as strings, not booleans, so reads and writes both use getString
        // and putString with these literal values.
        String newJAlert = sharedPreferences.getString("new_job_alert", "false");
        String ratingAlert = sharedPreferences.getString("rating_alert", "false");

        if (newJAlert.equalsIgnoreCase("true")) {
            swtNewJobAlert.setChecked(true);
        } else {
            swtNewJobAlert.setChecked(false);
        }

        if (ratingAlert.equalsIgnoreCase("true")) {
            swtRatingAlert.setChecked(true);
        } else {
            swtRatingAlert.setChecked(false);
        }


        // The listeners are attached only after the initial setChecked calls, so restoring the
        // saved state does not trigger a write.
        swtNewJobAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (b) {
                    editor.putString("new_job_alert", "true");
                } else {
                    editor.putString("new_job_alert", "false");
                }
                // commit writes synchronously on the main thread and returns whether it succeeded;
                // that result is not checked here.
                editor.commit();
            }
        });

        swtRatingAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (b) {
                    editor.putString("rating_alert", "true");
                } else {
                    editor.putString("rating_alert", "false");
                }
                // This commit behaves the same way as the one for the new-job switch: it is
                // synchronous and its result is not checked.
                editor.commit();
            }
        });
    }
}
