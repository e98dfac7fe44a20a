/*
 * Holds one comment or reply as nine strings: the commenter's picture, id and name, like count,
 * hearted state, parent, content, time and id. writeToParcel writes all nine in a fixed order, and
 * CREATOR passes the Parcel to the protected constructor, which reads them back in the same order.
 * No value is parsed or checked, so counts and flags stay text.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Replies implements Parcelable {
    private String commented_user_profile_pic;

    public String getHearted() {
        return hearted;
    }

    public void setHearted(String hearted) {
        this.hearted = hearted;
    }

    /**
     * Declared apart from the other fields, but in the parcel it is the fifth value, between
     * like_count and comment_parent. Declaration order has no effect on that.
     */
    private String hearted;

    /**
     * Returns the same static CREATOR each time. Android itself reads the field, not this method.
     */
    public static Creator<Replies> getCREATOR() {
        return CREATOR;
    }

    private String comment_user_unique_id;
    private String commented_user_name;


    public String getCommented_user_profile_pic() {
        return commented_user_profile_pic;
    }

    public void setCommented_user_profile_pic(String commented_user_profile_pic) {
        this.commented_user_profile_pic = commented_user_profile_pic;
    }

    public String getComment_user_unique_id() {
        return comment_user_unique_id;
    }

    public void setComment_user_unique_id(String comment_user_unique_id) {
        this.comment_user_unique_id = comment_user_unique_id;
    }

    public String getCommented_user_name() {
        return commented_user_name;
    }

    public void setCommented_user_name(String commented_user_name) {
        this.commented_user_name = commented_user_name;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    private String like_count;
    private String comment_parent;
    private String comment_content;
    private String comment_at;
    private String comment_unique_id;

    public String getComment_parent() {
        return comment_parent;
    }

    public void setComment_parent(String comment_parent) {
        this.comment_parent = comment_parent;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_at() {
        return comment_at;
    }

    public void setComment_at(String comment_at) {
        this.comment_at = comment_at;
    }

    public String getComment_unique_id() {
        return comment_unique_id;
    }

    public void setComment_unique_id(String comment_unique_id) {
        this.comment_unique_id = comment_unique_id;
    }

    /**
     * Parcelable.Creator here and the bare Creator in the other model classes are the same nested
     * interface. The public static name CREATOR is what Android looks up.
     */
    public static final Parcelable.Creator<Replies> CREATOR = new Parcelable.Creator<Replies>() {
        @Override
        public Replies createFromParcel(Parcel source) {
            return new Replies(source);
        }

        @Override
        public Replies[] newArray(int size) {
            return new Replies[size];
        }
    };

    public Replies() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commented_user_profile_pic);
        dest.writeString(this.comment_user_unique_id);
        dest.writeString(this.commented_user_name);
        dest.writeString(this.like_count);
        dest.writeString(this.hearted);
        dest.writeString(this.comment_parent);
        dest.writeString(this.comment_content);
        dest.writeString(this.comment_at);
        dest.writeString(this.comment_unique_id);
    }

    /**
     * The nine reads must match the nine writes one for one. For example, dropping the hearted
     * read would put the hearted value into comment_parent, comment_parent's value into
     * comment_content, and so on down the list.
     */
    protected Replies(Parcel in) {
        this.commented_user_profile_pic = in.readString();
        this.comment_user_unique_id = in.readString();
        this.commented_user_name = in.readString();
        this.like_count = in.readString();
        this.hearted=in.readString();
        this.comment_parent = in.readString();
        this.comment_content = in.readString();
        this.comment_at = in.readString();
        this.comment_unique_id = in.readString();
    }
}
