/*
 * On creation it fetches the top-level categories by passing "0" to a background task. The task
 * fills two parallel lists with names and ids and shows the names in a ListView. Tapping a row, or
 * most menu items, adds a fragment on top in R.id.frameLayout and pushes it on the back stack, so
 * Back pops back to the list. Notifications and the providers map open as separate activities.
 */
package com.weldetor.handyman.customer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.weldetor.handyman.MapsActivity;
import com.weldetor.handyman.R;
import com.weldetor.handyman.fragment_common.FragmentAboutUs;
import com.weldetor.handyman.fragment_common.FragmentContactUs;
import com.weldetor.handyman.fragments_user.FragmentPostedJob;
import com.weldetor.handyman.fragments_user.FragmentSelectedCategory;
import com.weldetor.handyman.fragments_user.UserProfileFragment;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer's home: the top-level categories, and R.id.frameLayout over them, where every
 * customer fragment is added.
 */
public class CustomerHomeActivity extends AppCompatActivity {

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Kept parallel to categoryIdList: both are appended in the same loop, so a row's position
     * indexes the same category in each.
     */
    private ArrayList<String> categoryNameList = new ArrayList<>();
    private ArrayList<String> categoryIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the tapped category's id, name and row position to
                // FragmentSelectedCategory through its arguments.
                FragmentSelectedCategory fragmentSelectedCategory = new FragmentSelectedCategory();
                Bundle bundle = new Bundle();
                bundle.putString("cat_id", categoryIdList.get(position));
                bundle.putString("cat_name", categoryNameList.get(position));
                bundle.putInt("cat_position", position);
                fragmentSelectedCategory.setArguments(bundle);
                openFragment(fragmentSelectedCategory);
            }
        });

        // Without a network the list stays empty and the message shows; nothing in this class
        // sends the request again later.
        if (NetworkStatusClass.isNetworkStatusAvialable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // The "0" is passed unchanged to getCategoryList in doInBackground.
            new CategoryService().execute("0");
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * add rather than replace keeps the category list underneath, and addToBackStack lets Back
     * remove the fragment again; opening several items stacks them.
     */
    private void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_posted_jobs) {
            openFragment(new FragmentPostedJob());
        } else if (id == R.id.action_my_profile) {
            openFragment(new UserProfileFragment());
        } else if (id == R.id.action_notifications) {
            startActivity(new Intent(this, CNotificationActivity.class));
        } else if (id == R.id.action_providers_map) {
            startActivity(new Intent(this, MapsActivity.class));
        } else if (id == R.id.action_contact_us) {
            openFragment(new FragmentContactUs());
        } else if (id == R.id.action_about_us) {
            openFragment(new FragmentAboutUs());
        } else {
            // Ids not matched above go to the superclass; every handled item returns true to mark
            // the event consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public class CategoryService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            return webServicesURL.getCategoryList(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            try {
                // Hidden first, so it clears even if reading the answer throws.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("CategoryResponse:", s.toString());
                if (s.getInt("status") == 1) {
                    JSONArray jsonArray = s.getJSONArray("category_data");
                    // Appends without clearing the lists; onCreate starts the task once per
                    // activity instance.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        categoryNameList.add(jsonArray.getJSONObject(i).getString("name"));
                        categoryIdList.add(jsonArray.getJSONObject(i).getString("id"));
                    }
                    // Each name fills R.id.textView inside selected_category_row_layout, and a
                    // clicked position indexes both lists.
                    listView.setAdapter(new ArrayAdapter<String>(CustomerHomeActivity.this, R.layout.selected_category_row_layout, R.id.textView, categoryNameList));
                } else {
                    // A status other than 1 shows the server's message and leaves the list empty.
                    Snackbar.make(findViewById(android.R.id.content), s.getString("message"), Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
