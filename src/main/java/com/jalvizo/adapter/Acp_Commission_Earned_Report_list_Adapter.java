/*
 * Shows commission earned per month as RecyclerView rows inflated from the
 * acp_commision_earned_report_row layout. Building a ViewHolder finds the row's views and runs a
 * connectivity check that writes shared fields on the adapter. onBindViewHolder colors the row by
 * position parity and fills two text views with the item's income and its month-year label. The
 * row count equals the list size, so an empty list creates no holders and never checks
 * connectivity.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Acp_Commission_Earned_Report_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Acp_Commission_Earned_Report_list_Adapter
        extends RecyclerView.Adapter<Acp_Commission_Earned_Report_list_Adapter.ViewHolder> {
    /**
     * The Activity handed to the connection check, the dialog and the preference helper in every
     * holder.
     */
    private Activity ctx;
    private ArrayList<Acp_Commission_Earned_Report_dataPojo> list;
    private Orbitappdialog dialog = null;
    /**
     * Flips to true with the first offline dialog and is never reset for this adapter instance.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    /**
     * Read from the "userId" entry of the stored user details only while online; it stays null if
     * every holder was created offline.
     */
    private String session_id;
    private PrefManager prefManager;

    /**
     * Stores the caller's list itself rather than a copy, and the list must be non-null for
     * getItemCount.
     */
    public Acp_Commission_Earned_Report_list_Adapter(FragmentActivity activity, ArrayList<Acp_Commission_Earned_Report_dataPojo> list) {
        this.ctx = activity;
        this.list = list;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The parent supplies layout params; false leaves attaching to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.acp_commision_earned_report_row, viewGroup, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Acp_Commission_Earned_Report_dataPojo acp_commission_earned_report_dataPojo = list.get(i);
        // Setting a color on both branches overrides what a recycled holder last showed; months at
        // index 0 and 2 share one color, while index 1 gets the other.
        if (i % 2 == 0) {
            viewHolder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));

        } else {
            viewHolder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));

        }
        // Each row shows the income value and its month-year label, taken from the same item.
        viewHolder.commission_earned_usd.setText(acp_commission_earned_report_dataPojo.getIncomeO());
        viewHolder.month_year.setText(acp_commission_earned_report_dataPojo.getMonthyear());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * As an inner class, the holder can assign the adapter's cd, dialog, prefManager and
     * session_id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextviewRegular total_pcp_earned_usd,commission_earned_usd, month_year;

        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(final View view) {
            super(view);

            commission_earned_usd = (CustomTextviewRegular) view.findViewById(R.id.commission_earned_usd);
            month_year = (CustomTextviewRegular) view.findViewById(R.id.month_year);
            category_card = (CardView) view.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) view.findViewById(R.id.imageandtitle);

            // This runs once per created holder and overwrites the adapter's cd, dialog and
            // session_id each time. When offline, the dialog appears once per list.
            cd = new ConnectionDetector(ctx);

            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                // HashMap.get returns null when "userId" is absent, leaving session_id null.
                session_id = user.get("userId");

            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");


            }

        }


    }

}
