/*
 * Delivers a list of Speakers entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Speakers;

import java.util.ArrayList;

public interface GetSpeakerListener {
    void onGetSpeakers(ArrayList<Speakers> speakers);
}
