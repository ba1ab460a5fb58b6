/*
 * Runs the crypto deposit screen. The user picks a coin from a server list, enters either a
 * quantity or a USD value, and gets back a deposit address shown as text and as a QR code.
 * onCreateView loads the stored user id, message key and decrypted credentials, then builds
 * tokenOth before any network call, because every later request carries it. The currency choice
 * (currecy_name) and the raw price (market_price_val) are set by the spinner and read by the two
 * text watchers and by submit. Submit first calls update_system, and only a "0" reply goes on to
 * call_get_user_address; any other reply ends the session and returns to the splash screen.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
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
import com.jalvizo.pojo.Coin_ListPojo;
import com.jalvizo.pojo.CurrencyDataPojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Deposit;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements OnClickListener itself, so onClick tells cancel and submit apart by view id.
 */
public class Crypto_Wallet_Deposit extends Fragment implements View.OnClickListener {
    public static final String TITLE = "CRYPTO WALLET - DEPOSIT";
    /**
     * Holds the host activity cast to Deposit in onCreateView, so hosting this fragment in any
     * other activity throws ClassCastException there.
     */
    private Deposit ctx;
    String EditTextValue;
    private CustomeTextInputEditText market_price,quantity,value_usd;
    private CustomTextView cancel, submit, header_charge, name, payment_detail,wallet_address,amount_pop;
    private PrefManager prefManager;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    /**
     * session_id and api_msg_toke come from PrefManager and feed tokenOth; email and password stay
     * null if decryption throws, and are still passed to ApiClient_new.
     */
    private String session_id, api_msg_toke, tokenOth, email, password;
    private String app_type = "android", wallet_type_data = "";
    private Spinner currecy;
    /**
     * Stays null until the spinner reports a selection, which is why submit checks for null as
     * well as for "Select".
     */
    private String currecy_name;
    private String currecy_id = "00";
    private String method = "Cash_transfer";
    private ArrayList<CurrencyDataPojo> currencyList;
    /**
     * Keeps the coin's price as the server's raw string, empty until a real coin is chosen; both
     * watchers parse it, while the market_price field shows a formatted copy.
     */
    private String market_price_val = "";
    String COUNTRY = "US",LANGUAGE = "en";
    /**
     * Overwritten with the body of each update_system reply; "0" is the only value that lets the
     * deposit go on.
     */
    private String update_system_status = "0";
    ImageView imageView,coppy;
    Bitmap bitmap;
    Thread thread;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.crypto_wallet_deposit_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        // Casts the host activity to Deposit, and this reference is later used to launch screens,
        // show loading dialogs and reach the clipboard.
        ctx = (Deposit) getActivity();
        // The user id, message key and decrypted credentials are loaded whether or not a
        // connection exists, so the later token and API calls receive the stored values.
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
        // Only shows a notice when offline; the views are still built and the coin list request is
        // still queued.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        submit = rootView.findViewById(R.id.submit);
        cancel = rootView.findViewById(R.id.cancel);
        header_charge = rootView.findViewById(R.id.header_charge);
        market_price = rootView.findViewById(R.id.market_price);
        quantity = rootView.findViewById(R.id.quantity);
        value_usd = rootView.findViewById(R.id.value_usd);
        currecy = rootView.findViewById(R.id.currency);
        // Each field's watcher detaches the other field's watcher while it writes, so typing in
        // one field never triggers a write back into the field being typed in.
        quantity.addTextChangedListener(textWatcher1);
        value_usd.addTextChangedListener(textWatcher2);
        try {
            // tokenOth stays null if encryption throws, and the null is then sent as the token on
            // every request.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The coin list loads asynchronously, so submit can be pressed before the spinner has
        // items; in that case currecy_name is still null and only the "Please Select Currency"
        // toast appears.
        get_CoinList();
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
                // Cancel replaces this screen with MainActivity and finishes the host activity.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
            case R.id.submit:
                String market_price_value = market_price.getText().toString().trim();
                String quantity_value = quantity.getText().toString().trim();
                String usdt_value = value_usd.getText().toString().trim();

                // Checks run in a fixed order: currency, then market price, then quantity, and the
                // first failure stops the rest. The USD value is read but not validated.
                if (currecy_name == null || currecy_name.equals("Select"))
                {
                    Toast.makeText(getActivity(), "Please Select Currency", Toast.LENGTH_LONG).show();
                } else if (market_price_value.isEmpty()) {
                    market_price.setError("Please enter Market Price");
                    market_price.requestFocus();
                } else if (quantity_value.isEmpty()) {
                    quantity.setError("Please enter Quantity ");
                    quantity.requestFocus();
                } else {
                    // Submit does not send the deposit directly; it starts the update_system
                    // check, whose "0" reply leads to the address popup.
                    if (cd.isConnectingToInternet()) {
                        update_system();
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a string into a QRcodeWidth by QRcodeWidth QR bitmap. It returns null when the encoder
     * throws IllegalArgumentException, and passes any WriterException up to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    QRcodeWidth, QRcodeWidth, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Dark modules become the black_text colour and light ones white_text;
                // getResources needs the fragment to be attached when this runs.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black_text) : getResources().getColor(R.color.white_text);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride is QRcodeWidth, so each source row of the pixel array is read at
        // the width the matrix was requested at.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Asks the server for the system update status, sending tokenOth and the system update token
     * with credentials attached by ApiClient_new. The loading dialog cannot be dismissed by an
     * outside touch and stays up until the reply or a failure.
     */
    private void update_system() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system("Android", tokenOth, App_tkn.system_update_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.body() == null) {
                    // Sending a null body through onFailure dismisses the dialog, and the return
                    // skips the second dismiss at the end of onResponse.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                update_system_status = response.body().toString();
                if (update_system_status.equals("0")) {
                    // Uses the currency that was selected when the reply arrives, not necessarily
                    // the one selected when submit was pressed.
                    call_get_user_address(currecy_name);
                } else {
                    if (cd.isConnectingToInternet()) {
                        // When the first-time-login flag is not set, the stored session is
                        // cleared. When it is set, the session is kept and only the flag is reset
                        // to false.
                        if (!prefManager.isFirstTimeLogin()) {
                            prefManager.clearSession();
                        } else {
                            prefManager.setIsFirstTimeLogin(false);
                        }
                        // Restart from the splash screen
                        Intent intent = new Intent(ctx, SplahActivity.class);
                        // CLEAR_TASK combined with NEW_TASK leaves the splash activity as the only
                        // one in the new task, so back cannot return to this screen.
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
     * Fetches the deposit address for the given currency short name and shows it in a full-screen
     * popup with a QR image, a copy button, a warning text and the quantity that was entered. The
     * loading dialog is dismissed whether building the popup succeeds or throws.
     */
    private void call_get_user_address(String currecy_name_qr) {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_user_address(currecy_name_qr, tokenOth, App_tkn.GetUserAddress_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                try {
                    System.out.println("Result : " + response.body());
                    LayoutInflater inflater = LayoutInflater.from(ctx);

                    // Inflate the custom layout/view
                    View customView = inflater.inflate(R.layout.deposit_qr_popup, null);

                    // Stored in a static field on Deposit so the close button can dismiss it; a
                    // later reply replaces the reference with a new popup.
                    Deposit.popupWindow = new PopupWindow(
                            customView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

                    ImageView close_btn = customView.findViewById(R.id.close_btn);
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Deposit.popupWindow.dismiss();
                        }
                    });
                    Deposit.popupWindow.showAsDropDown(customView, 0, 0);
                    wallet_address=customView.findViewById(R.id.wallet_address);
                    wallet_address.setText(response.body().toString());
                    // The QR code encodes the text read back from the address view, which is the
                    // response body as set on the line above.
                    EditTextValue=wallet_address.getText().toString();
                    imageView=customView.findViewById(R.id.imageView);
                    try {
                        // A null result from the encoder leaves the image view with no bitmap.
                        bitmap = TextToImageEncode(EditTextValue);

                        imageView.setImageBitmap(bitmap);

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }

                    coppy=customView.findViewById(R.id.coppy);
                    coppy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies whatever the address view currently shows, which is the
                            // server's body text.
                            clipboard.setText(wallet_address.getText().toString());
                            Toast.makeText(ctx,"Your Wallet Address Copied.",Toast.LENGTH_LONG).show();
                        }
                    });

                    name=customView.findViewById(R.id.name);
                    payment_detail=customView.findViewById(R.id.payment_detail);
                    amount_pop=customView.findViewById(R.id.amount);

                    name.setText("YOUR "+currecy_name_qr+" WALLET ADDRESS");
                    payment_detail.setText("Important: Send only "+currecy_name_qr+"  to this deposit address. Sending any other coin or token to this address may result in the loss of your deposit.");
                    // Takes the quantity field as it reads when the reply arrives, not when submit
                    // was pressed.
                    amount_pop.setText(quantity.getText().toString());

                } catch (Exception e) {
                    // Any exception while building the popup is only printed; the dialog dismiss
                    // below still runs.
                    e.printStackTrace();
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                // Unlike the coin list and update calls, a failure here is also shown to the user
                // in a dialog.
                dialog.displayCommonDialog(t.getMessage());
            }
        });
    }

