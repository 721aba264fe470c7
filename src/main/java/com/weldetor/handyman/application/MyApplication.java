/*
 * Stores the application Context in the static context field during onCreate, after the base class
 * has done its own setup, so code without a Context can reach it once the app has started.
 */
package com.weldetor.handyman.application;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends MultiDexApplication {
    public static Context context;
    private static Tracker sTracker; // Google analytics event & screen tracking object
    private static GoogleAnalytics sAnalytics; //Google analytics object for report

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
