/*
 * Holds one comment as the server sends it and lets it be passed between screens in a Parcel. Gson
 * builds it through the no-argument constructor and sets the fields directly. The Parcel
 * constructor rebuilds it in exactly the order writeToParcel writes: ten strings, then the replies
 * list. Only the like count can be changed after creation.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A comment with its replies, filled by Gson: the field names are the JSON keys. The replies
 * travel with it in a Parcel.
 */
public class Comments implements Parcelable {
    /**
     * comment_parent and comment_user_unique_id have no getters, but they are still parcelled, so
     * they survive the trip.
     */
    private String comment_unique_id;
    private String comment_content;
    private String comment_at;
    private String comment_parent;
    private String comment_user_unique_id;
    private String commented_user_name;
    private String commented_user_profile_pic;
    /**
     * The count is kept as text like the other fields, so callers that change it pass a string.
     */
    private String like_count;
    private String hearted;
    private String comment_mentions;
    private ArrayList<Replies> replies;

    public Comments() {
    }

    public String getComment_unique_id() {
        return comment_unique_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public String getComment_at() {
        return comment_at;
    }

    public String getCommented_user_name() {
        return commented_user_name;
    }

    public String getCommented_user_profile_pic() {
        return commented_user_profile_pic;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getHearted() {
        return hearted;
    }

    /**
     * Mentioned users as "@name|unique_id" entries joined by commas, or null.
     */
    public String getComment_mentions() {
        return comment_mentions;
    }

    public ArrayList<Replies> getReplies() {
        return replies;
    }

    /**
     * Android uses this to rebuild instances; it hands each Parcel to the protected constructor
     * below.
     */
    public static final Parcelable.Creator<Comments> CREATOR = new Parcelable.Creator<Comments>() {
        @Override
        public Comments createFromParcel(Parcel source) {
            return new Comments(source);
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comment_unique_id);
        dest.writeString(this.comment_content);
        dest.writeString(this.comment_at);
        dest.writeString(this.comment_parent);
        dest.writeString(this.comment_user_unique_id);
        dest.writeString(this.commented_user_name);
        dest.writeString(this.commented_user_profile_pic);
        dest.writeString(this.like_count);
        dest.writeString(this.hearted);
        dest.writeString(this.comment_mentions);
        // Replies must be Parcelable. A null list is written as a marker and read back as null,
        // not as an empty list.
        dest.writeTypedList(this.replies);
    }

    /**
     * The reads must follow writeToParcel exactly. Adding, removing or reordering a field on only
     * one side shifts every later value into the wrong field.
     */
    protected Comments(Parcel in) {
        this.comment_unique_id = in.readString();
        this.comment_content = in.readString();
        this.comment_at = in.readString();
        this.comment_parent = in.readString();
        this.comment_user_unique_id = in.readString();
        this.commented_user_name = in.readString();
        this.commented_user_profile_pic = in.readString();
        this.like_count = in.readString();
        this.hearted = in.readString();
        this.comment_mentions = in.readString();
        this.replies = in.createTypedArrayList(Replies.CREATOR);
    }
}
