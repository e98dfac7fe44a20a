/*
 * Holds one suggested user's profile and counters as plain values, and lets Android move it
 * between components by flattening it into a Parcel. Nearly every field is a String with its own
 * getter and setter, counts included; only am_following is an int. writeToParcel and the Parcel
 * constructor must agree field for field, and CREATOR is the entry point Android calls to rebuild
 * an instance from that shared layout.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestedUser implements Parcelable {

    private String platform;

    private String earned_points;

    private String status;

    private String nicename;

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

    private String mobile;

    /**
     * These counters are stored as text, so code that compares or adds them has to parse them
     * first and handle null or non-numeric values itself.
     */
    private String posted_feeds;
    private String followers_count;
    private String following_count;
    /**
     * The only primitive field: it is 0 on a new instance and travels as the final int of the
     * parcel, after all 24 strings.
     */
    private int am_following;

    public String getIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(String is_blocked) {
        this.is_blocked = is_blocked;
    }

    /**
     * Declared after its accessors but written as the 24th and last string, just before
     * am_following.
     */
    private String is_blocked;

    public int getAm_following() {
        return am_following;
    }

    public void setAm_following(int am_following) {
        this.am_following = am_following;
    }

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
    public static Creator<SuggestedUser> getCREATOR() {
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
     * Prints only the first 15 fields, platform through mobile, under a ClassPojo label; the
     * counters, rank, nightmode, category, emn_role_id, suggestion_order, is_blocked and
     * am_following do not appear, so this text is not a full dump of the object.
     */
    @Override
    public String toString() {
        return "ClassPojo [platform = " + platform + ", earned_points = " + earned_points + ", status = " + status + ", nicename = " + nicename + ", user_unique_id = " + user_unique_id + ", url = " + url + ", profile_img = " + profile_img + ", username = " + username + ", emn_mas_gender_id = " + emn_mas_gender_id + ", preference = " + preference + ", device_token = " + device_token + ", email = " + email + ", user_id = " + user_id + ", gender_name = " + gender_name + ", mobile = " + mobile + "]";
    }

    /**
     * Leaves every String field null and am_following at 0 until setters fill them.
     */
    public SuggestedUser() {
    }

    /**
     * Returns 0 because the parcel holds only strings and one int, with no file descriptors to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 Strings and then one int. This order is the parcel layout. The Parcel constructor
     * must read the same fields in the same order, or every later value shifts into the wrong
     * field. Any field left out of this list comes back at its default (null or 0) after a round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString also records null when a field is unset, so such fields come back as
        // null rather than as empty text.
        dest.writeString(this.platform);
        dest.writeString(this.earned_points);
        dest.writeString(this.status);
        dest.writeString(this.nicename);
        dest.writeString(this.user_unique_id);
        dest.writeString(this.url);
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
        dest.writeString(this.is_blocked);
        dest.writeInt(this.am_following);


    }

    /**
     * Rebuilds an instance by reading back in the exact order writeToParcel wrote: 24 readString
     * calls, then one readInt. Adding a field means inserting it at the same position in both
     * methods, or every value after it lands in the wrong field.
     */
    protected SuggestedUser(Parcel in) {
        this.platform = in.readString();
        this.earned_points = in.readString();
        this.status = in.readString();
        this.nicename = in.readString();
        this.user_unique_id = in.readString();
        this.url = in.readString();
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
        this.is_blocked = in.readString();
        this.am_following = in.readInt();
    }

    /**
     * Android finds this public static final field by name when it unparcels the class, so its
     * name and modifiers must stay as they are; createFromParcel just delegates to the Parcel
     * constructor.
     */
    public static final Creator<SuggestedUser> CREATOR = new Creator<SuggestedUser>() {
        @Override
        public SuggestedUser createFromParcel(Parcel source) {
            return new SuggestedUser(source);
        }

        @Override
        public SuggestedUser[] newArray(int size) {
            return new SuggestedUser[size];
        }
    };
}
