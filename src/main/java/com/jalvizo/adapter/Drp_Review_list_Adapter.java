/*
 * Lists referred members in a RecyclerView, one row each, showing the member id, a masked name,
 * the package amount, a percentage and the commission earned. Header backgrounds alternate by
 * position, and amounts carry a currency label read from resources. Each holder constructor also
 * performs the shared connectivity check, storing the user id when online or showing one offline
 * dialog per adapter.
 */
package com.jalvizo.adapter;

import android.annotation.SuppressLint;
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
import com.jalvizo.pojo.Drp_Review_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Drp_Review_list_Adapter extends RecyclerView.Adapter<Drp_Review_list_Adapter.ViewHolder> {

    private Activity ctx;
    /**
     * The caller's list is used directly, so its size at each query decides how many rows appear.
     */
    private ArrayList<Drp_Review_dataPojo> list;


    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;
    private String session_id;


    public Drp_Review_list_Adapter(FragmentActivity ctx, ArrayList<Drp_Review_dataPojo> drp_review_dataPojos) {
        this.ctx = ctx;
        this.list = drp_review_dataPojos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drp_review_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Drp_Review_dataPojo pojo = list.get(position);


        // Even positions take the first colour and odd positions the second, so adjacent rows
        // always differ.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }


        // The id is shown unmasked even though the name below is masked.
        holder.member_id.setText(pojo.get_PromoterId());
        // The name is masked to the first two characters of each part plus "****", so "Abcd" and
        // "Efgh" become "Ab****Ef****". A shorter part keeps what it has, so "A" and "" give
        // "A********".
        holder.member_name.setText(pojo.get_PromoterName().substring(0,Math.min(2,pojo.get_PromoterName().length()))+"****"+pojo.get_PromoterLastName().substring(0,Math.min(2,pojo.get_PromoterLastName().length()))+"****");
        // Here the amount comes first and the label second, for example "100 <label>", the reverse
        // of the dashboard coin list.
        holder.total_package_usd.setText(pojo.get_JoiningAmountO()+" "+ctx.getResources().getString(R.string.title_usdt));
        // The percentage string is shown exactly as stored, with no symbol added.
        holder.drp.setText(pojo.get_UnilevelPer());
        // Same amount-then-label format as the package amount.
        holder.commission_earned_usd.setText(pojo.get_UniLevelIncomeO()+" "+ctx.getResources().getString(R.string.title_usdt));


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * remarks is declared but never looked up, so it stays null in every holder.
         */
        private CustomTextviewRegular member_name, member_id, total_package_usd,drp,commission_earned_usd,remarks;
        private ImageView remove, category_image;
        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(View itemView) {
            super(itemView);

            member_name = (CustomTextviewRegular) itemView.findViewById(R.id.member_name);
            member_id = (CustomTextviewRegular) itemView.findViewById(R.id.member_id);
            total_package_usd = (CustomTextviewRegular) itemView.findViewById(R.id.total_package_usd);
            drp = (CustomTextviewRegular) itemView.findViewById(R.id.drp);
            commission_earned_usd = (CustomTextviewRegular) itemView.findViewById(R.id.commission_earned_usd);


            category_card = (CardView) itemView.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) itemView.findViewById(R.id.imageandtitle);



            // Runs once for each created holder rather than on each bind. It overwrites the
            // adapter fields, and while offline it shows one dialog, for the first new holder.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                // Overwrites the adapter-wide session_id each time a holder is built while online.
                session_id = user.get("userId");

            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }
        }
    }

}
