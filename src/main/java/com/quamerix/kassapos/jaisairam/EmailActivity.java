/*
 * Lets a signed-in user replace the e-mail of the first account in the stored "userinfo" array.
 * onCreate reads that JSON array from the default shared preferences; if it is missing or empty,
 * onCreate opens LoginActivity and finishes before any view is looked up. Update sends the new
 * e-mail through ServiceCall.updateEmail. updateSuccess then saves the account array it is given,
 * refreshes the shown address and confirms with a dialog. Back, from the button or the device,
 * always opens MainActivity2.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.google.gson.Gson;

/**
 * Shows the stored e-mail and changes it.
 */
public class EmailActivity extends AppCompatActivity {

    private static SharedPreferences settings;
    public User[] userinfo;
    private TextView CurrentEmail;
    private EditText NewEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        setTitle(R.string.email_title);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            userinfo = new Gson().fromJson(settings.getString("userinfo", null), User[].class);
        }
        // This return matters because every later step indexes userinfo[0], so a stored empty
        // array "[]" would otherwise throw at the setText below.
        if (userinfo == null || userinfo.length == 0) {
            // Nothing to edit without a stored account.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        CurrentEmail = (TextView) findViewById(R.id.email_current);
        NewEmail = (EditText) findViewById(R.id.email_new);
        Button update = (Button) findViewById(R.id.email_update);
        Button back = (Button) findViewById(R.id.email_back);
        CurrentEmail.setText(userinfo[0].Email);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so spaces alone count as empty and are refused with an
                // error on the field.
                String email = NewEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    NewEmail.setError(getString(R.string.email_enter));
                    NewEmail.requestFocus();
                    return;
                }
                User user = new User();
                user.Id = userinfo[0].Id;
                user.Email = email;
                ServiceCall.updateEmail(EmailActivity.this, user, userinfo[0].Id);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This starts MainActivity2 and finishes this screen instead of returning to whatever
        // opened it.
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    public void updateSuccess(User[] result) {
        // The array is written before the null check, so a null result is stored as the JSON text
        // null, which the next onCreate reads back as null and sends to login.
        SharedPreferences.Editor editor = splashscreen.getSettings().edit();
        editor.putString("userinfo", new Gson().toJson(result));
        editor.apply();
        // Only a non-empty array replaces the in-memory account and the shown address; the input
        // is cleared and the dialog shown either way.
        if (result != null && result.length > 0) {
            userinfo = result;
            CurrentEmail.setText(result[0].Email);
        }
        NewEmail.setText("");
        showSuccessDialog();
    }

    private void showSuccessDialog() {
        View messageview = getLayoutInflater().inflate(R.layout.successdialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name).setView(messageview).setCancelable(false);
        FButton ok = (FButton) messageview.findViewById(R.id.Ok);
        FButton close = (FButton) messageview.findViewById(R.id.Close);
        final Dialog alertDialog = alertDialogBuilder.create();
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        };
        ok.setOnClickListener(dismiss);
        close.setOnClickListener(dismiss);
        alertDialog.show();
    }
}
