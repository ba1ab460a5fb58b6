/*
 * Runs the change-transaction-password screen inside Security_Settings. onCreateView reads the
 * stored user details, builds tokenOth and records the local IPv4 address. Submit checks the three
 * fields and sends the change straight to the server through call_change_password, with no
 * update_system step. The server's reply is shown in a dialog, and the user stays on the screen
 * whatever the result, since no session reset follows.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.Security_Settings;
import com.jalvizo.scode.Use_h;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getActivity() is cast to Security_Settings, so another host activity throws ClassCastException
 * when the view is created.
 */
public class Change_Transaction_Pin extends Fragment implements View.OnClickListener{
    public static final String TITLE = "CHANGE TRANSACTION PASSWORD";
    private Security_Settings ctx;
    private CustomTextView submit,cancel;
    private CustomeTextInputEditText current_password,new_password,re_type_password;
    private String method="ChangeTransactionPin";
    /**
     * Null when no non-loopback IPv4 address exists, and then sent as null.
     */
    private String IpAddress;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String session_id;
    private String api_msg_toke,tokenOth,email,password;
    private PrefManager prefManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates change_pin; attachToRoot is false because the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.change_pin, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager=new PrefManager(getActivity());
        ctx = (Security_Settings) getActivity();

        // Stored values are read whether or not the device is online, so session_id, email and
        // password are set for later requests.
        prefManager=new PrefManager(getActivity());
        // Reads the "userId", "api_msg", "email" and "password" entries.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // A throw leaves email, password or both null, and those values reach
            // ApiClient_new.getClient unchanged.
            email = Uld.Decrypt(user.get("email"),Validation.app_kwey);
            password=Uld.Decrypt(user.get("password"),Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The view is still built when offline; only a dialog is shown.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }


        submit = (CustomTextView) view.findViewById(R.id.submit);
        cancel = (CustomTextView) view.findViewById(R.id.cancel);

        current_password = (CustomeTextInputEditText) view.findViewById(R.id.current_password);
        new_password = (CustomeTextInputEditText) view.findViewById(R.id.new_password);
        re_type_password = (CustomeTextInputEditText) view.findViewById(R.id.re_type_password);
        // A failure leaves tokenOth null, and that null is passed to getClient on every submit.
        try {
            tokenOth = Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Captured once at view creation and reused for every submit.
        IpAddress=getLocalIpAddress();
        setListener();





        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }


    /**
     * Returns the first non-loopback IPv4 address, or null when there is none or when listing the
     * interfaces throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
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


    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit:
                // Kept as locals, since they go straight to call_change_password and no callback
                // needs them later.
                String current_password_data = current_password.getText().toString().trim();
                String new_password_data = new_password.getText().toString().trim();
                String re_type_password_data = re_type_password.getText().toString().trim();
                // Whitespace-only input trims to "" and fails here; only the first empty field is
                // flagged.
                if (current_password_data.isEmpty()) {
                    current_password.setError("Please enter Current Transaction Password");
                    current_password.requestFocus();
                } else if (new_password_data.isEmpty()) {
                    new_password.setError("Please enter New Transaction Password");
                    new_password.requestFocus();
                } else if (re_type_password_data.isEmpty()) {
                    re_type_password.setError("Please enter Re-Type Password");
                    re_type_password.requestFocus();
                } else {

                    // Exact, case-sensitive comparison of the trimmed values.
                    if(!new_password_data.equals(re_type_password_data)){
                        Toast.makeText(getActivity(),"Password not match with Retype New Transaction Password*",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Connectivity is checked again at click time.
                    if (cd.isConnectingToInternet()) {
                        call_change_password(current_password_data, new_password_data);

                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.cancel:
                // Cancel returns to MainActivity and finishes the hosting activity.
                Intent intent=new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;



        }
    }

    private void call_change_password(String current_password_data,String new_password_data) {

        // getActivity() here is the same activity held in ctx.
        final ProgressDialog loading = Orbitappdialog.showLoading(getActivity());
        loading.setCanceledOnTouchOutside(false);
        WebInterface apiService = ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class);
        // The first argument is session_id, while tokenOth is used only to build the client; the
        // token constant is App_tkn.ChangeTokenClassTwo_Token.
        Call<String> call = apiService.change_transaction_pin(session_id,current_password_data,new_password_data,IpAddress, App_tkn.ChangeTokenClassTwo_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body is routed to onFailure with a message such as "HTTP 500", so the
                // dialog still closes.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The reply is shown without inspecting it, so success and failure both leave the
                // user on this screen.
                dialog.displayCommonDialog(response.body().toString());
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure is logged and its message shown, and the loading dialog closed.
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
                loading.dismiss();
            }
        });
    }
}
