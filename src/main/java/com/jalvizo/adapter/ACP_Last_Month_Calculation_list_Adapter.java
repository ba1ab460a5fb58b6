/*
 * Presents last-month records as RecyclerView rows built from the acp_last_month_calculation_row
 * layout. Each new ViewHolder finds its views and then checks connectivity, writing the result
 * into fields of the enclosing adapter. Binding fetches the item at the position, picks the row
 * color from the position's parity and shows the promoter id and the overall total. getItemCount
 * returns the list size, so with an empty list no holder is made and no connectivity check runs.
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
import com.jalvizo.pojo.Acp_Last_Month_Claculation_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class ACP_Last_Month_Calculation_list_Adapter
        extends RecyclerView.Adapter<ACP_Last_Month_Calculation_list_Adapter.ViewHolder> {
    /**
     * The Activity used to build the ConnectionDetector, Orbitappdialog and PrefManager for each
     * holder.
     */
    private Activity ctx;
    private ArrayList<Acp_Last_Month_Claculation_dataPojo> list;
    private Orbitappdialog dialog = null;
    /**
     * Once true after the first offline dialog, it stays true for the rest of this adapter's life.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    /**
     * Set only when a holder is created online, from the "userId" entry of the stored user
     * details; otherwise it keeps its null default.
     */
    private String session_id;
    private PrefManager prefManager;

    /**
     * The list is kept by reference, so edits made later by the caller need a notify call to show;
     * a null list fails in getItemCount.
     */
    public ACP_Last_Month_Calculation_list_Adapter(FragmentActivity activity, ArrayList<Acp_Last_Month_Claculation_dataPojo> list) {
        this.ctx = activity;
        this.list = list;


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // Passing the parent without attaching gives correct layout params and leaves insertion to
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.acp_last_month_calculation_row, viewGroup, false);
        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Acp_Last_Month_Claculation_dataPojo acp_last_month_claculation_dataPojo = list.get(i);
        // Every bind resets the color because holders are recycled; position 6 takes the first
        // color and position 7 the second.
        if (i % 2 == 0) {
            viewHolder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));

        } else {
            viewHolder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));

        }
        viewHolder.leader_id.setText(acp_last_month_claculation_dataPojo.getPromoterID());
        viewHolder.achived_in_pcp.setText(acp_last_month_claculation_dataPojo.getOverAllTotalBVO());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is non-static, which gives its constructor write access to the adapter's fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextviewRegular leader_no, leader_id, achived_in_pcp;

        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(final View view) {
            super(view);

            leader_id = (CustomTextviewRegular) view.findViewById(R.id.leader_id);
            achived_in_pcp = (CustomTextviewRegular) view.findViewById(R.id.achived_in_pcp);
            category_card = (CardView) view.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) view.findViewById(R.id.imageandtitle);

            // This runs once per created holder and overwrites the adapter's cd, dialog and
            // session_id each time. When offline, the dialog appears once per list.
            cd = new ConnectionDetector(ctx);

            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                // HashMap.get yields null when "userId" is missing, so session_id may be null even
                // online.
                session_id = user.get("userId");

            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");


            }

        }


    }

}
