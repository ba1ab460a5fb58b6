/*
 * Shows the withdrawal limits, fetches an OTP for a mobile number and submits a withdrawal.
 * onCreate loads the stored user, derives email, password and tokenOth, then fills seven detail
 * labels from get_withdraw_allow. The OTP button sends the trimmed mobile number on its own.
 * Submit checks amount, address, mobile and OTP in that order, then runs update_system. Only a "0"
 * reply leads to call_withdraw_request with the values read at submit time. A successful request
 * clears the OTP field and reloads the details.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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
import com.jalvizo.pojo.Get_Otp_Pojo;
import com.jalvizo.pojo.Withdraw_Reqest_Allow_Detail_Pojo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Withdrawal request: shows the member's allowance, sends an OTP to the mobile number and submits
 * the request with it. The request goes out only after update_system reports status "0".
 */
public class Withdrawal_Request extends BaseActivity implements View.OnClickListener {
    private Withdrawal_Request ctx = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, email, password, tokenOth;
    /**
     * Keeps the last update_system reply. The request goes out only when it is "0".
     */
    private String update_system_status = "0";
    /**
     * These are filled from the inputs when submit is pressed and read later by
     * call_withdraw_request. Edits made while update_system is running are therefore not sent.
     */
    private String amount_data, address_data, mobile_data, otp_data;
    private CustomTextView coin_name, balance, current_rate, admin_fee, min_amount, max_amount, allow_count;
    private CustomTextView get_otp, submit, cancel;
    private CustomeTextInputEditText amount, address, mobile, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_withdrawal_request);
        setDrawerAndToolbar("Withdrawal Request");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        // session_id and api_msg_toke are taken as stored. email and password pass through
        // Uld.Decrypt with Validation.app_kwey, and if that throws both stay null.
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
        coin_name = (CustomTextView) findViewById(R.id.coin_name);
        balance = (CustomTextView) findViewById(R.id.balance);
        current_rate = (CustomTextView) findViewById(R.id.current_rate);
        admin_fee = (CustomTextView) findViewById(R.id.admin_fee);
        min_amount = (CustomTextView) findViewById(R.id.min_amount);
        max_amount = (CustomTextView) findViewById(R.id.max_amount);
        allow_count = (CustomTextView) findViewById(R.id.allow_count);
        amount = (CustomeTextInputEditText) findViewById(R.id.amount);
        address = (CustomeTextInputEditText) findViewById(R.id.address);
        mobile = (CustomeTextInputEditText) findViewById(R.id.mobile);
        otp = (CustomeTextInputEditText) findViewById(R.id.otp);
        get_otp = (CustomTextView) findViewById(R.id.get_otp);
        submit = (CustomTextView) findViewById(R.id.submit);
        cancel = (CustomTextView) findViewById(R.id.cancel);
        try {
            // tokenOth is derived from session_id and api_msg_toke and goes with every request
            // below. If Use_h.Encrypt throws, it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, the detail labels keep their layout text. Nothing loads them again except a
        // successful withdrawal.
        if (cd.isConnectingToInternet()) {
            get_withdraw_allow();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        get_otp.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_otp:
                // Only the mobile number is checked for the OTP request. The code never compares
                // this number with the one entered at submit.
                mobile_data = mobile.getText().toString().trim();
                if (mobile_data.isEmpty()) {
                    mobile.setError("Please enter Mobile No");
                    mobile.requestFocus();
                } else if (cd.isConnectingToInternet()) {
                    get_otp(mobile_data);
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                break;

            case R.id.submit:
                amount_data = amount.getText().toString().trim();
                address_data = address.getText().toString().trim();
                mobile_data = mobile.getText().toString().trim();
                otp_data = otp.getText().toString().trim();
                // The checks run in order and stop at the first empty field, which gets the error
                // and the focus. For example, with an amount filled in and the address blank, only
                // the address is flagged.
                if (amount_data.isEmpty()) {
                    amount.setError("Please enter Amount");
                    amount.requestFocus();
                } else if (address_data.isEmpty()) {
                    address.setError("Please enter Address");
                    address.requestFocus();
                } else if (mobile_data.isEmpty()) {
                    mobile.setError("Please enter Mobile No");
                    mobile.requestFocus();
                } else if (otp_data.isEmpty()) {
                    otp.setError("Please enter OTP");
                    otp.requestFocus();
                } else if (cd.isConnectingToInternet()) {
                    // The request itself is sent from the callback of this session check.
                    update_system();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                break;

            case R.id.cancel:
                // Cancel goes back to MainActivity with a fade and finishes this screen, so every
                // typed value is dropped.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
        }
    }

    private void get_withdraw_allow() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Sends tokenOth with App_tkn.WithdrawalAllow_Token. Both callbacks close the loading
        // dialog.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_withdraw_allow(tokenOth, App_tkn.WithdrawalAllow_Token)
                .enqueue(new Callback<Withdraw_Reqest_Allow_Detail_Pojo>() {
                    @Override
                    public void onResponse(Call<Withdraw_Reqest_Allow_Detail_Pojo> call, Response<Withdraw_Reqest_Allow_Detail_Pojo> response) {
                        // A reply without a body is treated as a failure whose message carries the
                        // HTTP code, for example "HTTP 404".
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // Each label shows one field of the reply as is. Only the rate gets a
                        // prefix: the title_usdt string and a space, then a value such as "1.25".
                        coin_name.setText(response.body().getCoinName());
                        balance.setText(response.body().getNyebalance());
                        current_rate.setText(getResources().getString(R.string.title_usdt) + " " + response.body().getNyecurrentrate());
                        admin_fee.setText(response.body().getAdmincommision());
                        min_amount.setText(response.body().getMinnye());
                        max_amount.setText(response.body().getMaxnye());
                        allow_count.setText(response.body().getAllowcount());
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Withdraw_Reqest_Allow_Detail_Pojo> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // A failed load is only printed. The labels keep whatever they showed
                        // before.
                        d.dismiss();
                    }
                });
    }

    private void get_otp(String mobile_no) {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // The number goes to moobile_call without tokenOth. The reply's getMeg text is shown as a
        // toast.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).moobile_call(mobile_no)
                .enqueue(new Callback<Get_Otp_Pojo>() {
                    @Override
                    public void onResponse(Call<Get_Otp_Pojo> call, Response<Get_Otp_Pojo> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        Toast.makeText(getApplicationContext(), response.body().getMeg(), Toast.LENGTH_LONG).show();
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Get_Otp_Pojo> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // OTP failures are shown to the user, for example "HTTP 400" when the
                        // reply has no body.
                        Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                        d.dismiss();
                    }
                });
    }

    private void update_system() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Sends "Android", tokenOth and App_tkn.system_update_Token to find out whether the
        // session may go on.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system(
                "Android", tokenOth, App_tkn.system_update_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // The body is compared as exact text. "0" continues to
                        // call_withdraw_request, and anything else, for example "1" or "0 ", takes
                        // the session branch.
                        update_system_status = response.body().toString();
                        if (update_system_status.equals("0")) {
                            call_withdraw_request();
                        } else {
                            if (cd.isConnectingToInternet()) {
                                // When online, a returning user has the session cleared and a
                                // first-time user only has the flag set to false. Either way the
                                // app restarts at SplahActivity.
                                if (!(prefManager.isFirstTimeLogin())) {
                                    prefManager.clearSession();
                                } else {
                                    prefManager.setIsFirstTimeLogin(false);
                                }
                                Intent intent_login = new Intent(ctx, SplahActivity.class);
                                // These flags clear the whole task, so Back cannot bring this
                                // screen back once the session has ended.
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent_login);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }
                        // This runs on every branch, even after finish has been called.
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        d.dismiss();
                    }
                });
    }

    private void call_withdraw_request() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // The arguments go in this order: otp, mobile, amount, address, then tokenOth and
        // App_tkn.WithdrawalRequest_Token. All four values are those read when submit was pressed.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).call_withdraw_request(
                otp_data, mobile_data, amount_data, address_data, tokenOth, App_tkn.WithdrawalRequest_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // The reply text is shown as is. Only the OTP field is cleared, while
                        // amount, address and mobile stay filled.
                        dialog.displayCommonDialog(response.body().toString());
                        otp.getText().clear();
                        // This reload opens its own loading dialog before this one is dismissed,
                        // so the balance and allow count are refreshed.
                        get_withdraw_allow();
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // The failure message is shown in the common dialog, and no field is
                        // cleared.
                        dialog.displayCommonDialog(t.getMessage());
                        d.dismiss();
                    }
                });
    }
}
