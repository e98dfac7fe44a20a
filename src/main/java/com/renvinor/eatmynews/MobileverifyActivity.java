/*
 * Runs phone-number sign-up in two round trips: a register request with the number, country and
 * device meta, then a verify request with the OTP and the profile id that the first reply
 * returned. Both requests go through login(), and onGetUser tells the replies apart by istest,
 * which only the verify path sets. An SMS receiver registered in onResume copies digits from
 * matching messages into the OTP field and presses the button. Location updates reverse-geocode
 * the position into the "location" preferences. A successful verify stores the session, may start
 * the news download service, returns result 7 and finishes.
 */
package com.renvinor.eatmynews;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinor.eatmynews.Callbacks.GetUserListener;
import com.renvinor.eatmynews.Callbacks.UpdateheartListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.Task.TaskGetUser;
import com.renvinor.eatmynews.Task.TaskUpdatehearted;
import com.renvinor.eatmynews.network.VolleySingleton;
import com.google.android.gms.analytics.Tracker;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives button clicks, user replies, location updates, download results and heart updates
 * through the five interfaces it implements.
 */
public class MobileverifyActivity extends AppCompatActivity implements View.OnClickListener, GetUserListener, LocationListener, DownloadResultReceiver.Receiver, UpdateheartListener {
    private EditText referral;
    private EditText mobile;
    private EditText username;
    private Button loginbtn;
    private ImageView logo;
    /**
     * Static so the SMS path and the click handler share the same field; it is shown only after
     * the register reply arrives.
     */
    static EditText otp;
    SessionManager session;
    String resend;
    private TextView resendotp;
    private GCMClientManager pushClientManager;
    /**
     * Empty until the push registration callback fills it; any request sent before then carries an
     * empty device_token in its meta.
     */
    static String device_token = "";
    EditText cc,country_editfield;
    LocationManager locationManager;
    private BroadcastReceiver mReceiver;
    String provider;
    private Tracker mTracker;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    Location net_loc = null, gps_loc = null, finalLoc = null;
    /**
     * Filled from the register reply and sent back as profile_id on verify, so verify needs a
     * register round trip first.
     */
    String profileid = "";
    DownloadResultReceiver dReceiver;
    double lat;
    double longi;
    /**
     * Fallback region sent when the chosen dial code matches no CountryCodes entry.
     */
    String country_region_code = "NA";
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    /**
     * Becomes true only when the verify request is sent; onGetUser then treats the next reply as a
     * completed login instead of a register reply.
     */
    boolean istest = false;
    String referral_code = "";
    String strAdde="";
    private static Context context;
    String strAdd="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_mobileverify);
        MyApplication.getInstance().trackScreenView("Verfication Screen");
        logo = (ImageView) findViewById(R.id.logo);
        mobile = (EditText) findViewById(R.id.mobile);
        resendotp = (TextView) findViewById(R.id.resend_otp);
        otp = (EditText) findViewById(R.id.otp);
        referral = (EditText) findViewById(R.id.refer);
        username = (EditText) findViewById(R.id.username);
        loginbtn = (Button) findViewById(R.id.loginbtn);
        cc = (EditText) findViewById(R.id.country_code);
        // Prefills the dial code when AppUtility returns one; otherwise the field stays empty
        // until the user picks a country.
        if (AppUtility.GetCountryZipCode(this) != null) {
            String test = AppUtility.GetCountryZipCode(this);
            Log.e("xxx_country_zip_code", test);

            cc.setText(test);
        }


        cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dsdadjka", "pickerview");
                final CountryPicker picker = CountryPicker.newInstance("Select Country");

                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");