    /**
     * Loads all coins through the client without credentials and binds the crypto subset to the
     * spinner, whose listener then fills the price, the header text and market_price_val.
     */
    private void get_CoinList() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        Call<List<Coin_ListPojo>> call = ApiClient.getClient().create(WebInterface.class).coin_list();
        call.enqueue(new Callback<List<Coin_ListPojo>>() {
            @Override
            public void onResponse(Call<List<Coin_ListPojo>> call, retrofit2.Response<List<Coin_ListPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                List<Coin_ListPojo> coin_listPojos = response.body();
                List<Coin_ListPojo> coin_listPojos_Crypto = new ArrayList<>();
                List<Coin_ListPojo> coin_listPojos_Other = new ArrayList<>();
                // A single placeholder object, short name "Select" and id "0", sits at index 0 of
                // both lists, so spinner position 0 always means no currency chosen.
                Coin_ListPojo listPojo=new Coin_ListPojo();
                listPojo.setShort_name("Select");
                listPojo.setCoin_id("0");
                coin_listPojos_Crypto.add(listPojo);
                coin_listPojos_Other.add(listPojo);
                for (int i = 0; i < coin_listPojos.size(); i++) {
                    // A coin joins the crypto list only when its type is "C" and its isshow value
                    // is exactly "false"; every other coin goes to the other list, and only the
                    // crypto list is bound to the spinner.
                    if (coin_listPojos.get(i).getType_currency().equals("C") && coin_listPojos.get(i).getIsshow().equals("false")) {
                        coin_listPojos_Crypto.add(coin_listPojos.get(i));
                    } else {
                        coin_listPojos_Other.add(coin_listPojos.get(i));
                    }
                }

                ArrayAdapter adapter = new ArrayAdapter(ctx, R.layout.spinner_item, coin_listPojos_Crypto);
                currecy.setAdapter(adapter);
                currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner position indexes coin_listPojos_Crypto directly, because
                        // that same list backs the adapter.
                        currecy_name = coin_listPojos_Crypto.get(position).getShort_name();
                        currecy_id = coin_listPojos_Crypto.get(position).getCoin_id();
                        if(!currecy_name.equals("Select")) {
                            if (cd.isConnectingToInternet()) {
                                double price = Double.parseDouble(coin_listPojos_Crypto.get(position).getCurrent_price());
                                NumberFormat format = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));
                                String amount_fnd = format.format(price);
                                // The price is formatted as US currency and the first character is
                                // dropped. For example, 1234.5 becomes "$1,234.50", which is shown
                                // as "1,234.50". The grouping comma appears only in the displayed
                                // text, not in market_price_val.
                                market_price.setText(amount_fnd.substring(1));
                                header_charge.setText(coin_listPojos_Crypto.get(position).getMegDisplay());
                                // Nothing is updated while offline, so the price fields keep the
                                // values from any earlier selection.
                                market_price_val = coin_listPojos_Crypto.get(position).getCurrent_price();
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();

                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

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

    /**
     * Posts a deposit with the quantity, USD value, market price, selected currency and tokenOth,
     * then shows the server's body text as a toast. The call passes usdt_value before
     * market_price_value, which differs from this method's parameter order.
     */
    private void call_transaction_wallet(String quantity_value, String market_price_value, String usdt_value) {
        final ProgressDialog d = Orbitappdialog.showLoading(getActivity());
        d.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient.getClient().create(WebInterface.class).call_deposit_crypto_wallet(quantity_value, usdt_value, market_price_value, currecy_name, tokenOth, App_tkn.TokenDeposit_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                Toast.makeText(ctx, response.body().toString(), Toast.LENGTH_LONG).show();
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
    /**
     * Used both as the QR matrix size requested from the encoder and as the row stride in
     * setPixels.
     */
    public static final int QRcodeWidth = 400 ;
    /**
     * Keeps the USD field in step with the quantity. It detaches textWatcher2 before the change
     * and reattaches it after, so its own write to value_usd does not start textWatcher2.
     */
    TextWatcher textWatcher1 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            value_usd.removeTextChangedListener(textWatcher2);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Quantity times the raw market price, rounded to two decimals; for example 1.5 at 200
            // gives "300.00". A lone "." is copied through unparsed because Float.parseFloat
            // rejects it. Before a coin selection sets market_price_val, or for other text that
            // does not parse, the USD value is emptied.
            if(quantity.getText().toString().length()>=1) {
                if(quantity.getText().toString().equals(".")){
                    value_usd.setText(s.toString());
                }else{
                    try {
                        float qua=Float.parseFloat(s.toString());
                        float mrk_prc=Float.parseFloat(market_price_val.toString());
                        // Computed in float, so large quantities or prices can lose precision
                        // before rounding to two decimals.
                        float value=qua*mrk_prc;
                        value_usd.setText(String.format(Locale.US,"%.2f",value));
                    } catch (NumberFormatException e) {
                        value_usd.setText("");
                    }
                }
            }else{
                value_usd.setText("");

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reattached only after the quantity text has changed, which pairs each detach in
            // beforeTextChanged with one attach.
            value_usd.addTextChangedListener(textWatcher2);
        }

    };

    /**
     * Keeps the quantity in step with the USD field, detaching textWatcher1 for the length of each
     * edit in the same way textWatcher1 detaches this watcher.
     */
    TextWatcher textWatcher2 = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            quantity.removeTextChangedListener(textWatcher1);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // The inverse of textWatcher1: USD value divided by the market price, rounded to two
            // decimals; for example 300 at 200 gives quantity "1.50". A lone "." is copied through
            // as it is, and text that does not parse empties the quantity.
            if(value_usd.getText().toString().length()>=1) {
                if(value_usd.getText().toString().equals(".")){
                    quantity.setText(s.toString());
                }else{
                    try {
                        float usdt_value=Float.parseFloat(s.toString());
                        float mrk_prc=Float.parseFloat(market_price_val.toString());
                        // An empty market_price_val throws NumberFormatException here, so the
                        // quantity is emptied until a coin has been chosen.
                        float value=usdt_value / mrk_prc;

                        quantity.setText(String.format(Locale.US,"%.2f",value));
                    } catch (NumberFormatException e) {
                        quantity.setText("");
                    }
                }
            }else{
                quantity.setText("");

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reattaches textWatcher1 so that later typing in the quantity field updates the USD
            // value again.
            quantity.addTextChangedListener(textWatcher1);
        }

    };

}
