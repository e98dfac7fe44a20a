package com.renvinor.eatmynews.Model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvinor.eatmynews.ConnectionDetector;
import com.renvinor.eatmynews.MyApplication;
import com.renvinor.eatmynews.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the screens. Session values are read from the "ClientPref" file that
 * SessionManager writes.
 */
public class AppUtility {

    private static ProgressDialog progressDialog;

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences("ClientPref", 0);
    }

    /**
     * The signed-in user's id, "NA" when nobody is signed in.
     */
    public static String getuserid(Context context) {
        return session(context).getString("user_unique_id", "NA");
    }

    /**
     * The user id for "repostuserid != ..." filters. Rows that are no repost hold "NA", so a guest
     * gets "0", which matches no row.
     */
    public static String getuseridforquery(Context context) {
        String userid = getuserid(context);
        return userid.equalsIgnoreCase("NA") ? "0" : userid;
    }

    /**
     * Verification status: "1" verified, "0" not yet, "NA" when nobody is signed in.
     */
    public static String statuscode(Context context) {
        return session(context).getString("status", "NA");
    }

    /**
     * Comma-separated ids of the chosen categories, "NA" when none.
     */
    public static String getusercategory(Context context) {
        return session(context).getString("categories", "NA");
    }

    public static String getbaseurl() {
        return MyApplication.getAppContext().getString(R.string.server_url);
    }

    /**
     * Time zone id such as "Asia/Kolkata"; sent in URLs unencoded.
     */
    public static String gettimezone(Context context) {
        return TimeZone.getDefault().getID();
    }

    /**
     * Offset from UTC in minutes, for example "330" or "-300".
     */
    public static String getoffset(Context context) {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }

    public static void showdialog(Context context) {
        dismissdialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissdialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Returns "" when the date does not match inputFormat.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        try {
            Date parsed = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(inputDate);
            return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Whole days from the date until now: 0 today, 1 yesterday.
     */
    public static long getDaysAgo(Date date) {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }

    public static String getformateddate(Date date) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
    }

    public static boolean checkInternetConnection(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialling code of the SIM's country from the "code,REGION" entries of the CountryCodes
     * array, or null when the SIM country is not listed.
     */
    public static String GetCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = manager.getSimCountryIso().toUpperCase(Locale.US);
        for (String entry : context.getResources().getStringArray(R.array.CountryCodes)) {
            String[] g = entry.split(",");
            if (g.length > 1 && g[1].trim().equals(region)) {
                return g[0].trim();
            }
        }
        return null;
    }

    /**
     * "city,state,country" of the last known position. Without a position, or without the
     * location permission, the address stored earlier under "location"/"loc" is returned.
     */
    public static String locationdetails(Context context) {
        String address = context.getSharedPreferences("location", 0).getString("loc", "");
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = locationManager.getBestProvider(new Criteria(), true);
            Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
            if (location != null) {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address found = addresses.get(0);
                    address = found.getLocality() + "," + found.getAdminArea() + "," + found.getCountryName();
                }
            }
        } catch (Exception e) {
            Log.e("locationdetails", e.toString());
        }
        return address;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
