/*
 * Delivers a single User, not a list, through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.User;

public interface GetUserListener {
    void onGetUser(User user);
}
