/*
 * Supplies the two notification tabs to a ViewPager. Position 0 builds a NotificationFragment over
 * the full notification list with type "all". Position 1 builds a MentionNotificationFragment over
 * the mention list with type "mention". The tab count comes from the constructor, so any position
 * past 1 makes getItem return null.
 */
package com.renvinor.eatmynews.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvinor.eatmynews.MentionNotificationFragment;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.NotificationFragment;

import java.util.ArrayList;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Notificationsobj> notify;
    ArrayList<Notificationsobj> mention;
    int mNumOfTabs;
    /**
     * Overwritten on every getItem call, so it holds the type of whichever tab was built last.
     */
    String type="";

    public NotificationPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<Notificationsobj> notification,ArrayList<Notificationsobj> mentionlist) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.notify = notification;
        this.mention=mentionlist;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Fragments are built from the lists held here whenever the pager requests one, including
        // after a state-saving adapter has dropped an earlier instance.
        switch (position) {
            case 0:
                type="all";
                NotificationFragment tab1 = new NotificationFragment();
                fragment = tab1.newInstance(notify,type);
                return fragment;
            case 1:
                type="mention";
                MentionNotificationFragment tab2 = new MentionNotificationFragment();
                fragment = tab2.newInstance(mention,type);
                return fragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
