/*
 * Shows the replies of one support ticket in a RecyclerView, one row per Ticket_Detail_dataPojo,
 * with the header strip colour alternating by position. Each row shows who replied, the support id
 * and the trimmed message. onCreateViewHolder inflates ticket_detail_row. The ViewHolder
 * constructor finds these views and checks the connection. onBindViewHolder fills one row.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Ticket_Detail_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Ticket_Detail_list_Adapter extends RecyclerView.Adapter<Ticket_Detail_list_Adapter.ViewHolder> {

    private Orbitappdialog dialog = null;
    /**
     * Remains true after the first offline holder, so further holders skip the dialog.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private Activity ctx;
    /**
     * Read directly by getItemCount and onBindViewHolder; it must not be null.
     */
    private ArrayList<Ticket_Detail_dataPojo> list;
    private PrefManager prefManager;
    private String session_id;

    public Ticket_Detail_list_Adapter(FragmentActivity ctx, ArrayList<Ticket_Detail_dataPojo> data) {
        this.ctx = ctx;
        this.list = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_detail_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Ticket_Detail_dataPojo data = list.get(position);
        // Position 0 gives #7885cb and position 1 gives #f5bd25. The colour is reset on each bind,
        // so recycled rows never keep the wrong colour.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        holder.qry_answer_by.setText(data.getRepliedBy());
        holder.queue_no.setText(data.getSupportID());
        // getMsg must not be null because of trim; the replier and support id are shown untrimmed.
        holder.message.setText(data.getMsg().trim());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular current_position, registered_on, upline_qry_answer_by, action, qry_answer_by, queue_no, message, expire_on;

        private ImageView category_image, remove;

        private CardView category_card;
        private LinearLayout imageandtitle;

        /**
         * Each holder overwrites the shared cd, dialog and session_id. When offline, the dialog
         * appears once, for the first holder created.
         */
        public ViewHolder(View view) {
            super(view);

            // Only these three text views and the two containers are looked up; the other declared
            // view fields stay null.
            qry_answer_by = (CustomTextviewRegular) view.findViewById(R.id.qry_answer_by);
            queue_no = (CustomTextviewRegular) view.findViewById(R.id.queue_no);
            message = (CustomTextviewRegular) view.findViewById(R.id.message);
            category_card = (CardView) view.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) view.findViewById(R.id.imageandtitle);
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            // The user id is read only when online; offline it keeps whatever an earlier holder
            // stored, null at first.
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
}
