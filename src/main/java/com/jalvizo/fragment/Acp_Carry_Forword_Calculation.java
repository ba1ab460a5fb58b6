/*
 * Fragment hosted by ACP_Review that shows a left and a right carry-forward list, each filled by
 * its own request to the server. On creation it reads the stored user details, decrypts the
 * credentials, builds tokenOth, sets up both RecyclerViews and the two date pickers, and sends
 * both requests at once. The done button clears both lists, checks that both dates are set and at
 * most 30 days apart, then sends the requests again. Each response replaces its list and builds a
 * new adapter, while a single empty_message view is shared, so whichever response arrives last
 * decides whether it shows.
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
import com.jalvizo.R;
import com.jalvizo.adapter.ACP_Carry_Forword_Calculation_Right_list_Adapter;
import com.jalvizo.adapter.ACP_Carry_Forword_Calculation_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Acp_Carry_Forworard_ClaculationPojo;
import com.jalvizo.pojo.Acp_Carry_Forworard_Claculation_RightPojo;
import com.jalvizo.pojo.Acp_Carry_Forword_Claculation_dataPojo;
import com.jalvizo.pojo.Acp_Carry_Forword_Claculation_data_RightPojo;
import com.jalvizo.scode.ACP_Review;
import com.jalvizo.scode.Uld;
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
import retrofit2.Retrofit;

/**
 * Shows two lists, left and right, from separate carry-forward calculation requests. Both requests
 * send the from/to date filter, and the range may span at most 30 days.
 */
