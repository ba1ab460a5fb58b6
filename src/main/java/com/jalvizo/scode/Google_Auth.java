/*
 * Lets a signed-in user activate two-factor authentication by submitting an entered Google Auth
 * code. onCreate restores the user id, the API message and the stored credentials from
 * PrefManager, and derives tokenOth from the id and message. The submit button sends tokenOth and
 * the code through a client built with email, password and tokenOth, then shows the server's reply
 * in a dialog. Cancel simply closes the screen.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomEdittext_main;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Google_Auth extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private ConnectionDetector cd = null;
    private CustomTextView submit, cancel;
    private Orbitappdialog dialog = null;
    private CustomEdittext_main et_password, google_auth_code;
    private String session_id, tokenOth;
    private PrefManager prefManager;
    private String api_msg_toke;
    private String email, support_id, password;
    private Google_Auth ctx = this;
    public static final String TITLE = "Transaction Wallet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_google_auth);
        setDrawerAndToolbar("Google Authentication");
        cd = new ConnectionDetector(Google_Auth.this);
        dialog = new Orbitappdialog(Google_Auth.this);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // The stored email and password are passed through Uld.Decrypt with
            // Validation.app_kwey. On an exception the trace is printed and the fields stay null,
            // and those null values then go into the client built for the request.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Being offline is only reported here; the screen still loads, and submit checks
        // connectivity again.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        submit = (CustomTextView) findViewById(R.id.submit);
        cancel = (CustomTextView) findViewById(R.id.cancel);
        google_auth_code = (CustomEdittext_main) findViewById(R.id.google_auth_code);
        try {
            // tokenOth must be set before any submit, because gett_ActiveTwoFactorAuthentication
            // uses it both to build the client and as the first call argument. If Encrypt throws,
            // tokenOth stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String google_auth_code1 = google_auth_code.getText().toString().trim();
                // The code is trimmed first, so whitespace-only input is rejected with a dialog
                // instead of being sent.
                if (google_auth_code1.length() == 0) {
                    dialog.displayCommonDialog("Please Enter Google Auth Code");

                } else {
                    if (cd.isConnectingToInternet()) {
                        gett_ActiveTwoFactorAuthentication(google_auth_code1);
                    } else {
                        dialog.displayCommonDialog(getResources().getString(R.string.no_internet_connection));
                    }
                }
                break;

            case R.id.cancel:
                ctx.finish();
                break;
        }
    }

    private void gett_ActiveTwoFactorAuthentication(String key) {
        final ProgressDialog d = Orbitappdialog.showLoading(Google_Auth.this);
        d.setCanceledOnTouchOutside(false);
        // The client is built for each request from the credentials and token read in onCreate.
        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<String> call = apiService.call_ActiveTwoFactorAuthentication(tokenOth, key);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body, for example from an error status, is routed to onFailure with
                // text like "HTTP 401". The user then sees the status, and the loading dialog is
                // dismissed once.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                dialog.displayCommonDialog(response.body().toString());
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
}
