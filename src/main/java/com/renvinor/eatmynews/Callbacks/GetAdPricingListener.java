/*
 * Delivers a list of AdPricing entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.AdPricing;

import java.util.ArrayList;

public interface GetAdPricingListener {
    void onGetAdPricing(ArrayList<AdPricing> pricing);
}
