/*
 * Lets the user crop an image passed in by URI, uploads the crop to the server and hands the
 * server's answer back to the calling screen. onCreate reads the extras "imageUri", "api_type" and
 * "type" and loads the image into the crop view. A tap on the crop control runs onCropImageClick,
 * which crops and passes the bitmap to photo_api; that method encodes it and starts
 * TaskUpdatestats, whose reply arrives in onUpdatestats. The static Endpoints action names are
 * state shared with the tasks, so each one is set before its task starts.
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
import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class Crop_activity extends AppCompatActivity implements UpdatestatsListener
, GetUserListener{
    private CropImageView mCropImageView;
    Uri myUri;
    File myFile;
    /**
     * Holds the last crop; it stays null until a crop succeeds, and both upload paths check it
     * before encoding.
     */
    Bitmap cropped = null;
    String imageUri="";
    String api_type="";
    String type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before the superclass setup so that a crash during setup also reaches this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_activity);
        MyApplication.getInstance().trackScreenView("Crop Screen");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.coloruploadtitle));
        setSupportActionBar(toolbar);
        this.setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_black);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mCropImageView = (CropImageView) findViewById(R.id.CropImageView);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            imageUri = bundle.getString("imageUri");
            api_type=bundle.getString("api_type");
            type=bundle.getString("type");
            // With no URI the crop view is left empty.
            if(!AppUtility.isEmpty(imageUri)) {
                myUri = Uri.parse(imageUri);
                mCropImageView.setImageUriAsync(myUri);
                mCropImageView.setCropRect(new Rect(100, 200, 100, 200));
            }
        }
    }
    public void onCropImageClick(View view) {

         // Passes 500 by 500 to the cropper as the requested size; a null result ends the click
         // with nothing sent.
         cropped = mCropImageView.getCroppedImage(500, 500);

        if(cropped!=null) {
            Log.e("myUri","myUri r"+cropped);
            photo_api();
        }


    }
    public void uploadimage() {
        if (cropped!=null) {
            HashMap<String, String> params = new HashMap<>();
            // TaskGetUser reads this static action name, and its reply comes back through
            // onGetUser.
            Endpoints.urlactionname = "SaveProfileImage";
            params.put("profile_id", AppUtility.getuserid(getApplicationContext()));
            // The bitmap is compressed to JPEG at quality 70 and then Base64-encoded; the DEFAULT
            // flag breaks the output into lines.
            String encodedImage = Base64.encodeToString(getBytesFromBitmap(cropped), Base64.DEFAULT);
            params.put("image_data", encodedImage);
            getprofile(params);
        }
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }
    private void getprofile(HashMap<String, String> params) {
        AppUtility.showdialog(Crop_activity.this);
        new TaskGetUser(this, params).execute();
    }
    public void photo_api(){
        if(cropped==null){
            Log.e("api_hit_null","api_hit_null");
        }else {
            // Without a connection the method returns silently: no dialog is shown, nothing is
            // sent and the activity stays open.
            if (AppUtility.checkInternetConnection(Crop_activity.this)) {
                AppUtility.showdialog(Crop_activity.this);
                HashMap<String, String> params = new HashMap<>();
                // onUpdatestats checks this same static value, so it must be set before the task
                // runs; if other code changes it before the reply arrives, the reply is ignored.
                Endpoints.statsactionname = "SavePostImage";
                params.put("profile_id", AppUtility.getuserid(getApplicationContext()));
                String encodedImage = Base64.encodeToString(getBytesFromBitmap(cropped), Base64.DEFAULT);
                params.put("image_data", encodedImage);
                Updatestats(params);
            }
        }

    }
    private void Updatestats(HashMap<String, String> params) {

        new TaskUpdatestats(Crop_activity.this, params).execute();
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
        // After finish() the call still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpdatestats(String response) {
        // Dismisses the dialog opened in photo_api, whatever the current action name is.
        AppUtility.dismissdialog();
        if(Endpoints.statsactionname.equalsIgnoreCase("SavePostImage")) {
            try {
                JSONObject responseobj = new JSONObject(response);
                // The reply's "info" string is passed back as the image value; bad JSON or a
                // missing field is caught, and the activity then stays open with no result set.
                String postimage = responseobj.getString("info");
                Intent s = new Intent();
                s.putExtra("image_is", postimage);
                // The result code is 12 rather than RESULT_OK, so the calling screen has to test
                // for 12; the image value is under "image_is".
                setResult(12, s);
                finish();

            } catch (Exception ie) {

            }
        }
    }

    @Override
    public void onGetUser(User userdetail) {
        Intent s = new Intent();
        // On the profile path the returned user's profile image is passed back under the same
        // extra and with the same result code.
        s.putExtra("image_is", userdetail.getProfile_img());
        setResult(12, s);
        finish();
    }
}
