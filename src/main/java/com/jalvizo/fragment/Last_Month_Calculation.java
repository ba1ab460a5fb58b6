/*
 * Fetches calculation rows from the server for a date range, shows them in a list, and shows a
 * total read from the first row's TotalUSDO field. onCreateView loads and decrypts the stored
 * credentials, derives tokenOth, wires the two date boxes to pickers and starts a first load.
 * After that, the done button checks the boxes again and reloads. call_last_month is the one
 * network path: it builds a client from the credentials and tokenOth, sends the text of both date
 * boxes, passes the rows to setAdapter and formats the total. The date boxes are shared state:
 * onDateSet writes them, and both the button check and the request read them.
 */
package com.jalvizo.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalvizo.R;
import com.jalvizo.adapter.Last_Months_Calculation_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Last_Month_Calculation_dataPojo;
import com.jalvizo.pojo.Last_Month_Calculation_pojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Mcp_Review;
import com.jalvizo.scode.Use_h;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that lists last-month calculation rows and shows a total taken from the first row. A
 * reload sends the From/To range.
 */
public class Last_Month_Calculation extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TITLE = "LAST MONTH CALCULATION";
    private String activity_title ;
    private SimpleDateFormat dateFormatter;
    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;
    private PrefManager prefManager;
    private String session_id;
    private String tokenOth, email, password;
    private CustomTextView btnHistory;
    private String fromDate, toDate, fatchtype;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String api_msg_toke;
    private RecyclerView transaction_wallet_deatil;
    private CustomTextView empty_message, mcb_balance;
    private Last_Months_Calculation_list_Adapter adapter;
    private ArrayList<Last_Month_Calculation_dataPojo> carry_forword_list;
    private Mcp_Review ctx;
    private String app_type = "android";
    private ArrayList<Last_Month_Calculation_dataPojo> commission_report_list1;
    private CustomTextView titleView;
    String COUNTRY = "US";
    String LANGUAGE = "en";

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.mcp_last_month_calculation_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Mcp_Review) getActivity();
        // Credentials are read even offline, so a request made once the connection is back
        // carries them.
        HashMap<String, String> user = (prefManager = new PrefManager(getActivity())).getUserDetails();
        // The user id and the api_msg value are kept only to derive tokenOth once the views are
        // found.
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If decryption throws, the error is only printed and the client built in
            // call_last_month gets null for the missing values; a failure on the email also skips
            // the password.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        transaction_wallet_deatil = (RecyclerView)
                rootView.findViewById(R.id.transaction_wallet_deatil);
        LinearLayoutManager lLayout = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(lLayout);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);
        mcb_balance = (CustomTextView) rootView.findViewById(R.id.mcb_balance);
        try {
            // tokenOth goes both to the client factory and as the first request argument; if
            // Encrypt throws, it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        carry_forword_list = new ArrayList<>();
        commission_report_list1 = new ArrayList<>();

        // fromDate and toDate start as today's date, but the request never reads these fields; it
        // reads the date boxes directly.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        final Calendar cal = Calendar.getInstance();
        fromDate = dateFormatter.format(cal.getTime());
        toDate = dateFormatter.format(cal.getTime());
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            // The first load needs no date choice: the date boxes are still empty, so the request
            // asks for no range.
            call_last_month();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        btnHistory.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Rows are cleared and the adapter is told before any check, so an offline
                        // press or a rejected range still leaves the list empty.
                        carry_forword_list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        // These fields are refreshed from the boxes only so the empty and range
                        // checks below can test them.
                        fromDate = fromDateEtxt.getText().toString();
                        toDate = toDateEtxt.getText().toString();
                        if (cd.isConnectingToInternet()) {

                            Log.d("length", "" + fromDate.trim().length() + toDate.trim().length());
                            if (((fromDate.trim().length() == 0))) {
                                Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                            } else if (toDate.trim().length() == 0) {
                                Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                            } else {
                                // Any span of 30 days or fewer loads. Day 1 to day 31 of a 31-day
                                // month gives 30 and passes, while day 1 of that month to day 2 of
                                // the next gives 32 and shows the snackbar. A To date before the
                                // From date gives a negative count, which also passes.
                                if (calculateDays(fromDate, toDate) <= 30) {
                                    call_last_month();
                                } else {
                                    Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            dialog.displayCommonDialog("No internet connection available");
                        }
                    }
                }
        );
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
     * Returns later minus earlier in whole days, parsed with the default time zone. The
     * millisecond gap is truncated to days, so a span one hour short of a day counts as 0. If
     * either string fails to parse, 0 is returned, and the caller's 30-day check accepts it.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date startDate;
        long different = 0;
        try {
            startDate = sdf.parse(dateEarly);
            Date endDate = sdf.parse(dateLater);

            different = endDate.getTime() - startDate.getTime();

            different = TimeUnit.DAYS.convert(different, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return different;
    }
    /**********************************************************************
     *******************  Api to  calll load Data *************************
     **********************************************************************/

    private void call_last_month() {
        // The loader is closed in both callbacks below, so every finished request removes it.
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        // A new client is built on every call from the decrypted email, password and tokenOth.
        WebInterface apiService = ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class);
        // The range sent is the raw box text in the d/M/yyyy form that onDateSet writes, not the
        // checked fromDate and toDate fields.
        Call<Last_Month_Calculation_pojo> call = apiService.get_last_months_calculatin(tokenOth, App_tkn.MCPReview_LMCalculation_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());

        call.enqueue(new Callback<Last_Month_Calculation_pojo>() {
            @Override
            public void onResponse(Call<Last_Month_Calculation_pojo> call, Response<Last_Month_Calculation_pojo> response) {
                // Only status "1" shows the list and total. An HTTP error (no body) or any other
                // value hides the list and leaves the old total text in place.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // The response list becomes the adapter's backing list itself, so the next
                    // done press clears these same rows.
                    carry_forword_list = response.body().getData();
                    setAdapter();

                    commission_report_list1 = response.body().getData();
                    Gson gson1 = new Gson();
                    // The rows are turned into a Gson tree and then into an org.json array, only
                    // so that the TotalUSDO string of the first row can be read by key.
                    JsonArray jsonArray1 = (JsonArray) gson1.toJsonTree(commission_report_list1);
                    try {
                        JSONArray commiarray = new JSONArray("" + jsonArray1);

                        double total = 0;
                        // With no rows the total stays 0, and the label reads Total: 0.00.
                        if (commiarray.length() > 0) {
                            JSONObject jsonObject1 = commiarray.getJSONObject(0);
                            // A TotalUSDO of "1,234.5" parses to 1234.5 and is formatted as
                            // $1,234.50. With the symbol dropped, it is shown as Total: 1,234.50
                            // followed by the title_usdt string.
                            total = parse(jsonObject1.getString("TotalUSDO"), Locale.US).doubleValue();
                        }
                        Locale locale = new Locale(LANGUAGE, COUNTRY);
                        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
                        String formattedAmount = currencyFormatter.format(total);
                        // drop the leading currency symbol
                        mcb_balance.setText("Total: " + formattedAmount.substring(1) + " " + ctx.getResources().getString(R.string.title_usdt));
                    } catch (
                            JSONException e) {
                        // A missing TotalUSDO key, or a value with no digits, ends here: the rows
                        // are still shown, but the total text is left as it was.
                        e.printStackTrace();
                    } catch (
                            ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Last_Month_Calculation_pojo> call, Throwable t) {
                // A network or conversion failure only closes the loader; the list and the empty
                // message keep their current visibility.
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }

    private void setAdapter() {
        adapter = new Last_Months_Calculation_list_Adapter(ctx, carry_forword_list);
        // With an empty list the new adapter is not attached; the RecyclerView keeps the earlier
        // adapter, whose rows the history press has already cleared.
        if (carry_forword_list.size() > 0)
            transaction_wallet_deatil.setAdapter(adapter);
    }

    /**
     * Both pickers open on the day the view was built. The fragment is the date-set listener for
     * both, and onDateSet tells them apart by instance.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        final Calendar calender = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(
                this, calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = DatePickerDialog.newInstance(
                this,
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        if (view == fromDateEtxt) {
            // Only years from 1995 to 2040 can be picked. Both pickers share one tag and are shown
            // through the activity's getFragmentManager.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Log.d("View Type", view.toString());
        // monthOfYear counts from zero, hence the +1. The parts are not zero-padded, so day 5 of
        // March gives 5/3/ plus the year, which the dd/MM/yyyy parser in calculateDays still
        // reads.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    private void loadNextDataFromApi(int offset) {
        call_last_month();
    }


    /**
     * Strips every character except digits, dots and commas, then parses with the locale's number
     * format. With Locale.US, "USD 1,234.56" becomes "1,234.56" and then 1234.56. A minus sign is
     * stripped too, so "-5" gives 5. setParseBigDecimal makes the result a BigDecimal rather than
     * a Long or Double, which the cast below needs. Text with no digits makes parse throw
     * ParseException.
     */
    public static BigDecimal parse(final String amount,
                                   final Locale locale) throws ParseException {
        final NumberFormat format = NumberFormat.getNumberInstance(locale);
        if (format instanceof DecimalFormat) {
            ((DecimalFormat) format).setParseBigDecimal(true);
        }
        return (BigDecimal) format.parse(amount.replaceAll("[^\\d.,]", ""));
    }
}
