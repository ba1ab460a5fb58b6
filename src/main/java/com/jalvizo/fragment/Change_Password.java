/*
 * Runs the change-password screen inside the Security_Settings activity. onCreateView reads the
 * stored user details, builds tokenOth and records the device's IPv4 address. Submit checks the
 * three fields and then calls update_system. Only a "0" reply from update_system leads to
 * call_change_password. A reply containing "successfully" resets the stored login state and
 * restarts the app at SplahActivity. The entered passwords are kept in fields so the asynchronous
 * update_system callback can pass them on, which means onCreateView must run before any click.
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
import com.jalvizo.scode.SplahActivity;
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
 * getActivity() is cast to Security_Settings, so placing this fragment in any other activity
 * throws ClassCastException when the view is created.
 */
public class Change_Password extends Fragment implements View.OnClickListener {

    public static final String TITLE = "Change Password";
    private Security_Settings ctx;
    private CustomTextView submit,cancel;
    private CustomeTextInputEditText current_password,new_password,re_type_password;
    private String method="ChangeUserpassword";
    /**
     * These are set in onClick and read later in update_system's callback, because that request
     * finishes after onClick has returned.
     */
    private String current_password_data,new_password_data;
    /**
     * Null when no non-loopback IPv4 address was found, and it is then sent to the server as null.
     */
    private String IpAddress;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String session_id;
    /**
     * update_system_status starts as "0" and is replaced by each update_system reply body.
     */
    private String api_msg_toke,tokenOth,email,password,update_system_status="0";
    private PrefManager prefManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
     // attachToRoot is false because the fragment returns the view and the fragment manager
     // attaches it.
     View view = inflater.inflate(
                R.layout.change_password, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager=new PrefManager(getActivity());
        ctx = (Security_Settings) getActivity();

        // Stored credentials are read whether or not the device is online, so session_id,
        // api_msg_toke, email and password are set for every later request.
        prefManager=new PrefManager(getActivity());
        // Keys read from the stored details are "userId", "api_msg", "email" and "password".
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If the first call throws, email and password both stay null; if only the second
            // throws, email is set and password stays null. Either way the null values reach
            // ApiClient_new.getClient later.
            email = Uld.Decrypt(user.get("email"),Validation.app_kwey);
            password=Uld.Decrypt(user.get("password"),Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Being offline only shows a dialog; the view is still built and returned.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        try {
            // This runs whether or not the device is online, with the values read above.
            // A failure leaves tokenOth null.
            tokenOth = Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submit = (CustomTextView) view.findViewById(R.id.submit);
        cancel = (CustomTextView) view.findViewById(R.id.cancel);

        current_password = (CustomeTextInputEditText) view.findViewById(R.id.current_password);
        new_password = (CustomeTextInputEditText) view.findViewById(R.id.new_password);
        re_type_password = (CustomeTextInputEditText) view.findViewById(R.id.re_type_password);
        // Read once when the view is created, so a later change of network is not reflected in
        // requests.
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
     * Returns the first non-loopback IPv4 address across all interfaces. Returns null when there is
     * none or when listing the interfaces throws SocketException.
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
                // Values are trimmed, so a field holding only spaces becomes "" and counts as
                // empty.
                current_password_data = current_password.getText().toString().trim();
                new_password_data = new_password.getText().toString().trim();
                String re_type_password_data = re_type_password.getText().toString().trim();
                // Checks run top to bottom, so only the first empty field gets the error and
                // focus.
                if (current_password_data.isEmpty()) {
                    current_password.setError("Please enter Current Password");
                    current_password.requestFocus();
                } else if (new_password_data.isEmpty()) {
                    new_password.setError("Please enter New Password");
                    new_password.requestFocus();
                } else if (re_type_password_data.isEmpty()) {
                    re_type_password.setError("Please enter Re-Type Password");
                    re_type_password.requestFocus();
                } else {

                    // Compared after trimming and case-sensitive: "abc " and "abc" match, "Abc"
                    // and "abc" do not.
                    if(!new_password_data.equals(re_type_password_data)){
                        Toast.makeText(getActivity(),"Password not match with Re-Type Password",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Connectivity is checked again at submit time, since it may have changed
                    // after the view was created.
                    if (cd.isConnectingToInternet()) {
                        update_system();
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.cancel:
                // Cancel opens MainActivity and finishes the hosting activity.
                Intent intent=new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;



        }
    }
    private void update_system() {
        // Outside touches cannot close the loading dialog; every path of both callbacks dismisses
        // it.
        final ProgressDialog loading = Orbitappdialog.showLoading(ctx);
        loading.setCanceledOnTouchOutside(false);
        // A client is built for each request from the current email, password and tokenOth.
        WebInterface apiService = ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class);
        Call<String> call = apiService.update_system("Android",tokenOth,App_tkn.system_update_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, for example on an error status, is sent to onFailure so the dialog
                // is still dismissed; a 500 reply gives the message "HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The comparison below is an exact string match, so "0" with any padding or extra
                // text takes the restart branch.
                update_system_status = response.body().toString();
                if (update_system_status.equals("0")) {
                    // Passes the values saved in onClick, not what the fields hold now.
                    call_change_password(current_password_data, new_password_data);
                } else if(cd.isConnectingToInternet()){
                    // any other status means the app must restart its session
                    if(!prefManager.isFirstTimeLogin()){
                        prefManager.clearSession();
                    }else {
                        prefManager.setIsFirstTimeLogin(false);
                    }
                    // These flags clear the back stack and start SplahActivity as the root of a
                    // new task.
                    Intent refresh = new Intent(ctx, SplahActivity.class);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(refresh);
                    ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    ctx.finish();
                }else {
                    // Offline here gives only a toast; the request is not retried.
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                }
                // Also runs after the restart branch, so the dialog is closed before the activity
                // finishes.
                loading.dismiss();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure here is only logged; unlike call_change_password, no dialog tells the
                // user.
                System.out.println("retrofit hh failure " + t.getMessage());
                loading.dismiss();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names and carry the same values from
     * update_system.
     */
    private void call_change_password(String current_password_data,String new_password_data) {

        final ProgressDialog loading = Orbitappdialog.showLoading(ctx);
        loading.setCanceledOnTouchOutside(false);
        WebInterface apiService = ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class);
        // Sends tokenOth, both passwords, IpAddress and App_tkn.ChangeTokenClassOne_Token.
        Call<String> call = apiService.change_password(tokenOth,current_password_data,new_password_data,IpAddress, App_tkn.ChangeTokenClassOne_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The server's reply is shown whatever it says.
                dialog.displayCommonDialog(response.body().toString());
                // Success is a case-sensitive substring test: a reply such as "Password changed
                // successfully" starts the reset, and any other text leaves the user on this
                // screen.
                if(response.body().toString().contains("successfully")){
                    // If the device is offline at this point, only the dialog above is shown and
                    // the login state is left as it is.
                    if(cd.isConnectingToInternet()){
                        if(!prefManager.isFirstTimeLogin()){
                            prefManager.clearSession();
                        }else {
                            prefManager.setIsFirstTimeLogin(false);
                        }
                        Intent refresh = new Intent(ctx, SplahActivity.class);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(refresh);
                        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        ctx.finish();
                    }
                }
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                // For a null body this shows the made-up message, for example "HTTP 404".
                dialog.displayCommonDialog(t.getMessage());
                loading.dismiss();
            }
        });
    }
}
