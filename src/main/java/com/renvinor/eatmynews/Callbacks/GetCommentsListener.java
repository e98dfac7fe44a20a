/*
 * Delivers a list of Comments entries through one callback, onGetCommnets.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Comments;

import java.util.ArrayList;

public interface GetCommentsListener {
    void onGetCommnets(ArrayList<Comments> comments);
}
