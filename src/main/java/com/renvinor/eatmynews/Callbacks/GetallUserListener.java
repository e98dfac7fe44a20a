/*
 * Delivers a list of SuggestedUser objects through onGetSuggestUser.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.SuggestedUser;

import java.util.ArrayList;

public interface GetallUserListener {
    void onGetSuggestUser(ArrayList<SuggestedUser> users);
}
