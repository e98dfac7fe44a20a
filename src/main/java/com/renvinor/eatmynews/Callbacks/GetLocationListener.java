/*
 * Delivers a list of NewsLocation entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.NewsLocation;

import java.util.ArrayList;

public interface GetLocationListener {
    void onGetLocation(ArrayList<NewsLocation> locations);
}
