/*
 * Lists support tickets in a RecyclerView, one row per Ticket_Center_dataPojo, with the header
 * strip colour alternating by position. Each row shows date, category, ticket number, subject and
 * status. Its view-detail control opens the Ticket_Detail activity with the ticket's support id.
 * onCreateViewHolder inflates ticket_center_row. The ViewHolder constructor finds the views and
 * checks the connection. onBindViewHolder fills one row.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.jalvizo.pojo.Ticket_Center_dataPojo;
import com.jalvizo.scode.Ticket_Detail;

import java.util.ArrayList;
import java.util.HashMap;

public class Ticket_Center_list_Adapter extends RecyclerView.Adapter<Ticket_Center_list_Adapter.ViewHolder> {

    private Orbitappdialog dialog = null;
    /**
     * Becomes true with the first offline holder and never resets, which limits the dialog to one
     * showing.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    /**
     * Used as the context for the connection check, the dialog and preferences, and to start
     * Ticket_Detail.
     */
    private Activity ctx;
    private ArrayList<Ticket_Center_dataPojo> list;
    private PrefManager prefManager;
    private String session_id, member_id;

    public Ticket_Center_list_Adapter(FragmentActivity ctx, ArrayList<Ticket_Center_dataPojo> data) {
        this.ctx = ctx;
        this.list = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_center_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Ticket_Center_dataPojo data = list.get(position);
        // Even positions get #7885cb and odd ones #f5bd25, so position 3 is #f5bd25; the colour is
        // reset on every bind.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        // A new listener is attached on each bind and captures this position's data, so a recycled
        // row opens the ticket it now shows.
        holder.view_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ctx, Ticket_Detail.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Ticket_Detail receives the ticket's id under the "support_id" extra key.
                in.putExtra("support_id", data.getSupportID());
                ctx.startActivity(in);
            }
        });
        holder.date_time.setText(data.getInsertDate());
        holder.category.setText(data.getMsgType());
        // Ticket number, message and status are trimmed, so none of them may be null; date and
        // category are shown as they are.
        holder.ticket_no.setText(data.getTicketNo().trim());
        holder.subject.setText(data.getMsg().trim());
        holder.status.setText(data.getOpenStatus().trim());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular date_time, category, ticket_no, subject, view_detail, status;

        private ImageView category_image, remove;

        private CardView category_card;
        private LinearLayout imageandtitle;

        /**
         * Each holder overwrites the adapter-wide cd, dialog and session_id. When offline, the
         * dialog shows once, for the first holder created.
         */
        public ViewHolder(View view) {
            super(view);

            date_time = (CustomTextviewRegular) view.findViewById(R.id.date_time);
            ticket_no = (CustomTextviewRegular) view.findViewById(R.id.ticket_no);
            view_detail = (CustomTextviewRegular) view.findViewById(R.id.view_detail);

            category = (CustomTextviewRegular) view.findViewById(R.id.category);
            subject = (CustomTextviewRegular) view.findViewById(R.id.subject);
            status = (CustomTextviewRegular) view.findViewById(R.id.status);
            category_card = (CardView) view.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) view.findViewById(R.id.imageandtitle);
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
}
