/*
 * Pairs a feedback reason's id with its text, both public Strings also reachable through getters.
 * It does not implement Parcelable, so it cannot be put into a Parcel as it is.
 */
package com.renvinor.eatmynews.Model;

public class Reason {
    public String feedback_reason_id;
    public  String feedback_reason;

    public String getFeedback_reason() {
        return feedback_reason;
    }

    public void setFeedback_reason(String feedback_reason) {
        this.feedback_reason = feedback_reason;
    }

    public String getFeedback_reason_id() {
        return feedback_reason_id;
    }

    public void setFeedback_reason_id(String feedback_reason_id) {
        this.feedback_reason_id = feedback_reason_id;
    }
}
