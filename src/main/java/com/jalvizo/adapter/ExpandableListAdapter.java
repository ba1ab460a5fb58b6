/*
 * Backs the drawer's ExpandableListView. The adapter reads group rows from a list and child rows
 * from a map keyed by the group's MenuModel instance. Group and child views are inflated once and
 * then reused, with the text, and for groups the arrow, reset on every bind. IDs are plain
 * positions, and the adapter declares them unstable to match.
 */
package com.jalvizo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvizo.R;
import com.jalvizo.pojo.MenuModel;

import java.util.HashMap;
import java.util.List;

/**
 * The drawer menu: groups come from listDataHeader, each group's children are looked up in
 * listDataChild with the header MenuModel itself as the key (null for a group without children).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MenuModel> listDataHeader;
    /**
     * MenuModel does not override equals or hashCode, so lookups match by identity: the key must
     * be the very object stored in listDataHeader, not an equal copy.
     */
    private HashMap<MenuModel, List<MenuModel>> listDataChild;

    public ExpandableListAdapter(Context context, List<MenuModel> listDataHeader,
                                 HashMap<MenuModel, List<MenuModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosititon) {
        // Has no null check: the list asks for children only below getChildrenCount, which returns
        // 0 when the group has no entry, so a childless group never reaches this.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).menuName;

        // A recycled row arrives as convertView and skips inflation; the text is set on every call
        // so it never shows a previous child's name.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_child, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(childText);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group missing from the map, or mapped to null, counts as having no children rather
        // than failing.
        if (listDataChild.get(this.listDataHeader.get(groupPosition)) == null)
            return 0;
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are positions, which change whenever the lists change; that is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final String headerTitle = getGroup(groupPosition).menuName;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_header, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView lblListHeaderimage = (ImageView) convertView.findViewById(R.id.lblListHeader_image);
        // Bold is applied on every bind, not only at inflation.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        // The drop-down arrow only on groups that open a sub-menu.
        lblListHeaderimage.setVisibility(getGroup(groupPosition).hasChildren ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
