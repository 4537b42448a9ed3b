/*
 * Lets a signed-in user pick an image on the device and make it the profile photo of the first
 * stored account. onCreate loads the "userinfo" array from the default preferences. If the array
 * is absent or empty, it sends the user to LoginActivity; otherwise it shows that account's first
 * image. A pick returns through onActivityResult, which posts the file with upload. If the reply
 * says the file was uploaded, onActivityResult sends the returned file name as the account's image
 * record through ServiceCall.updateImage. updateImageSuccess stores the account array it is given,
 * redraws the photo and shows a confirmation dialog.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quamerix.kassapos.jaisairam.api.Imageupload;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.image;
import com.quamerix.kassapos.jaisairam.service.ServiceCall;
import com.quamerix.kassapos.jaisairam.utils.BaseActivity;
import com.quamerix.kassapos.jaisairam.utils.FButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the profile photo and replaces it with an image picked on the device.
 */
public class ImageUploadActivity extends AppCompatActivity {

    /**
     * This request code ties the picker's result back to onActivityResult; any other code is
     * ignored there.
     */
    private static final int PICK_IMAGE = 1;
    private static SharedPreferences settings;
    public User[] userinfo;
    private SimpleDraweeView imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        setTitle(R.string.upload_title);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        new BaseActivity(this);
        if (settings.contains("userinfo") && settings.getString("userinfo", null) != null) {
            userinfo = new Gson().fromJson(settings.getString("userinfo", null), User[].class);
        }
        if (userinfo == null || userinfo.length == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        imageview = (SimpleDraweeView) findViewById(R.id.upload_image);
        Button choose = (Button) findViewById(R.id.upload_choose);
        Button back = (Button) findViewById(R.id.upload_back);
        showPhoto(userinfo[0]);

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showPhoto(User user) {
        // With no image record nothing is set, so the view keeps what it showed. With several
        // records only the first is used, its ImageUrl appended to ServiceCall.Imageviewpath.
        if (user.imageDetails != null && !user.imageDetails.isEmpty()) {
            imageview.setImageURI(Uri.parse(ServiceCall.Imageviewpath + user.imageDetails.get(0).ImageUrl));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri ends here with nothing
        // sent.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Imageupload result = upload(data.getData());
        // A failed post (null) and a reply with uploaded false both only show the toast, and the
        // account is left unchanged.
        if (result == null || !result.uploaded) {
            Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_LONG).show();
            return;
        }
        User u = userinfo[0];
        image img;
        // An existing first image record is reused and its ImageUrl changed in place, which also
        // changes the record held in userinfo. With no record, a new one is tied to the account by
        // UserRefId.
        if (u.imageDetails != null && !u.imageDetails.isEmpty()) {
            img = u.imageDetails.get(0);
        } else {
            img = new image();
            img.UserRefId = u.Id;
        }
        img.ImageUrl = result.filename;
        ArrayList<image> images = new ArrayList<image>();
        images.add(img);
        // The list always holds exactly one record, sent with the account id.
        ServiceCall.updateImage(this, images, u.Id);
    }

    /**
     * Posts the picked content as multipart/form-data (one part "file") on the main thread, as the
     * app's other calls do (the splash permits it). Returns null on any failure or a non-200 reply.
     */
    private Imageupload upload(Uri uri) {
        String boundary = "----ImageBoundary" + System.currentTimeMillis();
        // The type reported for the Uri is kept only if it is an image type; null or anything else
        // falls back to image/jpeg.
        String mime = getContentResolver().getType(uri);
        if (mime == null || !mime.startsWith("image/")) {
            mime = "image/jpeg";
        }
        // substring(6) drops the "image/" prefix; e.g. account Id 42 with type image/png gives
        // "user42.png", and the fallback type gives "user42.jpeg".
        String filename = "user" + userinfo[0].Id + "." + mime.substring(6);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            HttpURLConnection con = (HttpURLConnection) new URL(ServiceCall._ImagePath).openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = con.getOutputStream();
            // This writes the opening delimiter and the part headers, then a blank line. The raw
            // image bytes follow, and the closing delimiter below adds "--" after the boundary to
            // end the body.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + filename + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();
            // Reading the response code completes the request; any status other than 200 counts as
            // failure.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder content = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            // Lines are joined without separators, which leaves a JSON reply intact.
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            return new Gson().fromJson(content.toString(), Imageupload.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }

    public void updateImageSuccess(User[] result) {
        SharedPreferences.Editor editor = splashscreen.getSettings().edit();
        editor.putString("userinfo", new Gson().toJson(result));
        editor.apply();
        if (result != null && result.length > 0) {
            userinfo = result;
            showPhoto(result[0]);
        }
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
