/*
 * Shows the signed-in user's notifications. onCreate sets up two tabs linked both ways with the
 * pager, then requests the alert list through TaskGetNotification behind the shared progress
 * dialog. When the list arrives, onGetAlerts closes the dialog, splits out the mentions and only
 * then gives the pager its adapter, so both pages stay empty until the answer arrives.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renvinor.eatmynews.Adapters.NotificationPagerAdapter;
import com.renvinor.eatmynews.Callbacks.GetAlertListener;
import com.renvinor.eatmynews.Json.Endpoints;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.Task.TaskGetNotification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's notifications in two tabs: all of them, and the mentions (push type "6").
 */
public class NewNotificationActivity extends AppCompatActivity implements GetAlertListener {
    TabLayout tablayout;
    ViewPager viewpager;
    NotificationPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_new_notification);
        MyApplication.getInstance().trackScreenView("Notification Screen");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.tabviewpager);
        tablayout.addTab(tablayout.newTab().setText("All"));
        tablayout.addTab(tablayout.newTab().setText("Mentions"));
        // These two listeners keep tabs and pages in step in both directions: swiping selects the
        // matching tab, and tapping a tab moves the pager.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));

        // urlactionname is a static shared by every screen, so it is set right before the task.
        Endpoints.urlactionname = "GetAlerts";
        HashMap<String, String> params = new HashMap<String, String>();
        // Without a signed-in user, the id sent is "NA".
        params.put("profile_id", AppUtility.getuserid(this));
        AppUtility.showdialog(this);
        new TaskGetNotification(this, params).execute();
    }

    @Override
    public void onGetAlerts(ArrayList<Notificationsobj> arrayList) {
        AppUtility.dismissdialog();
        // Example: push types "1", "6" and "6" give three rows under All and two under Mentions,
        // and the same objects appear in both lists.
        ArrayList<Notificationsobj> mentions = new ArrayList<Notificationsobj>();
        // A null list leaves Mentions empty, while the All page is given null itself.
        if (arrayList != null) {
            for (Notificationsobj notification : arrayList) {
                if (notification.getPush_type().equalsIgnoreCase("6")) {
                    mentions.add(notification);
                }
            }
        }
        // The page count comes from the tab bar, two here, so the pages and tabs stay matched.
        adapter = new NotificationPagerAdapter(getSupportFragmentManager(), tablayout.getTabCount(), arrayList, mentions);
        viewpager.setAdapter(adapter);
    }
}
