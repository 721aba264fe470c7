/*
 * Shows a service provider's profile, first from values cached in the "loginSharedPreference"
 * preferences and then refreshed from the web service by GetProfileService, which also rewrites
 * that cache. Two tabs switch between an edit-details panel and a change-password panel. The save
 * and submit buttons start UpdateProfileService and ChangePasswordService. Each of the three
 * AsyncTasks is started with the progress bar made visible and hides it in onPostExecute on the
 * main thread. The String fields hold the current profile values: they are seeded from the cache,
 * replaced by the fetch result and overwritten from the form when the user saves.
 */
package com.weldetor.handyman.fragments_service_provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

public class SPProfileFragment extends Fragment {
    /**
     * Assigned in onCreateView and written by GetProfileService.onPostExecute, so the fetch must
     * be started after this is set, as it is at the end of onCreateView.
     */
    SharedPreferences sharedPreferences;

    /**
     * Current profile values; Name is never edited here because profile_name is a TextView, so
     * save sends the last fetched or cached name.
     */
    private String user_id, user_type, Name, Email, Phone;
    private String Business_Name, Pincode, Category_Name, Sub_Category_Name, Radius;
    private String user_g_profile_image_url, user_social_id, user_login_type;

    private TextView profile_name, profile_city_country;
    private EditText email, phone, pincode;
    private EditText et_business_name, et_category, et_sub_category, et_radius;
    private EditText old_password, new_password, c_new_password;

    private ImageView profileImage;
    private ProgressBar progressBar;
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";

