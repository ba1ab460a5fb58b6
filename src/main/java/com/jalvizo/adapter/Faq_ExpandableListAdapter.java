/*
 * Backs an expandable FAQ list: groups are questions taken from a list, and each group's answers
 * are looked up in a map keyed by that group's object. Group rows show the title in bold. Child
 * rows rewrite one host name in the raw HTML, convert it to styled text and cut the trailing
 * whitespace. Views are reused when the list passes back a convertView and inflated otherwise.
 */
package com.jalvizo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvizo.R;
import com.jalvizo.pojo.FaqModel;

import java.util.HashMap;
import java.util.List;

public class Faq_ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<FaqModel> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<FaqModel, List<FaqModel>> listDataChild;

    public Faq_ExpandableListAdapter(Context context, List<FaqModel> listDataHeader,
                                     HashMap<FaqModel, List<FaqModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public FaqModel getChild(int groupPosition, int childPosititon) {
        // The list asks only for child positions below getChildrenCount, which returns 0 for
        // groups missing from the map, so this chained lookup is reached only for existing
        // entries.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and not unique across groups, which fits hasStableIds returning
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).menuName;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the row root's layout parameters from the XML are
            // not applied.
            convertView = infalInflater.inflate(R.layout.faq_list_group_child, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);


        // One host name is replaced with another in the raw text before parsing, so links and text
        // in the answer show the replacement.
        String alldata = childText.replace("rlemovement.com", "jalvizo.world");
        Spanned htmlcontent = Html.fromHtml(alldata);
        String plainText = htmlcontent.toString();
        // drop the trailing whitespace left by the HTML conversion
        int trimmedLength = plainText.trim().length();
        // subSequence keeps the HTML styling spans, which the plain String would lose; for
        // "Answer\n\n" the trimmed length is 6 and only "Answer" is shown.
        txtListChild.setText(htmlcontent.subSequence(0, trimmedLength));


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing map entry gives zero children and keeps getChild from being called for that
        // group.
        if (listDataChild.get(this.listDataHeader.get(groupPosition)) == null)
            return 0;
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public FaqModel getGroup(int groupPosition) {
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

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.faq_list_group_header, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        ImageView lblListHeaderimage = (ImageView) convertView.findViewById(R.id.lblListHeader_image);
        // Passing null keeps the default font family and only applies bold weight.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are positions, which tells the list not to rely on them to track
        // items across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver child click events.
        return true;
    }

}
