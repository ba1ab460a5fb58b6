/*
 * Shows the commissions earned between two dates as a list, with a summed total. On creation it
 * reads the stored credentials, derives a request token, wires up the date pickers and sends one
 * report request. The Done button sends the request again after checking that both dates are set
 * and are at most 30 days apart. call_commission_earned sends the text of the two date views,
 * fills the RecyclerView through setAdapter, and adds up each row's TOTAL through parse() for the
 * total label. The host activity must be Mcp_Review, since it is cast into ctx before any request.
 */
package com.jalvizo.fragment;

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
import com.jalvizo.adapter.Commission_Earned_Report_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Commission_Earned_Report_dataPojo;
import com.jalvizo.pojo.Commission_Earned_Report_pojo;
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
 * Listens for clicks on both date views and for date picks from both pickers; onClick and
 * onDateSet tell the two apart by object identity.
 */
public class Commission_Earned_Report extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {


    public static final String TITLE = "COMMISSION EARNED REPORT";
    private String activity_title;
    private PrefManager prefManager;
    /**
     * tokenOth is derived from session_id and api_msg_toke, then passed both to the client factory
     * and as a parameter of the report call.
     */
    private String session_id, api_msg_toke, tokenOth, email, password;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String app_type = "android";
    /**
     * Set to today in onCreateView and overwritten from the date views on Done; these fields are
     * only used for validation, because the request reads the views directly.
     */
    private String fromDate, toDate;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Rows shown by the adapter; Done clears this list, which is the one the current adapter
     * holds.
     */
    private ArrayList<Commission_Earned_Report_dataPojo> commission_report_list;
    /**
     * Receives the same getData() result as the displayed list and is the source the total is
     * summed from.
     */
    private ArrayList<Commission_Earned_Report_dataPojo> commission_report_list1;

    private RecyclerView transaction_wallet_deatil;
    private Commission_Earned_Report_list_Adapter adapter;
    private CustomTextView mcb_balance, empty_message;
    private CustomTextView titleView, btnHistory;
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    /**
     * Language and country for the currency formatter that renders the total.
     */
    String COUNTRY = "US";
    String LANGUAGE = "en";
    private String fatchtype;
    /**
     * Host activity, obtained by casting getActivity(), so this fragment only works inside
     * Mcp_Review.
     */
    private Mcp_Review ctx;


    public Commission_Earned_Report() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.mcp_commision_earned_report_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (Mcp_Review) getActivity();
        // Stored credentials are read even offline, so a request made once the connection is
        // back carries them.
        prefManager = new PrefManager(getActivity());
        // The keys userId, api_msg, email and password must match what PrefManager stored; email
        // and password are stored encrypted and decrypted with the app key.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

