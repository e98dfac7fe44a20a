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
 * List of categories. Each category is a map with "name", "image" and "key" entries. "image" is
 * a path appended to the base URL.
 */
public class CustomAdapterList extends BaseAdapter  {

	Context context;
	LayoutInflater inflater;
	
	ViewHolder viewHolder;
	ArrayList<HashMap<String, Object>> categories = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> selectedcategories = new ArrayList<>();
    /** Keys the "ALL" preference has already selected, each once. */
    ArrayList<String> allselected = new ArrayList<>();
	
	/**
	 * Keeps the caller's selection list itself, so addselected and removeselected change the
	 * caller's list too. A null currentselected throws at the size log.
	 */
	public CustomAdapterList(Context mainActivity,
			ArrayList<HashMap<String, Object>> categorylist,
                             ArrayList<String> currentselected) 
	{
		context = mainActivity;
		categories = categorylist;
        selectedcategories=currentselected;
        Log.e("output","dasdasda"+selectedcategories.size());
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		// A null category list counts as empty.
		return categories==null? 0 : categories.size();
	}
    /**
     * add allows duplicates; remove deletes only the first match.
     */
    public void addselected(String key) {
        selectedcategories.add(key);
        notifyDataSetChanged();
    }
    public void removeselected(String key) {
        selectedcategories.remove(key);
        notifyDataSetChanged();
    }
	/**
	 * Returns the position itself, not the category map.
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
		viewHolder.name = (TextView)rowView.findViewById(R.id.product_name);
        viewHolder.selecteditem=(ImageView)rowView.findViewById(R.id.selecteditem);
        viewHolder.category_image=(NetworkImageView)rowView.findViewById(R.id.category_image);
		viewHolder.name.setText(categories.get(position).get("name").toString());
        String profileimage=AppUtility.getbaseurl()+categories.get(position).get("image").toString();
        viewHolder.category_image.setImageUrl(profileimage, VolleySingleton.getInstance().getImageLoader());
        SessionManager session=new SessionManager();
        User loggedinuser=session.getUserDetails();

        Log.e("places_check",categories.toString());
        Log.e("selected_places_check",selectedcategories.toString());

        // With preference "ALL", a row's first bind adds its key to the selection, and every row
        // shows the category image; a later rebind keeps the key's selection as the user left it.
        // Otherwise the image shows only for keys already selected.
        if(loggedinuser.getPreference()!=null)
        {
            Log.e("logged_user",loggedinuser.getPreference());
            if(loggedinuser.getPreference().equalsIgnoreCase("ALL"))
            {

                viewHolder.category_image.setVisibility(View.VISIBLE);
                if (!allselected.contains(categories.get(position).get("key").toString())) {
                    allselected.add(categories.get(position).get("key").toString());
                    selectedcategories.add(categories.get(position).get("key").toString());
                }
            }
            else
            {
                if(selectedcategories.contains(categories.get(position).get("key").toString()))
                {
                    viewHolder.category_image.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.category_image.setVisibility(View.GONE);
                }
            }
        }

        if(selectedcategories.contains(categories.get(position).get("key").toString()))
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
		TextView name;

        NetworkImageView category_image;

        ImageView selecteditem;
	}
}
