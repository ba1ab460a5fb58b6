/*
 * Binds company investment report entries to RecyclerView rows. Each row shows a joining amount
 * with a fixed "USD" suffix and a percentage. The percentage is drawn three ways: as coloured
 * text, as a progress bar and as a label ending in "%". The header band alternates between two
 * colours by position. Each holder, when created, reads the stored user id into the adapter while
 * online, or shows one offline dialog per adapter.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Company_Investment_Report_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Company_Investment_Report_list_Adapter  extends RecyclerView.Adapter<Company_Investment_Report_list_Adapter.ViewHolder>{

    private Activity ctx;
    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<Company_Investment_Report_dataPojo> list;

    private String session_id;
    private Orbitappdialog dialog = null;
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;

    public Company_Investment_Report_list_Adapter(FragmentActivity ctx, ArrayList<Company_Investment_Report_dataPojo> list){
        this.ctx=ctx;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.company_investment_report_row, parent, false);
        return new ViewHolder(listItem);
    }
    private int progressStatus = 0;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Company_Investment_Report_dataPojo myListData = list.get(position);
        // Applied on every bind so a recycled holder drops its old colour; even positions use the
        // first colour, odd positions the second.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }

        // Uses a literal "USD" suffix instead of the title_usdt string resource used for amounts
        // elsewhere.
        holder.total_package_usd.setText(myListData.get_JoiningAmountO()+" "+"USD");

        holder.pl_cellevent.setText(myListData.get_UnilevelPer());
        // Throws NumberFormatException when the percentage text is not numeric, so every entry
        // needs a parsable value.
        Double change_val=Double.parseDouble(myListData.get_UnilevelPer());
        // Only values strictly above zero get the first colour; zero and negatives both take the
        // second, so "0" and "-2.5" look alike.
        if (change_val>0){
            holder.pl_cellevent.setTextColor(Color.parseColor("#10c469"));
        }else {
            holder.pl_cellevent.setTextColor(Color.parseColor("#ff5b5b"));
        }

        // The bar and its label show the row's own percentage; ProgressBar clamps to 0..100.
        holder.pb.setProgress(change_val.intValue());
        // The label reuses the raw text, so "12.75" displays as "12.75%" while the bar receives
        // the truncated 12.
        holder.tv.setText(myListData.get_UnilevelPer() + "%");


    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Resolves row views, including the progress bar and its label, once per inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular member_name,bussiness,total_package_usd,pl_cellevent;
        private CardView category_card;
        private LinearLayout imageandtitle;
        private ImageView category_image,remove;
private TextView tv;
private ProgressBar pb;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            member_name=itemView.findViewById(R.id.member_name);
            bussiness=itemView.findViewById(R.id.bussiness);
            total_package_usd=itemView.findViewById(R.id.total_package_usd);
            pl_cellevent=itemView.findViewById(R.id.pl_cellevent);
            category_card=itemView.findViewById(R.id.category_card);
            imageandtitle=itemView.findViewById(R.id.imageandtitle);
            tv=itemView.findViewById(R.id.tv);
            pb=itemView.findViewById(R.id.pb);

            // Runs once per created holder, not per bind; while offline the shared flag lets only
            // the first holder show the dialog.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                // Each online holder overwrites the adapter's session_id, so the most recently
                // created holder's value is kept.
                HashMap<String, String> userDetails = prefManager.getUserDetails();
                session_id = userDetails.get("userId");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }

        }
    }

}
