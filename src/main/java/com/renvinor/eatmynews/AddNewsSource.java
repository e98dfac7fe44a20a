/*
 * Shows the logged-in user's linked news sources in a searchable list and lets them add a new one
 * through a dialog. On creation it requests the list with the "GetSourceLinks" action, and adding
 * a source posts the name and link with "AddSourceLink". Both requests go through TaskGetSources
 * with this activity as listener, so each result arrives in onGetSource, which replaces
 * originalValues and rebuilds the adapter. Typing in the search box filters originalValues by name
 * prefix into searchlist and shows that list instead. The shared Endpoints.urlactionname field is
 * set before each task is started.
 */
package com.renvinor.eatmynews;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.SourceDataAdapter;
import com.renvinor.eatmynews.Callbacks.GetSourceListener;
import com.renvinor.eatmynews.Json.Endpoints;
import android.support.v7.widget.DividerItemDecoration;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Newssource;
import com.renvinor.eatmynews.Task.TaskGetSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddNewsSource extends AppCompatActivity implements View.OnClickListener,GetSourceListener {

    SharedPreferences pref;
    private TextView newsTitle;
    private EditText sourcelink, newssource, searchBox;
    TextView addnewsource;
    LayoutInflater inflater;
    private TextView addsource;
    /**
     * Starts as the activity's done button but is reassigned to the dialog's button each time
     * showalert runs.
     */
    private Button donebtn;
    private ImageView closebtn;
    private TextInputLayout inputSourcename, inputLink;
    private ListView lv;
    /**
     * Filtered results for the current search text; cleared and refilled on every keystroke.
     */
    private List<Newssource> searchlist;
    private ArrayList<String> optionslist;
    String checkselected = "selected";
    String sourceid = "";
    String news_source = "";
    /**
     * Full list from the last response; search always filters this list, never the filtered one,
     * so widening the query brings matches back.
     */
    ArrayList<Newssource> originalValues;
    RecyclerView sourcelist;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_news_source);
        findViews();

        final EditText searchBox = (EditText) findViewById(R.id.searchBox);
        searchlist = new ArrayList<Newssource>();
        originalValues = new ArrayList<Newssource>();
        optionslist = new ArrayList<>();


        sourcelist = (RecyclerView) findViewById(R.id.list);
        sourcelist.addItemDecoration(new DividerItemDecoration(AddNewsSource.this, DividerItemDecoration.VERTICAL));
        sourcelist.setHasFixedSize(true);
        sourcelist.setLayoutManager(new LinearLayoutManager(AddNewsSource.this));
        // The adapter starts on the empty originalValues list and is replaced once onGetSource
        // delivers data.
        mAdapter = new SourceDataAdapter(originalValues, AddNewsSource.this);
        sourcelist.setAdapter(mAdapter);


        getsources(); //call to get the source links of this profile


        addnewsource = (TextView) findViewById(R.id.addsource);
        inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        pref.edit();

        addnewsource.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showalert();  //showing the popup to add source name and link

            }
        });


        // To search the list added with values
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchString = searchBox.getText().toString();
                int textLength = searchString.length();
                searchlist.clear();

                // Case-insensitive prefix match: with "re" typed, "Reuters" matches because its
                // first two characters are "Re", while "BBC" does not. An empty query matches
                // every name.
                for (int i = 0; i < originalValues.size(); i++) {
                    String name = originalValues.get(i).getSource_name().toString();
                    // Names shorter than the query are skipped, which also keeps substring within
                    // bounds.
                    if (textLength <= name.length()) {
                        //compare the String in EditText with Names in the ArrayList
                        if (searchString.equalsIgnoreCase(name.substring(0, textLength)))
                            searchlist.add(originalValues.get(i));
                    }
                }
                // A fresh adapter is set on each keystroke rather than updating the existing one.
                mAdapter = new SourceDataAdapter(searchlist, AddNewsSource.this);
                sourcelist.setAdapter(mAdapter);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void findViews() {
        newsTitle = (TextView) findViewById(R.id.news_title);
        searchBox = (EditText) findViewById(R.id.searchBox);
        addsource = (TextView) findViewById(R.id.addsource);
        donebtn = (Button) findViewById(R.id.donebtn);
        donebtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        String text = "LINK NEWS SOURCE";
        Intent intent = new Intent();
        intent.putExtra("newssource", text);
        Log.e("post_val", text);
        // Hands result code 7 and the "LINK NEWS SOURCE" label under the "newssource" extra back
        // to the calling activity.
        setResult(7, intent);
        finish();
    }


    @Override
    public void onClick(View v) {

        // the dialog replaces the donebtn field, so match the activity's button by id
        if (v.getId() == R.id.donebtn) {
            finish();
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            finish();
        }
    }

    private void showalert() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.add_new_source, null);
        dialogBuilder.setView(dialogView);

        // These fields are overwritten each time the dialog is shown, so they refer to the most
        // recent dialog's views.
        closebtn = (ImageView) dialogView.findViewById(R.id.closebtn);
        donebtn = (Button) dialogView.findViewById(R.id.donebtn);
        inputSourcename = (TextInputLayout) dialogView.findViewById(R.id.input_sourcename);
        newssource = (EditText) dialogView.findViewById(R.id.newssource);
        inputLink = (TextInputLayout) dialogView.findViewById(R.id.input_link);
        sourcelink = (EditText) dialogView.findViewById(R.id.sourcelink);

        final AlertDialog alertDialog = dialogBuilder.create();
        // The animation style is applied to the window after create and before show, so it takes
        // effect when the dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is trimmed but the name is sent as typed; neither is checked for
                // emptiness before posting.
                String url = sourcelink.getText().toString().trim();
                news_source = newssource.getText().toString();

                postsources(news_source, url); //call to post the links to the server
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    /**
     * Requests this profile's source links; the result comes back through onGetSource.
     */
    private void getsources() {

        Endpoints.urlactionname = "GetSourceLinks";
        HashMap<String, String> params = new HashMap<>();
        params.put("profile_id", AppUtility.getuserid(AddNewsSource.this));

        getsourcesnames(params);
    }


    private void postsources(String sourcename, String sourcelink) {

        // Uses the same task and callback as the fetch, so the response to an add also replaces
        // the displayed list through onGetSource.
        Endpoints.urlactionname = "AddSourceLink";
        HashMap<String, String> params = new HashMap<>();
        params.put("profile_id", AppUtility.getuserid(AddNewsSource.this));
        params.put("source_name", sourcename);
        params.put("source_link", sourcelink);
        getsourcesnames(params);
        Log.e("check",params.toString());
    }

    private void getsourcesnames(HashMap<String, String> params){

        // Starts TaskGetSources with this activity as its GetSourceListener.
        new TaskGetSources(AddNewsSource.this, params).execute();
    }


    @Override
    public void onGetSource(ArrayList<Newssource> sources) {
        // Replaces the reference instead of copying, so later searches filter the newest list; any
        // active filter is dropped because the full list is shown.
        originalValues = sources;
        mAdapter = new SourceDataAdapter(originalValues,AddNewsSource.this);
        sourcelist.setAdapter(mAdapter);
    }
}
