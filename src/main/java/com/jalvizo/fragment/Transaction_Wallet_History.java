/*
 * Shows the wallet transaction list for a date range chosen with two date pickers. onCreateView
 * reads the stored user details, decrypts the credentials, builds tokenOth and makes a first
 * request. The done button re-reads both date text views, checks them against the 30-day limit and
 * requests again. transaction_wallet sends whatever text the date views hold at that moment. Its
 * callback either swaps in the returned list and attaches a new adapter or shows the empty
 * message. The pickers write their choice into those text views through onDateSet, so every
 * request depends on what the views currently show.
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
import com.jalvizo.adapter.Transaction_Wallet_History_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Transaction_wallet_HistoryPojo;
import com.jalvizo.pojo.Transaction_wallet_History_dataPojo;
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

public class Transaction_Wallet_History extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String TITLE = "Transaction Wallet";
    /**
     * Tag shared by both pickers when they are shown through the host activity's fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Formats today's date into fromDate and toDate at view creation, but the request itself reads
     * the text views instead of these fields.
     */
    private SimpleDateFormat dateFormatter;
    private RecyclerView transaction_wallet_deatil;
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private CustomTextView btnHistory;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Host activity, cast in onCreateView, so any other host fails with ClassCastException. It
     * supplies the context for the loading dialog and the adapter, and the fragment manager for
     * the pickers.
     */
    private Wallet_Transactions ctx;
    /**
     * Starts empty, is replaced by the response list on each successful request, and is cleared
     * when the done button is pressed.
     */
    private ArrayList<Transaction_wallet_History_dataPojo> transaction_list;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private Transaction_Wallet_History_list_Adapter adapter;
    private String fatchtype;
    /**
     * Decrypted in onCreateView and passed to ApiClient_new.getClient on every request; each one
     * stays null if its decryption threw.
     */
    private String email, password;
    private PrefManager prefManager;
    private CustomTextView titleView, empty_message;
    /**
     * Inputs to Use_h.Encrypt, which derives tokenOth from them.
     */
    private String session_id, api_msg_toke;
    /**
     * Set to today in dd/MM/yyyy, then overwritten from the text views by the done button before
     * validation.
     */
    private String fromDate, toDate;
    /**
     * Sent both to the client builder and as the first argument of the history call; stays null if
     * encryption threw.
     */
    private String tokenOth;
    private String activity_title;
    private String app_type = "android";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is final because the button handler anchors its Snackbars to a view inside it.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.transaction_wallet_history_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Wallet_Transactions) getActivity();

        // User details are read whether or not the device is online, so a request made once the
        // connection returns carries them.
        prefManager = new PrefManager(getActivity());
        // Reads the stored userId, api_msg, email and password; the last two are decrypted with
        // Validation.app_kwey before use.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // A failure in Uld.Decrypt is only logged, which leaves email or password null for
            // the API client.
            email = Uld.Decrypt(user.get("email"),Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"),Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        // The list gets its layout manager here, but its adapter only after a successful response.
        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(linearLayoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());

        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);

        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        transaction_list = new ArrayList<Transaction_wallet_History_dataPojo>();
        // The pattern with Locale.US gives a two-digit day and month and a four-digit year, the
        // same form calculateDays parses.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        fromDate = dateFormatter.format(calendar.getTime());
        toDate = dateFormatter.format(calendar.getTime());
        // Must come after the findViewById calls, since it registers click listeners on the two
        // date views.
        setDateTimeField();

        // The first load uses whatever the date views hold from the layout, because
        // transaction_wallet reads the views rather than fromDate and toDate.
        if (cd.isConnectingToInternet()) {
            transaction_wallet();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the list and redraws any attached adapter before validating, so old rows
                // disappear even when a check below fails.
                transaction_list.clear();
                if (transaction_wallet_deatil.getAdapter() != null) transaction_wallet_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    // Checks run in order: empty From, empty To, then the span. From 1/1 to 31/1
                    // of one year gives 30 days and loads; 1/1 to 1/2 gives 31 and is refused. A
                    // To date before the From date gives a negative count, and unparsable text
                    // gives 0, so both reach the request.
                    if (fromDate.trim().length() == 0) {
                        // The From and To messages both anchor to the from_date view.
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_SHORT).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_SHORT).show();

                    } else if (calculateDays(fromDate, toDate) <= 30) {
                        transaction_wallet();
                    } else {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_SHORT).show();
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
     * Parses both strings with dd/MM/yyyy, subtracts the times in milliseconds and converts to
     * whole days, truncating toward zero. Single-digit days and months from onDateSet parse as
     * well. The default time zone applies, so across a daylight-saving change 30 calendar days can
     * measure 29 days 23 hours and return 29. A ParseException is printed and 0 is returned.
     */
    public long calculateDays(String dateEarly, String dateLater) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dateEarly1 = null;
        Date dateLater1 = null;
        long difference = 0;
        try {
            dateEarly1 = sdf.parse(dateEarly);
            dateLater1 = sdf.parse(dateLater);
            long difference1 = (dateLater1.getTime() - dateEarly1.getTime());
            difference = TimeUnit.DAYS.convert(difference1, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return difference;

    }

    /**
     * Shows a loading dialog, builds a fresh client from email, password and tokenOth, and
     * enqueues the history call with the two date views' text. Retrofit delivers the callback on
     * the main thread, so views can be changed there; the dialog is dismissed on both paths.
     */
    private void transaction_wallet() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        // Touches outside the loading dialog do not close it; only the callback's dismiss does.
        d.setCanceledOnTouchOutside(false);

        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<Transaction_wallet_HistoryPojo> call = apiService.get_transaction_wallet_history(tokenOth, App_tkn.WalletTrasactionList_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Transaction_wallet_HistoryPojo>() {
            @Override
            public void onResponse(Call<Transaction_wallet_HistoryPojo> call, Response<Transaction_wallet_HistoryPojo> response) {

                // Only a non-null body with status "1" counts as success. Any other reply,
                // including an HTTP error code that leaves the body null, shows the empty message.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // Replaces the list reference, so the done button's later clear() acts on this
                    // response's list.
                    transaction_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                d.dismiss();

            }

            @Override
            public void onFailure(Call<Transaction_wallet_HistoryPojo> call, Throwable t) {

                // A network failure only logs and closes the dialog; the list and view visibility
                // keep their previous state.
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();

            }
        });

    }

    /**
     * Builds a new adapter for each response but attaches it only when there is at least one row;
     * with zero rows any earlier adapter stays attached.
     */
    private void setAdapter() {
        adapter = new Transaction_Wallet_History_list_Adapter(ctx, transaction_list);
        if (transaction_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    /**
     * Registers this fragment as click listener for both date views and creates both pickers
     * preset to today, each reporting back to onDateSet.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get
                (Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get
                (Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // The clicked view is matched by identity to pick the dialog, and the year range 1995 to
        // 2040 is applied just before each show.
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
        // monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so dayOfMonth 5 and
        // monthOfYear 2 give "5/3/" followed by the year.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // The picker instance, compared by identity, decides which view receives the date.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);

        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);

        }
    }

    private void loadNextDataFromApi(int offset) {
        transaction_wallet();
    }
}
