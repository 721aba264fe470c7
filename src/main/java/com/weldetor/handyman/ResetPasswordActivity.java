/*
 * Collects a one-time code and a new password typed twice, and checks them on the main thread. It
 * then sends them from a background task to either the customer or the provider reset call, chosen
 * by the "user_type" extra of the launching intent. On a status of 1 it opens the login screen
 * with the matching user type. Otherwise it shows the server's message in a snackbar. submitMethod
 * takes a View, as click handlers do, and is where the flow starts.
 */
package com.weldetor.handyman;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.weldetor.handyman.services.WebServicesURL;
import com.weldetor.handyman.utility.NetworkStatusClass;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    /**
     * These fields hold the code, the new password and its confirmation, in that order, and are
     * read only in submitMethod.
     */
    private EditText otp, new_pass, cnew_pass;

    /**
     * Only the exact value "customer" selects the customer calls. Any other non-null value takes
     * the provider path.
     */
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        setContentView(R.layout.activity_reset_password);

        otp = findViewById(R.id.et_otp);
        new_pass = findViewById(R.id.et_new_password);
        cnew_pass = findViewById(R.id.et_cnew_password);

        progressBar = findViewById(R.id.progressBar);

        userType = getIntent().getStringExtra("user_type");

        /*Code to manually hide keyboard on touching outside*/
        findViewById(R.id.bottomPanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focused = ResetPasswordActivity.this.getCurrentFocus();
                // Without a focused view there is no window token to pass, so the handler does
                // nothing.
                if (focused == null) {
                    return;
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

    }

    /**
     * Expects args as code, new password, confirmation, which matches the order submitMethod
     * passes them.
     */
    public class ResetPasswordService extends AsyncTask<String, String, JSONObject> {

        JSONObject jsonObject;

        @Override
        protected JSONObject doInBackground(String... args) {
            WebServicesURL serviceURL = new WebServicesURL();
            // Uses the same exact "customer" test as onPostExecute, so the reset call and the
            // login type passed on always agree.
            if (userType.equals("customer")) {
                jsonObject = serviceURL.userResetPassword(args[0], args[1], args[2]);
            } else {
                jsonObject = serviceURL.serviceProviderResetPassword(args[0], args[1], args[2]);
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // The progress bar is hidden before anything that can throw. If the response is
                // null or malformed, the bar still disappears, but no message is shown.
                progressBar.setVisibility(View.INVISIBLE);

                Log.e("ResetPasswordResponse:", json.toString());

                int status = json.getInt("status");

                // On success the login screen opens. This activity is not finished, so it stays on
                // the back stack.
                if (status == 1) {
                    if (userType.contentEquals("customer")) {
                        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                        intent.putExtra("user_type", "customer");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                        intent.putExtra("user_type", "provider");
                        startActivity(intent);
                    }
                } else {

                    // If the response has no "message", getString throws and the catch below
                    // swallows it, so nothing is shown.
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), json.getString("message"), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order: all fields filled, code exactly five characters long, passwords
     * equal, network available. Only the first failure's message appears. For example, code "1234"
     * with matching passwords shows the five-digit prompt. Length counts characters, so "12a45"
     * passes.
     */
    public void submitMethod(View view) {

        if (!otp.getText().toString().isEmpty() && !new_pass.getText().toString().isEmpty() && !cnew_pass.getText().toString().isEmpty()) {
            if (otp.getText().toString().length() == 5) {
                // This is an exact, case-sensitive comparison.
                if (new_pass.getText().toString().equals(cnew_pass.getText().toString())) {
                    if (NetworkStatusClass.isNetworkStatusAvialable(this)) {
                        // The progress bar is shown just before the task starts and hidden again
                        // in onPostExecute.
                        progressBar.setVisibility(View.VISIBLE);
                        new ResetPasswordService().execute(otp.getText().toString(), new_pass.getText().toString(), cnew_pass.getText().toString());
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please check your internet connection", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Passwords mismatch..?", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please enter a 5 digits long otp", Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please fill all fields", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }
}
