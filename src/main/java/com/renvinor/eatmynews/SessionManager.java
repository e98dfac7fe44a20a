/*
 * Persists the signed-in user's profile and app settings as string and boolean entries in the
 * shared preferences file "ClientPref", and rebuilds a User from them. Each instance gets one
 * SharedPreferences handle and one Editor when it is built. Every writing method puts values on
 * that editor and commits at its end, so the entries become readable through any other instance
 * opened on the same file. The login methods write the whole profile and set the logged-in flag,
 * the update methods change a single setting, and the getters read entries back with fallback
 * defaults. logoutUser wipes the file, and checkLogin reads the logged-in flag and routes to one
 * of two activities.
 */
package com.renvinor.eatmynews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvinor.eatmynews.Model.User;

public class SessionManager {
    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "username";
    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_USERID = "user_unique_id";
    public static final String KEY_NICENAME = "nicename";
    public static final String KEY_GENDERID = "emn_mas_gender_id";
    public static final String KEY_PROFILEIMG = "profile_img";
    public static final String KEY_STATUS = "status";
    /**
     * KEY_SELECTEDCATEGORY and KEY_PREFERENCE are both seeded from getPreference at login, but
     * updatecategory and updatepreference change them separately afterwards.
     */
    public static final String KEY_SELECTEDCATEGORY = "categories";
    public static final String KEY_POSTED_FEEDS = "posted_feeds";
    public static final String KEY_GENDERNAME = "gender_name";
    public static final String KEY_EARNEDPOINT = "earned_points";
    public static final String KEY_URL = "url";
    public static final String KEY_RANK = "rank";
    public static final String KEY_FOLLOWING_COUNT = "following_count";
    public static final String KEY_AUTHOR_UNIQUE_ID = "post_author_unique_id";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_FOLLOWER_COUNT = "followers_count";
    public static final String KEY_DOB = "DOB";

    public static final String KEY_FACEBOOK = "facebook";
    public static final String KEY_GOOGLE = "google";
    public static final String KEY_TWITTER = "twitter";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_ISFB = "isfb";
    public static final String KEY_ISGOOGLE = "isgoogle";
    public static final String KEY_PREFERENCE = "preference";
    public static final String KEY_FB_FRIENDS = "fb_friends";
    public static final String KEY_NIGHTMODE = "nightmode";
    public static final String KEY_NOTIFICATION = "notification";


    public static final String KEY_ISNEWUSER = "is_new_user";
    public static final String KEY_REFERRAL_CODE = "referral_code";
    public static final String KEY_DEVICETOKEN = "device_token";

    /**
     * The handle and its editor are created together in each constructor; every write method
     * reuses this single editor and commits before returning.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Only the Context constructor sets _context; the no-argument constructor leaves it null.
     * checkLogin starts activities through it, so it needs an instance built with a Context.
     */
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    /**
     * IS_PROFILE and IS_LOGIN are the only boolean entries; every other value, including counts
     * and flags such as isfb, is stored as a string.
     */
    private static final String IS_PROFILE = "isprofile_set";
    private static final String IS_LOGIN = "IsLoggedIn";// variable for checking the logged in condition

    private static final String KEY_READ = "read";

    // Shared preferences file name
    private static final String PREF_NAME = "ClientPref";
    /**
     * The three social profile keys are written only by createLoginSession and read only by
     * getUserDetails.
     */
    private static final String gprofile = "google_profile";
    private static final String fprofile = "fb_profile";
    private static final String tprofile = "twitter_profile";
    /**
     * logoutUser writes this marker in the same commit as its clear, so it is still present after
     * logout.
     */
    private static final String LOGGEDOUT = "loggedout";

