/*
 * Shows a seven-slot genealogy tree for the signed-in member and lets the user inspect it or move
 * through it. onCreate binds the views, reads the stored session values, derives tokenOth from
 * them and calls call_glo, which onResume and the back_to_top button also call. call_glo and
 * call_selected_glo each post a request, pad the returned "nodes" array to seven entries with
 * padNodes, and copy node n into slot n+1: its label, amount, picture and twelve member fields.
 * Tapping a slot's picture copies that slot's fields into the selected_member fields and opens
 * them in ShowPopup. Tapping a slot's row records its ID, opens Geology1 with it, or, for the
 * fourth row, chains call_selected_msr_no into call_selected_glo to reload this screen around that
 * member.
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
import retrofit2.Callback;
import retrofit2.Response;

public class    Geology extends BaseActivity {

    SharedPreferences.Editor editor;

    /**
     * Shows the no-connection message in onCreate; it is created there before that check runs.
     */
    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;

    /**
     * Gives onCreate the stored user details map, read once; later requests reuse the copied
     * values and do not read it again.
     */
    private PrefManager prefManager;


    /**
     * Session values read from PrefManager in onCreate, even when there is no connection at
     * start, and every later request is built from them.
     */
    private String email, password, session_id, api_msg_toke,tokenOth;

    /**
     * selected_id holds the trimmed ID text of the last tapped row or picture,
     * selected_id_encrepted is its encrypted form sent by call_selected_msr_no, and user_id is the
     * encrypted reply that call_selected_glo sends where call_glo sends tokenOth.
     */
    private String sponsor_id_value, name_value, binary_id_value, topup_value,topup_date_value,total_left_value,total_right_value,selected_id,selected_id_encrepted,user_id;

    /**
     * Slot 1 holds nodes index 0, shown by root_node, root_amount and root_image and opened from
     * view_image. Each successful call_glo or call_selected_glo response overwrites a slot's
     * twelve fields, and tapping the slot's picture copies them into the selected_member fields.
     * The image field holds the full URL built from the node's img value, not the raw value.
     */
    private String member1_id,member1_rank,member1_today_left_member,member1_today_right_member,member1_total_left_member;
    private String member1_total_right_member,member1_today_sales_on_left,member1_today_sales_on_right,member1_total_sales_on_left;
    private String member1_total_sales_on_right,member1_total_package_value,member1_image;

    /**
     * Slot 2 holds nodes index 1, shown by second, second_amount and root_image2 and opened from
     * view_image2.
     */
    private String member2_id,member2_rank,member2_today_left_member,member2_today_right_member,member2_total_left_member;
    private String member2_total_right_member,member2_today_sales_on_left,member2_today_sales_on_right,member2_total_sales_on_left;
    private String member2_total_sales_on_right,member2_total_package_value,member2_image;

    /**
     * Slot 3 holds nodes index 2, shown by third, third_amount and root_image3 and opened from
     * view_image3.
     */
    private String member3_id,member3_rank,member3_today_left_member,member3_today_right_member,member3_total_left_member;
    private String member3_total_right_member,member3_today_sales_on_left,member3_today_sales_on_right,member3_total_sales_on_left;
    private String member3_total_sales_on_right,member3_total_package_value,member3_image;

    /**
     * Slot 4 holds nodes index 3, shown by fourth, fourth_amount and root_image4. Its row is the
     * one that reloads this screen in place.
     */
    private String member4_id,member4_rank,member4_today_left_member,member4_today_right_member,member4_total_left_member;
    private String member4_total_right_member,member4_today_sales_on_left,member4_today_sales_on_right,member4_total_sales_on_left;
    private String member4_total_sales_on_right,member4_total_package_value,member4_image;

    /**
     * Slot 5 holds nodes index 4, shown by fifth, fifth_amount and root_image5.
     */
    private String member5_id,member5_rank,member5_today_left_member,member5_today_right_member,member5_total_left_member;
    private String member5_total_right_member,member5_today_sales_on_left,member5_today_sales_on_right,member5_total_sales_on_left;
    private String member5_total_sales_on_right,member5_total_package_value,member5_image;


    /**
     * Slot 6 holds nodes index 5, shown by six, six_amount and root_image6.
     */
    private String member6_id,member6_rank,member6_today_left_member,member6_today_right_member,member6_total_left_member;
    private String member6_total_right_member,member6_today_sales_on_left,member6_today_sales_on_right,member6_total_sales_on_left;
    private String member6_total_sales_on_right,member6_total_package_value,member6_image;


    /**
     * Slot 7 holds nodes index 6, shown by seven, seven_amount and root_image7.
     */
    private String member7_id,member7_rank,member7_today_left_member,member7_today_right_member,member7_total_left_member;
    private String member7_total_right_member,member7_today_sales_on_left,member7_today_sales_on_right,member7_total_sales_on_left;
    private String member7_total_sales_on_right,member7_total_package_value,member7_image;


    /**
     * Copy of whichever slot's picture was tapped last. ShowPopup reads only these, so they must
     * be set before it is called. They are a snapshot: a response that arrives while the popup is
     * open changes the slot fields but not these, and not the popup.
     */
    private String selected_member_id,selected_member_rank,selected_member_today_left_member,selected_member_today_right_member,selected_member_total_left_member;
    private String selected_member_total_right_member,selected_member_today_sales_on_left,selected_member_today_sales_on_right,selected_member_total_sales_on_left;
    private String selected_member_total_sales_on_right,selected_member_total_package_value,selected_member1_image_value;


    /**
     * A picture listener replaces this with a new Dialog on every tap and then calls ShowPopup,
     * which fills and shows it. ShowPopup uses it directly, so it must be assigned first.
     */
    Dialog myDialog;

    /**
     * back_to_top reloads the signed-in member's tree with call_glo, and level_up closes this
     * screen.
     */
    private CustomTextView back_to_top,level_up;

    /**
     * ID labels for slots 1 to 7 in nodes order. Every row and picture tap takes its selected_id
     * from this text, trimmed, so it reflects whatever the last response wrote here.
     */
    private CustomTextView root_node,second,third,fourth,fifth,six,seven;
    /**
     * Each shows its slot's TotalPackagesValue text exactly as received, with no formatting.
     */
    private CustomTextView root_amount,second_amount,third_amount,fourth_amount,fifth_amount,six_amount,seven_amount;


    /**
     * Tappable rows for slots 1 to 7. Their listeners in onCreate behave differently from one row
     * to another.
     */
    private LinearLayout root_node_lay,second_lay,third_lay,fourth_lay,fifth_lay,six_lay,seven_lay;

    /**
     * Tap targets only: each opens the popup for its slot, and this file loads no picture into
     * them.
     */
    private CircleImageView view_image,view_image2,view_image3,view_image4,view_image5,view_image6,view_image7;



    /**
     * Glide targets for the slot pictures, loaded or cleared on each response.
     */
    private CircleImageView root_image,root_image2,root_image3,root_image4,root_image5,root_image6,root_image7;


    /**
     * Builds the screen in a fixed order: layout, view lookups, listeners, session values and
     * tokenOth, then the first call_glo. The listeners read fields that only responses fill, which
     * works because they run only on later taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.activity_main_geonology);
        setDrawerAndToolbar("Group Genealogy");



        //////////////CONNECTIVITY MANAGER//////////////
        cd = new ConnectionDetector(this);

        // Built before the connectivity check further down, which uses it for the offline message.
        dialog = new Orbitappdialog(Geology.this);

        // Each lookup depends on the layout set above. The IDs map slot n to the label, amount,
        // row and image views that the listeners and both loaders use.
        back_to_top=findViewById(R.id.back_to_top);
        level_up=findViewById(R.id.level_up);

        root_node=findViewById(R.id.root_node);
        second=findViewById(R.id.second);
        third=findViewById(R.id.third);
        fourth=findViewById(R.id.fourth);
        fifth=findViewById(R.id.fifth);
        six=findViewById(R.id.six);
        seven=findViewById(R.id.seven);
        root_amount=findViewById(R.id.root_amount);
        second_amount=findViewById(R.id.secound_amount);
        third_amount=findViewById(R.id.third_amount);
        fourth_amount=findViewById(R.id.fourth_amount);
        fifth_amount=findViewById(R.id.fifth_amount);
        six_amount=findViewById(R.id.six_amount);
        seven_amount=findViewById(R.id.seven_amount);

        root_node_lay=findViewById(R.id.root_node_lay);
        second_lay=findViewById(R.id.second_lay);
        third_lay=findViewById(R.id.third_lay);
        fourth_lay=findViewById(R.id.fourth_lay);
        fifth_lay=findViewById(R.id.fifth_lay);
        six_lay=findViewById(R.id.six_lay);
        seven_lay=findViewById(R.id.seven_lay);


        // view_image to view_image7 receive taps, while root_image to root_image7 below receive
        // the loaded pictures.
        view_image=findViewById(R.id.view_image);
        view_image2=findViewById(R.id.view_image2);
        view_image3=findViewById(R.id.view_image3);
        view_image4=findViewById(R.id.view_image4);
        view_image5=findViewById(R.id.view_image5);
        view_image6=findViewById(R.id.view_image6);
        view_image7=findViewById(R.id.view_image7);

        root_image=findViewById(R.id.root_image);
        root_image2=findViewById(R.id.root_image2);
        root_image3=findViewById(R.id.root_image3);
        root_image4=findViewById(R.id.root_image4);
        root_image5=findViewById(R.id.root_image5);
        root_image6=findViewById(R.id.root_image6);
        root_image7=findViewById(R.id.root_image7);


        // Slot 1 picture: takes a snapshot of member1 into the selected_member fields and opens a
        // fresh popup. If tapped before any response, the copied values are still null and
        // ShowPopup loads no picture.
        view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selected_id is updated here as well, but the popup does not read it.
                selected_id= root_node.getText().toString().trim();

                selected_member_id=member1_id;
                selected_member_rank=member1_rank;
                selected_member_today_left_member=member1_today_left_member;
                selected_member_today_right_member=member1_today_right_member;
                selected_member_total_left_member=member1_total_left_member;
                selected_member_total_right_member=member1_total_right_member;
                selected_member_today_sales_on_left=member1_today_sales_on_left;
                selected_member_today_sales_on_right=member1_today_sales_on_right;
                selected_member_total_sales_on_left=member1_total_sales_on_left;
                selected_member_total_sales_on_right=member1_total_sales_on_right;
                selected_member_total_package_value=member1_total_package_value;
                selected_member1_image_value =member1_image;

                // A new Dialog on every tap, so no earlier popup's content or listener carries
                // over.
                myDialog = new Dialog(Geology.this);
                // ShowPopup reads only the selected_member fields and never its argument, so
                // passing view_image here does not change what is shown.
                ShowPopup(view_image);

            }
        });


        // Slot 2 picture: the same steps as slot 1, copying member2 and reading the second label.
        view_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= second.getText().toString().trim();

                selected_member_id=member2_id;
                selected_member_rank=member2_rank;
                selected_member_today_left_member=member2_today_left_member;
                selected_member_today_right_member=member2_today_right_member;
                selected_member_total_left_member=member2_total_left_member;
                selected_member_total_right_member=member2_total_right_member;
                selected_member_today_sales_on_left=member2_today_sales_on_left;
                selected_member_today_sales_on_right=member2_today_sales_on_right;
                selected_member_total_sales_on_left=member2_total_sales_on_left;
                selected_member_total_sales_on_right=member2_total_sales_on_right;
                selected_member_total_package_value=member2_total_package_value;
                selected_member1_image_value =member2_image;

                myDialog = new Dialog(Geology.this);
                ShowPopup(view_image);



            }
        });


        // Slot 3 picture: the same steps, copying member3 and reading the third label.
        view_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= third.getText().toString().trim();

                selected_member_id=member3_id;
                selected_member_rank=member3_rank;
                selected_member_today_left_member=member3_today_left_member;
                selected_member_today_right_member=member3_today_right_member;
                selected_member_total_left_member=member3_total_left_member;
                selected_member_total_right_member=member3_total_right_member;
                selected_member_today_sales_on_left=member3_today_sales_on_left;
                selected_member_today_sales_on_right=member3_today_sales_on_right;
                selected_member_total_sales_on_left=member3_total_sales_on_left;
                selected_member_total_sales_on_right=member3_total_sales_on_right;
                selected_member_total_package_value=member3_total_package_value;
                selected_member1_image_value =member3_image;


                myDialog = new Dialog(Geology.this);
                ShowPopup(view_image);



            }
        });


        // Slot 4 picture: the same steps, copying member4 and reading the fourth label. Its row
        // listener below behaves differently from the picture.
        view_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= fourth.getText().toString().trim();

                selected_member_id=member4_id;
                selected_member_rank=member4_rank;
                selected_member_today_left_member=member4_today_left_member;
                selected_member_today_right_member=member4_today_right_member;
                selected_member_total_left_member=member4_total_left_member;
                selected_member_total_right_member=member4_total_right_member;
                selected_member_today_sales_on_left=member4_today_sales_on_left;
                selected_member_today_sales_on_right=member4_today_sales_on_right;
                selected_member_total_sales_on_left=member4_total_sales_on_left;
                selected_member_total_sales_on_right=member4_total_sales_on_right;
                selected_member_total_package_value=member4_total_package_value;
                selected_member1_image_value =member4_image;

                myDialog = new Dialog(Geology.this);
                ShowPopup(view_image);

            }
        });


        // Slot 5 picture: the same steps, copying member5 and reading the fifth label.
        view_image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= fifth.getText().toString().trim();

                selected_member_id=member5_id;
                selected_member_rank=member5_rank;
                selected_member_today_left_member=member5_today_left_member;
                selected_member_today_right_member=member5_today_right_member;
                selected_member_total_left_member=member5_total_left_member;
                selected_member_total_right_member=member5_total_right_member;
                selected_member_today_sales_on_left=member5_today_sales_on_left;
                selected_member_today_sales_on_right=member5_today_sales_on_right;
                selected_member_total_sales_on_left=member5_total_sales_on_left;
                selected_member_total_sales_on_right=member5_total_sales_on_right;
                selected_member_total_package_value=member5_total_package_value;
                selected_member1_image_value =member5_image;

                myDialog = new Dialog(Geology.this);
                ShowPopup(view_image);

            }
        });


        // Slot 6 picture: the same steps, copying member6 and reading the six label.
        view_image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= six.getText().toString().trim();

                selected_member_id=member6_id;
                selected_member_rank=member6_rank;
                selected_member_today_left_member=member6_today_left_member;
                selected_member_today_right_member=member6_today_right_member;
                selected_member_total_left_member=member6_total_left_member;
                selected_member_total_right_member=member6_total_right_member;
                selected_member_today_sales_on_left=member6_today_sales_on_left;
                selected_member_today_sales_on_right=member6_today_sales_on_right;
                selected_member_total_sales_on_left=member6_total_sales_on_left;
                selected_member_total_sales_on_right=member6_total_sales_on_right;
                selected_member_total_package_value=member6_total_package_value;
                selected_member1_image_value =member6_image;

                myDialog = new Dialog(Geology.this);
                ShowPopup(view_image);

            }
        });

        // Slot 7 picture: the same steps, copying member7 and reading the seven label.
        view_image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= seven.getText().toString().trim();

                selected_member_id=member7_id;
                selected_member_rank=member7_rank;
                selected_member_today_left_member=member7_today_left_member;
                selected_member_today_right_member=member7_today_right_member;
                selected_member_total_left_member=member7_total_left_member;
                selected_member_total_right_member=member7_total_right_member;
                selected_member_today_sales_on_left=member7_today_sales_on_left;
                selected_member_today_sales_on_right=member7_today_sales_on_right;
                selected_member_total_sales_on_left=member7_total_sales_on_left;
                selected_member_total_sales_on_right=member7_total_sales_on_right;
                selected_member_total_package_value=member7_total_package_value;
                selected_member1_image_value =member7_image;


                myDialog = new Dialog(Geology.this);
                ShowPopup(view_image);

            }
        });




        // The root row only records selected_id. It starts no screen and no request.
        root_node_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= root_node.getText().toString().trim();

            }
        });


        // Opens Geology1 with the slot's plain, unencrypted ID under the "selected_id" extra. An
        // empty label sends an empty string.
        second_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_id= second.getText().toString().trim();
                Intent intent = new Intent(Geology.this, Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });

        // Same as the second row, for slot 3.
        third_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= third.getText().toString().trim();
                Intent intent = new Intent(Geology.this, Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });

        // Unlike the other rows, the fourth row reloads this screen in place. It encrypts the
        // slot's ID and starts call_selected_msr_no, which then calls call_selected_glo.
        fourth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= fourth.getText().toString().trim();

                try {
                    // Uses Validation.app_kwey_log, a different key from the one used for
                    // tokenOth. If Encrypt throws, selected_id_encrepted keeps its earlier value
                    // (null on the first tap) and the request below is still sent.
                    selected_id_encrepted=Use_h.Encrypt(selected_id, Validation.app_kwey_log);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                call_selected_msr_no();

            }
        });

        // Same as the second row, for slot 5.
        fifth_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= fifth.getText().toString().trim();
                Intent intent = new Intent(Geology.this, Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });

        // Same as the second row, for slot 6.
        six_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= six.getText().toString().trim();
                Intent intent = new Intent(Geology.this, Geology1.class);
                intent.putExtra("selected_id",selected_id);
                startActivity(intent);
            }
        });


        // Same as the second row, for slot 7.
        seven_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selected_id= seven.getText().toString().trim();
                Intent intent = new Intent(Geology.this, Geology1.class);
                intent.putExtra("selected_id",selected_id);

                startActivity(intent);

            }
        });

        editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();


        // Credentials are read whether or not a connection is detected, so email, password,
        // session_id and api_msg_toke are set before call_glo runs at the end of onCreate.

        prefManager = new PrefManager(getApplicationContext());

        // onCreate reads the keys userId, api_msg, email and password from this map. A missing key
        // gives null.
        HashMap<String, String> user = prefManager.getUserDetails();

        // userId is the value that tokenOth is derived from below.
        session_id = user.get("userId");

        // api_msg is the key for tokenOth here and for user_id in call_selected_msr_no.
        api_msg_toke = user.get("api_msg");

        try {
            // Both values are decrypted with Validation.app_kwey inside one try. If the email
            // fails, the password line is skipped, and ApiClient_new.getClient then receives
            // whatever values are left.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline, only a message is shown and onCreate carries on. call_glo still queues its
        // request, and its failure callback closes the loading dialog.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        try {
            // Runs whether or not the device is online, with the values read above. Any exception
            // is only printed and tokenOth stays null.
            tokenOth=Use_h.Encrypt(session_id,api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reloads the signed-in member's tree, which replaces a tree that the fourth row loaded in
        // place.
        back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                call_glo();


            }
        });


        // Closes this screen with finish instead of loading a parent node.
        level_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        // First load. onResume, which follows onCreate in the activity lifecycle, also calls
        // call_glo.
        call_glo();



    }

    //////////////ON RESUME///////////////
    @Override
    public void onResume() {
        // Requests the tree again each time the screen comes back to the foreground, for example
        // after Geology1 closes. This also replaces a tree loaded by the fourth row with the
        // signed-in member's tree.
        super.onResume();

        call_glo();
    }

    /////////GET GLO////////////////////
    private void call_glo(){

        // Loads the signed-in member's tree. A loading dialog is shown, get_geology is queued with
        // tokenOth, and the response fills the seven slots. The dialog is dismissed on every
        // outcome: onResponse dismisses it after all its catches, and onFailure dismisses it
        // first.
        final ProgressDialog d = Orbitappdialog.showLoading(Geology.this);
        // Touching outside no longer closes it; the callbacks below dismiss it.
        d.setCanceledOnTouchOutside(false);



        // tokenOth is used both to build the client and as the first request argument, so if
        // deriving it failed it is null in both places. enqueue runs the call in the background,
        // and on Android Retrofit delivers callbacks on the main thread, which allows the view
        // updates below.
        ApiClient_new.getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_geology(tokenOth, App_tkn.GroupGenealogy_Token, "Android").enqueue(new Callback<String>() {
            // Called for any HTTP reply, error statuses included. For those, response.body() is
            // null: the NullPointerException lands in the outermost catch, no slot changes, and
            // the dialog is still dismissed.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {

                    try {
                        // The body is already a String. If it is not a JSON object, parsing throws
                        // JSONException, the matching catch takes it, and all slots stay as they
                        // were.
                        JSONObject jsonObj = new JSONObject(response.body().toString());

                        try {

                            // If the object has no "nodes" array, getJSONArray throws and the
                            // innermost catch leaves every slot unchanged.
                            JSONArray array = jsonObj.getJSONArray("nodes");

                            // Missing nodes and fields are read as empty,
                            // so no slot keeps the previous tree's member.
                            padNodes(array);

                            // Each pass reads the fixed indexes 0 to 6, so the loop count only
                            // decides how often the same seven slots are filled.
                            for (int i = 0; i < array.length(); i ++) {

                                // After padding, array.length() is at least seven, so the body
                                // runs seven or more times and writes identical values each pass.
                                // A reply with three nodes still fills slots 4 to 7, with empty
                                // text and cleared pictures.
                                JSONObject rt0 = array.getJSONObject(0);



                                // Missing nodes and keys were filled with "" above, so every slot
                                // is written.
                                root_node.setText(rt0.getString("MemberID"));
                                // The amount label shows the same TotalPackagesValue string that
                                // is stored below in member1_total_package_value.
                                root_amount.setText(rt0.getString("TotalPackagesValue"));

                                // After padNodes, every key read here exists in the node, so
                                // getString does not throw for a missing key.
                                member1_id=rt0.getString("MemberID");
                                member1_rank=rt0.getString("Rank");
                                member1_today_left_member=rt0.getString("TodayLeftMember");
                                member1_today_right_member=rt0.getString("TodayRightMember");
                                member1_total_left_member=rt0.getString("TotalLeftMember");
                                member1_total_right_member=rt0.getString("TotalRightMember");
                                member1_today_sales_on_left=rt0.getString("TodaySalesOnLeft");
                                member1_today_sales_on_right=rt0.getString("TodaySalesOnRight");
                                member1_total_sales_on_left=rt0.getString("TotalSalesOnLeft");
                                member1_total_sales_on_right=rt0.getString("TotalSalesOnRight");
                                member1_total_package_value=rt0.getString("TotalPackagesValue");
                                // Every "~" is removed, not only a leading one. Example: an img of
                                // "~/img/a.png" becomes the host prefix followed by "/img/a.png".
                                // An empty img leaves only the prefix, so member1_image is
                                // non-empty either way, which decides what ShowPopup does.
                                member1_image="https://portal.example"+rt0.getString("img").replace("~","").trim();

                                // The check is on the raw "img" value, not on member1_image. With
                                // no image, the view's earlier load is cleared, so it shows the
                                // avatar again.
                                if(!rt0.getString("img").equals("")) {

                                    // Glide is bound to the application context, so the load is
                                    // not tied to this activity's lifecycle. The options give
                                    // fit-centre scaling, no fade, the avatar while loading and on
                                    // error, and a half-size thumbnail first.
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt0.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image);

                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image);
                                }



                                // Slot 2 is filled from index 1 with the same steps as slot 1.
                                JSONObject rt1 = array.getJSONObject(1);

                                second.setText(rt1.getString("MemberID"));
                                second_amount.setText(rt1.getString("TotalPackagesValue"));

                                member2_id=rt1.getString("MemberID");
                                member2_rank=rt1.getString("Rank");
                                member2_today_left_member=rt1.getString("TodayLeftMember");
                                member2_today_right_member=rt1.getString("TodayRightMember");
                                member2_total_left_member=rt1.getString("TotalLeftMember");
                                member2_total_right_member=rt1.getString("TotalRightMember");
                                member2_today_sales_on_left=rt1.getString("TodaySalesOnLeft");
                                member2_today_sales_on_right=rt1.getString("TodaySalesOnRight");
                                member2_total_sales_on_left=rt1.getString("TotalSalesOnLeft");
                                member2_total_sales_on_right=rt1.getString("TotalSalesOnRight");
                                member2_total_package_value=rt1.getString("TotalPackagesValue");

                                member2_image="https://portal.example"+rt1.getString("img").replace("~","").trim();

                                if(!rt1.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt1.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image2);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image2);
                                }


                                // Slot 3 is filled from index 2 with the same steps.
                                JSONObject rt2 = array.getJSONObject(2);

                                third.setText(rt2.getString("MemberID"));
                                third_amount.setText(rt2.getString("TotalPackagesValue"));

                                member3_id=rt2.getString("MemberID");
                                member3_rank=rt2.getString("Rank");
                                member3_today_left_member=rt2.getString("TodayLeftMember");
                                member3_today_right_member=rt2.getString("TodayRightMember");
                                member3_total_left_member=rt2.getString("TotalLeftMember");
                                member3_total_right_member=rt2.getString("TotalRightMember");
                                member3_today_sales_on_left=rt2.getString("TodaySalesOnLeft");
                                member3_today_sales_on_right=rt2.getString("TodaySalesOnRight");
                                member3_total_sales_on_left=rt2.getString("TotalSalesOnLeft");
                                member3_total_sales_on_right=rt2.getString("TotalSalesOnRight");
                                member3_total_package_value=rt2.getString("TotalPackagesValue");

                                member3_image="https://portal.example"+rt2.getString("img").replace("~","").trim();

                                if(!rt2.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt2.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image3);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image3);
                                }

                                // Slot 4 is filled from index 3. This ID is what the fourth row
                                // later encrypts for a reload.
                                JSONObject rt3 = array.getJSONObject(3);

                                fourth.setText(rt3.getString("MemberID"));
                                fourth_amount.setText(rt3.getString("TotalPackagesValue"));

                                member4_id=rt3.getString("MemberID");
                                member4_rank=rt3.getString("Rank");
                                member4_today_left_member=rt3.getString("TodayLeftMember");
                                member4_today_right_member=rt3.getString("TodayRightMember");
                                member4_total_left_member=rt3.getString("TotalLeftMember");
                                member4_total_right_member=rt3.getString("TotalRightMember");
                                member4_today_sales_on_left=rt3.getString("TodaySalesOnLeft");
                                member4_today_sales_on_right=rt3.getString("TodaySalesOnRight");
                                member4_total_sales_on_left=rt3.getString("TotalSalesOnLeft");
                                member4_total_sales_on_right=rt3.getString("TotalSalesOnRight");
                                member4_total_package_value=rt3.getString("TotalPackagesValue");

                                member4_image="https://portal.example"+rt3.getString("img").replace("~","").trim();

                                if(!rt3.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt3.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image4);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image4);
                                }

                                // Slot 5 is filled from index 4 with the same steps.
                                JSONObject rt4 = array.getJSONObject(4);

                                fifth.setText(rt4.getString("MemberID"));
                                fifth_amount.setText(rt4.getString("TotalPackagesValue"));

                                member5_id=rt4.getString("MemberID");
                                member5_rank=rt4.getString("Rank");
                                member5_today_left_member=rt4.getString("TodayLeftMember");
                                member5_today_right_member=rt4.getString("TodayRightMember");
                                member5_total_left_member=rt4.getString("TotalLeftMember");
                                member5_total_right_member=rt4.getString("TotalRightMember");
                                member5_today_sales_on_left=rt4.getString("TodaySalesOnLeft");
                                member5_today_sales_on_right=rt4.getString("TodaySalesOnRight");
                                member5_total_sales_on_left=rt4.getString("TotalSalesOnLeft");
                                member5_total_sales_on_right=rt4.getString("TotalSalesOnRight");
                                member5_total_package_value=rt4.getString("TotalPackagesValue");

                                member5_image="https://portal.example"+rt4.getString("img").replace("~","").trim();

                                if(!rt4.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt4.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image5);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image5);
                                }

                                // Slot 6 is filled from index 5 with the same steps.
                                JSONObject rt5 = array.getJSONObject(5);

                                six.setText(rt5.getString("MemberID"));
                                six_amount.setText(rt5.getString("TotalPackagesValue"));

                                member6_id=rt5.getString("MemberID");
                                member6_rank=rt5.getString("Rank");
                                member6_today_left_member=rt5.getString("TodayLeftMember");
                                member6_today_right_member=rt5.getString("TodayRightMember");
                                member6_total_left_member=rt5.getString("TotalLeftMember");
                                member6_total_right_member=rt5.getString("TotalRightMember");
                                member6_today_sales_on_left=rt5.getString("TodaySalesOnLeft");
                                member6_today_sales_on_right=rt5.getString("TodaySalesOnRight");
                                member6_total_sales_on_left=rt5.getString("TotalSalesOnLeft");
                                member6_total_sales_on_right=rt5.getString("TotalSalesOnRight");
                                member6_total_package_value=rt5.getString("TotalPackagesValue");

                                member6_image="https://portal.example"+rt5.getString("img").replace("~","").trim();

                                if(!rt5.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt5.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image6);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image6);
                                }

                                // Slot 7 is filled from index 6, the last index read; entries past
                                // it are ignored.
                                JSONObject rt6 = array.getJSONObject(6);

                                seven.setText(rt6.getString("MemberID"));
                                seven_amount.setText(rt6.getString("TotalPackagesValue"));

                                member7_id=rt6.getString("MemberID");
                                member7_rank=rt6.getString("Rank");
                                member7_today_left_member=rt6.getString("TodayLeftMember");
                                member7_today_right_member=rt6.getString("TodayRightMember");
                                member7_total_left_member=rt6.getString("TotalLeftMember");
                                member7_total_right_member=rt6.getString("TotalRightMember");
                                member7_today_sales_on_left=rt6.getString("TodaySalesOnLeft");
                                member7_today_sales_on_right=rt6.getString("TodaySalesOnRight");
                                member7_total_sales_on_left=rt6.getString("TotalSalesOnLeft");
                                member7_total_sales_on_right=rt6.getString("TotalSalesOnRight");
                                member7_total_package_value=rt6.getString("TotalPackagesValue");

                                member7_image="https://portal.example"+rt6.getString("img").replace("~","").trim();

                                if(!rt6.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt6.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image7);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image7);
                                }


                            }

                        }  catch (JSONException e) {
                            // A missing or non-array "nodes" ends here before any slot is written.
                            // The trace is only printed and nothing is shown to the user.
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        // A body that is not a JSON object ends here, and no slot changes.
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    // Catches anything else, such as the null body of an error reply.
                    e.printStackTrace();
                }
                // Placed after all three catches, so the loading dialog closes whatever happened
                // while parsing.
                d.dismiss();

            }

            // On a network or conversion failure the dialog closes, the message goes to standard
            // output, and the slots keep their previous values.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure "+t.getMessage());

            }
        });





    }

    /**
     * Resolves the fourth slot's member for a reload. It sends that member's encrypted ID with
     * get_psr_no, encrypts the reply with api_msg_toke into user_id, and passes it on to
     * call_selected_glo. It relies on the fourth row's listener having set selected_id_encrepted
     * and on the session values read in onCreate.
     */
    private void call_selected_msr_no(){

        // This loading dialog stays up while call_selected_glo shows its own, and is dismissed
        // only after that second request has been queued.
        final ProgressDialog d = Orbitappdialog.showLoading(Geology.this);
        d.setCanceledOnTouchOutside(false);



        // The client is built with the signed-in member's values; only the request argument names
        // the selected member.
        ApiClient_new.getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_psr_no(selected_id_encrepted,App_tkn.GetMemberPsrno_Token).enqueue(new Callback<String>() {

            // As in call_glo, error replies also arrive here, with a null body.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    try {
                        // The raw reply text, not a parsed field, is encrypted with the same
                        // api_msg_toke key used for tokenOth, so user_id takes tokenOth's place in
                        // call_selected_glo. A null body throws here, user_id keeps its previous
                        // value (null the first time), and the next step still runs.
                        user_id=Use_h.Encrypt(response.body().toString(),api_msg_toke);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Runs even when user_id could not be updated, so after a failed lookup it
                        // requests a tree for the earlier user_id, or with null.
                        call_selected_glo();

                    }catch (Exception e) {
                        e.printStackTrace();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed once call_selected_glo has queued its request, not once that request
                // completes.
                d.dismiss();



            }

            // On failure nothing is reloaded, and the slots keep showing the current tree.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());

            }

        });
    }

    /////////GET GLO////////////////////
    private void call_selected_glo(){

        // Works like call_glo except that the first argument is user_id from call_selected_msr_no.
        // The slots are refilled with the tree that reply describes, and its node 0 goes to the
        // root slot.
        final ProgressDialog d = Orbitappdialog.showLoading(Geology.this);
        d.setCanceledOnTouchOutside(false);



        // The client is still built from the signed-in member's email, password and tokenOth.
        ApiClient_new.getClient(email, password, tokenOth)
                .create(WebInterface.class)
                .get_geology(user_id, App_tkn.GroupGenealogy_Token, "Android").enqueue(new Callback<String>() {
            // Errors are handled as in call_glo: a parse failure or a null body leaves the slots
            // as they were and still dismisses this dialog.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {

                    try {
                        JSONObject jsonObj = new JSONObject(response.body().toString());

                        try {

                            JSONArray array = jsonObj.getJSONArray("nodes");

                            // Missing nodes and fields are read as empty,
                            // so no slot keeps the previous tree's member.
                            padNodes(array);

                            // As in call_glo, every pass reads indexes 0 to 6.
                            for (int i = 0; i < array.length(); i ++) {

                                // The slot writes from here to index 6 mirror call_glo step for
                                // step, so a change to the keys or views read here has to be made
                                // in both methods.
                                JSONObject rt0 = array.getJSONObject(0);



                                // After this reply the ID labels hold the new tree, so later row
                                // and picture taps act on members of that tree.
                                root_node.setText(rt0.getString("MemberID"));
                                root_amount.setText(rt0.getString("TotalPackagesValue"));

                                member1_id=rt0.getString("MemberID");
                                member1_rank=rt0.getString("Rank");
                                member1_today_left_member=rt0.getString("TodayLeftMember");
                                member1_today_right_member=rt0.getString("TodayRightMember");
                                member1_total_left_member=rt0.getString("TotalLeftMember");
                                member1_total_right_member=rt0.getString("TotalRightMember");
                                member1_today_sales_on_left=rt0.getString("TodaySalesOnLeft");
                                member1_today_sales_on_right=rt0.getString("TodaySalesOnRight");
                                member1_total_sales_on_left=rt0.getString("TotalSalesOnLeft");
                                member1_total_sales_on_right=rt0.getString("TotalSalesOnRight");
                                member1_total_package_value=rt0.getString("TotalPackagesValue");
                                member1_image="https://portal.example"+rt0.getString("img").replace("~","").trim();

                                if(!rt0.getString("img").equals("")) {

                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt0.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image);

                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image);
                                }



                                // Slot 2 from index 1, as in call_glo.
                                JSONObject rt1 = array.getJSONObject(1);

                                second.setText(rt1.getString("MemberID"));
                                second_amount.setText(rt1.getString("TotalPackagesValue"));

                                member2_id=rt1.getString("MemberID");
                                member2_rank=rt1.getString("Rank");
                                member2_today_left_member=rt1.getString("TodayLeftMember");
                                member2_today_right_member=rt1.getString("TodayRightMember");
                                member2_total_left_member=rt1.getString("TotalLeftMember");
                                member2_total_right_member=rt1.getString("TotalRightMember");
                                member2_today_sales_on_left=rt1.getString("TodaySalesOnLeft");
                                member2_today_sales_on_right=rt1.getString("TodaySalesOnRight");
                                member2_total_sales_on_left=rt1.getString("TotalSalesOnLeft");
                                member2_total_sales_on_right=rt1.getString("TotalSalesOnRight");
                                member2_total_package_value=rt1.getString("TotalPackagesValue");

                                member2_image="https://portal.example"+rt1.getString("img").replace("~","").trim();

                                if(!rt1.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt1.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image2);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image2);
                                }


                                // Slot 3 from index 2, as in call_glo.
                                JSONObject rt2 = array.getJSONObject(2);

                                third.setText(rt2.getString("MemberID"));
                                third_amount.setText(rt2.getString("TotalPackagesValue"));

                                member3_id=rt2.getString("MemberID");
                                member3_rank=rt2.getString("Rank");
                                member3_today_left_member=rt2.getString("TodayLeftMember");
                                member3_today_right_member=rt2.getString("TodayRightMember");
                                member3_total_left_member=rt2.getString("TotalLeftMember");
                                member3_total_right_member=rt2.getString("TotalRightMember");
                                member3_today_sales_on_left=rt2.getString("TodaySalesOnLeft");
                                member3_today_sales_on_right=rt2.getString("TodaySalesOnRight");
                                member3_total_sales_on_left=rt2.getString("TotalSalesOnLeft");
                                member3_total_sales_on_right=rt2.getString("TotalSalesOnRight");
                                member3_total_package_value=rt2.getString("TotalPackagesValue");

                                member3_image="https://portal.example"+rt2.getString("img").replace("~","").trim();

                                if(!rt2.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt2.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image3);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image3);
                                }

                                // Slot 4 from index 3. Tapping its row again now reloads around a
                                // member of this new tree.
                                JSONObject rt3 = array.getJSONObject(3);

                                fourth.setText(rt3.getString("MemberID"));
                                fourth_amount.setText(rt3.getString("TotalPackagesValue"));

                                member4_id=rt3.getString("MemberID");
                                member4_rank=rt3.getString("Rank");
                                member4_today_left_member=rt3.getString("TodayLeftMember");
                                member4_today_right_member=rt3.getString("TodayRightMember");
                                member4_total_left_member=rt3.getString("TotalLeftMember");
                                member4_total_right_member=rt3.getString("TotalRightMember");
                                member4_today_sales_on_left=rt3.getString("TodaySalesOnLeft");
                                member4_today_sales_on_right=rt3.getString("TodaySalesOnRight");
                                member4_total_sales_on_left=rt3.getString("TotalSalesOnLeft");
                                member4_total_sales_on_right=rt3.getString("TotalSalesOnRight");
                                member4_total_package_value=rt3.getString("TotalPackagesValue");

                                member4_image="https://portal.example"+rt3.getString("img").replace("~","").trim();

                                if(!rt3.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt3.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image4);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image4);
                                }

                                // Slot 5 from index 4, as in call_glo.
                                JSONObject rt4 = array.getJSONObject(4);

                                fifth.setText(rt4.getString("MemberID"));
                                fifth_amount.setText(rt4.getString("TotalPackagesValue"));

                                member5_id=rt4.getString("MemberID");
                                member5_rank=rt4.getString("Rank");
                                member5_today_left_member=rt4.getString("TodayLeftMember");
                                member5_today_right_member=rt4.getString("TodayRightMember");
                                member5_total_left_member=rt4.getString("TotalLeftMember");
                                member5_total_right_member=rt4.getString("TotalRightMember");
                                member5_today_sales_on_left=rt4.getString("TodaySalesOnLeft");
                                member5_today_sales_on_right=rt4.getString("TodaySalesOnRight");
                                member5_total_sales_on_left=rt4.getString("TotalSalesOnLeft");
                                member5_total_sales_on_right=rt4.getString("TotalSalesOnRight");
                                member5_total_package_value=rt4.getString("TotalPackagesValue");

                                member5_image="https://portal.example"+rt4.getString("img").replace("~","").trim();

                                if(!rt4.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt4.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image5);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image5);
                                }

                                // Slot 6 from index 5, as in call_glo.
                                JSONObject rt5 = array.getJSONObject(5);

                                six.setText(rt5.getString("MemberID"));
                                six_amount.setText(rt5.getString("TotalPackagesValue"));

                                member6_id=rt5.getString("MemberID");
                                member6_rank=rt5.getString("Rank");
                                member6_today_left_member=rt5.getString("TodayLeftMember");
                                member6_today_right_member=rt5.getString("TodayRightMember");
                                member6_total_left_member=rt5.getString("TotalLeftMember");
                                member6_total_right_member=rt5.getString("TotalRightMember");
                                member6_today_sales_on_left=rt5.getString("TodaySalesOnLeft");
                                member6_today_sales_on_right=rt5.getString("TodaySalesOnRight");
                                member6_total_sales_on_left=rt5.getString("TotalSalesOnLeft");
                                member6_total_sales_on_right=rt5.getString("TotalSalesOnRight");
                                member6_total_package_value=rt5.getString("TotalPackagesValue");

                                member6_image="https://portal.example"+rt5.getString("img").replace("~","").trim();

                                if(!rt5.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt5.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image6);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image6);
                                }

                                // Slot 7 from index 6, the last index read.
                                JSONObject rt6 = array.getJSONObject(6);

                                seven.setText(rt6.getString("MemberID"));
                                seven_amount.setText(rt6.getString("TotalPackagesValue"));

                                member7_id=rt6.getString("MemberID");
                                member7_rank=rt6.getString("Rank");
                                member7_today_left_member=rt6.getString("TodayLeftMember");
                                member7_today_right_member=rt6.getString("TodayRightMember");
                                member7_total_left_member=rt6.getString("TotalLeftMember");
                                member7_total_right_member=rt6.getString("TotalRightMember");
                                member7_today_sales_on_left=rt6.getString("TodaySalesOnLeft");
                                member7_today_sales_on_right=rt6.getString("TodaySalesOnRight");
                                member7_total_sales_on_left=rt6.getString("TotalSalesOnLeft");
                                member7_total_sales_on_right=rt6.getString("TotalSalesOnRight");
                                member7_total_package_value=rt6.getString("TotalPackagesValue");

                                member7_image="https://portal.example"+rt6.getString("img").replace("~","").trim();

                                if(!rt6.getString("img").equals("")) {
                                    Glide.with(getApplicationContext()).load("https://portal.example"+rt6.getString("img").replace("~","").trim())
                                            .apply(RequestOptions.fitCenterTransform()
                                                    .dontAnimate()
                                                    .placeholder(R.drawable.avatar)
                                                    .error(R.drawable.avatar)
                                            ).thumbnail(0.5f)
                                            .into(root_image7);
                                } else {
                                    Glide.with(getApplicationContext()).clear(root_image7);
                                }


                            }

                        }  catch (JSONException e) {
                            // A missing or non-array "nodes" ends here before any slot is written.
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        // A body that is not a JSON object ends here, and the previous tree stays
                        // on screen.
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    // Catches anything else, such as the null body of an error reply.
                    e.printStackTrace();
                }
                // Closes this request's loading dialog; the one from call_selected_msr_no is
                // dismissed separately.
                d.dismiss();

            }

            // On failure the previous tree stays on screen and nothing is retried.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure "+t.getMessage());

            }
        });





    }

    ////////////////////CUSTOM POUP/////////////////////////
    public void ShowPopup(View v) {

        // Fills myDialog with the popup layout and the selected_member snapshot, then shows it.
        // The parameter v is not read, so the content depends only on the fields set by the tapped
        // picture's listener, and myDialog must already be a fresh Dialog.
        myDialog.setContentView(R.layout.custompopup);

        TextView txtclose =myDialog.findViewById(R.id.txtclose);
        txtclose.setText("X");
        // These lookups run after setContentView on the dialog, so they find the popup's views.
        // Each field is written once below and not updated later.
        CustomeTextInputEditText member_id=myDialog.findViewById(R.id.member_id);
        CustomeTextInputEditText rank=myDialog.findViewById(R.id.rank);
        CustomeTextInputEditText today_left_member=myDialog.findViewById(R.id.today_left_member);
        CustomeTextInputEditText today_right_member=myDialog.findViewById(R.id.today_right_member);
        CustomeTextInputEditText total_left_member=myDialog.findViewById(R.id.total_left_member);
        CustomeTextInputEditText total_right_member=myDialog.findViewById(R.id.total_right_member);
        CustomeTextInputEditText today_sale_on_left=myDialog.findViewById(R.id.today_sale_on_left);
        CustomeTextInputEditText today_sale_on_right=myDialog.findViewById(R.id.today_sale_on_right);
        CustomeTextInputEditText total_sales_on_left=myDialog.findViewById(R.id.total_sales_on_left);
        CustomeTextInputEditText total_sales_on_right=myDialog.findViewById(R.id.total_sales_on_right);
        CustomeTextInputEditText total_package_value=myDialog.findViewById(R.id.total_package_value);
        // The popup's own image view, separate from the slot pictures in the activity.
        ImageView root_image_popup=myDialog.findViewById(R.id.root_image_popup);

        // The eleven text values go in as copied at tap time, with no formatting.
        member_id.setText(selected_member_id);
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

        // Until a response has filled a slot the field is null and no picture is loaded. After that
        // it always holds at least the host prefix, so a member without a picture still reaches
        // Glide and falls back to the error avatar.
        if(selected_member1_image_value != null && !selected_member1_image_value.equals("")) {

            // Uses the same Glide options as the slot pictures, loaded into the popup's image
            // view.
            Glide.with(getApplicationContext()).load(selected_member1_image_value)
                    .apply(RequestOptions.fitCenterTransform()
                            .dontAnimate()
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar)
                    ).thumbnail(0.5f)
                    .into(root_image_popup);

        }


        // Only dismisses the dialog; the next picture tap builds a new one anyway.
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Replaces the window's default background with a transparent one, so only what the popup
        // layout draws is visible.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown last, after every field, the image request and the close listener are set.
        myDialog.show();
    }

    /** Pads the tree to seven nodes, and each node to every field a slot reads, with "" for what is missing. */
    static void padNodes(JSONArray nodes) throws JSONException {
        // Only indexes 0 to 6 are padded. Entries past index 6 are left as they are, and the
        // loaders do not read them.
        for (int n = 0; n < 7; n++) {
            // optJSONObject returns null for an index past the end or for a value that is not an
            // object, so both become a new empty object. An existing object is kept and updated in
            // place. Example: with three nodes, indexes 3 to 6 get new objects.
            JSONObject node = nodes.optJSONObject(n) != null ? nodes.getJSONObject(n) : new JSONObject();
            // The twelve keys read for each slot. A key added to the slot reads must be added here
            // too, or getString throws for nodes that lack it.
            for (String key : new String[]{"MemberID", "Rank", "TodayLeftMember", "TodayRightMember", "TotalLeftMember", "TotalRightMember",
                    "TodaySalesOnLeft", "TodaySalesOnRight", "TotalSalesOnLeft", "TotalSalesOnRight", "TotalPackagesValue", "img"}) {
                // Only absent keys are filled, so values already present, including an empty img,
                // are kept as received.
                if (!node.has(key)) node.put(key, "");
            }
            // On Android, writing at index n of a JSONArray that is shorter pads it with nulls up
            // to n first. So an empty "nodes" array ends with seven empty objects and a length of
            // seven.
            nodes.put(n, node);
        }
    }
}
