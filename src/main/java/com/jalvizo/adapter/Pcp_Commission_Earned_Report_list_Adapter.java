/*
 * Lists monthly commission-earned report records in a RecyclerView, one inflated row per record.
 * onCreateViewHolder inflates a row and builds a ViewHolder, whose constructor looks up the row's
 * views and sets the adapter's shared connection, dialog and session fields. onBindViewHolder
 * fills each row with the record's income, followed by the USDT label and its month-year, over one
 * of two alternating background colors.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Pcp_Commission_Earned_Report_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Pcp_Commission_Earned_Report_list_Adapter extends RecyclerView.Adapter<Pcp_Commission_Earned_Report_list_Adapter.ViewHolder> {

    /**
     * Serves as the Context for the holder's helpers and for reading the USDT label string; the
     * constructor accepts a FragmentActivity and stores it here.
     */
    private Activity ctx;
    /**
     * Holds the caller's list itself, not a copy; binding and getItemCount read it directly.
     */
    private ArrayList<Pcp_Commission_Earned_Report_dataPojo> list;

    private Orbitappdialog dialog = null;
    /**
     * Belongs to the adapter, not to any one holder, so the first offline holder to set it
     * silences the dialog for every later holder.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;

    private PrefManager prefManager;
    private String session_id;


    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular total_pcp_earned_usd,commission_earned_usd,month_year;
        private ImageView category_image, remove;
        private CardView category_card;
        private LinearLayout imageandtitle;

        /**
         * Each holder created writes the adapter's shared cd, dialog, prefManager and session_id,
         * and shows the offline dialog when no connection is found, once per list.
         */
        public ViewHolder(View v) {
            super(v);
            // Only the two text views that binding fills are looked up, along with the card and
            // the row container.
            commission_earned_usd=(CustomTextviewRegular)v.findViewById(R.id.commission_earned_usd);
            month_year=(CustomTextviewRegular)v.findViewById(R.id.month_year);

            category_card = (CardView) v.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) v.findViewById(R.id.imageandtitle);

            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                session_id = user.get("userId");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }

        }
    }

    public Pcp_Commission_Earned_Report_list_Adapter(FragmentActivity context, ArrayList<Pcp_Commission_Earned_Report_dataPojo> list) {
        this.ctx = context;
        this.list = list;
    }

    @Override
    public Pcp_Commission_Earned_Report_list_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcp_commision_earned_report_row, parent, false);
        return new Pcp_Commission_Earned_Report_list_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Pcp_Commission_Earned_Report_list_Adapter.ViewHolder holder, final int i) {
        // The record is fetched by position on every bind, since a recycled holder may have shown
        // another month before.
        final Pcp_Commission_Earned_Report_dataPojo res_p = list.get(i);

        // Even positions take the first color and odd positions the second, so positions 0, 1, 2
        // give first, second, first; resetting it on each bind keeps recycled rows correct.
        if (i % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        // The income value is followed by a space and the USDT label read from string resources.
        holder.commission_earned_usd.setText(res_p.getIncomeO()+" "+ctx.getResources().getString(R.string.title_usdt));
        holder.month_year.setText(res_p.getMonthyear());
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows and creates no
        // holders, and therefore no connection check runs.
        return list.size();
    }


}
