/*
 * Converts a chosen token balance through the server. A spinner lists tokens fetched from the
 * server, picking one loads its balance into total_balance, and Submit sends the entered USD
 * amount for conversion. onCreateView loads and decrypts the stored credentials, builds tokenOth
 * and starts the token-list fetch. Submit first calls update_system: only a reply of "0" lets
 * call_transaction_wallet run, and any other reply changes the login state and restarts the app at
 * SplahActivity. currecy_name and currecy_id are set by the spinner listener and read by the later
 * calls.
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

public class Token_Wallet extends Fragment implements View.OnClickListener {
    public static final String TITLE = "Token Wallet";
    private PrefManager prefManager ;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    /**
     * The host activity has to be a Conversion for the cast in onCreateView to succeed.
     */
    private Conversion ctx;

    private CustomTextView cancel;

    private String session_id,api_msg_toke,email,password, total_balance_data, paid_amount_data, currecy_name,app_type = "android",wallet_type_data="";

    private CustomTextView  submit;

    private CustomeTextInputEditText total_balance,wallet_type,paid_amount,transfer_to;

    private Spinner currecy;

    private ArrayList<CurrencyDataPojo> currencyList;

    /**
     * Holds "00" until a token is picked in the spinner.
     */
    private String currecy_id="00";

    private String method="Cash_transfer";

    /**
     * Last reply from update_system; "0" is the only value that allows the conversion.
     */
    private String update_system_status="0";


    private String tokenOth;


    String[] token_type =
            {
                    "Select",
                    "FET",
                    "OSN",
                    "RKN",
                    "SLN"
            };




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.token_wallet_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        // ctx is used for the loading dialogs, the spinner adapter and the activity transitions.
        ctx = (Conversion)getActivity();



        // Credentials load whether or not the device is online, so the token and requests below
        // are built from them.
        prefManager = new PrefManager(getActivity());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"),Validation.app_kwey);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet())
            dialog.displayCommonDialog("No internet connection available");


        submit = (CustomTextView) rootView.findViewById(R.id.submit);
        cancel = (CustomTextView) rootView.findViewById(R.id.cancel);

        total_balance=(CustomeTextInputEditText)rootView.findViewById(R.id.total_balance);
        wallet_type=(CustomeTextInputEditText)rootView.findViewById(R.id.wallet_type);

        paid_amount=(CustomeTextInputEditText)rootView.findViewById(R.id.paid_amount);
        transfer_to=(CustomeTextInputEditText)rootView.findViewById(R.id.transfer_to);
        currecy=(Spinner)rootView.findViewById(R.id.currency);

        try {
            // If encryption throws, the error is only logged and tokenOth stays unset for every
            // later request.
            tokenOth=Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs without a connectivity check; if the fetch fails, it only logs and dismisses its
        // dialog, leaving the spinner empty.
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
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel:
                // Opens MainActivity with a fade and finishes the hosting Conversion activity.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
            case R.id.submit:
                total_balance_data=total_balance.getText().toString().trim();
                wallet_type_data=wallet_type.getText().toString().trim();
                paid_amount_data=paid_amount.getText().toString().trim();


                // currecy_name stays null until the spinner list has loaded and an item is
                // selected, so that case is refused here along with the "Select" placeholder.
                if(currecy_name == null || currecy_name.equals("Select")){
                    Toast.makeText(getActivity(),"Please Select From Token",Toast.LENGTH_LONG).show();
                }else if(total_balance_data.isEmpty()){
                    total_balance.setError("Please enter total balance");
                    total_balance.requestFocus();
                }else if(paid_amount_data.isEmpty()){
                    paid_amount.setError("Please enter Amount (USD) ");
                    paid_amount.requestFocus();
                }
                else if(cd.isConnectingToInternet()){
                  // The conversion request is not sent here; update_system decides whether it
                  // runs.
                  update_system();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
        }



    }








    /**
     * Asks the server whether the app may go on. A reply of "0" sends the conversion. Any other
     * reply, when online, either clears the session or marks first login as done, then restarts at
     * SplahActivity.
     */
    private void update_system() {
        final ProgressDialog pd1 = Orbitappdialog.showLoading(ctx);
        pd1.setCanceledOnTouchOutside(false);

        ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).update_system("Android", tokenOth, App_tkn.system_update_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply with no body goes to onFailure, which logs and dismisses the dialog.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                update_system_status = response.body().toString();

                if (update_system_status.equals("0")) {

                    call_transaction_wallet(total_balance_data, wallet_type_data, paid_amount_data,currecy_id);
                } else if (cd.isConnectingToInternet()) {

                    // A user past first login loses the session; a first-time user only has the
                    // first-login flag cleared.
                    if (!prefManager.isFirstTimeLogin()) {

                        prefManager.clearSession();
                    } else {
                        prefManager.setIsFirstTimeLogin(false);
                    }

                    // The combined flags start SplahActivity as a fresh task and drop the existing
                    // activities.
                    Intent intent = new Intent(ctx, SplahActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                    ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    ctx.finish();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                // This also runs on the restart path, after ctx.finish has been called.
                pd1.dismiss();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                pd1.dismiss();
            }
        });
    }





    //instant balance call

    private void call_amount(String currecy_name) {
        // Fetches the balance of the named token and writes the reply text into total_balance.
        final ProgressDialog pd1 = Orbitappdialog.showLoading(ctx);
        pd1.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).getamount(tokenOth, currecy_name, App_tkn.GetUSDValue_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A reply with no body throws here and is caught, so the field keeps its old
                    // value and the dialog still closes.
                    total_balance.setText(response.body().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }

                pd1.dismiss();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                pd1.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
            }
        });
    }

    /**
     * Loads the token list, puts a "Select" placeholder first and wires the spinner so that each
     * real pick loads that token's balance.
     */
    private void get_currecy() {
        final ProgressDialog pd1 = Orbitappdialog.showLoading(ctx);
        pd1.setCanceledOnTouchOutside(false);

        // Uses ApiClient without the user's credentials, unlike the other calls.
        ApiClient.getClient().create(WebInterface.class).token_currency().enqueue(new Callback<List<Currency_Pojo>>() {
            @Override
            public void onResponse(Call<List<Currency_Pojo>> call, Response<List<Currency_Pojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                final List<Currency_Pojo> list = response.body();
                Currency_Pojo selectItem = new Currency_Pojo();
                // The placeholder's id is the text "null", not a Java null.
                selectItem.setId("null");
                selectItem.setValue("Select");
                list.add(0, selectItem);
                ArrayAdapter<Currency_Pojo> arrayAdapter = new ArrayAdapter<Currency_Pojo>(ctx, R.layout.spinner_item, list);
                currecy.setAdapter(arrayAdapter);
                currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                      @Override
                                                      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                                          // Sets the shared state that onClick's checks and
                                                          // call_transaction_wallet read.
                                                          currecy_name= list.get(position).getValue();
                                                          currecy_id = list.get(position).getId();

                                                          // The spinner's first selection of the placeholder
                                                          // also arrives here, and it sends no request.
                                                          if(!currecy_name.equals("Select")) {
                                                              if (cd.isConnectingToInternet())
                                                                  call_amount(currecy_name);
                                                              else
                                                                  Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                                                          }
                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> adapterView) {

                                                      }
                                                  }
                );
                pd1.dismiss();
            }

            @Override
            public void onFailure(Call<List<Currency_Pojo>> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                pd1.dismiss();
            }
        });
    }


    //transcation_wallet_call
    private void call_transaction_wallet(String total_balance_data, String wallet_type_data, String paid_amount_data, String currecy_id) {
        // Sends paid_amount_data with the currecy_name field and tokenOth. It shows the server's
        // reply text, then reloads that token's balance.
        final ProgressDialog pd1 = Orbitappdialog.showLoading(ctx);
        pd1.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).call_token_wallet_conversion(paid_amount_data, currecy_name, tokenOth, App_tkn.TokenConversion_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }

                        // call_amount opens its own loading dialog, so the refreshed balance
                        // replaces the old one once that reply arrives.
                        dialog.displayCommonDialog(response.body().toString());
                        call_amount(currecy_name);
                        pd1.dismiss();

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // The failure message is shown to the user as well as logged.
                        dialog.displayCommonDialog(t.getMessage());
                        pd1.dismiss();
                    }
                });
    }








}
