/*
 * Shows wallet transaction rows in a RecyclerView: onCreateViewHolder inflates one row layout, and
 * onBindViewHolder copies date, type, reference, in and out amounts and description from the list
 * item into it. Rows alternate between two header colours by position, and a reference beginning
 * with https becomes a tappable link opened through ctx. Each new ViewHolder is an inner class and
 * writes the adapter's shared fields: it checks connectivity, reads the stored userId when online,
 * and otherwise raises a no-connection dialog once per adapter.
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
import com.jalvizo.pojo.Transaction_wallet_History_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Transaction_Wallet_History_list_Adapter extends RecyclerView.Adapter<Transaction_Wallet_History_list_Adapter.ViewHolder> {
   /**
    * Used both for the connection helpers and to start the browser intent; the constructor takes a
    * FragmentActivity and stores it here.
    */
   private Activity ctx;
    private String session_id;
    private Orbitappdialog dialog = null;
    /**
     * Shared by all holders and never reset, so the offline dialog appears at most once for this
     * adapter.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;
    private ArrayList<Transaction_wallet_History_dataPojo> list;

    public Transaction_Wallet_History_list_Adapter(FragmentActivity activity, ArrayList<Transaction_wallet_History_dataPojo> transaction_history_dataPojo) {
        this.ctx=activity;
        // Keeps the caller's list itself, not a copy; the item count and binding read it directly.
        this.list=transaction_history_dataPojo;
    }

    @Override
    public Transaction_Wallet_History_list_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_wallet_row, parent, false);
        return new Transaction_Wallet_History_list_Adapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( Transaction_Wallet_History_list_Adapter.ViewHolder holder, int position) {
         Transaction_wallet_History_dataPojo pojo=list.get(position);
         // Even positions get the first colour and odd ones the second, so rows 0, 1, 2 read
         // first, second, first.
         if (position%2==0){
             holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));

         }
         else {
             holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));

         }
         holder.date_time.setText(pojo.getInsertDate());
         holder.transaction_type.setText(pojo.getTType());
         holder.transaction_refrence.setText(pojo.getTransRef());
         holder.in_usd.setText(pojo.getCRO());
         holder.out_usd.setText(pojo.getDRO());
         holder.remarks.setText(pojo.getDescription());

         // references that are links open in the browser
         if (holder.transaction_refrence.getText().toString().startsWith("https")){
             // Only text starting with lowercase https matches; http or uppercase prefixes get no
             // listener.
             holder.transaction_refrence.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The text is read at tap time, so the URL is whatever the holder shows when
                     // clicked.
                     Intent browserintent=new Intent(Intent.ACTION_VIEW, Uri.parse(holder.transaction_refrence.getText().toString()));
                      ctx.startActivity(browserintent);


                 }

             });


         } else {
             // Holders are recycled, so without this a listener left from an earlier https row
             // would stay on a row whose reference is not a link.
             holder.transaction_refrence.setOnClickListener(null);
         }


    }

    @Override
    public int getItemCount() {

        return list.size();
    }

  public   class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView category_image,remove;
        private CustomTextviewRegular transaction_type,date_time,remarks,transaction_refrence,in_usd,out_usd;
        private LinearLayout imageandtitle;
      private CardView  category_card;



        public ViewHolder(View itemView) {
            super(itemView);
            transaction_type = itemView.findViewById(R.id.transaction_type);
            date_time = itemView.findViewById(R.id.date_time);
            remarks = itemView.findViewById(R.id.remarks);
            transaction_refrence = itemView.findViewById(R.id.transaction_refrence);
            in_usd = itemView.findViewById(R.id.in_usd);
            out_usd = itemView.findViewById(R.id.out_usd);
            category_card = itemView.findViewById(R.id.category_card);
            imageandtitle = itemView.findViewById(R.id.imageandtitle);
            // The holder constructor runs once per created view, not per bind. Each new holder
            // repeats the connection check; the offline dialog shows for the first one only.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            // When online, the user map from PrefManager supplies userId into the adapter's
            // session_id; each later online holder overwrites it with the same lookup.
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                HashMap<String, String> user = prefManager.getUserDetails();
                session_id = user.get("userId");
            }
            else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }


        }
    }
}
