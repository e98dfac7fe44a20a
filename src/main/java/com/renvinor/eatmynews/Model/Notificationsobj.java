/*
 * Carries one notification's name, description, date, type and target id as strings and lets
 * Android pass it through a Parcel. The Parcel constructor and writeToParcel handle the same five
 * fields in the same order, which is what puts each value back in its own field after a round
 * trip.
 */
package com.renvinor.eatmynews.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Notificationsobj implements Parcelable {

    public static final Creator<Notificationsobj> CREATOR = new Creator<Notificationsobj>() {
        @Override
        public Notificationsobj createFromParcel(Parcel in) {
            return new Notificationsobj(in);
        }

        @Override
        public Notificationsobj[] newArray(int size) {
            return new Notificationsobj[size];
        }
    };
    String pushname;
    String pushdescription;
    String pushdate;
    String push_type;
    String targetid;

    /**
     * Reached from CREATOR, or from subclass or same-package code. It reads five strings by
     * position, so it must track writeToParcel line for line.
     */
    protected Notificationsobj(Parcel in) {
        pushname = in.readString();
        pushdescription = in.readString();
        pushdate = in.readString();
        push_type = in.readString();
        targetid = in.readString();
    }

    public Notificationsobj() {
    }

    public String getPushdescription() {
        return pushdescription;
    }

    public void setPushdescription(String pushdescription) {
        this.pushdescription = pushdescription;
    }

    public String getPushname() {
        return pushname;
    }

    public void setPushname(String pushname) {
        this.pushname = pushname;
    }

    public String getPushdate() {
        return pushdate;
    }

    public void setPushdate(String pushdate) {
        this.pushdate = pushdate;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: writeString records the null and readString returns it, so a
        // partly filled notification survives the trip.
        dest.writeString(pushname);
        dest.writeString(pushdescription);
        dest.writeString(pushdate);
        dest.writeString(push_type);
        dest.writeString(targetid);
    }
}
