/*
 * Holds one speaker's name, id, image, social profile, bio and active flag as strings, and copies
 * part of that across an Android Parcel. writeToParcel writes four fields in order, and the
 * protected constructor, reached through CREATOR, reads the same four back. bio and active are not
 * written, so an object rebuilt from a Parcel has both null.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Speakers implements Parcelable {

    public static final Creator<Speakers> CREATOR = new Creator<Speakers>() {
        @Override
        public Speakers createFromParcel(Parcel source) {
            return new Speakers(source);
        }

        @Override
        public Speakers[] newArray(int size) {
            return new Speakers[size];
        }
    };
    private String speaker_name;

    public String getSpeaker_name() {
        return speaker_name;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }


    public String getSocial_profile() {
        return social_profile;
    }

    public void setSocial_profile(String social_profile) {
        this.social_profile = social_profile;
    }

    private String social_profile;

    private String event_speaker_id;
    /**
     * bio and active exist only in the in-memory object. Their setters affect nothing that
     * survives a Parcel round trip.
     */
    private String bio;
    private String profile_img;
    private String active;

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getEvent_speaker_id() {
        return event_speaker_id;
    }

    public void setEvent_speaker_id(String event_speaker_id) {
        this.event_speaker_id = event_speaker_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, id, image, social profile, and the constructor below must read in
        // exactly this order.
        dest.writeString(this.speaker_name);
        dest.writeString(this.event_speaker_id);
        dest.writeString(this.profile_img);
        dest.writeString(this.social_profile);
    }

    /**
     * Leaves all six fields null until the setters run.
     */
    public Speakers() {
    }

    protected Speakers(Parcel in) {
        this.speaker_name = in.readString();
        this.event_speaker_id = in.readString();
        this.profile_img = in.readString();
        this.social_profile = in.readString();
    }

}
