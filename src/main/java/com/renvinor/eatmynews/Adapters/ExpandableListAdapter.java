/*
 * Feeds an expandable drawer list from a list of group labels and a map from each label to its
 * child labels. Counts and children are found by position through the group label. Group rows and
 * child rows share one layout, which the row helper fills.
 */
package com.renvinor.eatmynews.Adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renvinor.eatmynews.R;

import java.util.List;
import java.util.Map;

/**
 * Drawer list of groups, each with the labels of its children, all shown as plain text rows.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Activity context;
    private List<String> groups;
    private Map<String, List<String>> children;

    public ExpandableListAdapter(Activity context, List<String> groups,
                                 Map<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group label missing from the map makes get return null and this call throw, so every
        // group needs an entry, even an empty list.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within their group: child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row((String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        return row((String) getChild(groupPosition, childPosition), convertView, parent);
    }

    /**
     * Reuses convertView when the list offers one and inflates only the first time. The label is
     * set on every call, so a reused row shows the new text.
     */
    private View row(String label, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_name)).setText(label);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
