/*
 * Lets the user pick a token currency, enter an amount, and then shows a deposit address for that
 * currency as text and as a QR code in a full-screen popup. onCreateView loads the stored session
 * values, derives the request token and asks for the coin list. The coin list fills the currency
 * spinner, and each selection copies that coin's current price and message into the form. Two text
 * watchers keep quantity and USDT value linked through the market price. Submit validates the form
 * and runs a system-status call; only a "0" status leads on to the address lookup and popup, while
 * any other status sends the user back to the splash screen.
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
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Deposit;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by a Deposit activity, because onCreateView casts the activity to that type and
 * the callbacks use it for toasts, dialogs and navigation.
 */
public class Token_Wallet_Deposit extends Fragment implements View.OnClickListener{
    public static final String TITLE = "TOKEN WALLET - DEPOSIT";
    private ConnectionDetector cd=null;
    private Orbitappdialog dialog=null;
    private PrefManager prefManager;
    String EditTextValue;
    private String app_type="android";
    private CustomTextView submit,cancel,wallet_address,header_charge,name,payment_detail,amount_pop;
    private Spinner currecy;
    private CustomeTextInputEditText market_price,quantity,value_usd;
    Thread thread;
    private String wallet_type_data="";
    ImageView imageView;
    Bitmap bitmap;
    ImageView coppy;
    private String session_id,api_msg_toke;
    /**
     * currecy_name stays null until the spinner reports its first selection, and submit treats
     * null the same as the "Select" placeholder; currecy_id starts as "00" and is replaced on
     * every selection.
     */
    private String tokenOth,currecy_name,currecy_id="00";
    private String method="Cash_transfer";
    private Deposit ctx;
    private String email, password,update_system_status;
    /**
     * Used as both QR dimensions and as the row stride in TextToImageEncode, so the encoded matrix
     * is expected to be this many pixels wide.
     */
    public static final int QRcodeWidth = 400 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.token_wallet_deposit_fragment, container, false);


        cd = new ConnectionDetector(getActivity());
        dialog=new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        // A host activity of any other type fails here with a ClassCastException.
        ctx=(Deposit) getActivity();

        // Credentials are decrypted at creation whether or not the device is online, so email and
        // password are set for the later API clients.
        prefManager = new PrefManager(getActivity());
        HashMap<String, String> userDetail = prefManager.getUserDetails();
        session_id = userDetail.get("userId");
        api_msg_toke = userDetail.get("api_msg");
        // If decryption throws, the exception is only printed and email and password stay null;
        // they are passed unchanged to ApiClient_new in the later calls.
        try {
            email = Uld.Decrypt(userDetail.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(userDetail.get("password"), Validation.app_kwey);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Being offline only shows a dialog; the views are still set up and the coin list request
        // is still sent.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        submit=(CustomTextView)rootView.findViewById(R.id.submit);
        cancel=(CustomTextView)rootView.findViewById(R.id.cancel);
        header_charge=(CustomTextView)rootView.findViewById(R.id.header_charge);
        market_price=(CustomeTextInputEditText)rootView.findViewById(R.id.market_price);
        quantity=(CustomeTextInputEditText)rootView.findViewById(R.id.quantity);
        value_usd=(CustomeTextInputEditText)rootView.findViewById(R.id.value_usd);
        currecy=(Spinner)rootView.findViewById(R.id.currency);

        // Each watcher drops the other one while its own edit runs and re-adds it in
        // afterTextChanged, so one change does not bounce back and forth between the fields.
        quantity.addTextChangedListener(textWatcher1);
        value_usd.addTextChangedListener(textWatcher2);

        // The request token is derived from the session id and the api_msg value loaded above,
        // which are read whether or not the device is online.
        try {
            tokenOth = Use_h
                    .Encrypt(session_id, api_msg_toke);
        }catch (Exception e){
            e.printStackTrace();
        }


        // The spinner is filled asynchronously, so submit can be pressed before any currency
        // exists; currecy_name is then null and submit asks for a currency.
        get_CoinList();
        setListener();


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);

        if (visible)
        {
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

            // Opens MainActivity and finishes the hosting Deposit activity with a fade transition.
            case R.id.cancel: {
                Intent intent = new Intent(ctx,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                ctx.finish();
                break;


            }
            // The checks run in a fixed order (currency, market price, quantity, USDT value), and
            // only the first failing one is reported. update_system runs only when all four pass
            // and the device is online.
            case R.id.submit: {
                    String market_price_value=market_price.getText().toString().trim();
                    String quantity_value=quantity.getText().toString().trim();
                    String usdt_value=value_usd.getText().toString().trim();

                    if (currecy_name == null || currecy_name.equals("Select")){
                        Toast.makeText(getActivity(),"Please Select Currency",Toast.LENGTH_LONG).show();
                    }else if(market_price_value.isEmpty()){
                        market_price.setError("Please enter Market Price");
                        market_price.requestFocus();
                    }else if(quantity_value.isEmpty()){
                        quantity.setError("Please enter Quantity ");
                        quantity.requestFocus();
                    } else if(usdt_value.isEmpty()){
                        value_usd.setError("Please enter Value USDT ");
                        value_usd.requestFocus();
                    }else {
                        if (cd.isConnectingToInternet()){
                            update_system();
                        }else {
                            Toast.makeText(ctx,"No internet connection available",Toast.LENGTH_LONG).show();
                        }

                    }

                break;
            }

        }
    }

    // Keeps quantity and USDT value in sync; the other watcher is detached while updating to avoid loops
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Without this, the value_usd.setText below would fire textWatcher2, which would
            // rewrite quantity while it is being edited.
            value_usd.removeTextChangedListener(textWatcher2);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (quantity.getText().toString().length() >= 1) {
                // A lone "." cannot be parsed as a float, so it is copied as-is into the other
                // field instead of being multiplied.
                if (quantity.getText().toString().equals(".")){
                    value_usd.setText(s.toString());
                }else {
                    // With a market price of 4 and a quantity of 2.5, the value field becomes
                    // "10.00". With no market price, or text that does not parse, it is emptied.
                    try {
                        float total=Float.parseFloat(s.toString())*Float.parseFloat(market_price.getText().toString());
                        value_usd.setText(String.format(Locale.US,"%.2f",total));
                    } catch (NumberFormatException e) {
                        value_usd.setText("");
                    }
                }
            } else {
                // Clearing quantity clears the value field as well.
                value_usd.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            value_usd.addTextChangedListener(textWatcher2);
        }
    };

    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            quantity.removeTextChangedListener(textWatcher1);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors textWatcher1 in the other direction. For example, a value of "10" with a
            // market price of "4" gives 10 / 4 = 2.5, and quantity becomes "2.50". Text that does
            // not parse empties quantity.
            if (value_usd.getText().toString().length() >= 1) {
                if (value_usd.getText().toString().equals(".")){
                    quantity.setText(s.toString());
                }else {
                    try {
                        float total=Float.parseFloat(s.toString())/Float.parseFloat(market_price.getText().toString());
                        quantity.setText(String.format(Locale.US,"%.2f",total));
                    } catch (NumberFormatException e) {
                        quantity.setText("");
                    }
                }
            } else {
                quantity.setText("");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            quantity.addTextChangedListener(textWatcher1);
        }
    };


    /**
     * Encodes the text as a QRcodeWidth-square QR matrix and paints it into a bitmap. It returns
     * null when the encoder rejects the input with IllegalArgumentException, while a
     * WriterException is passed on to the caller.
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

        // One int colour per module, stored row by row, so module (x, y) sits at y * width + x.
        // With a width of 400, module (3, 2) is at index 803.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set modules take the black_text colour and unset modules take white_text, both
                // read from the fragment's resources, so the fragment must still be attached.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black_text):getResources().getColor(R.color.white_text);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        // The stride is QRcodeWidth, so the bit matrix width must equal QRcodeWidth.
        // Otherwise the rows no longer line up in the bitmap.
        bitmap.setPixels(pixels, 0, QRcodeWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Checks the server-side system status before the deposit address is requested; the response
     * body is compared as a plain string.
     */
    private void update_system() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).update_system("Android"
                , tokenOth, App_tkn.system_update_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A response with no body is routed to onFailure, which only logs it and dismisses
                // the loading dialog, so the user sees no message.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                update_system_status =  response.body().toString();

                // "0" means continue. The address call opens its own loading dialog, and this one
                // is dismissed only after that call has been queued.
                if(update_system_status.equals("0")){
                    call_get_user_address(currecy_name);
                }else {
                    if (cd.isConnectingToInternet()) {
                        // On a first-time login only the flag is reset; otherwise the stored
                        // session is cleared. Either way the app restarts at SplahActivity in a
                        // fresh task.
                        if(!prefManager.isFirstTimeLogin()) {
                            prefManager.clearSession();
                        }else{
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
     * Asks for the user's deposit address for the given currency and builds the popup from it. The
     * parameter shadows the field, so the popup text uses the name passed in at call time.
     */
    private void call_get_user_address(final String currecy_name) {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class).get_user_address(currecy_name
                , tokenOth, App_tkn.GetUserAddress_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                try {
                    System.out.println("Result : " + response.body());

                    LayoutInflater layoutInflater = LayoutInflater.from(ctx);

                    View popupView = layoutInflater.inflate(R.layout.deposit_qr_popup, null);
                    // The popup is stored on Deposit's static field, and the close button
                    // dismisses it through that same field.
                    Deposit.popupWindow = new PopupWindow(
                            popupView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    ImageView close_btn = popupView.findViewById(R.id.close_btn);
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Deposit.popupWindow.dismiss();
                        }
                    });
                    Deposit.popupWindow.showAsDropDown(popupView, 0, 0);

                    wallet_address = (CustomTextView) popupView.findViewById(R.id.wallet_address);
                    wallet_address.setText(response.body().toString());
                    // The QR code is made from the text that was actually set on the view, which
                    // is the whole response body.
                    EditTextValue = wallet_address.getText().toString();
                    imageView = (ImageView) popupView.findViewById(R.id.imageView);
                    try {
                        // A null bitmap, returned when the encoder rejects the text, leaves the
                        // image view empty instead of raising an error.
                        bitmap = TextToImageEncode(EditTextValue);
                        imageView.setImageBitmap(bitmap);


                    } catch (WriterException e) {
                        e.printStackTrace();
                    }

                    coppy = (ImageView) popupView.findViewById(R.id.coppy);
                    coppy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The copy button reads the address back from the view rather than
                            // from the response, so it copies whatever the popup currently shows.
                            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(wallet_address.getText().toString());
                            Toast.makeText(ctx, "Your Wallet Address Copied.", Toast.LENGTH_LONG).show();
                        }
                    });

                    name = (CustomTextView) popupView.findViewById(R.id.name);
                    payment_detail = (CustomTextView) popupView.findViewById(R.id.payment_detail);
                    amount_pop = (CustomTextView) popupView.findViewById(R.id.amount);

                    name.setText("YOUR " + currecy_name + " WALLET ADDRESS");
                    payment_detail.setText("Important: Send only "+currecy_name+"  to this deposit address." +
                            " Sending any other coin or token to this address may result in the loss of your deposit.");
                    // The amount shown is the raw quantity text as the user typed it or as the
                    // watcher formatted it, not the USDT value.
                    amount_pop.setText(quantity.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike the other two calls, a failure here is also shown to the user in a dialog
                // with the throwable's message.
                progressDialog.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
            }

        });
    }


    /**
     * Requests the coin list through ApiClient without the stored credentials or token. Its result
     * decides which currencies the spinner offers.
     */
    private void  get_CoinList() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        ApiClient.getClient().create(WebInterface.class).coin_list().enqueue(new Callback<List<Coin_ListPojo>>() {
            @Override
            public void onResponse(Call<List<Coin_ListPojo>> call, Response<List<Coin_ListPojo>> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                List<Coin_ListPojo> list_coin = response.body();

                // Token coins for the currency spinner; everything else goes to list_new
                final List<Coin_ListPojo> list = new ArrayList<>();
                final List<Coin_ListPojo> list_new = new ArrayList<>();
                // One placeholder object heads both lists, so spinner position 0 is always
                // "Select" with coin id "0".
                final Coin_ListPojo coin_ListPojo = new Coin_ListPojo();
                coin_ListPojo.setShort_name("Select");
                coin_ListPojo.setCoin_id("0");
                list.add(coin_ListPojo);

                list_new.add(coin_ListPojo);

                for (int i = 0; i < list_coin.size(); i++) {
                    // A coin goes to the spinner only when its type is "T" and its isshow value is
                    // "false"; every other coin is added to list_new.
                    if (list_coin.get(i).getType_currency().equals("T") && list_coin.get(i).getIsshow().equals("false")) {
                        list.add(list_coin.get(i));
                    }else {
                        list_new.add(list_coin.get(i));
                    }
                }

                // ArrayAdapter shows each item through its toString(), so the spinner text depends
                // on how Coin_ListPojo renders itself.
                ArrayAdapter<Coin_ListPojo> dataAdapter = new ArrayAdapter<Coin_ListPojo>(ctx,
                        R.layout.spinner_item, list);
                currecy.setAdapter(dataAdapter);

                currecy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        // Spinner positions match indexes in list because the adapter was built
                        // from that same list.
                        currecy_name=list.get(position).getShort_name();

                        currecy_id=list.get(position).getCoin_id();

                        // Choosing "Select" still updates currecy_name and currecy_id but leaves
                        // the price and header text from the earlier choice in place.
                        if(!currecy_name.equals("Select")){

                            // When offline, the name and id are still updated but the price is not
                            // filled, so submit then stops at the market-price check unless a
                            // value was already there.
                            if (cd.isConnectingToInternet()) {
                                market_price.setText(list.get(position).getCurrent_price());
                                header_charge.setText(list.get(position).getMegDisplay());
                            }else {
                                Toast.makeText(ctx,"No internet connection available",Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Coin_ListPojo>> call, Throwable t) {
                // On failure the spinner gets no adapter, so currecy_name stays null and submit
                // keeps asking for a currency.
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }

        });
    }

}
