/*
 * Collects and saves the signed-in user's profile. onCreate may first send an unverified user to
 * verification, then fills the form from the session; every tappable view goes through the single
 * onClick. The pickers and the cropper answer in onActivityResult, which updates the form in
 * place. Save posts the name and a JSON meta block through TaskGetUser, whose answer arrives in
 * onGetUser. The shared progress dialog in AppUtility is opened just before that task starts and
 * closed in onGetUser, whatever the answer.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile step after verification, also used to edit the profile: name, date of birth, location
 * and picture. The pickers answer by request code (2 location, 11 picture, 12 crop and upload);
 * Save sends UpdateProfile, stores the returned user in the session and returns result 8.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GetUserListener {
    /**
     * The views are looked up once in onCreate; onClick tells them apart by reference, so each
     * must be the same instance that was given this listener.
     */
    CircleImageView profileimg;
    EditText name, dob;
    TextView location;
    Button submitbtn;
    /**
     * Created in onCreate before the status check, since both that check and fillform read from
     * it.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handler is set for every thread of the process, not just this screen, and is set
        // again each time the screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        session = new SessionManager();
        // The profile belongs to a verified number: status "NA" or "0" verifies first (request 7).
        if ((session.getUserDetails().getStatus().equalsIgnoreCase("NA")) || (session.getUserDetails().getStatus().equalsIgnoreCase("0"))) {
            // The layout is still built below, so when verification returns, onActivityResult can
            // either refill the form or close this screen.
            startActivityForResult(new Intent(this, MobileverifyActivity.class), 7);
        }
        setContentView(R.layout.activity_login);
        MyApplication.getInstance().trackScreenView("Profile Setup Screen");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Your profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        profileimg = (CircleImageView) findViewById(R.id.profileimg);
        name = (EditText) findViewById(R.id.name);
        dob = (EditText) findViewById(R.id.dob);
        location = (TextView) findViewById(R.id.location);
        submitbtn = (Button) findViewById(R.id.submitbtn);
        profileimg.setOnClickListener(this);
        dob.setOnClickListener(this);
        location.setOnClickListener(this);
        submitbtn.setOnClickListener(this);

        fillform();
    }

    /**
     * An earlier profile fills the form; the session keeps "NA" for what was never set.
     */
    private void fillform() {
        // Example: a nicename of "NA" shows an empty name field, so the Save check treats the name
        // as missing.
        User user = session.getUserDetails();
        name.setText(orempty(user.getNicename()));
        dob.setText(orempty(user.getDOB()));
        location.setText(orempty(user.getLocation()));
        showimage(user.getProfile_img());
    }

    @Override
    public void onClick(View v) {
        if (v == profileimg) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            startActivityForResult(i, 11);
        } else if (v == dob) {
            new DatePickerFragment(dob, "df").show(getSupportFragmentManager(), "datePicker");
        } else if (v == location) {
            // Only result code 2 from this screen carries a location, read from the "MESSAGE"
            // extra.
            startActivityForResult(new Intent(this, ChooseLocationProfile.class), 2);
        } else if (v == submitbtn) {
            // The name is trimmed, so a name of only spaces counts as empty and no request is
            // sent.
            String nicename = name.getText().toString().trim();
            if (nicename.isEmpty()) {
                Toast.makeText(this, "Name is mandatory", Toast.LENGTH_SHORT).show();
                return;
            }
            // urlactionname is a static shared by every screen, so it is set right before the task.
            Endpoints.urlactionname = "UpdateProfile";
            HashMap<String, String> params = new HashMap<String, String>();
            // Without a signed-in user, this sends "NA" as profile_id.
            params.put("profile_id", AppUtility.getuserid(this));
            params.put("name", nicename);
            // DOB and location travel inside one JSON string. An untouched empty form sends
            // {"DOB":"","location":""}, so empty fields are sent as empty strings rather than left
            // out.
            JSONObject obj = new JSONObject();
            try {
                obj.put("DOB", dob.getText().toString());
                obj.put("location", location.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("meta", obj.toString());
            // Opened before the task starts and closed only in onGetUser.
            AppUtility.showdialog(this);
            new TaskGetUser(this, params).execute();
        }
    }

    @Override
    public void onGetUser(User userdetail) {
        AppUtility.dismissdialog();
        // On null nothing else happens: the form stays filled, so Save can be tried again.
        if (userdetail != null) {
            // The returned user has its name, so it is no longer new (is_new_user "0").
            session.createLoginSession(userdetail, session.getKeyNightmode(), session.getKeyNotification());
            // Result 8 tells the caller the profile was saved. The back arrow and a failed
            // verification both finish without setting it.
            setResult(8, new Intent());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the null check because the outcome is read from the stored status, not
        // from the returned intent; any status other than "1" closes this screen too.
        if (requestCode == 7) {
            if (AppUtility.statuscode(getApplication()).equalsIgnoreCase("1")) {
                fillform();
            } else {
                finish();
            }
            return;
        }
        // Cancelled pickers send no data; ChooseLocationProfile's back answers 5.
        if (data == null) {
            return;
        }
        // The picked content URI goes to the cropper as a string, and the cropper's answer comes
        // back as request 12.
        if (requestCode == 11 && data.getData() != null) {
            Intent i = new Intent(this, CropActivityProfile.class);
            i.putExtra("imageUri", data.getData().toString());
            startActivityForResult(i, 12);
        } else if (requestCode == 12 && resultCode == 12) {
            // CropActivityProfile has already saved the picture and stored it in the session.
            showimage(data.getStringExtra("image_is"));
        } else if (requestCode == 2 && resultCode == 2) {
            // The location is stored as plain text and read back from this field when Save builds
            // meta.
            location.setText(data.getStringExtra("MESSAGE"));
        }
    }

    private void showimage(String url) {
        // A null or empty URL leaves the current picture as it is; a failed load shows the same
        // default drawable as the placeholder.
        if (!AppUtility.isEmpty(url)) {
            Picasso.with(this).load(url).placeholder(R.drawable.userfilled).error(R.drawable.userfilled).into(profileimg);
        }
    }

    private static String orempty(String value) {
        // Case is ignored, so "na" is blanked too; any other value is shown unchanged.
        return value == null || value.equalsIgnoreCase("NA") ? "" : value;
    }
}
