/*
 * Shows one member's group genealogy as seven fixed slots, each with an ID label, a package amount
 * and a photo, all filled from a server reply. onCreate reads the stored credentials, builds
 * tokenOth, binds the views and listeners, then calls call_selected_msr_no. That call encrypts its
 * reply into user_id and hands off to call_selected_glo, which fetches the "nodes" array and fills
 * the slots. The level_up button runs the same chain through get_one_level_up, starting from the
 * current user_id. email, password and tokenOth go into every request, and user_id is written by
 * the first request of each chain and read by the next. A photo tap copies one slot's stored
 * fields into the selected_* fields and opens ShowPopup, while a tap on any slot layout except the
 * root opens Geology3 with that slot's displayed ID.
 */
package com.jalvizo.scode;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import retrofit2.Response;

/**
 * The drawer and toolbar come from BaseActivity through setDrawerAndToolbar. All other screen
 * state lives in instance fields, because the click listeners and the Retrofit callbacks run later
 * and share those fields.
 */
public class Geology2 extends BaseActivity {

    /**
     * root_image to root_image7 receive the slot photos from call_selected_glo in slot order.
     * view_image to view_image7 are the tap targets that open the detail popup for the matching
     * slot.
     */
    private CircleImageView root_image, root_image2, root_image3, root_image4,
            root_image5, root_image6, root_image7,
            view_image, view_image2, view_image3, view_image4,
            view_image5, view_image6, view_image7;

    /**
     * root_node to seven show each slot's MemberID, and the listeners read this text as the ID to
     * pass on. The *_amount views show TotalPackagesValue for the same slot.
     */
    private CustomTextView root_node, second, third, fourth, fifth, six, seven,
            root_amount, second_amount, third_amount, fourth_amount, fifth_amount, six_amount, seven_amount,
            back_to_top, level_up;

    /**
     * A tap on any of these layouts except root_node_lay opens Geology3 for that slot;
     * root_node_lay only records the ID.
     */
    private LinearLayout root_node_lay, second_lay, third_lay, fourth_lay, fifth_lay, six_lay, seven_lay;

    SharedPreferences.Editor editor;
    /**
     * Each photo tap creates this just before calling ShowPopup, which builds its content inside
     * it. ShowPopup throws a NullPointerException if it is called while this is still null.
     */
    Dialog myDialog;

    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;
    /**
     * email and password hold the decrypted credentials, and tokenOth is derived in onCreate. All
     * three go into every ApiClient_new.getClient call and stay null if their decrypt or encrypt
     * step threw.
     */
    private String email, password, tokenOth;
    /**
     * user_id holds the encrypted reply of the last get_psr_no or call_one_level_up request, and
     * it is the value that call_selected_glo and get_one_level_up send. session_id and
     * api_msg_toke come from PrefManager, and api_msg_toke is also the key used to encrypt each
     * reply into user_id.
     */
    private String user_id, session_id, api_msg_toke,
            sponsor_id_value, name_value, binary_id_value, topup_value, topup_date_value,
            total_left_value, total_right_value;
    /**
     * selected_id starts as the encrypted intent extra that call_selected_msr_no sends, and slot
     * taps later overwrite it with a slot's plain displayed text. The selected_member_* fields are
     * a snapshot of one slot, copied by a photo tap and read only by ShowPopup.
     */
    private String selected_id, selected_member_id, selected_member_rank, selected_member_today_left_member, selected_member_today_right_member,
            selected_member_total_left_member, selected_member_total_right_member, selected_member_today_sales_on_left, selected_member_today_sales_on_right,
            selected_member_total_sales_on_left, selected_member_total_sales_on_right, selected_member_total_package_value, selected_member1_image_value;
    /**
     * Each memberN group mirrors one entry of the "nodes" array, from member1 at index 0 (the root
     * slot) to member7 at index 6. All of them stay null until the first call_selected_glo reply
     * is parsed.
     */
    private String member7_id, member7_rank, member7_today_left_member, member7_today_right_member,
            member7_total_left_member, member7_total_right_member, member7_today_sales_on_left, member7_today_sales_on_right,
            member7_total_sales_on_left, member7_total_sales_on_right, member7_total_package_value, member7_image;
    private String member6_id, member6_rank, member6_today_left_member, member6_today_right_member,
            member6_total_left_member, member6_total_right_member, member6_today_sales_on_left, member6_today_sales_on_right,
            member6_total_sales_on_left, member6_total_sales_on_right, member6_total_package_value, member6_image;
    private String member5_id, member5_rank, member5_today_left_member, member5_today_right_member,
            member5_total_left_member, member5_total_right_member, member5_today_sales_on_left, member5_today_sales_on_right,
            member5_total_sales_on_left, member5_total_sales_on_right, member5_total_package_value, member5_image;
    private String member4_id, member4_rank, member4_today_left_member, member4_today_right_member,
            member4_total_left_member, member4_total_right_member, member4_today_sales_on_left, member4_today_sales_on_right,
            member4_total_sales_on_left, member4_total_sales_on_right, member4_total_package_value, member4_image;
    private String member3_id, member3_rank, member3_today_left_member, member3_today_right_member,
            member3_total_left_member, member3_total_right_member, member3_today_sales_on_left, member3_today_sales_on_right,
            member3_total_sales_on_left, member3_total_sales_on_right, member3_total_package_value, member3_image;
    private String member2_id, member2_rank, member2_today_left_member, member2_today_right_member,
            member2_total_left_member, member2_total_right_member, member2_today_sales_on_left, member2_today_sales_on_right,
            member2_total_sales_on_left, member2_total_sales_on_right, member2_total_package_value, member2_image;
    private String member1_id, member1_rank, member1_today_left_member, member1_today_right_member,
            member1_total_left_member, member1_total_right_member, member1_today_sales_on_left, member1_today_sales_on_right,
            member1_total_sales_on_left, member1_total_sales_on_right, member1_total_package_value, member1_image;

