/*
 * Displays seven positions of a member genealogy: it turns an incoming member id into the id the
 * genealogy request needs, fetches the nodes, and fills seven slots with MemberID, package value
 * and avatar from nodes 0 to 6. onCreate binds the views, reads the stored login, computes
 * tokenOth and then starts call_selected_msr_no, whose response sets user_id and chains into
 * call_selected_glo. The level_up button runs get_one_level_up, which replaces user_id the same
 * way and reloads the same slots. Parsed values are also kept in per-slot member fields; tapping a
 * slot image copies them into the selected_member fields, and ShowPopup shows those in a dialog.
 * Tapping a lower slot's layout opens Geology2 for that member, and back_to_top returns to
 * Geology.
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
 * Holds the state of one screen: the id last sent to the genealogy request, the seven slot
 * snapshots, and the snapshot of the slot tapped last. Network callbacks write these fields and
 * click handlers read them, so a tap before the first response sees null values.
 */
public class Geology1 extends BaseActivity {

    /**
     * user_id starts null and is set only inside the onResponse handlers of the two lookup calls.
     * get_one_level_up and call_selected_glo both send whatever user_id holds at that moment, so a
     * level-up tap before the first lookup returns sends null.
     */
    private String user_id, email, password, topup_value, topup_date_value, sponsor_id_value, name_value, total_left_value, session_id, api_msg_toke;
    /**
     * cd and dialog are null until onCreate builds them, so they are only usable after onCreate.
     */
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    /**
     * The seven text views hold the slots in a fixed order (root_node, second, third, fourth,
     * fifth, six, seven), which maps to node indexes 0 to 6 in the genealogy response. Each one
     * shows a MemberID, and the click handlers read that text back as selected_id.
     */
    private CustomTextView level_up, back_to_top, root_node,second, third,fourth,fifth,six,seven;
    /**
     * Amount views in the same slot order; each one shows the TotalPackagesValue of its node.
     */
    private CustomTextView root_amount,second_amount, third_amount,fourth_amount,fifth_amount,six_amount,seven_amount;
    private String selected_id;
    SharedPreferences.Editor editor;
    /**
     * root_image to root_image7 are the slot avatars that Glide fills from each node's img field,
     * in slot order 1 to 7.
     */
    private CircleImageView root_image,root_image2,root_image3,root_image4,root_image5,root_image6,root_image7;

    /**
     * Replaced by a new Dialog on every slot image tap, before ShowPopup fills it.
     */
    Dialog myDialog;

    /**
     * view_image to view_image7 are the tap targets that open the member popup for slots 1 to 7;
     * they only read the stored member fields and make no request.
     */
    private CircleImageView view_image,view_image2,view_image3,view_image4,view_image5,view_image6,view_image7;
    /**
     * Per-slot snapshot of node k-1 for memberk, taken by call_selected_glo as strings exactly as
     * getString returns them. memberk_image keeps the full image URL, built from the host prefix
     * plus the img value with tildes removed.
     */
    private String member1_id,member1_rank,member1_today_left_member,member1_today_right_member,member1_total_left_member,member1_total_right_member,member1_today_sales_on_left,member1_today_sales_on_right,member1_total_sales_on_left,member1_total_sales_on_right,member1_total_package_value,member1_image;
    private String member2_id,member2_rank,member2_today_left_member,member2_today_right_member,member2_total_left_member,member2_total_right_member,member2_today_sales_on_left,member2_today_sales_on_right,member2_total_sales_on_left,member2_total_sales_on_right,member2_total_package_value,member2_image;
    private String member3_id,member3_rank,member3_today_left_member,member3_today_right_member,member3_total_left_member,member3_total_right_member,member3_today_sales_on_left,member3_today_sales_on_right,member3_total_sales_on_left,member3_total_sales_on_right,member3_total_package_value,member3_image;
    private String member4_id,member4_rank,member4_today_left_member,member4_today_right_member,member4_total_left_member,member4_total_right_member,member4_today_sales_on_left,member4_today_sales_on_right,member4_total_sales_on_left,member4_total_sales_on_right,member4_total_package_value,member4_image;
    private String member5_id,member5_rank,member5_today_left_member,member5_today_right_member,member5_total_left_member,member5_total_right_member,member5_today_sales_on_left,member5_today_sales_on_right,member5_total_sales_on_left,member5_total_sales_on_right,member5_total_package_value,member5_image;
    private String member6_id,member6_rank,member6_today_left_member,member6_today_right_member,member6_total_left_member,member6_total_right_member,member6_today_sales_on_left,member6_today_sales_on_right,member6_total_sales_on_left,member6_total_sales_on_right,member6_total_package_value,member6_image;
    private String member7_id,member7_rank,member7_today_left_member,member7_today_right_member,member7_total_left_member,member7_total_right_member,member7_today_sales_on_left,member7_today_sales_on_right,member7_total_sales_on_left,member7_total_sales_on_right,member7_total_package_value,member7_image;

