/*
 * Lists company investment records for a chosen date range together with a total supplied by the
 * server. onCreate reads the session, derives tokenOth from the user id and the api_msg value,
 * wires the date views to their pickers and requests the report once if the device is online. The
 * done button clears the list and re-requests after checking that both dates are set and no more
 * than 30 days apart. call_company_investment_report sends the text of the date views, shows the
 * response's sum in drp_balance and rebinds investment_list. The pickers write d/M/yyyy text back
 * into the views that the next request reads.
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
import com.jalvizo.adapter.Company_Investment_Report_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Company_Investment_ReportPojo;
import com.jalvizo.pojo.Company_Investment_Report_dataPojo;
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
import retrofit2.Response;

public class Company_Investment_Report extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * drp_balance shows the server total. A later empty or failed response does not clear it.
     */
    private CustomTextView btnHistory, drp_balance;
    private CustomTextviewRegular toDateEtxt, fromDateEtxt;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private CustomTextView empty_message;
    /**
     * Replaced by the server's list on each successful response, and cleared by the done button
     * before the dates are checked.
     */
    private ArrayList<Company_Investment_Report_dataPojo> investment_list;
    private PrefManager prefManager;
    /**
     * tokenOth is derived in onCreate and sent with every request.
     */
    private String session_id, api_msg_toke, tokenOth, fatchtype;
    private CustomTextView titleView;
    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;
    /**
     * fromDate and toDate start as today's dd/MM/yyyy and are refreshed from the views on each
     * button press. The request reads the views directly.
     */
    private String activity_title, fromDate, toDate;
    private RecyclerView transaction_wallet_deatil;
    private Company_Investment_Report_list_Adapter adapter;
    private String app_type = "android";
    private Company_Investment_Report ctx = Company_Investment_Report.this;
    private Toolbar toolbar;
    /**
     * One fragment tag is shared by both pickers.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TITLE = "Transaction Wallet";
    String COUNTRY = "US";
    String LANGUAGE = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_company_investment_report);
        setDrawerAndToolbar("Company Investment Report");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);

        // Session values are read whether or not the device is online.
        prefManager = new PrefManager(getApplicationContext());

        // get user data from session
        HashMap<String, String> user = prefManager.getUserDetails();

        session_id = (user.get("userId"));

        api_msg_toke = (user.get("api_msg"));

        // Only warns here. Connectivity is checked again before the first request.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        transaction_wallet_deatil = (RecyclerView) findViewById(R.id.transaction_wallet_deatil);
        final LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getApplicationContext());
        transaction_wallet_deatil.setLayoutManager(layoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());

        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        drp_balance = (CustomTextView) findViewById(R.id.drp_balance);

        try {
            // Needs session_id and api_msg_toke from above. If the call throws, tokenOth stays
            // null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        investment_list = new ArrayList<>();
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        fromDate = toDate = dateFormatter.format(calendar.getTime());


        // Must follow the findViewById calls, because it registers click listeners on both date
        // views.
        setDateTimeField();

        if (cd.isConnectingToInternet()) {

            // The first request uses whatever text the date views hold at this moment.
            call_company_investment_report();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }


        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before any check, so the list is emptied even when no request is sent.
                investment_list.clear();
                if (transaction_wallet_deatil.getAdapter() != null) transaction_wallet_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // A span of 30 days passes and 31 days is rejected. A to date earlier than
                        // the from date counts as negative and passes, as does unparsable text,
                        // which calculateDays turns into 0.
                        if (calculateDays(fromDate, toDate) <= 30) {
                            call_company_investment_report();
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
     * Whole days from d1 to d2, both parsed as dd/MM/yyyy and truncated toward zero. Returns 0
     * when either string fails to parse.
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


    private void call_company_investment_report() {

        // Modal progress dialog, dismissed in both callbacks.
        final ProgressDialog loading = Orbitappdialog.showLoading(Company_Investment_Report.this);
        loading.setCanceledOnTouchOutside(false);
        // ApiClient.getClient() takes no arguments. The call carries tokenOth,
        // App_tkn.DRPViewList_Token and the two date strings taken from the views.
        ApiClient.getClient().create(WebInterface.class)
                .get_company_investment_report(tokenOth, App_tkn.DRPViewList_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString())
                .enqueue(new retrofit2.Callback<Company_Investment_ReportPojo>() {
                    @Override
                    public void onResponse(Call<Company_Investment_ReportPojo> call, Response<Company_Investment_ReportPojo> response) {

                        // Status "1" shows the list and the server total. Any other value, or no
                        // body (an HTTP error), shows only the empty message.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            transaction_wallet_deatil.setVisibility(View.VISIBLE);
                            empty_message.setVisibility(View.GONE);
                            // The sum is printed exactly as the server sends it, with no summing
                            // or number formatting on the client.
                            drp_balance.setText("Total: " +response.body().get_Sum()+" " + getResources().getString(R.string.title_usdt));



                            // Swapping the field means later button clears act on the server's
                            // list.
                            investment_list = response.body().getData();

                            setAdapter();
                        } else {
                            // drp_balance keeps its previous total on this path.
                            empty_message.setVisibility(View.VISIBLE);
                            transaction_wallet_deatil.setVisibility(View.GONE);

                        }

                        loading.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Company_Investment_ReportPojo> call, Throwable t) {
                        // Only logged. The views keep their current visibility and text.
                        System.out.println("retrofit hh failure " + t.getMessage());
                        loading.dismiss();
                    }


                });
    }


    private void setAdapter() {
        // The adapter is rebuilt every time but attached only when rows exist. With status "1" and
        // no rows, the previous adapter stays in place.
        adapter = new Company_Investment_Report_list_Adapter(ctx, investment_list);
        if (investment_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }


    /**
     * Both pickers start at today's date and call back onDateSet, which tells them apart by
     * instance.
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
            // The year range is applied again on every open.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }


    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The month is zero-based, hence the +1, and nothing is padded: day 7 with month index 0
        // gives "7/1/" followed by the year.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }


    private void loadNextDataFromApi(int offset) {
        // Ignores offset and repeats the request for the current date views.
        call_company_investment_report();
    }
}
