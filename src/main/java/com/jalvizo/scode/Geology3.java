/*
 * Shows a seven-slot member tree fetched from a web service, and lets the user open one member's
 * details or move to another member. onCreate reads the stored session values, derives tokenOth,
 * binds the views and listeners, then calls call_selected_msr_no, and onResume calls it again.
 * That method sends selected_id to get_psr_no, turns the reply into user_id, and calls
 * call_selected_glo, which fetches the nodes array and fills slots 0 to 6 with an ID, a package
 * value, a photo and twelve stored values each. Tapping a photo copies one slot's values into the
 * selected_member_* fields for ShowPopup. Tapping a slot layout other than the root's opens
 * Geology1, and level_up gets a new user_id from call_one_level_up before the same fill runs.
 */
package com.jalvizo.scode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Extends BaseActivity, whose setDrawerAndToolbar receives the screen title in onCreate. All state
 * lives in instance fields that the click listeners and the Retrofit callbacks share, so a value
 * written by one request, such as user_id, is what the next request or tap reads.
 */
public class Geology3 extends BaseActivity {
    // Base address prepended to the member image paths
    private static final String orbit_url = "https://members-portal.example";
    /**
     * root_node through seven show the MemberID of slots 0 to 6 in order, and root_amount shows
     * slot 0's TotalPackagesValue. The tap listeners read these ID views back, so the text on
     * screen is what becomes selected_id.
     */
    private CustomTextView level_up,root_node,second,third,fourth,fifth,six,seven,back_to_top,root_amount;
    /**
     * Show TotalPackagesValue for slots 1 to 6. call_selected_glo rewrites them on each response
     * it parses.
     */
    private CustomTextView second_amount,third_amount,fourth_amount,fifth_amount,six_amount,seven_amount;
    /**
     * Tap targets around each slot. root_node_lay only updates selected_id, while each of the
     * other six also opens Geology1 for the tapped ID.
     */
    private LinearLayout root_node_lay,second_lay,third_lay,fourth_lay,fifth_lay,six_lay,seven_lay;
    /**
     * Photo targets that Glide fills or clears per slot in call_selected_glo. No listener is set
     * on them here, so taps on photos go to the view_image* views instead.
     */
    private CircleImageView root_image,root_image2,root_image3,root_image4,root_image5,root_image6,root_image7;
    /**
     * selected_id holds the plain member ID, from the extra or a tapped slot, and
     * call_selected_msr_no encrypts it for get_psr_no. user_id holds the encrypted server reply
     * that get_geology and call_one_level_up send.
     */
    private String selected_id,tokenOth,session_id ,api_msg_toke,email,password,user_id;
    /**
     * Shows the no-connection message. Its static showLoading builds the progress dialog that each
     * request shows.
     */
    private Orbitappdialog dialog = null;
    /**
     * Checked twice in onCreate. Neither check returns early, so the request chain starts even
     * when it reports no connection.
     */
    private ConnectionDetector cd = null;
    /**
     * Tap targets, one per slot. Each listener copies that slot's member values into
     * selected_member_* and opens the detail popup.
     */
    private CircleImageView view_image,view_image2,view_image3,view_image4,view_image5,view_image6,view_image7;
    /**
     * Reads the stored user details. onCreate creates it three times, and only the connected
     * branch near the end reads session_id again.
     */
    private PrefManager prefManager;
    /**
     * Opened on the MyPref store in private mode. Edits through an Editor reach storage only when
     * commit or apply is called.
     */
    SharedPreferences.Editor editor;
    /**
     * Copy of the tapped slot's twelve values, read by ShowPopup. They stay null until a photo is
     * tapped, and then keep the values from tap time even if a later response changes the slot.
     */
    private String selected_member_id,selected_member_rank,selected_member_today_left_member,selected_member_today_right_member,
            selected_member_total_left_member,selected_member_total_right_member,selected_member_today_sales_on_left;
    private String selected_member_today_sales_on_right,selected_member_total_sales_on_left,selected_member_total_sales_on_right;
    /**
     * selected_member1_image_value holds the full image address that call_selected_glo built, not
     * the raw img value from the response.
     */
    private String selected_member_total_package_value,selected_member1_image_value;
    /**
     * Rebuilt on every photo tap, so each popup starts from a new Dialog.
     */
    Dialog myDialog;
    /**
     * Per-slot values from the last parsed nodes response: memberN takes index N-1, so member1 is
     * index 0 (the root) and member7 is index 6. They are null until the first get_geology
     * response is parsed.
     */
    private String member1_id,member1_rank,member1_today_left_member,member1_today_right_member,member1_total_left_member;
    private String member1_total_right_member,member1_today_sales_on_left,member1_today_sales_on_right,member1_total_sales_on_left;
    private String member1_total_sales_on_right,member1_total_package_value,member1_image;
    private String member2_id,member2_rank,member2_today_left_member,member2_today_right_member,member2_total_left_member;
    private String member2_total_right_member,member2_today_sales_on_left,member2_today_sales_on_right,member2_total_sales_on_left;
    private String member2_total_sales_on_right,member2_total_package_value,member2_image;
    private String member3_id,member3_rank,member3_today_left_member,member3_today_right_member,member3_total_left_member;
    private String member3_total_right_member,member3_today_sales_on_left,member3_today_sales_on_right,member3_total_sales_on_left;
    private String member3_total_sales_on_right,member3_total_package_value,member3_image;
    private String member4_id,member4_rank,member4_today_left_member,member4_today_right_member,member4_total_left_member;
    private String member4_total_right_member,member4_today_sales_on_left,member4_today_sales_on_right,member4_total_sales_on_left;
    private String member4_total_sales_on_right,member4_total_package_value,member4_image;
    private String member5_id,member5_rank,member5_today_left_member,member5_today_right_member,member5_total_left_member;
    private String member5_total_right_member,member5_today_sales_on_left,member5_today_sales_on_right,member5_total_sales_on_left;
    private String member5_total_sales_on_right,member5_total_package_value,member5_image;
    private String member6_id,member6_rank,member6_today_left_member,member6_today_right_member,member6_total_left_member;
    private String member6_total_right_member,member6_today_sales_on_left,member6_today_sales_on_right,member6_total_sales_on_left;
    private String member6_total_sales_on_right,member6_total_package_value,member6_image;
    private String member7_id,member7_rank,member7_today_left_member,member7_today_right_member,member7_total_left_member;
    private String member7_total_right_member,member7_today_sales_on_left,member7_today_sales_on_right,member7_total_sales_on_left;
    private String member7_total_sales_on_right,member7_total_package_value,member7_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1_geonology);
        setDrawerAndToolbar("Group Genealogy");
        // Both helpers take this activity as their context. dialog must exist before the offline
        // check below uses it.
        cd = new ConnectionDetector(Geology3.this);
        dialog = new Orbitappdialog(Geology3.this);
        // Preferences are read whether or not a connection is detected, so requests made once
        // it returns carry the session.
        prefManager = new PrefManager(getApplicationContext());
        // getUserDetails returns a map keyed by field name. userId and api_msg feed tokenOth
        // below, and email and password feed getClient in every request.
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        // Both values share one try, so if the email step throws, password is never reached and
        // both stay null for every request's getClient.
        try {
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
    password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a message is shown here. onCreate goes on and still starts the request chain at its
        // end.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        // getExtras returns null when the launching intent carried no extras, hence the check
        // below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // call_selected_msr_no encrypts the extra before sending it to get_psr_no. Without
            // extras selected_id stays null until a node is tapped.
            selected_id = extras.getString("selected_id");
        }
        try {
            // tokenOth is derived only once, here. session_id and api_msg_toke were read above
            // even when offline, so this runs on the stored values, and any exception leaves
            // tokenOth null for every later request.
            tokenOth = Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every view is bound before any listener is attached, because the listeners and the
        // response callbacks use these fields directly.
        back_to_top = (CustomTextView)findViewById(R.id.back_to_top);
        level_up = (CustomTextView)findViewById(R.id.level_up);
        root_node = (CustomTextView)findViewById(R.id.root_node);
        second = (CustomTextView)findViewById(R.id.second);
        third = (CustomTextView)findViewById(R.id.third);
        fourth = (CustomTextView)findViewById(R.id.fourth);
        fifth = (CustomTextView)findViewById(R.id.fifth);
        six = (CustomTextView)findViewById(R.id.six);
        seven = (CustomTextView)findViewById(R.id.seven);
        root_amount = (CustomTextView)findViewById(R.id.root_amount);
        second_amount = (CustomTextView)findViewById(R.id.secound_amount);
        third_amount = (CustomTextView)findViewById(R.id.third_amount);
        fourth_amount = (CustomTextView)findViewById(R.id.fourth_amount);
        fifth_amount = (CustomTextView)findViewById(R.id.fifth_amount);
        six_amount = (CustomTextView)findViewById(R.id.six_amount);
        seven_amount = (CustomTextView)findViewById(R.id.seven_amount);
        root_node_lay = (LinearLayout)findViewById(R.id.root_node_lay);
        second_lay = (LinearLayout) findViewById(R.id.second_lay);
        third_lay = (LinearLayout) findViewById(R.id.third_lay);
        fourth_lay = (LinearLayout) findViewById(R.id.fourth_lay);
        fifth_lay = (LinearLayout) findViewById(R.id.fifth_lay);
        six_lay = (LinearLayout)findViewById(R.id.six_lay);
        seven_lay = (LinearLayout)findViewById(R.id.seven_lay);
        view_image = (CircleImageView)findViewById(R.id.view_image);
        view_image2 = (CircleImageView)findViewById(R.id.view_image2);
        view_image3 = (CircleImageView)findViewById(R.id.view_image3);
        view_image4 = (CircleImageView)findViewById(R.id.view_image4);
        view_image5 = (CircleImageView)findViewById(R.id.view_image5);
        view_image6 = (CircleImageView)findViewById(R.id.view_image6);
        view_image7 = (CircleImageView)findViewById(R.id.view_image7);
        root_image = (CircleImageView)findViewById(R.id.root_image);
        root_image2 = (CircleImageView)findViewById(R.id.root_image2);
        root_image3 = (CircleImageView)findViewById(R.id.root_image3);
        root_image4 = (CircleImageView)findViewById(R.id.root_image4);
        root_image5 = (CircleImageView)findViewById(R.id.root_image5);
        root_image6 = (CircleImageView)findViewById(R.id.root_image6);
        root_image7 = (CircleImageView)findViewById(R.id.root_image7);
        // Each photo listener follows one pattern: record the slot's displayed ID, copy that
        // slot's twelve memberN values, create a new Dialog and call ShowPopup. Example: after a
        // response whose index 0 has MemberID A and Rank R, a tap here shows A and R in the popup.
        view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This overwrites selected_id with the ID shown on screen. The next onResume
                // reloads the tree of this member.
                selected_id = root_node.getText().toString().trim();
                selected_member_id = member1_id;
                selected_member_rank = member1_rank;
                selected_member_today_left_member = member1_today_left_member;
                selected_member_today_right_member = member1_today_right_member;
                selected_member_total_left_member = member1_total_left_member;
                selected_member_total_right_member = member1_total_right_member;
                selected_member_today_sales_on_left = member1_today_sales_on_left;
                selected_member_today_sales_on_right = member1_today_sales_on_right;
                selected_member_total_sales_on_left = member1_total_sales_on_left;
                selected_member_total_sales_on_right = member1_total_sales_on_right;
                selected_member_total_package_value = member1_total_package_value;
                selected_member1_image_value = member1_image;
                // The dialog must exist before ShowPopup, which sets its content and shows it.
                myDialog = new Dialog(Geology3.this);
                // ShowPopup does not read its argument. The popup content comes only from the
                // selected_member_* fields set just above.
                ShowPopup(view_image);
            }
        });

        view_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As for the root slot, selected_id now holds the displayed ID.
                selected_id = second.getText().toString().trim();
                selected_member_id = member2_id;
                selected_member_rank = member2_rank;
                selected_member_today_left_member = member2_today_left_member;
                selected_member_today_right_member = member2_today_right_member;
                selected_member_total_left_member = member2_total_left_member;
                selected_member_total_right_member = member2_total_right_member;
                selected_member_today_sales_on_left = member2_today_sales_on_left;
                selected_member_today_sales_on_right = member2_today_sales_on_right;
                selected_member_total_sales_on_left = member2_total_sales_on_left;
                selected_member_total_sales_on_right = member2_total_sales_on_right;
                selected_member_total_package_value = member2_total_package_value;
                selected_member1_image_value = member2_image;
                myDialog = new Dialog(Geology3.this);
                // Passing view_image does not change which member is shown; the member2_* values
                // copied above decide it.
                ShowPopup(view_image);
            }
        });

        view_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for slot index 2, using the third view and the member3_* values.
                selected_id = third.getText().toString().trim();
                selected_member_id = member3_id;
                selected_member_rank = member3_rank;
                selected_member_today_left_member = member3_today_left_member;
                selected_member_today_right_member = member3_today_right_member;
                selected_member_total_left_member = member3_total_left_member;
                selected_member_total_right_member = member3_total_right_member;
                selected_member_today_sales_on_left = member3_today_sales_on_left;
                selected_member_today_sales_on_right = member3_today_sales_on_right;
                selected_member_total_sales_on_left = member3_total_sales_on_left;
                selected_member_total_sales_on_right = member3_total_sales_on_right;
                selected_member_total_package_value = member3_total_package_value;
                selected_member1_image_value = member3_image;
                myDialog = new Dialog(Geology3.this);
                ShowPopup(view_image);
            }
        });

        view_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot index 3, using the fourth view and the member4_* values.
                selected_id = fourth.getText().toString().trim();
                selected_member_id = member4_id;
                selected_member_rank = member4_rank;
                selected_member_today_left_member = member4_today_left_member;
                selected_member_today_right_member = member4_today_right_member;
                selected_member_total_left_member = member4_total_left_member;
                selected_member_total_right_member = member4_total_right_member;
                selected_member_today_sales_on_left = member4_today_sales_on_left;
                selected_member_today_sales_on_right = member4_today_sales_on_right;
                selected_member_total_sales_on_left = member4_total_sales_on_left;
                selected_member_total_sales_on_right = member4_total_sales_on_right;
                selected_member_total_package_value = member4_total_package_value;
                selected_member1_image_value = member4_image;
                myDialog = new Dialog(Geology3.this);
                ShowPopup(view_image);
            }
        });

        view_image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot index 4, using the fifth view and the member5_* values.
                selected_id = fifth.getText().toString().trim();
                selected_member_id = member5_id;
                selected_member_rank = member5_rank;
                selected_member_today_left_member = member5_today_left_member;
                selected_member_today_right_member = member5_today_right_member;
                selected_member_total_left_member = member5_total_left_member;
                selected_member_total_right_member = member5_total_right_member;
                selected_member_today_sales_on_left = member5_today_sales_on_left;
                selected_member_today_sales_on_right = member5_today_sales_on_right;
                selected_member_total_sales_on_left = member5_total_sales_on_left;
                selected_member_total_sales_on_right = member5_total_sales_on_right;
                selected_member_total_package_value = member5_total_package_value;
                selected_member1_image_value = member5_image;
                myDialog = new Dialog(Geology3.this);
                ShowPopup(view_image);
            }
        });

        view_image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot index 5, using the six view and the member6_* values.
                selected_id = six.getText().toString().trim();
                selected_member_id = member6_id;
                selected_member_rank = member6_rank;
                selected_member_today_left_member = member6_today_left_member;
                selected_member_today_right_member = member6_today_right_member;
                selected_member_total_left_member = member6_total_left_member;
                selected_member_total_right_member = member6_total_right_member;
                selected_member_today_sales_on_left = member6_today_sales_on_left;
                selected_member_today_sales_on_right = member6_today_sales_on_right;
                selected_member_total_sales_on_left = member6_total_sales_on_left;
                selected_member_total_sales_on_right = member6_total_sales_on_right;
                selected_member_total_package_value = member6_total_package_value;
                selected_member1_image_value = member6_image;
                myDialog = new Dialog(Geology3.this);
                ShowPopup(view_image);
            }
        });

        view_image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slot index 6, using the seven view and the member7_* values.
                selected_id = seven.getText().toString().trim();
                selected_member_id = member7_id;
                selected_member_rank = member7_rank;
                selected_member_today_left_member = member7_today_left_member;
                selected_member_today_right_member = member7_today_right_member;
                selected_member_total_left_member = member7_total_left_member;
                selected_member_total_right_member = member7_total_right_member;
                selected_member_today_sales_on_left = member7_today_sales_on_left;
                selected_member_today_sales_on_right = member7_today_sales_on_right;
                selected_member_total_sales_on_left = member7_total_sales_on_left;
                selected_member_total_sales_on_right = member7_total_sales_on_right;
                selected_member_total_package_value = member7_total_package_value;
                selected_member1_image_value = member7_image;
                myDialog = new Dialog(Geology3.this);
                ShowPopup(view_image);
            }
        });

       // Unlike the other slot layouts, this one opens nothing. The new selected_id is used the
       // next time call_selected_msr_no runs, which is in onResume.
       root_node_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = root_node.getText().toString().trim();
            }
        });
        // Opens Geology1 for the tapped slot. Because selected_id is also kept here, onResume runs
        // with it when the user comes back, so this screen then shows the tree rooted at that
        // member. For example, tapping a slot showing M leaves selected_id = M, and the next
        // get_psr_no sends M after Use_h.Encrypt.
        second_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = second.getText().toString().trim();
                // Geology1 receives the ID under the same "selected_id" extra key that this
                // activity reads in onCreate.
                Intent intent = new Intent(Geology3.this,Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        third_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = third.getText().toString().trim();
                Intent intent = new Intent(Geology3.this,Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        fourth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = fourth.getText().toString().trim();
                Intent intent = new Intent(Geology3.this,Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        fifth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = fifth.getText().toString().trim();
                Intent intent = new Intent(Geology3.this,Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        six_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = six.getText().toString().trim();
                Intent intent = new Intent(Geology3.this,Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        seven_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id = seven.getText().toString().trim();
                Intent intent = new Intent(Geology3.this,Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        // editor is created here, but nothing in the code shown writes through it.
        editor = getApplicationContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE).edit();
        // prefManager is replaced by a new instance. When connected, session_id is read again, but
        // tokenOth was already derived from the earlier value and is not recomputed.
        prefManager = new PrefManager(getApplicationContext());
        if (cd.isConnectingToInternet()){
            prefManager = new PrefManager(getApplicationContext());
            user = prefManager.getUserDetails();
            session_id = user.get("userId");
        }
        else {
            dialog.displayCommonDialog("No internet connection available");
        }

        // Opens the Geology screen. finish removes this activity, so it is not resumed when the
        // user goes back from there.
        back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geology3.this,Geology.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Sends the current user_id. Before the first get_psr_no reply arrives, that value is
        // still null.
        level_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_one_level_up();
            }
        });
        // First start of the chain. Android calls onResume right after onCreate, and onResume
        // starts the chain as well.
        call_selected_msr_no();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after Geology1 closes. It uses whatever
        // selected_id the last tap left, so a tapped member's tree replaces the current one.
        call_selected_msr_no();
    }

    /**
     * Sends user_id to call_one_level_up, passes the reply through Use_h.Encrypt with api_msg_toke
     * into user_id, and redraws through call_selected_glo. selected_id is not changed, so the next
     * onResume reloads from selected_id and not from the level reached here.
     */
    private  void get_one_level_up(){
        // The progress dialog is dismissed in both callbacks. setCanceledOnTouchOutside(false)
        // stops taps outside it from closing it early.
        final ProgressDialog progress = Orbitappdialog.showLoading(Geology3.this);
        progress.setCanceledOnTouchOutside(false);
        // A new Retrofit client is built for each request from email, password and tokenOth, so a
        // change to those fields takes effect on the next call.
        Retrofit retrofit = ApiClient_new.getClient(email,password,tokenOth);
        WebInterface client = retrofit.create(WebInterface.class);
        Call<String> call = client.call_one_level_up(user_id, App_tkn.oneLevelUp_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try{
                    try {
                        // If the reply failed, body() is null and toString throws. The catch below
                        // keeps the previous user_id, and call_selected_glo still runs with it,
                        // redrawing the same tree.
                        user_id = Use_h.Encrypt(response.body().toString(),api_msg_toke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // call_selected_glo only enqueues its request and returns, so this
                        // progress dialog closes while the one shown by call_selected_glo stays
                        // up.
                        call_selected_glo();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the chain stops here. user_id and the displayed tree keep
                // their previous state, and only a console line is printed.
                progress.dismiss();
                System.out.println("retrofit hh failure "+t.getMessage());
            }
        });

    }


    //======================================call selected msr_no=========================================//////
    private  void call_selected_msr_no(){
        // Shown until get_psr_no answers. It is dismissed in both callbacks, even though a second
        // dialog from call_selected_glo may appear after it.
        final ProgressDialog progress = Orbitappdialog.showLoading(Geology3.this);
        progress.setCanceledOnTouchOutside(false);
        // Rebuilt for each call, so any change to the credential fields after onCreate is picked
        // up here.
        Retrofit retrofit = ApiClient_new.getClient(email,password,tokenOth);
        WebInterface client = retrofit.create(WebInterface.class);
        // selected_id is the extra or, after a tap, the displayed ID; get_psr_no takes it encrypted.
        String selected_id_encrepted = null;
        try {
            selected_id_encrepted = Use_h.Encrypt(selected_id, Validation.app_kwey_log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Takes the encrypted ID and the App_tkn request token. The reply, not selected_id,
        // becomes user_id for get_geology.
        Call<String> call = client.get_psr_no(selected_id_encrepted, App_tkn.GetMemberPsrno_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try{
                    try {
                        // The reply text goes through Use_h.Encrypt with api_msg_toke. A failed
                        // reply or an exception leaves the previous user_id, which still drives
                        // call_selected_glo.
                        user_id = Use_h.Encrypt(response.body().toString(),api_msg_toke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // Must run after user_id is set, because get_geology reads it. Calling it
                        // from this callback is what puts the two requests in order.
                        call_selected_glo();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure no tree request follows, so the screen keeps whatever it showed
                // before.
                progress.dismiss();
                System.out.println("retrofit hh failure "+t.getMessage());
            }
        });

    }
    //======================================end selected msr_no=========================================//////


    private  void call_selected_glo(){
        // Fetches the tree for user_id and fills the seven slots. The reply must be a JSON object
        // with a nodes array whose indexes 0 to 6 are objects holding MemberID, Rank,
        // TodayLeftMember, TodayRightMember, TotalLeftMember, TotalRightMember, TodaySalesOnLeft,
        // TodaySalesOnRight, TotalSalesOnLeft, TotalSalesOnRight, TotalPackagesValue and img.
        final ProgressDialog progress = Orbitappdialog.showLoading(Geology3.this);
        progress.setCanceledOnTouchOutside(false);
        // Built with the same email, password and tokenOth as the request before it in the chain.
        Retrofit retrofit = ApiClient_new.getClient(email,password,tokenOth);
        WebInterface client = retrofit.create(WebInterface.class);
        // Sends the user_id set by the previous step, the group genealogy token, and the literal
        // "Android".
        Call<String> call = client.get_geology(user_id,App_tkn.GroupGenealogy_Token,"Android");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try{
                    try {
                        try {
                            // A null body throws NullPointerException here, which the catch for
                            // Exception below handles. A non-JSON body throws JSONException,
                            // caught at the middle level. In both cases no slot changes and only
                            // the dialog is dismissed.
                            JSONObject result = new JSONObject(response.body().toString());
                            try {
                                // Throws JSONException if nodes is absent or not an array. The
                                // catch just below handles it before any slot is written.
                                JSONArray data = result.getJSONArray("nodes");
                                // Missing nodes and fields are read as empty,
                                // so no slot keeps the previous tree's member.
                                Geology.padNodes(data);
                                // Every pass reads the fixed indexes 0 to 6, so running the loop
                                // more than once only repeats the same assignments.
                                for (int loop = 0; loop < data.length(); loop++) {
                                    // Slots are written in turn: text first, then the stored
                                    // values, then the photo. If a later getJSONObject or
                                    // getString throws, earlier slots show the new tree, while
                                    // later ones keep the previous member's text, values and
                                    // photo.
                                    JSONObject data1 = data.getJSONObject(0);
                                    root_node.setText(data1.getString("MemberID"));
                                    root_amount.setText(data1.getString("TotalPackagesValue"));

                                    // These twelve values are what the photo listener for this
                                    // slot copies into selected_member_*.
                                    member1_id = data1.getString("MemberID");
                                    member1_rank = data1.getString("Rank");
                                    member1_today_left_member = data1.getString("TodayLeftMember");
                                    member1_today_right_member = data1.getString("TodayRightMember");
                                    member1_total_left_member = data1.getString("TotalLeftMember");
                                    member1_total_right_member = data1.getString("TotalRightMember");
                                    member1_today_sales_on_left = data1.getString("TodaySalesOnLeft");
                                    member1_today_sales_on_right = data1.getString("TodaySalesOnRight");
                                    member1_total_sales_on_left = data1.getString("TotalSalesOnLeft");
                                    member1_total_sales_on_right = data1.getString("TotalSalesOnRight");
                                    member1_total_package_value = data1.getString("TotalPackagesValue");
                                    // Example: an img of "~/up/a.jpg" becomes orbit_url followed
                                    // by "/up/a.jpg". replace removes every tilde, not only a
                                    // leading one, and trim only strips the ends. An empty img
                                    // still yields orbit_url alone, so member1_image is never
                                    // empty.
                                    member1_image = orbit_url+data1.getString("img").replace("~","").trim();
                                    // The check is on the raw img value. When it is empty no load
                                    // is started, and an earlier response's load is cleared, so
                                    // root_image shows the avatar again.
                                    if (!data1.getString("img").equals("")){

                                        // placeholder shows the avatar while loading, and error
                                        // shows it if the load fails. thumbnail(0.5f) shows a
                                        // half-size version first. Using the application context
                                        // ties the load to the application rather than to this
                                        // activity.
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data1.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image);
                                    } else {
                                        // Clearing the view cancels any pending load into it, so a
                                        // slot whose member has no photo does not show the
                                        // previous member's image.
                                        Glide.with(getApplicationContext()).clear(root_image);
                                    }

                                    // Slot index 1 follows the same steps as index 0 with the
                                    // second views and the member2_* fields. Slots 2 to 6 repeat
                                    // them with their own views.
                                    JSONObject data2 = data.getJSONObject(1);
                                    second.setText(data2.getString("MemberID"));
                                    second_amount.setText(data2.getString("TotalPackagesValue"));

                                    member2_id = data2.getString("MemberID");
                                    member2_rank = data2.getString("Rank");
                                    member2_today_left_member = data2.getString("TodayLeftMember");
                                    member2_today_right_member = data2.getString("TodayRightMember");
                                    member2_total_left_member = data2.getString("TotalLeftMember");
                                    member2_total_right_member = data2.getString("TotalRightMember");
                                    member2_today_sales_on_left = data2.getString("TodaySalesOnLeft");
                                    member2_today_sales_on_right = data2.getString("TodaySalesOnRight");
                                    member2_total_sales_on_left = data2.getString("TotalSalesOnLeft");
                                    member2_total_sales_on_right = data2.getString("TotalSalesOnRight");
                                    member2_total_package_value = data2.getString("TotalPackagesValue");

                                    // Same URL building as slot 0. The string is stored even when
                                    // img is empty, and the popup's check then treats it as
                                    // non-empty.
                                    member2_image = orbit_url+data2.getString("img").replace("~","").trim();
                                    if (!data2.getString("img").equals("")){
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data2.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image2);
                                    } else {
                                        Glide.with(getApplicationContext()).clear(root_image2);
                                    }

                                    // Index 2 feeds third, third_amount, root_image3 and
                                    // member3_*.
                                    JSONObject data3 = data.getJSONObject(2);
                                    third.setText(data3.getString("MemberID"));
                                    third_amount.setText(data3.getString("TotalPackagesValue"));

                                    member3_id = data3.getString("MemberID");
                                    member3_rank = data3.getString("Rank");
                                    member3_today_left_member = data3.getString("TodayLeftMember");
                                    member3_today_right_member = data3.getString("TodayRightMember");
                                    member3_total_left_member = data3.getString("TotalLeftMember");
                                    member3_total_right_member = data3.getString("TotalRightMember");
                                    member3_today_sales_on_left = data3.getString("TodaySalesOnLeft");
                                    member3_today_sales_on_right = data3.getString("TodaySalesOnRight");
                                    member3_total_sales_on_left = data3.getString("TotalSalesOnLeft");
                                    member3_total_sales_on_right = data3.getString("TotalSalesOnRight");
                                    member3_total_package_value = data3.getString("TotalPackagesValue");
                                    member3_image = orbit_url+data3.getString("img").replace("~","").trim();
                                    if (!data3.getString("img").equals("")){
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data3.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image3);
                                    } else {
                                        Glide.with(getApplicationContext()).clear(root_image3);
                                    }

                                    // Index 3 feeds fourth, fourth_amount, root_image4 and
                                    // member4_*.
                                    JSONObject data4 = data.getJSONObject(3);
                                    fourth.setText(data4.getString("MemberID"));
                                    fourth_amount.setText(data4.getString("TotalPackagesValue"));

                                    member4_id = data4.getString("MemberID");
                                    member4_rank = data4.getString("Rank");
                                    member4_today_left_member = data4.getString("TodayLeftMember");
                                    member4_today_right_member = data4.getString("TodayRightMember");
                                    member4_total_left_member = data4.getString("TotalLeftMember");
                                    member4_total_right_member = data4.getString("TotalRightMember");
                                    member4_today_sales_on_left = data4.getString("TodaySalesOnLeft");
                                    member4_today_sales_on_right = data4.getString("TodaySalesOnRight");
                                    member4_total_sales_on_left = data4.getString("TotalSalesOnLeft");
                                    member4_total_sales_on_right = data4.getString("TotalSalesOnRight");
                                    member4_total_package_value = data4.getString("TotalPackagesValue");
                                    member4_image = orbit_url+data4.getString("img").replace("~","").trim();
                                    if (!data4.getString("img").equals("")){
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data4.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image4);
                                    } else {
                                        Glide.with(getApplicationContext()).clear(root_image4);
                                    }

                                    // Index 4 feeds fifth, fifth_amount, root_image5 and
                                    // member5_*.
                                    JSONObject data5 = data.getJSONObject(4);
                                    fifth.setText(data5.getString("MemberID"));
                                    fifth_amount.setText(data5.getString("TotalPackagesValue"));

                                    member5_id = data5.getString("MemberID");
                                    member5_rank = data5.getString("Rank");
                                    member5_today_left_member = data5.getString("TodayLeftMember");
                                    member5_today_right_member = data5.getString("TodayRightMember");
                                    member5_total_left_member = data5.getString("TotalLeftMember");
                                    member5_total_right_member = data5.getString("TotalRightMember");
                                    member5_today_sales_on_left = data5.getString("TodaySalesOnLeft");
                                    member5_today_sales_on_right = data5.getString("TodaySalesOnRight");
                                    member5_total_sales_on_left = data5.getString("TotalSalesOnLeft");
                                    member5_total_sales_on_right = data5.getString("TotalSalesOnRight");
                                    member5_total_package_value = data5.getString("TotalPackagesValue");
                                    member5_image = orbit_url+data5.getString("img").replace("~","").trim();
                                    if (!data5.getString("img").equals("")){
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data5.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image5);
                                    } else {
                                        Glide.with(getApplicationContext()).clear(root_image5);
                                    }

                                    // Index 5 feeds six, six_amount, root_image6 and member6_*.
                                    JSONObject data6 = data.getJSONObject(5);
                                    six.setText(data6.getString("MemberID"));
                                    six_amount.setText(data6.getString("TotalPackagesValue"));

                                    member6_id = data6.getString("MemberID");
                                    member6_rank = data6.getString("Rank");
                                    member6_today_left_member = data6.getString("TodayLeftMember");
                                    member6_today_right_member = data6.getString("TodayRightMember");
                                    member6_total_left_member = data6.getString("TotalLeftMember");
                                    member6_total_right_member = data6.getString("TotalRightMember");
                                    member6_today_sales_on_left = data6.getString("TodaySalesOnLeft");
                                    member6_today_sales_on_right = data6.getString("TodaySalesOnRight");
                                    member6_total_sales_on_left = data6.getString("TotalSalesOnLeft");
                                    member6_total_sales_on_right = data6.getString("TotalSalesOnRight");
                                    member6_total_package_value = data6.getString("TotalPackagesValue");
                                    member6_image = orbit_url+data6.getString("img").replace("~","").trim();
                                    if (!data6.getString("img").equals("")){
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data6.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image6);
                                    } else {
                                        Glide.with(getApplicationContext()).clear(root_image6);
                                    }

                                    // Index 6, the last slot, feeds seven, seven_amount,
                                    // root_image7 and member7_*. It is the highest index read, so
                                    // extra array elements are ignored.
                                    JSONObject data7 = data.getJSONObject(6);
                                    seven.setText(data7.getString("MemberID"));
                                    seven_amount.setText(data7.getString("TotalPackagesValue"));

                                    member7_id = data7.getString("MemberID");
                                    member7_rank = data7.getString("Rank");
                                    member7_today_left_member = data7.getString("TodayLeftMember");
                                    member7_today_right_member = data7.getString("TodayRightMember");
                                    member7_total_left_member = data7.getString("TotalLeftMember");
                                    member7_total_right_member = data7.getString("TotalRightMember");
                                    member7_today_sales_on_left = data7.getString("TodaySalesOnLeft");
                                    member7_today_sales_on_right = data7.getString("TodaySalesOnRight");
                                    member7_total_sales_on_left = data7.getString("TotalSalesOnLeft");
                                    member7_total_sales_on_right = data7.getString("TotalSalesOnRight");
                                    member7_total_package_value = data7.getString("TotalPackagesValue");
                                    member7_image = orbit_url+data7.getString("img").replace("~","").trim();
                                    if (!data7.getString("img").equals("")){
                                        Glide.with(getApplicationContext())
                                                .load(orbit_url+data7.getString("img").replace("~","").trim())
                                                .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                                                        .error(R.drawable.avatar))
                                                .thumbnail(0.5f)
                                                .into(root_image7);
                                    } else {
                                        Glide.with(getApplicationContext()).clear(root_image7);
                                    }

                                }
                            } catch (JSONException e) {
                                // Reached on a missing nodes array or a failed read partway
                                // through the loop. Slots written before the failure keep their
                                // new values.
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Every exception in onResponse is caught above, so the dialog is always dismissed
                // here.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed tree request leaves every slot and memberN value as it was.
                progress.dismiss();
                System.out.println("retrofit hh failure "+t.getMessage());
            }
        });

    }

    /**
     * Fills custompopup with the selected_member_* values and shows it in myDialog, which the
     * caller must create first. The View argument is not read. Before any response the selected
     * values are null.
     */
    public void ShowPopup(View v) {
        TextView txtclose;
        // setContentView must come first, because every findViewById below searches the dialog's
        // own layout.
        myDialog.setContentView(R.layout.custompopup);
        txtclose =(TextView) myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        CustomeTextInputEditText id,rank,today_left_member,today_right_member,total_left_member,total_right_member,today_sale_on_left,
                today_sale_on_right,total_sales_on_left,total_sales_on_right,total_package_value;
        ImageView root_image_popup;

        // The ids looked up here belong to custompopup, not to the activity layout.
        id = (CustomeTextInputEditText)myDialog.findViewById(R.id.member_id);
        rank = (CustomeTextInputEditText)myDialog.findViewById(R.id.rank);
        today_left_member = (CustomeTextInputEditText)myDialog.findViewById(R.id.today_left_member);
        today_right_member = (CustomeTextInputEditText)myDialog.findViewById(R.id.today_right_member);
        total_left_member = (CustomeTextInputEditText)myDialog.findViewById(R.id.total_left_member);
        total_right_member = (CustomeTextInputEditText)myDialog.findViewById(R.id.total_right_member);
        today_sale_on_left = (CustomeTextInputEditText)myDialog.findViewById(R.id.today_sale_on_left);
        today_sale_on_right = (CustomeTextInputEditText)myDialog.findViewById(R.id.today_sale_on_right);
        total_sales_on_left = (CustomeTextInputEditText)myDialog.findViewById(R.id.total_sales_on_left);
        total_sales_on_right = (CustomeTextInputEditText)myDialog.findViewById(R.id.total_sales_on_right);
        total_package_value = (CustomeTextInputEditText)myDialog.findViewById(R.id.total_package_value);
        root_image_popup = (ImageView)myDialog.findViewById(R.id.root_image_popup);
        // These fields show the values copied at tap time, so the popup does not follow a later
        // refresh while it is open.
        id.setText(selected_member_id);
        rank.setText(selected_member_rank);
        today_left_member.setText(selected_member_today_left_member);
        today_right_member.setText(selected_member_today_right_member);
        total_left_member.setText(selected_member_total_left_member);
        total_right_member.setText(selected_member_total_right_member);
        today_sale_on_left.setText(selected_member_today_sales_on_left);
        today_sale_on_right.setText(selected_member_today_sales_on_right);
        total_sales_on_left.setText(selected_member_total_sales_on_left);
        total_sales_on_right.setText(selected_member_total_sales_on_right);
        total_package_value.setText(selected_member_total_package_value);
        // A null or empty value skips the load, and root_image_popup keeps the image from the
        // layout. After any parsed response the value starts with orbit_url and is never empty, so
        // a load always starts, with the avatar shown if it fails.
        if (selected_member1_image_value != null && !selected_member1_image_value.equals("")){
            Glide.with(getApplicationContext())
                    .load(selected_member1_image_value)
                    .apply(RequestOptions.fitCenterTransform().dontAnimate().placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar))
                    .thumbnail(0.5f)
                    .into(root_image_popup);
        }
        // Closing only dismisses the dialog. selected_id was already changed by the tap and is
        // used at the next onResume.
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // A transparent window background hides the default dialog frame, so only the layout's own
        // drawing shows.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show comes last, after all fields and the close listener are set.
        myDialog.show();
    }
}
