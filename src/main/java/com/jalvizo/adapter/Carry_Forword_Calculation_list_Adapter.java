/*
 * Binds carry-forward calculation entries to RecyclerView rows. Each row shows a description plus
 * left-group and right-group amounts, both suffixed with the title_usdt string. The header band
 * colour alternates by position. Each holder, when created, either loads the stored user id and
 * api_msg value into the adapter's fields while online, or shows an offline dialog once for the
 * whole adapter. Rows carry no click handling.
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
import com.jalvizo.pojo.Carry_Forword_Calculation_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Carry_Forword_Calculation_list_Adapter extends RecyclerView.Adapter<Carry_Forword_Calculation_list_Adapter.ViewHolder>{

    /**
     * Used for resource lookups during binding as well as for the connectivity check and dialog in
     * each holder.
     */
    private Activity ctx;
    private ArrayList<Carry_Forword_Calculation_dataPojo> list;

    /**
     * Filled from the preference map by whichever holder was created most recently while online;
     * stays null if every holder was created offline.
     */
    private String session_id, api_msg_toke;
    private Orbitappdialog dialog = null;
    /**
     * Only ever set to true, so after the first offline holder no later holder shows the dialog,
     * even after connectivity changes.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;

    public Carry_Forword_Calculation_list_Adapter(FragmentActivity ctx, ArrayList<Carry_Forword_Calculation_dataPojo> list){
        this.ctx=ctx;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.carry_forwaord_calculation_row2, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Carry_Forword_Calculation_dataPojo myListData = list.get(position);
        // Re-applied on each bind so recycled holders take the colour of their new position: even
        // rows use the first colour, odd rows the second.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }

        holder.description.setText(myListData.getDescriptions());
        String left_usd,right_usd;
        left_usd=myListData.getLeftGroup();
        right_usd=myListData.getRightGroup();
        // Amounts are concatenated as text with no numeric parsing. A value of 150 becomes "150 "
        // followed by the title_usdt string, and a null value renders as "null".
        holder.left_group_usd.setText(left_usd+" "+ctx.getResources().getString(R.string.title_usdt));
        holder.right_group_usd.setText(right_usd+" "+ctx.getResources().getString(R.string.title_usdt));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Resolves its views once per inflation; the connectivity work below also runs once per
     * holder, not per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular description,left_group_usd,right_group_usd;
        private CardView category_card;
        private LinearLayout imageandtitle;
        private ImageView category_image,remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            description=itemView.findViewById(R.id.description);
            left_group_usd=itemView.findViewById(R.id.left_group_usd);
            right_group_usd=itemView.findViewById(R.id.right_group_usd);
            category_card=itemView.findViewById(R.id.category_card);
            imageandtitle=itemView.findViewById(R.id.imageandtitle);

            // Runs for each created holder; when offline only the first one raises the dialog.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                HashMap<String, String> userDetails = prefManager.getUserDetails();
                session_id = userDetails.get("userId");
                api_msg_toke=userDetails.get("api_msg");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }

        }
    }

}
