/*
 * Lets the user start turning on two-factor authentication with an authenticator app. onCreateView
 * prepares the credentials and the request token. When the fragment becomes visible while resumed,
 * a status request either shows the enable and download controls or replaces them with an "already
 * activated" message. Submitting asks the server for a key and, unless the reply is "0", opens
 * Backup_Key with it. The download link opens an app-store listing, and cancel returns to
 * MainActivity.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Backup_Key;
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

public class Download_and_Install extends Fragment implements View.OnClickListener {

    public final static String TITLE = "Google Authentication";
    private View rootView;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    /**
     * auth_status only has its text changed by the status check; submit and download_app are shown
     * or hidden by it.
     */
    private CustomTextView submit, cancel, download_app, auth_status;
    private String session_id, IpAddress, api_msg_toke, method = "ChangeTransactionPin", tokenOth;
    private PrefManager prefManager;
    private String email, password;
    private Security_Settings ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.download_and_install, container,
                false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Security_Settings) getActivity();


        // Credentials are read whether or not the device is online, so session_id, email and
        // password are set for every later request.
        prefManager = new PrefManager(getActivity());

        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If decryption throws, the exception is only printed and email or password stays null
            // for every later request.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Being offline only produces a warning; the view is still built so the buttons can be
        // tried later.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        submit = (CustomTextView) rootView.findViewById(R.id.submit);
        cancel = (CustomTextView) rootView.findViewById(R.id.cancel);
        download_app = (CustomTextView) rootView.findViewById(R.id.download_app);
        auth_status = (CustomTextView) rootView.findViewById(R.id.auth_status);

        // tokenOth is both passed to the client and sent as the first request argument in both
        // calls below; it stays null if encryption throws.
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Captured once at creation, and null if no non-loopback IPv4 address is found.
        IpAddress = getLocalIpAddress();

        setListener();

        download_app.setText(Html.fromHtml("<font color=#ff8c00>Google Authenticator </font> <font color=#000> Application on your phone.</font>"));

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The status request runs only once the fragment is resumed, because its callback
            // changes views that exist only after onCreateView.
            if (isResumed()) {
                call_get_DeactiveTwoFactorAuthentication();
            }
        }


    }


    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, as its dotted
     * text. It returns null when there is none or enumeration throws SocketException.
     */
    public String getLocalIpAddress() {

        try {
            // Walks interfaces and then their addresses in enumeration order and stops at the
            // first match, so on a device with several networks the result depends on that order.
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


    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        download_app.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // One handler serves all three buttons that setListener registers, and it dispatches on
        // the clicked view's id.
        switch (view.getId()) {

            case R.id.submit:

                if (cd.isConnectingToInternet()) {
                    call_get_GenerateTwoFactorAuthentication();
                } else {
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.download_app:

                try {
                    // The market: scheme needs an installed store app. If no activity handles it,
                    // ActivityNotFoundException sends the user to the equivalent web page instead.
                    Uri uri = Uri.parse("market://details?id=com.google.android.apps.authenticator2&hl=en");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException anfe) {
                    Uri uri = Uri
                            .parse("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2&hl=en");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

                break;
            case R.id.cancel:
                Intent intent = new Intent(ctx, MainActivity.class);
                // Starts MainActivity with the task-clearing flag, and the finish call below
                // closes the hosting activity as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;

        }

    }


    private void call_get_GenerateTwoFactorAuthentication() {

        final ProgressDialog d = Orbitappdialog.showLoading(getActivity());
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_GenerateTwoFactorAuthentication(tokenOth, App_tkn.deactivateTwoFactorAuthentication_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty body is passed to onFailure with the status code as its message, so a
                // 500 reply shows "HTTP 500" and dismisses the loading dialog.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // A reply of "0" is shown as-is in a dialog. Any other reply is taken as the key
                // and passed to Backup_Key under the extra name "auth_key".
                if (response.body().toString().equals("0")) {
                    dialog.displayCommonDialog(response.body().toString());
                } else {
                    Intent intent = new Intent(ctx, Backup_Key.class);
                    intent.putExtra("auth_key", response.body().toString());
                    ctx.startActivity(intent);
                    ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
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

    private void call_get_DeactiveTwoFactorAuthentication() {

        final ProgressDialog d = Orbitappdialog.showLoading(getActivity());
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).call_DeactiveTwoFactorAuthentication(tokenOth, App_tkn.deactivateTwoFactorAuthentication_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty body here only dismisses the loading dialog, so the button visibility
                // keeps its previous state.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // "0" is taken to mean authentication is not yet active, so both the submit and
                // download controls are shown.
                if (response.body().toString().equals("0")) {
                    submit.setVisibility(View.VISIBLE);
                    download_app.setVisibility(View.VISIBLE);
                } else {
                    // Any other reply hides both controls, leaving only this message.
                    auth_status.setText("Google Authentication has already been activated.");
                    submit.setVisibility(View.GONE);
                    download_app.setVisibility(View.GONE);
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


}
