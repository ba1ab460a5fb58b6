/*
 * Runs a conversion form inside a Conversion activity that sends an amount with a chosen currency.
 * onCreateView reads the stored user details, decrypts email and password and derives tokenOth,
 * which the credentialed requests share. It then fetches the balance into total_balance and the
 * currency list into the spinner. The spinner listener keeps currecy_name and currecy_id up to
 * date. Submit checks balance, amount and currency, then calls update_system; a reply of "0" leads
 * to call_transaction_wallet, and any other reply resets the session and restarts at
 * SplahActivity.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.jalvizo.scode.Conversion;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Transaction_Wallet extends Fragment implements View.OnClickListener {
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String session_id, api_msg_toke, app_type = "android";
    private CustomTextView submit, cancel;
    private CustomeTextInputEditText total_balance, paid_amount;
    private String tokenOth, email, password;
    /**
     * Raw text of the last update_system reply; only "0" lets the conversion request go out.
     */
    private String update_system_status="0";
    private String wallet_type_data="";
    private String currecy_id="00";
    private String method="Cash_transfer";
    /**
     * Trimmed input snapshots from onClick, read later by the asynchronous update_system callback.
     */
    private String total_balance_data,paid_amount_data;
    private PrefManager prefManager;

    private CustomeTextInputEditText wallet_type;

    private Spinner currecy;
    private ArrayList<CurrencyDataPojo> currencyList;
    /**
     * currecy_name stays null until the spinner reports a selection, which is why submit tests for
     * null.
     */
    private Conversion ctx;private String currecy_name;

    public static final String TITLE = "Transaction Wallet";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.transaction_wallet_fragment, container, false);
        this.cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());

        // Direct cast; any host other than Conversion throws ClassCastException.
        ctx = (Conversion) getActivity();

        // User details are read whether or not the device is online, so tokenOth and both fetches
        // below use the stored session_id, email and password.

        // get user data from session
        PrefManager pref = new PrefManager(this.getActivity());
        HashMap<String, String> user = pref.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        // On a decryption exception, email and password stay null and are still passed to
        // ApiClient_new.getClient.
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
        wallet_type =  rootView.findViewById(R.id.wallet_type);
        paid_amount =  rootView.findViewById(R.id.paid_amount);
        currecy =  rootView.findViewById(R.id.currency);

        try {
            // tokenOth is session_id encrypted with api_msg_toke; if this throws it stays null for
            // every later request.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two requests start at once, each with its own loading dialog; they can finish in either
        // order.
        get_amount();
        get_currecy();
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

                total_balance_data = total_balance.getText().toString().trim();
                // wallet_type is read along with the others, but no check below applies to it.
                wallet_type_data = wallet_type.getText().toString().trim();
                paid_amount_data = paid_amount.getText().toString().trim();

                // Only the first failing check reports, in this order: balance, amount, then
                // currency. For example, a balance and amount with the spinner still on "Select"
                // gives only the currency toast.
                if (total_balance_data.isEmpty()) {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                } else if (paid_amount_data.isEmpty()) {
                    paid_amount.setError("Please enter Amount (USDT) ");
                    paid_amount.requestFocus();
                } else if (currecy_name == null || currecy_name.equals("Select")) {
                    Toast.makeText(getActivity(), "Please Select Currency", Toast.LENGTH_LONG).show();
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
        // The loading dialog cannot be dismissed by touching outside; each callback closes it.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).update_system(
                "Android",tokenOth, App_tkn.system_update_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit gives a null body for non-2xx replies; the call goes to
                        // onFailure with a message like "HTTP 503", and the return avoids a second
                        // dismiss.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        update_system_status= response.body().toString();
                        if (update_system_status.equals("0")) {
                            // currecy_id is passed here, but the request built in
                            // call_transaction_wallet uses the currecy_name field.
                            call_transaction_wallet(total_balance_data,wallet_type_data,paid_amount_data,currecy_id);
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
                                // NEW_TASK with CLEAR_TASK makes SplahActivity the root of a fresh
                                // task, dropping this back stack.
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ctx.startActivity(intent_login);
                                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                ctx.finish();
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Reached after every branch, including after the host activity has been
                        // finished.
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
        // Balance request with tokenOth and a fixed App_tkn constant; the reply text goes into
        // total_balance as it is, on creation and after each conversion reply.
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).get_userbalance(tokenOth,
                App_tkn.GetUSDBalance_Token)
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
    private void get_currecy() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Uses ApiClient without the email, password or tokenOth that the other requests use.
        ApiClient.getClient().create(WebInterface.class).currency()
                .enqueue(new Callback<List<Currency_Pojo>>() {
                    @Override
                    public void onResponse(Call<List<Currency_Pojo>> call, Response<List<Currency_Pojo>> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        final List<Currency_Pojo> list = response.body();
                        Currency_Pojo currency_pojo = new Currency_Pojo();
                        // The placeholder's id is the literal text "null", not a Java null.
                        currency_pojo.setId("null");
                        currency_pojo.setValue("Select");
                        // Putting the placeholder first shifts the server entries by one. For
                        // example, a reply of two currencies becomes the list Select, A, B, and
                        // spinner position 2 maps to B.
                        list.add(0,currency_pojo);
                        // The ArrayAdapter shows each item's toString() text in the spinner_item
                        // layout.
                        ArrayAdapter adapter = new ArrayAdapter(ctx,
                                R.layout.spinner_item, list);
                        currecy.setAdapter(adapter);
                        // The spinner normally reports its initial position 0, so currecy_name
                        // becomes "Select" and submit is blocked until a real currency is picked.
                        currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Indexes the same list given to the adapter, so positions match
                                // the placeholder-first order.
                                currecy_name = list.get(position).getValue();
                                currecy_id = list.get(position).getId();
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        d.dismiss();
                    }
                    @Override
                    public void onFailure(Call<List<Currency_Pojo>> call, Throwable t) {
                        // A failed currency fetch is only logged; the spinner stays empty and
                        // currecy_name stays null, so submit keeps showing the currency toast.
                        System.out.println("retrofit hh failure " + t.getMessage());
                        d.dismiss();
                    }
                });
    }
    /**
     * Sends paid_amount_data as the amount together with the currecy_name field as it stands when
     * this runs.
     */
    private void call_transaction_wallet(String total_balance_data, String wallet_type_data,String paid_amount_data,String currecy_id) {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Sends paid_amount_data, currecy_name, tokenOth and a fixed App_tkn constant; the passed
        // balance, wallet type and currency id are not part of the request.
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).call_transaction_wallet_conversion(
                paid_amount_data,currecy_name,tokenOth,App_tkn.TransactionConversion_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // Success and error replies share this path; the server text is shown as
                        // it is.
                        dialog.displayCommonDialog(response.body().toString());
                        // Refreshes the balance, which opens its own loading dialog while this one
                        // closes. No field is cleared.
                        get_amount();
                        d.dismiss();
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // Failures here are shown to the user, for example "HTTP 400" from the
                        // null-body path.
                        dialog.displayCommonDialog(t.getMessage());
                        d.dismiss();
                    }
                });
    }

}
