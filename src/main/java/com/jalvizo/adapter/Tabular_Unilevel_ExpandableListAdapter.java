/*
 * Backs a two-level ExpandableListView with header models and, per header, a list of child models.
 * Only menuName is shown, for both groups and children. A header's icon is chosen from its
 * hasChildren flag. Views are inflated only when the list offers none to reuse, and are refilled
 * on each call.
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
import com.jalvizo.pojo.Tabular_UnilevelModel;

import java.util.HashMap;
import java.util.List;

public class Tabular_Unilevel_ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Tabular_UnilevelModel> listDataHeader;
    /**
     * Keyed by the header model objects, so lookups depend on Tabular_UnilevelModel's equals and
     * hashCode. A header missing from the map counts as having no children.
     */
    private HashMap<Tabular_UnilevelModel, List<Tabular_UnilevelModel>> listDataChild;

    public Tabular_Unilevel_ExpandableListAdapter(Context context, List<Tabular_UnilevelModel> listDataHeader,
                                                  HashMap<Tabular_UnilevelModel, List<Tabular_UnilevelModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public Tabular_UnilevelModel getChild(int groupPosition, int childPosititon) {
        // Throws NullPointerException if the header has no map entry. getChildrenCount reports 0
        // for such a header, so the list does not ask for its children.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not treat ids
        // as following an item when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).menuName;


        // A reused row is only relabelled. A new one is inflated with no parent, so the layout's
        // root layout params are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tabular_unilevel_list_group_child, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a header with no map entry gives 0, and one mapped to three children gives 3.
        if (this.listDataChild.get(this.listDataHeader.get(groupPosition)) == null)
            return 0;
        else
            return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();

    }

    @Override
    public Tabular_UnilevelModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final String headerTitle = getGroup(groupPosition).menuName;
        final boolean hasChildren = getGroup(groupPosition).hasChildren;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tabular_unilevel_list_group_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView lblListHeaderImage = (ImageView) convertView
                .findViewById(R.id.lblListHeader_image);
        // Typeface and icon are set on every call, so a reused header view never keeps the
        // previous group's icon.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        // The icon depends only on the hasChildren flag, not on the size of the child list.
        if (hasChildren) {
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_plus),
                    null, null, null);
        } else {
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.child_icon),
                    null, null, null);
        }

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
