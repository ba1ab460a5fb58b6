/*
 * Lists the member's support tickets in a RecyclerView, fetched through Retrofit with credentials
 * decrypted from PrefManager and a token built from the stored userId and api_msg. onCreate reads
 * these values, sets up the list and two date pickers, and loads once. The Search button then
 * reloads after checking that both date boxes are filled and no more than 30 days apart. onDateSet
 * writes each picked date into its box, and call_ticket_center reads the boxes directly when it
 * builds the request.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvizo.R;
import com.jalvizo.adapter.Ticket_Center_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Ticket_CenterPojo;
import com.jalvizo.pojo.Ticket_Center_dataPojo;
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
 * Lists the member's support tickets, opens NewTicket for a new one, and reloads the list for a
 * From/To date range of at most 30 days.
 */
public class Ticket_Center extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private Toolbar toolbar;
    private CustomTextView titleView;
    private PrefManager prefManager;
    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;
    private String session_id;
    private String activity_title;
    private String email;
    private String password;
    private RecyclerView purchased_package_deatil;
    private Ticket_Center_list_Adapter adapter;
    private ArrayList<Ticket_Center_dataPojo> ticket_list;
    private Ticket_Center ctx = this;
    private CustomTextView btnHistory;
    private String fromDate;
    private String toDate;
    private CustomTextviewRegular fromDateEtxt;
    private String api_msg_toke;
    private CustomTextviewRegular toDateEtxt;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private String tokenOth;
    private String fatchtype;
    private CustomTextView empty_message;
    private CustomTextView new_ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ticket_center);
        setDrawerAndToolbar("Ticket Center");
        titleView = (CustomTextView) findViewById(R.id.toolbar_title);
        titleView.setText("Ticket Center");
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // If a decryption throws, that field and any set after it stay null, and they are
            // still passed to ApiClient_new.getClient.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        purchased_package_deatil = (RecyclerView) findViewById(R.id.purchased_package_deatil);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        purchased_package_deatil.setLayoutManager(mLayoutManager);
        purchased_package_deatil.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        new_ticket = (CustomTextView) findViewById(R.id.new_ticket);
        try {
            // tokenOth comes from session_id and api_msg, which are read above even when offline.
            // On an exception tokenOth stays null and the request still goes out
            // with it.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ticket_list = new ArrayList<>();
        // fromDate and toDate start as today's date in dd/MM/yyyy, but only the fields are set.
        // The boxes stay empty, and the Search click overwrites both fields from the boxes.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            // The first load runs without any date check and sends the still empty date boxes, so
            // it lists every ticket.
            call_ticket_center();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        new_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NewTicket.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current list is cleared before validation, so it is emptied even when a
                // check below rejects the input; the shown rows go with it.
                ticket_list.clear();
                if (purchased_package_deatil.getAdapter() != null) purchased_package_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // calculateDays counts whole days from From to To, so a gap of 30 is
                        // accepted and 31 is rejected. A To earlier than From gives a negative
                        // count, which also passes.
                        if (calculateDays(fromDate, toDate) <= 30) {
                            call_ticket_center();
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
     * Parses both strings as dd/MM/yyyy in the default time zone, subtracts their millisecond
     * times and converts the difference to days with TimeUnit, which truncates toward zero. For
     * the 1st and the 31st of the same month the gap is 30 days of milliseconds, so the result is
     * 30. If either string fails to parse, the catch leaves the result at 0.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        long difference = 0;
        try {
            Date date1 = myFormat.parse(dateEarly);
            Date date2 = myFormat.parse(dateLater);
            difference = date2.getTime() - date1.getTime();
            difference = (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return difference;
    }



    private void call_ticket_center() {
        final ProgressDialog pDialog = Orbitappdialog.showLoading(this);
        pDialog.setCanceledOnTouchOutside(false);
        // The request sends the current text of the date boxes, not fromDate and toDate, so
        // whatever the boxes hold when the call is made is what goes out.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_ticket_center(tokenOth, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).enqueue(new Callback<Ticket_CenterPojo>() {
            @Override
            public void onResponse(Call<Ticket_CenterPojo> call, Response<Ticket_CenterPojo> response) {
                // Status "1" means rows were returned. Any other value, or no body on an HTTP
                // error, swaps the list for the empty message.
                if (response.body() != null && response.body().getStatus().equals("1")) {
                    purchased_package_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // The field now points at the response's list, which setAdapter wraps in a new
                    // adapter.
                    ticket_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    purchased_package_deatil.setVisibility(View.GONE);
                }
                pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Ticket_CenterPojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                // On a network or conversion failure only the dialog closes; the list and the
                // empty message keep the visibility they had before.
                pDialog.dismiss();
            }
        });
    }

    /**
     * A new adapter is built on every load but attached only when the list has rows; for an empty
     * list the previously attached adapter stays in place.
     */
    private void setAdapter() {
        adapter = new Ticket_Center_list_Adapter(ctx, ticket_list);
        if (ticket_list.size() > 0) {
            purchased_package_deatil.setAdapter(adapter);
        }
    }

    /**
     * Reloads using the current date boxes; the size argument is never read.
     */
    private void loadNextDataFromApi(int ticket_listSize) {
        call_ticket_center();
    }

    public static final String DATEPICKER_TAG = "datepicker";

    /**
     * Both pickers start at today's date and report to this activity's onDateSet, while taps on
     * the two boxes go to onClick.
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
        // The tapped view is compared by identity to choose which picker to show; both pickers use
        // the same fragment tag, and the year range is set again on every tap.
        if (view == fromDateEtxt) {
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Builds day/month/year without zero padding and shifts the 0-based month by one, so day 5
        // with month index 2 gives 5/3/ followed by the year. calculateDays still parses this with
        // its dd/MM/yyyy pattern.
        String selectedDateStr = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        // The picker instance that fired decides which box receives the date.
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(selectedDateStr);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(selectedDateStr);
        }
    }
}
