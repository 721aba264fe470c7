/*
 * Reads the role from the user_type extra in onCreate. On a button click it validates the fields
 * and the network, shows the progress bar and runs one of two AsyncTasks. Each task calls the
 * customer or provider web service on a background thread; its onPostExecute, on the main thread,
 * hides the bar and acts on the status field. A successful login writes the user id and role, plus
 * the provider's profile fields, to loginSharedPreference before starting the home screen and
 * finishing. A successful forgot-password request opens ResetPasswordActivity with the same role.
 */
package com.weldetor.handyman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.weldetor.handyman.customer.CustomerHomeActivity;
import com.weldetor.handyman.service_provider.ServiceProviderHomeActivity;
import com.weldetor.handyman.service_provider.SignupProviderActivity;
import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

/**
 * Logs a customer or a service provider in, depending on the user_type extra, and offers forgot
 * password and, for a provider, sign-up.
 */
public class LoginActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    private EditText email, password;

    /**
     * Set once in onCreate and read by both tasks; any value other than "customer" is treated by
     * the tasks as a provider.
     */
    private String userType;

    SharedPreferences sharedPreferences;
    /**
     * The same file name the fragments and tests open, so the stored id and role are shared with
     * them.
     */
    private String LOGIN_SHARED_PREFERENCE = "loginSharedPreference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        setContentView(R.layout.activity_login);

        sharedPreferences = getSharedPreferences(LOGIN_SHARED_PREFERENCE, MODE_PRIVATE);

        email = findViewById(R.id.et_email);
        password = findViewById(R.id.et_password);
        progressBar = findViewById(R.id.progressBar);

        userType = getIntent().getStringExtra("user_type");

        // Only a provider can sign up from here.
        if (userType.equals("provider")) {
            findViewById(R.id.tv_signup).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order: both fields filled, then the email shaped like an address, then the
     * network. The first failure shows its Snackbar and nothing is sent. Both values are trimmed,
     * so a password of only spaces counts as empty.
     */
    public void loginMethod(View view) {
        String Email = email.getText().toString().trim();
        String Password = password.getText().toString().trim();

        if (!Email.isEmpty() && !Password.isEmpty()) {
            if (Patterns.EMAIL_ADDRESS.matcher(Email).matches()) {
                if (NetworkStatusClass.isNetworkStatusAvialable(this)) {
                    // The bar stays visible until onPostExecute hides it; the test helpers wait on
                    // that change to know the answer has arrived.
                    progressBar.setVisibility(View.VISIBLE);
                    // The app registers for no push messages, so the notification id is empty.
                    new LoginService().execute(Email, Password, "");
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Please enter valid email address", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Please fill all fields", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Needs only the trimmed email; unlike login, it does not check the address format before
     * sending.
     */
    public void forgotPasswordMethod(View view) {
        String Email = email.getText().toString().trim();

        if (!Email.isEmpty()) {
            if (NetworkStatusClass.isNetworkStatusAvialable(this)) {
                progressBar.setVisibility(View.VISIBLE);
                new ForgotPasswordService().execute(Email);
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Please enter your email address", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Reachable only for providers, since onCreate makes tv_signup visible only for that role.
     */
    public void signUpMethod(View view) {
        startActivity(new Intent(LoginActivity.this, SignupProviderActivity.class));
    }

    public class LoginService extends AsyncTask<String, String, JSONObject> {

        /**
         * Runs off the main thread; params are email, password and notification id in that order,
         * passed straight to the role's login call.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            if (userType.equals("customer")) {
                return webServicesURL.userLogin(params[0], params[1], params[2]);
            } else {
                return webServicesURL.spLogin(params[0], params[1], params[2]);
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // Hidden before the answer is read, so it goes away even when json is null or a
                // key is missing and the catch below absorbs the error.
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("LoginResponse:", json.toString());
                // Status 1 means success; anything else shows the server's message, such as the
                // tests' "Wrong email or password", and stores nothing.
                if (json.getInt("status") == 1) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (userType.equals("customer")) {
                        editor.putString("user_id", json.getString("customer_id"));
                        editor.putString("user_type", "customer");
                        // commit() writes synchronously, so the home screen started next already
                        // sees user_id and user_type.
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, CustomerHomeActivity.class));
                    } else {
                        // SPProfileFragment shows these until its own request returns.
                        editor.putString("user_id", json.getString("sp_id"));
                        editor.putString("user_type", "provider");
                        // If any of these keys is missing, getString throws; commit and navigation
                        // are then skipped and nothing from this login is stored.
                        editor.putString("sp_name", json.getString("sp_name"));
                        editor.putString("sp_email", json.getString("sp_email"));
                        editor.putString("sp_phone", json.getString("sp_phone"));
                        editor.putString("sp_business_name", json.getString("sp_business_name"));
                        editor.putString("sp_zipcode", json.getString("sp_zipcode"));
                        editor.putString("sp_category_name", json.getString("sp_category_name"));
                        editor.putString("sp_sub_category_name", json.getString("sp_sub_category_name"));
                        editor.putString("sp_radius_in_km", json.getString("sp_radius_in_km"));
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, ServiceProviderHomeActivity.class));
                    }
                    // Removes the login screen, so Back from the home screen does not return to
                    // it.
                    finish();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), json.getString("message"), Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ForgotPasswordService extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            WebServicesURL webServicesURL = new WebServicesURL();
            if (userType.equals("customer")) {
                return webServicesURL.userForgotPassword(params[0]);
            } else {
                return webServicesURL.serviceProviderForgotPassword(params[0]);
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("ForgotPasswordResponse:", json.toString());
                // On success the role is passed on, so the reset screen can call the matching
                // service and come back here with it.
                if (json.getInt("status") == 1) {
                    Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("user_type", userType);
                    startActivity(intent);
                    // The Toast is not tied to this screen, so the server's message still shows
                    // while ResetPasswordActivity opens.
                    Toast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), json.getString("message"), Snackbar.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
