/*
 * Shows the user's token wallet transactions for a date range chosen on screen. onCreateView reads
 * the stored user details, builds tokenOth from the session id, sets up both date pickers and
 * sends one request at once. The Done button sends the request again once both dates are filled
 * and at most 30 days apart. call_token_wallet sends the text of the two date views, not the
 * fromDate and toDate fields. On status "1" it replaces transaction_list with the returned data
 * and attaches a new adapter, so the button handler, the callback and setAdapter all work on that
 * shared list.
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
import com.jalvizo.adapter.Transaction_Wallet_token_History_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Transaction_Token_HistoryPojo;
import com.jalvizo.pojo.Transaction_token_History_dataPojo;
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

public class Token_Wallet_History extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static final String TITLE = "Token Wallet";
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Filled in onCreateView. email and password stay null if decryption throws, and tokenOth
     * stays null if Use_h.Encrypt throws. All three go into call_token_wallet's client and
     * request.
     */
    private String email, password, session_id, api_msg_toke, tokenOth;

    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private Wallet_Transactions ctx;
    private PrefManager prefManager;
    private String activity_title;
    private String fatchtype;
    private String app_type = "android";
    private RecyclerView transaction_wallet_deatil;
    /**
     * Holds the rows on screen. The button handler clears it in place, and a successful response
     * replaces the reference with the server's list.
     */
    private ArrayList<Transaction_token_History_dataPojo> transaction_list;
    private Transaction_Wallet_token_History_list_Adapter adapter;

    /**
     * Pattern dd/MM/yyyy, used here only to turn today's date into fromDate and toDate at
     * start-up.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;
    /**
     * Copied from the date views when Done is pressed and checked there. The request itself reads
     * the views again.
     */
    private String fromDate;
    private String toDate;
    private CustomTextView btnHistory, titleView, empty_message;

    public Token_Wallet_History() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Credentials are read whether or not a connection is detected, so a request made once it
        // returns carries them.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.token_wallet_histoty_fragment, container, false);

        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Wallet_Transactions) getActivity();

        prefManager = new PrefManager(getActivity());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");


        try {
            // Stored email and password are decrypted with Uld.Decrypt and
            // Validation.app_kwey. A failure is only logged, leaving the field null.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }


        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(llm);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());


        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);


        try {
            // tokenOth comes from the session id, with api_msg as the second argument. It is
            // passed both to ApiClient_new and as a request parameter.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }


        transaction_list = new ArrayList<>();

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        Calendar newCalendar = Calendar.getInstance();
        // Both ends start as today's date and are overwritten from the views on the first Done
        // press.
        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = fromDate;
        setDateTimeField();

        // This first load runs before any date is picked, so the request carries whatever text the
        // two date views hold from the layout.
        if (cd.isConnectingToInternet()) {
            call_token_wallet();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }


        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // transaction_list is the same object the attached adapter holds, so clearing it
                // and notifying empties the screen before the new request. A rejected date range
                // leaves it empty.
                transaction_list.clear();
                if (transaction_wallet_deatil.getAdapter() != null) transaction_wallet_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {

                        // calculateDays counts whole days. The 1st to the 31st of a month gives
                        // 30, so the request is sent. The 1st of a 31-day month to the 1st of the
                        // next month gives 31, so it is refused.
                        if (calculateDays(fromDate, toDate) <= 30) {
                            call_token_wallet();
                        } else {
                            Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG).show();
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
            if (isResumed()) { // fragment has been created at this point

            }
        }
    }

    /**
     * Parses both strings as dd/MM/yyyy in the default locale and returns toDate minus fromDate in
     * whole days. TimeUnit drops any fraction toward zero. Text that does not parse leaves the
     * result at 0.
     */
    public long calculateDays(String fromDate, String toDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        long difference = 0;
        try {
            Date d1 = dateFormat.parse(fromDate);
            Date d2 = dateFormat.parse(toDate);

            if (d2 != null && d1 != null) {
                difference = d2.getTime() - d1.getTime();
            }

            difference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }

    private void call_token_wallet() {
        // Each call opens its own loading dialog, and both callbacks dismiss it.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The dates are read straight from the two text views, in the unpadded day/month/year form
        // that onDateSet writes.
        Call<Transaction_Token_HistoryPojo> call = apiService.get_transaction_token_history(tokenOth, App_tkn.TokenTrasactionList_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Transaction_Token_HistoryPojo>() {
            @Override
            public void onResponse(Call<Transaction_Token_HistoryPojo> call, Response<Transaction_Token_HistoryPojo> response) {
                // Only status "1" counts as success. Any other status, or an empty body, shows
                // empty_message and hides the list. A network failure changes neither view.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // The reference is replaced, so any adapter attached earlier keeps pointing at
                    // the old list.
                    transaction_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Transaction_Token_HistoryPojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }


    private void setAdapter() {
        adapter = new Transaction_Wallet_token_History_list_Adapter(ctx, transaction_list);
        // An empty result builds an adapter but does not attach it, so the RecyclerView keeps its
        // previous adapter and that adapter's list.
        if (transaction_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        // Both pickers open on today's date and report back to this fragment through onDateSet.
        final Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar
                .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar
                .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

    }


    @Override
    public void onClick(View v) {
        // One listener serves both date views. The year range is set again each time, before the
        // dialog is shown.
        if (v == fromDateEtxt) {
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (v == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. Parts are not zero-padded, so picking
        // the 5th with month index 2 gives "5/3/" followed by the year. The dd/MM/yyyy parser in
        // calculateDays still reads that form.
        monthOfYear = monthOfYear + 1;
        String date = dayOfMonth + "/" + monthOfYear + "/" + year;
        // Both dialogs share this listener, so the dialog identity decides which view gets the
        // text.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    /**
     * The page argument is not used; this repeats the current date-range request.
     */
    private void loadNextDataFromApi(int page) {
        call_token_wallet();
    }
}
