/*
 * Shows a carry-forward calculation list and a balance label for a date range, fetched from one
 * endpoint of the web interface. onCreateView reads the stored credentials, builds a request
 * token, sets up the list and the two date pickers, then sends the first request. The History
 * button clears the list and sends the request again, but only after checking that both dates are
 * set and at most 30 days apart. The picker callbacks write the chosen dates into the text views,
 * and the request reads its range from them at call time.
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
import com.jalvizo.adapter.Carry_Forword_Calculation_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Carry_Forword_Calculation_dataPojo;
import com.jalvizo.pojo.Carry_Forword_Calculation_pojo;
import com.jalvizo.scode.Uld;
import com.jalvizo.scode.Mcp_Review;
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

public class Carry_Forword_Calculation extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Host activity, used for dialogs, adapters and resources. The cast in onCreateView means this
     * fragment can only be hosted by an Mcp_Review activity.
     */
    private Mcp_Review ctx;
    public static final String DATEPICKER_TAG = "datepicker";

    public static final String TITLE = "CARRY FORWARD CALCULATION";

    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private CustomTextView btnHistory,empty_message;
    /**
     * The range last read by the History button. The request reads the text views directly
     * instead.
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
    private RecyclerView transaction_wallet_deatil;
    private ArrayList<Carry_Forword_Calculation_dataPojo> carry_forword_list;
    private Carry_Forword_Calculation_list_Adapter adapter;
    /**
     * Balance label, written only from a successful response.
     */
    private CustomTextView mcb_balance;

    private CustomTextView titleView;
    private String fatchtype;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.mcp_carry_forword_calculation_fragment, container, false);

        cd = new ConnectionDetector(getActivity());
        dialog = new Orbitappdialog(getActivity());
        prefManager = new PrefManager(getActivity());

        // Throws ClassCastException if the host is any other activity.
        ctx = (Mcp_Review) getActivity();

        // Credentials are read even offline, so a call made once the connection is back carries
        // them.
        prefManager = new PrefManager(getActivity());
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        session_id = userDetails.get("userId");
        api_msg_toke = userDetails.get("api_msg");
        try {
            // If decryption throws, email and password stay null, and requests are built with
            // those nulls.
            email = Uld.Decrypt(userDetails.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(userDetails.get("password"), Validation.app_kwey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, both this check and the else branch below call displayCommonDialog.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        transaction_wallet_deatil = (RecyclerView) rootView.findViewById(R.id.transaction_wallet_deatil);
        final LinearLayoutManager linearlayoutmngr = new LinearLayoutManager(getActivity());
        transaction_wallet_deatil.setLayoutManager(linearlayoutmngr);
        transaction_wallet_deatil.setItemAnimator(new DefaultItemAnimator());

        fromDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) rootView.findViewById(R.id.to_date);
        btnHistory = (CustomTextView) rootView.findViewById(R.id.done);
        empty_message = (CustomTextView) rootView.findViewById(R.id.empty_message);
        mcb_balance = (CustomTextView) rootView.findViewById(R.id.mcb_balance);

        try {
            // Must run before the first request, which uses the token twice. If encryption throws,
            // it stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        carry_forword_list = new ArrayList<>();

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // Only the fields get today's date; the text views are not filled, so the first request
        // sends the layout's initial text.
        toDate = fromDate = dateFormatter.format(newCalendar.getTime());
        // Depends on the date views having been looked up above.
        setDateTimeField();

        if (cd.isConnectingToInternet()) {
            call_carry_forword();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing happens before validation, so even a rejected press empties the list.
                carry_forword_list.clear();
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
                        // which passes; a range of 31 days or more shows the snackbar instead.
                        long difference = calculateDays(fromDate, toDate);
                        // Negative counts (to-date before from-date) and unparsable text, which
                        // yields 0, both pass this check.
                        if (difference <= 30) {
                            call_carry_forword();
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
     * Returns whole days from fdate to tdate, negative when tdate is earlier. A parse failure is
     * caught and leaves the result at 0.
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

    private void call_carry_forword() {
        // Only this request's response or failure path closes the dialog; touching outside it does
        // not.
        ProgressDialog progress = Orbitappdialog.showLoading(ctx);
        progress.setCanceledOnTouchOutside(false);

        ApiClient_new
                .getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_carry_forword_Calculation(tokenOth, App_tkn.MCPReview_CFCalculation_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).enqueue(new Callback<Carry_Forword_Calculation_pojo>() {
            @Override
            public void onResponse(Call<Carry_Forword_Calculation_pojo> call, Response<Carry_Forword_Calculation_pojo> response) {
                // Only status "1" shows data. An HTTP error (no body) or any other value shows the
                // empty message and hides the list.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    transaction_wallet_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    carry_forword_list = response.body().getData();
                    // The balance is updated only on success, so a failed or empty answer keeps
                    // the previous text.
                    mcb_balance.setText("Today MCP Balance: " + response.body().getTotalMCP() + " " + ctx.getResources().getString(R.string.title_usdt));
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    transaction_wallet_deatil.setVisibility(View.GONE);
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Carry_Forword_Calculation_pojo> call, Throwable t) {
                // A network failure leaves the list and the empty message as they were.
                System.out.println("retrofit hh failure " + t.getMessage());
                progress.dismiss();
            }
        });

    }

    /**
     * The adapter is attached only for a non-empty list. An empty result keeps the earlier
     * adapter, whose rows the History press has already cleared.
     */
    private void setAdapter() {
        adapter = new Carry_Forword_Calculation_list_Adapter(ctx, carry_forword_list);
        if (carry_forword_list.size() > 0) {
            transaction_wallet_deatil.setAdapter(adapter);
        }
    }

    /**
     * Sets this fragment as the click listener for both date views and creates two pickers that
     * open on today's date.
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
            // Restricts the selectable years to 1995 through 2040.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(ctx.getFragmentManager(), DATEPICKER_TAG);
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Produces unpadded text; for example, day 5 of month index 2 gives 5/3/2024.
        String dateText = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // The pickers are compared by identity to decide which view receives the date.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(dateText);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(dateText);
        }
    }

    /**
     * Ignores offset and resends the request with the range currently in the text views.
     */
    private void loadNextDataFromApi(int offset) {
        call_carry_forword();
    }
}
