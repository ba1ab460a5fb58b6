/*
 * Shows carry-forward calculation records in a RecyclerView, one inflated row per record.
 * onCreateViewHolder inflates a row and builds a ViewHolder, whose constructor checks connectivity
 * and writes the adapter's shared cd, dialog, prefManager and session_id fields. onBindViewHolder
 * then fills that row from the record at the same list position. Rows alternate between two
 * background colors by position, mask the leader's name, and number themselves from 1.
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
import com.jalvizo.pojo.Pcp_Carry_Forword_Claculation_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class PCP_Carry_Forword_Calculation_list_Adapter extends RecyclerView.Adapter<PCP_Carry_Forword_Calculation_list_Adapter.ViewHolder> {

    /**
     * Serves as the Context for the connection check, dialog and preferences, and for reading the
     * USDT label string; the constructor accepts a FragmentActivity and stores it here.
     */
    private Activity ctx;
    /**
     * Holds the caller's list itself, not a copy; its size is the item count and bind positions
     * index straight into it.
     */
    private ArrayList<Pcp_Carry_Forword_Claculation_dataPojo> list;

    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;

    private PrefManager prefManager;
    private String session_id;


    /**
     * Holds the six text views and row container of one row so that binding does not search the
     * view tree again; as an inner class it reaches the adapter's fields directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular  group_no,team_leader_id,team_leader_name,carry_forword_usd,current_month_usd,balance;
        private ImageView category_image, remove;
        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(View v) {
            super(v);
            group_no=(CustomTextviewRegular)v.findViewById(R.id.group_no);
            team_leader_id=(CustomTextviewRegular)v.findViewById(R.id.team_leader_id);
            team_leader_name=(CustomTextviewRegular)v.findViewById(R.id.team_leader_name);
            carry_forword_usd=(CustomTextviewRegular)v.findViewById(R.id.carry_forword_usd);
            current_month_usd=(CustomTextviewRegular)v.findViewById(R.id.current_month_usd);
            balance=(CustomTextviewRegular)v.findViewById(R.id.balance);

            category_card = (CardView) v.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) v.findViewById(R.id.imageandtitle);

            // Every new holder overwrites these adapter fields, so they refer to the instances
            // made by the most recently created holder.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            // Checked once per holder created; while offline the dialog opens for the first row
            // view inflated only.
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

    public PCP_Carry_Forword_Calculation_list_Adapter(FragmentActivity context, ArrayList<Pcp_Carry_Forword_Claculation_dataPojo> list) {
        this.ctx = context;
        this.list = list;
    }

    @Override
    public PCP_Carry_Forword_Calculation_list_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcp_carry_forward_calculation_row, parent, false);
        return new PCP_Carry_Forword_Calculation_list_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PCP_Carry_Forword_Calculation_list_Adapter.ViewHolder holder, final int i) {
        // The record is looked up by position on every bind, because a recycled holder may have
        // shown a different record before.
        final Pcp_Carry_Forword_Claculation_dataPojo res_p = list.get(i);

        // Even positions get the first color and odd positions the second, so positions 0, 1, 2
        // give first, second, first; the color is set on each bind because a recycled row keeps
        // its last color.
        if (i % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        holder.team_leader_id.setText(res_p.getPromoterID());
        // Masked name: at most the first two letters of each part are shown
        String firstName = res_p.getPromoterName();
        String lastName = res_p.getPromoterLastName();
        // Math.min keeps substring in bounds for short names: parts "Abcdef" and "X" give
        // "Ab****X****", and an empty part adds only "****".
        holder.team_leader_name.setText(firstName.substring(0, Math.min(2, firstName.length()))+"****"+
                lastName.substring(0, Math.min(2, lastName.length()))+"****");

        // Both amounts get a space and the USDT label from string resources; the balance below is
        // shown without a label.
        holder.carry_forword_usd.setText(res_p.getLastTotalBVO()+" "+ctx.getResources().getString(R.string.title_usdt));
        holder.current_month_usd.setText(res_p.getTotalBVO()+" "+ctx.getResources().getString(R.string.title_usdt));
        holder.balance.setText(res_p.getOveralltotalO());
        // The row number is 1-based: position 0 shows 1.
        holder.group_no.setText(String.valueOf(i+1));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
