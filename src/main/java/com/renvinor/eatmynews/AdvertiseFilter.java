/*
 * Lets a user target an ad for one news post by location, preference categories, age range, gender
 * and platform, pick a call to action with its links and choose a start date and time. Each change
 * to the targeting calls getadpricing, which runs TaskGetAdPricing; onGetAdPricing then writes the
 * estimated reach and cost into the labels. Confirm gathers the form values and calls uploadnews,
 * which posts an AdsCreation request through TaskUpdatehearted. onUpdatehearted reads the payment
 * ids from the reply and opens PayUMoneyActivity when the budget is positive. Sub-screens return
 * their choices through onActivityResult by request code, and each request first sets the shared
 * static Endpoints.urlactionname to its action name.
 */
package com.renvinor.eatmynews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.GetAdPricingListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import org.florescu.android.rangeseekbar.RangeSeekBar;
import info.hoang8f.android.segmented.SegmentedGroup;
import com.renvinor.eatmynews.Model.AdPricing;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Paymentinfo;
import com.renvinor.eatmynews.Task.TaskGetAdPricing;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces route callbacks here: clicks on the setup button, the ad-creation reply
 * (onUpdatehearted), the pricing reply (onGetAdPricing) and the date and time picker results.
 */
public class AdvertiseFilter extends AppCompatActivity implements View.OnClickListener, UpdateheartListener, GetAdPricingListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    private TextView categorydetails,locationdetails,newsTitle;
    private RadioButton button31, button32, button33,All, Android, ios;
    private ImageView advimage;
    private RelativeLayout genderSelection;
    private TextView download;
    private TextView targetplattxt;
    String preferenceidvalue ="";
    private RangeSeekBar ageRangeBar;
    private TextView agehint, callhint, gendershint, locationhint, preferencehint, budget_label, budget, reachcount, reachcount_label;
    private SegmentedGroup segmented3;
    private TableRow firstrow, secondrow, thirdrow,fourthrow, fifthrow, sixthrow;
    private TableRow btnrow;
    private LinearLayout contentview;
    Button confirm;
    private Button setupbtn;
    private Intent intent;
    HashMap<String, String> hashMap;
    /**
     * Comma-joined city ids from the location screen, or "All"; uploadnews sends it as the
     * location parameter.
     */
    StringBuilder cityidvalue;
    Date is_selecteddate;

    /**
     * Read from the download label when confirm is tapped and sent as call_for_action.
     */
    String downloadtext = "No Action";
    private String extraValue;
    String call_for_action_url = "";
    String android_url = "";
    String ios_url = "";
    private String cardBin;
    /**
     * Comma-joined preference ids; getadpricing sends it as preferences whenever the category
     * label is not "All".
     */
    String catid = "";
    RelativeLayout links;
    String weburl = "NA";
    EditText androidplatform;
    EditText iosplatform;
    EditText webplatform;

    TextView date_time_label;
    EditText dates,timerange,duration;
    /**
     * Editor for the "addetails" preferences; confirm clears and commits it before the ad is
     * posted.
     */
    SharedPreferences.Editor editor;

    private String key;

    /**
     * Day/month/year without zero padding, written by onDateSet; showtimepicker compares it with
     * today built the same way, so both must keep this format.
     */
    String date_set="";
    String time_set="";
    String platform_type ="Android,iOS";
    /**
     * Starts as "All" and becomes lowercase "all", "male" or "female" on selection; getadpricing
     * compares it ignoring case, so either spelling sends an empty gender.
     */
    String gender_bias = "All";
    /**
     * "All" until a platform segment is tapped; getadpricing sends an empty platform for it, while
     * uploadnews sends the value as it stands.
     */
    String target_bias = "All";
    SegmentedGroup gender;
    SegmentedGroup target_platform;
    Paymentinfo payinfo;

    /**
     * Age bounds sent in both the pricing and the creation request; the range bar listener
     * replaces them.
     */
    int min =10;
    int max =80;

    String newsid="";

    /**
     * Comma-joined preference ids sent as prefereneces by uploadnews, or "All" when the last
     * result held no ids.
     */
    StringBuilder categoryid = new StringBuilder();
    /**
     * Display names and ids of the chosen categories, passed back to PreferencesCategory so the
     * next visit starts from the current choice.
     */
    ArrayList<String> categorylist = new ArrayList<>();
    ArrayList<String> categorylistid = new ArrayList<>();
    ArrayList<String> platformlist = new ArrayList<>();

    /**
     * Chosen location names, passed to ChooseLocation as SPEAKER and rebuilt from each result.
     */
    ArrayList<String> locationlist = new ArrayList<>();
    ArrayList<String> test = new ArrayList<>();

    int merchantIndex = 0;
   private String salt;
    Toolbar toolbar;
    String merchantTestKeys[] = {"YOUR_MERCHANT_TEST_KEY", "YOUR_MERCHANT_TEST_KEY"};
    String merchantTestSalts[] = {"YOUR_MERCHANT_TEST_SALT", "YOUR_MERCHANT_TEST_SALT"};
    String merchantProductionKeys[] = {"YOUR_MERCHANT_PRODUCTION_KEY", "YOUR_MERCHANT_PRODUCTION_KEY"};
    String merchantProductionSalts[] = {"YOUR_MERCHANT_PRODUCTION_SALT_1", "YOUR_MERCHANT_PRODUCTION_SALT_2"};

    String offerKeys[] = {"YOUR_OFFER_KEY_1", "YOUR_OFFER_KEY_2", "YOUR_OFFER_KEY_3"};

    String inputData="";
    String selectedate = "";
    int pickertype = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs ExceptionHandler as the process-wide default for uncaught exceptions on every
        // thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        SharedPreferences preference = getApplicationContext().getSharedPreferences("addetails", Context.MODE_PRIVATE);
        editor = preference.edit();

        setContentView(R.layout.activity_advertise_filter);

        date_time_label= (TextView) findViewById(R.id.date_time_label);

        Intent intent = getIntent();
        // The post id is sent as post_id in the creation request and handed on to the payment
        // screen.
        newsid = intent.getStringExtra("newsid");
        hashMap = (HashMap<String, String>) intent.getSerializableExtra("map");
        if(hashMap != null){


        }



        // Must run before getadpricing below: getadpricing reads locationdetails, categorydetails
        // and targetplattxt, which are only found here and on the next line.
        findViews();
        targetplattxt = (TextView) findViewById(R.id.target);

        TableRow pref = (TableRow) findViewById(R.id.firstrow);
        TableRow callfor=(TableRow) findViewById(R.id.fifthrow);
        links = (RelativeLayout) findViewById(R.id.links);
        androidplatform= (EditText) findViewById(R.id.androidplatform);
        iosplatform= (EditText) findViewById(R.id.iosplatform);

        // The link fields stay hidden until a call to action other than the placeholder comes back
        // from CallForAction.
        links.setVisibility(View.GONE);
        cityidvalue = new StringBuilder();

        ageRangeBar = (RangeSeekBar) findViewById(R.id.age_range_bar);
        download = (TextView) findViewById(R.id.download);
        // First pricing request, made with the defaults: "All" labels, ages 10 to 80, and no
        // gender or platform filter.
        getadpricing();

       // The library delivers the bounds as Object, so they are cast to Integer. Each move stores
       // them and requests a new price, so dragging can start several requests in a row.
       ageRangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
           @Override
           public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
               int a = (Integer) minValue;
               int b = (Integer) maxValue;
               min = a;
               max = b;
               getadpricing();
           }
       });
        gender = (SegmentedGroup) findViewById(R.id.SegmentedGroup);
        target_platform = (SegmentedGroup) findViewById(R.id.segment_target);

        // Each gender segment stores its value and requests a fresh price; an unknown id changes
        // nothing.
        gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch (checkedId) {
                    case R.id.button31:
                        gender_bias = "all";
                        getadpricing();
                        break;
                    case R.id.button32:
                        gender_bias = "male";
                        getadpricing();
                        break;
                    case R.id.button33:
                        gender_bias = "female";
                        getadpricing();
                        break;
                    default:
                        break;
                }
            }
        });

        // Each platform segment stores "Android,iOS", "Android" or "ios" and requests a fresh
        // price.
        target_platform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch (checkedId) {
                    case R.id.seg_all:
                        target_bias = "Android,iOS";
                        getadpricing();
                        break;
                    case R.id.seg_android:
                        target_bias = "Android";
                        getadpricing();
                        break;
                    case R.id.seg_ios:
                        target_bias = "ios";
                        getadpricing();
                        break;

                    default:
                        break;
                }
            }
        });

        // The call-for-action row opens CallForAction; its reply comes back in onActivityResult
        // under request code 4.
        callfor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdvertiseFilter.this,CallForAction.class);

                startActivityForResult(i, 4);
            }

        });

        TableRow preferences = (TableRow) findViewById(R.id.secondrowpref);

        // Opens PreferencesCategory with the current names and ids; the reply comes back under
        // request code 2.
        preferences.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdvertiseFilter.this,PreferencesCategory.class);

                i.putStringArrayListExtra("MESSAGE", categorylist);
                i.putStringArrayListExtra("CATEGORYID", categorylistid);

                startActivityForResult(i, 2);
            }

        });

        // This row is the location row: it opens ChooseLocation with the current names, and the
        // reply comes back under request code 3.
        pref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdvertiseFilter.this,ChooseLocation.class);

                i.putStringArrayListExtra("SPEAKER", locationlist);

                startActivityForResult(i, 3);
            }

        });

        TableRow row =  (TableRow) findViewById(R.id.targetrow);

        TextView title = (TextView) findViewById(R.id.news_title);
        // The title string is treated as HTML so any markup in the resource is rendered.
        title.setText(Html.fromHtml(getString(R.string.adv_title)));

        confirm = (Button) findViewById(R.id.confirmbtn);

        webplatform = (EditText) findViewById(R.id.webplatform);

        // Reads every form value into fields before uploadnews runs, because uploadnews takes them
        // from fields and not from the views.
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String location = locationdetails.getText().toString().trim();
                String category = categorydetails.getText().toString().trim();
                downloadtext = download.getText().toString().trim();

                weburl = webplatform.getText().toString().trim();
                platform_type = targetplattxt.getText().toString().trim();

                Intent intent = getIntent();
                hashMap = (HashMap<String, String>) intent.getSerializableExtra("map");
                editor.clear();
                editor.commit();

               call_for_action_url =webplatform.getText().toString().trim();
                android_url = androidplatform.getText().toString().trim();
                ios_url = iosplatform.getText().toString().trim();

               // Empty store links are sent as "NA" so both parameters always carry a value.
               if (android_url.equals("")) {
                  android_url = "NA";
               }

               if (ios_url.equals("")) {
                  ios_url = "NA";
               }

                // Resetting the labels does not change the request. uploadnews reads cityidvalue,
                // categoryid, min/max, the budget label and the values read above, not these text
                // fields.
                links.setVisibility(View.GONE);
                download.setText("No Action");
                categorydetails.setText("All");
                locationdetails.setText("All");
                try {
                    uploadnews();

                    links.setVisibility(View.GONE);
                    download.setText("No Action");
                    categorydetails.setText("All");
                    locationdetails.setText("All");
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });
    }

    /**
     * Binds the views, sets the default start time on the date label and wires the date, time,
     * cancel and setup clicks.
     */
    private void findViews() {

        contentview = (LinearLayout) findViewById(R.id.contentview);
        advimage = (ImageView) findViewById(R.id.advimage);

        newsTitle = (TextView) findViewById(R.id.news_title);

        setupbtn = (Button) findViewById(R.id.setupbtn);
        firstrow = (TableRow) findViewById(R.id.firstrow);
        locationhint = (TextView) findViewById(R.id.locationhint);
        locationdetails = (TextView) findViewById(R.id.locationdetails);
        secondrow = (TableRow) findViewById(R.id.secondrowpref);
        preferencehint = (TextView) findViewById(R.id.preferencehint);
        categorydetails = (TextView) findViewById(R.id.categorydetails);
        thirdrow = (TableRow) findViewById(R.id.thirdrow);
        agehint = (TextView) findViewById(R.id.agehint);
        ageRangeBar = (RangeSeekBar) findViewById(R.id.age_range_bar);
        fourthrow = (TableRow) findViewById(R.id.fourthrow);
        genderSelection = (RelativeLayout) findViewById(R.id.gender_selection);
        gendershint = (TextView) findViewById(R.id.gendershint);
        segmented3 = (SegmentedGroup) findViewById(R.id.segmented3);
        button31 = (RadioButton) findViewById(R.id.button31);
        button32 = (RadioButton) findViewById(R.id.button32);
        button33 = (RadioButton) findViewById(R.id.button33);
        All = (RadioButton) findViewById(R.id.seg_all);
        Android = (RadioButton) findViewById(R.id.seg_android);
        ios = (RadioButton) findViewById(R.id.seg_ios);
        fifthrow = (TableRow) findViewById(R.id.fifthrow);
        dates = (EditText) findViewById(R.id.date);
        timerange = (EditText) findViewById(R.id.time);
        duration = (EditText) findViewById(R.id.duration);
        callhint = (TextView) findViewById(R.id.callhint);
        reachcount = (TextView) findViewById(R.id.reach_val);
        budget = (TextView) findViewById(R.id.budget_val);
        sixthrow = (TableRow) findViewById(R.id.sixthrow);
        reachcount_label = (TextView) findViewById(R.id.reachcount);
        budget_label = (TextView) findViewById(R.id.budget_label);

        Calendar c          = Calendar.getInstance();
        c.add(Calendar.MINUTE, 10);
        // Default start is ten minutes from now. The same pattern and locale are parsed back in
        // uploadnews, so both must stay identical; English keeps AM/PM as onTimeSet writes them.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        String formattedDate = df.format(c.getTime());
        date_time_label.setText(formattedDate);


        // Tapping the label opens the date picker; onDateSet then opens the time picker, so date
        // and time are chosen in one flow.
        date_time_label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showdatepicker();
            }
        });

        // The time field opens the time picker directly. If no date was picked, date_set is empty
        // and the label becomes just the time, which uploadnews cannot parse.
        timerange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showtimepicker();
            }
        });

        // Cancel closes the screen without sending anything.
        Button cancelbtn = (Button) findViewById(R.id.cancelbtn);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Setup clicks go to onClick, which opens NewadsActivity.
        setupbtn.setOnClickListener(this);
        button31.setOnClickListener(this);
        button32.setOnClickListener(this);
        button33.setOnClickListener(this);
    }

    /**
     * Builds the AdsCreation request from fields read at confirm, the current budget label and the
     * session user, then starts it.
     */
    public void uploadnews()  throws JSONException {
        SessionManager session = new SessionManager();
        // The progress dialog shown here is closed in onUpdatehearted only when the reply is not
        // null.
        AppUtility.showdialog(this);
        Endpoints.urlactionname = "AdsCreation";
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("profile_id", AppUtility.getuserid(getApplicationContext()));
        params.put("post_id", newsid);
        params.put("merchent_key", "YOUR_MERCHANT_KEY");

        // An empty id list falls back to "All". For example, city ids 4 and 9 from the location
        // screen arrive here as "4,9".
        if (cityidvalue != null && !cityidvalue.toString().isEmpty()) {
            params.put("location", cityidvalue.toString());
        }else{
            params.put("location", "All");
        }

        if (categoryid != null && !categoryid.toString().isEmpty()) {
            params.put("prefereneces", categoryid.toString());
        }else{
            params.put("prefereneces", "All");
        }

        // Ages are sent as decimal strings; for example, a range of 18 to 35 sends "18" and "35".
        params.put("min_age", min + "");
        params.put("max_age", max +"");
        params.put("gender", gender_bias);
        params.put("platform", target_bias);
        params.put("call_for_action", downloadtext);
        params.put("android_url", android_url);
        params.put("ios_url", ios_url);
        params.put("web_url", weburl);

        // Sends the cost last written by onGetAdPricing; onUpdatehearted parses the same label as
        // the payment amount.
        params.put("amount", budget.getText().toString()+"");

        params.put("productinfo", "Eatmynews Ads");
        params.put("firstname", session.getUserDetails().getNicename());
        params.put("email", session.getUserDetails().getEmail());

        // The label holds the chosen start date and time; it is sent as a timestamp when it parses
        try {
            // Parsing ignores the width of the pattern letters, so unpadded values such as
            // "7/3/..." from onDateSet still parse. If parsing fails, date_from is simply left out
            // of the request. The value is sent in java.sql.Timestamp text form, yyyy-mm-dd
            // hh:mm:ss.f.
            String dateStr = date_time_label.getText().toString();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
            Date parsedDate = dateFormat.parse(dateStr);
            java.sql.Timestamp timestamp = new java.sql.Timestamp(parsedDate.getTime());

            params.put("date_from", timestamp+"");

        }catch (Exception e){

        }

        postAd(params);
    }

    /**
     * Builds the GetAdPricing request from the current labels and choices. A value equal to "All"
     * in any case is sent as an empty string, while the location is sent as the joined display
     * names.
     */
    public void getadpricing() {
        String location = locationdetails.getText().toString();
        String preference = categorydetails.getText().toString();

        HashMap<String, String> params = new HashMap<String, String>();
        Endpoints.urlactionname = "GetAdPricing";
        if (!location.equalsIgnoreCase("All")) {
            params.put("city_names", location);
        }else{
            params.put("city_names", "");

        }

        if (!preference.equalsIgnoreCase("All")) {
            // Preferences are sent as ids from catid, not as the category names in the label.
            params.put("preferences", catid);
        }else{
            params.put("preferences", "");
        }

        if (!gender_bias.equalsIgnoreCase("All")) {
            params.put("gender", gender_bias);
        }else{
            params.put("gender", "");
        }

        if (!target_bias.equalsIgnoreCase("All")) {
            params.put("platform", target_bias);
        }else{
            params.put("platform", "");
        }

        String platform_type = targetplattxt.getText().toString().trim();

        params.put("min_age", String.valueOf(min));
        params.put("max_age", String.valueOf(max));

        Log.e("ads_pricing", params.toString() );

        // A dialog opens for every request; onGetAdPricing closes it.
        AppUtility.showdialog(this);

        getpricing(params);

    }

    private void getpricing(HashMap<String, String> params) {

        // This activity is passed as the listener, and it implements onGetAdPricing for the reply.
        new TaskGetAdPricing(this, params).execute();

    }

    private void postAd(HashMap<String, String> params) {

        // This activity is passed as the listener, and it implements onUpdatehearted for the
        // reply.
        new TaskUpdatehearted(this, params).execute();

    }

    @Override
    public void onUpdatehearted(String reply) {
        // A null reply does nothing, so the dialog opened by uploadnews stays on screen.
        if (reply != null) {
            String transaction_id= "";
            String hash_key = "";
            String unique_id = "";
            AppUtility.dismissdialog();

            try {

                Log.e("task_adscreation", reply.toString());
                JSONObject reader = new JSONObject(reply);
                JSONObject info = reader.getJSONObject("info");
                 // A missing key means the ad was not created: payment is not started.
                 transaction_id = info.getString("referrance_id");
                 hash_key = info.getString("payment_hash");
                JSONObject ads_info = info.getJSONObject("Ads_info");
                 unique_id = ads_info.getString("unique_id");

            } catch (JSONException e) {
                Toast.makeText(this, "Could not create the ad, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            SessionManager session = new SessionManager();
            String name = session.getUserDetails().getNicename();
            String email = session.getUserDetails().getEmail();

            String amount_transfer= budget.getText().toString();

            // The budget label must hold a plain integer here. For example, "250" opens the
            // payment screen with amount 250, while "0" shows the toast.
            int parsed_amount = Integer.parseInt(amount_transfer);
            if (parsed_amount > 0) {

                // The payment screen gets the user's details together with the reference id, hash
                // and unique id read from the reply.
                Intent i = new Intent(this, PayUMoneyActivity.class);
                i.putExtra("name", name);
                i.putExtra("amt", parsed_amount);
                i.putExtra("email", email);
                i.putExtra("phone", session.getUserDetails().getMobile());
                i.putExtra("id",transaction_id);

                i.putExtra("newsid",newsid);
                i.putExtra("hash",hash_key);
                i.putExtra("productinfo","Eatmynews Ads");
                i.putExtra("unique_id",unique_id);
                i.putExtra("isFromOrder ","true");
                startActivity(i);
            }else{
                Toast.makeText(this, "Could not populate estimated reach count for above condition", Toast.LENGTH_SHORT).show();
            }

        }

    }


    //  Get schedule

    private void showdatepicker() {

        // Opens a date picker that starts on today. The 366 selectable days run from today to 365
        // days ahead and are applied only when pickertype is 1, or is 2 with no date chosen.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        Calendar[] dates = new Calendar[366];
        for (int i = 0; i < 366; i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, i);
            dates[i] = date;
        }

        if (pickertype == 1) {
            dpd.setSelectableDays(dates);

        } else if (pickertype == 2) {
            if (is_selecteddate != null) {
                Calendar now1 = Calendar.getInstance();
                now1.setTime(is_selecteddate);
                now1.add(Calendar.DAY_OF_YEAR, 0);

                dpd.setMinDate(now1);

            } else {
                dpd.setSelectableDays(dates);
            }

        }

        dpd.setOnDateSetListener(this);
        // Sets today as the minimum date after the pickertype branches have run.
        dpd.setMinDate(now);
       
        dpd.setAccentColor(Color.parseColor("#0a9b4a"));

        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens a 12-hour time picker (the false argument) that starts on the current hour and minute,
     * without seconds.
     */
    public void showtimepicker(){

        Calendar now = Calendar.getInstance();

        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false


        );

        tpd.enableSeconds(false);
        tpd.setAccentColor(Color.parseColor("#0a9b4a"));

        // The minimum is the current time of day when the picked date is today, or none is
        // picked yet; a later date allows any time.
        String today = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        if (date_set.isEmpty() || date_set.equals(today))
            tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }



    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        date_set = date;

        showtimepicker();

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String time = hourOfDay + "h" + minute;
        boolean is_pm = false;
        if(hourOfDay>=12) {
            is_pm = true;
        }

        // 12-hour format
        time_set = String.format(Locale.ENGLISH, "%02d:%02d %s", (hourOfDay == 12 || hourOfDay == 0) ? 12 : hourOfDay % 12, minute, is_pm ? "PM" : "AM");
        String date_time = date_set +" "+ time_set;

        // The label then holds date and time in the form that uploadnews parses and sends as
        // date_from.
        date_time_label.setText(date_time);




    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {

            locationlist = new ArrayList<>();

            ArrayList<String> test = data.getStringArrayListExtra("SPEAKER");

            // The "Choose location" placeholder sets the label and leaves cityidvalue as it was;
            // locationlist was already emptied above.
            if (test.contains("Choose location")) {
                locationdetails.setText("Choose location");
            } else {

                StringBuilder stringBuilder = new StringBuilder();

                for (String s : test) {
                    locationlist.add(s);
                }

                // Pricing is requested before cityidvalue is rebuilt below; this order is harmless
                // because getadpricing sends the location names, not the ids.
                if (locationlist.size()>0){
                    locationdetails.setText(TextUtils.join(",",locationlist));
                   
                    getadpricing();
                }else{
                    locationdetails.setText("All");
                    getadpricing();

                }


                ArrayList<String> cityid = new ArrayList<>();

                cityid = data.getStringArrayListExtra("cityid");

                if (cityid != null) {

                    if (cityid.size() > 0) {
                        cityidvalue = new StringBuilder();
                        for (String s : cityid) {
                            cityidvalue.append(s);
                            cityidvalue.append(",");

                        }
                        // Drops the trailing comma: ids 4 and 9 build "4,9," and end as "4,9".
                        cityidvalue.deleteCharAt(cityidvalue.length() - 1);
                    } else {
                        cityidvalue = new StringBuilder("All");
                    }
                } else {
                    cityidvalue = new StringBuilder("All");
                }

            }
        } else if (requestCode == 2) {

            categorylist = new ArrayList<>();
            // Both lists are rebuilt from this result, so categorylistid holds only the ids
            // returned this time.
            categorylistid = new ArrayList<>();
            ArrayList<String> test = data.getStringArrayListExtra("MESSAGE");

            if (test.contains("Choose location")) {
                categorydetails.setText("All");
            } else {

                StringBuilder stringBuilder = new StringBuilder();

                // Names are added only once, so a repeated name shows once in the label.
                for (String s : test) {
                    if (!categorylist.contains(s)) {
                        categorylist.add(s);
                    }

                }

                if (categorylist.size() > 0) {
                    categorydetails.setText(TextUtils.join(",", categorylist));
                } else {
                    categorydetails.setText("All");
                }

                ArrayList<String> pref = data.getStringArrayListExtra("preferenceid");
                ArrayList<String> prefid = data.getStringArrayListExtra("preferenceidvalue");

                if (prefid != null) {

                    // The ids come from prefid, the current selection; none left means All.
                    if (prefid.size() > 0) {
                        categoryid = new StringBuilder();
                        // Build the comma-separated list from the complete preference ids
                        for (String s : prefid) {
                            categoryid.append(s);
                            categoryid.append(",");
                            categorylistid.add(s);

                        }

                        if (prefid.size() > 0) {
                            preferenceidvalue = TextUtils.join(",", prefid);

                        }

                        // Drops the trailing comma.
                        categoryid.deleteCharAt(categoryid.length() - 1);
                        catid = categoryid.toString();
                        getadpricing();
                    } else {
                        categoryid = new StringBuilder("All");
                    }
                }

            }

        }else if (requestCode == 4) {
            // The "choose call for action" placeholder (any case) hides the link fields; any other
            // choice shows them. Both set the label.
            String message = data.getStringExtra("MESSAGE");
            if (message.equalsIgnoreCase("choose call for action")){
                links.setVisibility(View.GONE);
                download.setText(message);
            }else {
                links.setVisibility(View.VISIBLE);
                download.setText(message);

            }

        } else if (requestCode == 5) {

            // Platforms are deduplicated and joined into the target label, and pricing is
            // refreshed. An empty or missing list resets the label to "Android,iOS" without a new
            // price.
            platformlist = new ArrayList<>();

            ArrayList<String> test = data.getStringArrayListExtra("PLATFORM");

            if (test != null) {


                if (test.size() > 0) {
                    for (String s : test) {
                        if (!platformlist.contains(s)) {
                            platformlist.add(s);
                        }
                    }

                    targetplattxt.setText(TextUtils.join(",", platformlist));
                    getadpricing();

                } else {
                    targetplattxt.setText("Android,iOS");
                }
            } else {

                targetplattxt.setText("Android,iOS");


            }

        }

    }



    @Override
    public void onClick(View v) {

        // The setup button opens NewadsActivity on top of this screen.
        if (v == setupbtn) {

            Intent myIntent1 = new Intent(this, NewadsActivity.class);
            startActivity(myIntent1);
        }

        if (v == button31) {

        } else if (v == button32) {


        } else if (v == button33) {

        }

    }

    @Override
    public void onGetAdPricing(ArrayList<AdPricing> pricinglist) {
        // Only the first entry is used. A null or empty list leaves the previous reach and budget
        // in place; the dialog closes either way.
        AppUtility.dismissdialog();
        if (pricinglist != null) {
           if(pricinglist.size() >0){
               reachcount.setText(pricinglist.get(0).getUsers());
               // This cost text later becomes the request amount in uploadnews and the integer
               // payment amount in onUpdatehearted.
               budget.setText(pricinglist.get(0).getCost());
           }
        }
    }
}
