/*
 * Shows last-month calculation records in a RecyclerView, one inflated row per record. Each
 * ViewHolder built in onCreateViewHolder runs a connectivity check in its constructor and writes
 * the adapter's shared cd, dialog, prefManager and session_id fields. onBindViewHolder fills the
 * row from the record at its position, alternating two background colors, masking the leader's
 * name and numbering rows from 1.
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
import com.jalvizo.pojo.Pcp_Last_Month_Claculation_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class PCP_Last_Month_Calculation_list_Adapter extends RecyclerView.Adapter<PCP_Last_Month_Calculation_list_Adapter.ViewHolder> {

    /**
     * Serves as the Context for the connection check, dialog and preferences; the constructor
     * accepts a FragmentActivity and stores it here.
     */
    private Activity ctx;
    /**
     * Holds the caller's list itself, not a copy; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private ArrayList<Pcp_Last_Month_Claculation_dataPojo> list;

    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;

    private PrefManager prefManager;
    private String session_id;


    /**
     * As an inner class, each holder can write the adapter's shared fields and read ctx directly
     * from its constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular commission_paid_usd,
                matched_usd, group_no, team_leader_id, team_leader_name, total_purchaged_usd;
        private ImageView category_image, remove;
        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(View v) {
            super(v);
            // Looks up the four text views that binding fills, plus the card and the row container
            // whose background is recolored.
            group_no = (CustomTextviewRegular) v.findViewById(R.id.group_no);
            team_leader_id = (CustomTextviewRegular) v.findViewById(R.id.team_leader_id);
            team_leader_name = (CustomTextviewRegular) v.findViewById(R.id.team_leader_name);
            total_purchaged_usd = (CustomTextviewRegular) v.findViewById(R.id.total_purchaged_usd);

            category_card = (CardView) v.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) v.findViewById(R.id.imageandtitle);

            // These overwrite the adapter's fields on each holder creation, so the latest holder's
            // instances are the ones kept.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            // Checked per holder; offline the dialog appears for the first row view inflated
            // only, and session_id is set only when connected.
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

    public PCP_Last_Month_Calculation_list_Adapter(FragmentActivity context, ArrayList<Pcp_Last_Month_Claculation_dataPojo> list) {
        this.ctx = context;
        this.list = list;
    }

    @Override
    public PCP_Last_Month_Calculation_list_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pcp_last_month_calculation_row, parent, false);
        return new PCP_Last_Month_Calculation_list_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PCP_Last_Month_Calculation_list_Adapter.ViewHolder holder, final int i) {
        // Binding always reads the record anew by position, because holders are reused for
        // different rows while scrolling.
        final Pcp_Last_Month_Claculation_dataPojo res_p = list.get(i);

        // Parity picks the color: positions 0 and 2 get the first color, 1 and 3 the second; the
        // color must be reset on each bind so a reused row does not keep its old one.
        if (i % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        holder.team_leader_id.setText(res_p.getPromoterid());
        // Masked name: at most the first two letters of each part are shown
        String firstName = res_p.getPromoterName();
        String lastName = res_p.getPromoterLastName();
        // Math.min keeps the cut in bounds for short parts: "Abc" and "D" give "Ab****D****", and
        // an empty part adds only "****".
        holder.team_leader_name.setText(firstName.substring(0, Math.min(2, firstName.length())) + "****" +
                lastName.substring(0, Math.min(2, lastName.length())) + "****");
        // The total is shown as the record gives it, with no currency label.
        holder.total_purchaged_usd.setText(res_p.getTotalBVO());
        // Row numbers start at 1, so position 4 shows 5.
        holder.group_no.setText(String.valueOf(i + 1));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
