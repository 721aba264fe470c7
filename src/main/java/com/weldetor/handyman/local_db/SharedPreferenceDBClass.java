/*
 * Names a shared-preferences file; SPNotificationActivity opens the same name.
 */
package com.weldetor.handyman.local_db;

import android.content.SharedPreferences;

public class SharedPreferenceDBClass {

    SharedPreferences sharedPreferences;
    public static  String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";

}
