/*
 * Entry screen whose three buttons each start another screen on top of this one: LoginActivity,
 * RegisterActivity, or MainActivityAlluser for browsing without an account.
 */
package com.quamerix.kassapos.jaisairam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.quamerix.kassapos.jaisairam.utils.BaseActivity;

/**
 * Landing screen for a user without a stored account: login, register or browse without an account.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        setTitle(R.string.app_name);
        // BaseActivity is built with this screen, as on every screen here; the object is not kept.
        new BaseActivity(this);

        Button login = (Button) findViewById(R.id.first_login);
        Button register = (Button) findViewById(R.id.first_register);
        Button browse = (Button) findViewById(R.id.first_browse);

        // None of the handlers call finish, so pressing back from any of the three screens returns
        // here.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, LoginActivity.class));
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, RegisterActivity.class));
            }
        });
        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent carries no extras, so MainActivityAlluser gets no account data from
                // this screen.
                startActivity(new Intent(FirstActivity.this, MainActivityAlluser.class));
            }
        });
    }
}
