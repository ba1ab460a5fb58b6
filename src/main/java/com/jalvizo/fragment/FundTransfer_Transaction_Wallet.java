/*
 * Runs a screen that moves funds from the signed-in user's balance to another participant ID. On
 * creation it reads the stored user details, decrypts the email and password that every HTTP
 * client is built with, derives tokenOth from the user id and api_msg value, and fetches the
 * current balance into the total balance field. Typing seven or more characters into the receiver
 * field looks up that participant's name, and the amount is mirrored into the "receiver will get"
 * field. Submit validates the form, then asks the server for a system status; only status "0" lets
 * the transfer request go out, and any other status sends the user back to the splash screen.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.jalvizo.scode.Fund_Transfer;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransfer_Transaction_Wallet extends Fragment implements View.OnClickListener {

    public static final String TITLE = "Transaction Wallet";
    private CustomTextView submit,cancel;
    private CustomTextView reciver_name;
    private CustomeTextInputEditText tarnsfer_to;
    private CustomeTextInputEditText total_balance;
    private CustomeTextInputEditText wallet_type;
    private CustomeTextInputEditText paid_amount;
    private CustomeTextInputEditText reciever_will_get_usd;
    private CustomeTextInputEditText remarks;
    private CustomeTextInputEditText transsaction_password;
    /**
     * email and password hold the decrypted stored values and are passed to every
     * ApiClient_new.getClient call here; either stays null if its decryption throws.
     */
    private String session_id, api_msg_toke,email,password;
    private PrefManager prefManager;
    /**
     * Built once in onCreateView from session_id and api_msg_toke, then sent both to the client
     * builder and as a request field in the balance, status and transfer calls.
     */
    private String tokenOth;

    private Fund_Transfer ctx;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String app_type = "android", wallet_type_data="", currency_id ="00",method="Cash_transfer",currency_name;
    /**
     * update_system_status keeps the last status body returned by the server, where "0" means the
     * transfer may proceed; tarnsfer_to_encryption keeps the most recently encrypted receiver ID
     * used for the name lookup.
     */
    private String update_system_status = "0",tarnsfer_to_encryption;
    /**
     * Submit copies the form into these fields so the asynchronous status callback can pass the
     * values to call_transaction_wallet later, using the form as it was at click time.
     */
    private String total_balance_data,paid_amount_data,transfer_to_data,remarks_data,transsaction_password_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.transaction_fund_transfer_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        // The host activity must be a Fund_Transfer, or this cast throws; ctx is then the context
        // for every dialog, toast and navigation below.
        ctx = (Fund_Transfer) getActivity();

        // Stored credentials are read whether or not a connection is detected, so the requests
        // made once it returns carry them.
        prefManager = new PrefManager(getActivity());

        HashMap<String, String> user = prefManager.getUserDetails();

        //id
        session_id = user.get("userId");

        //api_msg
        api_msg_toke = user.get("api_msg");
        // Each decryption failure is only printed, so email can be set while password is left
        // null.
        try {
            //email
            email = Uld.Decrypt(user.get("email"),Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"),Validation.app_kwey);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Being offline only shows a warning here; the views are still bound and get_amount still
        // runs below.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        submit = root.findViewById(R.id.submit);
        cancel = root.findViewById(R.id.cancel);
        reciver_name = root.findViewById(R.id.reciver_name);
        total_balance = root.findViewById(R.id.total_balance);
        wallet_type = root.findViewById(R.id.wallet_type);
        paid_amount = root.findViewById(R.id.paid_amount);
        tarnsfer_to = root.findViewById(R.id.tarnsfer_to);
        reciever_will_get_usd = root.findViewById(R.id.reciever_will_get_usd);
        remarks = root.findViewById(R.id.remarks);
        transsaction_password = root.findViewById(R.id.transsaction_password);

        // tokenOth must be derived after session_id and api_msg_toke are read and before
        // get_amount, which sends it.
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tarnsfer_to.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {

                String txt_text = tarnsfer_to.getText().toString();
                int length= txt_text.length();
                // At six characters the shown name is cleared; from seven on, every keystroke
                // sends another lookup with its own progress dialog, and deleting back below seven
                // clears the name again.
                if(length>=7) {

                    try {
                        // The receiver ID is encrypted with app_kwey_log, a different key from the
                        // app_kwey used to decrypt the stored credentials.
                        tarnsfer_to_encryption = Use_h.Encrypt(tarnsfer_to.getText().toString(), Validation.app_kwey_log);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    call_name_detail(tarnsfer_to_encryption);
                }else{
                    reciver_name.setText("");
                }
            }
        });

        paid_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is copied verbatim with no conversion, so typing 25 shows 25 in the
                // receiver field too.
                reciever_will_get_usd.setText(s);
            }
        });

        // The balance is fetched each time the view is created, and the buttons are wired only
        // after that request has been queued.
        get_amount();
        setListener();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // fragment visible
            isResumed();
        }
    }


    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                 total_balance_data = total_balance.getText().toString().trim();
                 wallet_type_data = wallet_type.getText().toString().trim();
                 paid_amount_data = paid_amount.getText().toString().trim();
                 transfer_to_data = tarnsfer_to.getText().toString().trim();
                String reciever_will_get_usd_data = reciever_will_get_usd.getText().toString().trim();
                remarks_data = remarks.getText().toString().trim();
                transsaction_password_data = transsaction_password.getText().toString().trim();

                // Checks run in order and stop at the first empty field, which gets the error and
                // focus; with balance filled but receiver and amount both empty, only the receiver
                // field is flagged. Wallet type, remarks and the mirrored amount are not required.
                if (total_balance_data.isEmpty()) {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                } else if (transfer_to_data.isEmpty()) {
                    tarnsfer_to.setError("Please enter Transfer to ");
                    tarnsfer_to.requestFocus();
                } else if (paid_amount_data.isEmpty()) {
                    paid_amount.setError("Please enter Amount (USDT) ");
                    paid_amount.requestFocus();
                } else if (transsaction_password_data.isEmpty()) {
                    transsaction_password.setError("Please enter 2FA Code");
                    transsaction_password.requestFocus();
                } else if (cd.isConnectingToInternet()) {
                    update_system();
                } else {
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cancel:
                // Cancel leaves this screen for MainActivity with a fade and finishes the hosting
                // activity.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
        }
    }

    /**
     * Asks the server for a system status before any transfer; the transfer call is made only from
     * inside this callback, so it never runs without a status check first.
     */
    private void update_system() {


        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);

        // Requesting the server
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system("Android", tokenOth, App_tkn.system_update_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, for example after an error status, is sent to onFailure so the
                // progress dialog is still dismissed; the other callbacks here follow the same
                // pattern.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                update_system_status = response.body().toString();
                // Only the exact string "0" proceeds, so a body such as "1" or "0 " takes the
                // session-reset branch.
                if (update_system_status.equals("0")) {

                    call_transaction_wallet(total_balance_data, wallet_type_data, paid_amount_data, transfer_to_data,remarks_data,transsaction_password_data);

                } else {

                    if (cd.isConnectingToInternet()) {
                        // If the first-time-login flag is not set, the whole session is cleared;
                        // if it is set, only the flag is reset and the session is kept. Either way
                        // the user is then sent to the splash screen on a new, cleared task.
                        if (!prefManager.isFirstTimeLogin()) {
                            prefManager.clearSession();
                        } else {
                            prefManager.setIsFirstTimeLogin(false);
                        }

                        // Launch splash activity
                        Intent intent = new Intent(ctx,
                                SplahActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                        ctx.overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                        ctx.finish();
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }

                // The dialog is dismissed even after navigating away, because finishing the
                // activity does not stop this callback.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Looks up the display name for an encrypted participant ID and shows it under the receiver
     * field.
     */
    private void call_name_detail(String tarnsfer_to_encryption) {


        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);

        // Requesting the server
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_user_name(tarnsfer_to_encryption,App_tkn.GetMemberName_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                reciver_name.setVisibility(View.VISIBLE);
                // An empty body means the ID is unknown; the message is then shown in the cancel
                // color.
                if( response.body().toString().equals("")) {
                    reciver_name.setText("Participant ID invaild.");
                    reciver_name.setTextColor(ContextCompat.getColor(ctx, R.color.cancle));
                }else{
                    reciver_name.setText(response.body().toString());
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the user's balance and shows the body verbatim in the total balance field; it is
     * called at view creation and after every answered transfer.
     */
    private void get_amount(){

        final ProgressDialog progressDialog  = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);

        // Requesting the server
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).get_userbalance(tokenOth, App_tkn.GetUSDBalance_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                total_balance.setText(response.body().toString());
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the transfer with the receiver ID exactly as typed, not the encrypted form used for
     * the name lookup, together with the amount, remarks, 2FA code and tokenOth.
     */
    private void call_transaction_wallet(String total_balance_data, String wallet_type_data, String paid_amount_data, String transfer_to_data,String remarks_data,String transsaction_password_data) {


        final ProgressDialog progressDialog  = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);

        // Requesting the server
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).call_fund_transfer_wallet(transfer_to_data,paid_amount_data,remarks_data,transsaction_password_data,tokenOth, App_tkn.TransactionFundTransfer_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // The server's text is shown as-is, whether the transfer succeeded or was refused,
                // because the code does not parse it.
                dialog.displayCommonDialog(response.body().toString());
                // The 2FA code is cleared after every answer (not after an HTTP error), so each new
                // submit needs a fresh code.
                transsaction_password.getText().clear();
                // Refreshing the balance here makes the total balance field reflect the transfer;
                // this opens a second progress dialog of its own.
                get_amount();
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                // Unlike the other calls, a failed transfer is shown to the user; after an error
                // status the message reads "HTTP " plus the code, such as "HTTP 500".
                dialog.displayCommonDialog(t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

}
