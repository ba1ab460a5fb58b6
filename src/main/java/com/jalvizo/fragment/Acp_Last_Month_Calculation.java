/*
 * Shows two lists of last-month calculation results for a date range, fetched from two endpoints
 * of the same web interface. onCreateView reads the stored credentials, builds a request token,
 * sets up both lists and the date pickers, then sends both requests at once. The done button sends
 * them again, but only after checking that both dates are set and at most 30 days apart. The
 * picker callbacks write the chosen dates into the two text views, and each request reads its
 * range from those views. Both response handlers write the same paid-last-month label and empty
 * message, so whichever answer arrives last decides what they show.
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
import com.jalvizo.R;
import com.jalvizo.adapter.ACP_Last_Month_Calculation_Right_list_Adapter;
import com.jalvizo.adapter.ACP_Last_Month_Calculation_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Acp_Last_Month_Claculation_dataPojo;
import com.jalvizo.pojo.Acp_Last_Month_Claculation_data_RightPojo;
import com.jalvizo.pojo.Acp_Month_ClaculationPojo;
import com.jalvizo.pojo.Acp_Month_Claculation_RightPojo;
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

public class Acp_Last_Month_Calculation extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Host activity, used as the context for loading dialogs, adapters and resources. It is set by
     * a cast in onCreateView, so this fragment can only be hosted by an ACP_Review activity.
     */
    private ACP_Review ctx;
    public static final String DATEPICKER_TAG = "datepicker";

    public static final String TITLE = "LAST MONTH CALCULATION";

    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private CustomTextView btnHistory,empty_message;
    /**
     * The range last read by the done button. The requests do not use these fields; they read the
     * text views directly.
     */
    private String fromDate, toDate;
    private PrefManager prefManager;
    private String session_id;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String api_msg_toke;
    private String email;
    private String password;
    private String tokenOth;
    private String app_type = "android";
    /**
     * The left list shows results from the first endpoint and top_right shows results from the
     * second; each has its own data list and adapter below.
     */
    private RecyclerView transaction_wallet_deatil,top_right;
    private ArrayList<Acp_Last_Month_Claculation_dataPojo> commission_report_list;
    private ACP_Last_Month_Calculation_list_Adapter adapter;
    private CustomTextView paid_last_month;

    private CustomTextView titleView;
    private String fatchtype;

    private ArrayList<Acp_Last_Month_Claculation_data_RightPojo> right_list;
    private ACP_Last_Month_Calculation_Right_list_Adapter right_adapter;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.acp_last_month_calculation_fragment, container, false);

        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());

        // Throws ClassCastException if the host is any other activity.
        ctx = (ACP_Review) getActivity();

        // Credentials are read even offline, so a call made once the connection is back carries
        // them.
        prefManager = new PrefManager(getActivity());
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        session_id = userDetails.get("userId");
        api_msg_toke = userDetails.get("api_msg");
        try {
            // If decryption throws, email and password stay null, and later requests are built
            // with those nulls.
            email = Uld.Decrypt(userDetails.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(userDetails.get("password"), Validation.app_kwey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, both this check and the else branch further down call displayCommonDialog.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        final LinearLayoutManager linearlayoutmngr = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(linearlayoutmngr);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());


        top_right = (RecyclerView) rootView.findViewById(R.id.top_right);
        final LinearLayoutManager linear_right = new LinearLayoutManager(getActivity());
        top_right.setLayoutManager(linear_right);
        top_right.setItemAnimator(new DefaultItemAnimator());

        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);
        paid_last_month = (CustomTextView) rootView.findViewById(R.id.paid_last_month);

        try {
            // The token must exist before the first requests below, which pass it both to the
            // client and as the first request argument. If encryption throws, it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        commission_report_list = new ArrayList<>();
        right_list = new ArrayList<>();

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // Both range fields start as today's date in dd/MM/yyyy. The text views are not filled
        // here, so the first requests send whatever text the layout gives them.
        toDate = fromDate = dateFormatter.format(newCalendar.getTime());
        // Needs fromDateEtxt and toDateEtxt, so it must run after they are looked up above.
        setDateTimeField();

        if (cd.isConnectingToInternet()) {
            // The two requests run concurrently, and each shows and dismisses its own loading
            // dialog.
            call_last_month_calculation();
            call_acp_last_month_right();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are cleared before validation, so a rejected range or an offline press
                // still empties the left list.
                commission_report_list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(rootView.findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // For example, picking the 1st and the 31st of the same month gives 30,
                        // which passes; the 1st to the 2nd of the next month in a 31-day month
                        // gives 32, which is rejected.
                        long difference = calculateDays(fromDate, toDate);
                        // A to-date earlier than the from-date gives a negative count, and
                        // unparsable text gives 0; both pass this check.
                        if (difference <= 30) {
                            call_last_month_calculation();
                            call_acp_last_month_right();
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
            if (isResumed()) {
            }
        }
    }


    /**
     * Returns whole days from fdate to tdate. The result is negative when tdate is earlier, and 0
     * when either string fails to parse, because the exception is caught and the initial value is
     * kept.
     */
    public long calculateDays(String fdate, String tdate) {
        long difference = 0;
        // Here dateOne and dateTwo are two dates
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dateOne = null;
        try {
            dateOne = sdf.parse(fdate);

            Date dateTwo = sdf.parse(tdate);
            // Calculate time difference
            // in milliseconds
            long differenceInTime = dateTwo.getTime() - dateOne.getTime();

            // Convert the time difference to days
            difference = TimeUnit.DAYS.convert(differenceInTime, TimeUnit.MILLISECONDS);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }

    private void call_last_month_calculation() {
        // Touching outside the dialog does not close it; only the response or the failure path
        // dismisses it.
        ProgressDialog progress = Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);

        ApiClient_new
                .getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_acp_last_month_calculation(tokenOth, App_tkn.ACPReview_LMCalculationLeft_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).enqueue(new Callback<Acp_Month_ClaculationPojo>() {
            @Override
            public void onResponse(Call<Acp_Month_ClaculationPojo> call, Response<Acp_Month_ClaculationPojo> response) {
                if (response.body() == null) {
                    // A response without a body, such as an HTTP error, is handed to onFailure,
                    // which only logs and dismisses the dialog. The list and labels keep their
                    // previous state.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The total is written before the status check, so it also shows when status is
                // not "1".
                paid_last_month.setText("Paid Last Month:" + response.body().getTotalACP() + " " + ctx.getResources().getString(R.string.title_usdt));
                if (response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);

                    // The field is replaced with the response list; setAdapter then wraps this new
                    // list.
                    commission_report_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Acp_Month_ClaculationPojo> call, Throwable t) {
                // A network failure leaves the list, the label and the empty message unchanged.
                System.out.println("retrofit hh failure " + t.getMessage());
                progress.dismiss();
            }
        });

    }

    /**
     * The adapter is attached only for a non-empty list. An empty result keeps the previously
     * attached adapter, whose rows the button press has already cleared.
     */
    private void setAdapter() {
        adapter = new ACP_Last_Month_Calculation_list_Adapter(ctx, commission_report_list);
        if (commission_report_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }


    /**
     * Mirrors the left request against the second endpoint with its own token constant, filling
     * top_right.
     */
    private void call_acp_last_month_right() {
        ProgressDialog progress = Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);

        ApiClient_new
                .getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_acp_last_month_calculation_right(tokenOth, App_tkn.ACPReview_LMCalculationRight_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).enqueue(new Callback<Acp_Month_Claculation_RightPojo>() {
            @Override
            public void onResponse(Call<Acp_Month_Claculation_RightPojo> call, Response<Acp_Month_Claculation_RightPojo> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // Writes the same label as the left handler, so the later of the two responses
                // wins.
                paid_last_month.setText("Paid Last Month:" + response.body().getTotalACP() + " " + ctx.getResources().getString(R.string.title_usdt));

                if (response.body().getStatus().equals("1")) {
                    top_right.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // Like the left list, an empty result keeps the adapter that was attached
                    // before.
                    right_list = response.body().getData();
                    setAdapter_right();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    top_right.setVisibility(View.GONE);
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Acp_Month_Claculation_RightPojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                progress.dismiss();
            }
        });

    }

    /**
     * Attaches only when the list is non-empty; otherwise the previously attached right adapter
     * stays.
     */
    private void setAdapter_right() {
        right_adapter = new ACP_Last_Month_Calculation_Right_list_Adapter(ctx, right_list);
        if (right_list.size() > 0) {
            top_right.setAdapter(right_adapter);
        }
    }

    /**
     * Registers this fragment as the click listener for both date views and creates one picker for
     * each. Both pickers start on today's date and report back through onDateSet.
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
            // Limits the picker's selectable years to 1995 through 2040. Both pickers are shown
            // with the same tag.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Day and month are not zero-padded; for example, day 5 of month index 2 gives 5/3/2024,
        // which calculateDays still parses.
        String dateText = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // The pickers are compared by identity to decide which text view gets the date.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(dateText);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(dateText);
        }
    }

    /**
     * Ignores offset and resends both requests with the current text-view range.
     */
    private void loadNextDataFromApi(int offset) {
        call_last_month_calculation();
        call_acp_last_month_right();
    }
}
