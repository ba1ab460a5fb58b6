/*
 * Loads the dashboard from three independent Retrofit requests and shows the results. onCreate
 * reads the stored credentials, derives tokenOth and sets up the coin RecyclerView. When online,
 * it then starts the wallet-balance, turnover and coin-list requests together. Each request opens
 * its own loading dialog and dismisses it in its callback. Each one writes only its own views, so
 * the replies may arrive in any order.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;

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
import com.jalvizo.pojo.Dashboard_Detail_Pojo;
import com.jalvizo.pojo.Dashboard_Turnover_Detail_Pojo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dashboard: the three wallet balances, the account turnover totals and the member's coins.
 */
public class MainActivity extends BaseActivity {
    private MainActivity ctx = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, email, password, tokenOth;
    private CustomTextView trasaction_wallet_balance, crypto_wallet_balance, token_wallet_balance;
    private CustomTextView total_packages_value, total_commission_earned, total_psd_earned, total_revenue;
    private RecyclerView coin_list;
    private Dashboard_coin_list_Adapter adapter;
    /**
     * Replaced as a whole by the coin-list reply; it starts as an empty list in onCreate, so it is
     * not null before that reply.
     */
    private ArrayList<Dashboard_Coin_Deatil_dataPojo> coin_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setDrawerAndToolbar("Dashboard");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        trasaction_wallet_balance = (CustomTextView) findViewById(R.id.trasaction_wallet_balance);
        crypto_wallet_balance = (CustomTextView) findViewById(R.id.crypto_wallet_balance);
        token_wallet_balance = (CustomTextView) findViewById(R.id.token_wallet_balance);
        total_packages_value = (CustomTextView) findViewById(R.id.total_packages_value);
        total_commission_earned = (CustomTextView) findViewById(R.id.total_commission_earned);
        total_psd_earned = (CustomTextView) findViewById(R.id.total_psd_earned);
        total_revenue = (CustomTextView) findViewById(R.id.total_revenue);
        coin_list = (RecyclerView) findViewById(R.id.coin_list);
        // A LinearLayoutManager built with only a context lays the coins out as a vertical list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        coin_list.setLayoutManager(mLayoutManager);
        coin_list.setItemAnimator(new DefaultItemAnimator());
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        coin_detail = new ArrayList<>();
        // The three calls are enqueued one after another without waiting, so three loading dialogs
        // open together and close as each reply arrives.
        if (cd.isConnectingToInternet()) {
            call_dashboard_detail();
            call_dashboard_turnover_detail();
            call_dashboard_coin_detail();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
    }

    private void call_dashboard_detail() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_dashboard_detail(tokenOth, App_tkn.DashboardMainData_Token).enqueue(new Callback<Dashboard_Detail_Pojo>() {
            @Override
            public void onResponse(Call<Dashboard_Detail_Pojo> call, Response<Dashboard_Detail_Pojo> response) {
                // A null body, including any non-2xx reply, goes to onFailure as "HTTP " plus the
                // status code so the dialog is still dismissed, and the wallet views keep their
                // layout text.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Each amount is prefixed with the title_usdt string and a space; if the getter
                // returns "25.5", the view shows that title, a space, then 25.5.
                String usdt = getResources().getString(R.string.title_usdt);
                trasaction_wallet_balance.setText(usdt + " " + response.body().getTrasactionwalletbalance());
                crypto_wallet_balance.setText(usdt + " " + response.body().getCryptowalletbalance());
                token_wallet_balance.setText(usdt + " " + response.body().getTokenwalletbalance());
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Dashboard_Detail_Pojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    private void call_dashboard_turnover_detail() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_dashboard_turnover_detail(tokenOth, App_tkn.ACCOUNTTURNOVERData_Token).enqueue(new Callback<Dashboard_Turnover_Detail_Pojo>() {
            @Override
            public void onResponse(Call<Dashboard_Turnover_Detail_Pojo> call, Response<Dashboard_Turnover_Detail_Pojo> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Same prefixing for the four turnover totals.
                String usdt = getResources().getString(R.string.title_usdt);
                total_packages_value.setText(usdt + " " + response.body().getTotalPackagesValue());
                total_commission_earned.setText(usdt + " " + response.body().getTotalCommissionEarned());
                total_psd_earned.setText(usdt + " " + response.body().getTotalPSDEarned());
                total_revenue.setText(usdt + " " + response.body().getTotalRevenue());
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Dashboard_Turnover_Detail_Pojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    private void call_dashboard_coin_detail() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_dashboard_coin_detail(tokenOth, App_tkn.CoinWALLETData_Token).enqueue(new Callback<Dashboard_Coin_DetailPojo>() {
            @Override
            public void onResponse(Call<Dashboard_Coin_DetailPojo> call, Response<Dashboard_Coin_DetailPojo> response) {
                // Unlike the other two calls, a null body or a status other than "1" is not routed
                // to onFailure; no adapter is set and the list stays empty.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // The reply's data list replaces coin_detail, and a new adapter is attached to
                    // the RecyclerView each time.
                    coin_detail = response.body().getData();
                    adapter = new Dashboard_coin_list_Adapter(ctx, coin_detail);
                    coin_list.setAdapter(adapter);
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Dashboard_Coin_DetailPojo> call, Throwable t) {
                // Failures are only logged, and the dashboard shows no message.
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }
}
