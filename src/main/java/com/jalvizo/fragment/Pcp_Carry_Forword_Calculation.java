/*
 * Fetches carry-forward calculation rows for a date range and shows them in a list, or shows an
 * empty message when the server does not report success. onCreateView loads and decrypts the
 * stored credentials, derives tokenOth, wires the date boxes to two pickers and makes a first
 * request. The done button then checks the boxes and repeats the request. call_pcp_carry_forword
 * is the only network path: it sends tokenOth, an App_tkn value and the raw text of both boxes,
 * and setAdapter shows the returned rows. onDateSet writes the boxes that both the button check
 * and the request read.
 */
package com.jalvizo.fragment;

import android.annotation.SuppressLint;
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
import com.jalvizo.adapter.PCP_Carry_Forword_Calculation_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Pcp_Carry_Forworard_ClaculationPojo;
import com.jalvizo.pojo.Pcp_Carry_Forword_Claculation_dataPojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.PCP_Review;
import com.jalvizo.scode.Use_h;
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

/**
 * Fragment that lists carry-forward calculation rows. A reload sends the From/To range.
 */
public class Pcp_Carry_Forword_Calculation extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TITLE = "CARRY FORWARD CALCULATION";
    private String activity_title;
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
    private CustomTextView empty_message;
    private PCP_Carry_Forword_Calculation_list_Adapter adapter;
    private ArrayList<Pcp_Carry_Forword_Claculation_dataPojo> commission_report_list;
    private PCP_Review ctx;
    private String app_type = "android";
    private CustomTextView titleView;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.pcp_carry_forward_calculation_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = (PCP_Review) getActivity();

        // Credentials are read even offline, so a request made once the connection is back
        // carries them.
        HashMap<String, String> user = (prefManager = new PrefManager(getActivity())).getUserDetails();
        // The user id and api_msg are needed only to derive tokenOth further down.
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // A decryption error is printed and swallowed, which leaves email and password null
            // for the client. A failure on the email also skips the password.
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

        try {
            // tokenOth is used twice per request, for the client and as the first argument; if
            // Encrypt throws, it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        commission_report_list = new ArrayList<>();

        // These two fields start as today's date but are overwritten from the boxes before every
        // check, and the request itself reads the boxes.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        final Calendar cal = Calendar.getInstance();
        fromDate = dateFormatter.format(cal.getTime());
        toDate = dateFormatter.format(cal.getTime());
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            // The first load needs no date choice: the date boxes are still empty, so the request
            // asks for no range.
            call_pcp_carry_forword();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        btnHistory.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The list is cleared before the date checks, so it is emptied even when
                        // the range is rejected. The adapter is told, so the screen matches.
                        commission_report_list.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        // The box texts are copied into the fields only for the empty and range
                        // checks that follow.
                        fromDate = fromDateEtxt.getText().toString();
                        toDate = toDateEtxt.getText().toString();
                        if (cd.isConnectingToInternet()) {
                            if (((fromDate.trim().length() == 0))) {
                                Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                            } else if (toDate.trim().length() == 0) {
                                Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                            } else {
                                // The range passes at 30 days or fewer. Day 1 to day 31 of a
                                // 31-day month gives 30 and loads, while day 1 to day 2 of the
                                // following month gives 32 and is rejected. A reversed range gives
                                // a negative value and passes as well.
                                if (calculateDays(fromDate, toDate) <= 30) {
                                    call_pcp_carry_forword();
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
     * Parses both strings with the default time zone and subtracts the earlier from the later. The
     * result is truncated to whole days, so 23 hours counts as 0. A ParseException on either
     * string returns 0, which the 30-day check lets through.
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

    private void call_pcp_carry_forword() {
        // Both callbacks dismiss the loader, so it closes whether the call succeeds or fails.
        final ProgressDialog progressDialog = Orbitappdialog.showLoading(ctx);
        progressDialog.setCanceledOnTouchOutside(false);
        // The client is rebuilt on each request from the decrypted email and password and
        // tokenOth.
        WebInterface apiService = ApiClient_new.getClient(email,password,tokenOth).create(WebInterface.class);
        // The dates sent are the box texts as onDateSet wrote them, in unpadded d/M/yyyy form, not
        // the checked fields.
        Call<Pcp_Carry_Forworard_ClaculationPojo> call = apiService.get_pcp_carry_forword_calculation(tokenOth, App_tkn.PCPReview_CFCalculation_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());

        call.enqueue(new Callback<Pcp_Carry_Forworard_ClaculationPojo>() {
            @Override
            public void onResponse(Call<Pcp_Carry_Forworard_ClaculationPojo> call, Response<Pcp_Carry_Forworard_ClaculationPojo> response) {

                // Status "1" shows the returned rows. An HTTP error (no body) or any other value
                // shows the empty message and hides the list.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // The returned list becomes the adapter's own list, which the done button
                    // clears in place on its next press.
                    commission_report_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Pcp_Carry_Forworard_ClaculationPojo> call, Throwable t) {
                // On failure only the loader closes; the list and the empty message stay as they
                // were.
                System.out.println("retrofit hh failure " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    private void setAdapter() {
        adapter = new PCP_Carry_Forword_Calculation_list_Adapter(ctx, commission_report_list);
        // An empty list leaves the previous adapter attached; the button press has already cleared
        // its rows.
        if (commission_report_list.size() > 0)
            transaction_wallet_deatil.setAdapter(adapter);
    }

    /**
     * Both pickers start on the current day. This fragment receives both date callbacks, and
     * onDateSet tells the pickers apart by comparing instances.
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
            // Selectable years run from 1995 to 2040. Both pickers use the same tag and the
            // activity's getFragmentManager.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based and gets 1 added. No padding is applied, so day 5 of March
        // becomes 5/3/ plus the year, which dd/MM/yyyy parsing in calculateDays still accepts.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    private void loadNextDataFromApi(int offset) {
        call_pcp_carry_forword();
    }

}
