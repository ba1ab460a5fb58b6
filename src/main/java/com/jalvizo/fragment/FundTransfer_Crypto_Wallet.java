/*
 * A screen for sending a chosen crypto currency balance to another participant, shown inside the
 * Fund_Transfer activity. onCreateView loads stored credentials, builds the shared token tokenOth
 * and attaches text watchers, then get_currecy fills the currency spinner; picking a currency
 * calls call_amount to show its balance. Typing a receiver ID of seven or more characters looks up
 * the receiver's name. Submit validates the fields and copies them into the *_data fields, then
 * update_system asks the server for a status: "0" continues to call_transaction_wallet, which
 * refreshes the balance afterwards, and any other reply clears or flags the session and restarts
 * at SplahActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.CurrencyDataPojo;
import com.jalvizo.pojo.Currency_Pojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Fund_Transfer;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Only works inside a Fund_Transfer activity, because onCreateView casts getActivity() to that
 * type and throws ClassCastException under any other host. Every network call is asynchronous, and
 * each one shows its own progress dialog until its callback runs.
 */
public class FundTransfer_Crypto_Wallet extends Fragment implements View.OnClickListener {
    public static final String TITLE = "Crypto Wallet";
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private ArrayList<CurrencyDataPojo> currencyList;

    private CustomTextView cancel, submit, reciver_name;
    private CustomeTextInputEditText total_balance, wallet_type, paid_amount, tarnsfer_to, reciever_will_get_usd, remarks, transsaction_password;
    private TextInputLayout total_balance_lay, reciever_will_get_usd_lay, paid_amount_lay;
    private String app_type = "android";
    private Spinner currecy;
    /**
     * Holds the display value of the selected spinner row. It stays null until the currency list
     * loads and a row is selected, and submit treats null the same as the "Select" placeholder.
     */
    private String currecy_name;
    /**
     * These *_data fields are filled at submit and read later in the update_system callback, so
     * the transfer sends the values the form held when submit was pressed.
     */
    private String transfer_to_data = "";
    private String paid_amount_data = "";
    private String transsaction_password_data = "";
    private String remarks_data = "";
    private String total_balance_data = "";
    private String wallet_type_data = "";
    /**
     * Overwritten on every spinner selection; the placeholder row sets it to the string "null".
     */
    private String currecy_id = "00";
    private Fund_Transfer ctx;

    private String method = "Cash_transfer";
    /**
     * email and password are decrypted once in onCreateView, and tokenOth is built from session_id
     * and api_msg_toke. All three are passed to ApiClient_new for every authenticated request.
     */
    private String session_id, email, password, api_msg_toke, tokenOth;
    private String tarnsfer_to_encryption;
    private PrefManager prefManager;
    /**
     * Keeps the last text returned by update_system; only "0" lets a transfer go ahead.
     */
    private String update_system_status = "0";

