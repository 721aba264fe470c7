/*
 * Sends a user's free-text message to the backend and, on success, returns to the home screen that
 * matches the user's role. onCreateView reads the stored login id and role, maps the role to a
 * short type code, and wires up the submit button. A click checks for text and connectivity before
 * starting ContactUsService, whose background step calls WebServicesURL.contactUs. onPostExecute
 * hides the progress bar; when the response status is 1 it clears the field and navigates, and
 * otherwise it only shows the server's message.
 */
package com.weldetor.handyman.fragment_common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldetor.handyman.R;
import com.weldetor.handyman.customer.CustomerHomeActivity;
import com.weldetor.handyman.service_provider.ServiceProviderHomeActivity;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

public class FragmentContactUs extends Fragment {
    private EditText message;
    private ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    /**
     * userType holds the stored role string, and UserType holds the code derived from it that is
     * sent to the server.
     */
    private String user_id,userType,UserType;
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        getActivity().setTitle("Contact Us");
        // Both values default to an empty string when nothing is stored, so an empty role falls
        // through to the provider code below.
        sharedPreferences = getActivity().getSharedPreferences(LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        user_id= sharedPreferences.getString("user_id", "");
        message = (EditText) view.findViewById(R.id.et_message);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        userType= sharedPreferences.getString("user_type", "");

        // Any role other than "customer" in any letter case, including an empty one, is sent as
        // "spro".
        if(userType.equalsIgnoreCase("customer")){
            UserType ="cust";
        }else {
            UserType ="spro";
        }
        ImageView submit=(ImageView)view.findViewById(R.id.iv_submit_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messg = message.getText().toString();
                // An empty field stops here with a prompt. Text made only of spaces still passes,
                // because it is not trimmed.
                if (!messg.isEmpty()) {
                    if (NetworkStatusClass.isNetworkStatusAvialable(getActivity())) {
                        progressBar.setVisibility(View.VISIBLE);
                        // The arguments are positional: doInBackground reads them as user id,
                        // message and type code, in that order.
                        new ContactUsService().execute(user_id,messg,UserType);
                    } else {
                        Snackbar.make(getView(), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(getView(), "Please enter your message", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // Tapping the background hides the soft keyboard. The focus check avoids calling
        // getWindowToken on null when no view has focus.
        view.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });
        return view;
    }

    public class ContactUsService extends AsyncTask<String,String,JSONObject>{
        @Override
        protected JSONObject doInBackground(String... strings) {
            return new WebServicesURL().contactUs(strings[0],strings[1],strings[2]);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A null response makes toString throw inside this try, so the catch only prints it,
            // after the progress bar is already hidden.
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("ContactUsResponse:",jsonObject.toString());
                if(jsonObject.getInt("status")==1){
                    message.setText("");
                    // The home activity is chosen from the stored role and given the matching
                    // user_type extra. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that
                    // activity to the front and removes the activities above it.
                    if(userType.contentEquals("customer")) {
                        Intent intent = new Intent(getActivity(), CustomerHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("user_type", "customer");
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), ServiceProviderHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("user_type", "provider");
                        startActivity(intent);
                    }
                    // The toast is shown after startActivity and uses the fragment's activity as
                    // its context.
                    Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
