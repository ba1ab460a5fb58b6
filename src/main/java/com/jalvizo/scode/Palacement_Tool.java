/*
 * Runs the placement tools screen. On creation it reads the stored credentials, builds tokenOth
 * and loads the current placement setting, which either fills a list of placements or fills the
 * form's member id and radio choice. The radio buttons set str_pay_type and the side spinner sets
 * side, and submit sends both with the typed member id through call_PlacementOne. A click on a
 * view with the change id opens a popup filled from placement_list, whose submit goes through
 * call_PlacementTwo and then reloads the setting.
 */
package com.jalvizo.scode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.jalvizo.R;
import com.jalvizo.adapter.Palacement_list_Adapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.costum_view.CustomeTextInputEditText;
import com.jalvizo.etx.ApiClient_new;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Palacement_Pojo;
import com.jalvizo.pojo.Palacement_dataPojo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Palacement_Tool extends BaseActivity implements View.OnClickListener{
    public static final String TITLE = "Transaction Wallet";
    public static final String DATEPICKER_TAG = "datepicker";
    private CustomTextView submit, cancel;
    private CustomeTextInputEditText member_id;
    /**
     * Labels for the main form's side spinner. onItemSelected maps "Left" to "L" and "Right" to
     * "R", and passes any other label, such as "Select", through unchanged into side.
     */
    String[] ditection_type = {
            "Select" , "Left", "Right" ,

    };
    private RecyclerView purchased_package_deatil;
    /**
     * Placement type code sent by submit: "0" for left/right and "1" for push development. It
     * stays empty until a radio button is checked or the loaded setting sets it.
     */
    String str_pay_type="";
    private RadioButton left_right_btn,push_devlopment_btn;
    private CustomTextView titleView;
    private CustomTextviewRegular fromDateEtxt, toDateEtxt;
    private CustomTextView btnHistory;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private Palacement_list_Adapter adapter;
    private String fromDate;
    private Spinner side_spinner;
    private String side;
    private CustomTextView empty_message;
    private Toolbar toolbar;
    private String fatchtype;
    /**
     * Side code chosen in the change popup. It is kept in a field so the popup's submit listener
     * reads the latest selection, and it is mapped the same way as side.
     */
    private String edit_side;
    private ConnectionDetector cd=null;
    private Orbitappdialog dialog = null;
    /**
     * Used as the context inside anonymous listeners and callbacks, where this would refer to the
     * listener object instead of the activity.
     */
    private Palacement_Tool ctx = this;
    private PrefManager prefManager;
    /**
     * placement_list holds the rows shown in the RecyclerView and is indexed by the change popup.
     * plasment_detail holds the saved setting read when the load returns status "2".
     */
    private ArrayList<Palacement_dataPojo> placement_list,plasment_detail;
    /**
     * session_id and api_msg_toke feed tokenOth. email, password and tokenOth are passed to every
     * ApiClient_new.getClient call in this screen.
     */
    private String session_id,api_msg_toke,email,password,activity_title,tokenOth;
    private String toDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_palacement_tool);
        setDrawerAndToolbar("Placement Tools");
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        // Credentials are read whether or not a connection is detected, so session_id, email and
        // password are set even when offline.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // The stored values are passed through Uld.Decrypt with Validation.app_kwey and
            // then used for every API client built in this screen.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        submit= findViewById(R.id.submit);
        cancel= findViewById(R.id.cancel);
        member_id= findViewById(R.id.member_id);
        side_spinner= findViewById(R.id.currency);
        purchased_package_deatil= findViewById(R.id.purchased_package_deatil);
        // The layout manager is attached before any adapter, so the list can lay out as soon as
        // setAdapter runs.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        purchased_package_deatil.setLayoutManager(mLayoutManager);
        purchased_package_deatil.setItemAnimator(new DefaultItemAnimator());
        left_right_btn= findViewById(R.id.left_right_redio);
        push_devlopment_btn= findViewById(R.id.push_devlopment_redio);
        fromDateEtxt=findViewById(R.id.from_date);
        toDateEtxt=findViewById(R.id.to_date);
        btnHistory=findViewById(R.id.done);
        empty_message=findViewById(R.id.empty_message);
        // tokenOth must be set before call_palacement_tool below, because that call and every
        // later request pass it both to the client and as a request parameter. If Use_h.Encrypt
        // throws, tokenOth stays null and the requests carry null.
        try{  tokenOth = Use_h.Encrypt(session_id, api_msg_toke); }catch (Exception e){ e.printStackTrace();    }
        placement_list = new ArrayList<Palacement_dataPojo>();
        plasment_detail = new ArrayList<Palacement_dataPojo>();
        if (cd.isConnectingToInternet()) {
            call_palacement_tool();
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(ctx, R.layout.spinner_item, ditection_type);
        side_spinner.setAdapter(locationAdapter);
        side_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Example: choosing "Right" sets side to "R", while the "Select" label is stored
                // as the literal string "Select".
                if (adapterView.getItemAtPosition(position).toString().equals("Left")) {
                    side = "L";
                }else if (adapterView.getItemAtPosition(position).toString().equals("Right")) {
                    side = "R";
                }else {
                    side = adapterView.getItemAtPosition(position).toString();
                }
            }
            @Override public void onNothingSelected(AdapterView<?> arg0) { }
        });
        // Only submit and cancel are given this activity as their click listener here.
        setListener();
    }

    private void setListener() {
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The id is trimmed but not checked, so an empty id is still sent. Example: with
                // push development checked, "Right" selected and " A12 " typed, this calls
                // call_PlacementOne("1", "A12", "R").
                String id = member_id.getText().toString().trim();
                    if (cd.isConnectingToInternet()) {
                        call_PlacementOne(str_pay_type,id,side);
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }
                break;
            case R.id.cancel:
                // Returns to MainActivity with a fade animation and finishes this screen, so the
                // back stack does not lead here again.
                Intent next = new Intent(ctx, MainActivity.class);
                next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(next);
                ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ctx.finish();
                break;
            case R.id.change:
                // The list position comes from the view's tag under placement_list_pos and indexes
                // placement_list. It must match the list currently held, or get() throws
                // IndexOutOfBoundsException.
                final int postion = (Integer)v.getTag(R.string.placement_list_pos);
                Spinner new_possition ;
                // These locals shadow the activity's member_id field inside this case, so the
                // popup's fields are the ones read and written below.
                CustomeTextInputEditText member_id, upline_member_id;
                String[] details = {
                        "Select" , "Left", "Right"  };
                // This local Dialog shadows the Orbitappdialog field within this case. close_btn
                // dismisses this popup, while call_PlacementTwo still reports through the field.
                final Dialog dialog = new Dialog(this, android.R.style.Widget_Material);
                dialog.setContentView(R.layout.change_placement_tools_popup);
                final ImageView close_btn = (ImageView) dialog.findViewById(R.id.close_btn);
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) { dialog.dismiss(); }
                });
                CustomTextView name;
                name= (CustomTextView) dialog.findViewById(R.id.name);
                member_id= (CustomeTextInputEditText) dialog.findViewById(R.id.member_id);
                upline_member_id= (CustomeTextInputEditText) dialog.findViewById(R.id.upline_member_id);
                new_possition= (Spinner) dialog.findViewById(R.id.new_possition);
                CustomTextView submit_popup=(CustomTextView) dialog.findViewById(R.id.submit_popup);
                ArrayAdapter<String> new_possition_Adapter = new ArrayAdapter<String>(dialog.getContext(),
                        android.R.layout.simple_spinner_item, details);
                new_possition_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                new_possition.setAdapter(new_possition_Adapter);
                new_possition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A toast shows the chosen index on each selection. Example: picking
                        // "Right" shows "2" and sets edit_side to "R".
                        Toast.makeText(ctx, "" + position, Toast.LENGTH_LONG).show();
                        if (parent.getItemAtPosition(position).toString().equals("Left"))
                        {
                            edit_side = "L";
                        } else if (parent.getItemAtPosition(position).toString().equals("Right"))
                        {
                            edit_side = "R";
                        } else
                        {
                            edit_side = parent.getItemAtPosition(position).toString();
                        }
                    }
                    @Override public void onNothingSelected(AdapterView<?> arg0) { }
                });
                // The upline field is filled from getPosition and the member field from
                // getPromoterIdList. The user may edit both before submitting.
                upline_member_id.setText(placement_list.get(postion).getPosition());
                member_id.setText(placement_list.get(postion).getPromoterIdList());
                submit_popup.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String uplineid = upline_member_id.getText().toString().trim();
                        String newid = member_id.getText().toString().trim();
                            if (cd.isConnectingToInternet()) {
                                // Sends the edited ids with the current edit_side. The popup stays
                                // open after the request is made.
                                call_PlacementTwo(uplineid, newid, edit_side);
                            } else {
                                Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();

                            }
                    }
                });
                dialog.show();
                break;
        }
    }

