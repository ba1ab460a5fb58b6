/*
 * Runs a token-wallet transfer screen: it loads the currency list, fetches the balance for the
 * chosen currency, looks up the receiver's name as the ID is typed, and shows what the receiver
 * gets after the fee. Submit checks the fields, then asks the server for system status, and only a
 * "0" status leads to the transfer request, whose answer starts a balance refresh. Every request
 * except the currency list builds its client from email, password and tokenOth, which onCreateView
 * fills from PrefManager first. currecy_name, set when a spinner item is picked, is shared by the
 * submit check, the transfer and the balance refresh.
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

/**
 * Handles its own submit and cancel clicks through onClick, wired in setListener.
 */
public class FundTransfer_Token_Wallet extends Fragment implements View.OnClickListener
{
    public static final String TITLE="Token Wallet";

    private ConnectionDetector cd=null;
    private Orbitappdialog dialog=null;

    private PrefManager prefManager;
    private String session_id;
    private String api_msg_toke;

    /**
     * Starts with the fixed token_type choices; get_currecy swaps in the server list once its
     * answer arrives.
     */
    private Spinner currecy;
    private String app_type="android";
    /**
     * Overwritten with the id of each picked item, and the string "null" when the "Select"
     * placeholder is picked.
     */
    private String currecy_id="00";
    private String email;
    private String password;
    /**
     * Host activity, cast to Fund_Transfer in onCreateView; attaching this fragment to another
     * activity type makes that cast throw ClassCastException.
     */
    private Fund_Transfer ctx;
    /**
     * Session id encrypted with the api_msg value; used as a client credential and as a request
     * field, and left null if encryption throws.
     */
    private String tokenOth;
    /**
     * Holds the last body returned by update_system; only "0" lets the transfer go ahead.
     */
    private String method = "Cash_transfer",update_system_status="0";
    private ArrayList<CurrencyDataPojo> currencyList;

    String[] token_type  = {"Select","FET","OSN","RKN","SLN"};
    /**
     * currecy_name stays null until the spinner reports a selection, and submit rejects both null
     * and "Select".
     */
    private String currecy_name,wallet_type_data="";

