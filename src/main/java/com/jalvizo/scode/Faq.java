/*
 * Fetches the FAQ with one Volley GET and shows it in an expandable list. onCreate reads the
 * stored user details, derives the email, password and tokenOth token, then calls call_get_faq
 * when a connection is available. The reply's MainMenu array becomes header models in
 * faq_headerList and, for entries with sub-items, child lists in faq_childList.
 * populateExpandableList then binds both collections to a new adapter. The token goes out in the
 * query string and again as a header, next to a Basic Authorization header built from the email
 * and password.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalvizo.R;
import com.jalvizo.adapter.Faq_ExpandableListAdapter;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.pojo.FaqModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FAQ: one group per question ("MainMenu" uname), its HTML answer as the child ("SubMenu" wname).
 */
public class Faq extends BaseActivity {
    private Faq ctx = this;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private String session_id, api_msg_toke, email, password, tokenOth;
    ExpandableListView expandableListView_faq;
    List<FaqModel> faq_headerList = new ArrayList<>();
    /**
     * Maps a header model to its children; headers whose Sub_status is not "1" are mapped to null,
     * and a "1" header with an empty SubMenu gets no entry at all.
     */
    HashMap<FaqModel, List<FaqModel>> faq_childList = new HashMap<>();
    Faq_ExpandableListAdapter faq_expandableListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_faq);
        setDrawerAndToolbar("FAQ");
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        session_id = user.get("userId");
        api_msg_toke = user.get("api_msg");
        try {
            // Both values go through Uld.Decrypt with Validation.app_kwey; if a call throws, the
            // exception is only printed and that field stays null, and getHeaders formats it as it
            // is.
            email = Uld.Decrypt(user.get("email"), Validation.app_kwey);
            password = Uld.Decrypt(user.get("password"), Validation.app_kwey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        expandableListView_faq = (ExpandableListView) findViewById(R.id.expandableListView_faq);
        try {
            // tokenOth must be set before call_get_faq runs, because both the request URL and
            // getHeaders read it.
            tokenOth = Use_h.Encrypt(session_id, api_msg_toke);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cd.isConnectingToInternet()) {
            call_get_faq(tokenOth);
        } else {
            dialog.displayCommonDialog("No internet connection available");
        }
    }

    private void populateExpandableList() {
        faq_expandableListAdapter = new Faq_ExpandableListAdapter(this, faq_headerList, faq_childList);
        expandableListView_faq.setAdapter(faq_expandableListAdapter);
    }

    /**
     * The loading dialog is dismissed on both the success path and the error path.
     */
    private void call_get_faq(final String token) {
        final ProgressDialog mProgressDialog = Orbitappdialog.showLoading(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        StringRequest strReq = new StringRequest(Request.Method.GET, ApiClient.BASE_URL + App_tkn.URL_FAQ + "tokenOth=" + token, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a Status of exactly "success" fills the list; any other status leaves
                    // it without an adapter, and a missing Status key throws a JSONException that
                    // is printed.
                    if (json.getString("Status").equals("success")) {
                        try {
                            JSONArray mainMenu = json.getJSONArray("MainMenu");
                            for (int i = 0; i < mainMenu.length(); i++) {
                                JSONObject jsonObject = mainMenu.getJSONObject(i);
                                // Sub_status "1" marks a question with sub-items, and each SubMenu
                                // wname becomes a child model in a fresh list; any other value
                                // adds a header only.
                                if (jsonObject.getString("Sub_status").equals("1")) {
                                    FaqModel faqModel = new FaqModel(jsonObject.getString("uname"), true, true);
                                    faq_headerList.add(faqModel);
                                    List<FaqModel> childModelsList = new ArrayList<>();
                                    JSONArray sub_data = jsonObject.getJSONArray("SubMenu");
                                    for (int j = 0; j < sub_data.length(); j++) {
                                        JSONObject jsonObject_sub_data = sub_data.getJSONObject(j);
                                        FaqModel childModel = new FaqModel(jsonObject_sub_data.getString("wname"), false, false);
                                        childModelsList.add(childModel);
                                        // The put repeats for every child with the same list
                                        // object, so after the loop the header maps to the full
                                        // list; with an empty SubMenu it never runs.
                                        if (faqModel.hasChildren) {
                                            faq_childList.put(faqModel, childModelsList);
                                        }
                                    }
                                } else {
                                    FaqModel faqModel = new FaqModel(jsonObject.getString("uname"), true, false);
                                    faq_headerList.add(faqModel);
                                    if (!faqModel.hasChildren) {
                                        faq_childList.put(faqModel, null);
                                    }
                                }
                            }
                            // Runs once, after all entries are parsed; a JSONException partway
                            // through skips it, so nothing is shown.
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
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                mProgressDialog.dismiss();
            }
        }) {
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
        // Each call builds a new request queue and adds this single request to it.
        Volley.newRequestQueue(this).add(strReq);
    }
}