                // Picking a country writes only the dial code into cc and closes the picker.
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        cc.setText(dialCode);
                        picker.dismiss();
                    }
                });
            }
        });

        loginbtn.setOnClickListener(this);
        MyApplication.getInstance().getTracker();

        session = new SessionManager();
        // Checked here so the GPS prompt appears before the first location read.
        statusCheck();
        getlocationdetails();

        // Registration runs asynchronously; device_token changes only in onSuccess, so a failure
        // leaves it as it was.
        pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                device_token = registrationId;
                Log.d("device token val", device_token);
            }

            @Override
            public void onFailure(String ex) {
                super.onFailure(ex);
            }
        });

        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend sends only the mobile number and a meta with token and platform, without
                // the country code or device information that the first request carries.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile.getText().toString());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("device_token", device_token);
                    obj.put("platform", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params.put("meta", obj.toString());
                // Sets the shared static action name before starting the request, so the same
                // login() call serves both register and resend.
                Endpoints.urlactionname = "register";
                resend = "clicked";
                AppUtility.showdialog(MobileverifyActivity.this);
                login(params);
                Toast.makeText(MobileverifyActivity.this, "Sending OTP", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Reads the last known fixes from both providers when either location permission is held,
     * picks one and reverse-geocodes it; with no fix it falls back to the GPS prompt.
     */
    public void locationdetails() {
        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (gps_enabled)
                gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (network_enabled)
                net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // if both are available, pick one by accuracy
            if (gps_loc != null && net_loc != null) {
                // Ties go to GPS; for example accuracies of 15 and 15 keep the GPS fix, while 10
                // for GPS and 30 for network keep the network fix.
                if (gps_loc.getAccuracy() >= net_loc.getAccuracy())
                    finalLoc = gps_loc;
                else
                    finalLoc = net_loc;
            } else {
                if (gps_loc != null) finalLoc = gps_loc;
                else if (net_loc != null) finalLoc = net_loc;
            }
            if (finalLoc != null) {
                lat = finalLoc.getLatitude();
                longi = finalLoc.getLongitude();

                getCompleteAddressString(lat,longi);
            } else {
                statusCheck();
            }
        }
    }

    public void getlocationdetails() {


        // The manager is assigned before any early return, so onPause can always call
        // removeUpdates on it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Passing false lets getBestProvider return a provider even if it is disabled.
        provider = locationManager.getBestProvider(criteria, false);
        if (provider == null || provider.equals("")) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Updates are requested every 20 seconds or 1 meter; a cached fix is used at once so the
        // address need not wait for the first update.
        Location location = locationManager.getLastKnownLocation(provider);
        locationManager.requestLocationUpdates(provider, 20000, 1, this);
        if (location != null && TextUtils.isEmpty(strAdd)) {


            onLocationChanged(location);
        }
    }

    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }

    }

    /**
     * Looks up one address for the coordinates and stores "locality,admin area,country" under loc
     * in the location preferences; a null part appears as the text null. Returns the built string,
     * or "" when the lookup throws, including an empty result where get(0) fails.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {

        String strAdd = "" ;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // Example: locality Pune, admin area Maharashtra and country India give
                // "Pune,Maharashtra,India".
                strReturnedAddress.append(returnedAddress.getLocality()).append(",").append(returnedAddress.getAdminArea()).append(",").append(returnedAddress.getCountryName());

                strAdd = strReturnedAddress.toString();
                if(strAdd!=null) {
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("loc", strAdd);
                    // commit writes synchronously on the calling thread.
                    editor.commit();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }
    @Override
    public void onResume() {
        super.onResume();

        getlocationdetails();

        // Each resume registers a new receiver and onPause unregisters it; the two calls must stay
        // paired.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get extras to check out Message in it.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    try {

                        SmsMessage currentMessage;
                        // Messages are parsed one PDU at a time; exceptions from any part are
                        // swallowed, so a malformed SMS cannot crash the activity.
                        Object pdusObj[] = (Object[]) bundle.get("pdus");
                        for (int i = 0; i < pdusObj.length; i++) {
                            currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                            String phoneNumber = currentMessage.getDisplayOriginatingAddress();

                            String senderNum = phoneNumber;
                            String message = currentMessage.getDisplayMessageBody();

                            try {
                                // Fill in the OTP digits when the SMS comes from the app's sender
                                if (senderNum.contains("EMNews")) {
                                    MobileverifyActivity Sms = MobileverifyActivity.this;
                                    message = message.replaceAll("\\D+", "");
                                    Sms.recivedSms(message);
                                }
                            } catch (Exception e) {
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Only broadcasters holding BROADCAST_SMS can deliver to this receiver.
        registerReceiver(mReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
    }

    /**
     * Starts TaskUpdatehearted; its reply arrives in onUpdatehearted, which only logs it.
     */
    private void Updatehearted(HashMap<String, String> params) {
        new TaskUpdatehearted(this, params).execute();
    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose: Yes opens the system location settings, No only
        // closes the dialog.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes onResume, removing the SMS receiver and the location listener while the screen is
        // in the background.
        unregisterReceiver(mReceiver);

        locationManager.removeUpdates(this);

    }

    /**
     * The same button drives both steps and its label decides which: VERIFY sends the OTP, while
     * "Request for OTP" sends the number.
     */
    @Override
    public void onClick(View v) {

        Button login = (Button) v;
        if (v == loginbtn) {
            if (loginbtn.getText().toString().trim() != null) {
                // onGetUser sets the label to VERIFY after the register reply.
                if (loginbtn.getText().toString().trim().equalsIgnoreCase("verify")) {

                    if (otp.getText().toString().trim().equals("")) {
                        Toast.makeText(getBaseContext(), "please enter otp", Toast.LENGTH_SHORT).show();
                    } else {

                        // Overwrites the saved loc with AppUtility's value just before verifying.
                        String loc = AppUtility.locationdetails(this);

                        SharedPreferences pref = getApplicationContext().getSharedPreferences("location", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        editor.putString("loc", loc);
                        editor.commit();

                        // this method will only cancel pulltoRefresh request made with TAG
                        VolleySingleton.getInstance().getRequestQueue().cancelAll("MyTag");

                        // Switches the shared action name to verifyotp for this request.
                        Endpoints.urlactionname = "verifyotp";
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("profile_id", profileid);
                        // The referral code is sent only when the field is showing, which
                        // onGetUser does for new users.
                        if (referral.getVisibility() == View.VISIBLE) {
                            referral_code = referral.getText().toString().trim();
                            params.put("refferal_code", referral_code);
                            JSONObject obj = new JSONObject();
                        }
                        params.put("otp_code", otp.getText().toString());
                        Log.e("input_params", params.toString());
                        AppUtility.showdialog(this);
                        // Set before the request so its reply is handled as the verify result.
                        istest = true;
                        login(params);


                    }


                } else {

                    // Hides the OTP controls even when the number then fails validation.
                    otp.setVisibility(View.GONE);
                    resendotp.setVisibility(View.GONE);
                    if (mobile.getText().toString().trim() != null) {

                        // Exactly 10 characters after trimming are required; any other length
                        // shows Invalid Mobile Number, plus Select Country Code when cc is empty.
                        if (mobile.getText().toString().trim().length() == 10) {
                            if (login.getText().toString().equalsIgnoreCase("Request for OTP") && cc.getText().toString() != null) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("mobile", mobile.getText().toString());
                                params.put("country_code", cc.getText().toString());
                                // Each CountryCodes entry is split on commas; the first part is
                                // matched against the dial code and the second becomes the region,
                                // e.g. an entry "91,IN" with cc 91 yields IN.
                                String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
                                for (int i = 0; i < rl.length; i++) {
                                    String[] g = rl[i].split(",");
                                    if (g[0].trim().equals(cc.getText().toString().trim())) {
                                        country_region_code = g[1];
                                        break;
                                    }
                                }
                                params.put("country_region_code", country_region_code);

                                // Device description sent inside meta alongside the token and
                                // platform.
                                String s = "device-infos:";
                                s = s + "VERSION.RELEASE : " + Build.VERSION.RELEASE;
                                s = s + "\nVERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT;
                                s = s + "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
                                s = s + "\n OS API Level: " + Build.VERSION.SDK_INT;
                                s = s + "\n Device: " + Build.DEVICE;

                                s = s + "\nBRAND : " + Build.BRAND;
                                s = s + "\nMANUFACTURER : " + Build.MANUFACTURER;
                                s = s + "\nMODEL : " + Build.MODEL;
                                s = s + "\nPRODUCT : " + Build.PRODUCT;
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("device_token", device_token);
                                    obj.put("platform", "android");
                                    obj.put("device_information", s);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                params.put("meta", obj.toString());
                                Endpoints.urlactionname = "register";
                                AppUtility.showdialog(this);
                                login(params);
                            }
                        } else {
                            if (cc.getText().toString() == null || cc.getText().toString().equalsIgnoreCase("")) {

                                Toast.makeText(getBaseContext(), "Select Country Code", Toast.LENGTH_SHORT).show();
                            }

                            Toast.makeText(getBaseContext(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Starts DownloadService with the feed URL and a result receiver; requestId 125 is how
     * onReceiveResult recognises the reply.
     */
    public void downloadservice() {


        dReceiver = new DownloadResultReceiver(new Handler());
        dReceiver.setReceiver(MobileverifyActivity.this);
        Intent intent = new Intent(Intent.ACTION_SYNC, null, MobileverifyActivity.this, DownloadService.class);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("last", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        String last_modified = pref.getString("lastmodified", "");
        Log.e("last_modified", last_modified);

        // Requests the feed with last_modified=0 plus the time zone, offset and user id from
        // AppUtility.
        String appended_url = AppUtility.getbaseurl() + "index.php?r=api/GetNewsFeed&key=YOUR_API_KEY&time_zone=" + AppUtility.gettimezone(this) + "&time_offset=" + AppUtility.getoffset(this) + "&profile_id=" + AppUtility.getuserid(this) + "&last_modified=0";

        intent.putExtra("url", appended_url);
        /**
         * Receiver that gets the result back from the service
         */
        intent.putExtra("receiver", dReceiver);

        intent.putExtra("requestId", 125);

        startService(intent);

    }

    /**
     * Register, resend and verify all go through here; the reply comes back in onGetUser.
     */
    private void login(HashMap<String, String> params) {
        new TaskGetUser(this, params).execute();
    }

    @Override
    public void onGetUser(User userdetail) {
        // Closes the progress dialog opened before each request; a null user does nothing else.
        AppUtility.dismissdialog();
        if (userdetail != null) {
            profileid = userdetail.getUser_unique_id();
            String islogin = userdetail.getIs_new_user();

            if (istest) {
                // Keeps the current night-mode and notification settings while saving the new
                // user.
                session.createLoginSession(userdetail, session.getKeyNightmode(), session.getKeyNotification());
                Log.e("check_status", AppUtility.statuscode(getApplication()));
                Log.e("check_user_status", session.getUserDetails().getIs_new_user());
                // is_new_user "0" starts the feed download; any other value skips it.
                if (session.getUserDetails().getIs_new_user().equalsIgnoreCase("0")) {
                    downloadservice();
                }
                Intent i = new Intent();
                // Result code 7 tells the caller that sign-up finished.
                setResult(7, i);
                finish();
            } else {

                // is_new_user "1" on the register reply reveals the referral field.
                if (islogin != null && islogin.equalsIgnoreCase("1")) {
                    referral.setVisibility(View.VISIBLE);
                }
                loginbtn.setText("VERIFY");

                otp.setVisibility(View.VISIBLE);
                resendotp.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onBackPressed() {

        // Yes opens News_Mainactivity without finishing this one; No just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit the signup process?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(MobileverifyActivity.this, News_Mainactivity.class);
                                startActivity(i);

                            }
                        })
                .setNegativeButton("No",null).show();
    }

    /**
     * Called from the SMS receiver; the click runs onClick, which submits the code only when the
     * label is VERIFY.
     */
    public void recivedSms(String message) {

        try {
            otp.setText(message);
            loginbtn.performClick();
        } catch (Exception e) {

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Geocodes each update only while the strAdd field is empty.
        if (TextUtils.isEmpty(strAdd)) {
            getCompleteAddressString(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onDestroy() {


        // Closes any progress dialog still open before the activity goes away.
        AppUtility.dismissdialog();
        super.onDestroy();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only STATUS_FINISHED with request code 125, the id downloadservice sends, shows a toast;
        // other results are ignored.
        switch (resultCode) {
            case DownloadService.STATUS_FINISHED:

                if (resultData.getString("requestcode").equalsIgnoreCase("125")) {
                    Toast.makeText(MobileverifyActivity.this,"Refresh to update news",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }



    @Override
    public void onUpdatehearted(String response) {
        if(response!=null)
            Log.e("response",response.toString());
    }
}