    /**
     * Opens the same file through the application-wide context from MyApplication, so it works
     * where no Context is at hand, but _context stays null.
     */
    public SessionManager() {
        pref = MyApplication.getAppContext().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes every profile field of userLogged plus the two setting strings, then commits
     * synchronously. A getter that returns null turns its putString into a removal of that key, so
     * a later getUserDetails reads "NA" for it.
     */
    public void createLoginSession(User userLogged, String nightmode, String notification) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing name in pref

        editor.putBoolean(IS_PROFILE, userLogged.isprofile_set());
        editor.putString(KEY_REFERRAL_CODE,userLogged.getReferral_code());
        editor.putString(KEY_ISNEWUSER,userLogged.getIs_new_user());

        editor.putString(KEY_ISFB,userLogged.getIsfb());
        editor.putString(KEY_LOCATION,userLogged.getLocation());
        editor.putString(KEY_ISGOOGLE,userLogged.getIsgoogle());
        editor.putString(KEY_GOOGLE,userLogged.getGoogle());
        editor.putString(KEY_TWITTER,userLogged.getIsTwitter());
        editor.putString(KEY_FACEBOOK,userLogged.getFacebook());
        editor.putString(KEY_DOB,userLogged.getDOB());
        editor.putString(KEY_FB_FRIENDS,userLogged.getFb_friends());

        // Concatenating with "" turns whatever getUser_unique_id returns into a String; for
        // example an id of 42 is stored as "42" and read back as that string.
        editor.putString(KEY_USERID,""+userLogged.getUser_unique_id());
        editor.putString(KEY_NICENAME, userLogged.getNicename());
        editor.putString(KEY_NAME, userLogged.getUsername());
        editor.putString(KEY_GENDERID, userLogged.getEmn_mas_gender_id());
        editor.putString(KEY_MOBILE, userLogged.getMobile());
        editor.putString(KEY_EMAIL, userLogged.getEmail());
        editor.putString(KEY_URL, userLogged.getUrl());
        editor.putString(KEY_PROFILEIMG, userLogged.getProfile_img());
        editor.putString(KEY_STATUS, userLogged.getStatus());

        editor.putString(KEY_EARNEDPOINT, userLogged.getEarned_points());
        editor.putString(KEY_GENDERNAME, userLogged.getGender_name());
        editor.putString(KEY_DEVICETOKEN, userLogged.getDevice_token());
        editor.putString(KEY_PLATFORM, userLogged.getPlatform());

        editor.putString(KEY_PREFERENCE, userLogged.getPreference());
        editor.putString(KEY_SELECTEDCATEGORY, userLogged.getPreference());
        editor.putString(tprofile, userLogged.getTwitter_profile());
        editor.putString(fprofile, userLogged.getFb_profile());
        editor.putString(gprofile, userLogged.getGoogle_profile());

        editor.putString(KEY_POSTED_FEEDS, userLogged.getPosted_feeds());
        editor.putString(KEY_FOLLOWER_COUNT, userLogged.getFollowers_count());
        editor.putString(KEY_FOLLOWING_COUNT, userLogged.getFollowing_count());
        editor.putString(KEY_RANK, userLogged.getRank());

        // nightmode is compared against "1" and notification against "enabled" by
        // SettingsActivity, which also writes "0"/"1" and "enabled"/"disabled" here through the
        // update methods.
        editor.putString(KEY_NIGHTMODE, nightmode);
        editor.putString(KEY_NOTIFICATION, notification);

        // commit changes
        editor.commit();
    }

    /**
     * Makes the same writes as createLoginSession, except that fb_friends and the three social
     * profile entries are left untouched and keep whatever was stored before. The two settings are
     * forced to "0" and "enabled", the same defaults the getters fall back to.
     */
    public void createfollowersLoginSession(User userLogged) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing name in pref
        editor.putBoolean(IS_PROFILE, userLogged.isprofile_set());

        editor.putString(KEY_REFERRAL_CODE,userLogged.getReferral_code());
        editor.putString(KEY_ISNEWUSER,userLogged.getIs_new_user());

        editor.putString(KEY_ISFB,userLogged.getIsfb());
        editor.putString(KEY_LOCATION,userLogged.getLocation());
        editor.putString(KEY_ISGOOGLE,userLogged.getIsgoogle());
        editor.putString(KEY_GOOGLE,userLogged.getGoogle());
        editor.putString(KEY_TWITTER,userLogged.getIsTwitter());
        editor.putString(KEY_FACEBOOK,userLogged.getFacebook());
        editor.putString(KEY_DOB,userLogged.getDOB());



        editor.putString(KEY_USERID,""+userLogged.getUser_unique_id());
        editor.putString(KEY_NICENAME, userLogged.getNicename());
        editor.putString(KEY_NAME, userLogged.getUsername());
        editor.putString(KEY_GENDERID, userLogged.getEmn_mas_gender_id());
        editor.putString(KEY_MOBILE, userLogged.getMobile());
        editor.putString(KEY_EMAIL, userLogged.getEmail());
        editor.putString(KEY_URL, userLogged.getUrl());
        editor.putString(KEY_PROFILEIMG, userLogged.getProfile_img());
        editor.putString(KEY_STATUS, userLogged.getStatus());

