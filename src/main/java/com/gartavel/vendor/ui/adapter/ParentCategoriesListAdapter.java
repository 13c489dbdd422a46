/*
 * Feeds an ExpandableListView with one group per title, each holding as children the categories
 * the details map keeps under that title. Rows use the platform's stock list layouts and show only
 * names. Group order follows the titles list and child order follows each mapped list. Both
 * structures are kept by reference and read on every call, so the caller must notify the adapter
 * after changing them.
 */
package com.gartavel.vendor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.gartavel.vendor.pojoRow.Category;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The parent category picker: one group per title (in the order of the titles list) and, under
 * each, the names of the categories mapped to that title.
 */
public class ParentCategoriesListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> titles;
    private final HashMap<String, List<Category>> details;

    public ParentCategoriesListAdapter(Context context, List<String> titles, HashMap<String, List<Category>> details) {
        this.context = context;
        this.titles = titles;
        this.details = details;
    }

    /**
     * Looks up a group's children by its title; a title with no entry in the map yields an empty
     * list, so that group shows with no children instead of failing.
     */
    private List<Category> children(int groupPosition) {
        List<Category> list = details.get(titles.get(groupPosition));
        return list == null ? Collections.<Category>emptyList() : list;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Category getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This id is unique only within its group, which is enough because ids are not declared
        // stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; otherwise the old row is refilled
        // with this group's title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        // Child rows show only the category name; the Category object itself is reached through
        // getChild.
        text.setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Needed for the list's child click listener to fire.
        return true;
    }
}
