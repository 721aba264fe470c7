/*
 * Starts an AsyncTask and keeps its result in the static jsonObj, assigned on the main thread in
 * onPostExecute. loadDataMethod launches a new task and returns the current value of that shared
 * field.
 */
package com.weldetor.handyman.services;

import android.os.AsyncTask;

import org.json.JSONObject;

public class LoadClass {
    public static JSONObject jsonObj;
    public static JSONObject loadDataMethod() {
        new LoadDataClass().execute();
        return jsonObj;
    }

    public static class LoadDataClass extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            return null;


        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            jsonObj = jsonObject;
        }
    }


}