    /**
     * Built up to three times in onCreate; the offline branch skips the third build.
     */
    private PrefManager prefManager;

    /**
     * Sets up the screen in a fixed order: layout, credentials, views and listeners, tokenOth,
     * then the first request. That request is built from email, password, tokenOth and
     * selected_id, so all four must be set before it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1_geonology);
        setDrawerAndToolbar("Group Genealogy");

        cd = new ConnectionDetector(Geology2.this);
        dialog = new Orbitappdialog(Geology2.this);


        // Offline, the user sees a dialog but onCreate does not stop. email, password, session_id
        // and api_msg_toke are read either way, and the request at the end of onCreate is issued
        // with them.
        prefManager = new PrefManager(getApplicationContext());
        // The map is read by the keys "userId", "api_msg", "email" and "password". A key absent
        // from the HashMap gives null, and that null is passed on to the encrypt and decrypt
        // calls.
        HashMap<String, String> userdata = prefManager.getUserDetails();
        session_id = userdata.get("userId");
        api_msg_toke = userdata.get("api_msg");
        try {
            // Both stored credentials go through Uld.Decrypt with Validation.app_kwey before
            // getClient uses them. If either call throws, that field stays null and only a
            // stack trace is printed.
            email = Uld.Decrypt(userdata.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(userdata.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is only a notice: the connection check does not prevent the requests made later in
        // onCreate.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }


        // Without extras selected_id stays null, and get_psr_no is then sent with a null ID.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // The incoming ID is encrypted with Validation.app_kwey_log, a different key from
                // the one used for the credentials. A throwing Encrypt leaves selected_id null.
                selected_id = Use_h.Encrypt(extras.getString("selected_id"), Validation.app_kwey_log);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each cast must match the view type declared in activity_main1_geonology, or onCreate
        // fails with a ClassCastException.
        back_to_top = (CustomTextView) findViewById(R.id.back_to_top);
        level_up = (CustomTextView) findViewById(R.id.level_up);
        root_node = (CustomTextView) findViewById(R.id.root_node);
        second = (CustomTextView) findViewById(R.id.second);
        third = (CustomTextView) findViewById(R.id.third);
        fourth = (CustomTextView) findViewById(R.id.fourth);
        fifth = (CustomTextView) findViewById(R.id.fifth);
        six = (CustomTextView) findViewById(R.id.six);
        seven = (CustomTextView) findViewById(R.id.seven);

        root_amount = (CustomTextView) findViewById(R.id.root_amount);
        // The layout ID is spelled secound_amount, and a rename in the layout must be mirrored
        // here.
        second_amount = (CustomTextView) findViewById(R.id.secound_amount);
        third_amount = (CustomTextView) findViewById(R.id.third_amount);
        fourth_amount = (CustomTextView) findViewById(R.id.fourth_amount);
        fifth_amount = (CustomTextView) findViewById(R.id.fifth_amount);
        six_amount = (CustomTextView) findViewById(R.id.six_amount);
        seven_amount = (CustomTextView) findViewById(R.id.seven_amount);

        root_node_lay = (LinearLayout) findViewById(R.id.root_node_lay);
        second_lay = (LinearLayout) findViewById(R.id.second_lay);
        third_lay = (LinearLayout) findViewById(R.id.third_lay);
        fourth_lay = (LinearLayout) findViewById(R.id.fourth_lay);
        fifth_lay = (LinearLayout) findViewById(R.id.fifth_lay);
        six_lay = (LinearLayout) findViewById(R.id.six_lay);
        seven_lay = (LinearLayout) findViewById(R.id.seven_lay);

        // These are the seven tap targets; each one's listener below copies exactly one memberN
        // group.
        view_image = (CircleImageView) findViewById(R.id.view_image);
        view_image2 = (CircleImageView) findViewById(R.id.view_image2);
        view_image3 = (CircleImageView) findViewById(R.id.view_image3);
        view_image4 = (CircleImageView) findViewById(R.id.view_image4);
        view_image5 = (CircleImageView) findViewById(R.id.view_image5);
        view_image6 = (CircleImageView) findViewById(R.id.view_image6);
        view_image7 = (CircleImageView) findViewById(R.id.view_image7);

        // Glide fills these photo targets in call_selected_glo; no listeners are attached to them.
        root_image = (CircleImageView) findViewById(R.id.root_image);
        root_image2 = (CircleImageView) findViewById(R.id.root_image2);
        root_image3 = (CircleImageView) findViewById(R.id.root_image3);
        root_image4 = (CircleImageView) findViewById(R.id.root_image4);
        root_image5 = (CircleImageView) findViewById(R.id.root_image5);
        root_image6 = (CircleImageView) findViewById(R.id.root_image6);
        root_image7 = (CircleImageView) findViewById(R.id.root_image7);


        // Root slot photo: copies all twelve member1 values into the selected_* fields before
        // opening the popup, so ShowPopup never mixes fields from two slots. If no reply has
        // arrived yet, every copied value is null and the popup shows empty fields.
        view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected_id is updated to the displayed text, but ShowPopup reads only the
                // selected_member_* fields.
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

                // A new Dialog is made for each tap, so ShowPopup always works on a fresh window
                // rather than one already shown.
                myDialog = new Dialog(Geology2.this);
                // ShowPopup does not read its View argument; everything it shows comes from the
                // fields set above.
                ShowPopup(view_image);
            }
        });
        // Second slot (nodes index 1): the same copying as the root photo, taken from the member2
        // group.
        view_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                myDialog = new Dialog(Geology2.this);
                ShowPopup(view_image);
            }
        });
        // Third slot, index 2, copied from member3. Every line in this block must name member3, or
        // the popup shows a mix of slots.
        view_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                myDialog = new Dialog(Geology2.this);
                ShowPopup(view_image);
            }
        });
        // Fourth slot, index 3, copied from the member4 group.
        view_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                myDialog = new Dialog(Geology2.this);
                ShowPopup(view_image);
            }
        });
        // Fifth slot, index 4, copied from member5.
        view_image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                myDialog = new Dialog(Geology2.this);
                ShowPopup(view_image);
            }
        });
        // Sixth slot, index 5, copied from member6.
        view_image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                myDialog = new Dialog(Geology2.this);
                ShowPopup(view_image);
            }
        });
        // Seventh slot, index 6, copied from member7; this is the last entry that
        // call_selected_glo reads.
        view_image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                // As in each photo listener, the dialog is created after the snapshot is copied,
                // and ShowPopup then reads that snapshot.
                myDialog = new Dialog(Geology2.this);
                ShowPopup(view_image);
            }
        });

        // Tapping the root slot only records its ID and opens no screen, unlike the other six
        // slots.
        root_node_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = root_node.getText().toString().trim();
            }
        });
        // Sends the displayed ID as plain text under "selected_id". The label is read at tap time,
        // so an empty label sends an empty string, and a tap before the first reply sends whatever
        // text the layout gave the label.
        second_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = second.getText().toString().trim();

                // Each tap starts a new Geology3 without finishing this screen, so pressing back
                // returns here with the tree unchanged.
                Intent intent = new Intent(Geology2.this, Geology3.class);
                intent.putExtra("selected_id", selected_id);
                startActivity(intent);
            }
        });
        // Third slot: opens Geology3 with the ID shown in third.
        third_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = third.getText().toString().trim();
                Intent intent = new Intent(Geology2.this, Geology3.class);
                intent.putExtra("selected_id", selected_id);
                startActivity(intent);
            }
        });
        // Fourth slot: opens Geology3 with the ID shown in fourth.
        fourth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_id = fourth.getText().toString().trim();

                Intent intent = new Intent(Geology2.this, Geology3.class);
                intent.putExtra("selected_id", selected_id);
                startActivity(intent);
            }
        });
        // Fifth slot: opens Geology3 with the ID shown in fifth.
        fifth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = fifth.getText().toString().trim();

                Intent intent = new Intent(Geology2.this, Geology3.class);
                intent.putExtra("selected_id", selected_id);
                startActivity(intent);
            }
        });
        // Sixth slot: opens Geology3 with the ID shown in six.
        six_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = six.getText().toString().trim();
                Intent intent = new Intent(Geology2.this, Geology3.class);
                intent.putExtra("selected_id", selected_id);
                startActivity(intent);
            }
        });
        // Seventh slot: opens Geology3 with the ID shown in seven.
        seven_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = seven.getText().toString().trim();
                Intent intent = new Intent(Geology2.this, Geology3.class);
                intent.putExtra("selected_id", selected_id);
                startActivity(intent);
            }
        });

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        editor = prefs.edit();

        // Replaces the PrefManager built earlier in onCreate.
        prefManager = new PrefManager(this.getApplicationContext());   //calling session manager class

        // This second lookup reassigns only session_id, to the value the first block already read.
        // api_msg_toke, email and password keep whatever the first block set.
        if (cd.isConnectingToInternet()) {  //getting user details from session
            prefManager = new PrefManager(getApplicationContext());
            userdata = prefManager.getUserDetails();
            session_id = userdata.get("userId");

        } else {
            dialog.displayCommonDialog("No internet connection available");
        }

        try {
            // tokenOth must be ready before call_selected_msr_no at the end of onCreate, because
            // every getClient call passes it. Both arguments were read above, even when offline.
            // If this call throws, tokenOth stays null.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens Geology and finishes this screen, so this tree is no longer on the back stack.
        back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Geology2.this, Geology.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Moves one level up from the tree currently shown, using user_id from the last reply.
        level_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_one_level_up();
            }
        });

        // Runs last in onCreate, after tokenOth is set and every view is bound, because its reply
        // handler writes into those views.
        call_selected_msr_no();
    }

    /**
     * Only calls super, so returning from Geology3 does not reload the tree.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    ////////////////////////////////////////////// call_one_level_up up //////////////////////////////////////////////

    private void get_one_level_up() {
        // Asks the server for the node one level above user_id, then reloads the tree through
        // call_selected_glo using the reply. A loading dialog that an outside touch cannot dismiss
        // covers the screen until the reply or the failure arrives.
        final ProgressDialog loading = Orbitappdialog.showLoading(Geology2.this);
        loading.setCanceledOnTouchOutside(false);

        // Sends the encrypted user_id with App_tkn.oneLevelUp_Token; if no earlier reply has set
        // user_id, null is sent.
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class)
                .call_one_level_up(user_id, App_tkn.oneLevelUp_Token);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    try {
                        // response.body() is null for a non-2xx reply, so toString throws and the
                        // catch prints the trace. user_id then keeps its old value, and the call
                        // below reloads the same tree.
                        user_id = Use_h.Encrypt(response.body().toString(), api_msg_toke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // call_selected_glo opens its own loading dialog and returns at once, so
                        // the dismiss below closes only this method's dialog.
                        call_selected_glo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure only a log line is printed; the tree and user_id stay as
                // they were.
                loading.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
            }
        });
    }
    /**
     * The screen's first request: sends selected_id with App_tkn.GetMemberPsrno_Token and turns
     * the reply into user_id for call_selected_glo. It follows the same steps as get_one_level_up
     * and differs only in the endpoint and what it sends.
     */
    private void call_selected_msr_no() {
        final ProgressDialog loading = Orbitappdialog.showLoading(Geology2.this);
        loading.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class)
                .get_psr_no(selected_id, App_tkn.GetMemberPsrno_Token);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    try {
                        // Encrypted with api_msg_toke, the same key used for tokenOth. A failed
                        // reply on the first run leaves user_id null, and call_selected_glo then
                        // sends null.
                        user_id = Use_h.Encrypt(response.body().toString(), api_msg_toke);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Runs even when the step above threw.
                        call_selected_glo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on every onResponse path, because each inner step catches its own
                // exceptions.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loading.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the group genealogy for user_id and writes its entries into the slot views and
     * memberN fields. A JSON error aborts the fill part way, leaving the later slots with their
     * previous values.
     */
    private void call_selected_glo() {
        final ProgressDialog loading = Orbitappdialog.showLoading(Geology2.this);
        loading.setCanceledOnTouchOutside(false);


        // The third argument is always the literal "Android".
        Call<String> call = ApiClient_new.getClient(email, password, tokenOth).create(WebInterface.class)
                .get_geology(user_id, App_tkn.GroupGenealogy_Token, "Android");
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    try {
                        // A null body throws a NullPointerException, caught by the outer catch.
                        // Text that is not a JSON object throws a JSONException, caught by the
                        // middle catch.
                        JSONObject jsonobject = new JSONObject(response.body().toString());
                        try {
                            // getJSONArray throws a JSONException if "nodes" is absent or is not
                            // an array.
                            JSONArray jArray = jsonobject.getJSONArray("nodes");

                            // Missing nodes and fields are read as empty,
                            // so no slot keeps the previous tree's member.
                            Geology.padNodes(jArray);

                            for (int i = 0; i < jArray.length(); i++) {


                                // Entries are read by fixed index 0 to 6, not by the loop
                                // variable, so slot order follows array order exactly. Each entry
                                // must carry MemberID, Rank, the four member counts, the four
                                // sales values, TotalPackagesValue and img; the loop above fills in any
                                // that are missing as empty.
                                JSONObject jsonObject1 = jArray.getJSONObject(0);
                                // On Android, getString returns a number as its text, so a
                                // TotalPackagesValue of 1500 is shown as "1500". The labels are
                                // set before the fields, so an exception later in this entry still
                                // leaves the labels updated.
                                root_node.setText(jsonObject1.getString("MemberID"));
                                root_amount.setText(jsonObject1.getString("TotalPackagesValue"));

                                member1_id = jsonObject1.getString("MemberID");
                                member1_rank = jsonObject1.getString("Rank");
                                member1_today_left_member = jsonObject1.getString("TodayLeftMember");
                                member1_today_right_member = jsonObject1.getString("TodayRightMember");
                                member1_total_left_member = jsonObject1.getString("TotalLeftMember");
                                member1_total_right_member = jsonObject1.getString("TotalRightMember");
                                member1_today_sales_on_left = jsonObject1.getString("TodaySalesOnLeft");
                                member1_today_sales_on_right = jsonObject1.getString("TodaySalesOnRight");
                                member1_total_sales_on_left = jsonObject1.getString("TotalSalesOnLeft");
                                member1_total_sales_on_right = jsonObject1.getString("TotalSalesOnRight");
                                member1_total_package_value = jsonObject1.getString("TotalPackagesValue");
                                // Builds the full photo URL. For img "~/uploads/a.jpg", the tilde
                                // is removed and the fixed host prefix is prepended, giving prefix
                                // + "/uploads/a.jpg". This is the string the popup loads for the
                                // root slot.
                                member1_image = "https://portal.example" + jsonObject1.getString("img").replace("~", "").trim();

                                // An empty img skips loading and clears root_image's earlier load,
                                // so the previous root's photo gives way to the avatar.
                                if (!jsonObject1.getString("img").equals("")) {
                                    // Loads with the application context, so the request follows
                                    // the application's lifecycle rather than this activity's. The
                                    // avatar shows while loading and on error, and a half-size
                                    // thumbnail appears first.
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject1.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image);
                                }


                                // Index 1 fills second, second_amount, the member2 group and
                                // root_image2, in the same way as the root entry.
                                JSONObject jsonObject2 = jArray.getJSONObject(1);
                                second.setText(jsonObject2.getString("MemberID"));
                                second_amount.setText(jsonObject2.getString("TotalPackagesValue"));

                                member2_id = jsonObject2.getString("MemberID");
                                member2_rank = jsonObject2.getString("Rank");
                                member2_today_left_member = jsonObject2.getString("TodayLeftMember");
                                member2_today_right_member = jsonObject2.getString("TodayRightMember");
                                member2_total_left_member = jsonObject2.getString("TotalLeftMember");
                                member2_total_right_member = jsonObject2.getString("TotalRightMember");
                                member2_today_sales_on_left = jsonObject2.getString("TodaySalesOnLeft");
                                member2_today_sales_on_right = jsonObject2.getString("TodaySalesOnRight");
                                member2_total_sales_on_left = jsonObject2.getString("TotalSalesOnLeft");
                                member2_total_sales_on_right = jsonObject2.getString("TotalSalesOnRight");
                                member2_total_package_value = jsonObject2.getString("TotalPackagesValue");
                                member2_image = "https://portal.example" + jsonObject2.getString("img").replace("~", "").trim();

                                if (!jsonObject2.getString("img").equals("")) {
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject2.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image2);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image2);
                                }


                                // Index 2 fills third, third_amount, the member3 group and
                                // root_image3.
                                JSONObject jsonObject3 = jArray.getJSONObject(2);
                                third.setText(jsonObject3.getString("MemberID"));
                                third_amount.setText(jsonObject3.getString("TotalPackagesValue"));

                                member3_id = jsonObject3.getString("MemberID");
                                member3_rank = jsonObject3.getString("Rank");
                                member3_today_left_member = jsonObject3.getString("TodayLeftMember");
                                member3_today_right_member = jsonObject3.getString("TodayRightMember");
                                member3_total_left_member = jsonObject3.getString("TotalLeftMember");
                                member3_total_right_member = jsonObject3.getString("TotalRightMember");
                                member3_today_sales_on_left = jsonObject3.getString("TodaySalesOnLeft");
                                member3_today_sales_on_right = jsonObject3.getString("TodaySalesOnRight");
                                member3_total_sales_on_left = jsonObject3.getString("TotalSalesOnLeft");
                                member3_total_sales_on_right = jsonObject3.getString("TotalSalesOnRight");
                                member3_total_package_value = jsonObject3.getString("TotalPackagesValue");
                                member3_image = "https://portal.example" + jsonObject3.getString("img").replace("~", "").trim();
                                if (!jsonObject3.getString("img").equals("")) {
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject3.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image3);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image3);
                                }


