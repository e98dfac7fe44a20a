/*
 * Delivers a list of NewsCategory entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.NewsCategory;

import java.util.ArrayList;

public interface GetCategoryListener {
    void onGetCategory(ArrayList<NewsCategory> categories);
}
