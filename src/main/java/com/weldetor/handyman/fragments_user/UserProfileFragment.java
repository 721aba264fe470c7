/*
 * Shows and edits the signed-in user's profile in three switchable panels: contact details,
 * address and password change. onCreateView reads the stored login values, binds the views, wires
 * the tab and button listeners, then starts GetProfileService. That task's result fills the edit
 * boxes and the cached Name, Email, Phone, Address, City, Pincode and Country fields. The save and
 * submit buttons start UpdateProfileService and ChangePasswordService, which make the web call off
 * the main thread and then, back on it, hide the progress bar and toast the server's message. The
 * cached fields and the progress bar are shared state between the listeners and these tasks.
 */
package com.weldetor.handyman.fragments_user;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.weldetor.handyman.R;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

public class UserProfileFragment extends Fragment {

    SharedPreferences sharedPreferences;
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";

    /**
     * Session values are copied from preferences each time the view is created; a missing key
     * yields "", so the checks below never see null and user_id may be sent as "".
     */
    private String user_id,user_type,user_login_type,user_social_id,user_g_profile_image_url;

    private EditText email,phone,address,city,pincode,country,old_password,new_password,c_new_password;
    /**
     * Cached profile values shared by the click listeners and GetProfileService; each stays null
     * until the profile load or a click assigns it.
     */
    private String Name,Email,Phone,Address,City,Pincode,Country;

    private TextView profile_name,profile_city_country;

