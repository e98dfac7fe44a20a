/*
 * Supplies the fragments for a two-tab pager. Position 0 is a Contacts_list built from friendslist
 * and position 1 is a Grouplist built from grouplist, and both receive the same feature string
 * given to the constructor. As a FragmentStatePagerAdapter, it is asked through getItem whenever
 * the pager needs a page.
 */
package com.renvinor.eatmynews.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvinor.eatmynews.Contacts_list;
import com.renvinor.eatmynews.Grouplist;

public class TossPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String grouplist="";
    String feature;
    String friendslist;
    public TossPagerAdapter(FragmentManager fm, int NumOfTabs, String group_list,String friends_list,String feature) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.grouplist=group_list;
        this.feature=feature;
        this.friendslist=friends_list;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 leaves fragment null, so only the first two of mNumOfTabs
        // pages get content.
        switch(position){
            case 0:
                Contacts_list friendsTab = new Contacts_list();
                fragment = friendsTab.newInstance(friendslist,feature);
                break;
            case 1:
                Grouplist groupsTab = new Grouplist();
                fragment = groupsTab.newInstance(grouplist,feature);
                break;

        }
 return fragment;
    }
    @Override
    public int getCount() {
        // Returns the tab count passed to the constructor, not the number of cases getItem
        // handles.
        return mNumOfTabs;
    }
}
