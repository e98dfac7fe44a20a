/*
 * Holds a user account's profile, social-login details and counters as plain values with a getter
 * and setter per field, and flattens part of it into an Android Parcel so it can move between
 * components. Most fields are Strings; isprofile_set is a boolean, and notification is public, so
 * it can be changed without its setter. writeToParcel and the Parcel constructor share one fixed
 * layout of 24 strings, and CREATOR rebuilds instances from it. That layout covers only some
 * fields, so a parceled copy matches the source only in the fields it carries.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {


    private String platform;

    private String earned_points;

    private String status;

    private String nicename;

    /**
     * Not part of the parcel layout, so a copy rebuilt through CREATOR has it as null.
     */
    private String fb_friends;
    private String user_unique_id;

    private String url;

    private String profile_img;

    private String username;

    private String emn_mas_gender_id;

    private String preference;

    private String device_token;

    private String email;

    private String user_id;

    private String gender_name;
    /**
     * Written seventh, between url and profile_img, so this parcel layout does not line up with
     * SuggestedUser's even though many field names are shared.
     */
    private String location;

    private String mobile;
    /**
     * Counts are kept as text, so arithmetic or comparison needs parsing and handling for null or
     * non-numeric values.
     */
    private String posted_feeds;
    private String followers_count;

    public String getFb_friends() {
        return fb_friends;
    }

    public void setFb_friends(String fb_friends) {
        this.fb_friends = fb_friends;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String following_count;



    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    /**
     * Stored as free text with no format enforced here, and not written to the parcel.
     */
    private String DOB;



    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }


    /**
     * Like DOB, these two strings are outside the parcel layout and read as null on a copy rebuilt
     * from a Parcel.
     */
    private String google;
    private String facebook;


    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    /**
     * referral_code and is_new_user are also left out of the parcel; is_new_user is a String, so
     * checking it means comparing text.
     */
    private String referral_code;

    public String getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }

    private String is_new_user;

    public String getIsfb() {
        return isfb;
    }

    public void setIsfb(String isfb) {
        this.isfb = isfb;
    }

    public String getIsgoogle() {
        return isgoogle;
    }

    public void setIsgoogle(String isgoogle) {
        this.isgoogle = isgoogle;
    }

    /**
     * These six flags and profile values are Strings rather than booleans, so any yes/no check has
     * to compare text; none of them is written to the parcel.
     */
    private String isfb,isgoogle,isTwitter,fb_profile,twitter_profile,google_profile;
    /**
     * The only boolean field, read through isprofile_set(); it is not parceled, so a rebuilt copy
     * always reads false.
     */
    private boolean isprofile_set;

    public String getIsTwitter() {
        return isTwitter;
    }

    public void setIsTwitter(String isTwitter) {
        this.isTwitter = isTwitter;
    }

    public boolean isprofile_set() {
        return isprofile_set;
    }
    public void setIsprofile_set(boolean isprofile_set) {
        this.isprofile_set = isprofile_set;
    }

    public String getFb_profile() {
        return fb_profile;
    }

    public void setFb_profile(String fb_profile) {
        this.fb_profile = fb_profile;
    }

    public String getTwitter_profile() {
        return twitter_profile;
    }

    public void setTwitter_profile(String twitter_profile) {
        this.twitter_profile = twitter_profile;
    }

    public String getGoogle_profile() {
        return google_profile;
    }

    public void setGoogle_profile(String google_profile) {
        this.google_profile = google_profile;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Public, unlike the other fields, so code can assign it directly; it is not written to the
     * parcel either.
     */
    public String notification;

    public String getNightmode() {
        return nightmode;
    }

    public void setNightmode(String nightmode) {
        this.nightmode = nightmode;
    }

    private String nightmode;

    public String getPosted_feeds() {
        return posted_feeds;
    }

    public void setPosted_feeds(String posted_feeds) {
        this.posted_feeds = posted_feeds;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    private String rank;



    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the same CREATOR instance as the static field and adds no behavior of its own.
     */
    public static Creator<User> getCREATOR() {
        return CREATOR;
    }

    private String emn_role_id;

    public String getEmn_role_id() {
        return emn_role_id;
    }

    public void setEmn_role_id(String emn_role_id) {
        this.emn_role_id = emn_role_id;
    }

    public String getSuggestion_order() {
        return suggestion_order;
    }

    public void setSuggestion_order(String suggestion_order) {
        this.suggestion_order = suggestion_order;
    }

    private String suggestion_order;


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getEarned_points() {
        return earned_points;
    }

    public void setEarned_points(String earned_points) {
        this.earned_points = earned_points;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public String getUser_unique_id() {
        return user_unique_id;
    }

    public void setUser_unique_id(String user_unique_id) {
        this.user_unique_id = user_unique_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmn_mas_gender_id() {
        return emn_mas_gender_id;
    }

    public void setEmn_mas_gender_id(String emn_mas_gender_id) {
        this.emn_mas_gender_id = emn_mas_gender_id;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGender_name() {
        return gender_name;
    }

    public void setGender_name(String gender_name) {
        this.gender_name = gender_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Prints only 15 fields, platform through mobile, under a ClassPojo label; location, the
     * counters, the social-login fields and the rest do not appear, so this text is not a full
     * dump of the object.
     */
    @Override
    public String toString() {
        return "ClassPojo [platform = " + platform + ", earned_points = " + earned_points + ", status = " + status + ", nicename = " + nicename + ", user_unique_id = " + user_unique_id + ", url = " + url + ", profile_img = " + profile_img + ", username = " + username + ", emn_mas_gender_id = " + emn_mas_gender_id + ", preference = " + preference + ", device_token = " + device_token + ", email = " + email + ", user_id = " + user_id + ", gender_name = " + gender_name + ", mobile = " + mobile + "]";
    }

    /**
     * Leaves every String field null and isprofile_set false until setters fill them.
     */
    public User() {
    }

    /**
     * Returns 0 because the parcel holds only strings, with no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 strings in a fixed order that the Parcel constructor reads back one for one;
     * moving, adding or removing a line here without the same change there shifts every later
     * value into the wrong field. Fields not listed here, such as fb_friends, DOB, google,
     * facebook, referral_code, is_new_user, the six social-login strings, notification and
     * isprofile_set, are not carried and read back as null or false. writeString records null as
     * well, so listed fields that are unset come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platform);
        dest.writeString(this.earned_points);
        dest.writeString(this.status);
        dest.writeString(this.nicename);
        dest.writeString(this.user_unique_id);
        dest.writeString(this.url);
        dest.writeString(this.location);
        dest.writeString(this.profile_img);
        dest.writeString(this.username);
        dest.writeString(this.emn_mas_gender_id);
        dest.writeString(this.preference);
        dest.writeString(this.device_token);
        dest.writeString(this.email);
        dest.writeString(this.user_id);
        dest.writeString(this.gender_name);
        dest.writeString(this.mobile);
        dest.writeString(this.posted_feeds);
        dest.writeString(this.followers_count);
        dest.writeString(this.following_count);
        dest.writeString(this.rank);
        dest.writeString(this.nightmode);
        dest.writeString(this.category);
        dest.writeString(this.emn_role_id);
        dest.writeString(this.suggestion_order);
    }

    /**
     * Reads the 24 strings in the same order writeToParcel wrote them, with location as the
     * seventh read. Nothing is read after suggestion_order, which matches the writer, so the two
     * methods must always change together.
     */
    protected User(Parcel in) {
        this.platform = in.readString();
        this.earned_points = in.readString();
        this.status = in.readString();
        this.nicename = in.readString();
        this.user_unique_id = in.readString();
        this.url = in.readString();
        this.location = in.readString();
        this.profile_img = in.readString();
        this.username = in.readString();
        this.emn_mas_gender_id = in.readString();
        this.preference = in.readString();
        this.device_token = in.readString();
        this.email = in.readString();
        this.user_id = in.readString();
        this.gender_name = in.readString();
        this.mobile = in.readString();
        this.posted_feeds = in.readString();
        this.followers_count = in.readString();
        this.following_count = in.readString();
        this.rank = in.readString();
        this.nightmode = in.readString();
        this.category = in.readString();
        this.emn_role_id = in.readString();
        this.suggestion_order = in.readString();
    }

    /**
     * Android finds this public static final field by name when it unparcels the class, so its
     * name and modifiers must stay as they are; createFromParcel just delegates to the Parcel
     * constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
