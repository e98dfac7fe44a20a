/*
 * Lists notification rows in a RecyclerView and opens a news article when a row with a target is
 * tapped. Message text is shown only for push type "6". The adapter starts with an empty list, and
 * setNotifications swaps in a new list and redraws every row. A tap starts News_Mainactivity with
 * the target id under "news_push" and then finishes the host, so the context given to the
 * constructor must be an Activity.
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

public class MentionAdapterNotifications extends RecyclerView.Adapter<MentionAdapterNotifications.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setNotifications is called. Passing null to
     * setNotifications would make getItemCount throw.
     */
    private ArrayList<Notificationsobj> mNotifications=new ArrayList();
    ArrayList<String> pushmessage=new ArrayList<>();
    private DateFormat mFormatter=new SimpleDateFormat("yyyy-MM-dd");

    private int mPreviousPosition = 0;
    public Context context;

    private LayoutInflater mInflater;


    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;

    public MentionAdapterNotifications(Context context)
    {

        this.context=context;

        mInflater = LayoutInflater.from(context);
        mVolleySingleton = VolleySingleton.getInstance();
        // The Volley image loader is fetched once here from the shared singleton.
        mImageLoader = mVolleySingleton.getImageLoader();

    }

    /**
     * Keeps the caller's list by reference; notifyDataSetChanged rebinds all rows, since no finer
     * change information is given.
     */
    public void setNotifications(ArrayList<Notificationsobj> notifications) {
        this.mNotifications = notifications;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        Log.e("viewholder type",""+viewType);
        // Passing the parent with false applies the RecyclerView's layout params without
        // attaching; the RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.notification_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Notificationsobj notification = mNotifications.get(position);

        // Only push type "6" shows the message text; other rows are cleared, so a recycled holder
        // keeps no earlier row's text. getPush_type() must not be null.
        if(notification.getPush_type().equalsIgnoreCase("6"))
        {
            holder.message.setText(notification.getPushname());
        }
        else
        {
            holder.message.setText("");
        }


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rows with no target id ignore the tap; otherwise the new screen is started
                // before the current activity finishes.
                if(notification.getTargetid()!= null)
                {
                    Intent i=new Intent(context, News_Mainactivity.class);
                    i.putExtra("news_push",notification.getTargetid());
                    context.startActivity(i);
                    ((Activity)context).finish();
                }

            }
        });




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
            // The row's body layout is what receives the click in onBindViewHolder.
            layout= (RelativeLayout) itemView.findViewById(R.id.body);


        }
    }

}
