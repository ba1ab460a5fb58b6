/*
 * Shows the account's KYC status and uploads KYC images for either a passport or a government ID.
 * onCreate loads the stored credentials and token, fetches the status and wires the pick and
 * upload buttons to onClick. Each pick button opens an image chooser with its own request code,
 * and onActivityResult stores the chosen image as a Base64 string in the matching field. An upload
 * button checks that its images are present, records upload_type, then calls update_system. Only a
 * "0" reply continues to call_upload_passport or call_upload_govt_id, and each upload reply
 * triggers a fresh status fetch.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.ImageBase64;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * KYC details: shows the KYC status and uploads a passport (main page and selfie) or a government
 * id (front, back and selfie). Each image is picked with ACTION_GET_CONTENT and sent Base64.
 */
public class Kyc_Detail extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the image chooser; they must stay distinct, because onActivityResult uses
     * the code alone to decide which field receives the image.
     */
    private static final int PASSPORT_MAINPAGE = 1, PASSPORT_YOURSELF = 2, ID_FRONT = 3, ID_BACK = 4, ID_YOURSELF = 5;
    private Kyc_Detail ctx = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, email, password, tokenOth;
    /**
     * Holds the last reply body from update_system; "0" is the only value that lets an upload go
     * ahead.
     */
    private String update_system_status = "0";
    /**
     * Set to "passport" or "govt_id" just before update_system so its callback knows which upload
     * to start; any value other than "passport" leads to the government ID upload.
     */
    private String upload_type = "";
    /**
     * Base64 image strings filled by onActivityResult; an empty string means no image has been
     * chosen yet and blocks the matching upload.
     */
    private String passport_mainpage = "", passport_yourself = "", fileID_front = "", fileID_back = "", fileID_yourself = "";
    private CustomTextView kyc_status, pick_passport_mainpage, pick_passport_yourself, upload_passport;
    private CustomTextView pick_id_front, pick_id_back, pick_id_yourself, upload_govt_id;
    private CustomTextviewRegular passport_mainpage_name, passport_yourself_name, id_front_name, id_back_name, id_yourself_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_kyc_detail);
        setDrawerAndToolbar("KYC Details");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        kyc_status = (CustomTextView) findViewById(R.id.kyc_status);
        pick_passport_mainpage = (CustomTextView) findViewById(R.id.pick_passport_mainpage);
        pick_passport_yourself = (CustomTextView) findViewById(R.id.pick_passport_yourself);
        upload_passport = (CustomTextView) findViewById(R.id.upload_passport);
        pick_id_front = (CustomTextView) findViewById(R.id.pick_id_front);
        pick_id_back = (CustomTextView) findViewById(R.id.pick_id_back);
        pick_id_yourself = (CustomTextView) findViewById(R.id.pick_id_yourself);
        upload_govt_id = (CustomTextView) findViewById(R.id.upload_govt_id);
        passport_mainpage_name = (CustomTextviewRegular) findViewById(R.id.passport_mainpage_name);
        passport_yourself_name = (CustomTextviewRegular) findViewById(R.id.passport_yourself_name);
        id_front_name = (CustomTextviewRegular) findViewById(R.id.id_front_name);
        id_back_name = (CustomTextviewRegular) findViewById(R.id.id_back_name);
        id_yourself_name = (CustomTextviewRegular) findViewById(R.id.id_yourself_name);
        try {
            // Must run before call_kyc_status and any upload, since every request passes tokenOth
            // to ApiClient_new.getClient and also as a call argument.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cd.isConnectingToInternet()) {
            call_kyc_status();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        // All seven buttons share this activity's onClick, which dispatches on the view id.
        pick_passport_mainpage.setOnClickListener(this);
        pick_passport_yourself.setOnClickListener(this);
        upload_passport.setOnClickListener(this);
        pick_id_front.setOnClickListener(this);
        pick_id_back.setOnClickListener(this);
        pick_id_yourself.setOnClickListener(this);
        upload_govt_id.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_passport_mainpage:
                pick_image(PASSPORT_MAINPAGE);
                break;
            case R.id.pick_passport_yourself:
                pick_image(PASSPORT_YOURSELF);
                break;
            case R.id.pick_id_front:
                pick_image(ID_FRONT);
                break;
            case R.id.pick_id_back:
                pick_image(ID_BACK);
                break;
            case R.id.pick_id_yourself:
                pick_image(ID_YOURSELF);
                break;

            // The checks run in order: main page, then selfie, then connectivity. The toast
            // therefore names the first missing item, and upload_type is set only once all checks
            // pass.
            case R.id.upload_passport:
                if (passport_mainpage.isEmpty()) {
                    Toast.makeText(ctx, "Please choose the passport main page", Toast.LENGTH_LONG).show();
                } else if (passport_yourself.isEmpty()) {
                    Toast.makeText(ctx, "Please choose your selfie with the passport", Toast.LENGTH_LONG).show();
                } else if (cd.isConnectingToInternet()) {
                    upload_type = "passport";
                    update_system();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                break;

            // The same ordered checks for the three ID images: front, back and selfie, then
            // connectivity.
            case R.id.upload_govt_id:
                if (fileID_front.isEmpty()) {
                    Toast.makeText(ctx, "Please choose the front of the ID", Toast.LENGTH_LONG).show();
                } else if (fileID_back.isEmpty()) {
                    Toast.makeText(ctx, "Please choose the back of the ID", Toast.LENGTH_LONG).show();
                } else if (fileID_yourself.isEmpty()) {
                    Toast.makeText(ctx, "Please choose your selfie with the ID", Toast.LENGTH_LONG).show();
                } else if (cd.isConnectingToInternet()) {
                    upload_type = "govt_id";
                    update_system();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void pick_image(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the previously chosen image and its label
        // unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String image;
        // If ImageBase64.read throws, a toast is shown and the earlier value for that slot is
        // kept.
        try {
            image = ImageBase64.read(ctx, uri);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Image could not be read", Toast.LENGTH_LONG).show();
            return;
        }
        // Routes by request code; a code outside 1 to 5 reads the image but stores nothing.
        switch (requestCode) {
            case PASSPORT_MAINPAGE:
                passport_mainpage = image;
                passport_mainpage_name.setText(uri.getLastPathSegment());
                break;
            case PASSPORT_YOURSELF:
                passport_yourself = image;
                passport_yourself_name.setText(uri.getLastPathSegment());
                break;
            case ID_FRONT:
                fileID_front = image;
                id_front_name.setText(uri.getLastPathSegment());
                break;
            case ID_BACK:
                fileID_back = image;
                id_back_name.setText(uri.getLastPathSegment());
                break;
            case ID_YOURSELF:
                fileID_yourself = image;
                id_yourself_name.setText(uri.getLastPathSegment());
                break;
        }
    }

    /**
     * Fetches the status text into kyc_status; it is called from onCreate and again after each
     * upload reply.
     */
    private void call_kyc_status() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).call_kyc_status(tokenOth, App_tkn.GetKycStatus_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit gives a null body for non-2xx replies. Routing that case to
                        // onFailure with "HTTP " plus the code, for example "HTTP 401", keeps the
                        // dialog dismissal in one place.
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        kyc_status.setText(response.body().toString());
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
     * Sends the platform name "Android" and the token to a server-side check that runs before any
     * upload.
     */
    private void update_system() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system(
                "Android", tokenOth, App_tkn.system_update_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        update_system_status = response.body().toString();
                        // For example, a reply of "0" with upload_type "passport" starts
                        // call_upload_passport, while a reply of "1" or any other text ends the
                        // session instead.
                        if (update_system_status.equals("0")) {
                            if (upload_type.equals("passport")) {
                                call_upload_passport();
                            } else {
                                call_upload_govt_id();
                            }
                        } else {
                            if (cd.isConnectingToInternet()) {
                                // On a later login the stored session is cleared; on the first
                                // login only the first-time flag is turned off, and the session
                                // data stays.
                                if (!(prefManager.isFirstTimeLogin())) {
                                    prefManager.clearSession();
                                } else {
                                    prefManager.setIsFirstTimeLogin(false);
                                }
                                // The three flags start SplahActivity as a fresh task and clear
                                // the existing back stack, so this screen cannot be returned to;
                                // finish() also closes it.
                                Intent intent_login = new Intent(ctx, SplahActivity.class);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent_login);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                            }
                        }
                        // This dialog is dismissed after either branch, so an upload opens its own
                        // loading dialog before this one closes.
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
     * Sends both passport images with the token; the server's reply text is shown in a dialog and
     * the status is then refreshed.
     */
    private void call_upload_passport() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).upload_passport(
                tokenOth, passport_mainpage, passport_yourself, App_tkn.PassportKycUpload_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        dialog.displayCommonDialog(response.body().toString());
                        call_kyc_status();
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // Unlike the status call, upload failures are shown to the user, for
                        // example "HTTP 500" when the server replies with that code.
                        dialog.displayCommonDialog(t.getMessage());
                        d.dismiss();
                    }
                });
    }

    /**
     * Same flow as the passport upload, with the front, back and selfie ID images.
     */
    private void call_upload_govt_id() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).upload_govt_id(
                tokenOth, fileID_front, fileID_back, fileID_yourself, App_tkn.GovtIdKycUpload_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        dialog.displayCommonDialog(response.body().toString());
                        call_kyc_status();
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
