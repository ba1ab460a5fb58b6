/*
 * Binds monthly commission-earned entries to RecyclerView rows. Each row shows its month-year
 * label and the earned amount followed by the title_usdt string. The header band alternates
 * between two colours by position. On creation, each holder either reads the stored user id into
 * the adapter's shared field while online, or shows a single offline dialog per adapter. No click
 * handling is attached.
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
import com.jalvizo.pojo.Commission_Earned_Report_dataPojo;

import java.util.ArrayList;
import java.util.HashMap;

public class Commission_Earned_Report_list_Adapter extends RecyclerView.Adapter<Commission_Earned_Report_list_Adapter.ViewHolder>{

    private Activity ctx;
    /**
     * Held by reference, so its size always drives getItemCount; changes need an adapter
     * notification from the caller.
     */
    private ArrayList<Commission_Earned_Report_dataPojo> list;

    private String session_id;
    private Orbitappdialog dialog = null;
    /**
     * Shared across holders and never reset, which caps the offline dialog at one per adapter
     * instance.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    private PrefManager prefManager;

    public Commission_Earned_Report_list_Adapter(FragmentActivity ctx, ArrayList<Commission_Earned_Report_dataPojo> list){
        this.ctx=ctx;
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.commision_earned_report_row, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Commission_Earned_Report_dataPojo myListData = list.get(position);
        // Set on every bind since recycled views keep their old colour; position 0 takes the first
        // colour, position 1 the second, and so on.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }

        holder.month_year.setText(myListData.getMONTHYEAR());
        // The earned value is used verbatim: "25.5" shows as "25.5 " plus the title_usdt string,
        // with no rounding or grouping.
        holder.mcp_commission_earned_usd.setText(myListData.getEARNED()+" "+ctx.getResources().getString(R.string.title_usdt));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches row views once per inflation so repeated binds only set text and colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular total_mcp_earned_usd,mcp_commission_earned_usd,month_year;
        private CardView category_card;
        private LinearLayout imageandtitle;
        private ImageView category_image,remove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            mcp_commission_earned_usd=itemView.findViewById(R.id.mcp_commission_earned_usd);
            month_year=itemView.findViewById(R.id.month_year);
            category_card=itemView.findViewById(R.id.category_card);
            imageandtitle=itemView.findViewById(R.id.imageandtitle);

            // Executed once per inflated holder rather than per bind. Offline, only the first holder
            // shows the dialog.
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            if (cd.isConnectingToInternet()) {
                // Session manager
                prefManager = new PrefManager(ctx);
                // Each online holder overwrites the adapter's session_id, so the last holder
                // created determines its value.
                HashMap<String, String> userDetails = prefManager.getUserDetails();
                session_id = userDetails.get("userId");
            } else if (!offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }

        }
    }

}
