/*
 * Holds one news source entry as nine strings and copies it across an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR hands the Parcel to the protected
 * constructor, which reads them back in that same order. The two sequences must stay aligned one
 * for one. Values are stored exactly as set, with no parsing of ids, flags or dates.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Newssource implements Parcelable{
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly, bypassing the setters. Both routes use the same storage.
     */
    String source_link_id;
    String source_link_unique_id;
    String source_name;
    String source_feed_url;
    String user_unique_id;
    String isactive;
    String createdat;
    String modifiedat;
    String is_owner;

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getSource_link_id() {
        return source_link_id;
    }

    public void setSource_link_id(String source_link_id) {
        this.source_link_id = source_link_id;
    }

    public String getSource_link_unique_id() {
        return source_link_unique_id;
    }

    public void setSource_link_unique_id(String source_link_unique_id) {
        this.source_link_unique_id = source_link_unique_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getSource_feed_url() {
        return source_feed_url;
    }

    public void setSource_feed_url(String source_feed_url) {
        this.source_feed_url = source_feed_url;
    }

    public String getUser_unique_id() {
        return user_unique_id;
    }

    public void setUser_unique_id(String user_unique_id) {
        this.user_unique_id = user_unique_id;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getModifiedat() {
        return modifiedat;
    }

    public void setModifiedat(String modifiedat) {
        this.modifiedat = modifiedat;
    }

    /**
     * Android looks this up by the exact name CREATOR. createFromParcel does no reading itself and
     * defers it all to the Parcel constructor.
     */
    public static final Creator<Newssource> CREATOR = new Creator<Newssource>() {
        @Override
        public Newssource createFromParcel(Parcel source) {
            return new Newssource(source);
        }

        @Override
        public Newssource[] newArray(int size) {
            return new Newssource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source_link_id);
        dest.writeString(this.source_link_unique_id);
        dest.writeString(this.source_name);
        dest.writeString(this.source_feed_url);
        dest.writeString(this.user_unique_id);
        dest.writeString(this.isactive);
        dest.writeString(this.createdat);
        dest.writeString(this.modifiedat);
        // is_owner is the ninth and last value, matched by the final read in the constructor. A
        // new field should follow it on both sides.
        dest.writeString(this.is_owner);
    }

    /**
     * Leaves all nine fields null. A null field is written and read back as null rather than
     * failing.
     */
    public Newssource() {
    }

    protected Newssource(Parcel in) {
        this.source_link_id = in.readString();
        this.source_link_unique_id = in.readString();
        this.source_name = in.readString();
        this.source_feed_url = in.readString();
        this.user_unique_id = in.readString();
        this.isactive = in.readString();
        this.createdat = in.readString();
        this.modifiedat = in.readString();
        this.is_owner=in.readString();
    }
}
