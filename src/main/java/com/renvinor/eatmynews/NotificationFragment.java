/*
 * Shows a list of notifications handed in through fragment arguments, or a no-data message when
 * there are none. newInstance packs the list and a type string into the arguments Bundle, onCreate
 * unpacks them into obj and type, and onCreateView inflates the layout and then either wires a
 * RecyclerView to an AdapterNotifications or reveals the nodata text. A fragment built without
 * newInstance has a null obj and so always shows the message.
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

import com.renvinor.eatmynews.Adapters.AdapterNotifications;
import android.support.v7.widget.DividerItemDecoration;
import com.renvinor.eatmynews.Model.Notificationsobj;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    /**
     * newInstance writes and onCreate reads the arguments under these same keys, so the two must
     * stay in step.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView mListView;
    AdapterNotifications mAdapter;
    ArrayList<Notificationsobj> obj;
    TextView nodata;
    View v;
    ArrayList<Notificationsobj> optionslist;
    String type = "";

    public static NotificationFragment newInstance(ArrayList<Notificationsobj> object, String type) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, object);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * state travels in the arguments Bundle and not in constructor parameters.
     */
    public NotificationFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            obj = getArguments().getParcelableArrayList(ARG_PARAM1);
            type = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity()));
        v = inflater.inflate(R.layout.activity_notification, container, false);
        nodata = (TextView) v.findViewById(R.id.nodata);


        // A null list and an empty list both end in the nodata text; the RecyclerView is only set
        // up when there is at least one item.
        if (obj != null) {
            if (obj.size() > 0) {
                mListView = (RecyclerView) v.findViewById(R.id.recycler_view);
                mListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mAdapter = new AdapterNotifications(getActivity());
                mAdapter.setNotifications(obj);
                mListView.setAdapter(mAdapter);
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
        return v;

    }


}