                                // Index 3 fills fourth, fourth_amount, the member4 group and
                                // root_image4.
                                JSONObject jsonObject4 = jArray.getJSONObject(3);
                                fourth.setText(jsonObject4.getString("MemberID"));
                                fourth_amount.setText(jsonObject4.getString("TotalPackagesValue"));

                                member4_id = jsonObject4.getString("MemberID");
                                member4_rank = jsonObject4.getString("Rank");
                                member4_today_left_member = jsonObject4.getString("TodayLeftMember");
                                member4_today_right_member = jsonObject4.getString("TodayRightMember");
                                member4_total_left_member = jsonObject4.getString("TotalLeftMember");
                                member4_total_right_member = jsonObject4.getString("TotalRightMember");
                                member4_today_sales_on_left = jsonObject4.getString("TodaySalesOnLeft");
                                member4_today_sales_on_right = jsonObject4.getString("TodaySalesOnRight");
                                member4_total_sales_on_left = jsonObject4.getString("TotalSalesOnLeft");
                                member4_total_sales_on_right = jsonObject4.getString("TotalSalesOnRight");
                                member4_total_package_value = jsonObject4.getString("TotalPackagesValue");
                                member4_image = "https://portal.example" + jsonObject4.getString("img").replace("~", "").trim();
                                if (!jsonObject4.getString("img").equals("")) {
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject4.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image4);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image4);
                                }


                                // Index 4 fills fifth, fifth_amount, the member5 group and
                                // root_image5.
                                JSONObject jsonObject5 = jArray.getJSONObject(4);
                                fifth.setText(jsonObject5.getString("MemberID"));
                                fifth_amount.setText(jsonObject5.getString("TotalPackagesValue"));

                                member5_id = jsonObject5.getString("MemberID");
                                member5_rank = jsonObject5.getString("Rank");
                                member5_today_left_member = jsonObject5.getString("TodayLeftMember");
                                member5_today_right_member = jsonObject5.getString("TodayRightMember");
                                member5_total_left_member = jsonObject5.getString("TotalLeftMember");
                                member5_total_right_member = jsonObject5.getString("TotalRightMember");
                                member5_today_sales_on_left = jsonObject5.getString("TodaySalesOnLeft");
                                member5_today_sales_on_right = jsonObject5.getString("TodaySalesOnRight");
                                member5_total_sales_on_left = jsonObject5.getString("TotalSalesOnLeft");
                                member5_total_sales_on_right = jsonObject5.getString("TotalSalesOnRight");
                                member5_total_package_value = jsonObject5.getString("TotalPackagesValue");
                                member5_image = "https://portal.example" + jsonObject5.getString("img").replace("~", "").trim();
                                if (!jsonObject5.getString("img").equals("")) {
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject5.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image5);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image5);
                                }


                                // Index 5 fills six, six_amount, the member6 group and
                                // root_image6.
                                JSONObject jsonObject6 = jArray.getJSONObject(5);
                                six.setText(jsonObject6.getString("MemberID"));
                                six_amount.setText(jsonObject6.getString("TotalPackagesValue"));

                                member6_id = jsonObject6.getString("MemberID");
                                member6_rank = jsonObject6.getString("Rank");
                                member6_today_left_member = jsonObject6.getString("TodayLeftMember");
                                member6_today_right_member = jsonObject6.getString("TodayRightMember");
                                member6_total_left_member = jsonObject6.getString("TotalLeftMember");
                                member6_total_right_member = jsonObject6.getString("TotalRightMember");
                                member6_today_sales_on_left = jsonObject6.getString("TodaySalesOnLeft");
                                member6_today_sales_on_right = jsonObject6.getString("TodaySalesOnRight");
                                member6_total_sales_on_left = jsonObject6.getString("TotalSalesOnLeft");
                                member6_total_sales_on_right = jsonObject6.getString("TotalSalesOnRight");
                                member6_total_package_value = jsonObject6.getString("TotalPackagesValue");
                                member6_image = "https://portal.example" + jsonObject6.getString("img").replace("~", "").trim();
                                if (!jsonObject6.getString("img").equals("")) {
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject6.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image6);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image6);
                                }


                                // Entry 6 is the last slot; missing entries were filled with
                                // empty nodes above.
                                JSONObject jsonObject7 = jArray.getJSONObject(6);
                                seven.setText(jsonObject7.getString("MemberID"));
                                seven_amount.setText(jsonObject7.getString("TotalPackagesValue"));

                                // The member7 group feeds the popup for the seventh photo.
                                member7_id = jsonObject7.getString("MemberID");
                                member7_rank = jsonObject7.getString("Rank");
                                member7_today_left_member = jsonObject7.getString("TodayLeftMember");
                                member7_today_right_member = jsonObject7.getString("TodayRightMember");
                                member7_total_left_member = jsonObject7.getString("TotalLeftMember");
                                member7_total_right_member = jsonObject7.getString("TotalRightMember");
                                member7_today_sales_on_left = jsonObject7.getString("TodaySalesOnLeft");
                                member7_today_sales_on_right = jsonObject7.getString("TodaySalesOnRight");
                                member7_total_sales_on_left = jsonObject7.getString("TotalSalesOnLeft");
                                member7_total_sales_on_right = jsonObject7.getString("TotalSalesOnRight");
                                member7_total_package_value = jsonObject7.getString("TotalPackagesValue");
                                member7_image = "https://portal.example" + jsonObject7.getString("img").replace("~", "").trim();
                                if (!jsonObject7.getString("img").equals("")) {
                                    Glide
                                            .with(getApplicationContext())
                                            .load("https://portal.example" + jsonObject7.getString("img").replace("~", "").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            )
                                            .thumbnail(0.5f)
                                            .into(root_image7);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image7);
                                }

                            }
                        } catch (JSONException e) {
                            // This catch covers a missing "nodes" key; short or incomplete
                            // entries were filled in above.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        // Covers a body that is not a JSON object; nothing is filled and the slots
                        // keep their previous content.
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    // Catches anything else, such as the NullPointerException from a null body, so
                    // the dismiss below still runs.
                    e.printStackTrace();
                }
                // Runs once parsing ends, whatever its outcome.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure only a log line is printed, and the slots stay unchanged.
                loading.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());

            }
        });
    }

    /**
     * Fills myDialog with the custompopup layout and the selected_* snapshot, then shows it. The
     * caller must create myDialog first, and each photo listener does this just before calling.
     */
    public void ShowPopup(View v) {

        TextView txtclose;

        // Setting the content on each call rebuilds the popup views, so values from an earlier
        // popup never carry over.
        myDialog.setContentView(R.layout.custompopup);
        txtclose = (TextView) myDialog.findViewById(R.id.txtclose);
        // The close control shows "X", set here in code, and its listener below dismisses the
        // dialog.
        txtclose.setText("X");

        // Each cast must match the type declared in custompopup. A missing ID gives null, and the
        // setText calls below then throw.
        final CustomeTextInputEditText member_id = (CustomeTextInputEditText) myDialog.findViewById(R.id.member_id);
        final CustomeTextInputEditText rank = (CustomeTextInputEditText) myDialog.findViewById(R.id.rank);
        final CustomeTextInputEditText today_left_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_left_member);
        final CustomeTextInputEditText today_right_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_right_member);
        final CustomeTextInputEditText total_left_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_left_member);
        final CustomeTextInputEditText total_right_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_right_member);
        // The layout IDs are spelled today_sale_on_left and today_sale_on_right while the fields
        // say sales; keep the layout spelling.
        final CustomeTextInputEditText today_sales_on_left = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_sale_on_left);
        final CustomeTextInputEditText today_sales_on_right = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_sale_on_right);
        final CustomeTextInputEditText total_sales_on_left = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_sales_on_left);
        final CustomeTextInputEditText total_sales_on_right = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_sales_on_right);
        final CustomeTextInputEditText total_package_value = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_package_value);
        final ImageView popup_image = (ImageView) myDialog.findViewById(R.id.root_image_popup);


        // A null field shows as empty text, which is what a tap before the first reply produces.
        member_id.setText(selected_member_id);
        rank.setText(selected_member_rank);
        today_left_member.setText(selected_member_today_left_member);
        today_right_member.setText(selected_member_today_right_member);
        total_left_member.setText(selected_member_total_left_member);
        total_right_member.setText(selected_member_total_right_member);
        today_sales_on_left.setText(selected_member_today_sales_on_left);
        today_sales_on_right.setText(selected_member_today_sales_on_right);
        total_sales_on_left.setText(selected_member_total_sales_on_left);
        total_sales_on_right.setText(selected_member_total_sales_on_right);
        total_package_value.setText(selected_member_total_package_value);

        // Only a non-null, non-empty URL is loaded; otherwise popup_image keeps whatever the
        // layout gives it.
        if (selected_member1_image_value != null && !selected_member1_image_value.equals("")) {
            Glide
                    .with(getApplicationContext())
                    .load(selected_member1_image_value)
                    .apply(RequestOptions.fitCenterTransform()
                            .dontAnimate()
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar)
                    )
                    .thumbnail(0.5f)
                    .into(popup_image);
        }

        // Dismissing only hides this dialog; the next photo tap creates a new one.
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog background. getWindow returns the window the content was set on above.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show comes last, so every field and the photo request are in place before the popup
        // appears.
        myDialog.show();

    }
}
