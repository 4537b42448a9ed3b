/*
 * The caller prepares the connection and passes it to execute. dialog is protected and never set
 * here, so onPostExecute closes it only when a subclass has set one that is still showing.
 */
package com.quamerix.kassapos.jaisairam.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLConnection;

/**
 * Reads the reply of an already prepared URLConnection in the background and hands it to
 * onPostExecute as text (all lines joined), or null when the call failed.
 */
public class MyAsynTask extends AsyncTask<URLConnection, Void, String> {

    protected ProgressDialog dialog;
    protected Context context;

    public MyAsynTask(Activity activity) {
        this.context = activity;
    }

    @Override
    protected String doInBackground(URLConnection... connections) {
        // Lines are joined without separators, e.g. "a" and "b" become "ab".
        StringBuilder content = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(connections[0].getInputStream(), "UTF-8"));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including opening the stream, yields null.
            return null;
        }
        return content.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
