package com.renvinor.eatmynews.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renvinor.eatmynews.Model.AppUtility;
import com.renvinor.eatmynews.Model.User;
import com.renvinor.eatmynews.R;
import com.renvinor.eatmynews.SessionManager;
import com.renvinor.eatmynews.network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of places. Each place is a map with "name", "image" and "key" entries. "image" is a path
 * appended to the base URL.
 */
public class CustomAdapterList extends BaseAdapter  {

	Context context;
	LayoutInflater inflater;
	
	ViewHolder viewHolder;
	ArrayList<HashMap<String, Object>> places = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> selectedplaces = new ArrayList<>();
    /** Keys the "ALL" preference has already selected, each once. */
    ArrayList<String> allselected = new ArrayList<>();
	
	/**
	 * Keeps the caller's selection list itself, so addjob and removejob change the caller's list
	 * too. A null currentselected throws at the size log.
	 */
	public CustomAdapterList(Context mainActivity,
			ArrayList<HashMap<String, Object>> reminder_list,
                             ArrayList<String> currentselected) 
	{
		context = mainActivity;
		places = reminder_list;
        selectedplaces=currentselected;
        Log.e("output","dasdasda"+selectedplaces.size());
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		// A null place list counts as empty.
		return places==null? 0 : places.size();
	}
    /**
     * add allows duplicates; remove deletes only the first match.
     */
    public void addjob(String positionname) {
        selectedplaces.add(positionname);
        notifyDataSetChanged();
    }
    public void removejob(String positionname) {
        selectedplaces.remove(positionname);
        notifyDataSetChanged();
    }
	/**
	 * Returns the position itself, not the place map.
	 */
	@Override
	public Object getItem(int position) {
        return position;
    }

	@Override
	public long getItemId(int position) {
        return position;
    }

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated on every call; convertView is never reused.
		View rowView=inflater.inflate(R.layout.list_item,
                null);
		viewHolder = new ViewHolder();
		viewHolder.reminder_text = (TextView)rowView.findViewById(R.id.product_name);
        viewHolder.selecteditem=(ImageView)rowView.findViewById(R.id.selecteditem);
        viewHolder.category_image=(NetworkImageView)rowView.findViewById(R.id.category_image);
		viewHolder.reminder_text.setText(places.get(position).get("name").toString());
        String profileimage=AppUtility.getbaseurl()+places.get(position).get("image").toString();
        viewHolder.category_image.setImageUrl(profileimage, VolleySingleton.getInstance().getImageLoader());
        SessionManager session=new SessionManager();
        User loggedinuser=session.getUserDetails();

        Log.e("places_check",places.toString());
        Log.e("selected_places_check",selectedplaces.toString());

        // With preference "ALL", a row's first bind adds its key to the selection, and every row
        // shows the category image; a later rebind keeps the key's selection as the user left it.
        // Otherwise the image shows only for keys already selected.
        if(loggedinuser.getPreference()!=null)
        {
            Log.e("logged_user",loggedinuser.getPreference());
            if(loggedinuser.getPreference().equalsIgnoreCase("ALL"))
            {

                viewHolder.category_image.setVisibility(View.VISIBLE);
                if (!allselected.contains(places.get(position).get("key").toString())) {
                    allselected.add(places.get(position).get("key").toString());
                    selectedplaces.add(places.get(position).get("key").toString());
                }
            }
            else
            {
                if(selectedplaces.contains(places.get(position).get("key").toString()))
                {
                    viewHolder.category_image.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.category_image.setVisibility(View.GONE);
                }
            }
        }

        if(selectedplaces.contains(places.get(position).get("key").toString()))
        {
            Log.e("true","true");
            viewHolder.selecteditem.setVisibility(View.VISIBLE);
        }
        else
        {
            Log.e("false","false");
            viewHolder.selecteditem.setVisibility(View.GONE);

        }



		return rowView;
	}	
	
	private class ViewHolder 
	{
		TextView reminder_text;

        NetworkImageView category_image;

        ImageView selecteditem;
	}
}