public class Acp_Carry_Forword_Calculation extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Their text, set by onDateSet, is the filter actually sent in both requests.
     */
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    /**
     * Holds the default date of today, or the box text read by the done button; it is used only
     * for validation.
     */
    private String fromDate;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    public static final String TITLE = "CARRY FORWARD CALCULATION";
    private String activity_title;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private CustomTextView titleView;
    private String fatchtype;
    private String email;
    private String password;
    private CustomTextView empty_message;
    private RecyclerView top_right, transaction_wallet_deatil;
    private PrefManager prefManager;
    /**
     * Values read from PrefManager's user details; session_id is encrypted with api_msg_toke as
     * the key to form tokenOth.
     */
    private String session_id, api_msg_toke;
    private CustomTextView btnHistory;
    private String toDate;
    private String app_type = "android";
    /**
     * Passed both to ApiClient_new.getClient and as the first request argument; it stays null if
     * Use_h.Encrypt throws.
     */
    private String tokenOth;
    /**
     * Both lists are replaced wholesale by each successful response rather than appended to.
     */
    private ArrayList<Acp_Carry_Forword_Claculation_dataPojo> commission_report_list;
    private ArrayList<Acp_Carry_Forword_Claculation_data_RightPojo> right_group_list;
    private ACP_Carry_Forword_Calculation_list_Adapter adapter;
    private ACP_Carry_Forword_Calculation_Right_list_Adapter right_group;
    /**
     * The host activity; the cast in onCreateView throws ClassCastException if the fragment is
     * placed in any other activity.
     */
    private ACP_Review ctx;

    /**
     * One tag shared by both pickers when they are shown.
     */
    public static final String DATEPICKER_TAG = "datepicker";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.acp_carry_forward_calculation_fragment, container, false);
        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());
        ctx = ((ACP_Review) getActivity());
        // Credentials are read even offline, so a request sent once the connection is back carries
        // them. If decryption throws, email and password stay null and the requests are still built
        // with them.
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
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        // Left list, filled by call_acp_carry_forword; top_right below is filled by
        // call_acp_carry_forword_right.
        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(mLayoutManager);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());

        top_right = (RecyclerView) rootView.findViewById(R.id.top_right);
        RecyclerView.LayoutManager mLayoutManagerr = new LinearLayoutManager(getActivity());
        top_right.setLayoutManager(mLayoutManagerr);
        top_right.setItemAnimator(new DefaultItemAnimator());


        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);
        try {
            // tokenOth stays null if encryption throws, and both requests are still sent with it.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commission_report_list = new ArrayList<>();
        right_group_list = new ArrayList<>();
        // Both dates default to today in dd/MM/yyyy. They only decide whether the requests run;
        // both requests below send the date boxes' text, empty until a range is picked.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        fromDate = dateFormatter.format(calendar.getTime());
        toDate = dateFormatter.format(calendar.getTime());
        // Must run after the date views are found, since it registers click listeners on them.
        setDateTimeField();
        // Both requests start together, each with its own loading dialog.
        if (cd.isConnectingToInternet()) {
            call_acp_carry_forword();
            call_acp_carry_forword_right();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both backing lists are cleared before the dates are checked. This happens even
                // when validation fails and no request is sent. Their adapters are told, so the
                // screen matches.
                commission_report_list.clear();
                right_group_list.clear();
                // The adapters are null until the first successful response, hence the checks.
                if (adapter != null) adapter.notifyDataSetChanged();
                if (right_group != null) right_group.notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    // Checks run in order: from date, to date, then the span. Only the first
                    // failing check shows its message.
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else if (calculateDays(fromDate, toDate) <= 30) {
                        call_acp_carry_forword();
                        call_acp_carry_forword_right();
                    } else {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select Date difference 30 days ", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    dialog.displayCommonDialog("No internet connection available");
                }
            }
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            isResumed();
        }
    }

    /**
     * Parses both strings with dd/MM/yyyy in the default time zone. Unpadded picker output such as
     * "5/3/" plus a year still parses, because numeric fields accept fewer digits. A
     * ParseException leaves the result at 0.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        long constant = 0;
        try {
            Date d1 = format.parse(dateEarly);
            Date d2 = format.parse(dateLater);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // DAYS.convert truncates toward zero, so a gap of 30 days minus one hour, as across a
            // clock change, counts as 29.
            constant = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return constant;
    }

    private void call_acp_carry_forword() {
        // The dialog is dismissed in both onResponse and onFailure, so it closes on every outcome.
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        // A new Retrofit client is built for every call, using the decrypted credentials and
        // tokenOth.
        Retrofit retrofit_acp_carry_forword = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface apiService = retrofit_acp_carry_forword.create(WebInterface.class);
        // The second argument is the token specific to the left list, and the dates are read from
        // the boxes at send time.
        Call<Acp_Carry_Forworard_ClaculationPojo> call = apiService.get_acp_carry_forword_calculation(tokenOth, App_tkn.ACPReview_CFCalculationLeft_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Acp_Carry_Forworard_ClaculationPojo>() {
            @Override
            public void onResponse(Call<Acp_Carry_Forworard_ClaculationPojo> call, Response<Acp_Carry_Forworard_ClaculationPojo> response) {
                // Only status "1" shows the list. An HTTP error (no body) or any other status hides
                // the list and shows the empty message.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    // empty_message is shared with the right list, so a later right response can
                    // show or hide it again.
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // Replaces the list reference, so the clear() done by the button acted on the
                    // previous list object; setAdapter wraps the new one.
                    commission_report_list = response.body().getData();
                    setAdapter();

                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Acp_Carry_Forworard_ClaculationPojo> call, Throwable t) {
                // A failed call only closes the dialog; the lists and views stay as they were, so
                // lists cleared by the done button stay empty.
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    /**
     * A new adapter is always stored in the field but attached only when the list is non-empty, so
     * an empty result leaves any earlier adapter on the view.
     */
    private void setAdapter() {
        adapter = new ACP_Carry_Forword_Calculation_list_Adapter(ctx, commission_report_list);
        if (commission_report_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    /**
     * Mirrors call_acp_carry_forword for the right list, using the right-list token and top_right.
     */
    private void call_acp_carry_forword_right() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        d.setCanceledOnTouchOutside(false);
        Retrofit retrofit_acp_carry_forword_right = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface apiService = retrofit_acp_carry_forword_right.create(WebInterface.class);
        Call<Acp_Carry_Forworard_Claculation_RightPojo> call = apiService.get_acp_carry_forword_calculation_right(tokenOth, App_tkn.ACPReview_CFCalculationRight_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Acp_Carry_Forworard_Claculation_RightPojo>() {
            @Override
            public void onResponse(Call<Acp_Carry_Forworard_Claculation_RightPojo> call, Response<Acp_Carry_Forworard_Claculation_RightPojo> response) {

                // Same rule as the left list: only status "1" with a body fills top_right.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    top_right.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    right_group_list = response.body().getData();
                    setAdapter_right();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    top_right.setVisibility(View.GONE);
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Acp_Carry_Forworard_Claculation_RightPojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });
    }

    /**
     * Same attach-only-when-non-empty rule as setAdapter.
     */
    private void setAdapter_right() {
        right_group = new ACP_Carry_Forword_Calculation_Right_list_Adapter(ctx, right_group_list);
        if (right_group_list.size() > 0) {
            top_right.setAdapter(right_group);
        }
    }

    /**
     * Both pickers start on today's date, and taps on either date box go to this fragment's
     * onClick.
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
            // Limits the selectable years to 1995 through 2040.
            fromDatePickerDialog.setYearRange(1995, 2040);
            // Shown through the activity's framework FragmentManager rather than the fragment's
            // own.
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        Log.d("View Type", view.toString());
        // monthOfYear is zero-based, hence the +1. There is no zero padding, so day 5 with
        // monthOfYear 2 gives "5/3/" followed by the year.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;

        // Both pickers share this listener, so the calling dialog is matched by reference to pick
        // the target box.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    /**
     * The offset does not change the requests; both are re-sent with the current date boxes.
     */
    private void loadNextDataFromApi(int offset) {
        call_acp_carry_forword();
        call_acp_carry_forword_right();
    }
}