    private ImageView profileImage;
    private ProgressBar progressBar;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; this one
     * takes its state from preferences, not arguments.
     */
    public UserProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Everything after inflation sits in one try block, so a failure part way through is only
     * printed, and the view is still returned with whatever listeners were attached before it.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_profile, container, false);
        try {

        getActivity().setTitle("My Profile");

        sharedPreferences =getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
         user_id = sharedPreferences.getString("user_id", "");
         user_social_id = sharedPreferences.getString("user_social_id", "");
         user_type = sharedPreferences.getString("user_type", "");
        user_login_type = sharedPreferences.getString("user_login_type", "");
        user_g_profile_image_url = sharedPreferences.getString("user_g_profile_image_url", "");

            profileImage = (ImageView) view.findViewById(R.id.iv_profile);

            LinearLayout tab_linear_layout = (LinearLayout) view.findViewById(R.id.tab_linear_layout);

            // For login types "fb" and "gl" the password tab is hidden and the tab row's weight
            // sum drops from 3 to 2; any other value, including "", keeps all three tabs.
            if (user_login_type.contentEquals("fb")) {
                String facebook_profile_image_url = "https://graph.facebook.com/" + user_social_id + "/picture?type=large";
                tab_linear_layout.setWeightSum(2.0f);
                view.findViewById(R.id.change_password_layout).setVisibility(View.GONE);
            } else if (user_login_type.contentEquals("gl")) {
                tab_linear_layout.setWeightSum(2.0f);
                view.findViewById(R.id.change_password_layout).setVisibility(View.GONE);
            } else {
                tab_linear_layout.setWeightSum(3.0f);
                view.findViewById(R.id.change_password_layout).setVisibility(View.VISIBLE);
            }


            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            profile_name = (TextView) view.findViewById(R.id.tv_profile_name);
            profile_city_country = (TextView) view.findViewById(R.id.tv_profile_city_country);
            email = (EditText) view.findViewById(R.id.et_email_address);
            phone = (EditText) view.findViewById(R.id.et_phone_number);
            address = (EditText) view.findViewById(R.id.et_address_line);
            city = (EditText) view.findViewById(R.id.et_city);
            pincode= (EditText) view.findViewById(R.id.et_pincode);
            country= (EditText) view.findViewById(R.id.et_country);

            old_password= (EditText) view.findViewById(R.id.et_existing_password);
            new_password= (EditText) view.findViewById(R.id.et_new_password);
            c_new_password= (EditText) view.findViewById(R.id.et_re_password);

            // The three underline views and three scroll panels make up the tabs; each handler
            // below shows exactly one line and its matching panel and hides the other two, keeping
            // them in step.
            final View editline = view.findViewById(R.id.edit_line_view);
            final View changepasswordline = view.findViewById(R.id.change_password_line_view);
            final View addressline = view.findViewById(R.id.address_line_view);

            final ScrollView editdetail = (ScrollView) view.findViewById(R.id.edit_detail_layout);
            final ScrollView passworddetail = (ScrollView) view.findViewById(R.id.change_password_detail_layout);
            final ScrollView addressdetail = (ScrollView) view.findViewById(R.id.address_detail_layout);

            View.OnClickListener editClicks = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editline.setVisibility(View.VISIBLE);
                    changepasswordline.setVisibility(View.GONE);
                    addressline.setVisibility(View.GONE);

                    editdetail.setVisibility(View.VISIBLE);
                    passworddetail.setVisibility(View.GONE);
                    addressdetail.setVisibility(View.GONE);
                }
            };

            view.findViewById(R.id.edit_layout).setOnClickListener(editClicks);

            // Tapping the address tab switches only when the phone box holds exactly 10
            // characters; otherwise the tap does nothing and shows no message, unlike the next
            // button.
            view.findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Length is counted on the raw text, so " 987654321" (a space then nine
                    // digits) passes here but fails the trimmed check on the next button.
                    if (!phone.getText().toString().isEmpty() && phone.getText().toString().length() == 10) {
                        editline.setVisibility(View.GONE);
                        changepasswordline.setVisibility(View.GONE);
                        addressline.setVisibility(View.VISIBLE);

                        editdetail.setVisibility(View.GONE);
                        passworddetail.setVisibility(View.GONE);
                        addressdetail.setVisibility(View.VISIBLE);
                    }
                }
            });

            view.findViewById(R.id.change_password_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editline.setVisibility(View.GONE);
                    changepasswordline.setVisibility(View.VISIBLE);
                    addressline.setVisibility(View.GONE);

                    editdetail.setVisibility(View.GONE);
                    passworddetail.setVisibility(View.VISIBLE);
                    addressdetail.setVisibility(View.GONE);
                }
            });

            // Next moves from the details panel to the address panel under the same 10-character
            // phone rule and toasts a prompt when that rule fails.
            view.findViewById(R.id.tv_next_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Email is stored only here. Save reads Phone again from the edit box.
                    Email = email.getText().toString();
                    Phone = phone.getText().toString();

                    // Only the count of characters after trimming is checked, not that they are
                    // digits, so "98765-4321" also passes.
                    if (!Phone.isEmpty() && Phone.toString().trim().length() == 10) {
                        editline.setVisibility(View.GONE);
                        changepasswordline.setVisibility(View.GONE);
                        addressline.setVisibility(View.VISIBLE);

                        editdetail.setVisibility(View.GONE);
                        passworddetail.setVisibility(View.GONE);
                        addressdetail.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(getActivity(),"Please enter 10 digits mobile number",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The phone and address fields are read fresh on each save. Name comes only from the
            // profile load.
            view.findViewById(R.id.iv_save_profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Read at click time, so edits made since the profile load are the ones
                        // sent.
                        Phone = phone.getText().toString();
                        Address = address.getText().toString();
                        City = city.getText().toString();
                        Pincode = pincode.getText().toString();
                        Country = country.getText().toString();
                        // Progress is shown before the connectivity test and hidden again on the
                        // offline branch; on the online branch UpdateProfileService hides it when
                        // the call returns.
                        progressBar.setVisibility(View.VISIBLE);

                        if (NetworkStatusClass.isNetworkStatusAvialable(getActivity())) {
                            //progress start
                            progressBar.setVisibility(View.VISIBLE);
                            // Arguments are positional and map to strings[0] to strings[6] in
                            // UpdateProfileService: id, name, phone, address, city, country,
                            // pincode.
                            new UpdateProfileService().execute(user_id,Name,Phone,Address,City,Country,Pincode);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            Snackbar.make(getView(), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Submit sends the three password boxes as typed, with no connectivity test; what the
            // user sees is the server's reply message.
            view.findViewById(R.id.iv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        String old_pass = old_password.getText().toString();
                        String new_pass = new_password.getText().toString();
                        String c_new_pass = c_new_password.getText().toString();

                        progressBar.setVisibility(View.VISIBLE);

                        // Order maps to strings[0] to strings[3]: id, old password, new password,
                        // confirmation.
                        new ChangePasswordService().execute(user_id,old_pass,new_pass,c_new_pass);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        // Runs each time the view is created, so the boxes are refilled from the server whenever
        // this fragment's view is rebuilt.
        try {
            if (NetworkStatusClass.isNetworkStatusAvialable(getActivity())) {
                //progress start
                progressBar.setVisibility(View.VISIBLE);
                new GetProfileService().execute(user_id);
            } else {
                // getView() is still null here, so use the inflated view
                Snackbar.make(view, "Please check your internet connection", Snackbar.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    } catch (Exception e){
        e.printStackTrace();
    }
        return view;
    }

    /**
     * Runs userUpdateProfile on a background thread; onPostExecute runs on the main thread, which
     * is why it may touch the progress bar and show toasts.
     */
    public class UpdateProfileService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
        JSONObject jsonObject = new WebServicesURL().userUpdateProfile(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6]);
        return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                //progress stop
                progressBar.setVisibility(View.INVISIBLE);

                Log.e("UpdatedProfileResp:",jsonObject.toString());
                // Both branches show the server's message; only the toast length differs, short
                // for status 1 and long for any other value.
                Integer status = jsonObject.getInt("status");
                if (status==1) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the profile for the given id; on status 1 it fills both the cached fields and the
     * edit boxes, which the next and save buttons later read.
     */
    public class GetProfileService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject jsonObject = new WebServicesURL().userGetProfile(strings[0]);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                //progress stop
                progressBar.setVisibility(View.INVISIBLE);

                Log.e("GetProfileResp:",jsonObject.toString());
                Integer status = jsonObject.getInt("status");
                if (status==1) {

                    // getString throws when a key is missing, which skips the remaining
                    // assignments and every view update, while fields already assigned keep their
                    // new values.
                    Name = jsonObject.getString("customer_name");
                    Email = jsonObject.getString("customer_email");
                    Phone = jsonObject.getString("customer_phone");
                    City = jsonObject.getString("city");
                    Country = jsonObject.getString("country");
                    Address = jsonObject.getString("address");
                    Pincode = jsonObject.getString("pincode");

                    profile_name.setText(Name);
                    email.setText(Email);
                    phone.setText(Phone);
                    address.setText(Address);
                    city.setText(City);
                    country.setText(Country);
                    pincode.setText(Pincode);

                    // When both city and country come back empty, the header shows "Noida, India"
                    // and the cached City and Country take those values, but the edit boxes stay
                    // empty, so a save still sends the boxes' empty text.
                    if (City.isEmpty() && Country.isEmpty()){
                             City = "Noida";
                             Country = "India";
                        profile_city_country.setText(City+", "+Country);
                    } else {
                        profile_city_country.setText(City+", "+Country);
                    }

                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for a password change: a background call with four positional values, then the
     * server's message on the main thread.
     */
    public class ChangePasswordService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject jsonObject = new WebServicesURL().userChangePassword(strings[0], strings[1], strings[2], strings[3]);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                //progress stop
                progressBar.setVisibility(View.INVISIBLE);

                // As in the other tasks, a null response throws here after the bar is hidden, so
                // the user sees no message.
                Log.e("PasswordChangeRes:",jsonObject.toString());
                Integer status = jsonObject.getInt("status");
                if (status==1) {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