    private TextInputLayout reciever_will_get_usd_lay,paid_amount_lay,total_balance_lay;
    private CustomTextView submit,cancel,reciver_name;
    private String transfer_to_data,paid_amount_data,total_balance_data,remarks_data,transsaction_password_data,tarnsfer_to_encryption;
    private CustomeTextInputEditText total_balance,wallet_type,paid_amount,reciever_will_get_usd,tarnsfer_to,remarks,transsaction_password;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.token_fund_transfer_fragment, container, false);



        // Connection check, dialog helper and preferences are built before any request is started
        // further down.
        this.cd=new ConnectionDetector(getActivity());
        dialog=new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = ((Fund_Transfer)getActivity());

        // User details are read whether or not a connection is present, so requests made once it
        // returns carry them. Offline, a dialog is shown as well.
        prefManager=new PrefManager(getActivity());
        final HashMap<String, String> user = prefManager.getUserDetails();
        session_id=user.get("userId");
        api_msg_toke=user.get("api_msg");
        try
        {
            // Both values are decrypted with Validation.app_kwey; if decryption throws they stay
            // null and are still handed to ApiClient_new later.
            email=Uld.Decrypt(user.get("email"),Validation.app_kwey);
            password=Uld.Decrypt(user.get("password"),Validation.app_kwey);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Being offline only shows the dialog; setup goes on and get_currecy is still enqueued.
        if(!cd.isConnectingToInternet())
        {
            dialog.displayCommonDialog( "No internet connection available");

        }

        submit=(CustomTextView)rootView.findViewById(R.id.submit);
        cancel=(CustomTextView)rootView.findViewById(R.id.cancel);
        reciver_name=(CustomTextView)rootView.findViewById(R.id.reciver_name);
        total_balance=(CustomeTextInputEditText)rootView.findViewById(R.id.total_balance);
        wallet_type=(CustomeTextInputEditText)rootView.findViewById(R.id.wallet_type);
        paid_amount=(CustomeTextInputEditText)rootView.findViewById(R.id.paid_amount);
        tarnsfer_to=(CustomeTextInputEditText)rootView.findViewById(R.id.tarnsfer_to);
        reciever_will_get_usd=(CustomeTextInputEditText)rootView.findViewById(R.id.reciever_will_get_usd);
        total_balance_lay=(TextInputLayout)rootView.findViewById(R.id.total_balance_lay);
        reciever_will_get_usd_lay=(TextInputLayout)rootView.findViewById(R.id.reciever_will_get_usd_lay);
        paid_amount_lay=(TextInputLayout)rootView.findViewById(R.id.paid_amount_lay);
        remarks=(CustomeTextInputEditText)rootView.findViewById(R.id.remarks);
        transsaction_password=(CustomeTextInputEditText)rootView.findViewById(R.id.transsaction_password);

        currecy=(Spinner)rootView.findViewById(R.id.currency);
        try {
            // Needs session_id and api_msg_toke read above, so this must follow the preference
            // lookup.
            tokenOth = Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placeholder adapter so the spinner shows choices before the server list arrives.
        ArrayAdapter adapter = new ArrayAdapter(ctx, R.layout.spinner_item, token_type);
        currecy.setAdapter(adapter);

        tarnsfer_to.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // look up the receiver's name once the ID has at least 7 characters
                if ( tarnsfer_to.getText().toString().length()>=7)
                {
                    try {
                        // The receiver ID is encrypted with a different key,
                        // Validation.app_kwey_log, from the one used for the stored credentials.
                        // Each keystroke that leaves 7 or more characters starts another lookup,
                        // so typing an 8th character sends a second request and shows a second
                        // loading dialog.
                        tarnsfer_to_encryption = Use_h.Encrypt(tarnsfer_to.getText().toString(),Validation.app_kwey_log);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    call_name_detail(tarnsfer_to_encryption);
                }
                else
                {
                    // Below 7 characters the shown name is cleared so it cannot belong to an older
                    // ID.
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

                if ( paid_amount.getText().toString().length()>=1)
                {
                    // A lone "." is copied as it is, because Float.parseFloat would throw on it.
                    if(paid_amount.getText().toString().equals("."))
                    {
                        reciever_will_get_usd.setText(s.toString());
                    }
                    else
                    {
                        // Example: 250 gives 250 - (0.1*250)/100 = 250 - 0.25, shown as
                        // "249.7500". String.format uses the default locale, so the decimal
                        // separator can be a comma.
                        double amount=Float.parseFloat(s.toString());
                        // receiver gets the amount minus a 0.1% fee
                        reciever_will_get_usd.setText(String.format("%.4f", amount-(0.1*amount)/100.0));
                    }
                }
                else
                {
                    reciever_will_get_usd.setText("");
                }
            }
        });

        // The spinner's selection listener is attached only inside this call's answer, so currency
        // picks do nothing until the list has loaded.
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

    /**
     * Wires the two buttons to onClick.
     */
    private void setListener()
    {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.cancel:

                // Cancel opens MainActivity with the fade animation and finishes the host, without
                // sending anything.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();

                break;
            case R.id.submit:


                // Values are trimmed and kept in fields, so the update_system callback sends what
                // was on screen when submit was pressed.
                total_balance_data=total_balance.getText().toString().trim();
                wallet_type_data=wallet_type.getText().toString().trim();
                paid_amount_data=paid_amount.getText().toString().trim();
                transfer_to_data=tarnsfer_to.getText().toString().trim();
                remarks_data=remarks.getText().toString().trim();
                transsaction_password_data=transsaction_password.getText().toString().trim();

                // Checks run in order: currency, balance, receiver, amount, 2FA code. Only the
                // first failure is reported, and remarks and wallet type may be empty.
                if(currecy_name == null || currecy_name.equals("Select"))
                {
                    Toast.makeText(getActivity(),"Please Select Currency", Toast.LENGTH_LONG).show();
                }

                else if (total_balance_data.isEmpty())
                {
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                }

                else if (transfer_to_data.isEmpty())
                {
                    tarnsfer_to.setError("Please enter Transfer to ");
                    tarnsfer_to.requestFocus();
                }

                else if (paid_amount_data.isEmpty())
                {
                    paid_amount.setError("Please enter Amount (USDT) ");
                    paid_amount.requestFocus();
                }

                else if (transsaction_password_data.isEmpty())
                {
                    transsaction_password.setError("Please enter 2FA Code ");
                    transsaction_password.requestFocus();
                }

                else
                {
                    // Connectivity is checked again at submit time, since it may have changed
                    // since the screen was built.
                    if(cd.isConnectingToInternet())
                    {
                        update_system();
                    }
                    else
                    {
                        Toast.makeText(ctx, "No internet connection available",Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    /**
     * Gate before any transfer: the server's status string decides whether to go on or to end the
     * session.
     */
    private void update_system()
    {

        ProgressDialog progress= Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).update_system("Android",tokenOth, App_tkn.system_update_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body goes down the failure path, which only logs and dismisses the
                // loading dialog.
                if (response.body() == null)
                {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                update_system_status =response.body().toString();

                if (update_system_status.equals("0"))
                {
                    // Status "0" sends the transfer using the values saved at submit.
                    call_transaction_wallet(total_balance_data, wallet_type_data, paid_amount_data, transfer_to_data, remarks_data, transsaction_password_data);
                }
                else
                {
                    if (cd.isConnectingToInternet())
                    {
                        // Any other status clears the session, or on a first login only clears the
                        // first-login flag. Either way it then restarts at SplahActivity in a
                        // fresh task.
                        if (!prefManager.isFirstTimeLogin())
                        {
                            prefManager.clearSession();
                        }
                        else
                        {
                            prefManager.setIsFirstTimeLogin(false);
                        }
                        Intent intent = new Intent(ctx, SplahActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        ctx.finish();

                    }
                    else
                    {
                        Toast.makeText(ctx,"No internet connection available", Toast.LENGTH_LONG).show();
                    }

                }

                // The loading dialog is dismissed on every branch that gets this far, including
                // after navigation.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure "+t.getMessage());
                progress.dismiss();
            }
        });
    }

    /**
     * Sends the encrypted receiver ID and shows either the returned name or an invalid-ID message.
     */
    private void call_name_detail(String tarnsfer_to_encryption)
    {
        ProgressDialog progress= Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).get_user_name(tarnsfer_to_encryption,App_tkn.GetMemberName_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null)
                {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                reciver_name.setVisibility(View.VISIBLE);
                // An empty body means no member matched, so the message is drawn in the cancel
                // color.
                if (response.body().toString().equals(""))
                {
                    reciver_name.setText("Participant ID invaild.");
                    reciver_name.setTextColor(ContextCompat.getColor(ctx, R.color.cancle));
                }
                else
                {
                    reciver_name.setText(response.body().toString());
                }

                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure "+t.getMessage());
                progress.dismiss();
            }
        });

    }

    /**
     * The parameter shadows the field of the same name, so the hints and the request use the name
     * passed in.
     */
    private void call_amount(String currecy_name)
    {
        ProgressDialog progress= Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).getcoin_value(currecy_name,tokenOth,App_tkn.GetCoinTokenValue_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    // Hints are set before the body is read, so with a null body they change, the
                    // catch logs the error and the balance text stays as it was.
                    total_balance_lay.setHint("Your Current Balance ("+currecy_name+")");
                    paid_amount_lay.setHint("Amount("+currecy_name+")*");
                    reciever_will_get_usd_lay.setHint("Receiver will get ("+currecy_name+")");
                    total_balance.setText(response.body().toString());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }


                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress.dismiss();
                System.out.println("retrofit hh failure "+t.getMessage());
            }
        });

    }

    /**
     * Uses ApiClient without credentials, so it can run before any user value is decrypted.
     */
    private void get_currecy()
    {
        ProgressDialog progress= Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);
        ApiClient.getClient().create(WebInterface.class).token_currency1().enqueue(new Callback<List<Currency_Pojo>>() {
            @Override
            public void onResponse(Call<List<Currency_Pojo>> call, Response<List<Currency_Pojo>> response) {
                if (response.body() == null)
                {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                final List<Currency_Pojo> list = response.body();

                // Placeholder inserted at position 0 so no real currency is picked by default; its
                // value "Select" is what the later checks look for.
                Currency_Pojo pojo = new Currency_Pojo();
                pojo.setId("null");
                pojo.setValue("Select");
                list.add(0, pojo);

                currecy.setAdapter(new ArrayAdapter(ctx, R.layout.spinner_item, list));
                // The spinner usually reports position 0 when the adapter is set, and that
                // "Select" entry triggers no balance fetch.
                currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
                    {

                        currecy_name=list.get(position).getValue();
                        currecy_id=list.get(position).getId();



                        // Only a real currency starts a balance fetch, and only while connected.
                        if(!currecy_name.equals("Select"))
                        {
                            if (cd.isConnectingToInternet())
                            {
                                call_amount(currecy_name);
                            }
                            else
                            {
                                Toast.makeText(ctx, "No internet connection available",Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0)
                    {

                    }
                });


                progress.dismiss();
            }

            @Override
            public void onFailure(Call<List<Currency_Pojo>> call, Throwable t) {
                System.out.println("retrofit hh failure "+t.getMessage());
                progress.dismiss();
            }
        });
    }

    /**
     * total_balance_data and wallet_type_data are accepted here, but the request sends only the
     * receiver, amount, remarks, currency name, 2FA code and tokenOth.
     */
    private void call_transaction_wallet(final String total_balance_data, final String wallet_type_data, final String paid_amount_data, final String transfer_to_data, final String remarks_data,String transsaction_password_data) {

        ProgressDialog progress= Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);
        // currecy_name is read at call time, so the transfer uses whatever currency is selected
        // when the status check answers.
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).call_fund_transfer_token_wallet(transfer_to_data,paid_amount_data,remarks_data,currecy_name,transsaction_password_data,tokenOth, App_tkn.TokenFundTransfer_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null)
                {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The 2FA code is cleared after each answer (not after an HTTP error), so it has to
                // be entered again for the next transfer. The balance for the same currency is then fetched again so the
                // new balance is shown.
                dialog.displayCommonDialog(response.body().toString());
                transsaction_password.getText().clear();
                call_amount(currecy_name);
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure "+t.getMessage());
                // Unlike the other failure handlers, this one also shows the error text to the
                // user, since a transfer outcome must not pass silently.
                dialog.displayCommonDialog(t.getMessage());
                progress.dismiss();
            }
        });
    }

}
