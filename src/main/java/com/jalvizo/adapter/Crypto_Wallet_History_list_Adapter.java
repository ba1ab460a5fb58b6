/*
 * Shows crypto wallet transaction records in a RecyclerView, one row per list entry, inflating a
 * row layout for each new holder and filling its text fields on bind. Row header backgrounds
 * alternate by position parity, and a reference that starts with "https" becomes tappable and
 * opens through an ACTION_VIEW intent. Each holder's constructor also checks connectivity and
 * writes into adapter-level fields: when online it reads the stored user id, and when offline it
 * shows a single dialog for the whole adapter instance.
 */
package com.jalvizo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.jalvizo.pojo.Transaction_Crypto_History_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Crypto_Wallet_History_list_Adapter extends RecyclerView.Adapter<Crypto_Wallet_History_list_Adapter.ViewHolder> {

    /**
     * Starts the browser intent on tap and serves as the context for the connectivity helpers; the
     * constructor takes a FragmentActivity and stores it as a plain Activity.
     */
    private Activity ctx;
    /**
     * Holds the caller's list itself, not a copy, so rows reflect whatever the list contains at
     * bind time.
     */
    private ArrayList<Transaction_Crypto_History_dataPojo> list;

    private Orbitappdialog dialog = null;
    /**
     * Set to true on the first offline check and never reset here, so each adapter instance shows
     * the offline dialog at most once.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;
    private String session_id;


    public Crypto_Wallet_History_list_Adapter(FragmentActivity ctx, ArrayList<Transaction_Crypto_History_dataPojo> crypto_wallet_Histories) {
        this.ctx = ctx;
        this.list = crypto_wallet_Histories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_crypto_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final Transaction_Crypto_History_dataPojo pojo = list.get(position);


        // Parity picks the colour: position 0 gets the first colour, 1 the second, 2 the first
        // again, and so on.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }




            // Every field is copied straight from the record with no formatting, so the strings
            // must already be display-ready.
            holder.date_time.setText(pojo.getInsertDate());
            holder.transaction_type.setText(pojo.getREMARK());
            holder.transaction_refrence.setText(pojo.getTransRef());
            holder.in_usd.setText(pojo.getCRO());
            holder.out_usd.setText(pojo.getDRO());
            holder.currency.setText(pojo.getCURRENCY());
            holder.remarks.setText(pojo.getRemarks());


            // references that are links open in the browser when tapped
            String reference = holder.transaction_refrence.getText().toString();
            if (reference.startsWith("https")) {
                holder.transaction_refrence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the view's text at tap time instead of capturing the string, so
                        // the tap opens whatever reference the row shows when it is clicked.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.transaction_refrence.getText().toString()));
                        ctx.startActivity(browserIntent);
                    }
                });
            } else {
                // Clearing is required because holders are recycled: a holder last bound to a link
                // row would otherwise keep opening that link.
                holder.transaction_refrence.setOnClickListener(null);
            }





    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The constructor runs once for each inflated row view, not on every bind. The connectivity
     * check below therefore repeats for every new holder; its dialog shows for the first only.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular transaction_type,date_time,remarks,transaction_refrence,in_usd,out_usd,currency;
        private ImageView remove, category_image;
        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(View itemView) {
            super(itemView);

            transaction_type = (CustomTextviewRegular) itemView.findViewById(R.id.transaction_type);
            date_time = (CustomTextviewRegular) itemView.findViewById(R.id.date_time);
            remarks = (CustomTextviewRegular) itemView.findViewById(R.id.remarks);
            transaction_refrence = (CustomTextviewRegular) itemView.findViewById(R.id.transaction_refrence);
            in_usd = (CustomTextviewRegular) itemView.findViewById(R.id.in_usd);
            out_usd = (CustomTextviewRegular) itemView.findViewById(R.id.out_usd);
            currency = (CustomTextviewRegular) itemView.findViewById(R.id.currency);

            category_card = (CardView) itemView.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) itemView.findViewById(R.id.imageandtitle);


            // Every new holder replaces the adapter's shared cd and dialog, so these fields always
            // refer to the most recently created holder's instances.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);

            if (cd.isConnectingToInternet()) {
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                // Stores the value under "userId" in the adapter-wide field; it is null if the map
                // has no such key.
                session_id = user.get("userId");

            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }
        }
    }

}
