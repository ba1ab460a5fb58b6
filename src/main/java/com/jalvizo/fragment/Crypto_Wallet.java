/*
 * Converts a balance in a chosen cryptocurrency through the server. On creation it reads the
 * stored credentials, builds a request token and loads the currency list into a spinner with a
 * "Select" entry first. Choosing a real currency fetches its value into the total-balance field.
 * Submit validates the selection and amounts, then asks the server for a system status: "0" goes
 * on to the conversion request, and any other value ends the session and restarts at the splash
 * screen. After a conversion, the server's reply is shown and the balance is fetched again; the
 * host activity must be Conversion.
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
import com.jalvizo.pojo.Currency_Pojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Conversion;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Crypto_Wallet extends Fragment implements View.OnClickListener {


    public static final String TITLE = "Crypto Wallet";
    private CustomTextView submit, cancel;
    private CustomeTextInputEditText total_balance, wallet_type, paid_amount, transfer_to;
    private Spinner currecy;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, tokenOth, email, password;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String app_type = "android";
    /**
     * Captured from the wallet-type field on Submit and passed to the conversion step along with
     * the other captured values.
     */
    private String wallet_type_data = "";
    private String total_balance_data, paid_amount_data;
    /**
     * Set from the spinner selection. currecy_name stays null until the spinner reports a pick,
     * and Submit treats null the same as "Select".
     */
    private String currecy_name, currecy_id = "00";
    private String method = "Cash_transfer";
    /**
     * Host activity, obtained by casting getActivity().
     */
    private Conversion ctx;
    /**
     * Last status text returned by update_system; only "0" lets a conversion go ahead.
     */
    private String update_system_status = "0";


    public Crypto_Wallet() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.crypto_wallet_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Conversion) getActivity();
        // Stored credentials are read whether or not the device is online, so session_id, email
        // and password are set for later requests.
        prefManager = new PrefManager(getActivity());
        // The keys userId, api_msg, email and password must match what PrefManager stored.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

        // A decryption failure is only logged, and email and password then stay null for every
        // authenticated client.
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
        wallet_type = (CustomeTextInputEditText) rootView.findViewById(R.id.wallet_type);
        paid_amount = (CustomeTextInputEditText) rootView.findViewById(R.id.paid_amount);
        transfer_to = (CustomeTextInputEditText) rootView.findViewById(R.id.transfer_to);
        currecy = (Spinner) rootView.findViewById(R.id.currency);


        try {
            // tokenOth goes with every server call except the currency list; a failure here leaves
            // it null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The currency list request starts at once, even after the offline dialog has been shown.
        get_currecy();
        setListener();
        return rootView;
    }

    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancel:
                // Cancel returns to MainActivity with the task cleared and finishes the host,
                // discarding any values typed in.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
            case R.id.submit:

                total_balance_data = total_balance.getText().toString().trim();
                wallet_type_data = wallet_type.getText().toString().trim();
                paid_amount_data = paid_amount.getText().toString().trim();

                // The checks run in order (currency, total balance, amount), and only the first
                // failure is reported; the wallet-type field is read but not required.
                if (currecy_name == null || currecy_name.equals("Select")) {
                    Toast.makeText(getActivity(), "Please Select From Crypto", Toast.LENGTH_LONG).show();

                } else if (total_balance_data.isEmpty()) {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();

                } else if (paid_amount_data.isEmpty()) {
                    paid_amount.setError("Please enter Amount (" + getResources().getString(R.string.title_usdt) + ") ");
                    paid_amount.requestFocus();

                } else if (cd.isConnectingToInternet()) {
                    // The conversion is not sent directly; update_system must first return "0".
                    update_system();
                } else {
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                }

                break;


        }
    }

    /**
     * Fetches the value for the given currency name and writes the raw response text into
     * total_balance. A missing body throws inside the try and is caught, so the field keeps its
     * old text and the loader still closes.
     */
    private void call_amount(String currecy_name) {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).getamount(tokenOth, currecy_name, App_tkn.GetUSDValue_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {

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


    private void update_system() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system("Android", tokenOth, App_tkn.system_update_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, as on an HTTP error, is routed to onFailure, which logs "HTTP "
                // plus the code and closes the loader.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                update_system_status = response.body().toString();

                // The exact string "0" is required; any other text, including "0" with surrounding
                // whitespace, leads to a forced logout.
                if (update_system_status.equals("0")) {

                    call_transaction_wallet(total_balance_data, wallet_type_data, paid_amount_data, currecy_id);
                } else {
                    if (cd.isConnectingToInternet()) {

                        // On a first-time login only the flag is cleared, not the whole session;
                        // the app then restarts at the splash screen with the back stack cleared.
                        if (!prefManager.isFirstTimeLogin())
                            prefManager.clearSession();
                        else
                            prefManager.setIsFirstTimeLogin(false);
                        Intent loginIntent = new Intent(ctx, SplahActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(loginIntent);
                        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        ctx.finish();

                    } else {
                        // When offline, the user stays on this screen and the loader still closes
                        // below.
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }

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

    private void get_currecy() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        // Uses the plain client without credentials or token, unlike the other requests.
        Call<List<Currency_Pojo>> call = ApiClient.getClient().create(WebInterface.class).crypto_currency();
        call.enqueue(new Callback<List<Currency_Pojo>>() {
            @Override
            public void onResponse(Call<List<Currency_Pojo>> call, Response<List<Currency_Pojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                List<Currency_Pojo> list = response.body();
                // A placeholder at index 0 with id "null" and value "Select", so the spinner opens
                // on it and the selection handling can ignore it.
                final Currency_Pojo select_state_obj = new Currency_Pojo();
                select_state_obj.setId("null");
                select_state_obj.setValue("Select");
                list.add(0, select_state_obj);

                currecy.setAdapter(new ArrayAdapter<Currency_Pojo>(ctx, R.layout.spinner_item, list));

                currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Also fires for the initial position 0; the "Select" check keeps that from
                    // triggering a balance request. Each real choice updates currecy_name and
                    // currecy_id before fetching.
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        currecy_name = list.get(position).getValue();
                        currecy_id = list.get(position).getId();

                        if (currecy_name.equals("Select")) {
                        } else {
                            if (cd.isConnectingToInternet()) {
                                call_amount(currecy_name);

                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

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


    /**
     * The request carries transfer_note, which Submit fills with the paid amount, plus the
     * currecy_name field and tokenOth.
     */
    private void call_transaction_wallet(String fund_name, String transfer_amount, String transfer_note, String otp) {


        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).call_crypto_wallet_conversion(transfer_note, currecy_name, tokenOth, App_tkn.CoinConversion_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // The server reply is shown as given, then the balance is refreshed; that refresh
                // opens its own loader before this one is dismissed.
                dialog.displayCommonDialog(response.body().toString());
                call_amount(currecy_name);

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


                System.out.println("retrofit hh failure " + t.getMessage());
                // Failures are shown to the user here, for example "HTTP " plus the code for an
                // empty error response, while the other calls only log them.
                dialog.displayCommonDialog(t.getMessage());
                progressDialog.dismiss();

            }
        });


    }
}
