/*
 * Hosts two FollowerFragment tabs in a ViewPager: "Followers" at index 0 with action
 * GetMyFollowers, and "Following" at index 1 with GetMyFollowings. The intent's "value" extra
 * picks the starting tab, and Back opens ProfileviewActivity.
 */
package com.renvinor.eatmynews;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renvinor.eatmynews.Adapters.ViewPagerAdapter;

public class FollowersActivity extends AppCompatActivity {

    private TabLayout tablayout;
    private ViewPager tabviewpager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_followers);


        // Must run before setupViewPager and setupWithViewPager, which use the fields it assigns.
        findViews();

        // SETTING ACTIVITY TO THE VIEWPAGER FOR SWIPING FRAGMENT IN TABLAYOUT
        setupViewPager(tabviewpager);
        // SET TABLAYOUT WITH ITS CONTENTS
        tablayout.setupWithViewPager(tabviewpager);

        Intent i = getIntent();

        if(i!=null){
            String followingtab =  i.getStringExtra("value");
            Log.e("return_val",followingtab);
            // "following", in any case, selects tab 1, and any other value selects tab 0. These
            // indices rely on the order in which setupViewPager adds the tabs.
            if(followingtab.equalsIgnoreCase("following")){
                // SELECT THE FOLLOWING TAB
                tablayout=(TabLayout)findViewById(R.id.tablayout);
                TabLayout.Tab tab = tablayout.getTabAt(1);
                tab.select();
            }else{
                // SELECT THE FOLLOWERS TAB
                tablayout=(TabLayout)findViewById(R.id.tablayout);
                TabLayout.Tab tab = tablayout.getTabAt(0);
                tab.select();
            }

         }

    }

    private void findViews() {

        tablayout=(TabLayout)findViewById(R.id.tablayout);
        tabviewpager=(ViewPager)findViewById(R.id.tabviewpager);


    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        /**
         * call the tabs as an object
         */
        FollowerFragment follower_sub = new FollowerFragment();
        // newInstance is static, so only the fragments it returns are added to the pager.
        adapter.addFrag(follower_sub.newInstance("GetMyFollowers","GetMyFollowers"), "Followers");
        FollowerFragment follower = new FollowerFragment();
        adapter.addFrag(follower.newInstance("GetMyFollowings","GetMyFollowings"), "Following");

        viewPager.setAdapter(adapter);

    }
    @Override
    public void onBackPressed() {
        // Opens ProfileviewActivity without calling super, so this activity is not finished by the
        // Back press.
        Intent i = new Intent(this,ProfileviewActivity.class);
        startActivity(i);
    }
}
