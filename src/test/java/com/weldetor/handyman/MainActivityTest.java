/*
 * Checks that starting the app from its launcher intent with no stored login ends on FrontActivity
 * exactly once. It does so with one MainActivity finished right after setup and a second one
 * recreated as on rotation.
 */
package com.weldetor.handyman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherWithoutLoginLandsOnFrontActivityOnceThoughOneSplashIsLeftAndOneRotated() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This instance is finished straight after setup, so it must not add a start of its own.
        Robolectric.buildActivity(MainActivity.class, launch).setup().get().finish();
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class, launch).setup();
        rotated.recreate();
        // Sleeps in real time, then idles the main looper so delayed work posted by the activities
        // gets to run.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(rotated.get()).getNextStartedActivity();
        System.out.println("MainActivity landed on " + next.getComponent().getClassName());
        assertEquals(FrontActivity.class.getName(), next.getComponent().getClassName());
        // A second pending start would mean FrontActivity was opened twice.
        assertNull(shadowOf(rotated.get()).getNextStartedActivity());
    }
}