//Api call ...........................................................
    private void call_palacement_tool(){
        // The progress dialog can't be dismissed by an outside touch. Both callbacks dismiss it.
        final ProgressDialog d = Orbitappdialog.showLoading(Palacement_Tool.this);
        d.setCanceledOnTouchOutside(false);
        Call<Palacement_Pojo> call = ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).get_palacement_tool(
                tokenOth, App_tkn.PlacementSettingsBindData_Token);
        call.enqueue(new Callback<Palacement_Pojo>() {
            @Override
            public void onResponse(Call<Palacement_Pojo> call, Response<Palacement_Pojo> response) {

               // Status "1" shows the placement list, "2" hides the list and fills the form from
               // the saved setting, and any other value, or no body on an HTTP error, shows the
               // empty message. The progress dialog is dismissed after whichever branch runs.
               if(response.body() != null && response.body().getStatus().equals("1")){
                   purchased_package_deatil.setVisibility(View.VISIBLE);
                   empty_message.setVisibility(View.GONE);
                   // Replaces the list outright, so any change popup opened later indexes into
                   // this new list.
                   placement_list =response.body().getData();
                   setAdapter();

               }
               else if(response.body() != null && response.body().getStatus().equals("2")){
                   empty_message.setVisibility(View.GONE);
                  purchased_package_deatil.setVisibility(View.GONE);
                   plasment_detail =response.body().getData();
                   // The pojos are turned into a Gson tree, printed as a string and parsed again
                   // with org.json so that fields can be read by key. A missing key throws
                   // JSONException, which is caught below and stops the loop with the form as set
                   // so far. When there are several entries, the last one's values remain in the
                   // form.
                   JsonArray data = (JsonArray) new Gson().toJsonTree(plasment_detail);

                   try {
                       JSONArray jsonArray = new JSONArray(data + "");
                       for (int i = 0; i < jsonArray.length(); i++) {
                           JSONObject object = jsonArray.getJSONObject(i);
                           String str_PlacementType = object.getString("PlacementType");
                           String str_PromoterId = object.getString("PromoterId");
                           // "1" selects push development and any other value selects left/right,
                           // matching the codes in onRadioButtonClicked. setChecked does not
                           // invoke onRadioButtonClicked, so str_pay_type is set here to the
                           // checked button's code.
                           if(str_PlacementType.equals("1"))
                           {
                               member_id.setText(str_PromoterId);
                               push_devlopment_btn.setChecked(true);
                               str_pay_type="1";

                           }else {

                               member_id.setText(str_PromoterId);
                               left_right_btn.setChecked(true);
                               str_pay_type="0";

                           }
                       }
                   }catch (JSONException e) {
                       e.printStackTrace();
                   }

               }

               else {
                   empty_message.setVisibility(View.VISIBLE);
                   purchased_package_deatil.setVisibility(View.GONE);
               }
              d.dismiss();
            }

            @Override
            public void onFailure(Call<Palacement_Pojo> call, Throwable t) {
                // A failed load only logs and dismisses the progress dialog. The list and the form
                // keep whatever state they had before.
                System.out.println("retrofit hh failure "+t.getMessage());
                d.dismiss();
            }
        });

    }


    private void setAdapter() {
        // A new adapter is built on every successful load, over the list just received.
        adapter = new Palacement_list_Adapter(this.ctx, placement_list);
        // An empty list is attached too, so no earlier adapter's rows stay on the RecyclerView.
        purchased_package_deatil.setAdapter(adapter);

    }
    // "0" = left/right placement, "1" = push development placement
    public void onRadioButtonClicked(View view) {
        // Only a button that is now checked changes the code. An uncheck event leaves str_pay_type
        // as it was.
        boolean checked = ((RadioButton) view).isChecked();
       switch(view.getId()) {
            case R.id.left_right_redio:
                if (checked)
                    str_pay_type="0";
                break;

            case R.id.push_devlopment_redio:
                if (checked)
                    str_pay_type="1";
                break;
        }
    }


    private void call_PlacementOne(String payType,String memberId,String side){
        final ProgressDialog d = Orbitappdialog.showLoading(Palacement_Tool.this);
        d.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).call_Placement_One(
                payType,memberId,side,tokenOth, App_tkn.PlacementOne_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A response with no body, such as an HTTP error, is routed to onFailure. Example:
                // a 404 shows "HTTP 404". The return means the progress dialog is dismissed only
                // once, in onFailure.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // The server's reply text is shown exactly as received.
                dialog.displayCommonDialog(response.body().toString());
               d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println("retrofit hh failure "+t.getMessage());
                // Shows the failure message in the shared dialog. For a body-less response this is
                // the "HTTP <code>" text built above.
                dialog.displayCommonDialog(t.getMessage());
                d.dismiss();
            }
        });

    }
    private void call_PlacementTwo(String uplineid,String newid,String side){
        final ProgressDialog d = Orbitappdialog.showLoading(Palacement_Tool.this);
        d.setCanceledOnTouchOutside(false);
        Call<String> call = ApiClient_new.getClient(email, password,tokenOth).create(WebInterface.class).call_Placement_two(
                uplineid,newid,side,tokenOth, App_tkn.PlacementTwo_Token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // As in call_PlacementOne, a response with no body goes to onFailure and returns,
                // so the reload below runs only after a reply with a body.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                dialog.displayCommonDialog(response.body().toString());
                // Reloads the setting so the list reflects the change. The reload opens its own
                // progress dialog before this one is dismissed.
                call_palacement_tool();
                d.dismiss();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed change does not trigger a reload, so the list keeps its previous rows.
                System.out.println("retrofit hh failure "+t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
                d.dismiss();
            }
        });

    }
}
