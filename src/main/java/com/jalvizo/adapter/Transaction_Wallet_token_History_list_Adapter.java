/*
 * Lists token wallet transactions in a RecyclerView, binding date, remark, reference, in and out
 * amounts, currency and remarks from each list item into the token row layout. Rows alternate two
 * header colours by position, and a reference beginning with https opens in the browser when
 * tapped. Each new inner ViewHolder also updates the adapter's shared state: when online it reads
 * userId and api_msg from PrefManager, and when offline it shows a no-connection dialog once per
 * adapter.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Transaction_token_History_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Transaction_Wallet_token_History_list_Adapter extends RecyclerView.Adapter<Transaction_Wallet_token_History_list_Adapter.ViewHolder> {
    private Activity ctx;
    /**
     * Both are filled from the stored user details by holders created while online; each later
     * online holder overwrites them.
     */
    private String session_id,api_msg_toke;
    private Orbitappdialog dialog = null;
    /**
     * Adapter-wide and never cleared, so only the first offline holder shows the dialog.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;
    private ArrayList<Transaction_token_History_dataPojo> list;

    public Transaction_Wallet_token_History_list_Adapter(FragmentActivity activity, ArrayList<Transaction_token_History_dataPojo> transaction_history_dataPojo) {
        this.ctx=activity;
        // Stores the caller's list reference; getItemCount and onBindViewHolder index straight
        // into it.
        this.list=transaction_history_dataPojo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_token_wallet_row, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
         Transaction_token_History_dataPojo pojo=list.get(position);
         // position%2 picks the colour: position 3 gives 1 and the second colour, position 4 gives
         // 0 and the first.
         if (position%2==0){
             holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));

         }
         else {
             holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));

         }
         holder.date_time.setText(pojo.getInsertDate());
         // The type cell shows getREMARK while the remarks cell below shows getRemarks; the two
         // getters feed different views.
         holder.transaction_type.setText(pojo.getREMARK());
         holder.transaction_refrence.setText(pojo.getTransRef());
         holder.in_usd.setText(pojo.getINO());
         holder.out_usd.setText(pojo.getOUTO());
         holder.currency.setText(pojo.getCURRENCY());
         holder.remarks.setText(pojo.getRemarks());

         // references that are links open in the browser
         if (holder.transaction_refrence.getText().toString().startsWith("https")){
             // Matching is case-sensitive on the prefix, so http links and uppercase HTTPS get no
             // listener.
             holder.transaction_refrence.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Reads the view text when tapped, not when bound, so it follows what the row
                     // currently shows.
                     Intent browserintent=new Intent(Intent.ACTION_VIEW, Uri.parse(holder.transaction_refrence.getText().toString()));
                     ctx.startActivity(browserintent);
                 }

             });


         } else {
             // Clears any listener a recycled holder kept from a linked row, so taps on plain
             // references do nothing.
             holder.transaction_refrence.setOnClickListener(null);
         }
        }

    @Override
    public int getItemCount() {

        return list.size();
    }

  public   class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView category_image,remove;
        private CustomTextviewRegular transaction_type,date_time,remarks,transaction_refrence,in_usd,out_usd,currency;
        private LinearLayout imageandtitle;
      private CardView category_card;
        public ViewHolder(View itemView) {
            super(itemView);
            transaction_type = itemView.findViewById(R.id.transaction_type);
            date_time = itemView.findViewById(R.id.date_time);
            remarks = itemView.findViewById(R.id.remarks);
            transaction_refrence = itemView.findViewById(R.id.transaction_refrence);
            in_usd = itemView.findViewById(R.id.in_usd);
            out_usd = itemView.findViewById(R.id.out_usd);
            // Only this row layout has a currency view; the plain wallet adapter's holder has
            // none.
            currency = itemView.findViewById(R.id.currency);
            category_card = itemView.findViewById(R.id.category_card);
            imageandtitle = itemView.findViewById(R.id.imageandtitle);
            // This runs once per created holder. Each new holder repeats the connection check; the
            // offline dialog shows for the first one only.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                session_id = user.get("userId");

                  api_msg_toke = user.get("api_msg");

            }
            else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }


        }



    }






}
