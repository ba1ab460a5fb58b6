/*
 * Shows a server-provided rank list under a header message in a RecyclerView. onCreate reads the
 * stored user id, wires the two date pickers and loads the list once when online. The done button
 * clears the list, checks that both date views are filled and at most 30 days apart, then loads
 * again. get_rank sends no arguments, so the chosen dates only decide whether a reload happens,
 * not what is fetched.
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
import com.jalvizo.adapter.Rank_Deatil_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.RankDeatil_dataPojo;
import com.jalvizo.pojo.Rank_DetailPojo;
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
import retrofit2.Retrofit;

/**
 * Acts as its own listener for both interfaces: onClick opens a picker and onDateSet writes the
 * chosen date back into the matching view.
 */
public class Rank_Description extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String TITLE = "Transaction Wallet";
    public static final String DATEPICKER_TAG = "datepicker";
    private CustomTextView titleView;
    private Toolbar toolbar;
    private PrefManager prefManager;
    private String session_id, fatchtype;
    private Orbitappdialog dialog = null;
    private RecyclerView rank_list_description;
    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;

    private String fromDate, toDate;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private CustomTextView btnHistory;
    private Rank_Description ctx = this;
    private Rank_Deatil_list_Adapter adapter;
    private CustomTextView empty_message;
    private String activity_title;
    private SimpleDateFormat dateFormatter;
    /**
     * Rows behind the adapter; replaced by the response's list on each load and cleared on each
     * done tap.
     */
    private ArrayList<RankDeatil_dataPojo> raink_list;
    private ConnectionDetector cd = null;
    private CustomTextView _header_title;

    private String app_type = "android";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rank_description);
        setDrawerAndToolbar(" Rank Description");
        cd = new ConnectionDetector(this);

        dialog = new Orbitappdialog(this);
        // session_id is read whether or not the device is online. Offline, the dialog is also
        // shown and the screen still builds below.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        session_id = userDetails.get("userId");

        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        rank_list_description = (RecyclerView) findViewById(R.id.rank_list_description);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rank_list_description.setLayoutManager(layoutManager);
        rank_list_description.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        _header_title = (CustomTextView) findViewById(R.id._header_title);
        raink_list = new ArrayList<>();
        // Must match the dd/MM/yyyy pattern in calculateDays. The two values formatted below are
        // overwritten from the text views before any check and are never sent.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            get_rank();
        } else {
            dialog.displayCommonDialog("No internet connection available");

        }
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before validation, so a rejected or offline search still leaves the list
                // empty.
                raink_list.clear();
                if (rank_list_description.getAdapter() != null) rank_list_description.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();


                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    }else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // Day 1 to day 31 of a 31-day month gives 30 and passes; any span of 31 or
                        // more whole days is rejected.
                        if (calculateDays(fromDate,toDate) <= 30) {
                            get_rank();
                        } else {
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
     * Returns the whole days from fromDate to toDate, truncated, so a 30-day, 23-hour gap counts
     * as 30. A parse failure is logged and leaves 0, and a reversed range yields a negative value.
     */
    public long calculateDays(String fromDate, String toDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        long diff = 0;
        try {
            Date date1 = dateFormat.parse(fromDate);
            Date date2 = dateFormat.parse(toDate);
            diff =  (date2.getTime() - date1.getTime());
            diff =  TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Uses the plain ApiClient without credentials and calls get_rank_detail with no parameters,
     * so each load fetches the same list.
     */
    private void get_rank() {
        final ProgressDialog dialog = Orbitappdialog.showLoading(this);
        dialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient.getClient();
        WebInterface apiService = retrofit.create(WebInterface.class);
        Call<Rank_DetailPojo> call = apiService.get_rank_detail();
        call.enqueue(new Callback<Rank_DetailPojo>() {
            @Override
            public void onResponse(Call<Rank_DetailPojo> call, Response<Rank_DetailPojo> response) {
                    if (response.body() == null) {
                        // A missing body goes through onFailure, so the progress dialog is
                        // dismissed there and the current list is left unchanged.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    // No status check: every response with a body is treated as success.
                    rank_list_description.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // The header text is replaced from the body on every load, along with the
                    // rows.
                    _header_title.setText(response.body().getHeadMesage());
                    raink_list = response.body().getData();
                    setAdapter();
                    dialog.dismiss();

            }
            @Override
            public void onFailure(Call<Rank_DetailPojo> call, Throwable t) {
                // A failure only logs; the visibility of the list and the empty message stays as
                // it was.
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * A fresh adapter is built each time but attached only when the list has rows.
     */
    private void setAdapter() {
        adapter = new Rank_Deatil_list_Adapter(ctx, raink_list);
        if (raink_list.size() > 0) {
            rank_list_description.setAdapter(adapter);
        }
    }

    /**
     * Both pickers start on today's date and report back to this activity.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        if (view == fromDateEtxt) {
            fromDatePickerDialog.setYearRange(1995, 2040);
            // ctx is this activity, so this is the same fragment manager that getFragmentManager
            // would return.
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Adds 1 because monthOfYear is zero-based; day and month are written without padding,
        // which calculateDays still parses.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (dialog == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (dialog == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    private void loadNextDataFromApi(int offset) {
        get_rank();
    }
}
