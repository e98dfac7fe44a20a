/*
 * Lets the user crop an image passed in by URI, sends the crop to the server, then returns the
 * outcome to the caller with result code 12 and finishes. The crop is compressed to JPEG at
 * quality 70 and Base64-encoded into the image_data parameter. uploadimage saves it as the profile
 * image through TaskGetUser, whose reply in onGetUser refreshes the stored session. photo_api
 * saves it as a post image through TaskUpdatestats, whose reply in onUpdatestats returns the
 * server's info value. Either way, the progress dialog is opened before the request and closed in
 * its callback.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdatestatsListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatestats;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Activity to Crop image before sending to server
 */
public class CropActivityProfile extends AppCompatActivity implements UpdatestatsListener, GetUserListener {

    /**
     * Holds the latest crop; both upload paths do nothing while it is null.
     */
    Bitmap cropped = null;
    private CropImageView mCropImageView;
    String imageUri = "";
    String api_type = "";
    Uri myUri;
    String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is installed before super.onCreate, so failures from then on reach it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_activity);
        MyApplication.getInstance().trackScreenView("Crop Profile Screen");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.coloruploadtitle));
        setSupportActionBar(toolbar);
        setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_black);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCropImageView = (CropImageView) findViewById(R.id.CropImageView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUri = bundle.getString("imageUri");
            api_type = bundle.getString("api_type");
            type = bundle.getString("type");
            // No image is loaded when imageUri is missing or empty.
            if (!AppUtility.isEmpty(imageUri)) {
                myUri = Uri.parse(imageUri);
                mCropImageView.setImageUriAsync(myUri);
                mCropImageView.setCropRect(new Rect(100, 200, 100, 200));
            }
        }
    }

    public void onCropImageClick(View view) {

        // The crop is requested at 500 by 500; a null result sends nothing.
        cropped = mCropImageView.getCroppedImage(500, 500);
        if (cropped != null) {
            Log.e("myUri", "myUri r" + cropped);
            uploadimage();
        }
    }

    public void uploadimage() {
        if (cropped != null) {
            AppUtility.showdialog(CropActivityProfile.this);
            HashMap<String, String> params = new HashMap<>();
            // The action name is set in the shared static Endpoints field rather than in params.
            Endpoints.urlactionname = "SaveProfileImage";
            params.put("profile_id", AppUtility.getuserid(getApplicationContext()));
            String encoded = Base64.encodeToString(getBytesFromBitmap(cropped), Base64.DEFAULT);
            params.put("image_data", encoded);
            // Sent through TaskGetUser, so the reply arrives in onGetUser as a User.
            getprofile(params);
        }
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 70 out of 100; the bytes become the Base64 image_data
        // text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    private void getprofile(HashMap<String, String> params) {
        new TaskGetUser(this, params).execute();
    }


    public void photo_api() {
        if (cropped == null) {
            Log.e("api_hit_null", "api_hit_null");
        } else {
            // When the connection check fails, nothing is sent and no dialog opens.
            if (AppUtility.checkInternetConnection(CropActivityProfile.this)) {
                AppUtility.showdialog(CropActivityProfile.this);
                HashMap<String, String> params = new HashMap<>();
                Endpoints.statsactionname = "SavePostImage";
                params.put("profile_id", AppUtility.getuserid(getApplicationContext()));
                String encoded = Base64.encodeToString(getBytesFromBitmap(cropped), Base64.DEFAULT);
                params.put("image_data", encoded);
                Log.e("params", params.toString());
                Updatestats(params);
            }
        }
    }


    private void Updatestats(HashMap<String, String> params) {
        new TaskUpdatestats(this, params).execute();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpdatestats(String response) {
        AppUtility.dismissdialog();
        // Only a SavePostImage reply is handled; it returns the server's info value as image_is,
        // while a parse failure is ignored and the screen stays open.
        if (Endpoints.statsactionname.equalsIgnoreCase("SavePostImage")) {
            try {
                String result = new JSONObject(response).getString("info");
                Intent s = new Intent();
                s.putExtra("image_is", result);
                setResult(12, s);
                finish();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();
        // A null user only closes the dialog and leaves the screen open.
        if (userdetail != null) {
            SessionManager session = new SessionManager();
            // The session is rebuilt from the returned user, keeping the current night-mode and
            // notification settings, before the new image path goes back as image_is.
            session.createLoginSession(userdetail, session.getKeyNightmode(), session.getKeyNotification());
            Intent s = new Intent();
            s.putExtra("image_is", userdetail.getProfile_img());
            setResult(12, s);
            finish();
        }
    }
}
