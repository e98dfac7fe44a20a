/*
 * Builds the rows of the side menu, each with a label from the list and an icon taken by position
 * from the menu_imgs array. Rows 0, 4, 5 and 6 hide the switch, and all other rows show it.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.eatmynews.R;

import java.util.ArrayList;

public class Custommenuadapter extends ArrayAdapter<String>  {

    private final Activity context;
    private ArrayList<String> optionslist;
    public Custommenuadapter(Activity context, ArrayList<String> optionslist) {
        super(context, R.layout.menu_listview, optionslist);
        this.context = context;
        this.optionslist = optionslist;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates a new row on every call and ignores the recycled view.
        View rowView = context.getLayoutInflater().inflate(R.layout.menu_listview, null, true);
        final TextView option = (TextView) rowView.findViewById(R.id.option);
        ImageView menuicon = (ImageView) rowView.findViewById(R.id.menuicon);
        SwitchCompat switchbtn=(SwitchCompat)rowView.findViewById(R.id.mySwitch);

        if(position==0||position==4||position==5||position==6)
        {
            switchbtn.setVisibility(View.GONE);
        }
        else
        {
            switchbtn.setVisibility(View.VISIBLE);
        }
        option.setText(optionslist.get(position));
        // The list position indexes the menu_imgs typed array directly, so the array must have an
        // entry for each option. A missing entry yields -1.
        menuicon.setImageResource(context.getResources().obtainTypedArray(R.array.menu_imgs).getResourceId(position, -1));
        return rowView;
    }
}
