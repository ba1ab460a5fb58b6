/*
 * Shows one support ticket and lets the user reply to it. onCreate reads the stored user details,
 * decrypts the email and password with Uld, and builds tokenOth with Use_h. It then starts two
 * independent requests for the same support_id: get_ticket_detail fills the header views and
 * call_ticket_detail loads the message thread into the RecyclerView. Submitting a reply sends the
 * text along with the status currently shown, then reloads the thread. Every request builds its
 * client from the email, password and tokenOth fields, so onCreate must set those before any call.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvizo.R;
import com.jalvizo.adapter.Ticket_Detail_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Ticket_Detail_Pojo;
import com.jalvizo.pojo.Ticket_Detail_dataPojo;
import com.jalvizo.pojo.Ticket_Support_Detail;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ticket_Detail extends BaseActivity implements View.OnClickListener{


    /**
     * Message thread for the ticket; each successful call_ticket_detail response replaces it
     * wholesale before it goes to the adapter.
     */
    private ArrayList<Ticket_Detail_dataPojo> message_list;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private CustomTextviewRegular toDateEtxt;
    private CustomTextviewRegular fromDateEtxt;
    private SimpleDateFormat dateFormatter;
    /**
     * session_id holds the stored userId, which is the plaintext Use_h turns into tokenOth.
     */
    private String fromDate, toDate,session_id;
    private CustomTextView btnHistory,empty_message,ticket_no,ticket_raised_on,ticket_type,ticket_status,submit,cancel;
    private CustomeTextInputEditText reply_new_ticket;
    private RecyclerView purchased_package_deatil;
    private Ticket_Detail_list_Adapter adapter;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    /**
     * support_id identifies the ticket in all three requests and stays null when the launching
     * Intent carries no extras.
     */
    private String activity_title,fatchtype,email,password,support_id,api_msg_toke,tokenOth;
    private Ticket_Detail ctx = Ticket_Detail.this;
    private CustomTextView titleView;
    private RadioButton push_devlopment_btn,left_right_btn;
    private PrefManager prefManager;
    private Toolbar toolbar;
    public static final String DATEPICKER_TAG = "datepicker";



    public static final String TITLE = "Transaction Wallet";


    /**
     * This method build for activity call
     * its customize layout and call crated method
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ticket_detail);
        setDrawerAndToolbar("Ticket Detail");
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);

        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // Email and password are stored encrypted and recovered here with the shared key. A
            // failure is only printed, which leaves the field null for every client built later.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        }catch (Exception e){
            e.printStackTrace();
        }

        // This only warns the user, and setup carries on so the views are still bound and the
        // screen can be used.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        submit = (CustomTextView) findViewById(R.id.submit);
        cancel = (CustomTextView) findViewById(R.id.cancel);

        ticket_no = findViewById(R.id.ticket_no);
        ticket_raised_on = findViewById(R.id.ticket_raised_on);
        ticket_type = findViewById(R.id.ticket_type);
        ticket_status = findViewById(R.id.ticket_status);
        reply_new_ticket = findViewById(R.id.reply_new_ticket);

        purchased_package_deatil = findViewById(R.id.purchased_package_deatil);
        LinearLayoutManager mLinearManager = new LinearLayoutManager(getApplicationContext());
        purchased_package_deatil.setLayoutManager(mLinearManager);
        purchased_package_deatil.setItemAnimator(new DefaultItemAnimator());


        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);

        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            support_id = extras.getString("support_id");
        }

        try {

            // The stored api_msg value is the key source for encrypting the userId, and the result
            // is sent with every request. If this throws, tokenOth stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);

        } catch (Exception e) {
            e.printStackTrace();
        }
        message_list = new ArrayList<>();
        // Both requests run at the same time, each with its own loading dialog, and neither waits
        // for the other.
        if (cd.isConnectingToInternet()) {
            call_ticket_detail();
            get_ticket_detail();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        // Listeners are attached only after the views are bound, because onClick reads
        // reply_new_ticket and ticket_status.
        setListener();

    }


    private void setListener() {

        submit.setOnClickListener(Ticket_Detail.this);
        cancel.setOnClickListener(Ticket_Detail.this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.submit:

                String ticket_reply_string = reply_new_ticket.getText().toString().trim();
                // The status sent back is whatever get_ticket_detail put in ticket_status. If that
                // request has not finished or failed, the status is an empty string.
                String status_string = ticket_status.getText().toString().trim();

                // Because the text is trimmed first, a reply made only of spaces counts as empty
                // and gets the inline error instead of a request.
                if (ticket_reply_string.isEmpty()) {
                    reply_new_ticket.setError("Please enter reply new ticket");
                    reply_new_ticket.requestFocus();
                } else {
                    if (cd.isConnectingToInternet()) {
                        ticket_reply_submit(ticket_reply_string, status_string);
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }

                }

                break;


            case R.id.cancel:
                // Cancel returns to the ticket list and finishes this screen with a fade.
                Intent intent = new Intent(ctx, Ticket_Center.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();


                break;


        }
    }

    private void get_ticket_detail() {

        // Tapping outside cannot close the loader; only the callbacks below dismiss it.
        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class);

        Call<Ticket_Support_Detail> call = apiService.get_ticket_support(support_id);

        call.enqueue(new Callback<Ticket_Support_Detail>() {
            @Override
            public void onResponse(Call<Ticket_Support_Detail> call, Response<Ticket_Support_Detail> response) {
                // A null body, such as after a non-2xx reply, is passed to onFailure with a
                // message like "HTTP 404", so the loader is still dismissed.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                // Header fields are copied straight from the response, and the status shown here
                // is what a later reply submits.
                ticket_no.setText(response.body().getTicketNo());
                ticket_raised_on.setText(response.body().getInsertDate());
                ticket_type.setText(response.body().getMsgType());
                ticket_status.setText(response.body().getOpenStatus());


                d.dismiss();
            }

            @Override
            public void onFailure(Call<Ticket_Support_Detail> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();

            }
        });


    }

    private void ticket_reply_submit(String message,String status) {

        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class);

        // The reply text, the current status and the ticket id travel together in one request.
        Call<String> call = apiService.call_ticket_reply_submit(message,status,support_id);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body is routed through onFailure, which shows a message like "HTTP 500"
                // in the dialog.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The server's reply string is shown to the user as it arrived.
                dialog.displayCommonDialog(response.body().toString());

                d.dismiss();

                // The thread is reloaded so the new reply appears. The header is not fetched
                // again, so the status shown stays as it was.
                call_ticket_detail();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                // Unlike the two load requests, a failed submit tells the user why.
                dialog.displayCommonDialog(t.getMessage());
                d.dismiss();

            }
        });


    }


    private void call_ticket_detail() {

        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class);

        Call<Ticket_Detail_Pojo> call = apiService.get_ticket_detail(support_id);

        call.enqueue(new Callback<Ticket_Detail_Pojo>() {
            @Override
            public void onResponse(Call<Ticket_Detail_Pojo> call, Response<Ticket_Detail_Pojo> response) {


                // Only a non-null body with status "0" counts as success. Any other status, or no
                // body, shows the empty message and hides the list.
                if (response.body() != null && response.body().getStatus().equals("0")) {
                    purchased_package_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    message_list = response.body().getData();
                    setAdapter();

                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    purchased_package_deatil.setVisibility(View.GONE);

                }


                d.dismiss();
            }

            @Override
            public void onFailure(Call<Ticket_Detail_Pojo> call, Throwable t) {
                // Log error here since request failed
                System.out.println("retrofit hh failure " + t.getMessage());
                // Network failures only log and close the loader, which leaves the list and empty
                // message as they were.
                d.dismiss();

            }
        });


    }

    private void setAdapter() {


        // A new adapter is built on each load but attached only when the list has items. An empty
        // list leaves any previously attached adapter in place.
        adapter = new Ticket_Detail_list_Adapter(ctx, message_list);
        if (message_list.size() > 0) {
            purchased_package_deatil.setAdapter(adapter);
        }


    }


}
