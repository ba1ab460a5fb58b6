/*
 * Shows a commission statement for a chosen date range and adds up the USD value of its rows.
 * onCreate reads the session, derives tokenOth, wires the two date views to their pickers and
 * requests the statement once if the device is online. The done button re-requests after checking
 * that both dates are set and no more than 30 days apart. call_commission_statement sends the
 * current text of the date views, replaces commission_list with the server's rows, rebinds the
 * list and totals each row's ValueUSD through parse. onDateSet writes each picked date back into
 * the view that the next request reads.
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalvizo.R;
import com.jalvizo.adapter.Commission_Statement_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Commission_StatementPojo;
import com.jalvizo.pojo.Commission_statement_dataPojo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Commission_Statement extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private CustomTextView btnHistory;
    private CustomTextviewRegular toDateEtxt, fromDateEtxt;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private CustomTextView empty_message, total_commission;
    /**
     * Replaced by the server's list on each successful response. The done button clears it and
     * notifies the current adapter before the dates are checked.
     */
    private ArrayList<Commission_statement_dataPojo> commission_list;
    private PrefManager prefManager;
    /**
     * tokenOth is derived in onCreate and sent with every request. email and password stay null if
     * the Decrypt call that sets them throws.
     */
    private String session_id, api_msg_toke, tokenOth, fatchtype, email, password;
    private CustomTextView titleView;
    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;
    /**
     * fromDate and toDate start as today's date in dd/MM/yyyy and are refreshed from the date
     * views on each button press. The request itself reads the views directly, not these fields.
     */
    private String activity_title, fromDate, toDate;
    private RecyclerView commission_statement_deatil;
    private Commission_Statement_list_Adapter adapter;
    private Commission_Statement ctx = Commission_Statement.this;
    private Toolbar toolbar;
    /**
     * Both pickers are shown under this one fragment tag.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * COUNTRY and LANGUAGE select the en-US currency format used to render the total.
     */
    String COUNTRY = "US";
    String LANGUAGE = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_commission_statement);
        setDrawerAndToolbar("COMMISSION STATEMENT");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        // Session values are read whether or not the device is online. Offline, the dialog is also
        // shown.

        prefManager = new PrefManager(getApplicationContext());

        // get user data from session
        HashMap<String, String> user = prefManager.getUserDetails();

        // HashMap.get returns null for a missing key, so either value may be null. Both feed the
        // token derived further down.
        session_id = (user.get("userId"));

        api_msg_toke = (user.get("api_msg"));
        try {
            // The stored email and password go through Uld.Decrypt with Validation.app_kwey before
            // they reach the API client. A failure only prints the stack trace.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        // Vertical list of statement rows. Its adapter is attached later by setAdapter, and only
        // for a non-empty result.
        commission_statement_deatil = (RecyclerView) findViewById(R.id.commission_statement_deatil);
        final LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getApplicationContext());
        commission_statement_deatil.setLayoutManager(layoutManager);
        commission_statement_deatil.setItemAnimator(new DefaultItemAnimator());

        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);

        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        total_commission = (CustomTextView) findViewById(R.id.total_commission);
        commission_list = new ArrayList<>();

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        fromDate = toDate = dateFormatter.format(calendar.getTime());

        // Must run after the date views are found, because it registers this activity as their
        // click listener.
        setDateTimeField();



        try {
            // Needs session_id and api_msg_toke read above. If it throws, tokenOth stays null and
            // is still sent with the request.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first request uses whatever text the date views hold at this moment.
        if (cd.isConnectingToInternet()) {

            call_commission_statement();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }


        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before any check, so the list is emptied and the adapter notified even when
                // no request is sent.
                commission_list.clear();
                if (commission_statement_deatil.getAdapter() != null) commission_statement_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // A span of 30 days passes and 31 days shows the Snackbar. A to date
                        // earlier than the from date gives a negative count and also passes. So
                        // does unparsable text, because calculateDays then returns 0.
                        if (calculateDays(fromDate, toDate) <= 30) {
                            call_commission_statement();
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
     * Parses both strings as dd/MM/yyyy and returns the whole days from d1 to d2. TimeUnit
     * truncates toward zero, so 36 hours counts as 1 day. Returns 0 when either string fails to
     * parse.
     */
    public long calculateDays(String d1, String d2) {
        long finalDays = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date1 = myFormat.parse(d1);
            Date date2 = myFormat.parse(d2);
            long diff = date2.getTime() - date1.getTime();
            finalDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDays;
    }

    private void call_commission_statement() {

        // Modal progress dialog. Both callbacks dismiss it, so every finished call closes it.
        final ProgressDialog loading = Orbitappdialog.showLoading(Commission_Statement.this);
        loading.setCanceledOnTouchOutside(false);
        // ApiClient_new receives the decrypted credentials and the token. The two dates are taken
        // straight from the views, in the d/M/yyyy form that onDateSet writes once a date has been
        // picked.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class)
                .get_commission_statement(tokenOth, App_tkn.CommissionStatement_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString())
                .enqueue(new retrofit2.Callback<Commission_StatementPojo>() {
                    @Override
                    public void onResponse(Call<Commission_StatementPojo> call, Response<Commission_StatementPojo> response) {

                        // Status "1" shows the list and the total. Any other value, or no body (an
                        // HTTP error), hides both and shows the empty message.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            commission_statement_deatil.setVisibility(View.VISIBLE);
                            total_commission.setVisibility(View.VISIBLE);
                            empty_message.setVisibility(View.GONE);
                            // Swapping the field reference means later button clears act on the
                            // server's list.
                            commission_list = response.body().getData();
                            setAdapter();
                            double total = 0;
                            Gson gson = new Gson();
                            // Round-trips the rows through Gson and org.json so each ValueUSD can
                            // be read by key. Every row must serialize with that key, or getString
                            // throws JSONException.
                            JsonArray jsonCommissionArray = (JsonArray) gson.toJsonTree(commission_list);
                            try {
                                JSONArray jsonArray = new JSONArray("" + jsonCommissionArray);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                                    String valueUsd = jsonobject.getString("ValueUSD");
                                    // parse strips non-numeric text, so "$1,234.50" becomes
                                    // 1234.50. The value then passes through a String into a
                                    // float, so each amount is held at float precision before it
                                    // is added to the double total.
                                    float amount = Float.parseFloat(String.valueOf(parse(valueUsd, Locale.US)));
                                    total += amount;
                                }

                                // Example: rows of 10.25 and 5 sum to 15.25, which is formatted as
                                // "$15.25" and shown as "Total: 15.25" followed by the title_usdt
                                // string.
                                NumberFormat notaionInstance = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));
                                // en-US currency output looks like "$1,234.50", or "-$1,234.50" when
                                // reversals make the sum negative.
                                String amountStrMinot = notaionInstance.format(total);
                                // drop the currency symbol, keeping a minus sign
                                total_commission.setText("Total: "+ amountStrMinot.replace("$", "")+" " + getResources().getString(R.string.title_usdt));


                            } catch (JSONException e) {
                                // A missing key or an unparsable amount stops the sum.
                                // total_commission stays visible but keeps its earlier text.
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }



                        } else {
                            empty_message.setVisibility(View.VISIBLE);
                            commission_statement_deatil.setVisibility(View.GONE);
                            total_commission.setVisibility(View.GONE);

                        }

                        loading.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Commission_StatementPojo> call, Throwable t) {
                        // Covers failures with no response to handle. The failure is only logged,
                        // so the list, total and empty message keep their current visibility.
                        System.out.println("retrofit hh failure " + t.getMessage());
                        loading.dismiss();
                    }


                });
    }


    private void setAdapter() {
        // The adapter is rebuilt every time but attached only when rows exist. With status "1" and
        // no rows, the RecyclerView keeps whatever adapter it already had.
        adapter = new Commission_Statement_list_Adapter(ctx, commission_list);
        if (commission_list.size() > 0) {
            commission_statement_deatil.setAdapter(adapter);
        }
    }


    /**
     * Both pickers open on today's date and report back to onDateSet on this activity, which tells
     * them apart by instance.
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
        if (view == fromDateEtxt) {
            // The year range is applied again on every open, before the picker is shown.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }


    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, hence the +1. There is no zero padding: day 5 with month
        // index 2 gives "5/3/" followed by the year, and calculateDays' dd/MM/yyyy pattern still
        // parses it.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    private void loadNextDataFromApi(int offset) {
        // Ignores offset and repeats the request for the current date views.
        call_commission_statement();
    }


    /**
     * Keeps only digits, '.' and ',' before parsing with the locale's grouping. With Locale.US,
     * "$1,234.50" gives 1234.50. A minus sign is kept, so "-5" gives -5. Text with no digits
     * throws ParseException.
     */
    public static BigDecimal parse(final String amount,
                                   final Locale locale) throws ParseException {
        // A plain number instance, not a currency one, so any currency symbol has to be removed by
        // the regex below.
        final NumberFormat format = NumberFormat.getNumberInstance(locale);
        // setParseBigDecimal makes parse return a BigDecimal, which the cast on the return line
        // depends on.
        if (format instanceof DecimalFormat) {
            ((DecimalFormat) format).setParseBigDecimal(true);
        }
        return (BigDecimal) format.parse(amount.replaceAll("[^\\d.,-]", ""));
    }
}
