/*
 * Reads the signed-in user's id and the key passed in by the caller, warns when no connection is
 * found, and routes button taps in onClick by view id.
 */
package com.jalvizo.scode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;

import java.util.HashMap;

/**
 * Shows the key received in the "auth_key" extra. Submit opens Google_Auth and cancel closes
 * this screen.
 */
public class Backup_Key extends BaseActivity implements View.OnClickListener {
    public static final String TITLE = "Transaction Wallet";
    private Toolbar toolbar;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private Backup_Key ctx = this;
    private CustomTextView submit, cancel, auth_key;
    private String session_id, authentication_key;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_backup_key);
        setDrawerAndToolbar("Google Authentication");

        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        // session_id is read whether or not the device is connected.
        session_id = user.get("userId");
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        submit = (CustomTextView) findViewById(R.id.submit);
        cancel = (CustomTextView) findViewById(R.id.cancel);
        auth_key = (CustomTextView) findViewById(R.id.auth_key);

        // Without extras the key view keeps its layout text and authentication_key stays null.
        Bundle extrs = getIntent().getExtras();

        if (extrs != null) {
            authentication_key = extrs.getString("auth_key");
            auth_key.setText(authentication_key);
        }
        // When offline this is the second request for the same warning, made after the views are
        // bound.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        setListener();
    }


    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Taps on the key view reach onClick but match no case, so they do nothing.
        auth_key.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.submit:

                // This screen is not finished, so back from Google_Auth returns here.
                Intent intent = new Intent(ctx, Google_Auth.class);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.cancel:
                // Cancel closes only this screen, with no result set.
                ctx.finish();
                break;

        }
    }
}
