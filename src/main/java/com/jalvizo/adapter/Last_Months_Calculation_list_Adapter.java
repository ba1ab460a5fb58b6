/*
 * Lists monthly calculation entries in a RecyclerView, each row showing a date and an amount
 * followed by a currency label from resources. Row header backgrounds alternate by position
 * parity. Each holder constructor checks connectivity and, when online, copies the user id and a
 * stored api message value from saved preferences into adapter fields; when offline it shows one
 * dialog per adapter instance.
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
import com.jalvizo.pojo.Last_Month_Calculation_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Last_Months_Calculation_list_Adapter extends RecyclerView.Adapter<Last_Months_Calculation_list_Adapter.ViewHolder> {

    private Activity ctx;
    /**
     * Kept by reference from the caller, so rows and count follow the caller's list.
     */
    private ArrayList<Last_Month_Calculation_dataPojo> list;

    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;
    /**
     * Both values are filled only by holder constructors that run while online, and stay null
     * otherwise.
     */
    private String session_id,api_msg_toke;


    public Last_Months_Calculation_list_Adapter(FragmentActivity ctx, ArrayList<Last_Month_Calculation_dataPojo> last_months_calculations) {
        this.ctx = ctx;
        this.list = last_months_calculations;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.last_months_calculation_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Last_Month_Calculation_dataPojo pojo = list.get(position);


        // Position parity picks the header colour: 0 and 2 share one colour, 1 and 3 the other.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }


        holder.date.setText(pojo.getInsertDateO());
        // Amount first and label second, for example "250 <label>", with the amount shown as
        // stored.
        holder.amount_usd.setText(pojo.getValueUSDO()+" "+ctx.getResources().getString(R.string.title_usdt));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular amount_usd,date;
        private ImageView remove, category_image;
        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(View itemView) {
            super(itemView);

            amount_usd = (CustomTextviewRegular) itemView.findViewById(R.id.amount_usd);
            date = (CustomTextviewRegular) itemView.findViewById(R.id.date);


            category_card = (CardView) itemView.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) itemView.findViewById(R.id.imageandtitle);


            // Runs once per created holder rather than per bind, and replaces the adapter-wide
            // helper fields each time.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                session_id = user.get("userId");
                // Reads the "api_msg" preference alongside the user id; a missing key leaves the
                // field null.
                api_msg_toke=user.get("api_msg");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }
        }
    }

}
