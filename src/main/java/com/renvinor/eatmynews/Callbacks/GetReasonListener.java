/*
 * Delivers a list of Reason entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Reason;

import java.util.ArrayList;

public interface GetReasonListener {
    void onGetReason(ArrayList<Reason> reasons);
}
