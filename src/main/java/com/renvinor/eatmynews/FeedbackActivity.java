/*
 * Collects a feedback title, description and chosen reason and submits them to the server. On
 * create, a user whose status is "NA" or "0" is sent to verification, and the form is built
 * anyway. A TaskGetReasons request then fills the reason spinner through onGetReason. Submit
 * checks both text fields and starts a TaskUpdatehearted request, whose onUpdatehearted callback
 * closes the screen only when the JSON "result" is "success". The static Endpoints.urlactionname
 * is assigned just before each of the two tasks is started.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.GetReasonListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Reason;
import com.renvinor.eatmynews.Task.TaskGetReasons;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Both tasks receive this activity as their listener and report back through onGetReason and
 * onUpdatehearted.
 */
public class FeedbackActivity extends AppCompatActivity implements UpdateheartListener,GetReasonListener
{
    Toolbar toolbar;
    EditText subject,message;
    Button submitbtn,cancelbtn;
    Spinner test,reasonSpinner;
    /**
     * originalValues stays empty; searchResults collects the reason texts that onGetReason
     * appends, and is the list the spinner adapter is built over.
     */
    ArrayList<String> originalValues,searchResults;
    ArrayAdapter spinnerArrayAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Installs ExceptionHandler as the default for every thread that has no handler of its
        // own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        SessionManager session=new SessionManager();
        // The status check is case-insensitive; verification is started with request code 7 and
        // its outcome arrives in onActivityResult, while onCreate carries on building the form
        // underneath.
        if((session.getUserDetails().getStatus().equalsIgnoreCase("NA"))||(session.getUserDetails().getStatus().equalsIgnoreCase("0")))
        {
            Intent i=new Intent(FeedbackActivity.this,MobileverifyActivity.class);
            startActivityForResult(i, 7);
        }
        setContentView(R.layout.activity_feedback);

        MyApplication.getInstance().trackScreenView("Feedback Screen");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        subject=(EditText)findViewById(R.id.subject_text);
        message=(EditText)findViewById(R.id.description_text);
        submitbtn=(Button)findViewById(R.id.submitbtn);
        cancelbtn=(Button)findViewById(R.id.cancelbtn);
        reasonSpinner = (Spinner) findViewById(R.id.spin);

        // Set before the task is created; submitting later overwrites it with "SendFeedback".
        Endpoints.urlactionname="GetFeedReasons";
        HashMap<String, String> params = new HashMap<String, String>();
        getReasonlist(params);

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subjectmsg = subject.getText().toString().trim();
                String messagevalue = message.getText().toString().trim();
                // Both values are trimmed first, so a field holding only spaces, such as "   ",
                // becomes "" and counts as empty.
                if(subjectmsg.length() > 0 && messagevalue.length() > 0)
                {
                    Endpoints.urlactionname = "SendFeedback";
                    AppUtility.showdialog(FeedbackActivity.this);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("profile_id", AppUtility.getuserid(FeedbackActivity.this));
                    params.put("subject", subjectmsg);
                    // Until the reasons have loaded the spinner has no items and no reason is sent.
                    params.put("reason", reasonSpinner.getSelectedItem() == null ? "" : reasonSpinner.getSelectedItem().toString());
                    params.put("message", messagevalue);

                    sendfeedback(params);
                }

                else
                {
                    // Both checks run independently, so two toasts appear when both fields are
                    // empty.
                    if(subjectmsg.length()==0)
                    {
                        Toast.makeText(getBaseContext(), "Feedback title is mandatory", Toast.LENGTH_SHORT).show();
                    }
                    if(messagevalue.length()==0)
                    {
                        Toast.makeText(getBaseContext(), "Feedback description is mandatory", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
        originalValues = new ArrayList<>();
        searchResults = new ArrayList<>(originalValues);
        // The spinner shows no items until onGetReason installs an adapter over the loaded
        // reasons.
        reasonSpinner.setAdapter(spinnerArrayAdapter);
    }
    /**
     * Starts the reasons request; its result comes back in onGetReason.
     */
    private void getReasonlist(HashMap<String, String> params)
    {
        TaskGetReasons setupTask = new TaskGetReasons(this, params);
        setupTask.execute();
    }
    /**
     * Sends the feedback through TaskUpdatehearted; its response comes back in onUpdatehearted.
     */
    private void sendfeedback(HashMap<String, String> params)
    {
        TaskUpdatehearted setupTask = new TaskUpdatehearted(this, params);
        setupTask.execute();
    }
    /**
     * Only a "result" equal to "success" (ignoring case) shows the toast and closes the screen. A
     * null response, another result, or a JSON error such as a missing "result" key leaves the
     * form open with its text intact. The progress dialog from submit is dismissed in every case.
     */
    @Override
    public void onUpdatehearted(String response)
    {
        if(response!=null)
        {
            try
            {
                JSONObject jsonobj = new JSONObject(response);
                String responseStatus = jsonobj.getString("result");
                if (responseStatus != null && responseStatus.equalsIgnoreCase("success"))
                {
                    jsonobj.getString("message");
                    Toast.makeText(this, "Your Feedback has been submitted Successfully", Toast.LENGTH_SHORT).show();
                    FeedbackActivity.this.finish();
                    // Called right after finish, this sets the slide animation used for the
                    // closing transition.
                    FeedbackActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }
            catch (Exception e)
            {

            }
        }
        AppUtility.dismissdialog();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.emptymenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId()){
            // The toolbar up arrow closes the screen with the same slide animation as a successful
            // submit; super is still called afterwards.
            case android.R.id.home:
                FeedbackActivity.this.finish();
                FeedbackActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onGetReason(ArrayList<Reason> reasons)
    {
        // Each reason's text is appended to searchResults, so a second callback would add its
        // entries after the first set rather than replace them.
        for (int i = 0; i < reasons.size(); i++)
        {
            Reason reason=new Reason();
            reason = reasons.get(i);
            searchResults.add(reason.getFeedback_reason());
        }
        spinnerArrayAdapter=new ArrayAdapter<String>(this, R.layout.spinner_item, searchResults);
        // The closed spinner uses R.layout.spinner_item, while the open list uses the platform's
        // dropdown layout.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(spinnerArrayAdapter);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 returns from verification: a new user sets up the profile first (code 8); the
        // form underneath is then ready for the verified user.
        if(requestCode==7)
        {
            // resultCode and data are not read. The decision rests only on AppUtility.statuscode
            // being "1" and the session's is_new_user being "1". No branch here handles request
            // code 8.
            if(AppUtility.statuscode(getApplication()).equalsIgnoreCase("1"))
            {
                SessionManager session = new SessionManager();
                if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("1"))
                {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 8);

                }

            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // Unlike the up arrow and a successful submit, back closes without the slide animation.
        FeedbackActivity.this.finish();
    }
}
