/*
 * Signs in with e-mail and password through ServiceCall.loginaction, within the click that asks
 * for it. A reply without error has its output parsed as the account array and stored under
 * "userinfo" in the settings from splashscreen.getSettings(). Then MainActivity2 opens and this
 * screen finishes. Any other outcome leaves the user here, with an error on the password field and
 * a toast. Forgot and Register open their screens on top of this one.
 */
package com.quamerix.kassapos.jaisairam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.google.gson.Gson;

/**
 * Logs in with e-mail and password; the returned account array is stored under "userinfo".
 */
public class LoginActivity extends AppCompatActivity {

    private EditText Email;
    private EditText Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        new BaseActivity(this);

        Email = (EditText) findViewById(R.id.login_email);
        Password = (EditText) findViewById(R.id.login_password);
        Button login = (Button) findViewById(R.id.login_submit);
        Button forgot = (Button) findViewById(R.id.login_forgot);
        Button register = (Button) findViewById(R.id.login_register);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    public void attemptLogin() {
        // The e-mail is trimmed but the password is kept as typed, so leading or trailing spaces
        // are part of it.
        String email = Email.getText().toString().trim();
        String password = Password.getText().toString();
        // Fields are checked in order, and only the first empty one gets the error and focus.
        if (TextUtils.isEmpty(email)) {
            Email.setError(getString(R.string.login_enter_email));
            Email.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Password.setError(getString(R.string.login_enter_password));
            Password.requestFocus();
            return;
        }
        // Synchronous, like the other ServiceCall look-ups; the reply's output is the account array as
        // JSON text, parsed a second time.
        Gson gson = new Gson();
        ResponseInfo res = gson.fromJson(ServiceCall.loginaction(email, password), ResponseInfo.class);
        // Gson turns a null reply into null, so a failed call takes the same else branch as a
        // reply with isError set.
        if (res != null && !res.getIsError()) {
            User[] info = gson.fromJson(res.getOutput(), User[].class);
            SharedPreferences.Editor editor = splashscreen.getSettings().edit();
            // The array is stored re-serialised by Gson, the form the other screens read back as
            // User[].
            editor.putString("userinfo", gson.toJson(info));
            editor.apply();
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        } else {
            Password.setError(getString(R.string.login_failed));
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
