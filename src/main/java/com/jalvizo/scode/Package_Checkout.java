/*
 * Checks out one package whose id, name and amount arrive as intent extras, splitting the price
 * into equal token and crypto halves. initViews fills the price fields, derives tokenOth from the
 * stored session values and starts the coin-list request. That response fills both spinners and
 * installs listeners that fetch the USD balance of each chosen coin into crypto_avalable_balance
 * and token_avalable_balance. The purchase click checks the selections, the agreement box and that
 * each balance covers half the price, then asks the server for a system status. Only a "0" reply
 * leads to the purchase request; any other reply sends the user back to SplahActivity.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Coin_ListPojo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;

public class Package_Checkout extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Package_Checkout context;
    private String session_id, method = "ChangeUserpassword", email, password, package_amount, package_id, package_name, package_price_value, paid_token_data, payble_in_crypto_data, coin_name, coin_id, token_coin_name, token_coin_id;
    /**
     * update_system_status holds the last reply of the status request. IpAddress is filled once in
     * initViews and sent with the purchase.
     */
    private String token_available_value_data, crypto_available_value_data, update_system_status = "0", IpAddress;
    private PrefManager prefManager;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String api_msg_toke;
    /**
     * tokenOth is derived in initViews and passed both to the authenticated client and as a
     * request parameter. COUNTRY and LANGUAGE pick the en-US currency format used for the price
     * fields.
     */
    String tokenOth, COUNTRY = "US", LANGUAGE = "en";

    private Toolbar toolbar;
    private CustomTextView basic_purchage, available_value, superier_purchage, intermidiate_purchage, advanced_purchage, corporate_purchage, token_available_value, enterprise_purchage;
    private Spinner crypto_spinner, token_asset_spinner, country, day, month;
    private CustomTextviewRegular notes;
    private CustomeTextInputEditText package_price, paid_token, payble_in_crypto, total_amount_payble;
    /**
     * pacakge_avalue comes from the package_amount extra. The two balances stay null until a
     * balance reply parses, and onClick compares each one against half of pacakge_avalue.
     */
    Float pacakge_avalue, crypto_avalable_balance, token_avalable_balance;

    String[] crypto_type = new String[]{"Select", "BTC", "DASH", "ETH", "LTC", "NYE"};
    String[] token_type = new String[]{"Select", "FET", "OSN", "RKN", "SLN"};

    private Package_Checkout ctx = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_package_checkout);

        setDrawerAndToolbar("Package Checkout");

        context = Package_Checkout.this;
        cd = new ConnectionDetector(context);
        dialog = new Orbitappdialog(context);

        // Credentials are read whether or not the device is online, and initViews() runs either
        // way.

        prefManager = new PrefManager(getApplicationContext());
        // userId and api_msg feed tokenOth later in initViews. The stored email and password are
        // decrypted with Validation.app_kwey; whichever was not yet assigned when decryption
        // throws stays null for the client calls.
        HashMap<String, String> user_data = prefManager.getUserDetails();
        session_id = user_data.get("userId");
        api_msg_toke = user_data.get("api_msg");
        try {
            email = Uld.Decrypt(user_data.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user_data.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        initViews();
        setListener();



    }

    /**
     * The activity's own spinner listener is in effect only until the reply to get_CoinList
     * installs replacement listeners on both spinners.
     */
    private void setListener() {

        // -----------------------Click Listener-----------------------------

        basic_purchage.setOnClickListener(this);

        // ---------------------- Spinner Listener for crypto, token -------------------------

        crypto_spinner.setOnItemSelectedListener(this);
        token_asset_spinner.setOnItemSelectedListener(this);



    }


    private void initViews() {


        // ---------- Text View -------------

        basic_purchage = (CustomTextView) findViewById(R.id.basic_purchage);
        notes = (CustomTextviewRegular) findViewById(R.id.notes);

        available_value = (CustomTextView) findViewById(R.id.available_value);
        token_available_value = (CustomTextView) findViewById(R.id.token_available_value);

        crypto_spinner = (Spinner) findViewById(R.id.crypto_spinner);
        token_asset_spinner = (Spinner) findViewById(R.id.token_asset_spinner);

        // --------------- Edittext --------------

        package_price = findViewById(R.id.total);
        paid_token = findViewById(R.id.paid_token);
        payble_in_crypto = findViewById(R.id.payble_in_crypto);
        total_amount_payble = findViewById(R.id.total_amount_payble);

        // tokenOth must exist before any balance, status or purchase request, since each one
        // builds its client and parameters from it.
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            package_id = bundle.getString("package_id");
            package_name = bundle.getString("package_name");
            package_amount = bundle.getString("package_amount");
            // package_amount must be numeric text, since both Float.parseFloat and
            // Double.parseDouble read it.
            pacakge_avalue = Float.parseFloat(package_amount);

            double total_amount = Double.parseDouble(package_amount);
            // For an amount of 1234.5 the en-US currency format gives "$1,234.50". substring(1)
            // drops the leading currency sign, so "1,234.50" is shown followed by the title_usdt
            // string.
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));
            String package_amount_In = formatter.format(total_amount);

            package_price.setText(package_amount_In.substring(1) + " " + getResources().getString(R.string.title_usdt));

            NumberFormat formatter_num = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));
            // The token and crypto shares are each half the price, so 1234.5 shows "617.25" in
            // both fields, while total_amount_payble repeats the full price.
            String package_amount_In_num = formatter_num.format(total_amount / 2);

            paid_token.setText(package_amount_In_num.substring(1) + " " + getResources().getString(R.string.title_usdt));

            NumberFormat formatter_num_1 = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));
            String package_amount_In_num_1 = formatter_num_1.format(total_amount / 2);

            payble_in_crypto.setText(package_amount_In_num_1.substring(1) + " " + getResources().getString(R.string.title_usdt));
            total_amount_payble.setText(package_amount_In.substring(1) + " " + getResources().getString(R.string.title_usdt));
        }
        // The coin-list request is queued only after the price fields are filled. The IP lookup
        // then runs at once, without waiting for that reply.
        get_CoinList();
        IpAddress = getLocalIpAddress();

    }

    /**
     * Returns the first non-loopback IPv4 address found across all interfaces. Returns null when there
     * is none or when enumeration throws a SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Register", ex.toString());
        }
        return null;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.basic_purchage:

                // Every field is re-read on each click, so the checks see the labels exactly as
                // the last balance replies left them.
                package_price_value = package_price.getText().toString().trim();
                paid_token_data = paid_token.getText().toString().trim();
                payble_in_crypto_data = payble_in_crypto.getText().toString().trim();
                token_available_value_data = token_available_value.getText().toString().trim();
                crypto_available_value_data = available_value.getText().toString().trim();

                // The checks run in order and stop at the first failure: crypto balance label,
                // token balance label, crypto choice, token choice, then the agreement box. An
                // empty label means no parsed balance is shown for that side.
                if (crypto_available_value_data.isEmpty()) {
                    available_value.setError("Please Select Crypto ");
                    available_value.requestFocus();
                } else if (token_available_value_data.isEmpty()) {
                    token_available_value.setError("Please Select Token");
                    token_available_value.requestFocus();
                } else if (coin_name.equals("Select")) {

                    Toast.makeText(this, "Please Select Crypto Asset", Toast.LENGTH_LONG).show();

                } else if (token_coin_name.equals("Select")) {

                    Toast.makeText(this, "Please Select Token Asset", Toast.LENGTH_LONG).show();

                } else if (!getCheckBox_Agreement().isChecked()) {

                    Toast.makeText(this, "Please Check Agreement", Toast.LENGTH_LONG).show();

                } else {


                    if (cd.isConnectingToInternet()) {

                        // With a package amount of 100, each side needs at least 50. A crypto
                        // balance of 60 passes, but a token balance of 40 stops the request with
                        // the same insufficient-funds message used for the crypto side.
                        if (crypto_avalable_balance >= pacakge_avalue / 2) {
                            if (token_avalable_balance >= pacakge_avalue / 2) {
                                update_system();
                            } else {
                                Toast.makeText(this, "Insufficient funds.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "Insufficient funds.", Toast.LENGTH_LONG).show();
                        }


                    } else {

                        Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }


                break;


        }

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Until the coin list arrives, this shows the chosen entry's text as a toast for any position
     * but 0, which holds the placeholder.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (position == 0) {
            //Don't display toast if position idx = 0
        } else {
            switch (parent.getId()) {
                case R.id.crypto_spinner:
                    Toast.makeText(getApplicationContext(), crypto_spinner.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();
                    break;
                case R.id.token_asset_spinner:
                    Toast.makeText(getApplicationContext(), token_asset_spinner.getItemAtPosition(position).toString(), Toast.LENGTH_LONG).show();

                    break;

            }
        }


    }


    /**
     * Looks the checkbox up afresh on each call instead of keeping it in a field.
     */
    private CheckBox getCheckBox_Agreement() {
        return (CheckBox) findViewById(R.id.checkBox_agreement);
    }


    // ------------------------------- Get Coin List ------------------------------------------------


    private void get_CoinList() {


        // An outside tap cannot dismiss the loading dialog. Each path of the callback, including
        // the null-body path through onFailure, dismisses it.
        final ProgressDialog d = Orbitappdialog.showLoading(context);
        d.setCanceledOnTouchOutside(false);
        WebInterface service = ApiClient.getClient().create(WebInterface.class);
        Call<List<Coin_ListPojo>> call = service.coin_list();

        call.enqueue(new Callback<List<Coin_ListPojo>>() {
            @Override
            public void onResponse(Call<List<Coin_ListPojo>> call, retrofit2.Response<List<Coin_ListPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                List<Coin_ListPojo> coins = response.body();

                List<Coin_ListPojo> cryptoList = new ArrayList<>();

                List<Coin_ListPojo> tokenList = new ArrayList<>();

                // One placeholder object with coin_id "0" sits at index 0 of both lists, so
                // position 0 of either spinner means no choice has been made.
                Coin_ListPojo coin_listPojo = new Coin_ListPojo();
                coin_listPojo.setShort_name("Select");
                coin_listPojo.setCoin_id("0");
                cryptoList.add(coin_listPojo);
                tokenList.add(coin_listPojo);

                for (int i = 0; i < coins.size(); i++) {
                    // Entries whose type_currency is "C" go to the crypto spinner, and every other
                    // type goes to the token spinner. For example, three coins of which two have
                    // type "C" give the crypto spinner three rows counting the placeholder, and
                    // the token spinner two.
                    if(coins.get(i).getType_currency().equals("C")){

                        cryptoList.add(coins.get(i));
                    }else {

                        tokenList.add(coins.get(i));
                    }
                }

                ArrayAdapter<Coin_ListPojo> cryptoAdapter = new ArrayAdapter<>(Package_Checkout.this, R.layout.spinner_item, cryptoList);
                crypto_spinner.setAdapter(cryptoAdapter);

                // This listener replaces the one set in setListener. It records the chosen short
                // name and id, which onClick and purchage_pack read, and fetches that coin's
                // balance unless the placeholder is chosen.
                crypto_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                        coin_name = cryptoList.get(position).getShort_name();
                        coin_id = cryptoList.get(position).getCoin_id();

                        if (!coin_name.equals("Select")) {
                            if (cd.isConnectingToInternet()) {

                                call_amount(coin_name);
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


                ArrayAdapter<Coin_ListPojo> tokenAdapter = new ArrayAdapter<>(Package_Checkout.this, R.layout.spinner_item, tokenList);
                token_asset_spinner.setAdapter(tokenAdapter);

                // Same pattern for the token side: token_coin_name and token_coin_id are set, and
                // call_amount_tokan fetches the token balance.
                token_asset_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                        token_coin_name = tokenList.get(position).getShort_name();
                        token_coin_id = tokenList.get(position).getCoin_id();


                        if (!token_coin_name.equals("Select")) {
                            if (cd.isConnectingToInternet()) {

                                call_amount_tokan(token_coin_name);
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


                d.dismiss();
            }

            @Override
            public void onFailure(Call<List<Coin_ListPojo>> call, Throwable t) {

                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }


    // ------------------------------- Get Value ------------------------------------------------

    private void call_amount(String coin_name) {


        final ProgressDialog d = Orbitappdialog.showLoading(context);
        d.setCanceledOnTouchOutside(false);
        // The client is built for each request from the decrypted credentials and tokenOth. The
        // coin short name and App_tkn.GetUSDValue_Token are sent as the query.
        WebInterface service = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<String> call = service.getamount(tokenOth, coin_name, App_tkn.GetUSDValue_Token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {


                try {
                    // The label is set before parsing. An unparseable body or a missing one
                    // empties it again below, so no balance is shown that was not stored.
                    available_value.setText(response.body().toString() + " " + getResources().getString(R.string.title_usdt));

                    // Thousands separators are removed before parsing, so a reply of "1,234.50"
                    // stores 1234.5 in crypto_avalable_balance.
                    String str_total = response.body().toString().replace(",", "");
                    crypto_avalable_balance = Float.parseFloat(str_total);


                } catch (Exception e) {
                    e.printStackTrace();
                    available_value.setText("");
                }


                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure leaves both the label and the stored balance as the previous
                // reply left them.
                d.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());

            }
        });
    }

    /**
     * Mirrors call_amount for the token spinner, writing token_available_value and
     * token_avalable_balance instead.
     */
    private void call_amount_tokan(String token_coin_name) {


        final ProgressDialog d = Orbitappdialog.showLoading(context);
        d.setCanceledOnTouchOutside(false);
        WebInterface service = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<String> call = service.getamount(tokenOth, token_coin_name, App_tkn.GetUSDValue_Token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {


                try {


                    token_available_value.setText(response.body().toString() + " " + getResources().getString(R.string.title_usdt));

                    String str_total = response.body().toString().replace(",", "");
                    token_avalable_balance = Float.parseFloat(str_total);
                } catch (Exception e) {
                    e.printStackTrace();
                    token_available_value.setText("");
                }


                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());

            }
        });

    }

    // -----------------------------------Update system------------------------------------

    private void update_system() {

        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        WebInterface service = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The status request is made only after all local checks pass, and its body decides
        // whether the purchase goes ahead.
        Call<String> call = service.update_system("Android", tokenOth, App_tkn.system_update_Token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // A null body is routed to onFailure, which logs it and only closes the loading
                // dialog.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                update_system_status = response.body().toString();

                // A reply of exactly "0" goes on to the purchase. Any other text, such as "1",
                // ends the checkout.
                if (update_system_status.equals("0")) {


                    purchage_pack();


                } else {

                    if (cd.isConnectingToInternet()) {

                        // A returning user's session is cleared, while a first-time login only has
                        // its flag reset, before the app restarts at SplahActivity.
                        if (!prefManager.isFirstTimeLogin()) {

                            prefManager.clearSession();
                        } else {
                            prefManager.setIsFirstTimeLogin(false);
                        }
                        Intent intent = new Intent(Package_Checkout.this, SplahActivity.class);
                        // CLEAR_TASK together with NEW_TASK starts SplahActivity in a fresh task,
                        // so Back cannot return to this checkout. finish() also removes this
                        // instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();


                    } else {

                        // When offline, the session is left untouched and the user stays on this
                        // screen.
                        Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                    }

                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }


    // -----------------------------------Purchage Package------------------------------------


    private void purchage_pack() {

        final ProgressDialog d = Orbitappdialog.showLoading(context);
        d.setCanceledOnTouchOutside(false);
        WebInterface service = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The chosen crypto and token short names, the package id, tokenOth and the IP found in
        // initViews (which may be null) are sent together. The server's text reply is shown in the
        // common dialog.
        Call<String> call = service.purchage_pack(coin_name, token_coin_name, package_id, tokenOth, IpAddress, App_tkn.PackageCheckOut_Token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }


                try {

                    dialog.displayCommonDialog(response.body().toString());
                } catch (Exception e) {

                    e.printStackTrace();
                }


                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                // A failed purchase shows its message in the same dialog. A null body arrives here
                // as, for example, "HTTP 500" for that status code.
                dialog.displayCommonDialog(t.getMessage());

            }
        });
    }


}
