/*
 * Binds a list of announcements to RecyclerView rows. Each row shows the item's subject, category
 * and date, over a header band whose colour alternates by position. Taps on a row's detail view
 * are not handled here; they go to the hosting activity, which reads the row position from a tag
 * on the view. Each holder checks connectivity when it is created. When online it reads the stored
 * user id into the adapter; when offline it shows a dialog, at most once per adapter.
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
import com.jalvizo.pojo.Announcements_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Announcements_list_Adapter extends RecyclerView.Adapter<Announcements_list_Adapter.ViewHolder>{

    /**
     * Host activity, also cast to the click listener for every row, so it must implement
     * View.OnClickListener.
     */
    private Activity ctx;
    /**
     * Held by reference and read directly by binding and getItemCount, so a caller that changes it
     * must notify the adapter itself.
     */
    private ArrayList<Announcements_dataPojo> list;

    private String session_id,member_id;
    private Orbitappdialog dialog = null;
    /**
     * Shared by all holders of this adapter and only ever set to true, so the offline dialog can
     * appear at most once for the adapter's lifetime.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;

    public Announcements_list_Adapter(FragmentActivity ctx, ArrayList<Announcements_dataPojo> list){
        this.ctx=ctx;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.announcements_row, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Announcements_dataPojo myListData = list.get(position);
        // Colour is set on every bind because a recycled holder keeps its previous background;
        // positions 0, 2, 4 take the first colour and 1, 3, 5 the second.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }

        // The cast is evaluated on each bind; a host that is not a View.OnClickListener throws
        // ClassCastException here.
        holder.view_detail.setOnClickListener((View.OnClickListener) ctx);
        // Stores the position under the placement_list_pos key so the shared activity listener can
        // tell which row was tapped; rebinding refreshes it when a holder moves to another row.
        holder.view_detail.setTag(R.string.placement_list_pos,position);
        holder.subject.setText(myListData.getAnnouncementSubject());
        holder.category.setText(myListData.getAnnouncementCategory());
        holder.purchased_date.setText(myListData.getAnnouncementDate());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's views once per inflation so binding only sets text, colour and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular subject,purchased_date,view_detail,category;
        private CardView category_card;
        private LinearLayout imageandtitle;
        private ImageView category_image,remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            subject=itemView.findViewById(R.id.subject);
            purchased_date=itemView.findViewById(R.id.purchased_date);
            view_detail=itemView.findViewById(R.id.view_detail);
            category=itemView.findViewById(R.id.category);
            category_card=itemView.findViewById(R.id.category_card);
            imageandtitle=itemView.findViewById(R.id.imageandtitle);

            // Runs once per created holder, not per bind; with no connection the dialog appears
            // only for the first holder inflated.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                HashMap<String, String> userDetails = prefManager.getUserDetails();
                session_id = userDetails.get("userId");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }



        }
    }

}