        editor.putString(KEY_EARNEDPOINT, userLogged.getEarned_points());
        editor.putString(KEY_GENDERNAME, userLogged.getGender_name());
        editor.putString(KEY_DEVICETOKEN, userLogged.getDevice_token());
        editor.putString(KEY_PLATFORM, userLogged.getPlatform());

        editor.putString(KEY_PREFERENCE, userLogged.getPreference());
        editor.putString(KEY_SELECTEDCATEGORY, userLogged.getPreference());

        editor.putString(KEY_POSTED_FEEDS, userLogged.getPosted_feeds());
        editor.putString(KEY_FOLLOWER_COUNT, userLogged.getFollowers_count());
        editor.putString(KEY_FOLLOWING_COUNT, userLogged.getFollowing_count());
        editor.putString(KEY_RANK, userLogged.getRank());

        editor.putString(KEY_NIGHTMODE, "0");
        editor.putString(KEY_NOTIFICATION, "enabled");

        // commit changes
        editor.commit();
    }

    /**
     * Each update method writes one entry and commits at once, leaving every other entry as
     * stored.
     */
    public void updatepreference(String preference) {
        editor.putString(KEY_PREFERENCE, preference);
        editor.commit();
    }

    public void updatenotification(String notification) {
        editor.putString(KEY_NOTIFICATION, notification);
        editor.commit();
    }

    public void updatecategory(String category) {
        editor.putString(KEY_SELECTEDCATEGORY, category);
        editor.commit();
    }

    public void updatenightmode(String mode){
        editor.putString(KEY_NIGHTMODE, mode);
        editor.commit();
    }

    /**
     * These defaults match those in getUserDetails, so a missing entry reads as night mode off and
     * notifications enabled everywhere.
     */
    public String getKeyNightmode(){
        return pref.getString(KEY_NIGHTMODE, "0");
    }

    public String getKeyNotification(){
        return pref.getString(KEY_NOTIFICATION, "enabled");
    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else it will open the news main page
     */
    public boolean checkLogin() {
        // Either branch starts an activity, so every call navigates. logged becomes true only when
        // IS_LOGIN is stored true and News_Mainactivity is started; otherwise it stays false and
        // MobileverifyActivity is started.
        boolean logged = false;
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, MobileverifyActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Staring Login Activity
            _context.startActivity(i);
        } else {
            // user is logged in
            String userId = pref.getString(KEY_USERID, null);
            String username = pref.getString(KEY_NAME, null);
            String phone = pref.getString(KEY_MOBILE, null);
            logged = true;
            Intent i = new Intent(_context, News_Mainactivity.class);
            _context.startActivity(i);
        }
        return logged;
    }

    /**
     * Get stored session data
     */
    public User getUserDetails() {

        // return user
        User user = new User();
        // Every entry is read with a default, so on a fresh install or after logout the string
        // fields are "NA", isprofile_set is false, night mode is "0" and notification is
        // "enabled". SettingsActivity relies on the "NA" status to hide logout.
        user.setIsprofile_set(pref.getBoolean(IS_PROFILE, false));
        user.setIs_new_user(pref.getString(KEY_ISNEWUSER, "NA"));
        user.setIsfb(pref.getString(KEY_ISFB, "NA"));
        user.setGoogle(pref.getString(KEY_GOOGLE, "NA"));
        user.setStatus(pref.getString(KEY_STATUS, "NA"));
        user.setFacebook(pref.getString(KEY_FACEBOOK, "NA"));
        user.setIsgoogle(pref.getString(KEY_ISGOOGLE, "NA"));
        user.setFb_friends(pref.getString(KEY_FB_FRIENDS, "NA"));
        user.setIsTwitter(pref.getString(KEY_TWITTER, "NA"));
        user.setReferral_code(pref.getString(KEY_REFERRAL_CODE, "NA"));

        user.setUser_unique_id(pref.getString(KEY_USERID, "NA"));
        user.setNicename(pref.getString(KEY_NICENAME, "NA"));
        user.setEmail(pref.getString(KEY_EMAIL, "NA"));
        user.setProfile_img(pref.getString(KEY_PROFILEIMG, "NA"));
        user.setDOB(pref.getString(KEY_DOB, "NA"));
        user.setLocation(pref.getString(KEY_LOCATION, "NA"));
        user.setUsername(pref.getString(KEY_NAME, "NA"));
        user.setGender_name(pref.getString(KEY_GENDERNAME, "NA"));
        user.setMobile(pref.getString(KEY_MOBILE, "NA"));
        user.setPreference(pref.getString(KEY_PREFERENCE, "NA"));
        // Category comes from the entry that updatecategory changes, while preference comes from
        // the one that updatepreference changes; the two can differ after either update.
        user.setCategory(pref.getString(KEY_SELECTEDCATEGORY, "NA"));
        user.setPosted_feeds(pref.getString(KEY_POSTED_FEEDS, "NA"));
        user.setFollowers_count(pref.getString(KEY_FOLLOWER_COUNT, "NA"));
        user.setFollowing_count(pref.getString(KEY_FOLLOWING_COUNT, "NA"));
        user.setRank(pref.getString(KEY_RANK, "NA"));

        user.setFb_profile(pref.getString(fprofile, "NA"));
        user.setTwitter_profile(pref.getString(tprofile, "NA"));
        user.setGoogle_profile(pref.getString(gprofile, "NA"));

        user.setNightmode(pref.getString(KEY_NIGHTMODE, "0"));
        user.setNotification(pref.getString(KEY_NOTIFICATION, "enabled"));
        return user;
    }

    public User getfollowersUserDetails() {

        // return user
        User user = new User();
        // Reads the same entries as getUserDetails except fb_friends and the three social profile
        // entries, so those fields keep whatever new User() gives them.
        user.setIsprofile_set(pref.getBoolean(IS_PROFILE, false));
        user.setIs_new_user(pref.getString(KEY_ISNEWUSER, "NA"));
        user.setIsfb(pref.getString(KEY_ISFB, "NA"));
        user.setGoogle(pref.getString(KEY_GOOGLE, "NA"));
        user.setStatus(pref.getString(KEY_STATUS, "NA"));
        user.setFacebook(pref.getString(KEY_FACEBOOK, "NA"));
        user.setIsgoogle(pref.getString(KEY_ISGOOGLE, "NA"));
                user.setIsTwitter(pref.getString(KEY_TWITTER, "NA"));
        user.setReferral_code(pref.getString(KEY_REFERRAL_CODE, "NA"));

        user.setUser_unique_id(pref.getString(KEY_USERID, "NA"));
        user.setNicename(pref.getString(KEY_NICENAME, "NA"));
        user.setEmail(pref.getString(KEY_EMAIL, "NA"));
        user.setProfile_img(pref.getString(KEY_PROFILEIMG, "NA"));
        user.setDOB(pref.getString(KEY_DOB, "NA"));
        user.setLocation(pref.getString(KEY_LOCATION, "NA"));
        user.setUsername(pref.getString(KEY_NAME, "NA"));
        user.setGender_name(pref.getString(KEY_GENDERNAME, "NA"));
        user.setMobile(pref.getString(KEY_MOBILE, "NA"));
        user.setPreference(pref.getString(KEY_PREFERENCE, "NA"));
        user.setCategory(pref.getString(KEY_SELECTEDCATEGORY, "NA"));
        user.setPosted_feeds(pref.getString(KEY_POSTED_FEEDS, "NA"));
        user.setFollowers_count(pref.getString(KEY_FOLLOWER_COUNT, "NA"));
        user.setFollowing_count(pref.getString(KEY_FOLLOWING_COUNT, "NA"));
        user.setRank(pref.getString(KEY_RANK, "NA"));

        user.setNightmode(pref.getString(KEY_NIGHTMODE, "0"));
        user.setNotification(pref.getString(KEY_NOTIFICATION, "enabled"));
        return user;
    }


    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // The Editor applies clear() before any puts in the same commit, whatever the call order.
        // After the commit the file therefore holds only IsLoggedIn=false and the "loggedout"
        // marker, and every getter returns its default.
        editor.putBoolean(IS_LOGIN, false);
        editor.putString(LOGGEDOUT, "loggedout");
        editor.commit();

    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // A missing flag counts as logged out, so a fresh install returns false.
        return pref.getBoolean(IS_LOGIN, false);
    }


}
