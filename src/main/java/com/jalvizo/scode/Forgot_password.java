/*
 * Runs a password-reset screen where the user types a user id and taps the reset button. The tap
 * checks that the id is non-empty and that the device is online before sending it through the
 * Retrofit fp call. A loading dialog covers the request, and the server's reply body or an error
 * message is then shown as a toast. A sign-in link and the back button both lead to the Login
 * screen.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomEdittext_main;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.WebInterface;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forgot_password extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept so that onClick and the back handler can start activities from this screen.
     */
    private Forgot_password context = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private CustomEdittext_main editEmail;
    private CustomTextView forgot_password;
    private CustomTextviewRegular signin;
    private String method = "Forgotpassword";
    private CustomTextviewRegular copyright;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags must be set before setContentView, because
        // requesting a feature after the content is set makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forgot_password);
        // Views must be bound before setListener runs, since it calls methods on the fields that
        // initViews fills.
        initViews();
        setListener();
    }

    private void setListener() {
        forgot_password.setOnClickListener(this);
        signin.setOnClickListener(this);
    }

    private void initViews() {

        cd = new ConnectionDetector(Forgot_password.this);
        dialog = new Orbitappdialog(Forgot_password.this);
        prefManager = new PrefManager(getApplicationContext());
        forgot_password = (CustomTextView) findViewById(R.id.forgot_password);
        signin = (CustomTextviewRegular) findViewById(R.id.signin);
        editEmail = (CustomEdittext_main) findViewById(R.id.editEmail);
        copyright = (CustomTextviewRegular) findViewById(R.id.copyright);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The end year is read from the device clock each time the screen is created.
        copyright.setText("© Copyright 2006-" + year + " By Example Labs Ltd.");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.forgot_password:
                // Trimmed so that input made only of spaces counts as empty and gets the field
                // error instead of a request.
                String userid = editEmail.getText().toString().trim();
                if (userid.isEmpty()) {
                    editEmail.setError("Please enter User Id");
                    editEmail.requestFocus();
                } else {
                    // When offline, a tap only shows a toast and nothing is queued for later.
                    if (cd.isConnectingToInternet()) {
                        call_forgotpassword(userid);
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.signin:
                intent = new Intent(context, Login.class);
                context.startActivity(intent);
                break;

        }
    }

    private void call_forgotpassword(String userid) {
        final ProgressDialog d = Orbitappdialog.showLoading(Forgot_password.this);
        // Cancel on outside touch is off, so the dialog stays up until one of the callbacks
        // dismisses it.
        d.setCanceledOnTouchOutside(false);
        WebInterface apiService =
                ApiClient.getClient().create(WebInterface.class);

        Call<String> call = apiService.fp(userid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A response with no body, such as one with an error status, is passed to
                // onFailure with a message like "HTTP 500". That path dismisses the dialog and
                // shows the status in a toast, and return skips the success path.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // An exception while showing the toast is only printed, so the dismiss below still
                // runs.
                try {
                    Toast.makeText(getApplicationContext(), response.body().toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();

                System.out.println("retrofit hh failure " + t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, and Login is then started, so back
        // leads to the sign-in screen.
        super.onBackPressed();
        context.startActivity(new Intent(context, Login.class));
        finish();
    }
}
