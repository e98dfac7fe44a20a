/*
 * Lists news sources by name inside AddNewsSource. Tapping one finishes that activity with result
 * code 7, carrying the source's name and link id. The adapter holds the activity so it can set the
 * result and close it directly.
 */
package com.renvinor.eatmynews.Adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinor.eatmynews.AddNewsSource;
import com.renvinor.eatmynews.Model.Newssource;
import com.renvinor.eatmynews.R;

import java.util.List;

/**
 * News source names. A tap hands the source back to the screen that opened AddNewsSource: result 7
 * with its name as "newssource" and its id as "sourceid".
 */
public class SourceDataAdapter extends RecyclerView.Adapter<SourceDataAdapter.ViewHolder> {
    private List<Newssource> sourceList;
    private AddNewsSource activity;

    public SourceDataAdapter(List<Newssource> sources, AddNewsSource activity) {
        this.sourceList = sources;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Newssource source = sourceList.get(position);
        viewHolder.name.setText(source.getSource_name());
        // The listener sits on the text view, which is the whole row, so a tap anywhere on the row
        // picks the source.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("newssource", source.getSource_name());
                intent.putExtra("sourceid", source.getSource_link_unique_id());
                // The caller must match resultCode 7 and read the name from "newssource" and the
                // link id from "sourceid".
                activity.setResult(7, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return sourceList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The root of the row layout is itself the TextView, so this cast fails if
            // spinner_item ever gets a wrapping layout.
            name = (TextView) itemLayoutView;
        }
    }
}
