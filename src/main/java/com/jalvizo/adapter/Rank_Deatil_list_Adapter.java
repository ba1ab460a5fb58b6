/*
 * Lists rank details in a RecyclerView, one row per RankDeatil_dataPojo. Each row shows a rank
 * image loaded with Glide, plus a heading and a description. onCreateViewHolder inflates
 * rank_detail_row. The ViewHolder constructor finds the row's views and checks the connection.
 * onBindViewHolder fills the row for one position.
 */
package com.jalvizo.adapter;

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
import com.jalvizo.pojo.RankDeatil_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Rank_Deatil_list_Adapter extends RecyclerView.Adapter<Rank_Deatil_list_Adapter.ViewHolder> {

    CustomTextView payment_detail;
    private Orbitappdialog dialog = null;
    /**
     * Stays true after the first offline holder, so the dialog is not repeated for later rows.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    /**
     * Serves as the context for Glide, the connection check, the dialog and the preferences.
     */
    private Activity ctx;
    private ArrayList<RankDeatil_dataPojo> list;
    private PrefManager prefManager;
    private String session_id;
    private String pack_id, msg;

    public Rank_Deatil_list_Adapter(FragmentActivity ctx, ArrayList<RankDeatil_dataPojo> data) {
        this.ctx = ctx;
        this.list = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_detail_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RankDeatil_dataPojo data = list.get(position);

        // getRankImage must not be null. An empty string skips the Glide call, so coin_image keeps
        // whatever the view already showed.
        if (!data.getRankImage().equals("")) {
            // Every '~' is removed, not only a leading one, and then the ends are trimmed: "
            // ~/rank/a.png " becomes "/rank/a.png". The btc drawable shows while loading and on
            // error, and thumbnail(0.5f) first shows a half-size version.
            Glide.with(ctx)
                    .load(data.getRankImage().replace("~", "").trim())
                    .apply(RequestOptions.fitCenterTransform()
                            .dontAnimate()
                            .placeholder(R.drawable.btc)
                            .error(R.drawable.btc))
                    .thumbnail(0.5f)
                    .into(holder.coin_image);
        }
        // The heading and description are set on every bind, even when the image load was skipped.
        holder.title.setText(data.getRankHead());
        holder.decription.setText(data.getRankDesc());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coin_image;

        private CustomTextView title,decription;

        private LinearLayout category_card;

        /**
         * Each holder overwrites the shared cd, dialog and session_id. When offline, the dialog is
         * shown once, for the first holder created.
         */
        public ViewHolder(View view) {
            super(view);

            coin_image =  view.findViewById(R.id.coin_image);

            title =  view.findViewById(R.id.title);
            decription =  view.findViewById(R.id.decription);

            category_card =  view.findViewById(R.id.category_card);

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