    public FundTransfer_Crypto_Wallet() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.crypto_fund_transfer_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Fund_Transfer) getActivity();
        // Credentials are read whether or not a connection exists, so requests made once it
        // returns carry them.
        prefManager = new PrefManager(getActivity());
        // Reads the "userId", "api_msg", "email" and "password" entries saved by PrefManager.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If decryption throws, the trace is printed and email and password keep their
            // previous values, which are null on first creation.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Being offline only shows a dialog; setup continues, so get_currecy still sends its
        // request.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }


        submit = (CustomTextView) rootView.findViewById(R.id.submit);
        cancel = (CustomTextView) rootView.findViewById(R.id.cancel);
        reciver_name = (CustomTextView) rootView.findViewById(R.id.reciver_name);
        total_balance = (CustomeTextInputEditText) rootView.findViewById(R.id.total_balance);
        wallet_type = (CustomeTextInputEditText) rootView.findViewById(R.id.wallet_type);
        paid_amount = (CustomeTextInputEditText) rootView.findViewById(R.id.paid_amount);
        tarnsfer_to = (CustomeTextInputEditText) rootView.findViewById(R.id.tarnsfer_to);
        reciever_will_get_usd = (CustomeTextInputEditText) rootView.findViewById(R.id.reciever_will_get_usd);
        remarks = (CustomeTextInputEditText) rootView.findViewById(R.id.remarks);
        transsaction_password = (CustomeTextInputEditText) rootView.findViewById(R.id.transsaction_password);

        total_balance_lay = (TextInputLayout) rootView.findViewById(R.id.total_balance_lay);
        reciever_will_get_usd_lay = (TextInputLayout) rootView.findViewById(R.id.reciever_will_get_usd_lay);
        paid_amount_lay = (TextInputLayout) rootView.findViewById(R.id.paid_amount_lay);
        currecy = (Spinner) rootView.findViewById(R.id.currency);

        try {
            // tokenOth is the session id encrypted with the api_msg key. It is sent both to the
            // client builder and as a request parameter in update_system, the transfer and the
            // balance lookup.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tarnsfer_to.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String transafertxt = tarnsfer_to.getText().toString();
                // A lookup runs on every edit once the text reaches seven characters. For example,
                // typing a nine-character ID sends three requests, at lengths 7, 8 and 9, and each
                // one opens its own progress dialog.
                if (transafertxt.length() >= 7) {
                    try {
                        // The ID is encrypted with the login key before the lookup. If encryption
                        // throws, the previous value of tarnsfer_to_encryption is sent instead.
                        tarnsfer_to_encryption = Use_h.Encrypt(tarnsfer_to.getText().toString(), Validation.app_kwey_log);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    call_name_detail(tarnsfer_to_encryption);
                } else {
                    // Below seven characters, the name shown for an earlier lookup is blanked.
                    reciver_name.setText("");
                }
            }

        });

        paid_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String paid_user = paid_amount.getText().toString();
                if (paid_user.length() >= 1) {
                    // A lone "." cannot be parsed as a float, so it is copied unchanged into the
                    // receiver field.
                    if (paid_amount.getText().toString().equals(".")) {
                        reciever_will_get_usd.setText(s.toString());
                    } else {

                        // receiver gets the amount minus a 0.1% fee
                        float paid_amount_value = Float.parseFloat(s.toString());
                        // Example: 100 gives 100 − 0.1 = 99.9, shown as "99.9000". String.format
                        // uses the default locale, so the decimal separator can be a comma on some
                        // devices.
                        reciever_will_get_usd.setText(String.format("%.4f", paid_amount_value - (0.1 * paid_amount_value / 100)));
                    }
                } else {
                    reciever_will_get_usd.setText("");
                }

            }

        });
        // The selection listener is attached only inside the get_currecy callback, so the balance
        // cannot load until the list has arrived.
        get_currecy();
        setListener();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }

    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Leaves the transfer flow by opening MainActivity and finishing the hosting
                // activity.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
            case R.id.submit:

                // Trimmed copies are taken before validation, so input made only of spaces counts
                // as empty.
                total_balance_data = total_balance.getText().toString().trim();
                wallet_type_data = wallet_type.getText().toString().trim();
                paid_amount_data = paid_amount.getText().toString().trim();
                transfer_to_data = tarnsfer_to.getText().toString().trim();
                remarks_data = remarks.getText().toString().trim();
                transsaction_password_data = transsaction_password.getText().toString().trim();


                // The checks run in order and only the first failure is reported. The currency
                // comes first, and wallet type and remarks are never required.
                if (currecy_name == null || currecy_name.equals("Select")) {
                    Toast.makeText(getActivity(), "Please Select Currency", Toast.LENGTH_LONG).show();
                } else if (total_balance_data.isEmpty()) {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                } else if (transfer_to_data.isEmpty()) {
                    tarnsfer_to.setError("Please enter Transfer to ");
                    tarnsfer_to.requestFocus();
                } else if (paid_amount_data.isEmpty()) {
                    paid_amount.setError("Please enter Amount (USDT) ");
                    paid_amount.requestFocus();
                } else if (transsaction_password_data.isEmpty()) {
                    transsaction_password.setError("Please enter 2FA Code ");
                    transsaction_password.requestFocus();
                } else {

                    // Connectivity is the last check before the status request; offline, a toast
                    // is shown and nothing is sent.
                    if (cd.isConnectingToInternet()) {
                        update_system();
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }

    }


    /**
     * Asks the server for a system status before every transfer, using the credentials from
     * onCreateView and the fixed system_update_Token.
     */
    private void update_system() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface service = retrofit.create(WebInterface.class);
        Call<String> userCall = service.update_system("Android", tokenOth, App_tkn.system_update_Token);
        userCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, such as from a non-success HTTP status, is passed to onFailure,
                // which only logs and dismisses the dialog, so no transfer is made.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                update_system_status = response.body().toString();
                if (update_system_status.equals("0")) {
                    call_transaction_wallet(total_balance_data, wallet_type_data, paid_amount_data, transfer_to_data, remarks_data, transsaction_password_data);

                } else {
                    if (cd.isConnectingToInternet()) {
                        // If this is not the first login, the stored session is cleared; otherwise
                        // only the first-login flag is reset. Either way the app restarts at the
                        // splash screen in a new, cleared task.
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
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                // The progress dialog is dismissed on every non-null path, including after the
                // host activity has been finished.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();

            }
        });
    }

    /**
     * The total_balance_data and wallet_type_data parameters are not sent. The request carries the
     * receiver ID as typed, unlike the name lookup, which sends it encrypted.
     */
    private void call_transaction_wallet(String total_balance_data, String wallet_type_data, String paid_amount_data, String transfer_to_data, String remarks, String transsaction_password_data) {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface service = retrofit.create(WebInterface.class);
        // currecy_name is read from the field here, so it is the currency selected when the
        // request is built.
        Call<String> userCall = service.call_fund_transfer_crypto_wallet(transfer_to_data, paid_amount_data, remarks, currecy_name, transsaction_password_data, tokenOth, App_tkn.CoinFundTransfer_Token);

        userCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The server text is shown as-is, whether the transfer succeeded or failed. The
                // 2FA field is then cleared so a code cannot be sent twice.
                dialog.displayCommonDialog(response.body().toString());
                transsaction_password.getText().clear();
                // Refreshes the balance for the current currency; its own progress dialog opens
                // before this one is dismissed.
                call_amount(currecy_name);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
                progressDialog.dismiss();

            }
        });


    }

    /**
     * Sends the encrypted receiver ID and shows the returned name under the field.
     */
    private void call_name_detail(String tarnsfer_to_encryption) {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface service = retrofit.create(WebInterface.class);
        Call<String> userCall = service.get_user_name(tarnsfer_to_encryption, App_tkn.GetMemberName_Token);
        userCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                reciver_name.setVisibility(View.VISIBLE);
                // An empty body means the server found no participant for the ID, so an error text
                // in the cancel color is shown instead of a name.
                if (response.body().toString().equals("")) {
                    reciver_name.setText("Participant ID invaild.");
                    reciver_name.setTextColor(ContextCompat.getColor(reciver_name.getContext(), R.color.cancle));
                } else {
                    reciver_name.setText(response.body().toString());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the balance of one currency and relabels the balance, amount and receiver fields
     * with that currency's name.
     */
    private void call_amount(String currecy_name) {

        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface service = retrofit.create(WebInterface.class);
        Call<String> userCall = service.getcoin_value(currecy_name, tokenOth, App_tkn.GetCoinTokenValue_Token);

        userCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The hints are set before the balance text. If the body is null, the
                    // NullPointerException is caught after the hints change, and the old balance
                    // stays.
                    total_balance_lay.setHint("Your Current Balance (" + currecy_name + ")");
                    paid_amount_lay.setHint("Amount(" + currecy_name + ")*");
                    reciever_will_get_usd_lay.setHint("Receiver will get (" + currecy_name + ")");
                    total_balance.setText(response.body().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());

            }
        });
    }

    /**
     * Loads the currency list through ApiClient.getClient(), which takes no user credentials,
     * unlike the other requests here.
     */
    private void get_currecy() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient.getClient();
        WebInterface service = retrofit.create(WebInterface.class);
        Call<List<Currency_Pojo>> userCall = service.crypto_currency_list();
        userCall.enqueue(new Callback<List<Currency_Pojo>>() {
            @Override
            public void onResponse(Call<List<Currency_Pojo>> call, Response<List<Currency_Pojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                final List<Currency_Pojo> list = response.body();

                // A placeholder row with value "Select" and id "null" is put at index 0, so the
                // spinner starts on it and no balance is fetched until the user picks a currency.
                Currency_Pojo selectItem = new Currency_Pojo();
                selectItem.setId("null");
                selectItem.setValue("Select");
                list.add(0, selectItem);

                // ArrayAdapter shows each Currency_Pojo through its toString(), in the
                // spinner_item layout.
                currecy.setAdapter(new ArrayAdapter<Currency_Pojo>(ctx, R.layout.spinner_item,
                        list));
                currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // Position indexes the same list given to the adapter, so index 0 is
                        // always the placeholder.
                        currecy_name = list.get(position).getValue();
                        currecy_id = list.get(position).getId();
                        // Choosing the placeholder again changes only currecy_name and currecy_id
                        // and leaves the shown balance as it was.
                        if (currecy_name.equals("Select")) {
                        } else {
                            if (cd.isConnectingToInternet()) {
                                call_amount(currecy_name);
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                            }

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Currency_Pojo>> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();

            }
        });
    }

}
