/*
 * Shows a list of last-month calculation rows for a date range, fetched from the server, plus two
 * summary labels for the matched amount and the commission paid. onCreateView reads the stored
 * user details, decrypts email and password, and builds the tokenOth request token. It then wires
 * the two date pickers and runs a first fetch when online. The Done button runs the fetch again
 * after checking that both dates are set and at most 30 days apart. call_pcp_last_month always
 * sends the text shown in the two date views, so the pickers (through onDateSet) decide what each
 * request asks for.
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
import com.jalvizo.adapter.PCP_Last_Month_Calculation_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Pcp_Last_Month_Claculation_dataPojo;
import com.jalvizo.pojo.Pcp_Month_ClaculationPojo;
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
 * The fragment is its own click and date-set listener, so both date views and both pickers come
 * back into onClick and onDateSet, which tell them apart by object reference.
 */
public class Pcp_Last_Month_Calculation extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String TITLE = "LAST MONTH CALCULATION";
    /**
     * Both pickers are shown under this one fragment tag.
     */
    public static final String DATEPICKER_TAG = "datepicker";

    private PrefManager prefManager;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;

    private PCP_Review ctx;

    private String activity_title, fatchtype;

    private CustomTextView titleView;

    /**
     * Summary values read from the returned rows and shown in match_paid and commission_paid.
     */
    private String IncomeO,tokenOth,considervalueO;

    /**
     * session_id and api_msg_toke feed Use_h.Encrypt to build tokenOth; email and password are
     * stored encrypted and are decrypted with Validation.app_kwey before they go to ApiClient_new.
     */
    private String session_id, api_msg_toke, email, password, app_type = "android";

    private RecyclerView transaction_wallet_deatil;
    private PCP_Last_Month_Calculation_list_Adapter adapter;
    private ArrayList<Pcp_Last_Month_Claculation_dataPojo> commission_report_list;

    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;

    private SimpleDateFormat dateFormatter;

    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    String COUNTRY = "US";

    String LANGUAGE = "en";

    /**
     * Copied from the date views when Done is pressed and used only for that handler's checks; the
     * request reads the views directly.
     */
    private String fromDate;
    private String toDate;

    private CustomTextView btnHistory,empty_message,match_paid,commission_paid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pcp_last_month_calculation_fragment, container, false);


        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());

        ctx = (PCP_Review) getActivity();


        // User details are read and decrypted even offline, so a fetch made once the connection
        // is back carries them. Offline, the first fetch further down is skipped by its own
        // connectivity check.
        prefManager = new PrefManager(getActivity());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet())
            dialog.displayCommonDialog("No internet connection available");


        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(layoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt=(CustomTextviewRegular)rootView.findViewById(R.id.to_date);

        btnHistory=(CustomTextView)rootView.findViewById(R.id.done);
        empty_message=(CustomTextView)rootView.findViewById(R.id.empty_message);

        match_paid=(CustomTextView)rootView.findViewById(R.id.match_paid);
        commission_paid=(CustomTextView)rootView.findViewById(R.id.commission_paid);


        commission_report_list = new ArrayList<Pcp_Last_Month_Claculation_dataPojo>();

        // Same pattern that calculateDays parses, so a date formatted here passes its check.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        fromDate = dateFormatter.format(cal.getTime());
        toDate = dateFormatter.format(cal.getTime());
        setDateTimeField();



        try {
            // If encryption throws, the error is only logged and tokenOth stays unset.
            tokenOth=Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }



        if(cd.isConnectingToInternet())
        {
            call_pcp_last_month();
        }else {
            dialog.displayCommonDialog("No internet connection available");
        }


        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current adapter was built around this same list, so clearing it and
                // notifying empties the shown rows before the new fetch.
                commission_report_list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                if(cd.isConnectingToInternet())
                {
                    // Checks run in order: from date present, then to date present, then the span;
                    // the first failure shows a Snackbar and no request is made.
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else if (calculateDays(fromDate, toDate) <= 30) {
                        call_pcp_last_month();

                    } else {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG).show();
                    }
                }
                else {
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
     * Parses both strings as dd/MM/yyyy and converts the millisecond gap to whole days. If either
     * string fails to parse, the result stays 0. A stop date earlier than the start gives a
     * negative count.
     */
    public long calculateDays(String dateStart, String dateStop)
    {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        long diffDays = 0;

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // TimeUnit.convert truncates toward zero, so a 36-hour gap counts as 1 day.
            diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diffDays;
    }


    /**
     * Sends the two date-view texts with tokenOth and the last-month token. On status "1" it fills
     * the list and the summary labels. Otherwise it shows empty_message instead of the list.
     */
    private void call_pcp_last_month() {
        // The loading dialog is dismissed in both the response and the failure callbacks.
        final ProgressDialog pd1 = Orbitappdialog.showLoading(ctx);
        pd1.setCanceledOnTouchOutside(false);

        ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).get_pcp_last_month_calculation(tokenOth,App_tkn.PCPReview_LMCalculation_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).
                enqueue(new  Callback<Pcp_Month_ClaculationPojo>() {
                    @Override
                    public void onResponse(Call<Pcp_Month_ClaculationPojo> call, Response<Pcp_Month_ClaculationPojo> response) {

                        // Status "1" means rows came back. An HTTP error (no body) or any other
                        // status hides the list and shows empty_message.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            transaction_wallet_deatil.setVisibility(View.VISIBLE);
                            empty_message.setVisibility(View.GONE);
                            // Replaces the list reference, so setAdapter must build a fresh
                            // adapter around the new rows.
                            commission_report_list = response.body().getData();
                            setAdapter();
                            // The rows are serialized with Gson and read back as org.json objects,
                            // so the two summary fields can be picked out by their JSON key names.
                            Gson gson = new Gson();
                            JsonArray jsonArray = (JsonArray) gson.toJsonTree(commission_report_list);

                            String stringArray = jsonArray.toString();

                            try {
                                JSONArray jsonArray1 = new JSONArray(stringArray + "");

                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(0);


                                     considervalueO = jsonObject1.getString("considervalueO");
                                     IncomeO = jsonObject1.getString("IncomeO");
                                }

                                // Both labels carry the unit text from R.string.title_usdt.
                                match_paid.setText("Matched: "+considervalueO+" "+ctx.getResources().getString(R.string.title_usdt));
                                commission_paid.setText("Commission Paid: "+IncomeO+" "+ctx.getResources().getString(R.string.title_usdt));

                            }catch (JSONException e){
                                e.printStackTrace();
                            }



                        } else {
                            empty_message.setVisibility(View.VISIBLE);
                            transaction_wallet_deatil.setVisibility(View.GONE);
                        }


                        // Runs after either branch, so the dialog closes whatever status came
                        // back.
                        pd1.dismiss();

                    }

                    @Override
                    public void onFailure(Call<Pcp_Month_ClaculationPojo> call, Throwable t) {
                        System.out.println("retrofit hh failure " + t.getMessage());
                        pd1.dismiss();
                    }
                });
    }


    /**
     * An empty result still creates the adapter but leaves the RecyclerView bound to whatever
     * adapter it already had.
     */
    private void setAdapter() {
        adapter = new PCP_Last_Month_Calculation_list_Adapter(ctx, commission_report_list);

        if (commission_report_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }

    }


    /**
     * Both pickers open on today's date until the user picks another.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();

        fromDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));



    }









    @Override
    public void onClick(View view) {

        if (view == fromDateEtxt) {

            // The year range is set each time, just before showing, so a picker cannot offer years
            // outside 1995 to 2040.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Picker months are zero-based, hence the +1. Day 5 of month index 2 gives "5/3/" plus the
        // year. This text has no zero padding, which calculateDays still parses with dd/MM/yyyy.
        String date = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        if (view == fromDatePickerDialog) {

            fromDateEtxt.setText(date);
        }
        if (view == toDatePickerDialog) {

            toDateEtxt.setText(date);
        }
    }


    private void loadNextDataFromApi(int offset) {

        call_pcp_last_month();
    }

    /**
     * Parses a formatted amount into an exact BigDecimal using the given locale's grouping and
     * decimal symbols.
     */
    public static BigDecimal parse(String decimal, Locale locale) throws ParseException {

        final NumberFormat format = NumberFormat.getNumberInstance(locale);
        if (format instanceof DecimalFormat) {

            ((DecimalFormat) format).setParseBigDecimal(true);
        }
        // Every character other than digits, dots and commas is stripped first, so "$1,234.50"
        // with Locale.US becomes 1234.50.
        return (BigDecimal) format.parse(decimal.replaceAll("[^\\d.,]",""));
    }




}
