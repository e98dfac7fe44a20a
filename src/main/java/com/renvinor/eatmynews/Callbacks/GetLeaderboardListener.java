/*
 * Delivers the leaderboard as a list of User objects in one call.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.User;

import java.util.ArrayList;

public interface GetLeaderboardListener {
    void onGetLeaderboard(ArrayList<User> users);
}
