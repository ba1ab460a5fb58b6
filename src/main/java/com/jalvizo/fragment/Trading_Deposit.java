/*
 * Lets the user move an amount into a trading deposit after confirming with a 2FA code.
 * onCreateView reads the stored credentials, builds tokenOth and starts two requests at once:
 * get_trade_amount, whose reply is not read, and get_amount, which writes the USD balance into
 * total_balance. Submit checks the balance, deposit amount and 2FA fields in that order, then
 * calls update_system. Only a reply of "0" leads on to call_transaction_wallet; any other reply
 * ends the session and restarts at SplahActivity. A finished deposit shows the server's text,
 * clears the 2FA field and reloads the balance.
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

public class Trading_Deposit extends Fragment implements View.OnClickListener {

    public static final String TITLE = "Trading Deposit";

    private CustomeTextInputEditText total_balance, transaction_password,paid_amount;

    private CustomTextView submit, cancel;

    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    /**
     * total_balance_data, transaction_password_data and deposit_amount_data are captured on Submit
     * and read later in update_system's callback. A second Submit before that reply arrives
     * changes what is sent.
     */
    private String session_id, api_msg_toke, currecy_id = "00", tokenOth, app_type = "android", email, password, total_balance_data, transaction_password_data = "",deposit_amount_data,currecy_name;

    private PrefManager prefManager;

    private String method = "Cash_transfer";
    private Traders ctx;
    /**
     * Holds the last reply from update_system; only "0" lets the deposit go ahead.
     */
    private String update_system_status = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Credentials are read whether or not the device is online, so the three requests started
        // below run with the stored email, password and tokenOth.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.trading_deposit_fragment, container, false);

        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Traders) getActivity();

        prefManager = new PrefManager(getActivity());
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
        submit = (CustomTextView) rootView.findViewById(R.id.submit);
        cancel = (CustomTextView) rootView.findViewById(R.id.cancel);

        total_balance = (CustomeTextInputEditText) rootView.findViewById(R.id.total_balance);
        transaction_password = (CustomeTextInputEditText) rootView.findViewById(R.id.transaction_password);
        paid_amount=(CustomeTextInputEditText) rootView.findViewById(R.id.paid_amount);


        try {
            // tokenOth is built from the session id and api_msg, and stays null if Use_h.Encrypt
            // throws. All four requests here pass it to ApiClient_new and as a parameter.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The two requests run side by side, each with its own loading dialog, so their replies
        // can arrive in either order.
        get_trade_amount();
        get_amount();
        setListener();


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) { // fragment has been created at this point

            }
        }
    }

    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. setListener registers only the submit and cancel views here.
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel opens MainActivity and finishes the host activity, so any entered values
                // are dropped.
                Intent iHome = new Intent(ctx, MainActivity.class);
                iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(iHome);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;

            case R.id.submit:

                // Values are trimmed first, so a field holding only spaces counts as empty.
                total_balance_data = total_balance.getText().toString().trim();
                transaction_password_data = transaction_password.getText().toString().trim();
                deposit_amount_data = paid_amount.getText().toString().trim();

                // The checks stop at the first empty field, which gets the error message and the
                // focus.
                if (total_balance_data.isEmpty()) {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                }
                else if (deposit_amount_data.isEmpty())
                {
                    paid_amount.setError("Please Enter Deposit Amount *");
                    paid_amount.requestFocus();
                }
                else if (transaction_password_data.isEmpty()) {
                    transaction_password.setError("Please Enter 2FA Code");
                    transaction_password.requestFocus();
                }
                else {

                    // The online check runs before the status request; when offline, nothing is
                    // sent.
                    if (cd.isConnectingToInternet()) {
                      update_system();

                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    private void update_system() {

        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The status request carries only the platform name, tokenOth and the system-update token,
        // not the deposit data.
        Call<String> call = apiService.update_system("Android", tokenOth, App_tkn.system_update_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, such as after a non-success HTTP code, is routed to onFailure so
                // the loading dialog is still dismissed.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                update_system_status = response.body().toString();
                // Only the exact text "0" goes on to the deposit; any other reply is handled as a
                // forced logout.
                if (update_system_status.equals("0")) {
                       call_transaction_wallet(total_balance_data, transaction_password_data,deposit_amount_data);
                } else {
                    if (cd.isConnectingToInternet()) {
                        // After a first-time login only that flag is reset; otherwise the whole
                        // stored session is cleared. Either way the user goes to SplahActivity
                        // with the task cleared, and this activity finishes.
                        if (!prefManager.isFirstTimeLogin()) {
                            prefManager.clearSession();
                        } else {
                            prefManager.setIsFirstTimeLogin(false);
                        }
                        Intent intent = new Intent(ctx, SplahActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        ctx.startActivity(intent);
                        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        ctx.finish();
                    } else {
                        // When offline, the user stays on this screen with a toast and the session
                        // is not changed.
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                // This also runs after ctx.finish(), so the dialog is dismissed on every path that
                // reaches here.
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    private void get_trade_amount() {

        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<String> call = apiService.get_trade_balance(tokenOth);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The balance in this reply is not used; the callback only closes its loading
                // dialog.
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    private void get_amount() {

        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<String> call = apiService.get_userbalance(tokenOth, App_tkn.GetUSDBalance_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The body is shown exactly as returned, without parsing or formatting it as a
                // number.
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
     * Sends the deposit amount and the 2FA code with tokenOth. Both outcomes show a dialog: the
     * server's text on a reply, or the error message on failure, where a null body appears as
     * "HTTP" plus the status code.
     */
    private void call_transaction_wallet(final String amount_data, String transaction_password_value,final String deposit_amount_data) {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<String> call = apiService.call_trading_deposit(deposit_amount_data,transaction_password_value, tokenOth, App_tkn.TradeDeposit_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The reply text is shown whatever it says, and success and rejection are not told
                // apart here. So the 2FA field is cleared and the balance fetched again in both
                // cases.
                dialog.displayCommonDialog(response.body().toString());
                transaction_password.getText().clear();
                // get_amount opens a second loading dialog before this one is dismissed.
                get_amount();
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
                d.dismiss();
            }
        });
    }
}
