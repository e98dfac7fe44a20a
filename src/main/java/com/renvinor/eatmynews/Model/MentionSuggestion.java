/*
 * Carries one user offered for mention (id, display name, image and username) and can be passed
 * between screens in a Parcel. All four fields have setters, so an instance can be filled field by
 * field after being made empty.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user that can be mentioned. user_username is the "@name" form typed in a comment.
 */
public class MentionSuggestion implements Parcelable {
    private String user_unique_id;
    private String user_name;
    private String user_image;
    private String user_username;

    /**
     * This constructor lets an instance be made empty and then filled through the setters.
     */
    public MentionSuggestion() {
    }

    public String getUser_unique_id() {
        return user_unique_id;
    }

    public void setUser_unique_id(String user_unique_id) {
        this.user_unique_id = user_unique_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_username() {
        return user_username;
    }

    public void setUser_username(String user_username) {
        this.user_username = user_username;
    }

    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<MentionSuggestion> CREATOR = new Parcelable.Creator<MentionSuggestion>() {
        @Override
        public MentionSuggestion createFromParcel(Parcel source) {
            return new MentionSuggestion(source);
        }

        @Override
        public MentionSuggestion[] newArray(int size) {
            return new MentionSuggestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in declaration order. The Parcel constructor must read the same
        // four strings in the same order, or values land in the wrong fields.
        dest.writeString(this.user_unique_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_image);
        dest.writeString(this.user_username);
    }

    protected MentionSuggestion(Parcel in) {
        this.user_unique_id = in.readString();
        this.user_name = in.readString();
        this.user_image = in.readString();
        this.user_username = in.readString();
    }
}
