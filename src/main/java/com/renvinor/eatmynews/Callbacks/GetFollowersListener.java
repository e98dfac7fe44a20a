/*
 * Delivers a list of Follower entries through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Follower;

import java.util.ArrayList;

public interface GetFollowersListener {
    void onGetFollowers(ArrayList<Follower> followers);
}