        // A decryption failure is only logged, leaving email or password null for the client built
        // later.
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
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(layoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());


        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);

        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);
        mcb_balance = (CustomTextView) rootView.findViewById(R.id.mcb_balance);

        commission_report_list = new ArrayList<Commission_Earned_Report_dataPojo>();
        commission_report_list1 = new ArrayList<Commission_Earned_Report_dataPojo>();

        // Day/month/year pattern, the same one calculateDays parses.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        final Calendar calendar = Calendar.getInstance();


        // Both range ends start at today, but the date views are not written here, so the first
        // request sends whatever text the views already hold.
        toDate = fromDate = dateFormatter.format(calendar.getTime());
        setDateTimeField();
        try {
            // A token failure is only logged, and tokenOth then stays null for every request.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One report is fetched on creation; later ones come only from the Done button.
        if (cd.isConnectingToInternet()) {

            call_commission_earned();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }


        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is emptied before the dates are checked, so this happens even when the
                // request is then refused. The adapter is told, so the screen matches.
                commission_report_list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    // The empty from-date is checked first, so when both are empty only that
                    // message appears.
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // A gap of 30 days or less is sent and 31 or more is refused. A to-date
                        // before the from-date gives a negative count and is sent, as is any pair
                        // that fails to parse, which counts as 0.
                        long days = calculateDays(fromDate, toDate);
                        if (days <= 30) {
                            call_commission_earned();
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

    /**
     * Counts whole days between two dd/MM/yyyy strings by converting the millisecond difference
     * with TimeUnit, which truncates. Parsing uses the default time zone, so a daylight-saving
     * shift that makes a 30-day gap one hour short yields 29. Unparseable input is logged and
     * returns 0.
     */
    public long calculateDays(String fromDate, String toDates) {
        SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
        long daysBetween = 0;
        try {
            Date d1 = dfDate.parse(fromDate);
            Date d2 = dfDate.parse(toDates);
            long diff = d2.getTime() - d1.getTime();
            daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daysBetween;
    }


    private void call_commission_earned() {

        // Touching outside cannot dismiss the loader; each callback closes it.
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        // The dates come from the two text views as displayed, not from the fromDate and toDate
        // fields.
        Call<Commission_Earned_Report_pojo> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_commission_report(tokenOth, App_tkn.MCPReview_CEReport_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Commission_Earned_Report_pojo>() {
            @Override
            public void onResponse(Call<Commission_Earned_Report_pojo> call, Response<Commission_Earned_Report_pojo> response) {

                progressDialog.dismiss();
                // Status "1" shows the list and total. An HTTP error (no body) or any other status
                // shows only the empty message.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    mcb_balance.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);

                    // setAdapter reads this field, so it must be assigned before that call.
                    commission_report_list = response.body().getData();
                    setAdapter();
                    commission_report_list1 = response.body().getData();
                    Gson gson = new Gson();
                    // The rows are turned back into JSON through Gson so that each TOTAL can be
                    // read by key.
                    JsonArray element = (JsonArray) gson.toJsonTree(commission_report_list1);
                    double total_amount = 0;
                    try {
                        JSONArray jsonArray = new JSONArray("" + element);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException when a row has no TOTAL, which
                            // abandons the whole sum and leaves the total label unchanged.
                            String AMOUNT = jsonObject.getString("TOTAL");

                            Log.d("total", "" + AMOUNT);

                            // Each amount passes through parse(), then double, before being summed.
                            double total =
                                    Double.parseDouble(String.valueOf(parse(AMOUNT, Locale.US)));
                            // Example: TOTAL values "$1,234.50" and "10" parse to 1234.50 and 10,
                            // giving a running sum of 1244.5.
                            total_amount = total_amount + total;

                        }
                        // The US currency format renders 1244.5 as "$1,244.50"; substring(1) drops
                        // the leading dollar sign, so the label reads "Total: 1,244.50 " followed
                        // by the title_usdt string.
                        NumberFormat format = NumberFormat.getCurrencyInstance(new
                                Locale(LANGUAGE, COUNTRY));
                        String amount = format.format(total_amount);
                        mcb_balance.setText("Total: " +
                                amount.substring(1) + " " + ctx.getResources().getString(R.string.title_usdt));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Earlier rows are hidden rather than removed, so a previous adapter stays
                    // attached.
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                    mcb_balance.setVisibility(View.GONE);

                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Commission_Earned_Report_pojo> call, Throwable t) {

                // Network or conversion failures only log and close the loader; the list and
                // labels keep their previous state.
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();

            }
        });


    }


    /**
     * Builds a new adapter over the current list but attaches it only when there are rows, so an
     * empty result leaves the RecyclerView with its previous adapter.
     */
    private void setAdapter() {

        adapter = new Commission_Earned_Report_list_Adapter(ctx, commission_report_list);
        if (commission_report_list.size() > 0) {

            transaction_wallet_deatil.setAdapter(adapter);
        }

    }


    /**
     * Both pickers open on today's date and report back through onDateSet. This must run after the
     * date views are found, since it sets their click listeners.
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
            // Years outside 1995 to 2040 cannot be picked; both pickers share DATEPICKER_TAG.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);

            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, hence the +1. Day and month are not zero-padded, so day 5 at
        // month index 2 gives "5/3/" plus the year; calculateDays still parses this, and this text
        // is what the server receives.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        //set selected date into text view
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    //load more
    private void loadNextDataFromApi(int offset) {
        call_commission_earned();
    }


    /**
     * Keeps only digits, dots and commas, then parses with the locale's number format, which
     * returns a BigDecimal when the format is a DecimalFormat. Example: "$1,234.50" becomes
     * "1,234.50" and then 1234.50. A minus sign is stripped too, so "-5" gives 5. Throws
     * ParseException when nothing numeric is left.
     */
    public static BigDecimal parse(final String amount, final Locale locale) throws ParseException {
        final NumberFormat format = NumberFormat.getNumberInstance(locale);
        if (format instanceof DecimalFormat) {
            ((DecimalFormat) format).setParseBigDecimal(true);
        }
        return (BigDecimal) format.parse(amount.replaceAll("[^\\d.,]", ""));
    }

}
