/*
 * Binds commission statement entries to RecyclerView rows. Each row shows a date, commission type,
 * transaction reference and a USD value, over a header band whose colour alternates by position.
 * The value is parsed as a number and reformatted with US currency grouping before display. On
 * creation, each holder either loads the stored user id into the adapter or shows one offline
 * dialog per adapter.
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
import com.jalvizo.pojo.Commission_statement_dataPojo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Commission_Statement_list_Adapter extends RecyclerView.Adapter<Commission_Statement_list_Adapter.ViewHolder>{

    private Activity ctx;
    /**
     * Backing data held by reference; getItemCount reads its size on every layout pass.
     */
    private ArrayList<Commission_statement_dataPojo> list;

    private String session_id;
    private Orbitappdialog dialog = null;
    /**
     * Shared by every holder and only set to true, so later offline holders stay silent.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;

    public Commission_Statement_list_Adapter(FragmentActivity ctx, ArrayList<Commission_statement_dataPojo> list){
        this.ctx=ctx;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.commission_statement_row, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Commission_statement_dataPojo myListData = list.get(position);
        // Recomputed per bind because holders are recycled; even positions get the first colour
        // and odd positions the second.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }

        holder.date_time.setText(myListData.getInsertDate());
        holder.commission_type.setText(myListData.getCommissionType());

        // Throws NumberFormatException if the value text is not numeric, and NullPointerException
        // if the value itself is null, so every entry must carry a parsable number.
        double prices =  Double.parseDouble(myListData.getValueUSD().toString());
        // The US locale gives comma grouping and two decimals regardless of the device locale:
        // 1234.5 becomes "$1,234.50" before the next step trims it to "1,234.50".
        String Value = NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(prices);
        // drop the leading currency symbol
        holder.value_usd.setText(Value.substring(1)+" "+ctx.getResources().getString(R.string.title_usdt));
        // Trimmed so surrounding whitespace in the reference does not shift the row layout.
        holder.transaction_refrance.setText(myListData.getTransRef().trim());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up row views once per inflation; binding only writes into them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular action,commission_type,date_time,transaction_refrance,value_usd;
        private CardView category_card;
        private LinearLayout imageandtitle;
        private ImageView category_image,remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            commission_type=itemView.findViewById(R.id.commission_type);
            date_time=itemView.findViewById(R.id.date_time);
            transaction_refrance=itemView.findViewById(R.id.transaction_refrance);
            value_usd=itemView.findViewById(R.id.value_usd);
            category_card=itemView.findViewById(R.id.category_card);
            imageandtitle=itemView.findViewById(R.id.imageandtitle);

            // Runs per created holder; while offline the dialog appears for the first holder
            // inflated only.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                // Online holders each overwrite the adapter's session_id, so the value from the
                // latest created holder stands.
                HashMap<String, String> userDetails = prefManager.getUserDetails();
                session_id = userDetails.get("userId");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }

        }
    }

}
