/*
 * Loads the signed-in user's personal details from the server and shows them with names and ID
 * number masked. It also sends an edited email, mobile number and 2FA code back as an update.
 * onCreate reads the stored credentials and builds the request token tokenOth, then fetches the
 * details if the device is online. Both requests build their client from email, password and
 * tokenOth, so those fields must be set in onCreate before either call runs. On submit, onClick
 * validates the inputs in a fixed order, then call_update_profile sends them along with the local
 * IPv4 address found at startup.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.hbb20.CountryCodePicker;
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
import com.jalvizo.pojo.Profile_Pojo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile extends BaseActivity implements View.OnClickListener {
    public static final String TITLE = "Transaction Wallet";
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String app_type = "android";
    private String currency_id = "00";
    private String currency_name, method = "Cash_transfer", email, password, session_id, first_name_data = "";
    private Toolbar toolbar;
    /**
     * Self-reference used as the Context for dialogs, toasts and intents, including inside the
     * Retrofit callbacks.
     */
    private Profile ctx = this;
    private CustomTextView submit, cancel;
    private String api_msg_toke;
    private String tokenOth;
    private CountryCodePicker ccp;
    private String mobile_code;
    /**
     * Most of these fields are only filled from the server. Only email_id, mobile and
     * transsaction_password, together with ccp, supply values to the update request.
     */
    private CustomeTextInputEditText first_name, last_name, transsaction_password, day, month, year, id_passport_no, gender, member_id, mobile, email_id;
    private String IpAddress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_profile);
        setDrawerAndToolbar("Personal Info");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);

        // Credentials are read whether or not the device is online, so a submit made once the
        // connection returns carries them. Offline, no request is sent below.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user_info = prefManager.getUserDetails();
        session_id = user_info.get("userId");
        api_msg_toke = user_info.get("api_msg");
        // If either Uld.Decrypt call throws, the trace is printed and email and/or password stay
        // null. They are still passed to ApiClient_new.getClient later.
        try {
            email = Uld.Decrypt(user_info.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user_info.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        last_name = findViewById(R.id.last_name);
        first_name = findViewById(R.id.first_name);
        mobile = findViewById(R.id.mobile);
        gender = findViewById(R.id.gender);
        member_id = findViewById(R.id.member_id);
        id_passport_no = findViewById(R.id.id_passport_no);
        day = findViewById(R.id.day);
        month = findViewById(R.id.month);
        year = findViewById(R.id.year);
        email_id = findViewById(R.id.email_id);
        transsaction_password = findViewById(R.id.transsaction_password);
        ccp = findViewById(R.id.ccp);
        // tokenOth is derived from the session id with the stored api_msg value. If Use_h.Encrypt
        // throws, tokenOth stays null and both requests still send it.
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cd.isConnectingToInternet() == true) {
            call_profile_detail();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        // The address is taken once per onCreate. A network change after that is not reflected in
        // later update requests.
        IpAddress = getLocalIpAddress();
        setListener();
    }

    /**
     * Returns the first non-loopback IPv4 address on any interface, or null when there is none or the
     * interfaces cannot be listed.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback and IPv6 addresses are skipped. Which IPv4 address wins depends on
                    // the order in which interfaces and their addresses are enumerated.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Every field is read, but only mobileNo, twoFaCode and emailId are passed on; the
                // rest are collected without being sent.
                String lastName = last_name.getText().toString().trim();
                String firstName = first_name.getText().toString().trim();
                String mobileNo = mobile.getText().toString().trim();
                String passportNo = id_passport_no.getText().toString().trim();
                String emailId = email_id.getText().toString().trim();
                String genderText = gender.getText().toString().trim();
                String memberId = member_id.getText().toString().trim();
                String dayText = day.getText().toString().trim();
                String monthText = month.getText().toString().trim();
                String yearText = year.getText().toString().trim();
                String twoFaCode = transsaction_password.getText().toString().trim();
                // Stored in a field rather than passed as an argument, because call_update_profile
                // reads mobile_code directly when it builds the phone value.
                mobile_code = ccp.getSelectedCountryCodeWithPlus().toString().trim();
                // Checks run in order and only the first failing one shows an error. For example,
                // an empty email together with an empty mobile number marks only the email field.
                if (emailId.isEmpty()) {
                    email_id.setError("Please enter Email Id ");
                    email_id.requestFocus();
                } else if (mobile_code.isEmpty()) {
                    id_passport_no.setError("Please select Country Code ");
                    id_passport_no.requestFocus();
                } else if (mobileNo.isEmpty()) {
                    mobile.setError("Please enter Mobile No) ");
                    mobile.requestFocus();
                } else if (twoFaCode.isEmpty()) {
                    transsaction_password.setError("Please enter 2FA Code ");
                    transsaction_password.requestFocus();
                } else {
                    // The update is sent only when the device reports a connection; otherwise a
                    // long toast is shown and nothing is queued.
                    if (cd.isConnectingToInternet() == true) {
                        if (cd.isConnectingToInternet() == true) {
                            call_update_profile(mobileNo, twoFaCode, emailId);
                        } else {
                            Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.cancel:
                // Returns to MainActivity with a fade transition and finishes this screen, so back
                // does not return to the form.
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
        }
    }

    private void call_profile_detail() {
        // The loading dialog ignores outside touches and is dismissed in each callback path below.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        WebInterface webService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The token is sent both to the client builder and as a request argument, alongside the
        // fixed App_tkn.PersonalInfoGet_Token value.
        Call<Profile_Pojo> call = webService.get_profile_detail(tokenOth, App_tkn.PersonalInfoGet_Token);
        call.enqueue(new Callback<Profile_Pojo>() {
            @Override
            public void onResponse(Call<Profile_Pojo> call, Response<Profile_Pojo> response) {
                // A null body, for example on a non-2xx response, leaves the form empty and shows
                // only a toast.
                if (response.body() != null) {
                    // Masking keeps at most the first two characters and appends "****". For
                    // example, "Maria" becomes "Ma****" and "J" becomes "J****". An empty name is
                    // left unset.
                    if (!response.body().getPromoterName().equals("")) {
                        first_name.setText(response.body().getPromoterName().substring(0, Math.min(2, response.body().getPromoterName().length())) + "****");
                    }
                    if (!response.body().getPromoterLastName().equals("")) {
                        last_name.setText(response.body().getPromoterLastName().substring(0, Math.min(2, response.body().getPromoterLastName().length())) + "****");
                    }
                    // Any value other than "M", including an empty one, is shown as Female.
                    if (response.body().getSex().toString().equals("M")) {
                        gender.setText("Male");
                    } else {
                        gender.setText("Female");
                    }
                    member_id.setText(response.body().getPromoterId());
                    // Unlike the names, the ID number is masked without an empty check, so an
                    // empty ID shows as "****".
                    id_passport_no.setText(response.body().getIDCardNumber().substring(0, Math.min(2, response.body().getIDCardNumber().length())) + "****");
                    day.setText(response.body().getDobday());
                    month.setText(response.body().getDobmonth());
                    year.setText(response.body().getDobyear());
                    email_id.setText(response.body().getEmail());
                    String storedMobile = response.body().getMobile();
                    String mobileNo = "";
                    // stored as "<country code>-<number>"
                    StringTokenizer tokens = new StringTokenizer(storedMobile, "-");
                    // For example, "+52-5512345678" gives two tokens. "+52" loses its plus sign
                    // and selects country code 52, and "5512345678" fills the mobile field. Any
                    // tokens after the second are ignored.
                    if (tokens.countTokens() > 1) {
                        String countryCode = tokens.nextToken();
                        mobileNo = tokens.nextToken();
                        ccp.setCountryForPhoneCode(Integer.parseInt(countryCode.replace("+", "")));
                    } else if (tokens.hasMoreTokens()) {
                        mobileNo = tokens.nextToken();
                    }
                    mobile.setText(mobileNo);
                } else {
                    Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Profile_Pojo> call, Throwable t) {
                // The failure is only logged. The form stays empty and the user gets no message.
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    private void call_update_profile(String mobileNo, String twoFaCode, String emailId) {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        WebInterface webService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The phone is sent as country code, "-" and number; for example, "+52" with "5512345678"
        // gives "+52-5512345678". This is the same layout that call_profile_detail splits when it
        // loads the profile.
        Call<String> call = webService.call_profile_update(tokenOth, mobile_code + "-" + mobileNo, twoFaCode, emailId, IpAddress, App_tkn.PersonalInfo_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body is routed into onFailure with a message such as "HTTP 500". That
                // path shows the dialog and dismisses the loader, and the return stops this method
                // from also running its own steps.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The server's reply text is shown as is; no success or error status is parsed
                // from it.
                dialog.displayCommonDialog(response.body().toString());
                // The 2FA code is cleared after every server answer (not after an HTTP error), so
                // each submit needs a fresh code.
                transsaction_password.getText().clear();
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Both network errors and the synthetic HTTP-code Throwable end here, showing the
                // message text in the common dialog.
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
                d.dismiss();
            }
        });
    }
}
