/*
 * Lists the coins in a RecyclerView, each row showing the coin's image, name, rate, change,
 * quantity and balance. Images are loaded asynchronously with Glide from a cleaned-up URL, and
 * amounts are prefixed with a currency label taken from string resources. As in the other list
 * adapters, each holder constructor runs a connectivity check that overwrites shared adapter
 * fields and shows at most one offline dialog per adapter.
 */
package com.jalvizo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Dashboard_Coin_Deatil_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Dashboard_coin_list_Adapter extends RecyclerView.Adapter<Dashboard_coin_list_Adapter.ViewHolder> {

    private Activity ctx;
    /**
     * The caller's list is kept by reference, and its size drives getItemCount.
     */
    private ArrayList<Dashboard_Coin_Deatil_dataPojo> list;
    CustomTextView payment_detail;
    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;
    private String session_id,pack_id, msg;

    public Dashboard_coin_list_Adapter(FragmentActivity ctx, ArrayList<Dashboard_Coin_Deatil_dataPojo> dashboard_coin_deatil_dataPojos) {
        this.ctx = ctx;
        this.list = dashboard_coin_deatil_dataPojos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_coin_list_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Dashboard_Coin_Deatil_dataPojo pojo = list.get(position);


        // An empty URL skips the load entirely, so the image view is left untouched for that bind.
        if (!pojo.getCoinimageURL().equals("")) {
            // The same drawable serves as placeholder while loading and as the fallback on error,
            // and dontAnimate stops the cross-fade when a recycled row swaps images.
            RequestOptions requestOptions = RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.btc).error(R.drawable.btc);
            // Every "~" is removed and the result trimmed, so " ~/img/a.png " becomes
            // "/img/a.png"; thumbnail(0.5f) first shows a half-size version while the full image
            // loads.
            Glide.with(ctx).load(pojo.getCoinimageURL().replace("~","").trim()).apply(requestOptions).thumbnail(0.5f).into(holder.coin_image);
        }



        holder.coin_name.setText(pojo.getCoinname());
        // The label comes first here, for example "<label> 123.4", while the rate value is shown
        // as stored.
        holder.coin_rate.setText(ctx.getResources().getString(R.string.title_usdt)+" "+pojo.getCoincurrentrate());
        holder.coin_rate_prsent.setText(pojo.getCoinchange());
        holder.coin_quantity.setText(pojo.getCoinqty());
        // The balance uses the same label-first format as the rate.
        holder.coin_amount.setText(ctx.getResources().getString(R.string.title_usdt)+" "+pojo.getCoinusdbalance());











    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView coin_name, coin_rate, coin_rate_prsent,coin_quantity,coin_amount;
        private ImageView coin_image;
        private LinearLayout category_card;

        public ViewHolder(View itemView) {
            super(itemView);

            coin_image = (ImageView) itemView.findViewById(R.id.coin_image);

            coin_name = (CustomTextView) itemView.findViewById(R.id.coin_name);
            coin_rate = (CustomTextView) itemView.findViewById(R.id.coin_rate);
            coin_rate_prsent = (CustomTextView) itemView.findViewById(R.id.coin_rate_prsent);
            coin_quantity = (CustomTextView) itemView.findViewById(R.id.coin_quantity);
            coin_amount = (CustomTextView) itemView.findViewById(R.id.coin_amount);

            category_card = (LinearLayout) itemView.findViewById(R.id.category_card);


            // Runs once for each created holder and overwrites the adapter-level fields. An
            // offline check shows one dialog, for the first new holder.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                // The user id is read only when online and kept in the shared adapter field.
                session_id = user.get("userId");

            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }
        }
    }

}
