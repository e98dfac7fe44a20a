/*
 * Delivers a list of Newssource entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Newssource;

import java.util.ArrayList;

public interface GetSourceListener {
    void onGetSource(ArrayList<Newssource> sources);
}
