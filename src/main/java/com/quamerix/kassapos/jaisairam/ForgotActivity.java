/*
 * Takes an e-mail or mobile number and passes it to ServiceCall.updateForgot. The call's return
 * value goes straight to showAnswer, so the answer appears in the result view within the same
 * click.
 */
package com.quamerix.kassapos.jaisairam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.google.gson.Gson;

/**
 * Sends a forgotten-password request for an e-mail or mobile number and shows the service's answer.
 */
public class ForgotActivity extends AppCompatActivity {

    private EditText Info;
    private TextView Result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        setTitle(R.string.forgot_title);
        new BaseActivity(this);

        Info = (EditText) findViewById(R.id.forgot_info);
        Result = (TextView) findViewById(R.id.forgot_result);
        Button send = (Button) findViewById(R.id.forgot_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so spaces alone are refused with the field's error
                // and no request is sent.
                String text = Info.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Info.setError(getString(R.string.forgot_enter));
                    Info.requestFocus();
                    return;
                }
                showAnswer(ServiceCall.updateForgot(ForgotActivity.this, text));
            }
        });
    }

    /**
     * Shows the answer's output text, or a failure message when there was no reply.
     */
    public void showAnswer(String reply) {
        // The message starts as the failure text, so a null reply shows it. Otherwise it is
        // replaced by the output field of the parsed ResponseInfo, whether isError is set or not.
        String message = getString(R.string.forgot_failed);
        if (reply != null) {
            message = new Gson().fromJson(reply, ResponseInfo.class).getOutput();
        }
        Result.setText(message);
    }
}
