/*
 * Shows the current coin rates in a list. onCreate reads the saved session, derives the
 * credentials and the tokenOth header value, and lays out the RecyclerView. It then sends one
 * request for the coin wallet data if the device is online. The reply either fills the list or
 * shows an empty message, and the loading dialog is dismissed on both success and failure.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.adapter.Dashboard_coin_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Dashboard_Coin_Deatil_dataPojo;
import com.jalvizo.pojo.Dashboard_Coin_DetailPojo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chart screen: the current coin rates from the coin wallet data.
 */
public class All_Charts extends BaseActivity {
    private All_Charts ctx = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, email, password, tokenOth;
    private RecyclerView coin_list;
    private CustomTextView empty_message;
    private Dashboard_coin_list_Adapter adapter;
    private ArrayList<Dashboard_Coin_Deatil_dataPojo> coin_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_all_charts);
        setDrawerAndToolbar("Chart");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        // Both the session ID and api_msg come from the session that PrefManager saved, and are
        // null if no session exists.
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If either decryption throws, the exception is printed and email or password stays
            // null, so ApiClient_new sends no Authorization header.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check only warns; setup of the list continues, and a second check below decides
        // whether the request is sent.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        coin_list = (RecyclerView) findViewById(R.id.coin_list);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        coin_list.setLayoutManager(mLayoutManager);
        coin_list.setItemAnimator(new DefaultItemAnimator());
        try {
            // If this throws, tokenOth stays null; ApiClient_new then adds no tokenOth header, and
            // the request passes null where tokenOth is expected.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts empty, so coin_detail is never null before a reply arrives.
        coin_detail = new ArrayList<>();
        if (cd.isConnectingToInternet()) {
            call_coin_detail();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
    }

    private void call_coin_detail() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        // Stops a touch outside the dialog from closing the loading dialog while the request is
        // running.
        d.setCanceledOnTouchOutside(false);
        // A new client is built for each call. The reply arrives on the main thread through
        // ApiClient's callback executor, so the callback can change views directly.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_dashboard_coin_detail(tokenOth, App_tkn.CoinWALLETData_Token).enqueue(new Callback<Dashboard_Coin_DetailPojo>() {
            @Override
            public void onResponse(Call<Dashboard_Coin_DetailPojo> call, Response<Dashboard_Coin_DetailPojo> response) {
                // A missing body, as with an error status or an empty reply, is handled like a
                // Status other than "1": the empty message replaces the list.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    coin_list.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    coin_detail = response.body().getData();
                    // A new adapter is made for each successful reply instead of updating the old
                    // one.
                    adapter = new Dashboard_coin_list_Adapter(ctx, coin_detail);
                    coin_list.setAdapter(adapter);
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    coin_list.setVisibility(View.GONE);
                }
                // Dismissed after either branch so the spinner never outlives the reply.
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Dashboard_Coin_DetailPojo> call, Throwable t) {
                // On failure only the dialog is closed; the list and the empty message keep the
                // visibility set in the layout.
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }
}
