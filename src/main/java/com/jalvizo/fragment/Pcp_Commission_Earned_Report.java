/*
 * Shows a commission-earned report for a date range chosen with two date pickers. When the view is
 * created, it reads stored user details, decrypts the credentials, derives a token, wires up the
 * pickers and requests the report at once if a connection is reported. The Done button re-reads
 * both date fields and requires each to be non-empty and at most 30 days apart, then requests the
 * report again. Every request sends the current text of the two date fields. A successful reply
 * fills a RecyclerView and sums each row's IncomeO into a formatted total.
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalvizo.R;
import com.jalvizo.adapter.Pcp_Commission_Earned_Report_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Pcp_Commission_Earned_Report_dataPojo;
import com.jalvizo.pojo.Pcp_Commission_Earned_Report_pojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.PCP_Review;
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
 * Acts as the click listener for both date fields and as the date-set listener for both pickers,
 * telling the sources apart by identity.
 */
public class Pcp_Commission_Earned_Report extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
    private RecyclerView transaction_wallet_deatil;
    /**
     * The host activity, cast in onCreateView, so the fragment must be attached to a PCP_Review.
     * It is used for the loading dialog, the adapter, resources and the pickers' fragment manager.
     */
    private PCP_Review ctx;
    private PrefManager prefManager;
    public static final String DATEPICKER_TAG = "datepicker";
    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * fromDate and toDate start as today's date, but each request reads the field texts directly,
     * so these copies only feed the range check.
     */
    private String fromDate, toDate, fatchtype, activity_title;
    private ConnectionDetector cd = null;
    private ArrayList<Pcp_Commission_Earned_Report_dataPojo> commission_report_list;
    private CustomTextView btnHistory;
    public static final String TITLE = "COMMISSION EARNED REPORT";
    /**
     * Filled in onCreateView. If decryption or token derivation throws, the exception is printed
     * and the affected field stays null.
     */
    private String api_msg_toke,session_id,email,password,tokenOth;
    private CustomTextView titleView;
    private CustomTextView mcb_balance;
    private Pcp_Commission_Earned_Report_list_Adapter adapter;
    private Orbitappdialog dialog = null;
    private String app_type = "android";
    private CustomTextView empty_message;
    /**
     * Language and country of the locale used to format the total as currency.
     */
    String COUNTRY = "US";
    String LANGUAGE = "en";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.pcp_commision_earned_report_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (PCP_Review) getActivity();
        prefManager = new PrefManager(getActivity());
        // The userId and api_msg entries from stored preferences feed the token derived below.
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

        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(mLayoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);
        mcb_balance = (CustomTextView) rootView.findViewById(R.id.pcb_balance);

        try {
            // tokenOth is passed both when building the API client and as a request argument.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commission_report_list = new ArrayList<>();
        // Locale.US keeps the formatted digits ASCII whatever the device locale.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        Date newDate = newCalendar.getTime();
        fromDate = dateFormatter.format(newDate);
        toDate = fromDate;
        setDateTimeField();

        // The first load runs as soon as the view is built, without waiting for the button.
        if (cd.isConnectingToInternet()) {
            call_pcp_commission_earned();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before the dates are validated, so it is emptied even when
                // the request is not sent. The adapter is told, so the screen matches.
                commission_report_list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // The dates come from the field text, in the d/M/yyyy form that onDateSet writes.
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        // Both validation messages anchor to the from-date view.
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // A parse failure makes calculateDays return 0, and a to-date earlier than
                        // the from-date gives a negative count, so both cases pass this check.
                        long days = calculateDays(fromDate, toDate);
                        if (days <= 30) {
                            call_pcp_commission_earned();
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
            this.isResumed();
        }
    }

    /**
     * Parses both texts as dd/MM/yyyy and returns the whole days from dateEarly to dateLater,
     * truncated toward zero. For days 1 and 20 of the same month it returns 19. Single-digit days
     * and months from onDateSet still parse, because the numeric fields accept fewer digits. On
     * ParseException the stack trace is printed and 0 is returned.
     */
    public long calculateDays(String dateEarly, String dateLater) {

        // Uses the default locale, unlike dateFormatter.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        long difference = 0;
        try {
            Date date1 = sdf.parse(dateEarly);
            Date date2 = sdf.parse(dateLater);
            difference = date2.getTime() - date1.getTime();
            difference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return difference;
    }
    /**
     * Loads the commission earned report, fills the list and shows the total income
     */

    private void call_pcp_commission_earned() {
        // Touching outside cannot dismiss the dialog. Each path through the callbacks dismisses
        // it.
        final ProgressDialog progDailog = Orbitappdialog.showLoading(ctx);
        progDailog.setCanceledOnTouchOutside(false);
        // A fresh client is built for each call, using the decrypted credentials and the token.
        WebInterface apiService = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        Call<Pcp_Commission_Earned_Report_pojo> call = apiService.get_pcp_commission_report( tokenOth, App_tkn.PCPReview_CEReport_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());

        call.enqueue(new Callback<Pcp_Commission_Earned_Report_pojo>() {
            @Override
            public void onResponse(Call<Pcp_Commission_Earned_Report_pojo> call, Response<Pcp_Commission_Earned_Report_pojo> response) {
                // A reply with no body, such as one with an HTTP error status, is routed to
                // onFailure so the dialog is still dismissed.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                String status = response.body().getStatus();
                // Any status other than "1" hides the list and shows the empty message, leaving
                // the total text as it was.
                if (status.equals("1")) {
                    empty_message.setVisibility(View.GONE);
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    commission_report_list = response.body().getData();
                    // setAdapter attaches the new adapter only when rows arrived.
                    setAdapter();
                    commission_report_list = response.body().getData();
                    Gson gson = new Gson();
                    // The rows go through Gson into a JSON tree and then into org.json, so the key
                    // read below must match the name Gson writes for that field.
                    JsonArray mJson = (JsonArray) gson.toJsonTree(commission_report_list);

                    try {
                        JSONArray jsonArray = new JSONArray(mJson + "");
                        Double total_income = 0.0;
                        // With zero rows the loop is skipped and the total shown is 0.00.
                        for (int i = 0; i < jsonArray.length(); i++) {


                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // A row without IncomeO throws JSONException, which abandons the sum
                            // and leaves the previous total on screen.
                            String IncomeO = jsonObject.getString("IncomeO");
                            // Each amount goes from BigDecimal to text to Double before being added
                            // to the Double total.
                            final Double out_amt =  Double.parseDouble(parse(IncomeO, Locale.US)+"");
                            total_income += out_amt;
                        }

                        // en-US currency formatting groups thousands and keeps two decimals, so a
                        // total of 1234.5 becomes "$1,234.50".
                        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));

                        String output_current = format.format(total_income);
                        // substring(1) drops the leading currency symbol, giving "Total: 1,234.50"
                        // followed by the title_usdt string.
                        mcb_balance.setText("Total: "+output_current.substring(1) + " " + ctx.getResources().getString(R.string.title_usdt));


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                progDailog.dismiss();

            }

            @Override
            public void onFailure(Call<Pcp_Commission_Earned_Report_pojo> call, Throwable t) {
                // Failures, including empty bodies forwarded from onResponse, are only logged, and
                // no view is changed.
                System.out.println("retrofit hh failure " + t.getMessage());
                progDailog.dismiss();

            }
        });
    }

    /**
     * Method for set adepter on the commission report list
     */
    private void setAdapter() {
        // A new adapter is built on every successful load. With an empty list it is not attached,
        // so the RecyclerView keeps any adapter set earlier.
        adapter = new Pcp_Commission_Earned_Report_list_Adapter(ctx, commission_report_list);
        if (commission_report_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    /**
     * This method is for set Datetimefield
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        // Both pickers open on today's date until the user picks another.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * This method is for show datepickerDialog
     */
    @Override
    public void onClick(View v) {
        if (v == fromDateEtxt) {
            // Limits the selectable years to 1995 through 2040. Both pickers are shown under the
            // same DATEPICKER_TAG.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);

        } else if (v == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    /**
     * This method is for set Date
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Picker months are zero-based, hence the +1. The parts are not zero-padded, so the fifth
        // day of March becomes "5/3/" followed by the year.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);

        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }


    /**
     * Re-runs the request for the current field texts.
     */
    private void loadNextDataFromApi(int offset) {

        call_pcp_commission_earned();

    }

    /**
     * Removes every character except digits, dots and commas, then parses the rest with the
     * locale's number format as a BigDecimal. With Locale.US, "$1,234.50" becomes "1,234.50" and
     * then 1234.50. A minus sign is removed as well, so the results come back non-negative. If
     * nothing parseable remains, format.parse throws ParseException.
     */
    public static BigDecimal parse(final String amount, final Locale locale) throws ParseException {
        final NumberFormat format = NumberFormat.getNumberInstance(locale);
        // setParseBigDecimal makes parse return a BigDecimal, which the cast below relies on.
        if (format instanceof DecimalFormat) {
            ((DecimalFormat) format).setParseBigDecimal(true);
        }
        return (BigDecimal) format.parse(amount.replaceAll("[^\\d.,]",""));
    }
}
