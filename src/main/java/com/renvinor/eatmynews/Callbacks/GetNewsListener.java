/*
 * Delivers a list of Newsobj items through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Newsobj;

import java.util.ArrayList;

public interface GetNewsListener {
    void onGetNews(ArrayList<Newsobj> news);
}
