/*
 * Lists placement records in a RecyclerView and hands taps on each row's change view to the
 * hosting Palacement_Tool screen. onCreateViewHolder inflates a row and builds a ViewHolder, which
 * looks up the row's views and sets the adapter's shared connection, dialog and session fields.
 * onBindViewHolder fills the row from the record at its position and tags the change view with
 * that position, so the screen's click handler can find which record was tapped. Rows alternate
 * between two background colors by position.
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
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Palacement_dataPojo;
import com.jalvizo.scode.Palacement_Tool;

import java.util.ArrayList;
import java.util.HashMap;

public class Palacement_list_Adapter extends RecyclerView.Adapter<Palacement_list_Adapter.ViewHolder> {

    /**
     * Holds the Palacement_Tool passed to the constructor; it is the Context for the holder's
     * helpers and is also cast to a click listener on every bind.
     */
    private Activity ctx;
    /**
     * Holds the caller's list itself, not a copy; bind positions index into it and its size is the
     * item count.
     */
    private ArrayList<Palacement_dataPojo> list;

    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;

    private PrefManager prefManager;
    private String session_id,member_id;

    /**
     * Holds three direction labels.
     */
    String[] ditection_type = {"Select", "Left", "Right"};

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular member_id, member_name,change, registered_on,
                expire_on, upline_member_id, current_position, action;
        private ImageView category_image, remove;
        private CardView category_card;
        private LinearLayout imageandtitle;

        /**
         * Runs once per holder; it overwrites the adapter's shared cd, dialog, prefManager and
         * session_id, and shows the offline dialog the first time it runs without a connection.
         */
        public ViewHolder(View v) {
            super(v);
            // Inside the holder, member_id names this text view, not the adapter's String field of
            // the same name.
            member_id = (CustomTextviewRegular) v.findViewById(R.id.member_id);
            member_name = (CustomTextviewRegular) v.findViewById(R.id.member_name);
            change = (CustomTextviewRegular) v.findViewById(R.id.change);
            registered_on = (CustomTextviewRegular) v.findViewById(R.id.registered_on);
            expire_on = (CustomTextviewRegular) v.findViewById(R.id.expire_on);
            upline_member_id = (CustomTextviewRegular) v.findViewById(R.id.upline_member_id);
            current_position = (CustomTextviewRegular) v.findViewById(R.id.current_position);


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

    public Palacement_list_Adapter(Palacement_Tool context, ArrayList<Palacement_dataPojo> list) {
        this.ctx = context;
        this.list = list;
    }

    @Override
    public Palacement_list_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.palacement_tools_row, parent, false);
        return new Palacement_list_Adapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Palacement_list_Adapter.ViewHolder holder, final int i) {
        final Palacement_dataPojo res_p = list.get(i);

        // Even positions get the first color and odd ones the second; it is set on every bind so a
        // recycled row does not keep a stale color.
        if (i % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        // ctx must implement View.OnClickListener, otherwise this cast throws ClassCastException
        // when a row is bound; every row shares the same listener.
        holder.change.setOnClickListener((View.OnClickListener)ctx);
        // The tag is keyed by the placement_list_pos resource id and holds the row position, so
        // the shared listener can tell rows apart; it is reset on every bind because recycled
        // views move to new positions.
        holder.change.setTag(R.string.placement_list_pos,i);
        holder.member_id.setText(res_p.getPromoterIdList());
        // First and last name are joined with no separator, so "Ab" and "Cd" display as "AbCd".
        holder.member_name.setText(res_p.getPromoterNameList() + res_p.getPromoterLastNameList());
        holder.registered_on.setText(res_p.getInsertDate());
        holder.expire_on.setText(res_p.getExpiryDate());
        // The upline view shows the record's position value, and the current-position view below
        // shows its LR value.
        holder.upline_member_id.setText(res_p.getPosition());
        holder.current_position.setText(res_p.getLR());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
