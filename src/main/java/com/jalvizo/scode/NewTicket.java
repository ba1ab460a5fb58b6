/*
 * Creates a support ticket. onCreate reads the saved user, derives email, password and tokenOth,
 * and loads the categories into the spinner with a "Select" entry in front. A picked image is kept
 * as a Base64 string and its file name is shown. Submit checks the category and the message, then
 * calls update_system. Only a reply of "0" leads to call_new_ticket, which posts the category id,
 * message, image and token. Any other reply ends or resets the session and restarts at the splash
 * screen.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.ImageBase64;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.CategoryPojo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new support ticket: category, message and an optional image (picked with ACTION_GET_CONTENT
 * and sent Base64). The ticket goes out only after update_system reports status "0".
 */
public class NewTicket extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult checks this request code, so it handles only the image picker's result.
     */
    private static final int PICK_IMAGE = 1;
    private NewTicket ctx = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, email, password, tokenOth;
    /**
     * Holds the last update_system reply. The ticket is sent only while it reads "0".
     */
    private String update_system_status = "0";
    /**
     * category_id starts as the string "null", the same id that the "Select" placeholder carries.
     * imageBase starts empty, so a ticket without a picked image sends an empty image string.
     */
    private String category_id = "null", category_name, message_data, imageBase = "";
    private Spinner category;
    private CustomeTextInputEditText message;
    private CustomTextView pick_image, submit, cancel;
    private CustomTextviewRegular image_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new_ticket);
        setDrawerAndToolbar("New Ticket");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        // session_id and api_msg_toke come straight from the stored user map. email and password
        // are passed through Uld.Decrypt with Validation.app_kwey. If that throws, the trace is
        // printed and both stay null.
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
        category = (Spinner) findViewById(R.id.category);
        message = (CustomeTextInputEditText) findViewById(R.id.message);
        pick_image = (CustomTextView) findViewById(R.id.pick_image);
        image_name = (CustomTextviewRegular) findViewById(R.id.image_name);
        submit = (CustomTextView) findViewById(R.id.submit);
        cancel = (CustomTextView) findViewById(R.id.cancel);
        try {
            // tokenOth is built from session_id and api_msg_toke. Every request below sends it,
            // both to getClient and as a parameter. If Use_h.Encrypt throws, it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Categories are requested only when online. Offline, the spinner gets no adapter and
        // submit stops at the category check.
        if (cd.isConnectingToInternet()) {
            get_category();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        pick_image.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_image:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
                break;

            case R.id.submit:
                message_data = message.getText().toString().trim();
                // category_name is null until the spinner reports a selection, and it is "Select"
                // while the placeholder is chosen. Either case blocks the submit before the
                // message is checked.
                if (category_name == null || category_name.equals("Select")) {
                    Toast.makeText(ctx, "Please Select Category", Toast.LENGTH_LONG).show();
                } else if (message_data.isEmpty()) {
                    message.setError("Please enter Message");
                    message.requestFocus();
                } else if (cd.isConnectingToInternet()) {
                    // Submitting takes two network steps. This call starts the first, and its
                    // callback runs call_new_ticket with the message_data read above.
                    update_system();
                } else
                    Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                break;

            case R.id.cancel:
                // Cancel opens Ticket_Center with a fade and finishes this screen, so the typed
                // message and the picked image are dropped.
                Intent ticket_center = new Intent(ctx, Ticket_Center.class);
                ticket_center.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(ticket_center);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick, or a result without a URI leaves the earlier
        // image and name unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            // The name is shown only after the read succeeds. If it fails, imageBase keeps its old
            // value, which is either empty or an earlier image.
            imageBase = ImageBase64.read(ctx, uri);
            image_name.setText(uri.getLastPathSegment());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Image could not be read", Toast.LENGTH_LONG).show();
        }
    }

    private void get_category() {
        // Both callbacks dismiss this dialog. A null body is sent into onFailure, so that path
        // dismisses it as well.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).getcategory()
                .enqueue(new Callback<List<CategoryPojo>>() {
                    @Override
                    public void onResponse(Call<List<CategoryPojo>> call, Response<List<CategoryPojo>> response) {
                        // A response without a body, such as an error status, counts as a failure
                        // with the HTTP code as its message, for example "HTTP 500".
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        final List<CategoryPojo> list = response.body();
                        // The placeholder with id "null" and name "Select" goes in at index 0.
                        // Spinner positions then match list indexes, and the first selection
                        // reported is the placeholder.
                        CategoryPojo categoryPojo = new CategoryPojo();
                        categoryPojo.setMsgTypeID("null");
                        categoryPojo.setMsgType("Select");
                        list.add(0, categoryPojo);
                        // ArrayAdapter labels each entry with the toString of CategoryPojo.
                        ArrayAdapter adapter = new ArrayAdapter(ctx, R.layout.spinner_item, list);
                        category.setAdapter(adapter);
                        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same list the adapter shows, placeholder
                                // included. Position 0 therefore gives name "Select" and id
                                // "null".
                                category_name = list.get(position).getMsgType();
                                category_id = list.get(position).getMsgTypeID();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<List<CategoryPojo>> call, Throwable t) {
                        // Failures are only printed and the dialog closed. The spinner keeps no
                        // adapter, so submit stops at the category check.
                        System.out.println("retrofit hh failure " + t.getMessage());
                        d.dismiss();
                    }
                });
    }

    private void update_system() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Asks whether the session may continue. It sends the platform name "Android", tokenOth
        // and App_tkn.system_update_Token.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system(
                "Android", tokenOth, App_tkn.system_update_Token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // The body is compared as text. Exactly "0" goes on to call_new_ticket,
                        // while any other text, such as "1" or " 0", takes the session branch.
                        update_system_status = response.body().toString();
                        if (update_system_status.equals("0")) {
                            call_new_ticket();
                        } else {
                            // When online, a returning user (isFirstTimeLogin false) has the
                            // session cleared, and a first-time user only has that flag set to
                            // false. Both then restart at SplahActivity.
                            if (cd.isConnectingToInternet()) {
                                if (!(prefManager.isFirstTimeLogin())) {
                                    prefManager.clearSession();
                                } else {
                                    prefManager.setIsFirstTimeLogin(false);
                                }
                                Intent intent_login = new Intent(ctx, SplahActivity.class);
                                // CLEAR_TASK together with NEW_TASK clears the whole task, so Back
                                // cannot return here after the restart.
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
                        // This runs on every branch, including after finish has been called.
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        d.dismiss();
                    }
                });
    }

    private void call_new_ticket() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Sends category_id, message_data and imageBase as they stand now, plus tokenOth.
        // message_data was captured when submit was pressed.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).call_new_ticket(
                category_id, message_data, imageBase, tokenOth)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable("HTTP " + response.code()));
                            return;
                        }
                        // The server's reply text is shown as is. Only the message is cleared. The
                        // chosen category and imageBase stay, so the same image would go with the
                        // next ticket.
                        dialog.displayCommonDialog(response.body().toString());
                        message.getText().clear();
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        // Unlike the other two calls, this one shows the failure to the user, for
                        // example "HTTP 500" for a reply without a body.
                        dialog.displayCommonDialog(t.getMessage());
                        d.dismiss();
                    }
                });
    }
}