    public SPProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile_sp, container, false);
        // One try covers all setup, so an exception part way leaves later views unfilled or
        // listeners unset, but the inflated view is still returned.
        try {
            getActivity().setTitle("My Profile");
            sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
            // Missing keys default to an empty string, so a fresh install shows blank fields and
            // sends an empty user_id to the services.
            user_id = sharedPreferences.getString("user_id", "");
            user_social_id = sharedPreferences.getString("user_social_id", "");
            user_type = sharedPreferences.getString("user_type", "");
            user_login_type = sharedPreferences.getString("user_login_type", "");
            user_g_profile_image_url = sharedPreferences.getString("user_g_profile_image_url", "");

            // Cached copies from an earlier fetch; they fill the form at once while the network
            // call runs.
            Name = sharedPreferences.getString("sp_name", "");
            Email = sharedPreferences.getString("sp_email", "");
            Phone = sharedPreferences.getString("sp_phone", "");
            Business_Name = sharedPreferences.getString("sp_business_name", "");
            Pincode = sharedPreferences.getString("sp_zipcode", "");
            Category_Name = sharedPreferences.getString("sp_category_name", "");
            Sub_Category_Name = sharedPreferences.getString("sp_sub_category_name", "");
            Radius = sharedPreferences.getString("sp_radius_in_km", "");

            progressBar = view.findViewById(R.id.progressBar);
            profileImage = view.findViewById(R.id.iv_profile);
            profile_name = view.findViewById(R.id.tv_profile_name);

            email = view.findViewById(R.id.et_email_address);
            phone = view.findViewById(R.id.et_phone_number);
            pincode = view.findViewById(R.id.et_pincode);

            et_business_name = view.findViewById(R.id.et_business_name);
            et_category = view.findViewById(R.id.et_category_name);
            et_sub_category = view.findViewById(R.id.et_sub_category_name);
            et_radius = view.findViewById(R.id.et_radius);

            old_password = view.findViewById(R.id.et_existing_password);
            new_password = view.findViewById(R.id.et_new_password);
            c_new_password = view.findViewById(R.id.et_re_password);

            // Declared final so the anonymous click listeners below can capture them.
            final View editLine = view.findViewById(R.id.edit_line_view);
            final View changePasswordLine = view.findViewById(R.id.change_password_line_view);
            final ScrollView editDetailLayout = view.findViewById(R.id.edit_detail_layout);
            final ScrollView passwordDetailLayout = view.findViewById(R.id.change_password_detail_layout);

            profile_name.setText(Name);
            email.setText(Email);
            phone.setText(Phone);
            pincode.setText(Pincode);
            et_business_name.setText(Business_Name);
            et_category.setText(Category_Name);
            et_sub_category.setText(Sub_Category_Name);
            et_radius.setText(Radius);

            // Edit tab: shows the details panel and its underline, hides the password panel and
            // its underline; the listener at 109 is the exact mirror.
            view.findViewById(R.id.edit_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editLine.setVisibility(View.VISIBLE);
                    changePasswordLine.setVisibility(View.GONE);
                    editDetailLayout.setVisibility(View.VISIBLE);
                    passwordDetailLayout.setVisibility(View.GONE);
                }
            });

            view.findViewById(R.id.change_password_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editLine.setVisibility(View.GONE);
                    changePasswordLine.setVisibility(View.VISIBLE);
                    editDetailLayout.setVisibility(View.GONE);
                    passwordDetailLayout.setVisibility(View.VISIBLE);
                }
            });

            view.findViewById(R.id.iv_save_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Form values replace the fields before validation, so they persist in
                        // memory even if the phone check fails.
                        Email = email.getText().toString();
                        Phone = phone.getText().toString();
                        Pincode = pincode.getText().toString();
                        Business_Name = et_business_name.getText().toString();
                        Category_Name = et_category.getText().toString();
                        Sub_Category_Name = et_sub_category.getText().toString();
                        Radius = et_radius.getText().toString();

                        // Save proceeds only when the trimmed phone has exactly 10 characters,
                        // e.g. " 9876543210 " passes and "12345" does not; a failing value does
                        // nothing and shows no message, and the untrimmed Phone is what is sent.
                        if (!Phone.isEmpty() && Phone.toString().trim().length() == 10) {
                            progressBar.setVisibility(View.VISIBLE);
                            UpdateProfileService service = new UpdateProfileService();
                            // doInBackground reads only strings[0], strings[1] and strings[2], so
                            // user_id, Name and Phone must stay the first three arguments in this
                            // order.
                            service.execute(user_id, Name, Phone, Pincode, Business_Name, Category_Name, Sub_Category_Name, Radius);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            view.findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The three password values are sent as typed with no local comparison;
                        // the server's response message is shown whatever the outcome.
                        String oldPassword = old_password.getText().toString();
                        String newPassword = new_password.getText().toString();
                        String cNewPassword = c_new_password.getText().toString();

                        progressBar.setVisibility(View.VISIBLE);

                        ChangePasswordService service = new ChangePasswordService();
                        service.execute(user_id, oldPassword, newPassword, cNewPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The initial fetch runs after all listeners are wired, so the cached values stay on
            // screen until onPostExecute replaces them.
            progressBar.setVisibility(View.VISIBLE);
            GetProfileService service = new GetProfileService();
            service.execute(user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Fetches the profile for a user_id on a background thread; onPostExecute then updates the
     * fields, the preference cache and the views together.
     */
    public class GetProfileService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            WebServicesURL service = new WebServicesURL();
            return service.serviceProviderGetProfile(strings[0]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // Hidden before any parsing so the spinner clears even when the response is null
                // or malformed and an exception is caught below.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("GetProfileResp:", jsonObject.toString());
                // A status of 1 means success; any other value shows the server's message and
                // leaves the fields, cache and views unchanged.
                if (jsonObject.getInt("status") == 1) {
                    // getString throws if a key is absent; the exception is caught at the end,
                    // leaving fields assigned so far changed but the cache and views not updated.
                    Name = jsonObject.getString("sp_name");
                    Email = jsonObject.getString("sp_email");
                    Phone = jsonObject.getString("sp_phone");
                    Business_Name = jsonObject.getString("sp_business_name");
                    Pincode = jsonObject.getString("sp_zipcode");
                    Category_Name = jsonObject.getString("sp_category_name");
                    Sub_Category_Name = jsonObject.getString("sp_sub_category_name");
                    Radius = jsonObject.getString("sp_radius_in_km");

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sp_name", Name);
                    editor.putString("sp_email", Email);
                    editor.putString("sp_phone", Phone);
                    editor.putString("sp_business_name", Business_Name);
                    editor.putString("sp_zipcode", Pincode);
                    editor.putString("sp_category_name", Category_Name);
                    editor.putString("sp_sub_category_name", Sub_Category_Name);
                    editor.putString("sp_radius_in_km", Radius);
                    // commit writes synchronously on the main thread, so the cache is on disk
                    // before the views change and the next onCreateView reads these values.
                    editor.commit();

                    profile_name.setText(Name);
                    email.setText(Email);
                    phone.setText(Phone);
                    pincode.setText(Pincode);
                    et_business_name.setText(Business_Name);
                    et_category.setText(Category_Name);
                    et_sub_category.setText(Sub_Category_Name);
                    et_radius.setText(Radius);
                } else {
                    Snackbar.make(getView(), jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the edited profile and reports the server's message as a Toast; the form is not
     * reloaded afterwards.
     */
    public class UpdateProfileService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            WebServicesURL service = new WebServicesURL();
            // Positions 0, 1 and 2 are user_id, Name and Phone as passed by the save listener.
            return service.serviceProviderUpdateProfile(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("UpdatedProfileResp:", jsonObject.toString());
                // Both outcomes show the server's message; only the Toast length differs, short on
                // success and long on failure.
                if (jsonObject.getInt("status") == 1) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes user_id, old password, new password and confirmation in that order and forwards all
     * four to the web call.
     */
    public class ChangePasswordService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            WebServicesURL service = new WebServicesURL();
            return service.serviceProviderChangePassword(strings[0], strings[1], strings[2], strings[3]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("PasswordChangeRes:", jsonObject.toString());
                if (jsonObject.getInt("status") == 1) {
                    onDetach();
                    onAttach(getActivity());
                    // Fields are cleared only on success, so after a failed attempt the entries
                    // stay for the user to correct.
                    old_password.setText("");
                    new_password.setText("");
                    c_new_password.setText("");
                }
                // Runs for both outcomes, so the user always sees the server's message once the
                // response parses.
                Snackbar.make(getView(), jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