    /**
     * Tap areas for the seven slots; every one except root_node_lay opens Geology2 for its slot's
     * member.
     */
    private LinearLayout root_node_lay,second_lay, third_lay, fourth_lay,fifth_lay,six_lay,seven_lay;

    /**
     * Despite its name, this holds the image URL of whichever slot was tapped last, not only slot
     * 1.
     */
    private String selected_member1_image_value;

    /**
     * Copy of one slot's snapshot, written by a view_image click handler just before ShowPopup,
     * which reads only these fields. A new handler must set every one of them, or the popup shows
     * values left from the previous tap.
     */
    private String selected_member_id,selected_member_rank,selected_member_today_left_member,selected_member_today_right_member,selected_member_total_left_member,selected_member_total_right_member,selected_member_today_sales_on_left,selected_member_today_sales_on_right,selected_member_total_sales_on_left,selected_member_total_sales_on_right,selected_member_total_package_value;
    private String binary_id_value;
    /**
     * Computed once in onCreate and passed to every ApiClient_new.getClient call, so it has to be
     * set before the first request.
     */
    private String tokenOth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_main1_geonology);
        setDrawerAndToolbar("Group Genealogy");
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        // The incoming id comes from the caller's "selected_id" extra, the same key this screen
        // puts when it opens Geology2.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            try {
                // The raw extra is passed through Use_h.Encrypt with Validation.app_kwey_log
                // before it is used as the lookup id. If there are no extras or the call throws,
                // selected_id stays null, and call_selected_msr_no still sends it.
                selected_id=Use_h.Encrypt(extras.getString("selected_id"), Validation.app_kwey_log);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Every cast assumes the layout declares these ids with these view types; a mismatch
        // throws ClassCastException here and stops onCreate.
        back_to_top= (CustomTextView) findViewById(R.id.back_to_top);
        level_up= (CustomTextView) findViewById(R.id.level_up);
        root_node= (CustomTextView) findViewById(R.id.root_node);
        second= (CustomTextView) findViewById(R.id.second);
        third= (CustomTextView) findViewById(R.id.third);
        fourth= (CustomTextView) findViewById(R.id.fourth);
        fifth= (CustomTextView) findViewById(R.id.fifth);
        six= (CustomTextView) findViewById(R.id.six);
        seven= (CustomTextView) findViewById(R.id.seven);
        root_amount= (CustomTextView) findViewById(R.id.root_amount);
        // The layout id for this view is spelled secound_amount, so a renamed id must match that
        // spelling.
        second_amount= (CustomTextView) findViewById(R.id.secound_amount);
        third_amount= (CustomTextView) findViewById(R.id.third_amount);
        fourth_amount= (CustomTextView) findViewById(R.id.fourth_amount);
        fifth_amount= (CustomTextView) findViewById(R.id.fifth_amount);
        six_amount= (CustomTextView) findViewById(R.id.six_amount);
        seven_amount= (CustomTextView) findViewById(R.id.seven_amount);

        root_node_lay= (LinearLayout) findViewById(R.id.root_node_lay);
        second_lay = (LinearLayout) findViewById(R.id.second_lay);
        third_lay = (LinearLayout) findViewById(R.id.third_lay);
        fourth_lay = (LinearLayout) findViewById(R.id.fourth_lay);
        fifth_lay = (LinearLayout) findViewById(R.id.fifth_lay);
        six_lay = (LinearLayout) findViewById(R.id.six_lay);
        seven_lay = (LinearLayout) findViewById(R.id.seven_lay);


        view_image = (CircleImageView) findViewById(R.id.view_image);
        view_image2 = (CircleImageView) findViewById(R.id.view_image2);
        view_image3 = (CircleImageView) findViewById(R.id.view_image3);
        view_image4 = (CircleImageView) findViewById(R.id.view_image4);
        view_image5 = (CircleImageView) findViewById(R.id.view_image5);
        view_image6 = (CircleImageView) findViewById(R.id.view_image6);
        view_image7 = (CircleImageView) findViewById(R.id.view_image7);

        root_image = (CircleImageView) findViewById(R.id.root_image);
        root_image2 = (CircleImageView) findViewById(R.id.root_image2);
        root_image3 = (CircleImageView) findViewById(R.id.root_image3);
        root_image4 = (CircleImageView) findViewById(R.id.root_image4);
        root_image5 = (CircleImageView) findViewById(R.id.root_image5);
        root_image6 = (CircleImageView) findViewById(R.id.root_image6);
        root_image7 = (CircleImageView) findViewById(R.id.root_image7);
        // Slot 1 tap: copies the root node's snapshot into the selected fields, then opens the
        // popup. The copy comes before ShowPopup because ShowPopup reads nothing else.
        view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selected_id takes the shown MemberID; this handler only records it and starts no
                // request.
                selected_id = root_node.getText().toString().trim();

                selected_member_id = member1_id;
                selected_member_rank= member1_rank;
                selected_member_today_left_member= member1_today_left_member;
                selected_member_today_right_member= member1_today_right_member;
                selected_member_total_left_member= member1_total_left_member;
                selected_member_total_right_member= member1_total_right_member;
                selected_member_today_sales_on_left=member1_today_sales_on_left;
                selected_member_today_sales_on_right=member1_today_sales_on_right;
                selected_member_total_sales_on_left=member1_total_sales_on_left;
                selected_member_total_sales_on_right=member1_total_sales_on_right;
                selected_member_total_package_value=member1_total_package_value;
                selected_member1_image_value=member1_image;
                // A fresh Dialog is made for each tap, so ShowPopup always inflates into an empty
                // dialog rather than one already showing.
                myDialog = new Dialog(Geology1.this);
                // ShowPopup never reads its view argument, so passing view_image from every
                // handler has no effect on what the popup shows.
                ShowPopup(view_image);

            }
        });
        // Slot 2 tap: same copy-then-popup sequence as slot 1, using the member2 snapshot taken
        // from node index 1.
        view_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = second.getText().toString().trim();
                selected_member_id = member2_id;
                selected_member_rank= member2_rank ;
                selected_member_today_left_member= member2_today_left_member;
                selected_member_today_right_member= member2_today_right_member;
                selected_member_total_left_member= member2_total_left_member;
                selected_member_total_right_member= member2_total_right_member;
                selected_member_today_sales_on_left=member2_today_sales_on_left;
                selected_member_today_sales_on_right=member2_today_sales_on_right;
                selected_member_total_sales_on_left=member2_total_sales_on_left;
                selected_member_total_sales_on_right=member2_total_sales_on_right;
                selected_member_total_package_value=member2_total_package_value;
                selected_member1_image_value=member2_image;
                myDialog = new Dialog(Geology1.this);
                ShowPopup(view_image);
            }
        });
        // Slot 3 tap: copies the member3 snapshot (node index 2) into the selected fields and
        // opens the popup.
        view_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_id = third.getText().toString().trim();
                selected_member_id = member3_id;
                selected_member_rank= member3_rank;
                selected_member_today_left_member= member3_today_left_member;
                selected_member_today_right_member= member3_today_right_member;
                selected_member_total_left_member= member3_total_left_member;
                selected_member_total_right_member= member3_total_right_member;
                selected_member_today_sales_on_left=member3_today_sales_on_left;
                selected_member_today_sales_on_right=member3_today_sales_on_right;
                selected_member_total_sales_on_left=member3_total_sales_on_left;
                selected_member_total_sales_on_right=member3_total_sales_on_right;
                selected_member_total_package_value=member3_total_package_value;
                selected_member1_image_value=member3_image;
                myDialog = new Dialog(Geology1.this);
                ShowPopup(view_image);

            }
        });


        // Slot 4 tap: copies the member4 snapshot (node index 3) into the selected fields and
        // opens the popup.
        view_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_id = fourth.getText().toString().trim();
                selected_member_id = member4_id;
                selected_member_rank= member4_rank;
                selected_member_today_left_member= member4_today_left_member;
                selected_member_today_right_member= member4_today_right_member;
                selected_member_total_left_member= member4_total_left_member;
                selected_member_total_right_member= member4_total_right_member;
                selected_member_today_sales_on_left=member4_today_sales_on_left;
                selected_member_today_sales_on_right=member4_today_sales_on_right;
                selected_member_total_sales_on_left=member4_total_sales_on_left;
                selected_member_total_sales_on_right=member4_total_sales_on_right;
                selected_member_total_package_value=member4_total_package_value;
                selected_member1_image_value=member4_image;
                myDialog = new Dialog(Geology1.this);
                ShowPopup(view_image);

            }
        });
        // Slot 5 tap: copies the member5 snapshot (node index 4) into the selected fields and
        // opens the popup.
        view_image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_id = fifth.getText().toString().trim();
                selected_member_id = member5_id;
                selected_member_rank= member5_rank;
                selected_member_today_left_member= member5_today_left_member;
                selected_member_today_right_member= member5_today_right_member;
                selected_member_total_left_member= member5_total_left_member;
                selected_member_total_right_member= member5_total_right_member;
                selected_member_today_sales_on_left=member5_today_sales_on_left;
                selected_member_today_sales_on_right=member5_today_sales_on_right;
                selected_member_total_sales_on_left=member5_total_sales_on_left;
                selected_member_total_sales_on_right=member5_total_sales_on_right;
                selected_member_total_package_value=member5_total_package_value;
                selected_member1_image_value=member5_image;
                 myDialog = new Dialog(Geology1.this);
                ShowPopup(view_image);
            }
        });
        // Slot 6 tap: copies the member6 snapshot (node index 5) into the selected fields and
        // opens the popup.
        view_image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_id = six.getText().toString().trim();

                selected_member_id = member6_id;
                selected_member_rank= member6_rank;
                selected_member_today_left_member= member6_today_left_member;
                selected_member_today_right_member= member6_today_right_member;
                selected_member_total_left_member= member6_total_left_member;
                selected_member_total_right_member= member6_total_right_member;
                selected_member_today_sales_on_left=member6_today_sales_on_left;
                selected_member_today_sales_on_right=member6_today_sales_on_right;
                selected_member_total_sales_on_left=member6_total_sales_on_left;
                selected_member_total_sales_on_right=member6_total_sales_on_right;
                selected_member_total_package_value=member6_total_package_value;
                selected_member1_image_value=member6_image;
                myDialog = new Dialog(Geology1.this);
                ShowPopup(view_image);
            }
        });
        // Slot 7 tap: copies the member7 snapshot (node index 6) into the selected fields and
        // opens the popup.
        view_image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_id = seven.getText().toString().trim();
                selected_member_id = member7_id;
                selected_member_rank= member7_rank;
                selected_member_today_left_member= member7_today_left_member;
                selected_member_today_right_member= member7_today_right_member;
                selected_member_total_left_member= member7_total_left_member;
                selected_member_total_right_member= member7_total_right_member;
                selected_member_today_sales_on_left=member7_today_sales_on_left;
                selected_member_today_sales_on_right=member7_today_sales_on_right;
                selected_member_total_sales_on_left=member7_total_sales_on_left;
                selected_member_total_sales_on_right=member7_total_sales_on_right;
                selected_member_total_package_value=member7_total_package_value;
                selected_member1_image_value=member7_image;
                 myDialog = new Dialog(Geology1.this);
                ShowPopup(view_image);

            }
        });


        // The root slot's layout only records its MemberID in selected_id; unlike the other six it
        // opens no screen.
        root_node_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = root_node.getText().toString().trim();
            }
        });
        // Opens Geology2 with the shown MemberID as the "selected_id" extra. The text is passed
        // raw; the value goes through Use_h.Encrypt only when this screen reads its own extra in
        // onCreate.
        second_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = second.getText().toString().trim();

                // Before the first genealogy response the slot text is whatever the layout
                // declares, and that text is what gets sent.
                Intent intent = new Intent(Geology1.this, Geology2.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        // Slot 3 layout: same navigation as slot 2, using the third text view's MemberID.
        third_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = third.getText().toString().trim();

                Intent intent = new Intent(Geology1.this, Geology2.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        // Slot 4 layout: opens Geology2 with the fourth slot's MemberID.
        fourth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = fourth.getText().toString().trim();

                Intent intent = new Intent(Geology1.this, Geology2.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        // Slot 5 layout: opens Geology2 with the fifth slot's MemberID.
        fifth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = fifth.getText().toString().trim();

                Intent intent = new Intent(Geology1.this,  Geology2.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        // Slot 6 layout: opens Geology2 with the sixth slot's MemberID.
        six_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = six.getText().toString().trim();

                Intent intent = new Intent(Geology1.this,  Geology2.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });
        // Slot 7 layout: opens Geology2 with the seventh slot's MemberID.
        seven_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_id = seven.getText().toString().trim();

                Intent intent = new Intent(Geology1.this, Geology2.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });

         // Opens the shared "MyPref" file in private mode.
         editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        prefManager = new PrefManager(getApplicationContext());
        // Stored login details; any key that is absent reads as null from the returned map.
        HashMap<String, String> user = prefManager.getUserDetails();
        // session_id and api_msg_toke feed the tokenOth computation below, so they are read before
        // it.
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // The stored email and password are passed through Uld.Decrypt with
            // Validation.app_kwey; if either call throws, the catch leaves the field null and
            // every request still passes that null to getClient.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!cd.isConnectingToInternet()) {
            // Execution continues after this dialog. session_id, api_msg_toke, email and password
            // were already read above for the token and the first request below.
            dialog.displayCommonDialog("No internet connection available");
        }
            // Token sent with every API call: the session id encrypted with the stored API key
            try {
            // If this throws, tokenOth stays null and all later requests are built with a null
            // token.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns to the Geology screen and closes this one.
        back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(Geology1.this, Geology.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // setFlags replaces the whole flag set rather than adding to it, so the intent
                    // ends up with only FLAG_ACTIVITY_CLEAR_TOP; the CLEAR_TASK call before it has
                    // no lasting effect.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish() removes this screen, so Back from Geology does not come here.
                    finish();
            }
        });
        // Moves the view one level up from the member currently in user_id.
        level_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_one_level_up();
            }
        });
        // Starts the load chain: call_selected_msr_no sets user_id, then call_selected_glo fills
        // the slots. This call must stay after the tokenOth and credential setup above.
        call_selected_msr_no();

    }

    /**
     * Adds nothing to the base class; the slots are not reloaded when the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the current user_id with App_tkn.oneLevelUp_Token, replaces user_id from the response
     * body, then reloads the slots with call_selected_glo. Each tap therefore moves up from
     * whatever id the last successful lookup stored.
     */
    private void get_one_level_up() {
        // Touches outside the loading dialog do not dismiss it; only the callbacks below do.
        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);

        // Each request passes email, password and tokenOth to ApiClient_new.getClient and runs
        // asynchronously through enqueue, so this method returns before user_id changes.
        ApiClient_new.getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .call_one_level_up(
                        user_id, App_tkn.oneLevelUp_Token)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // A response with no body makes response.body() null; the
                            // NullPointerException is caught here and user_id keeps its previous
                            // value.
                            user_id = Use_h.Encrypt(response.body().toString(), api_msg_toke);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Runs even when the step above failed, so the slots are then reloaded
                            // for the unchanged user_id.
                            call_selected_glo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed only after call_selected_glo has shown its own loading dialog,
                        // so for a moment two loading dialogs are open.
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a network failure user_id and the slots stay as they were; the only
                        // trace is the console line.
                        d.dismiss();
                        System.out.println("retrofit hh failure " + t.getMessage());
                    }
                });
    }

    /**
     * Sends selected_id with App_tkn.GetMemberPsrno_Token and stores the result, after
     * Use_h.Encrypt with api_msg_toke, as user_id; then it loads the slots. It runs once from
     * onCreate, so later changes to selected_id made by taps do not reach it.
     */
    private void call_selected_msr_no() {

        // Same non-cancellable loading dialog pattern as get_one_level_up; it is dismissed in both
        // callbacks.
        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);

        ApiClient_new.getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_psr_no(
                        selected_id,
                        App_tkn.GetMemberPsrno_Token)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Same rule as the level-up call: a missing body or a throwing Encrypt
                            // leaves user_id as it was, which on first load is null.
                            user_id = Use_h.Encrypt(response.body().toString(), api_msg_toke);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Called whether or not user_id was set, so a failed lookup still
                            // issues a genealogy request, with null on the first load.
                            call_selected_glo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissed after the genealogy request is queued, so the two loading
                        // dialogs overlap briefly.
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        d.dismiss();
                        // A failed lookup does not start the genealogy request, so the slots keep
                        // their layout defaults.
                        System.out.println("retrofit hh failure " + t.getMessage());
                    }
                });
    }

    /**
     * Requests the genealogy for user_id with App_tkn.GroupGenealogy_Token and the "Android" flag,
     * then copies nodes 0 to 6 into the seven slots' views and member fields. It is the only
     * method that writes the memberk fields and slot views.
     */
    private void call_selected_glo() {

        final ProgressDialog d = Orbitappdialog.showLoading(this);
        d.setCanceledOnTouchOutside(false);

        // Built per call with the same credentials and token as the lookups, so it depends on
        // onCreate having set them.
        ApiClient_new.getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_geology(
                        user_id, App_tkn.GroupGenealogy_Token, "Android")
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The nested catches mean that a null body, a body that is not a JSON
                        // object, or any exception while filling stops the fill where it happened;
                        // control always reaches d.dismiss below.
                        try {
                            try {
                                try {
                                    // Expected shape: an object with a "nodes" array, where each
                                    // entry has MemberID, Rank, the today/total left/right member
                                    // and sales counts, TotalPackagesValue and img. Missing nodes and
                                    // keys are read as empty below.
                                    JSONObject jsonObj = new JSONObject(response.body().toString());

                                    try {
                                        // getJSONArray throws if "nodes" is missing or not an
                                        // array, which the catch at the end of this block takes,
                                        // leaving every slot unchanged.
                                        JSONArray jsonarray = jsonObj.getJSONArray("nodes");
                                        // Missing nodes and fields are read as empty,
                                        // so no slot keeps the previous tree's member.
                                        Geology.padNodes(jsonarray);
                                        // Fills the seven tree positions from nodes 0..6
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            // Only index 0 is read for the root slot; the other
                                            // six slots take fixed indexes 1 to 6 below.
                                            JSONObject jsonobject = jsonarray.getJSONObject(0);
                                            // The root slot's visible text becomes its MemberID,
                                            // which the root tap handlers later read back as
                                            // selected_id.
                                            root_node.setText(jsonobject.getString("MemberID"));
                                            root_amount.setText(jsonobject.getString("TotalPackagesValue"));

                                            member1_id= jsonobject.getString("MemberID");
                                            member1_rank=jsonobject.getString("Rank");
                                            member1_today_left_member= jsonobject.getString("TodayLeftMember");
                                            member1_today_right_member=jsonobject.getString("TodayRightMember");
                                            member1_total_left_member= jsonobject.getString("TotalLeftMember");
                                            member1_total_right_member= jsonobject.getString("TotalRightMember");
                                            member1_today_sales_on_left= jsonobject.getString("TodaySalesOnLeft");
                                            member1_today_sales_on_right= jsonobject.getString("TodaySalesOnRight");
                                            member1_total_sales_on_left= jsonobject.getString("TotalSalesOnLeft");
                                            member1_total_sales_on_right= jsonobject.getString("TotalSalesOnRight");
                                            member1_total_package_value= jsonobject.getString("TotalPackagesValue");
                                            // The URL is the host prefix plus img with every tilde
                                            // removed and the ends trimmed; for example img
                                            // "~/uploads/a.jpg" becomes "/uploads/a.jpg" appended
                                            // to the prefix. With an empty img the stored value is
                                            // the bare prefix, never empty.
                                            member1_image="https://members.example" + jsonobject.getString("img").replace("~", "").trim();

                                            // For an empty img the view's earlier load is cleared,
                                            // so it shows the avatar again.
                                            if (!jsonobject.getString("img").equals("")) {
                                                // Glide is bound to the application context, so the
                                                // load is not tied to this activity's lifecycle. The
                                                // placeholder shows the avatar while loading, the
                                                // error drawable shows it on failure, and
                                                // thumbnail(0.5f) first shows a half-size version.
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image);
                                            }


                                            // Slot 2 reads node index 1 the same way as the root:
                                            // text, amount, the snapshot fields, then its avatar.
                                            JSONObject jsonobject1 = jsonarray.getJSONObject(1);
                                            second.setText(jsonobject1.getString("MemberID"));
                                            second_amount.setText(jsonobject1.getString("TotalPackagesValue"));


                                            member2_id= jsonobject1.getString("MemberID");
                                            member2_rank=jsonobject1.getString("Rank");
                                            member2_today_left_member= jsonobject1.getString("TodayLeftMember");
                                            member2_today_right_member=jsonobject1.getString("TodayRightMember");
                                            member2_total_left_member= jsonobject1.getString("TotalLeftMember");
                                            member2_total_right_member= jsonobject1.getString("TotalRightMember");
                                            member2_today_sales_on_left= jsonobject1.getString("TodaySalesOnLeft");
                                            member2_today_sales_on_right= jsonobject1.getString("TodaySalesOnRight");
                                            member2_total_sales_on_left= jsonobject1.getString("TotalSalesOnLeft");
                                            member2_total_sales_on_right= jsonobject1.getString("TotalSalesOnRight");
                                            member2_total_package_value= jsonobject1.getString("TotalPackagesValue");
                                            // Same URL rule as slot 1: tildes removed, ends
                                            // trimmed, host prefix added.
                                            member2_image="https://members.example" + jsonobject1.getString("img").replace("~", "").trim();
                                            // A non-empty img loads into root_image2; an empty one
                                            // clears the view, as for the root slot.
                                            if (!jsonobject1.getString("img").equals("")) {
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject1.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image2);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image2);
                                            }



                                            // Slot 3 reads node index 2 into third, third_amount,
                                            // member3 fields and root_image3.
                                            JSONObject jsonobject2 = jsonarray.getJSONObject(2);
                                            third.setText(jsonobject2.getString("MemberID"));
                                            third_amount.setText(jsonobject2.getString("TotalPackagesValue"));


                                            member3_id= jsonobject2.getString("MemberID");
                                            member3_rank=jsonobject2.getString("Rank");
                                            member3_today_left_member= jsonobject2.getString("TodayLeftMember");
                                            member3_today_right_member=jsonobject2.getString("TodayRightMember");
                                            member3_total_left_member= jsonobject2.getString("TotalLeftMember");
                                            member3_total_right_member= jsonobject2.getString("TotalRightMember");
                                            member3_today_sales_on_left= jsonobject2.getString("TodaySalesOnLeft");
                                            member3_today_sales_on_right= jsonobject2.getString("TodaySalesOnRight");
                                            member3_total_sales_on_left= jsonobject2.getString("TotalSalesOnLeft");
                                            member3_total_sales_on_right= jsonobject2.getString("TotalSalesOnRight");
                                            member3_total_package_value= jsonobject2.getString("TotalPackagesValue");
                                            member3_image="https://members.example" + jsonobject2.getString("img").replace("~", "").trim();
                                            // Loads or clears root_image3 using the same rule as
                                            // the other slots.
                                            if (!jsonobject2.getString("img").equals("")) {
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject2.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image3);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image3);
                                            }

                                            // Slot 4 reads node index 3 into fourth,
                                            // fourth_amount, member4 fields and root_image4.
                                            JSONObject jsonobject3 = jsonarray.getJSONObject(3);
                                            fourth.setText(jsonobject3.getString("MemberID"));
                                            fourth_amount.setText(jsonobject3.getString("TotalPackagesValue"));


                                            member4_id= jsonobject3.getString("MemberID");
                                            member4_rank=jsonobject3.getString("Rank");
                                            member4_today_left_member= jsonobject3.getString("TodayLeftMember");
                                            member4_today_right_member=jsonobject3.getString("TodayRightMember");
                                            member4_total_left_member= jsonobject3.getString("TotalLeftMember");
                                            member4_total_right_member= jsonobject3.getString("TotalRightMember");
                                            member4_today_sales_on_left= jsonobject3.getString("TodaySalesOnLeft");
                                            member4_today_sales_on_right= jsonobject3.getString("TodaySalesOnRight");
                                            member4_total_sales_on_left= jsonobject3.getString("TotalSalesOnLeft");
                                            member4_total_sales_on_right= jsonobject3.getString("TotalSalesOnRight");
                                            member4_total_package_value= jsonobject3.getString("TotalPackagesValue");
                                            member4_image="https://members.example" + jsonobject3.getString("img").replace("~", "").trim();
                                            // Loads or clears root_image4 using the same rule as
                                            // the other slots.
                                            if (!jsonobject3.getString("img").equals("")) {
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject3.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image4);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image4);
                                            }

                                            // Slot 5 reads node index 4 into fifth, fifth_amount,
                                            // member5 fields and root_image5.
                                            JSONObject jsonobject4 = jsonarray.getJSONObject(4);
                                            fifth.setText(jsonobject4.getString("MemberID"));
                                            fifth_amount.setText(jsonobject4.getString("TotalPackagesValue"));


                                            member5_id= jsonobject4.getString("MemberID");
                                            member5_rank=jsonobject4.getString("Rank");
                                            member5_today_left_member= jsonobject4.getString("TodayLeftMember");
                                            member5_today_right_member=jsonobject4.getString("TodayRightMember");
                                            member5_total_left_member= jsonobject4.getString("TotalLeftMember");
                                            member5_total_right_member= jsonobject4.getString("TotalRightMember");
                                            member5_today_sales_on_left= jsonobject4.getString("TodaySalesOnLeft");
                                            member5_today_sales_on_right= jsonobject4.getString("TodaySalesOnRight");
                                            member5_total_sales_on_left= jsonobject4.getString("TotalSalesOnLeft");
                                            member5_total_sales_on_right= jsonobject4.getString("TotalSalesOnRight");
                                            member5_total_package_value= jsonobject4.getString("TotalPackagesValue");
                                            member5_image="https://members.example" + jsonobject4.getString("img").replace("~", "").trim();
                                            // Loads or clears root_image5 using the same rule as
                                            // the other slots.
                                            if (!jsonobject4.getString("img").equals("")) {
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject4.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image5);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image5);
                                            }


                                            // Slot 6 reads node index 5 into six, six_amount,
                                            // member6 fields and root_image6.
                                            JSONObject jsonobject5 = jsonarray.getJSONObject(5);
                                            six.setText(jsonobject5.getString("MemberID"));
                                            six_amount.setText(jsonobject5.getString("TotalPackagesValue"));


                                            member6_id= jsonobject5.getString("MemberID");
                                            member6_rank=jsonobject5.getString("Rank");
                                            member6_today_left_member= jsonobject5.getString("TodayLeftMember");
                                            member6_today_right_member=jsonobject5.getString("TodayRightMember");
                                            member6_total_left_member= jsonobject5.getString("TotalLeftMember");
                                            member6_total_right_member= jsonobject5.getString("TotalRightMember");
                                            member6_today_sales_on_left= jsonobject5.getString("TodaySalesOnLeft");
                                            member6_today_sales_on_right= jsonobject5.getString("TodaySalesOnRight");
                                            member6_total_sales_on_left= jsonobject5.getString("TotalSalesOnLeft");
                                            member6_total_sales_on_right= jsonobject5.getString("TotalSalesOnRight");
                                            member6_total_package_value= jsonobject5.getString("TotalPackagesValue");
                                            member6_image="https://members.example" + jsonobject5.getString("img").replace("~", "").trim();
                                            // Loads or clears root_image6 using the same rule as
                                            // the other slots.
                                            if (!jsonobject5.getString("img").equals("")) {
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject5.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image6);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image6);
                                            }


                                            // Slot 7 reads node index 6 into seven, seven_amount,
                                            // member7 fields and root_image7; it is the highest
                                            // index read.
                                            JSONObject jsonobject6 = jsonarray.getJSONObject(6);
                                            seven.setText(jsonobject6.getString("MemberID"));
                                            seven_amount.setText(jsonobject6.getString("TotalPackagesValue"));


                                            member7_id= jsonobject6.getString("MemberID");
                                            member7_rank=jsonobject6.getString("Rank");
                                            member7_today_left_member= jsonobject6.getString("TodayLeftMember");
                                            member7_today_right_member=jsonobject6.getString("TodayRightMember");
                                            member7_total_left_member= jsonobject6.getString("TotalLeftMember");
                                            member7_total_right_member= jsonobject6.getString("TotalRightMember");
                                            member7_today_sales_on_left= jsonobject6.getString("TodaySalesOnLeft");
                                            member7_today_sales_on_right= jsonobject6.getString("TodaySalesOnRight");
                                            member7_total_sales_on_left= jsonobject6.getString("TotalSalesOnLeft");
                                            member7_total_sales_on_right= jsonobject6.getString("TotalSalesOnRight");
                                            member7_total_package_value= jsonobject6.getString("TotalPackagesValue");
                                            member7_image="https://members.example" + jsonobject6.getString("img").replace("~", "").trim();
                                            // Loads or clears root_image7 using the same rule as
                                            // the other slots.
                                            if (!jsonobject6.getString("img").equals("")) {
                                                Glide.with(getApplicationContext())
                                                        .load("https://members.example" + jsonobject6.getString("img").replace("~", "").trim())
                                                        .apply(RequestOptions.fitCenterTransform()
                                                                .dontAnimate()
                                                                .placeholder(R.drawable.avatar)
                                                                .error(R.drawable.avatar))
                                                        .thumbnail(0.5f)
                                                        .into(root_image7);
                                            } else {
                                                Glide.with(getApplicationContext()).clear(root_image7);
                                            }

                                        }
                                    } catch (JSONException e) {
                                        // A JSONException from any getJSONObject or getString ends
                                        // the fill at that point: slots already written keep the
                                        // new values, and later slots keep those of the previous
                                        // response.
                                        e.printStackTrace();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on every outcome of onResponse, so the loading dialog never
                        // stays open after a response.
                        d.dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a network failure the slots and member fields keep their earlier
                        // values; only a console line is written.
                        d.dismiss();
                        System.out.println("retrofit hh failure " + t.getMessage());
                    }
                });
    }

    /**
     * Fills a new dialog from the selected_member fields and shows it; the v argument is not used.
     * It needs myDialog to be a fresh Dialog, which every slot tap handler creates first.
     */
    public void ShowPopup(View v) {
        // Inflating here is why each tap needs a fresh myDialog; all the findViewById calls below
        // search this inflated layout.
        myDialog.setContentView(R.layout.custompopup);
        TextView txtclose;
        txtclose =(TextView) myDialog.findViewById(R.id.txtclose);
        // The close control's text is set in code, so it reads "X" whatever the layout declares.
        txtclose.setText("X");

        // Each cast assumes the popup layout declares these ids with these types; a missing id
        // gives null and the setText below throws.
        CustomeTextInputEditText popup_member_id = (CustomeTextInputEditText) myDialog.findViewById(R.id.member_id);
        CustomeTextInputEditText rank = (CustomeTextInputEditText) myDialog.findViewById(R.id.rank);
        CustomeTextInputEditText today_left_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_left_member);
        CustomeTextInputEditText today_right_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_right_member);
        CustomeTextInputEditText total_left_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_left_member);
        CustomeTextInputEditText total_right_member = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_right_member);
        CustomeTextInputEditText today_sales_on_left = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_sale_on_left);
        CustomeTextInputEditText today_sale_on_right = (CustomeTextInputEditText) myDialog.findViewById(R.id.today_sale_on_right);
        CustomeTextInputEditText total_sales_on_left = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_sales_on_left);
        CustomeTextInputEditText total_sales_on_right = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_sales_on_right);
        CustomeTextInputEditText total_package_value = (CustomeTextInputEditText) myDialog.findViewById(R.id.total_package_value);
        ImageView img = (ImageView) myDialog.findViewById(R.id.root_image_popup);

        // Before the first genealogy response the selected fields are null; TextView shows a null
        // text as empty, so the popup opens with blank fields.
        popup_member_id.setText(selected_member_id);
        rank.setText(selected_member_rank);
        today_left_member.setText(selected_member_today_left_member);
        today_right_member.setText(selected_member_today_right_member);
        total_left_member.setText(selected_member_total_left_member);
        total_right_member.setText(selected_member_total_right_member);
        today_sales_on_left.setText(selected_member_today_sales_on_left);
        today_sale_on_right.setText(selected_member_today_sales_on_right);
        total_sales_on_left.setText(selected_member_total_sales_on_left);
        total_sales_on_right.setText(selected_member_total_sales_on_right);
        total_package_value.setText(selected_member_total_package_value);
        // Once a response has filled the slot, the stored URL always starts with the host prefix,
        // so this test only skips loading before that. An empty img gives the bare prefix, which
        // Glide tries and, on failure, replaces with the avatar error drawable.
        if (selected_member1_image_value != null && !selected_member1_image_value.equals("")) {
            Glide.with(getApplicationContext())
                    .load(selected_member1_image_value)
                    .apply(RequestOptions.fitCenterTransform()
                            .dontAnimate()
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar))
                    .thumbnail(0.5f)
                    .into(img);
        }
        // Closing only dismisses this dialog; the next tap builds a new one.
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialog.dismiss();
            }
        });
        // A transparent window background keeps the default dialog frame from showing around the
        // custom layout.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show() must come after the content and listeners are set, so the dialog opens already
        // filled.
        myDialog.show();
    }
}
