package com.renvinor.eatmynews.Model;

/**
 * A follower or followed user, filled by Gson: the field names are the JSON keys.
 * am_following is 1 when the signed-in user follows this user.
 */
public class Follower {
    private String user_unique_id;
    private String nicename;
    private String profile_img;
    private String posted_feeds;
    private String followers_count;
    private String following_count;
    private int am_following;
    private String following;

    public String getUser_unique_id() {
        return user_unique_id;
    }

    public String getNicename() {
        return nicename;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public String getPosted_feeds() {
        return posted_feeds;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public int getAm_following() {
        return am_following;
    }

    public void setAm_following(int am_following) {
        this.am_following = am_following;
    }

    public String getFollowing() {
        return following;
    }
}
