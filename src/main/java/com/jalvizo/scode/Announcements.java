/*
 * Lists announcements for a chosen date range and shows a single one in a full-screen popup.
 * onCreate reads the stored user details, derives the credentials and token that call_announcement
 * passes to ApiClient_new, binds the views and date pickers, and loads once with the date boxes as
 * they stand. The pickers write their dates into the two boxes through onDateSet, and the history
 * button reads those boxes, checks them with calculateDays and reloads. Each successful response
 * replaces announcement_list, which setAdapter hands to a new adapter and which the view_detail
 * branch of onClick indexes by tag position.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvizo.R;
import com.jalvizo.adapter.Announcements_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.AnnouncementsPojo;
import com.jalvizo.pojo.Announcements_dataPojo;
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

public class Announcements extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private Toolbar toolbar;
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private RecyclerView purchased_package_deatil;
    /**
     * Set once in onCreate and sent with every request; each stays null if its decrypt or encrypt
     * step throws.
     */
    private String email, password, tokenOth;
    private String session_id, api_msg_toke;
    private String fatchtype;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;
    private Announcements_list_Adapter adapter;
    private CustomTextView btnHistory, titleView;
    /**
     * Overwritten from the date boxes on each history tap and used only for validation;
     * call_announcement reads the boxes itself.
     */
    private String fromDate;
    private String toDate;
    /**
     * Replaced by each successful response's data list, so a position from a view_detail tag
     * indexes the latest response.
     */
    private ArrayList<Announcements_dataPojo> announcement_list;
    public static final String DATEPICKER_TAG = "datepicker";
    private Announcements ctx = this;
    private String activity_title;
    private PrefManager prefManager;

    private CustomTextView empty_message;
    /**
     * Holds the most recently opened detail popup, which onBackPressed checks and then clears.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_announcement);
        setDrawerAndToolbar("Announcements");

        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        // Credentials are read whether or not a connection is detected, so session_id,
        // api_msg_toke, email and password are set even when offline.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        // The stored email and password go through Uld.Decrypt with Validation.app_kwey before
        // they reach the API client; on any exception the trace is printed and the field stays
        // null.
        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, this warning is requested here and again at the load step below, so two
        // dialogs are asked for.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        purchased_package_deatil = (RecyclerView) findViewById(R.id.purchased_package_deatil);
        LinearLayoutManager Layout_manager = new LinearLayoutManager(getApplicationContext());
        purchased_package_deatil.setLayoutManager(Layout_manager);
        purchased_package_deatil.setItemAnimator(new DefaultItemAnimator());


        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        announcement_list = new ArrayList<>();

        // dd/MM/yyyy must match the pattern calculateDays parses with. Both dates start as today,
        // giving a 0-day range; the first load sends the still empty date boxes, so no range.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        Calendar newCalendar = Calendar.getInstance();

        fromDate = dateFormatter.format(newCalendar.getTime());
        toDate = dateFormatter.format(newCalendar.getTime());


        // Both picker dialogs open on today's date.
        setDateTimeField();
        // The token sent with each request comes from Use_h.Encrypt over the user id and api_msg
        // value; if it throws, tokenOth stays null.
        try {
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first load runs only when a connection is detected.
        if (cd.isConnectingToInternet()) {
            call_announcement();

        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is cleared before any validation, so even a rejected range empties it,
                // shown rows included.
                announcement_list.clear();
                if (purchased_package_deatil.getAdapter() != null) purchased_package_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();

                if (cd.isConnectingToInternet()) {
                    // Empty boxes are checked before the range; trim means a box holding only
                    // spaces also counts as empty.
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    } else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // The range is counted in whole days: day 1 to day 31 of one month gives
                        // 30 and loads, while day 1 of a 31-day month to day 1 of the next gives
                        // 31 and is rejected. A to date before the from date gives a negative
                        // count, which also passes.
                        long days = calculateDays(fromDate, toDate);
                        if (days <= 30) {
                            call_announcement();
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
     * Parses both dd/MM/yyyy strings, subtracts their times and converts the millisecond gap to
     * days, dropping any part day. If either string fails to parse, the trace is printed and 0 is
     * returned, which the 30-day check accepts.
     */
    public long calculateDays(String dateEarly, String dateLater) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date startDate;
        Date endDate;
        long numberOfDays = 0;
        try {
            startDate = sdf.parse(dateEarly);
            endDate = sdf.parse(dateLater);

            long diff = endDate.getTime() - startDate.getTime();
            numberOfDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    private void call_announcement() {
        // The loading dialog ignores outside touches; both callbacks dismiss it, so it stays up
        // until the request ends.
        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);
        // A new client is built for each call from the credentials and token set in onCreate.
        WebInterface service = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class);
        // The request sends the text of the date boxes, not the fromDate and toDate fields.
        service.get_announcements(fromDateEtxt.getText().toString(), toDateEtxt.getText().toString()).enqueue(new Callback<AnnouncementsPojo>() {
            @Override
            public void onResponse(Call<AnnouncementsPojo> call, Response<AnnouncementsPojo> response) {
                // Only status "0" shows the list. Any other status, or no body on an HTTP error,
                // hides it and shows the empty message.
                if (response.body() != null && response.body().getStatus().equals("0")) {
                    purchased_package_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    announcement_list = response.body().getData();
                    setAdapter();
                } else {
                    empty_message.setVisibility(View.VISIBLE);
                    purchased_package_deatil.setVisibility(View.GONE);
                }
                d.dismiss();
            }

            @Override
            public void onFailure(Call<AnnouncementsPojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                d.dismiss();
            }
        });


    }

    /**
     * A fresh adapter is built over the current announcement_list on each successful load instead
     * of notifying the old one.
     */
    private void setAdapter() {
        adapter = new Announcements_list_Adapter(ctx, announcement_list);
        // An empty result is attached too, so no earlier adapter's rows stay on the RecyclerView.
        purchased_package_deatil.setAdapter(adapter);
    }


    /**
     * Registers this activity as click listener for both date boxes and as date-set listener for
     * both pickers; onClick and onDateSet then tell boxes and pickers apart by reference.
     */
    public void setDateTimeField() {
        fromDateEtxt.setOnClickListener(this);
        toDateEtxt.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = DatePickerDialog.newInstance(this,
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH)
        );


        toDatePickerDialog = DatePickerDialog.newInstance(this,
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH)
        );

    }

    @Override
    public void onClick(View v) {

        if (v == fromDateEtxt) {
            // The year range is set again before every show.
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        } else if (v == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }
        // Checked separately from the date boxes. A view_detail view must carry its list position
        // as an Integer under the placement_list_pos tag, and that position must be valid for
        // announcement_list as it is now.
        if (v.getId() == R.id.view_detail) {

            int pos = (Integer) v.getTag(R.string.placement_list_pos);
            View popupView = LayoutInflater.from(ctx).inflate(R.layout.announcements_popup, null);
            // Width and height are both MATCH_PARENT, so the popup covers the screen below
            // the toolbar it drops from.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each tap builds a new popup and replaces the field, so back only closes the latest
            // one.
            popupWindow.showAsDropDown(findViewById(R.id.toolbar), 0, 0);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            ImageView close_btn = (ImageView) popupView.findViewById(R.id.close_btn);
            // The close button dismisses the popup but leaves the field set; onBackPressed still
            // checks isShowing first.
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            String announcement_id = announcement_list.get(pos).getID();
            CustomTextView name = (CustomTextView) popupView.findViewById(R.id.name);
            CustomTextView payment_detail = (CustomTextView) popupView.findViewById(R.id.payment_detail);
            CustomTextView categorypopup = (CustomTextView) popupView.findViewById(R.id.categorypopup);
            CustomTextView db_date = (CustomTextView) popupView.findViewById(R.id.date_popup);

            name.setText(announcement_list.get(pos).getAnnouncementSubject());
            // Html.fromHtml renders the details as styled text, so markup in the response appears
            // formatted rather than as tags.
            payment_detail.setText(Html.fromHtml(announcement_list.get(pos).getAnnouncementDetails()));
            categorypopup.setText(announcement_list.get(pos).getAnnouncementCategory());
            db_date.setText(announcement_list.get(pos).getAnnouncementDate());
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // The picker's month starts at 0, hence the +1. Day and month are not zero-padded, so day
        // 5 with month index 2 gives "5/3/" plus the year, which the dd/MM/yyyy parser in
        // calculateDays still accepts.
        String date = day + "/" + (month + 1) + "/" + year;
        if (view == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (view == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    /**
     * The offset is not used; this reruns call_announcement with the current date boxes.
     */
    private void loadNextDataFromApi(int offset) {
        call_announcement();
    }


    @Override
    public void onBackPressed() {
      // An open drawer is closed first, then a showing popup, and only then does back leave the
      // screen.
      if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field lets the next back press reach the default handling.
            popupWindow = null;
        } else {
            super.onBackPressed();
        }
    }
}
