/*
 * Runs a withdraw form for the trading balance inside a Traders activity. onCreateView reads the
 * stored user details, decrypts email and password, derives tokenOth, and fetches the trade
 * balance into total_balance. These fields are shared by every later request. Submit validates
 * three inputs and calls update_system first. Only a reply of "0" goes on to
 * call_transaction_wallet, which sends the withdraw, shows the reply and refreshes the balance.
 * Any other reply resets the session state and restarts at SplahActivity, while cancel returns to
 * MainActivity.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Traders;
import com.jalvizo.scode.Use_h;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Trading_Withdraw extends Fragment implements View.OnClickListener {
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String session_id, api_msg_toke, app_type = "android";
    private CustomTextView submit, cancel;
    private CustomeTextInputEditText total_balance, paid_amount,transaction_password;
    private String tokenOth, email, password;
    /**
     * Holds the raw text of the last update_system reply; only the exact string "0" lets the
     * withdraw go ahead.
     */
    private String update_system_status="0";
    private String transaction_password_data = "";
    private String currecy_id="00";
    private String method="Cash_transfer";
    /**
     * Snapshots of the trimmed inputs taken in onClick; the asynchronous update_system callback
     * reads them later rather than the live fields.
     */
    private String total_balance_data,withdraw_amount_data;
    private PrefManager prefManager;

    private Traders ctx;private String currecy_name;

    public static final String TITLE = "Trading Withdraw";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.trading_withdraw_fragment, container, false);
        this.cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        // Direct cast, so hosting this fragment in any activity other than Traders throws
        // ClassCastException here.
        ctx = (Traders) getActivity();
        // User details are read whether or not the device is online, so tokenOth and get_amount
        // below use the stored session_id, email and password.
        // get user data from session
        PrefManager pref = new PrefManager(this.getActivity());
        HashMap<String, String> user = pref.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        // If decryption throws, the trace is printed and email and password stay null, yet they
        // are still passed to every ApiClient_new.getClient call.
        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        submit =  rootView.findViewById(R.id.submit);
        cancel =  rootView.findViewById(R.id.cancel);

        total_balance =  rootView.findViewById(R.id.total_balance);
        transaction_password =  rootView.findViewById(R.id.transaction_password);
        paid_amount =  rootView.findViewById(R.id.paid_amount);
        try {
            // tokenOth is session_id encrypted with api_msg_toke and is sent with every request;
            // if this throws it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The balance fetch starts before the listeners are set; it shows its own loading dialog.
        get_amount();
        setListener();
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {

            }
        }
    }
    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit:

                // All three values are read before any check, so the fields keep the values the
                // callback chain will use.
                total_balance_data = total_balance.getText().toString().trim();
                transaction_password_data = transaction_password.getText().toString().trim();
                withdraw_amount_data = paid_amount.getText().toString().trim();

                // Only the first empty field gets an error and focus, in this order. For example,
                // a balance of "120" with an empty amount and an empty code marks only
                // paid_amount.
                if (total_balance_data.isEmpty()) {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                } else if (withdraw_amount_data.isEmpty()) {
                    paid_amount.setError("Please Enter Withdraw Amount ");
                    paid_amount.requestFocus();
                } else if (transaction_password_data.isEmpty()) {
                    transaction_password.setError("Please Enter 2FA Code ");
                    transaction_password.requestFocus();
                } else if (cd.isConnectingToInternet()) {
                    update_system();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();

                break;

            case R.id.cancel:
                // Opens MainActivity and finishes the host, so Back does not return to this form.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();

                break;
        }
    }
    private void update_system() {
        // The loading dialog cannot be dismissed by touching outside; each callback dismisses it.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).update_system(
                "Android",tokenOth, App_tkn.system_update_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit leaves the body null on a non-2xx reply. The call is routed to
                        // onFailure with a message such as "HTTP 500", which dismisses the dialog,
                        // and the return stops a second dismiss.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        update_system_status= response.body().toString();
                        if (update_system_status.equals("0")) {
                            // The withdraw request opens its own loading dialog; this one is
                            // dismissed at the end of onResponse.
                            call_transaction_wallet(total_balance_data,transaction_password_data,withdraw_amount_data);
                        } else {
                            if (cd.isConnectingToInternet()) {
                                // system status changed: reset the session and restart from the splash screen
                                if (!(prefManager.isFirstTimeLogin())) {
                                    prefManager.clearSession();
                                } else {
                                    prefManager.setIsFirstTimeLogin(false);
                                }
                                Intent intent_login = new Intent(ctx, SplahActivity.class);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // NEW_TASK with CLEAR_TASK starts SplahActivity as the root of a
                                // fresh task, dropping this back stack.
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent_login);
                                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                ctx.finish();
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs after every branch, including after the host has been finished.
                        d.dismiss();
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures of the status check are only logged, so the user sees nothing
                        // beyond the dialog closing.
                        System.out.println("retrofit hh failure " + t.getMessage());
                        d.dismiss();
                    }
                });
    }
    /**
     * Fetches the trade balance with tokenOth and puts the reply text into total_balance as it is;
     * runs on creation and after each withdraw reply.
     */
    private void get_amount() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).get_trade_balance(tokenOth)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        total_balance.setText(response.body().toString());
                        d.dismiss();
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        d.dismiss();
                    }
                });
    }
    /**
     * withdraw_amount_data is sent as the amount and transaction_password_data as the 2FA code.
     */
    private void call_transaction_wallet(String total_balance_data, String transaction_password_data,String withdraw_amount_data) {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Sends the amount, the 2FA code, tokenOth and a fixed App_tkn constant.
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).call_trading_withdraw(
                withdraw_amount_data,transaction_password_data,tokenOth,App_tkn.TradeWithdraw_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // Success and error replies take this same path; the server text is shown
                        // whatever it says.
                        dialog.displayCommonDialog(response.body().toString());
                        // The 2FA code is cleared after any reply text, so the next submit needs a
                        // new code. The amount field is left as it was, and the balance is fetched
                        // again.
                        transaction_password.getText().clear();
                        // Starts a fresh balance fetch with its own loading dialog while this one
                        // closes.
                        get_amount();
                        d.dismiss();
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // Unlike the status check, a withdraw failure is shown to the user, for
                        // example "HTTP 400" from the null-body path.
                        dialog.displayCommonDialog(t.getMessage());
                        d.dismiss();
                    }
                });
    }

}
