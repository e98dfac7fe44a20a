/*
 * Shows a list of notification objects in a RecyclerView, or a "no data" text when the list is
 * null or empty. newInstance packs the list and a type string into the fragment's arguments,
 * onCreate unpacks them into fields, and onCreateView builds the view from that list. The
 * arguments must be set before the fragment is created, or the fragment always shows the empty
 * text.
 */
package com.renvinor.eatmynews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinor.eatmynews.Adapters.MentionAdapterNotifications;
import android.support.v7.widget.DividerItemDecoration;
import com.renvinor.eatmynews.Model.Notificationsobj;

import java.util.ArrayList;

public class MentionNotificationFragment extends Fragment{

    /**
     * Bundle keys shared by newInstance and onCreate; changing one without the other makes
     * onCreate read null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View v;

    TextView nodata;

    RecyclerView mListView;
    MentionAdapterNotifications mAdapter;

    ArrayList<Notificationsobj>obj;
    ArrayList<Notificationsobj>optionslist;

    String  type="";

    /**
     * Factory to use instead of the constructor, so the list and type survive in the arguments
     * bundle when the system recreates the fragment.
     */
    public static MentionNotificationFragment newInstance(ArrayList<Notificationsobj> object, String type) {
        MentionNotificationFragment fragment = new MentionNotificationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, object);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }
    public MentionNotificationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            this.obj = getArguments().getParcelableArrayList(ARG_PARAM1);
            this.type = getArguments().getString(ARG_PARAM2);

        }
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time this view is built.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        v = inflater.inflate(R.layout.activity_notification,container,false);
        nodata=(TextView)v.findViewById(R.id.nodata);
        // The RecyclerView is only configured when there are items; a null list and an empty list
        // both just reveal the nodata text.
        if(obj!=null) {
            if (obj.size() > 0) {
                ArrayList<String> neconsList = new ArrayList<String>();
                mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
                mListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mAdapter  = new MentionAdapterNotifications(getActivity());
                mAdapter .setNotifications(obj);

                mListView.setAdapter(mAdapter);
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            nodata.setVisibility(View.VISIBLE);
        }

        return v;
    }

}
