/*
 * Shows a member's unilevel network as a two-level expandable list under a fixed summary header.
 * onCreate wires the toolbar and views, reads userId from PrefManager and calls call_tabular,
 * which fetches the network over Volley. Its response handler fills headerList and childList, and
 * only then does populateExpandableList build the adapter. headerList holds group rows in response
 * order, and childList maps each group row to its child rows; the adapter and the click listeners
 * both read these two collections. Tapping the summary header shows or hides the whole list.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvizo.R;
import com.jalvizo.adapter.Tabular_Unilevel_ExpandableListAdapter;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.pojo.Tabular_UnilevelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tabular_Unilevel extends AppCompatActivity {
    private Toolbar toolbar;
    private PrefManager prefManager;
    private Orbitappdialog dialog = null;
    private ConnectionDetector cd = null;
    private String session_id;
    private Tabular_Unilevel ctx = this;
    ExpandableListView expandableListView_tabular;
    TextView main_lblListHeader;
    /**
     * Group rows in display order; an index into this list is the groupPosition that the list view
     * reports to the click listeners.
     */
    List<Tabular_UnilevelModel> headerList = new ArrayList<Tabular_UnilevelModel>();
    /**
     * Keyed by the same model objects stored in headerList, so the click listeners look entries up
     * with the instance taken from headerList at that position.
     */
    HashMap<Tabular_UnilevelModel, List<Tabular_UnilevelModel>> childList = new HashMap<Tabular_UnilevelModel, List<Tabular_UnilevelModel>>();
    Tabular_Unilevel_ExpandableListAdapter expandableListAdapter;
    CustomTextView network_of;
    private Boolean exit ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabular_unilevel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        expandableListView_tabular=(ExpandableListView)findViewById(R.id.expandableListView_tabular);
        main_lblListHeader=(TextView)findViewById(R.id.main_lblListHeader);
        network_of = (CustomTextView) findViewById(R.id.network_of);
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(this);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        // userId is the session value later appended to the request URL; if the key is absent, get
        // returns null and the URL carries the text null.
        session_id = user.get("userId");
        network_of.setText("Detail: Member ID ( Member Own Package || Overall Team Sales )");
        // The summary line is fixed text set here and is not updated from the response.
        main_lblListHeader.setText("1544642 ( 70,000.00 || 3,405,000.00 )");
        main_lblListHeader.setTypeface(null, Typeface.BOLD);
        // The dialog does not stop the flow: call_tabular still runs, and a failed request goes to
        // its error listener.
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        call_tabular(session_id);
        main_lblListHeader.setOnClickListener(new View.OnClickListener() {
            // Starts false, so the first tap takes the else branch, shows the list and sets the
            // minus icon; each later tap flips between the two branches.
            private boolean state=false;
            @Override
            public void onClick(View view) {
                if(state){
                    state=false;
                    expandableListView_tabular.setVisibility(View.GONE);
                    Drawable img= getApplicationContext().getResources().getDrawable( R.drawable.ic_plus );
                    main_lblListHeader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }else
                {
                    state=true;
                    expandableListView_tabular.setVisibility(View.VISIBLE);
                    Drawable img= getApplicationContext().getResources().getDrawable( R.drawable.ic_minus );
                    main_lblListHeader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                }
            }
        });
    }

    /**
     * Fills headerList and childList from an embedded JSON sample that uses the keys Data and
     * sub_Data, with the same group and child rules as the response parsing in call_tabular. It
     * builds no adapter, so its rows appear only when populateExpandableList runs afterwards.
     */
    private void prepareMenuData() {
        String  response="{\n" +
                "    \"Status\": \"success\",\n" +
                "    \"message\": \"Success \",\n" +
                "    \"Data\": [\n" +
                "{\n" +
                "            \"uid\": 12,\n" +
                "            \"uname\": \"Test App\",\n" +
                "            \"Sub_status\": 0\n" +
                "},\n" +
                "        {\n" +
                "            \"uid\": 4,\n" +
                "            \"uname\": \"GOPTA in Corporate Leadership & Stress Management\",\n" +
                "            \"Sub_status\": 1,\n" +
                "         \"sub_Data\": [\n" +
                "           {\n" +
                "            \"wid\": 5,\n" +
                "            \"wname\": \"Alex Carter\",\n" +
                "            \"Wcat\": 10\n" +
                "           \n" +
                "        }, {\n" +
                "            \"wid\": 6,\n" +
                "            \"wname\": \"Sam Porter\",\n" +
                "            \"Wcat\": 45\n" +
                "           \n" +
                "        }\n" +
                "    ]\n" +
                "           \n" +
                "        },\n" +
                "{\n" +
                "            \"uid\": 12,\n" +
                "            \"uname\": \"Shree Ji\",\n" +
                "            \"Sub_status\": 1,\n" +
                "         \"sub_Data\": [\n" +
                "           {\n" +
                "            \"wid\": 8,\n" +
                "            \"wname\": \"Jamie Lowell\",\n" +
                "            \"Wcat\": 20\n" +
                "           \n" +
                "        }, {\n" +
                "            \"wid\": 16,\n" +
                "            \"wname\": \"Robin Hale\",\n" +
                "            \"Wcat\": 48\n" +
                "           \n" +
                "        }\n" +
                "    ]\n" +
                "           \n" +
                "        },\n" +
                "{\n" +
                "            \"uid\": 12,\n" +
                "            \"uname\": \"Test App\",\n" +
                "            \"Sub_status\": 0\n" +
                "},\n"+
                "\n" +
                        "{\n" +
                        "            \"uid\": 12,\n" +
                        "            \"uname\": \"OK Ji\",\n" +
                        "            \"Sub_status\": 1,\n" +
                        "         \"sub_Data\": [\n" +
                        "           {\n" +
                        "            \"wid\": 8,\n" +
                        "            \"wname\": \"Taylor\",\n" +
                        "            \"Wcat\": 20\n" +
                        "           \n" +
                        "        }, {\n" +
                        "            \"wid\": 16,\n" +
                        "            \"wname\": \"Morgan\",\n" +
                        "            \"Wcat\": 48\n" +
                        "           \n" +
                        "        }\n" +
                        "    ]\n" +
                        "           \n" +
                        "        }\n"+
                "    ]\n" +
                "}";

        try {
            JSONObject jsonObj_ = new JSONObject( response );
            // Any Status other than success leaves both collections untouched and shows no
            // message.
            if (jsonObj_.getString("Status").equals("success"))
            {
                try {
                    int i = 0;
                    JSONArray jsonArray = jsonObj_.getJSONArray("Data");
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject( i );
                       // getString returns a number in its text form, so a numeric Sub_status of 1
                       // matches "1". A row without Sub_status throws, and the inner catch ends
                       // the loop while keeping the rows already added.
                       if (json_data.getString( "Sub_status" ).equals( "1" ))
                       {
                           Tabular_UnilevelModel Data_H = new Tabular_UnilevelModel(json_data.getString("uname"),true, true);
                           headerList.add(Data_H);
                           List<Tabular_UnilevelModel> heading_Sub_Data = new ArrayList<Tabular_UnilevelModel>();
                           JSONArray jsonArray_mainBody_SubData = json_data.getJSONArray("sub_Data");
                           int j = 0;
                           for (j = 0; j < jsonArray_mainBody_SubData.length(); j++) {
                               JSONObject json_data_Sub = jsonArray_mainBody_SubData.getJSONObject( j );
                               Tabular_UnilevelModel Child = new Tabular_UnilevelModel(json_data_Sub.getString("wname"),false,false);
                               heading_Sub_Data.add(Child);
                               if (Data_H.hasChildren) {
                                   // The same list object is put on each pass, so the map ends up
                                   // holding the complete child list.
                                   childList.put(Data_H, heading_Sub_Data);
                               }
                           }
                       }else
                       {
                           Tabular_UnilevelModel Data_H = new Tabular_UnilevelModel(json_data.getString("uname"),true, false);
                           headerList.add(Data_H);
                           if (!Data_H.hasChildren) {
                               childList.put(Data_H, null);
                           }
                       }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter over headerList and childList and attaches it, so the rows must be
     * parsed first; call_tabular calls this only after its parsing loop finishes.
     */
    private void populateExpandableList(){
        expandableListAdapter = new Tabular_Unilevel_ExpandableListAdapter(this, headerList, childList);
        expandableListView_tabular.setAdapter(expandableListAdapter);
        expandableListView_tabular.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                if (headerList.get(groupPosition).isGroup) {
                    boolean hasChildren = headerList.get(groupPosition).hasChildren;
                }

                // Returning false leaves expand and collapse to the ExpandableListView's default
                // handling.
                return false;
            }
        });

        expandableListView_tabular.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                String childName = "";
                // Childless headers map to null, and a header whose SubMenu was empty has no entry
                // at all. Both cases give null here, so the check guards get(childPosition).
                if (childList.get(headerList.get(groupPosition)) != null){
                    childName = childList.get(headerList.get(groupPosition)).get(childPosition).menuName;
                }
                // Returning false reports the child click as not handled; the looked-up name is
                // not shown anywhere.
                return false;
            }
        });
    }

    /**
     * Sends a GET to ApiClient.BASE_URL plus App_tkn.URL_TABULER, with the session id appended as
     * the tokenOth value, under a loading dialog that a touch outside cannot close. On a success
     * Status it turns each MainMenu entry into a group row and its SubMenu entries into child
     * rows, then calls populateExpandableList.
     */
    private void call_tabular(final String session_id)
    {
        final ProgressDialog pDialog = Orbitappdialog.showLoading(this);
        pDialog.setCanceledOnTouchOutside(false);
        StringRequest strReq = new StringRequest(Request.Method.GET, ApiClient.BASE_URL + App_tkn.URL_TABULER+"tokenOth="+session_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                 // The dialog is dismissed before parsing, so a JSON failure below cannot leave it
                 // on screen.
                 pDialog.dismiss();
                try {
                    JSONObject jsonObj_ = new JSONObject( response );
                    if (jsonObj_.getString("Status").equals("success"))
                    {
                        try {
                            int i = 0;
                            // Rows are appended to headerList rather than replacing it, so a
                            // second call would add every group again.
                            JSONArray jsonArray = jsonObj_.getJSONArray("MainMenu");
                            for (i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject( i );
                                if (json_data.getString( "Sub_status" ).equals( "1" ))
                                {
                                    Tabular_UnilevelModel Data_H = new Tabular_UnilevelModel(json_data.getString("uname"),true, true);
                                    headerList.add(Data_H);
                                    List<Tabular_UnilevelModel> heading_Sub_Data = new ArrayList<Tabular_UnilevelModel>();
                                    // A group flagged 1 must carry SubMenu. If it is missing,
                                    // getJSONArray throws and the inner catch skips
                                    // populateExpandableList, so no list is shown even for the
                                    // groups already parsed.
                                    JSONArray jsonArray_mainBody_SubData = json_data.getJSONArray("SubMenu");
                                    int j = 0;
                                    for (j = 0; j < jsonArray_mainBody_SubData.length(); j++) {
                                        JSONObject json_data_Sub = jsonArray_mainBody_SubData.getJSONObject( j );
                                        Tabular_UnilevelModel Child = new Tabular_UnilevelModel(json_data_Sub.getString("wname"),false,false);
                                        heading_Sub_Data.add(Child);
                                        if (Data_H.hasChildren) {
                                            childList.put(Data_H, heading_Sub_Data);
                                        }
                                    }
                                }else
                                {
                                    Tabular_UnilevelModel Data_H = new Tabular_UnilevelModel(json_data.getString("uname"),true, false);
                                    headerList.add(Data_H);
                                    if (!Data_H.hasChildren) {
                                        childList.put(Data_H, null);
                                    }
                                }
                            }
                            populateExpandableList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Shows the Volley error message as a long toast, then closes the loading dialog.
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Supplies no form fields; the only request data is what the URL carries.
                return new HashMap<>();
            }
        };
        // A new request queue is created for this single request.
        Volley.newRequestQueue(this).add(strReq);
    }
}
