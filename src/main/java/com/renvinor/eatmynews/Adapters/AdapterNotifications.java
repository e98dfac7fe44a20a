/*
 * Shows notifications in a RecyclerView, one notification_item row per entry holding the push
 * name. The list is empty until setNotifications replaces it, and every row is then redrawn.
 * Tapping a row whose push type is "5" or "6" finishes the hosting activity and opens
 * News_Mainactivity with the target id as the "news_push" extra. Taps on rows with any other push
 * type do nothing.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renvinor.eatmynews.Model.Notificationsobj;
import com.renvinor.eatmynews.News_Mainactivity;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.ViewHolder> {

    public Context context;
    private ArrayList<Notificationsobj> mNotifications = new ArrayList<>();
    private LayoutInflater mInflater;
    private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private int mPreviousPosition = 0;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;

    /**
     * The row click handler casts this context to Activity, so a tap on a type 5 or 6 row works
     * only when an Activity is passed here.
     */
    public AdapterNotifications(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mVolleySingleton = VolleySingleton.getInstance();
        mImageLoader = mVolleySingleton.getImageLoader();
    }

    /**
     * Keeps the caller's list itself, not a copy. notifyDataSetChanged redraws every row because
     * no finer change is reported.
     */
    public void setNotifications(ArrayList<Notificationsobj> notifications) {
        mNotifications = notifications;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("viewholder type",viewType+"");
        View view = mInflater.inflate(R.layout.notification_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notificationsobj notification = mNotifications.get(position);
        // A new listener is set on each bind, so a recycled holder acts on the notification now at
        // its position and not on the one it showed first.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("outsidepush", notification.getPush_type());

                // Push types are compared as strings, ignoring case. The current activity is
                // finished before News_Mainactivity starts, so it is not left on the back stack.
                if(notification.getPush_type().equalsIgnoreCase("5")||notification.getPush_type().equalsIgnoreCase("6"))
                {
                    Log.e("outsidepush_inside", notification.getTargetid());
                    ((Activity)context).finish();
                    Intent i = new Intent(context,News_Mainactivity.class);
                    i.putExtra("news_push",notification.getTargetid());
                    context.startActivity(i);
                }
            }
        });
        holder.message.setText(notification.getPushname());
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
            layout=(RelativeLayout)itemView.findViewById(R.id.body);
        }
    }
}
