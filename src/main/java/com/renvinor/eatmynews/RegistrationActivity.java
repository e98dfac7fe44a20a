/*
 * Collects sign-up details, checks them in a fixed chain, and registers the user through a
 * background task whose answer arrives in onGetUser. A click on the button starts the chain:
 * email, then name, then password, then mobile. Each step either marks its own field and stops, or
 * calls the next step, so at most one field is flagged per click and Register runs only when all
 * four pass. A successful reply is stored as the login session and leads on to category choice.
 * The terms link and the guest link open their screens directly and skip all checks.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;

import java.util.HashMap;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener,GetUserListener {
    private Button loginbtn;
    private EditText emailid,password,name,mobile,verificationcode;
    private TextView pagetitle,terms,guestLogin;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        findViews();

        // Built after findViews but before any click can reach onGetUser, which needs it to store
        // the new user.
        session = new SessionManager(getApplicationContext());

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegistrationActivity.this, Terms_condition_Activity.class);
                startActivity(i);
            }
        });

        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(RegistrationActivity.this, News_Mainactivity.class);
                RegistrationActivity.this.startActivity(myIntent);
            }
        });

    }

    private void findViews() {

        pagetitle = (TextView) findViewById (R.id.pagetitle);
        name = (EditText) findViewById(R.id.name);
        emailid = (EditText) findViewById(R.id.profile);
        password = (EditText) findViewById(R.id.password);
        mobile = (EditText) findViewById(R.id.mobile);
        loginbtn = (Button) findViewById(R.id.loginbtn);
        terms = (TextView) findViewById(R.id.terms);
        guestLogin = (TextView) findViewById(R.id.guest_login);

        // The activity is the listener, so onClick must tell this button apart from any other
        // view.
        loginbtn.setOnClickListener(this);
    }

    /**
     * Plays the shake animation resource on the field, alongside the red border its caller sets.
     */
    private void showError(EditText text) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        text.startAnimation(shake);
    }

    /**
     * Runs only at the end of the validation chain. The four keys are the form fields sent with
     * the request.
     */
    public void Register() {

        HashMap<String, String> params = new HashMap<>();
        params.put("name",name.getText().toString());
        params.put("email",emailid.getText().toString());
        params.put("mobile",mobile.getText().toString());
        params.put("password",password.getText().toString());


        // The action name is kept in a static field of Endpoints rather than in params, so it is
        // set immediately before the task is started.
        Endpoints.urlactionname = "register";
        // Left open until onGetUser dismisses it.
        AppUtility.showdialog(this);
        login(params);

    }

    public void ValidateMobile(){
        // The length is counted after trimming, so "  98765  " counts as 5 and fails, while any 10
        // characters pass.
        if(mobile.getText().toString().trim().length()<10){
            mobile.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_error_border));
            showError(mobile);
        }else{
            Register();
        }
    }

    public void ValidatePassword() {
        // The empty test is also covered by the length test. A password of "abc12" (5 characters)
        // fails and "abc123" passes; the length is counted after trimming.
        if (password.getText().toString().matches("") || password.getText().toString().trim().length() < 6) {
            password.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_error_border));
            showError(password);
        } else {
            ValidateMobile();
        }
    }

    public void ValidateName() {
        // A name made only of spaces trims to "" and is rejected.
        if (name.getText().toString().trim().matches("")) {
            name.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_error_border));
            showError(name);
        } else {
            ValidatePassword();
        }
    }

    public void ValidateEmail(EditText text) {
        String email = text.getText().toString().trim();
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        if (email.matches(emailPattern)) {
            ValidateName();
        } else {
            emailid.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_error_border));
            showError(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginbtn) {
            ValidateEmail(emailid);
        }
    }

    private void login(HashMap<String, String> params) {
        new TaskGetUser(this, params).execute();
    }

    @Override
    public void onGetUser(User userdetail) {
        // The dialog closes either way; only a non-null user moves on.
        AppUtility.dismissdialog();
        if(userdetail!=null){
            // Keeps the night-mode and notification settings already in the session and replaces
            // only the user.
            session.createLoginSession(userdetail,session.getKeyNightmode(),session.getKeyNotification());
            Intent i = new Intent(this, SearchCategory.class);
            // SearchCategory reads this "Viewtype" extra in its onCreate.
            i.putExtra("Viewtype","Signup");
            startActivity(i);
        }
    }

}
