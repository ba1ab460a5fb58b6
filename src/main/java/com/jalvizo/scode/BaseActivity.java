/*
 * Base activity for the app's signed-in screens: it builds the toolbar, the navigation drawer, a
 * ticking clock in the drawer header and a user-details popup, and routes drawer taps to the
 * matching screens. onCreate reads the stored session, derives tokenOth from it and requests the
 * drawer menu with Volley. The response fills headerList and childList and then binds them to the
 * expandable list. onResume asks the server through Retrofit whether a system update forces the
 * user back to the splash screen. The email, password and tokenOth fields set in onCreate are
 * shared by all three network calls. A subclass must call setDrawerAndToolbar in its own onCreate,
 * because the menu response writes into expandableListView, which stays null until that method
 * runs.
 */
package com.jalvizo.scode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.jalvizo.R;
import com.jalvizo.adapter.ExpandableListAdapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.MenuModel;
import com.jalvizo.pojo.Profile_Pojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    /**
     * Top-level drawer entries, in the order the server lists them; the group positions used by
     * the click listeners index into this list.
     */
    List<MenuModel> headerList = new ArrayList<>();
    /**
     * Maps each entry of headerList to its sub-entries, keyed by the same MenuModel instances.
     * Leaf groups map to null, and a group whose SubMenu array is empty gets no key at all, so a
     * lookup on it also returns null.
     */
    HashMap<MenuModel, List<MenuModel>> childList = new HashMap<>();
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    NavigationView navigationView;
    ImageView back;
    /**
     * Both come from PrefManager's stored user details and are combined in onCreate to produce
     * tokenOth.
     */
    private String session_id, api_msg_toke;
    /**
     * Hold the results of Uld.Decrypt on the stored values and are sent as HTTP Basic credentials
     * on every request; both stay null if decryption throws.
     */
    private String email, password;
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private CustomTextviewRegular text_date, text_time;
    CustomTextviewRegular copy_right_detail;
    private ImageView img_user;
    private CustomTextView welcome, member_id, status, rank;
    /**
     * Scratch values rewritten by the clock runnable on each tick: date_part is the date half of
     * the formatted string, and months, days and year are its three pieces.
     */
    private String date_part;
    private String months, days, year;
    private Boolean exit;
    /**
     * Raw body of the last update-system response; only the exact string "1" forces a return to
     * the splash screen.
     */
    private String update_system_status;
    private PrefManager prefManager;
    private Toolbar appbar;

    /**
     * Toolbar setup for screens without a drawer: installs the toolbar as the action bar, blanks
     * its built-in title and shows the given text in the custom toolbar_title view instead.
     */
    public void setHeader(String back_screen) {
        appbar = findViewById(R.id.toolbar);
        setSupportActionBar(appbar);
        getSupportActionBar().setTitle("");
        TextView textViewTitle = (TextView) findViewById(R.id.toolbar_title);
        textViewTitle.setText(back_screen);

    }

    /**
     * Order matters here: the preferences, connection detector and dialog helper are created
     * first, because the session read, the offline notice and the later callbacks all use them
     * before anything is drawn.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // cd is read again later by update_system and by the logout handler, so it must be set
        // before onResume runs.
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        // The session is read whether or not the device is online, so the checks made once the
        // connection returns carry it.
        prefManager = new PrefManager(getApplicationContext());

        // The map is read by the keys "userId", "api_msg", "email" and "password"; a missing key
        // yields null for that field.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");

        try {

            // Both values are decrypted with the same Validation.app_kwey key. If either call
            // throws, the catch only logs it and onCreate carries on with null credentials.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Being offline only shows a dialog and does not stop onCreate, so the menu request below
        // is still queued and will fail through its error listener.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }

        try {
            // tokenOth is derived from the session id and the api_msg value. If Use_h.Encrypt
            // throws, tokenOth stays null and that null is what the menu request carries.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request runs asynchronously and its listener fires on the main thread after the
        // current onCreate chain returns. That is why a subclass can still call
        // setDrawerAndToolbar after super.onCreate and before the drawer is populated.
        call_get_menu(tokenOth);
    }

    /**
     * Wires the toolbar, drawer toggle, navigation view, header clock and avatar popup, and
     * returns the toolbar so a caller can customise it further. It expects a layout that contains
     * all the ids looked up here.
     */
    public Toolbar setDrawerAndToolbar(String back_screen) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView textViewTitle = (TextView) findViewById(R.id.toolbar_title);
        copy_right_detail = (CustomTextviewRegular) findViewById(R.id.copy_right_detail);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView_registered);
        textViewTitle.setText(back_screen);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState makes the icon
        // match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header view 0 is the navigation header that holds the date and time fields. The avatar
        // is looked up on the activity instead, because it lives outside that header.
        View hView = navigationView.getHeaderView(0);
        text_date = (CustomTextviewRegular) hView.findViewById(R.id.text_date);
        text_time = (CustomTextviewRegular) hView.findViewById(R.id.text_time);
        img_user = (ImageView) findViewById(R.id.img_user);
        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets the popup from the avatar's position. For example, left 900 and width 60
                // give x = 900 - 120 = 780, and top 20 and height 60 give y = 20 + 120 = 140; with
                // RIGHT gravity the x offset counts in from the window's right edge.
                showDialog(BaseActivity.this, v.getLeft() - v.getWidth() * 2, v.getTop() + v.getHeight() * 2);
                // Runs after showDialog because showDialog is what assigns the welcome, member_id,
                // status and rank fields that this response writes into.
                call_profile_detail();
            }
        });
        // refresh the header clock, date and copyright line every second
        final Handler handler = new Handler(getMainLooper());
        // The first tick runs after 10 ms and each later tick 1000 ms after the previous one.
        // Every call to setDrawerAndToolbar starts its own independent loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The comma in the pattern separates time from date, so split(",") yields the time
                // in part 0 and "MMMM dd yyyy" in part 1. hh is a 12-hour clock with no AM/PM
                // marker.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss ,  MMMM dd yyyy");
                // Clock and year always follow US/Eastern time, whatever time zone the device is
                // set to.
                sdf.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
                String currentDateandTime = sdf.format(new Date());
                System.out.println(currentDateandTime);
                // After trimming, part 0 becomes the displayed time and part 1 the date string
                // split again below.
                String[] arrOfStr = currentDateandTime.split(",");
                for (int i = 0; i < arrOfStr.length; i++) {
                    text_time.setText(arrOfStr[0].trim());
                    date_part = arrOfStr[1].trim();
                }
                // The date half splits on single spaces into month name, two-digit day and
                // four-digit year, which are rearranged below into "Month dd, yyyy".
                String[] arrOfStr1 = date_part.split(" ");
                for (int i = 0; i < arrOfStr1.length; i++) {
                    months = arrOfStr1[0].trim();
                    days = arrOfStr1[1].trim();
                    year = arrOfStr1[2].trim();
                }
                text_date.setText(months + " " + days + ", " + year);
                copy_right_detail.setText("© Copyright 2006-" + year + " \n By Lumen Trade Inc.");
                // The loop reschedules itself only while the activity is alive. The check comes
                // after the view updates, so one final tick can still run after destruction has
                // begun.
                if (!isDestroyed()) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 10);
        return toolbar;

    }


    @Override
    protected void onResume() {
        // The update check runs on every return to the foreground, including right after onCreate,
        // using the credentials and token that onCreate prepared.
        super.onResume();
        update_system();
    }

    private void update_system() {
        // The loading dialog can't be dismissed by an outside tap and is closed in both callbacks,
        // so it stays up until the call settles.
        final ProgressDialog mProgressDialog = Orbitappdialog.showLoading(ctx);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Sends the platform name "Android", tokenOth and the App_tkn update token; the client is
        // built with the same email, password and token as the other calls.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).update_system("Android", tokenOth, App_tkn.system_update_Token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A missing body, such as one from an error status, is routed through onFailure
                // with the HTTP code so that the dialog is dismissed exactly once; the return
                // stops a second dismiss.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                update_system_status = response.body().toString();
                // Any body other than exactly "1", including "0" or a blank string, leaves the
                // user on the current screen.
                if (update_system_status.equals("1")) {
                    // Connectivity is checked again because the response can arrive after the
                    // network drops; if offline, only a toast appears and the session is kept.
                    if (cd.isConnectingToInternet()) {
                        // When isFirstTimeLogin is false the stored session is cleared. When it is
                        // true, only that flag is flipped to false and the session survives this
                        // redirect.
                        if (!prefManager.isFirstTimeLogin()) {
                            prefManager.clearSession();
                        } else {
                            prefManager.setIsFirstTimeLogin(false);
                        }
                        // The three flags make the splash screen the only activity in a fresh
                        // task, so Back cannot return to a screen of the old session.
                        Intent intent = new Intent(BaseActivity.this, SplahActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                }
                // Also reached after the redirect, so the dialog does not outlive this activity
                // once it finishes.
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                mProgressDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The drawer is looked up again instead of using the field, so this also works on screens
        // that never called setDrawerAndToolbar, provided their layout has drawer_layout.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Binds headerList and childList to the drawer list and installs the group and child click
     * handling. It is called only after the whole menu response has been parsed.
     */
    private void populateExpandableList() {
        expandableListAdapter = new ExpandableListAdapter(this, headerList, childList);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the last expanded group so that only one stays open; expanding group 3
            // while group 1 is open collapses group 1.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Only entries flagged as groups are handled here. Groups with children fall
                // through to the default expand and collapse behaviour when false is returned.
                if (headerList.get(groupPosition).isGroup) {
                    // Childless groups act as direct links and are dispatched on their exact menu
                    // title, so the titles must match the text the server sends.
                    if (!headerList.get(groupPosition).hasChildren) {
                        for (int i = 1; i < expandableListView.getSelectedId(); i++) {
                            ((View) expandableListView.getParent()).setBackgroundColor(Color.parseColor("#333333"));
                        }
                        if (headerList.get(groupPosition).menuTitle.equals("Dashboard")) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else if (headerList.get(groupPosition).menuTitle.equals("Participation")) {

                        } else if (headerList.get(groupPosition).menuTitle.equals("Share")) {
                            // Opens the system share chooser without leaving this screen.
                            shareIt();

                        } else if (headerList.get(groupPosition).menuTitle.equals("Logout")) {
                            // Logout asks for confirmation first; "no" has no listener, so it just
                            // dismisses the dialog.
                            new AlertDialog.Builder(BaseActivity.this)
                                    .setTitle("Log Out")
                                    .setMessage("Are you sure?")
                                    .setPositiveButton(
                                            "yes",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    exit = true;
                                                    // Posting with zero delay defers the logout work
                                                    // until the dialog's click handler has returned.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // Same rules as the forced re-login in
                                                            // update_system: offline keeps the session and shows
                                                            // a toast; online clears the session or resets the
                                                            // first-login flag, then restarts at the splash
                                                            // screen in a new task.
                                                            if (cd.isConnectingToInternet()) {
                                                                if (!prefManager.isFirstTimeLogin()) {
                                                                    prefManager.clearSession();
                                                                } else {
                                                                    prefManager.setIsFirstTimeLogin(false);
                                                                }
                                                                Intent intent = new Intent(BaseActivity.this, SplahActivity.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                                finish();
                                                            } else {
                                                                Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                    }, 0);
                                                }
                                            })
                                    .setNegativeButton(
                                            "no",
                                            null)
                                    .show();
                        }
                        // The drawer is open at click time, so this closes it instead of leaving
                        // the activity.
                        onBackPressed();
                        view.setBackgroundColor(Color.parseColor("#1fb5ad"));
                    }
                    // Returning false lets the list apply its default group-click handling.
                    return false;
                }
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Before the tapped row is highlighted, the visible rows from index 1 onward are
                // reset to the dark default colour; row 0 is left as it is.
                for (int j = 1; j < expandableListView.getChildCount(); j++) {
                    expandableListView.getChildAt(j).setBackgroundColor(Color.parseColor("#333333"));
                }
                // Leaf groups map to null, so child clicks under them are ignored here.
                if (childList.get(headerList.get(groupPosition)) != null) {
                    MenuModel model = childList.get(headerList.get(groupPosition)).get(childPosition);
                    // Only children with a non-empty url navigate. call_get_menu gives every child
                    // a fixed non-empty url, so served children always pass.
                    if (model.url.length() > 0) {
                        // The first two checks compare menuName and the rest compare menuTitle.
                        // call_get_menu passes the same wname string as the first and last
                        // constructor arguments, and a child whose name matches no branch only
                        // gets highlighted.
                        if (model.menuName.equals("Wallet Deposit")){
                            Intent intent = new Intent(getApplicationContext(), Deposit.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuName.equals("Profit Sharing Options")){
                            Intent intent = new Intent(getApplicationContext(), ProfitSharingOption.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Purchased Packages")) {
                            Intent intent = new Intent(getApplicationContext(), Purchased_Packages.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Wallet Transactions")) {
                            Intent intent = new Intent(getApplicationContext(), Wallet_Transactions.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Conversion")) {
                            Intent intent = new Intent(getApplicationContext(), Conversion.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Fund Transfer")) {
                            Intent intent = new Intent(getApplicationContext(), Fund_Transfer.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Traders")) {
                            Intent intent = new Intent(getApplicationContext(), Traders.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Withdrawal Request")) {
                            Intent intent = new Intent(getApplicationContext(), Withdrawal_Request.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Commission Plans")) {
                            Intent intent = new Intent(getApplicationContext(), Commission_Plans.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Rank Description")) {
                            Intent intent = new Intent(getApplicationContext(), Rank_Description.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Group Genealogy")) {
                            Intent intent = new Intent(getApplicationContext(), Geology.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Placement Tools")) {
                            Intent intent = new Intent(getApplicationContext(), Palacement_Tool.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("DRP Review")) {
                            Intent intent = new Intent(getApplicationContext(), Drp_Review.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("MCP Review")) {
                            Intent intent = new Intent(getApplicationContext(), Mcp_Review.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("PCP Review")) {
                            Intent intent = new Intent(getApplicationContext(), PCP_Review.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("ACP Review")) {
                            Intent intent = new Intent(getApplicationContext(), ACP_Review.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Commission Statement")) {
                            Intent intent = new Intent(getApplicationContext(), Commission_Statement.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Company Investment Report")) {
                            Intent intent = new Intent(getApplicationContext(), Company_Investment_Report.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Tabular Unilevel")) {
                            Intent intent = new Intent(getApplicationContext(), Tabular_Unilevel.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Chart")) {
                            Intent intent = new Intent(getApplicationContext(), All_Charts.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Personal Info")) {
                            Intent intent = new Intent(getApplicationContext(), Profile.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Security Settings")) {
                            Intent intent = new Intent(getApplicationContext(), Security_Settings.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("KYC Details")) {
                            Intent intent = new Intent(getApplicationContext(), Kyc_Detail.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Ticket Center")) {
                            Intent intent = new Intent(getApplicationContext(), Ticket_Center.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("Announcements")) {
                            Intent intent = new Intent(getApplicationContext(), Announcements.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }else if (model.menuTitle.equals("FAQ")) {
                            Intent intent = new Intent(getApplicationContext(), Faq.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        // The highlight and the drawer close happen even when no branch matched.
                        view.setBackgroundColor(Color.parseColor("#1fb5ad"));
                        onBackPressed();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends a plain-text referral message through the system chooser, which lets the user pick the
     * target app.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Lumen Trade");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Register with Lumen Trade click here to visit https://portal.example/login/?sponsorid=xyz\nReferral id xyz\nUsing this referral id & earn money");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * The activity itself, used as the Context for dialogs, the clipboard and toasts inside
     * anonymous listeners.
     */
    private BaseActivity ctx = this;
    /**
     * Shows the offline notice in onCreate; the local Dialog in showDialog shadows this field.
     */
    private Orbitappdialog dialog = null;
    /**
     * Computed once in onCreate and sent three ways: as the menu request's query parameter and
     * header, and as an argument to both Retrofit calls.
     */
    private String tokenOth;
    private ConnectionDetector cd = null;

    /**
     * Builds a new borderless popup from user_detail_popup and anchors it to the top-right at the
     * given offsets. Each call rebinds the four text fields to the new popup's views, so
     * call_profile_detail always fills the popup shown most recently.
     */
    public void showDialog(Context activity, int left_position, int top_position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.user_detail_popup);
        // A tap outside the popup dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.x = left_position;   //x position
        wmlp.y = top_position;   //y position
        welcome = dialog.findViewById(R.id.welcome);
        member_id = dialog.findViewById(R.id.member_id);
        status = dialog.findViewById(R.id.status);
        rank = dialog.findViewById(R.id.rank);
        // Tapping the member id copies whatever text it holds at that moment to the clipboard,
        // which is empty until the profile response arrives.
        member_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(member_id.getText().toString());
                Toast.makeText(ctx, "Your Member Id Copied.", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }

    private void call_profile_detail() {
        // Same loading-dialog pattern as update_system: it can't be dismissed by an outside tap
        // and closes in both callbacks.
        final ProgressDialog mProgressDialog = Orbitappdialog.showLoading(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Sends tokenOth and the App_tkn personal-info token with the shared credentials; the
        // response is converted straight into Profile_Pojo.
        ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class).get_profile_detail(tokenOth, App_tkn.PersonalInfoGet_Token).enqueue(new Callback<Profile_Pojo>() {
            @Override
            public void onResponse(Call<Profile_Pojo> call, Response<Profile_Pojo> response) {
                if (response.body() != null) {
                    welcome.setText("Welcome " + response.body().getPromoterName());
                    member_id.setText(response.body().getPromoterId());
                    // Any non-empty value of isBlocked shows "InActive"; a null or empty value
                    // shows "Active".
                    if (response.body().getIsBlocked() != null && !response.body().getIsBlocked().isEmpty()) {
                        status.setText("InActive");
                    } else {
                        status.setText("Active");
                    }
                    rank.setText(response.body().getBank_Name());
                } else {
                    // With no body, the popup keeps its layout defaults and a toast reports the
                    // missing data.
                    Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Profile_Pojo> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Requests the drawer menu as JSON. The token is appended to BASE_URL + URL_DRAWER after
     * "tokenOth=" and also sent as a header, alongside Basic credentials.
     */
    private void call_get_menu(final String token) {
        final ProgressDialog mProgressDialog = Orbitappdialog.showLoading(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        StringRequest strReq = new StringRequest(Request.Method.GET, ApiClient.BASE_URL + App_tkn.URL_DRAWER + "tokenOth=" + token, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse error cannot leave it on
                // screen.
                mProgressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // A Status other than "success" leaves the drawer empty, with no message to
                    // the user.
                    if (json.getString("Status").equals("success")) {
                        try {
                            // Each MainMenu entry carries "uname" and "Sub_status", and entries
                            // with sub-items also carry a "SubMenu" array.
                            JSONArray mainMenu = json.getJSONArray("MainMenu");
                            for (int i = 0; i < mainMenu.length(); i++) {
                                JSONObject jsonObject = mainMenu.getJSONObject(i);
                                // getString turns a number into its text, so both a JSON 1 and a
                                // JSON "1" mean the entry has sub-items.
                                if (jsonObject.getString("Sub_status").equals("1")) {

                                    // The group is added to headerList before its children are
                                    // read, so a parse failure midway leaves a partial headerList
                                    // and skips populateExpandableList.
                                    MenuModel menuModel = new MenuModel(jsonObject.getString("uname"), true, true, "https://www.shopfront.example/", R.drawable.ic_drop_down, jsonObject.getString("uname"));
                                    headerList.add(menuModel);
                                    List<MenuModel> childModelsList = new ArrayList<>();
                                    // A missing SubMenu key throws JSONException, which abandons
                                    // the remaining entries and leaves the drawer unbound.
                                    JSONArray sub_data = jsonObject.getJSONArray("SubMenu");
                                    for (int j = 0; j < sub_data.length(); j++) {
                                        JSONObject jsonObject_sub_data = sub_data.getJSONObject(j);
                                        MenuModel childModel = new MenuModel(jsonObject_sub_data.getString("wname"), false, false, "https://www.shopfront.example/outermenproducts.aspx", R.drawable.ic_drop_down, jsonObject_sub_data.getString("wname"));
                                        childModelsList.add(childModel);
                                        // The same list object is put again after each child is
                                        // appended, so the final map value holds every child. If
                                        // SubMenu is empty, no key is ever put.
                                        if (menuModel.hasChildren) {
                                            childList.put(menuModel, childModelsList);
                                        }
                                    }
                                } else {
                                    // Any Sub_status other than "1" makes a childless group that
                                    // acts as a direct link in the click handler.
                                    MenuModel menuModel = new MenuModel(jsonObject.getString("uname"), true, false, "https://www.shopfront.example/", R.drawable.ic_drop_down, jsonObject.getString("uname"));
                                    headerList.add(menuModel);
                                    // hasChildren was just set to false, so every leaf is stored
                                    // with a null child list.
                                    if (!menuModel.hasChildren) {
                                        childList.put(menuModel, null);
                                    }
                                }
                            }
                            // Binds the adapter only once all entries are parsed. headerList is
                            // not cleared first, so running this again would append to the
                            // existing entries.
                            populateExpandableList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only show a toast with the error's message, and the
                // drawer stays empty.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                mProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Supplies an empty parameter map; nothing is sent as form data.
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", email, password);
                String base64 = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("tokenOth", tokenOth);
                params.put("Authorization", base64);
                return params;
            }
        };
        // Each call creates a new Volley request queue just for this request.
        Volley.newRequestQueue(this).add(strReq);
    }

    /**
     * Builds the same drawer model as call_get_menu, but from an embedded JSON literal whose
     * arrays use the keys "Data" and "sub_Data" instead of "MainMenu" and "SubMenu". It fills
     * headerList and childList but does not bind them to the list view.
     */
    private void prepareMenuData() {
        try {
            JSONObject json = new JSONObject("{\n" +
                    "    \"Status\": \"success\",\n" +
                    "    \"message\": \"Success \",\n" +
                    "    \"Data\": [\n" +
                    "{\n" +
                    "            \"uid\": 12,\n" +
                    "            \"uname\": \"Dashboard\",\n" +
                    "            \"Sub_status\": 0\n" +
                    "},\n" +
                    "        {\n" +
                    "            \"uid\": 14,\n" +
                    "            \"uname\": \"Deposit\",\n" +
                    "            \"Sub_status\": 1,\n" +
                    "         \"sub_Data\": [\n" +
                    "           {\n" +
                    "            \"wid\": 15,\n" +
                    "            \"wname\": \"Wallet Deposit\",\n" +
                    "            \"Wcat\": 10\n" +
                    "           \n" +
                    "        }\n" +
                    "    ]\n" +
                    "           \n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"uid\": 4,\n" +
                    "            \"uname\": \"Participation\",\n" +
                    "            \"Sub_status\": 1,\n" +
                    "         \"sub_Data\": [\n" +
                    "           {\n" +
                    "            \"wid\": 5,\n" +
                    "            \"wname\": \"Profit Sharing Options\",\n" +
                    "            \"Wcat\": 10\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 6,\n" +
                    "            \"wname\": \"Purchased Packages\",\n" +
                    "            \"Wcat\": 45\n" +
                    "           \n" +
                    "        }\n" +
                    "    ]\n" +
                    "           \n" +
                    "        },\n" +
                    "{\n" +
                    "            \"uid\": 12,\n" +
                    "            \"uname\": \"Asset Portfolio\",\n" +
                    "            \"Sub_status\": 1,\n" +
                    "         \"sub_Data\": [\n" +
                    "           {\n" +
                    "            \"wid\": 8,\n" +
                    "            \"wname\": \"Wallet Transactions\",\n" +
                    "            \"Wcat\": 20\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Conversion\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Fund Transfer\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Traders\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Withdrawal Request\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }\n" +
                    "    ]\n" +
                    "           \n" +
                    "        },\n" +
                    "{\n" +
                    "            \"uid\": 12,\n" +
                    "            \"uname\": \"Brokerage Plans\",\n" +
                    "            \"Sub_status\": 1,\n" +
                    "         \"sub_Data\": [\n" +
                    "           {\n" +
                    "            \"wid\": 8,\n" +
                    "            \"wname\": \"Group Genealogy\",\n" +
                    "            \"Wcat\": 20\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Placement Tools\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"DRP Review\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"MCP Review\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"PCP Review\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"ACP Review\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Commission Statement\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }\n" +
                    "    ]\n" +
                    "           \n" +
                    "        },\n" +
                    "{\n" +
                    "            \"uid\": 12,\n" +
                    "            \"uname\": \"Personal Settings\",\n" +
                    "            \"Sub_status\": 1,\n" +
                    "         \"sub_Data\": [\n" +
                    "           {\n" +
                    "            \"wid\": 8,\n" +
                    "            \"wname\": \"Personal Info\",\n" +
                    "            \"Wcat\": 20\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Security Settings\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"KYC Details\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }\n" +
                    "    ]\n" +
                    "           \n" +
                    "        },\n" +
                    "{\n" +
                    "            \"uid\": 12,\n" +
                    "            \"uname\": \"Help Center\",\n" +
                    "            \"Sub_status\": 1,\n" +
                    "         \"sub_Data\": [\n" +
                    "           {\n" +
                    "            \"wid\": 8,\n" +
                    "            \"wname\": \"Ticket Center\",\n" +
                    "            \"Wcat\": 20\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"Announcements\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }, {\n" +
                    "            \"wid\": 16,\n" +
                    "            \"wname\": \"FAQ\",\n" +
                    "            \"Wcat\": 48\n" +
                    "           \n" +
                    "        }\n" +
                    "    ]\n" +
                    "           \n" +
                    "        }\n" +
                    ",{\n" +
                    "            \"uid\": 12,\n" +
                    "            \"uname\": \"Logout\",\n" +
                    "            \"Sub_status\": 0\n" +
                    "},\n" +
                    "\n" +
                    "    ]\n" +
                    "}");

            // Parsing only goes ahead when Status is "success"; if the literal fails to parse, the
            // outer catch only logs it.
            if (json.getString("Status").equals("success")) {
                try {
                    // Entries are read from "Data" here, not from "MainMenu".
                    JSONArray mainMenu = json.getJSONArray("Data");
                    for (int i = 0; i < mainMenu.length(); i++) {
                        JSONObject jsonObject = mainMenu.getJSONObject(i);
                        // Same branching as the network parser: Sub_status "1" builds a group with
                        // children and any other value builds a leaf.
                        if (jsonObject.getString("Sub_status").equals("1")) {

                            MenuModel menuModel = new MenuModel(jsonObject.getString("uname"), true, true, "https://www.shopfront.example/", R.drawable.ic_drop_down, jsonObject.getString("uname"));
                            headerList.add(menuModel);
                            List<MenuModel> childModelsList = new ArrayList<>();
                            // Sub-items are read from "sub_Data" here; a missing key throws and
                            // abandons the remaining entries.
                            JSONArray sub_data = jsonObject.getJSONArray("sub_Data");
                            for (int j = 0; j < sub_data.length(); j++) {
                                JSONObject jsonObject_sub_data = sub_data.getJSONObject(j);
                                MenuModel childModel = new MenuModel(jsonObject_sub_data.getString("wname"), false, false, "https://www.shopfront.example/outermenproducts.aspx", R.drawable.ic_drop_down, jsonObject_sub_data.getString("wname"));
                                childModelsList.add(childModel);
                                // As in call_get_menu, the shared list is put again after each
                                // child, so the final value holds all children.
                                if (menuModel.hasChildren) {
                                    childList.put(menuModel, childModelsList);
                                }
                            }
                        } else {
                            // Leaf entries such as the dashboard and logout links get a null child
                            // list below.
                            MenuModel menuModel = new MenuModel(jsonObject.getString("uname"), true, false, "https://www.shopfront.example/", R.drawable.ic_drop_down, jsonObject.getString("uname"));
                            headerList.add(menuModel);
                            if (!menuModel.hasChildren) {
                                childList.put(menuModel, null);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Stops at the first bad entry and keeps the entries added so far.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // Reached when the literal itself can't be parsed, in which case no entries are added.
            e.printStackTrace();
        }
    }
}
