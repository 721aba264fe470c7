/*
 * Hides the action bar and shows the role buttons; each button handler starts LoginActivity with a
 * fixed user_type value. In LoginActivity, that value alone picks the login and forgot-password
 * calls and decides whether sign-up is offered.
 */
package com.weldetor.handyman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose a role, then opens LoginActivity with user_type "customer" or "provider".
 */
public class FrontActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        setContentView(R.layout.activity_front);
    }

    /**
     * Nothing in the code sets a listener, so the layout's button calls this by name; keep it
     * public with a single View parameter, and keep the string equal to the "customer" value
     * LoginActivity tests for.
     */
    public void customerMethod(View view) {
        Intent intent = new Intent(FrontActivity.this, LoginActivity.class);
        intent.putExtra("user_type", "customer");
        startActivity(intent);
    }

    public void providerMethod(View view) {
        Intent intent = new Intent(FrontActivity.this, LoginActivity.class);
        intent.putExtra("user_type", "provider");
        startActivity(intent);
    }
}
