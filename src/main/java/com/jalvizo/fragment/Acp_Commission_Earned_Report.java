/*
 * Shows a commission earned report for a chosen date range. On creation it reads the stored user
 * details, decrypts the email and password, builds a request token from the session id, and
 * fetches the report once if online. The two date views open date pickers that write the chosen
 * date back as d/M/yyyy text. The done button checks that both dates are filled and at most 30
 * days apart before fetching again. Each successful response replaces the list, rebuilds the
 * adapter and sums every row's IncomeO amount into a total shown in US currency format without its
 * symbol.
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
import com.jalvizo.adapter.Acp_Commission_Earned_Report_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Acp_Commission_Earned_Report_dataPojo;
import com.jalvizo.pojo.Acp_Commission_Earned_Report_pojo;
import com.jalvizo.scode.ACP_Review;
import com.jalvizo.scode.Uld;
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
import retrofit2.Retrofit;

/**
 * The fragment listens for clicks on both date views and for dates picked in both pickers.
 */
public class Acp_Commission_Earned_Report extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Fragment tag under which either date picker is shown.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TITLE = "COMMISSION EARNED REPORT";
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private CustomTextView btnHistory, empty_message,acp_balance;
    private ArrayList<Acp_Commission_Earned_Report_dataPojo> commission_report_list;
    private Acp_Commission_Earned_Report_list_Adapter adapter;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private SimpleDateFormat dateFormatter;
    private PrefManager prefManager;
    /**
     * tokenOth is derived in onCreateView and sent both to the client factory and as the first
     * request argument. email and password stay null when decryption fails.
     */
    private String session_id,password,tokenOth,fatchtype,activity_title,fromDate,toDate,email,api_msg_toke;
    private RecyclerView transaction_wallet_deatil;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private CustomTextView titleView;
    private ACP_Review ctx;
    private String app_type = "android";
    /**
     * Together these pick the currency format used for the total, whose output starts with a
     * one-character symbol.
     */
    String COUNTRY = "US";
    String LANGUAGE = "en";

    public Acp_Commission_Earned_Report() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.acp_commision_earned_report_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        // The cast requires the hosting activity to be ACP_Review. ctx is later used for the
        // loading dialog, the adapter and the picker's fragment manager.
        ctx = (ACP_Review) getActivity();

        // Credentials are read even offline, so a request made once the connection is back
        // carries them. Offline, the same check below skips the first request.
        prefManager = new PrefManager(getActivity());

        // getUserDetails supplies userId, api_msg and the encrypted email and password values used
        // below.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

        try {
            // Both values are stored encrypted with Validation.app_kwey. A failure on either is
            // only logged and leaves the field null.
            email = Uld.Decrypt( user.get("email") , Validation.app_kwey);
            password = Uld.Decrypt(user.get("password")  , Validation.app_kwey);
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
        acp_balance = (CustomTextView) rootView.findViewById(R.id.pcb_balance);

        commission_report_list = new ArrayList<>();

        // fromDate and toDate start as today's date in dd/MM/yyyy, but the first request reads the
        // text of the date views, not these fields.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar today = Calendar.getInstance();
        fromDate = dateFormatter.format(today.getTime());
        toDate = dateFormatter.format(today.getTime());
        setDateTimeField();
        try {
            // The token is the session id encrypted with api_msg. It must be set before
            // Call_ACP_CER runs, which is why it is built ahead of the first fetch.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cd.isConnectingToInternet()) {
            Call_ACP_CER();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }



        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared even when the checks below reject the dates. The adapter is
                // told, so the screen matches.
                commission_report_list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // The fields are refreshed from the views so the checks below test what the user
                // picked.
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else if (calculateDays(fromDate, toDate) > 30) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG).show();
                    } else {
                        Call_ACP_CER();
                    }

                } else {
                    dialog.displayCommonDialog("No internet connection available");
                }

            }
        });

        return rootView;
    }

    /**
     * Parses both dates in the default time zone, subtracts the milliseconds and converts to whole
     * days, dropping any remainder toward zero. If either string fails to parse, the error is
     * logged and 0 is returned, which the caller treats as within range.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        long difference = 0;
        try {
            Date fromDates = myFormat.parse(dateEarly);
            Date toDates = myFormat.parse(dateLater);

            difference = toDates.getTime() - fromDates.getTime();

             difference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return difference;
    }



    /**
     * Shows a loading dialog that a tap outside cannot close, then enqueues the report request
     * with both tokens and the current text of the date views. The callback runs later, so the
     * dialog is dismissed there on both the response and failure paths.
     */
    private void Call_ACP_CER() {
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit_local = ApiClient_new.getClient(email, password, tokenOth);

        WebInterface apiService = retrofit_local.create(WebInterface.class);
        Call<Acp_Commission_Earned_Report_pojo> call = apiService.get_acp_commission_report(tokenOth, App_tkn.ACPReview_CEReport_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Acp_Commission_Earned_Report_pojo>() {
            @Override
            public void onResponse(Call<Acp_Commission_Earned_Report_pojo> call, Response<Acp_Commission_Earned_Report_pojo> response) {
                // Only status "1" counts as success. Any other status, or a missing body, shows
                // the empty message and hides the list and the total.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    acp_balance.setVisibility(View.VISIBLE);
                    // This replaces the field with the response's list, so the adapter built next
                    // holds the new rows.
                    commission_report_list = response.body().getData();
                    setAdapter();
                    Gson gson = new Gson();
                    // The rows are turned into JSON so that each row's IncomeO value can be read
                    // by key. The key follows the field naming Gson uses for the data pojo.
                    JsonArray myCustomArray = gson.toJsonTree(commission_report_list).getAsJsonArray();

                try {
                    JSONArray jsonArray = new JSONArray(myCustomArray+"");
                    double totalAmount = 0;
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a row lacks IncomeO. That ends the
                        // loop and leaves the total text unchanged.
                        String IncomeO = jsonObject.getString("IncomeO");
                        // The parsed amount goes through double before it is added to the double
                        // total.
                        double value = Double.parseDouble(String.valueOf(parse(IncomeO, Locale.US)));
                        totalAmount += value;
                    }

                    // For a total of 1234.5 the US format gives $1,234.50. It is shown below as
                    // 1,234.50 followed by the title_usdt string.
                    NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY));
                    String output = formatter.format(totalAmount);

                    // drop the leading currency symbol
                    acp_balance.setText("Total ACP Earned: " + output.substring(1)+ " " + ctx.getResources().getString(R.string.title_usdt));
                    } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                    acp_balance.setVisibility(View.GONE);
                }
                // Reached after either branch, including after a caught JSON or parse error.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Acp_Commission_Earned_Report_pojo> call, Throwable t) {
                // A failed call only logs and closes the dialog, and the views keep what they
                // showed before.
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();

            }
        });
    }




    /**
     * A new adapter is built on every success but attached only when rows exist. With an empty
     * list the RecyclerView keeps its previous adapter.
     */
    private void setAdapter() {
        adapter = new Acp_Commission_Earned_Report_list_Adapter(ctx, commission_report_list);
        if (commission_report_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    /**
     * Both pickers open on the date this runs and report back to this fragment, which tells them
     * apart in onDateSet by identity.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this,
                newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    @Override
    public void onClick(View v) {
        // Both pickers share one tag, and the year range is set again each time a picker opens.
        if (v == fromDateEtxt) {

            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (v == toDateEtxt) {

            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. No zero padding is added, so 5 March 2024
        // becomes 5/3/2024, which the dd/MM/yyyy parser in calculateDays still reads.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);

        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }

    }



    /**
     * Reissues the full report request for the current date views. offset plays no part in the
     * request.
     */
    private void loadNextDataFromApi(int offset) {
        Call_ACP_CER();
    }

    /**
     * Strips everything but digits, dots and commas, then parses with the locale's number format.
     * Example: "$1,234.50" becomes "1,234.50" and, in Locale.US, 1234.50. A minus sign is stripped
     * as well, so the result is never negative. An empty remainder throws ParseException.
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
