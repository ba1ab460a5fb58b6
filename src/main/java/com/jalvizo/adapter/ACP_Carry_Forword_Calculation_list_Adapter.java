/*
 * Displays carry-forward records as rows in a RecyclerView. onCreateViewHolder inflates the
 * acp_carry_forward_calculation_row layout, and the ViewHolder constructor looks up its text views
 * and container before running a connectivity check that updates the adapter's fields.
 * onBindViewHolder reads the item at the bound position, colors the row container by even or odd
 * position, and writes the promoter id and three totals into the row. The item count is the list
 * size, so an empty list builds no holders and never checks connectivity.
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
import com.jalvizo.pojo.Acp_Carry_Forword_Claculation_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class ACP_Carry_Forword_Calculation_list_Adapter
        extends RecyclerView.Adapter<ACP_Carry_Forword_Calculation_list_Adapter.ViewHolder> {
    /**
     * The Activity handed to ConnectionDetector, Orbitappdialog and PrefManager when each holder
     * is built.
     */
    private Activity ctx;
    private ArrayList<Acp_Carry_Forword_Claculation_dataPojo> list;
    private Orbitappdialog dialog = null;
    /**
     * Guards the offline dialog; once true it stays true for as long as this adapter exists.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    /**
     * Assigned from the "userId" value of the stored user details only on the online branch, so it
     * remains null until some holder is created online.
     */
    private String session_id;
    private PrefManager prefManager;

    /**
     * The caller's list is stored as is, not copied; a null list would make getItemCount throw.
     */
    public ACP_Carry_Forword_Calculation_list_Adapter(FragmentActivity activity, ArrayList<Acp_Carry_Forword_Claculation_dataPojo> list) {
        this.ctx = activity;
        this.list = list;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The parent gives the row its layout params, while false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.acp_carry_forward_calculation_row, viewGroup, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Acp_Carry_Forword_Claculation_dataPojo acp_carry_forword_claculation_dataPojo = list.get(i);
        // Setting the color in both branches clears whatever a recycled holder carried; for
        // example, index 4 gets the first color and index 5 the second.
        if (i % 2 == 0) {
            viewHolder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));

        } else {
            viewHolder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));

        }
        viewHolder.leader_id.setText(acp_carry_forword_claculation_dataPojo.getPromoterID());
        viewHolder.last_month_carry_forword.setText(acp_carry_forword_claculation_dataPojo.getLastTotalBVO());
        viewHolder.current_month_pcp_usd.setText(acp_carry_forword_claculation_dataPojo.getTotalBVO());
        viewHolder.total_pcp_usd.setText(acp_carry_forword_claculation_dataPojo.getOverAllTotalBVO());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class, so its constructor can assign the enclosing adapter's cd, dialog,
     * prefManager and session_id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextviewRegular leader_no, leader_id, total_pcp_usd, last_month_carry_forword, current_month_pcp_usd;

        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(final View view) {
            super(view);

            leader_id = (CustomTextviewRegular) view.findViewById(R.id.leader_id);
            last_month_carry_forword = (CustomTextviewRegular) view.findViewById(R.id.last_month_carry_forword);
            current_month_pcp_usd = (CustomTextviewRegular) view.findViewById(R.id.current_month_pcp_usd);
            total_pcp_usd = (CustomTextviewRegular) view.findViewById(R.id.total_pcp_usd);
            category_card = (CardView) view.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) view.findViewById(R.id.imageandtitle);

            // This runs once per created holder, not per bind. Each new holder overwrites the
            // adapter's cd, dialog and session_id. When offline, the dialog is shown once per
            // list, for the first holder created.
            cd = new ConnectionDetector(ctx);

            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                // A missing "userId" key yields null from HashMap.get, leaving session_id null
                // despite the connection.
                session_id = user.get("userId");

            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");


            }

        }


    }

}
