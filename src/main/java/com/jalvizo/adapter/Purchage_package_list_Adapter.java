/*
 * Shows purchased packages in a RecyclerView, one card per Purchaged_package_dataPojo, with the
 * header strip alternating between two colours by position and a status badge coloured by status.
 * onCreateViewHolder inflates purchased_package_row. The ViewHolder constructor finds the row's
 * views, then loads the stored user details into fields that all holders share: session ids, the
 * decrypted email and password, and tokenOth. onBindViewHolder copies one item's values into the
 * views. It also hands clicks on the cancel view to the hosting activity, tagging that view with
 * the row position.
 */
package com.jalvizo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Purchaged_package_dataPojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Use_h;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Purchage_package_list_Adapter extends RecyclerView.Adapter<Purchage_package_list_Adapter.ViewHolder> {

    CustomTextView payment_detail;
    private Orbitappdialog dialog = null;
    /**
     * Set by the first holder built while offline, so the no-connection dialog is shown once per
     * adapter instance and not once per row.
     */
    private boolean offline_shown = false;
    private ConnectionDetector cd = null;
    /**
     * Used as the context for the dialog, connection check and preferences, and cast to
     * View.OnClickListener in onBindViewHolder.
     */
    private Activity ctx;
    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it directly,
     * so the caller's later changes show once the RecyclerView is notified.
     */
    private ArrayList<Purchaged_package_dataPojo> list;
    private String email, password;
    private PrefManager prefManager;
    private String session_id, api_msg_toke;
    /**
     * Left at its previous value, null for the first holder, when Use_h.Encrypt throws in the
     * ViewHolder constructor.
     */
    private String tokenOth;
    private String pack_id, msg ;

    public Purchage_package_list_Adapter(FragmentActivity ctx, ArrayList<Purchaged_package_dataPojo> data) {
        this.ctx = ctx;
        this.list = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchased_package_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position must lie within list, or ArrayList.get throws IndexOutOfBoundsException.
        final Purchaged_package_dataPojo data = list.get(position);
        // The colour is reset on every bind, so a recycled row shows its current position's
        // colour. Position 0 gives #7885cb, position 1 gives #f5bd25, and position 2 gives #7885cb
        // again.
        if (position % 2 == 0) {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#7885cb"));
        } else {
            holder.imageandtitle.setBackgroundColor(Color.parseColor("#f5bd25"));
        }
        holder.purchased_date.setText(data.getPurchasedDate());
        holder.package_type.setText(data.getPackageType());

        // The amount comes from getValueO and the transaction reference from getHash, shown as
        // text with no formatting.
        holder.package_amt.setText(data.getValueO());
        holder.transaction_refrence.setText(data.getHash());
        holder.expiry_date.setText(data.getExpiryDate());
        holder.expiry_date.setText(data.getExpiryDate());
        // The comparison is exact and case-sensitive, and getPackageStatus() must not be null.
        // Every row shows its own status: "InActive" and "Canceled" get their own colour, any other
        // status the row layout's colour, so a recycled row keeps no other row's status.
        if (data.getPackageStatus().equals("InActive")) {
            holder.status.setBackgroundColor(Color.parseColor("#ff8c00"));
            holder.status.setText(data.getPackageStatus());
        } else if (data.getPackageStatus().equals("Canceled")) {
            holder.status.setBackgroundColor(Color.parseColor("#ff5b5b"));
            holder.status.setText(data.getPackageStatus());
        } else {
            holder.status.setBackgroundColor(Color.parseColor("#1FB5AD"));
            holder.status.setText(data.getPackageStatus());
        }

        // The activity passed to the constructor must implement View.OnClickListener, or this cast
        // throws ClassCastException at bind time.
        holder.cancel.setOnClickListener((View.OnClickListener) ctx);
        // The position is stored under the R.string.placement_list_pos key, so the activity's
        // listener can read which row was tapped. The value is the position at bind time.
        holder.cancel.setTag(R.string.placement_list_pos, position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each holder built here writes the adapter-wide cd, dialog, credentials and token, so the
     * values from the most recent holder win. With no connection the dialog appears once, for
     * the first holder created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextviewRegular package_type, purchased_date, action, tarnsaction_no, expiry_date, view_detail
                , package_amt, transaction_refrence, cancel, status;

        private CardView category_card;
        private LinearLayout imageandtitle;

        public ViewHolder(View view) {
            super(view);
            package_type = (CustomTextviewRegular) view.findViewById(R.id.package_type);
            purchased_date = (CustomTextviewRegular) view.findViewById(R.id.purchased_date);
            view_detail = (CustomTextviewRegular) view.findViewById(R.id.view_detail);
            package_amt = (CustomTextviewRegular) view.findViewById(R.id.package_amt);
            transaction_refrence = (CustomTextviewRegular) view.findViewById(R.id.transaction_refrence);
            expiry_date = (CustomTextviewRegular) view.findViewById(R.id.expiry_date);
            cancel = (CustomTextviewRegular) view.findViewById(R.id.cancel);
            status = (CustomTextviewRegular) view.findViewById(R.id.status);
            category_card = (CardView) view.findViewById(R.id.category_card);
            imageandtitle = (LinearLayout) view.findViewById(R.id.imageandtitle);
            cd = new ConnectionDetector(ctx);
            dialog = new Orbitappdialog(ctx);
            // The session is read whether or not the device is online.
            prefManager = new PrefManager(ctx);
            // The map is read by the keys "userId", "api_msg", "email" and "password".
            HashMap<String, String> user = prefManager.getUserDetails();
            session_id = user.get("userId");
            api_msg_toke = user.get("api_msg");
            try {
                // If decrypting the email throws, the password line is skipped as well. The
                // exception is only printed, and both fields keep their earlier values.
                email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
                password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first offline holder shows the dialog; later offline holders skip it
            // because offline_shown stays true.
            if (!cd.isConnectingToInternet() && !offline_shown) {
                offline_shown = true;
                dialog.displayCommonDialog("No internet connection available");
            }
            try {
                // The token is derived from the user id and the api_msg value read above, so both
                // must already be assigned at this point.
                tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void purchage_pack() {
        final ProgressDialog pd = Orbitappdialog.showLoading(ctx);
        pd.setCanceledOnTouchOutside(false);
        WebInterface apiService2 = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);

        Call<String> packinfo_call = apiService2.cancle_package(pack_id, tokenOth, App_tkn.GettCancelJoining_Token);
        packinfo_call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    msg = (response.body().toString());
                    payment_detail.setText(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
            }
        });
    }
}
