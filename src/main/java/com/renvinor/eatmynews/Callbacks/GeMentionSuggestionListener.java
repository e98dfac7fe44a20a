/*
 * Delivers a list of MentionSuggestion results through its single callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.MentionSuggestion;

import java.util.ArrayList;

public interface GeMentionSuggestionListener {
    void onGetMention(ArrayList<MentionSuggestion> suggestions);
}
