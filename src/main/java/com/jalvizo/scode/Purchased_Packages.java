/*
 * Shows the signed-in user's purchased packages in a RecyclerView and lets a row start a
 * cancellation. onCreate reads the stored user details, derives tokenOth, wires the date pickers
 * and loads the list once. The History button clears the list, checks that both dates are set and
 * at most 30 days apart, then reloads. A cancel tap in a row reaches onClick, which opens a popup,
 * copies that row's values into fields and asks the server for a cancellation message; step one
 * shows or hides the confirm button, and pressing confirm sends step two. Every request builds its
 * Retrofit client from email, password and tokenOth.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvizo.R;
import com.jalvizo.adapter.Purchage_package_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Package_cancle_one_Pojo;
import com.jalvizo.pojo.Purchaged_PackagePojo;
import com.jalvizo.pojo.Purchaged_package_dataPojo;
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
 * Lists the user's purchased packages and runs a two-step cancel flow from a full-screen popup.
 * The From/To fields feed the 30-day check in the History handler, and purchage_package sends
 * them as the range to list.
 */
public class Purchased_Packages extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static final String DATEPICKER_TAG = "datepicker";
    private CustomTextView titleView;
    private Toolbar toolbar;
    private PrefManager prefManager;
    private String session_id, fatchtype;
    private Orbitappdialog dialog = null;
    private RecyclerView purchased_package_deatil;
    private CustomTextviewRegular fromDateEtxt;
    private CustomTextviewRegular toDateEtxt;
    private String api_msg_toke;
    private String fromDate, toDate;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private CustomTextView btnHistory;
    private Purchased_Packages ctx = this;
    private Purchage_package_list_Adapter adapter;
    private CustomTextView empty_message;
    private String activity_title;
    private SimpleDateFormat dateFormatter;
    /**
     * Rows behind the adapter; replaced by the server's list on each successful load and indexed
     * by the cancel tag in onClick, so a tapped position refers to the list last set.
     */
    private   ArrayList<Purchaged_package_dataPojo> package_list;
    private ConnectionDetector cd = null;
    /**
     * The cancel popup currently open, if any; onBackPressed dismisses it and sets this back to
     * null.
     */
    PopupWindow popupWindow;
    private CustomTextView conform_popup;
    private String email, password;
    /**
     * Copied from the tapped row before step one; jcode and p_date go to step one, p_date alone to
     * step two.
     */
    private String pack_id,jcode,p_date,sclass;
    private String tokenOth;
    private String msg;
    /**
     * Belongs to the popup opened most recently; rebound on each cancel tap and written by the
     * step-one callback.
     */
    private CustomTextView payment_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_purchased_package);
        setDrawerAndToolbar("Purchased Packages");
        cd = new ConnectionDetector(this);

        dialog = new Orbitappdialog(this);
        // Session id, token and credentials are read at start whether or not the device is online,
        // and later requests are built with them.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> userDetails = prefManager.getUserDetails();
        session_id = userDetails.get("userId");
        api_msg_toke = userDetails.get("api_msg");
        // If decryption throws, the exception is only logged and email or password keeps its
        // previous value, null on first start; requests are still built with it.
        try {
            email = Uld.Decrypt(userDetails.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(userDetails.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        purchased_package_deatil = (RecyclerView) findViewById(R.id.purchased_package_deatil);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        purchased_package_deatil.setLayoutManager(layoutManager);
        purchased_package_deatil.setItemAnimator(new DefaultItemAnimator());
        fromDateEtxt = (CustomTextviewRegular) findViewById(R.id.from_date);
        toDateEtxt = (CustomTextviewRegular) findViewById(R.id.to_date);
        btnHistory = (CustomTextView) findViewById(R.id.done);
        empty_message = (CustomTextView) findViewById(R.id.empty_message);
        try {
            // If this throws, tokenOth stays null. Every request in this class passes it both to
            // the client factory and as the first API argument.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        package_list  = new ArrayList<>();
        // This pattern must match calculateDays, which parses the picker text with the same
        // "dd/MM/yyyy" layout. The first load sends the still empty date boxes, so no range.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // These starting values are never sent: purchage_package reads the text views directly,
        // and the History handler overwrites both fields before use.
        fromDate = dateFormatter.format(newCalendar.getTime());

        toDate = dateFormatter.format(newCalendar.getTime());
        // Registers the click listeners on the two date views, so it must run after they are
        // looked up above.
        setDateTimeField();
        if (cd.isConnectingToInternet()) {
            purchage_package();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is emptied before validation, so it is cleared, shown rows included,
                // even when a Snackbar rejects the search and no request is made.
                package_list.clear();
                if (purchased_package_deatil.getAdapter() != null) purchased_package_deatil.getAdapter().notifyDataSetChanged();
                fromDate = fromDateEtxt.getText().toString();
                toDate = toDateEtxt.getText().toString();
                if (cd.isConnectingToInternet()) {
                    // trim() makes a blank or whitespace-only date count as missing.
                    if (fromDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select From Date", Snackbar.LENGTH_LONG).show();
                    }else if (toDate.trim().length() == 0) {
                        Snackbar.make(findViewById(R.id.from_date), "Please Select To Date", Snackbar.LENGTH_LONG).show();
                    } else {
                        // With both days in one 31-day month, day 1 to day 31 gives 30 and is
                        // accepted, while day 1 of one month to day 2 of the next gives 32 and is
                        // rejected.
                        if (calculateDays(fromDate,toDate) <= 30) {
                            purchage_package();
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
     * Parses both strings as dd/MM/yyyy and converts the millisecond gap with TimeUnit.DAYS, which
     * truncates, so 30 days and 23 hours yields 30. A parse failure is logged and leaves the
     * result 0, and a To date before From yields a negative count. The unpadded text from
     * onDateSet still parses, because SimpleDateFormat reads a single-digit day or month under dd
     * and MM.
     */
    public long calculateDays(String fromDate, String toDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        long diff = 0;
        try {
            Date date1 = dateFormat.parse(fromDate);
            Date date2 = dateFormat.parse(toDate);
            diff =  (date2.getTime() - date1.getTime());
            diff =  TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Shows a progress dialog that an outside touch cannot dismiss, then requests the list for the
     * current text of the two date views. The callback runs on the main thread and dismisses the
     * dialog in both outcomes.
     */
    private void purchage_package() {
        final ProgressDialog dialog = Orbitappdialog.showLoading(this);
        dialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface apiService = retrofit.create(WebInterface.class);
        Call<Purchaged_PackagePojo> call = apiService.get_purchage_package(tokenOth, App_tkn.PackageList_Token, fromDateEtxt.getText().toString(), toDateEtxt.getText().toString());
        call.enqueue(new Callback<Purchaged_PackagePojo>() {
            @Override
            public void onResponse(Call<Purchaged_PackagePojo> call, Response<Purchaged_PackagePojo> response) {
                // Status "1" means the body carries data. Any other status, or no body on an HTTP
                // error, hides the list and shows the empty message.
                if(response.body() != null && response.body().getStatus().equals("1")) {
                    purchased_package_deatil.setVisibility(View.VISIBLE);
                    empty_message.setVisibility(View.GONE);
                    // package_list now points at the response's list, so the next History tap
                    // clears this object.
                    package_list = response.body().getData();
                    setAdapter();
                }
                else {
                    empty_message.setVisibility(View.VISIBLE);
                    purchased_package_deatil.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<Purchaged_PackagePojo> call, Throwable t) {
                // A network failure only logs; the list, its visibility and the empty message stay
                // as they were.
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * A new adapter is built on every load, but it is attached only when the list has rows.
     */
    private void setAdapter() {
        adapter = new Purchage_package_list_Adapter(ctx, package_list);
        if (package_list.size() > 0) {
            purchased_package_deatil.setAdapter(adapter);
        }
    }

    /**
     * Both pickers open on today's date with this activity as their callback. onDateSet tells them
     * apart by identity.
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
            fromDatePickerDialog.setYearRange(1995, 2040);
            fromDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        } else if (view == toDateEtxt) {
            toDatePickerDialog.setYearRange(1995, 2040);
            toDatePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
        }

        // Checked separately from the date branches. A view with id cancel must carry an Integer
        // row index under the tag key R.string.placement_list_pos; if the tag is missing, unboxing
        // it throws.
        if (view.getId() == R.id.cancel) {
            int position = ((Integer) view.getTag(R.string.placement_list_pos));
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View popupView = inflater.inflate(R.layout.packge_cancel, null);
            // MATCH_PARENT in both directions makes the popup cover the screen below its anchor.
            popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView close_btn = (ImageView)popupView.findViewById(R.id.close_btn);
            CustomTextView close_popup = (CustomTextView)popupView.findViewById(R.id.close_popup);


            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();

                }
            });
            close_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();

                }
            });
            popupWindow.showAsDropDown(findViewById(R.id.toolbar), 0, 0);

            // The tapped row's values become the inputs for both cancel steps, so they must be
            // copied before call_package_cancle_one runs.
            pack_id= package_list.get(position).getPackageHistory();
            jcode= package_list.get(position).getJCode();
            sclass= package_list.get(position).getSclass();
            p_date= package_list.get(position).getPurchasedDate().trim();
            // Enqueued before payment_detail and conform_popup are looked up. Retrofit delivers
            // the callback on the main thread, so it cannot run until this click handler returns
            // and those fields are set.
            call_package_cancle_one();

            CustomTextView name = (CustomTextView) popupView.findViewById(R.id.name);
            payment_detail = (CustomTextView) popupView.findViewById(R.id.payment_detail);
            conform_popup= (CustomTextView) popupView.findViewById(R.id.conform_popup);

            // Step two reports its result in the activity's dialog, not in the popup, so the popup
            // is closed straight away.
            conform_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    call_Package_CancelTwo();
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. Day 5 with month index 2 gives "5/3/" plus the
        // year, with no zero padding.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        if (dialog == fromDatePickerDialog) {
            fromDateEtxt.setText(date);
        } else if (dialog == toDatePickerDialog) {
            toDateEtxt.setText(date);
        }
    }

    private void loadNextDataFromApi(int offset) {
        purchage_package();

    }


    /**
     * Sends tokenOth, p_date and jcode. Any body's message is shown in the popup whatever its
     * status; with no body, a toast appears and the popup is left unchanged.
     */
    private void call_package_cancle_one() {
        final ProgressDialog dialog = Orbitappdialog.showLoading(this);
        dialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface apiService = retrofit.create(WebInterface.class);
        Call<Package_cancle_one_Pojo> call = apiService.call_PackageCancelOne(tokenOth,p_date,jcode);
        call.enqueue(new Callback<Package_cancle_one_Pojo>() {
            @Override
            public void onResponse(Call<Package_cancle_one_Pojo> call, Response<Package_cancle_one_Pojo> response) {
                if (response.body() != null) {
                    msg = response.body().getMeg();
                    payment_detail.setText(msg);
                    // A status other than "1" hides the confirm button, so step two can only be
                    // started after the server accepts step one.
                    if (response.body().getStatus().equals("1")) {
                        conform_popup.setVisibility(View.VISIBLE);
                    } else {
                        conform_popup.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Package_cancle_one_Pojo> call, Throwable t) {
                // On a network failure only a log line is written; the popup stays open without a
                // message.
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends tokenOth and p_date only. The body is read as a plain string and shown as-is in the
     * activity's common dialog.
     */
    private void call_Package_CancelTwo() {
        final ProgressDialog dialog = Orbitappdialog.showLoading(ctx);
        dialog.setCanceledOnTouchOutside(false);
        Retrofit retrofit = ApiClient_new.getClient(email, password, tokenOth);
        WebInterface apiService = retrofit.create(WebInterface.class);
        Call<String> call = apiService.call_PackageCancelTwo(tokenOth,p_date);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    // Routing a missing body through onFailure keeps one path that dismisses the
                    // progress dialog and reports "HTTP" plus the status code.
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // An error inside this try is swallowed, so the progress dialog below is still
                // dismissed.
                try {
                    msg = response.body().toString();
                    // The qualified name is needed because the local ProgressDialog named dialog
                    // shadows the activity's Orbitappdialog field.
                    Purchased_Packages.this.dialog.displayCommonDialog(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                Purchased_Packages.this.dialog.displayCommonDialog(t.getMessage());
            }
        });
    }
    /**
     * Back closes the drawer first, then an open popup, and leaves the screen only when neither is
     * showing. Clearing popupWindow stops a later press from finding the dismissed popup.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                super.onBackPressed();
            }
        }
    }
}
