/*
 * Delivers a list of Replies entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Replies;

import java.util.ArrayList;

public interface GetReplyListener {
    void onGetReplies(ArrayList<Replies> replies);
}
