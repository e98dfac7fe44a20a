/*
 * Delivers a list of Notificationsobj alerts through one callback method.
 */
package com.renvinor.eatmynews.Callbacks;

import com.renvinor.eatmynews.Model.Notificationsobj;

import java.util.ArrayList;

public interface GetAlertListener {
    void onGetAlerts(ArrayList<Notificationsobj> notifications);
}
