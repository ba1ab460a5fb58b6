/*
 * Shows the crypto wallet's transactions for a date range as a scrolling list. onCreateView loads
 * the stored credentials, builds a request token, sets up the two date pickers and sends one
 * request straight away. Each press of the button checks the range (both ends set, at most 30 days
 * apart) before it sends another request. Every request sends the text shown in the two date
 * views. A success replaces the list and its adapter, and anything else hides the list behind the
 * empty message.
 */
package com.jalvizo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvizo.R;
import com.jalvizo.adapter.Crypto_Wallet_History_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Transaction_Crypto_HistoryPojo;
import com.jalvizo.pojo.Transaction_Crypto_History_dataPojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Use_h;
import com.jalvizo.scode.Wallet_Transactions;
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

/**
 * Serves as the click listener for both date views and as the date-set callback for both pickers,
 * so each of those handlers has to work out which view or dialog called it.
 */
public class Crypto_Wallet_History extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private View rootView;
    private CustomTextView btnHistory, empty_message;
    public final static String TITLE = "Crypto Wallet";
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String session_id, api_msg_toke, activity_title;
    private PrefManager prefManager;
    private String email, password, app_type = "android";
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private Wallet_Transactions ctx;
    private Crypto_Wallet_History_list_Adapter adapter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * fromDate and toDate are set to today at creation and copied from the date views on each
     * button press, but requests read the views directly rather than these fields.
     */
    private String tokenOth, fromDate, toDate, fatchtype;
    private SimpleDateFormat dateFormatter;
    private RecyclerView transaction_wallet_deatil;
    /**
     * Each successful response replaces this list with a new object, so an adapter built earlier
     * keeps the list it was given.
     */
    private ArrayList<Transaction_Crypto_History_dataPojo> transaction_list;
    private CustomTextView titleView;
    public static final String DATEPICKER_TAG = "datepicker";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.crypto_wallet_history_fragment, container,
                false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Wallet_Transactions) getActivity();


        // Credentials are read whether or not the device is online, so a request made once the
        // connection returns carries them.
        prefManager = new PrefManager(getActivity());

        // The map supplies the user id and the api_msg value, which are combined into tokenOth,
        // plus the encrypted email and password.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If decryption throws, the exception is only printed and the field stays null; a
            // failure on the email also skips decrypting the password.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Being offline only shows a warning here; setup carries on so the screen can still be
        // used once the connection returns.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }


        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(mLayoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());

        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);


        // tokenOth has to exist before the first Transaction_deatail call below, which passes it
        // both to the client and as a request argument; if encryption throws it stays null.
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }


        transaction_list = new ArrayList<Transaction_Crypto_History_dataPojo>();

        // Same pattern that calculateDays parses, so dates formatted here can be measured there.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        final Calendar newCalendar = Calendar.getInstance();

        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());
        // Has to run after the date views are looked up, because it attaches click listeners to
        // them.
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            Transaction_deatail();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        btnHistory.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The list is emptied before validation, so a rejected range still leaves
                        // the screen blank until a valid request succeeds.
                        transaction_list.clear();
                        if (transaction_wallet_deatil.getAdapter() != null) transaction_wallet_deatil.getAdapter().notifyDataSetChanged();

                        fromDate = fromDateEtxt.getText().toString();
                        toDate = toDateEtxt.getText().toString();

                        if (cd.isConnectingToInternet()) {
                            if (fromDate.trim().length() == 0) {
                                Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG)
                                        .show();
                            } else if (toDate.trim().length() == 0) {
                                Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG)
                                        .show();
                            } else {
                                // Dates 31 days apart give 31 and are rejected with the snackbar,
                                // while 30 days apart are accepted. A to-date earlier than the
                                // from-date gives a negative count and also passes.
                                long days = calculateDays(fromDate, toDate);
                                if (days > 30) {
                                    Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG)
                                            .show();
                                } else {
                                    Transaction_deatail();
                                }

                            }


                        } else {
                            dialog.displayCommonDialog("No internet connection available");
                        }

                    }
                });


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }

    /**
     * Returns the whole days between two dd/MM/yyyy strings, computed as the later timestamp minus
     * the earlier one in the default time zone.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        long days;
        try {
            Date startDate = sdf.parse(dateEarly);
            long difference = sdf.parse(dateLater).getTime() - startDate.getTime();
            // The conversion truncates, so a span shortened by one hour by a daylight-saving
            // change counts one day fewer.
            days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input counts as 0 days, which passes the 30-day check in the button
            // handler.
            days = 0L;
        }

        return days;
    }

    private void Transaction_deatail() {

        // The loading dialog is dismissed in both callbacks, and touches outside it can't close it
        // early.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // Sends whatever the two date views currently show. On the first call that is the layout's
        // initial text, because onCreateView writes nothing into the views.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_transaction_crypto_history(tokenOth, App_tkn.CointTrasactionList_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).enqueue(new Callback<Transaction_Crypto_HistoryPojo>() {
            @Override
            public void onResponse(Call<Transaction_Crypto_HistoryPojo> call, Response<Transaction_Crypto_HistoryPojo> response) {
                // Only a non-null body whose status equals "1" counts as a success; an empty body
                // or any other status shows the empty message instead.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    transaction_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);

                }

                d.dismiss();
            }

            @Override
            public void onFailure(Call<Transaction_Crypto_HistoryPojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });


    }

    private void setAdapter() {
        // The adapter is always rebuilt, but it is attached only when the list has rows, so an
        // empty success shows an empty list area.
        adapter = new Crypto_Wallet_History_list_Adapter(ctx, transaction_list);
        if (transaction_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // Both pickers open on today's date, and each one is created only once, here.
        fromDatePickerDialog = DatePickerDialog.newInstance(Crypto_Wallet_History.this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(Crypto_Wallet_History.this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        if (view == fromDateEtxt) {
            // Restricts the years the picker offers to 1995 through 2040.
            fromDatePickerDialog.setYearRange(1995, 2040);
            // Both pickers use the same tag, so onDateSet tells them apart by dialog instance, not
            // by tag.
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Months arrive zero-based, so day 5 with monthOfYear 2 gives "5/3/" followed by the year,
        // without zero padding, which the dd/MM/yyyy parser still reads.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }

    }


    private void loadNextDataFromApi(int offset) {
        Transaction_deatail();
    }


}
