/*
 * Lists DRP review entries for a date range picked with two date dialogs and shows their total
 * with the title_usdt label. onCreate reads the stored session and decrypts the email and
 * password. It builds tokenOth from the user id and api_msg, wires the RecyclerView and pickers,
 * and requests the list at once when online. The done button clears the list, checks that both
 * dates are set and at most 30 days apart, then requests again. call_drp_review sends the
 * credentials, token and the two date texts through ApiClient_new and WebInterface; its callback
 * fills the list or shows the empty message.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvizo.R;
import com.jalvizo.adapter.Drp_Review_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Drp_ReviewPojo;
import com.jalvizo.pojo.Drp_Review_dataPojo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Drp_Review extends BaseActivity implements
        View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    public static final String TITLE = "Transaction Wallet";
    public static final String DATEPICKER_TAG = "datepicker";

    private Toolbar toolbar;
    private CustomTextView titleView;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;
    private CustomTextView btnHistory;
    private String session_id, api_msg_toke;
    private String app_type = "android";
    private Drp_Review ctx = this;
    String COUNTRY = "US";
    String LANGUAGE = "en";
    private RecyclerView transaction_wallet_deatil;
    private String tokenOth, fromDate, toDate;
    private String activity_title;
    private Drp_Review_list_Adapter adapter;
    private String fatchtype, email, password;

    /**
     * Replaced by each successful response and handed to the adapter, so clearing it on a button
     * tap also empties the rows of the adapter built from it.
     */
    private ArrayList<Drp_Review_dataPojo> drp_list;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private PrefManager prefManager;
    private CustomTextView empty_message;
    private CustomTextView drp_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drp_review);
        setDrawerAndToolbar("DRP Review");
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);

        // Even when offline here, session_id, email and password are read. A later tap on the
        // button while online sends the request with those stored values.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

         // If either decryption throws, the error is printed and that value stays null. It is then
         // passed to ApiClient_new as null on each request.
         try {

                email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
                password = Uld.Decrypt(user.get("password"), Validation.app_kwey);

          } catch (Exception e) {
                e.printStackTrace();
            }

        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        transaction_wallet_deatil = (RecyclerView) findViewById(R.id.transaction_wallet_deatil);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        transaction_wallet_deatil.setLayoutManager(linearLayoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        drp_balance = (CustomTextView) findViewById(R.id.drp_balance);
        try {
            // Built by Use_h.Encrypt from the user id and api_msg. It is given both to
            // ApiClient_new and as the first request argument, and it stays null if encryption
            // throws.
            tokenOth =Use_h.Encrypt(session_id, api_msg_toke);

        }
        catch (Exception e){
            e.printStackTrace();
        }
        drp_list = new ArrayList<Drp_Review_dataPojo>();
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            // This first request reads the dates from the two text views as the layout left them,
            // not from fromDate and toDate.
            call_drp_review();

        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        btnHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The shown rows are emptied before any check, so a missing date, a range over 30
                // days or being offline leaves the list empty.
                drp_list.clear();
                if (transaction_wallet_deatil.getAdapter() != null) transaction_wallet_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // From the 1st to the 31st of one month is 30 days and passes. From the
                        // 1st of a 31-day month to the 1st of the next is 31 days and is refused.
                        long days=calculateDays(fromDate,toDate);
                        if(days<=30) {
                            call_drp_review();
                        }
                        else{
                            Snackbar.make(findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    dialog.displayCommonDialog("No internet connection available");
                }
            }
        });

    }

    /**
     * Parses both strings as dd/MM/yyyy in the default time zone and converts the millisecond gap
     * to whole days, dropping the remainder. A daylight-saving change can make a 30-day span 29
     * days and some hours, which counts as 29. A To date before From gives a negative count. A
     * string that fails to parse leaves the result at 0. Both of these are at most 30, so the
     * caller's check accepts them.
     */
    public long calculateDays(String fromDate, String toDate) {


        long diffrentdate=0;
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");

        try {

            Date datefrom = dates.parse(fromDate);
            Date dateto = dates.parse(toDate);
            long diff = dateto.getTime() - datefrom.getTime();

              diffrentdate = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();



        }
        return diffrentdate;
    }

    private void call_drp_review() {
        // The loading dialog cannot be closed by tapping outside it. Both callback paths dismiss
        // it.
        final ProgressDialog progress=Orbitappdialog.showLoading(this);
        progress.setCanceledOnTouchOutside(false);
        // The dates are read from the text views at call time, so each request sends what the
        // views currently show, whichever path triggered it.
        ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class)
                .get_Drp_Review(tokenOth,App_tkn.DRPViewList_Token,fromDateEtxt.getText().toString(),toDateEtxt.getText().toString()).enqueue(new Callback<Drp_ReviewPojo>() {
            @Override
            public void onResponse(Call<Drp_ReviewPojo> call, Response<Drp_ReviewPojo> response) {
                // Status "1" shows the list and total. Any other status, or no body (an HTTP
                // error), shows the empty message, and the total label keeps its previous text.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);

                    drp_balance.setText("Total: "+ response.body().get_Sum()+" " + getResources().getString(R.string.title_usdt));
                    // The response list replaces drp_list, and setAdapter wraps that new list in a
                    // new adapter.
                    drp_list = response.body().getData();
                    setAdapter();

                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);

                }
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<Drp_ReviewPojo> call, Throwable t) {
                // On failure only the loading dialog is dismissed. The list, empty message and
                // total keep their current state.
                System.out.println("retrofit hh failure " + t.getMessage());
                progress.dismiss();


            }
        });


    }

    /**
     * A new adapter is attached only when the list has rows. With an empty list the previous
     * adapter stays attached, and after a button tap it already shows the cleared list.
     */
    private void setAdapter()
    {   adapter = new Drp_Review_list_Adapter(ctx, drp_list);
        if (drp_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }


    }

    /**
     * Both pickers open on today's date and report to onDateSet on this activity, which tells them
     * apart by instance.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this,

                newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this,

                newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    @Override
    public void onClick(View view) {
        // Both pickers share one fragment tag and allow years from 1995 to 2040.
        if (view == fromDateEtxt) {
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {


        // monthOfYear counts from 0, hence the +1. Day 5 with monthOfYear 2 gives "5/3/" followed
        // by the year, with no zero padding, and the dd/MM/yyyy parser in calculateDays still
        // reads it.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);

        }

    }

    /**
     * Repeats the request with the dates currently shown in the two text views.
     */
    private void loadNextDataFromApi(int offset) {
        call_drp_review();

    }
}
