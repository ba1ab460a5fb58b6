/*
 * Shows six profit-sharing packages fetched from the server and opens checkout for the one the
 * user picks. onCreate reads the stored user id and shows a dialog when offline. initViews then
 * looks up every view and calls get_package, whose asynchronous Retrofit callback fills the
 * per-tier fields and texts. setListener wires the six purchase views to onClick, which reads
 * those same fields to build the checkout Intent, so a click before the response arrives passes
 * null extras. ConnectionDetector checks connectivity, and Orbitappdialog supplies the offline
 * dialog and the loading spinner.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Package_listPojo;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener. All six purchase views share one onClick that branches on the
 * clicked view's id.
 */
public class ProfitSharingOption extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate and queried again at click time, so it must exist before setListener
     * runs.
     */
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    /**
     * Used as the Context for the checkout Intents built in onClick.
     */
    private ProfitSharingOption context = this;
    private CustomTextView advanced_maximum, advanced_purchage, advanced_name, advanced_duration, advanced_amount,
            advanced_minimum, basic_purchage, basic_name, basic_amount,
            intermidiate_maximum, intermidiate_purchage, intermidiate_name, intermidiate_duration, intermidiate_amount,
            intermidiate_minimum, enterprise_maximum, enterprise_purchage, enterprise_name, enterprise_duration,
            enterpriseamount, enterprise_minimum, superier_maximum, superier_purchage, superier_name, superier_duration,
            superier_amount, superier_minimum, corporate_maximum, corporate_purchage, corporate_name, corporate_duration,
            corporate_amount, corporate_minimum, monthly_maximum, monthly_duration,
            monthly_minimum;
    private PrefManager prefManager;
    /**
     * The six tier ids are filled by get_package from list positions 1 to 6 and stay null until
     * that response arrives. session_id is the "userId" entry of PrefManager's user details.
     */
    private String session_id, advanced_id, basic_id, intermidiate_id, enterprise_id, superier_id, corporate_id;
    private Toolbar toolbar;
    private String method = "ChangeUserpassword";
    /**
     * Raw amount and name strings per tier, stored unformatted. Checkout therefore receives the
     * server value, such as "1500", rather than the displayed "1,500.00".
     */
    private String advancedamount, basicamount, intermidiateamount, enterprise_amount, superieramount, corporateamount;
    private String advancedname, basicname, intermidiatename, enterprisename, superiername, corporatename;
    /**
     * Combined into Locale("en", "US") for the currency formatter applied to every tier amount in
     * get_package.
     */
    String COUNTRY = "US";
    String LANGUAGE = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_profit_saring);
        setDrawerAndToolbar("PROFIT SHARING OPTIONS");
        cd = new ConnectionDetector(ProfitSharingOption.this);
        dialog = new Orbitappdialog(ProfitSharingOption.this);


        // session_id is read whether or not a connection is detected. Offline, the screen still
        // builds and requests the package list.
        prefManager = new PrefManager(getApplicationContext());
        HashMap<String, String> user = prefManager.getUserDetails();
        // The value is null if the stored details hold no "userId" key.
        session_id = user.get("userId");
        if (!cd.isConnectingToInternet()) {
            dialog.displayCommonDialog("No internet connection available");
        }
        // initViews must run before setListener. setListener calls setOnClickListener on fields
        // that only initViews assigns, and would throw a NullPointerException otherwise.
        initViews();
        setListener();
    }

    /**
     * Registers this activity on the six purchase views only. The name, amount and ROI views are
     * display-only.
     */
    private void setListener() {
        basic_purchage.setOnClickListener(this);
        intermidiate_purchage.setOnClickListener(this);
        advanced_purchage.setOnClickListener(this);
        enterprise_purchage.setOnClickListener(this);
        superier_purchage.setOnClickListener(this);
        corporate_purchage.setOnClickListener(this);
    }

    /**
     * Looks up every view by id, grouped by tier, and only then starts the request. The response
     * callback therefore finds all its target views assigned.
     */
    private void initViews() {
        basic_purchage = (CustomTextView) findViewById(R.id.basic_purchage);
        intermidiate_purchage = (CustomTextView) findViewById(R.id.intermidiate_purchage);
        advanced_purchage = (CustomTextView) findViewById(R.id.advanced_purchage);
        enterprise_purchage = (CustomTextView) findViewById(R.id.enterprise_purchage);
        superier_purchage = (CustomTextView) findViewById(R.id.superier_purchage);
        corporate_purchage = (CustomTextView) findViewById(R.id.corporate_purchage);

        //for basic joining.

        basic_name = (CustomTextView) findViewById(R.id.basic_name);
        basic_amount = (CustomTextView) findViewById(R.id.basic_amount);
        // monthly_minimum, monthly_maximum and monthly_duration sit in the basic group.
        // get_package fills the first two from package 1's ROI values.
        monthly_minimum = (CustomTextView) findViewById(R.id.monthly_minimum);
        monthly_maximum = (CustomTextView) findViewById(R.id.monthly_maximum);
        monthly_duration = (CustomTextView) findViewById(R.id.monthly_duration);

        // for inter-mediate joining.

        intermidiate_name = (CustomTextView) findViewById(R.id.intermidiate_name);
        intermidiate_amount = (CustomTextView) findViewById(R.id.intermidiate_amount);
        intermidiate_minimum = (CustomTextView) findViewById(R.id.intermidiate_minimum);
        intermidiate_maximum = (CustomTextView) findViewById(R.id.intermidiate_maximum);
        intermidiate_duration = (CustomTextView) findViewById(R.id.intermidiate_duration);

        //for Advanced joining.
        advanced_name = (CustomTextView) findViewById(R.id.advanced_name);
        advanced_amount = (CustomTextView) findViewById(R.id.advanced_amount);
        advanced_minimum = (CustomTextView) findViewById(R.id.advanced_minimum);
        advanced_maximum = (CustomTextView) findViewById(R.id.advanced_maximum);
        advanced_duration = (CustomTextView) findViewById(R.id.advanced_duration);

        //for entprise joining.

        enterprise_name = (CustomTextView) findViewById(R.id.enterprise_name);
        enterpriseamount = (CustomTextView) findViewById(R.id.enterpriseamount);
        enterprise_minimum = (CustomTextView) findViewById(R.id.enterprise_minimum);
        enterprise_maximum = (CustomTextView) findViewById(R.id.enterprise_maximum);
        enterprise_duration = (CustomTextView) findViewById(R.id.enterprise_duration);

        //for superier joining.

        superier_name = (CustomTextView) findViewById(R.id.superier_name);
        superier_amount = (CustomTextView) findViewById(R.id.superier_amount);
        superier_minimum = (CustomTextView) findViewById(R.id.superier_minimum);
        superier_maximum = (CustomTextView) findViewById(R.id.superier_maximum);
        superier_duration = (CustomTextView) findViewById(R.id.superier_duration);

        //corporate_entprise joining.

        corporate_name = (CustomTextView) findViewById(R.id.corporate_name);
        corporate_amount = (CustomTextView) findViewById(R.id.corporate_amount);
        corporate_minimum = (CustomTextView) findViewById(R.id.corporate_minimum);
        corporate_maximum = (CustomTextView) findViewById(R.id.corporate_maximum);
        corporate_duration = (CustomTextView) findViewById(R.id.corporate_duration);

        // Started last so no view field is still null when the callback writes to it.
        get_package();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advanced_purchage:
                // Connectivity is checked at click time. A tier loaded earlier can still be
                // refused with a toast if the connection has dropped since.
                if (cd.isConnectingToInternet()) {
                    Intent inten = new Intent(context, Package_Checkout.class);
                    // setFlags replaces any flags already on the Intent with this single one.
                    inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // These values come from list position 3. They are null if the package
                    // response has not arrived yet.
                    inten.putExtra("package_id", advanced_id);
                    inten.putExtra("package_name", advancedname);
                    inten.putExtra("package_amount", advancedamount);
                    startActivity(inten);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.basic_purchage:

                // Uses the values stored from list position 1.
                Intent inten = new Intent(context, Package_Checkout.class);
                inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                inten.putExtra("package_id", basic_id);
                inten.putExtra("package_name", basicname);
                inten.putExtra("package_amount", basicamount);
                startActivity(inten);

                break;
            case R.id.corporate_purchage:
                if (cd.isConnectingToInternet()) {
                    // Uses the values stored from list position 6.
                    Intent inten1 = new Intent(context, Package_Checkout.class);
                    inten1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    inten1.putExtra("package_id", corporate_id);
                    inten1.putExtra("package_name", corporatename);
                    inten1.putExtra("package_amount", corporateamount);
                    startActivity(inten1);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.enterprise_purchage:
                if (cd.isConnectingToInternet()) {
                    // Uses the values stored from list position 4. The amount field here is
                    // enterprise_amount.
                    Intent inten2 = new Intent(context, Package_Checkout.class);
                    inten2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    inten2.putExtra("package_id", enterprise_id);
                    inten2.putExtra("package_name", enterprisename);
                    inten2.putExtra("package_amount", enterprise_amount);
                    startActivity(inten2);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.intermidiate_purchage:
                if (cd.isConnectingToInternet()) {
                    // Uses the values stored from list position 2.
                    Intent inten3 = new Intent(context, Package_Checkout.class);
                    inten3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    inten3.putExtra("package_id", intermidiate_id);
                    inten3.putExtra("package_name", intermidiatename);
                    inten3.putExtra("package_amount", intermidiateamount);
                    startActivity(inten3);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.superier_purchage:
                if (cd.isConnectingToInternet()) {
                    // Uses the values stored from list position 5.
                    Intent inten4 = new Intent(context, Package_Checkout.class);
                    inten4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    inten4.putExtra("package_id", superier_id);
                    inten4.putExtra("package_name", superiername);
                    inten4.putExtra("package_amount", superieramount);
                    startActivity(inten4);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Shows a loader, then requests the package list asynchronously through
     * WebInterface.package_list. The loader is dismissed either by the success path after all six
     * tiers are drawn or by onFailure.
     */
    private void get_package() {

        final ProgressDialog dialog_customloader = Orbitappdialog.showLoading(ProfitSharingOption.this);
        // Touches outside the loader do not close it, so it stays up until one of the callbacks
        // dismisses it.
        dialog_customloader.setCanceledOnTouchOutside(false);

        // enqueue returns at once. On Android, Retrofit delivers both callbacks on the main
        // thread, which lets them set view text directly.
        ApiClient.getClient().create(WebInterface.class).package_list().enqueue(new Callback<List<Package_listPojo>>() {
            @Override
            public void onResponse(Call<List<Package_listPojo>> call, Response<List<Package_listPojo>> response) {
                // Tiers are mapped by fixed position: index 0 is never read, and indexes 1 to 6
                // are basic, intermediate, advanced, enterprise, superior and corporate in that
                // order. No body (an HTTP error) or fewer than seven entries is handled as a
                // failure, and reordering on the server changes which package each button buys.
                if (response.body() == null || response.body().size() < 7) {
                    // Calls this callback's own onFailure, so a bad response is logged and the
                    // loader dismissed the same way as a network error. For example, a 500 with no
                    // body logs "HTTP 500". The return keeps the index reads below from running.
                    onFailure(call, new Throwable(response.body() == null ? "HTTP " + response.code() : "fewer than seven packages"));
                    return;
                }
                // The stored fields are set before any view. The ids, names and amounts that
                // onClick sends therefore follow the same positions as the displayed text.
                List<Package_listPojo> packages = response.body();
                basic_id = packages.get(1).getJoiningId();
                intermidiate_id = packages.get(2).getJoiningId();
                advanced_id = packages.get(3).getJoiningId();
                enterprise_id = packages.get(4).getJoiningId();
                superier_id = packages.get(5).getJoiningId();
                corporate_id = packages.get(6).getJoiningId();
                basicamount = packages.get(1).getFromAmount();
                intermidiateamount = packages.get(2).getFromAmount();
                advancedamount = packages.get(3).getFromAmount();
                enterprise_amount = packages.get(4).getFromAmount();
                superieramount = packages.get(5).getFromAmount();
                corporateamount = packages.get(6).getFromAmount();
                basicname = packages.get(1).getJoiningName();
                intermidiatename = packages.get(2).getJoiningName();
                advancedname = packages.get(3).getJoiningName();
                enterprisename = packages.get(4).getJoiningName();
                superiername = packages.get(5).getJoiningName();
                corporatename = packages.get(6).getJoiningName();

                // Name, amount, ROI range and button state are drawn for position 1. The same
                // steps then repeat for each later position.
                basic_name.setText(packages.get(1).getJoiningName());
                // parseDouble needs getFromAmount to hold a plain decimal such as "1500" or
                // "1500.5". The parsed number is used only for display, and the stored string
                // stays raw.
                double basic_amt = Double.parseDouble(packages.get(1).getFromAmount().toString());
                // The en-US currency format adds a dollar sign, grouping and two decimals, so 1500
                // becomes "$1,500.00".
                String basic_amount_string = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY)).format(basic_amt);
                // substring(1) drops the leading dollar sign. 1500 therefore shows as "1,500.00",
                // followed by a space and the title_usdt string.
                basic_amount.setText(basic_amount_string.substring(1) + " " + getResources().getString(R.string.title_usdt));
                // ROI values are concatenated as returned. A minimum of "4" shows "MONTHLY MINIMUM
                // PSD: 4 %".
                monthly_minimum.setText("MONTHLY MINIMUM PSD: " + packages.get(1).getMinROI() + " %");
                monthly_maximum.setText("MONTHLY MAXIMUM PSD: " + packages.get(1).getMaxROI() + " %");
                // A blocked package shows "SOLD OUT" with its button disabled, so the button
                // delivers no clicks to onClick. Otherwise the button is re-enabled with
                // "PURCHASE", which also undoes an earlier block when the screen is refreshed.
                if (!packages.get(1).isBlocked()) {
                    basic_purchage.setText("PURCHASE");
                    basic_purchage.setEnabled(true);
                } else {
                    basic_purchage.setText("SOLD OUT");
                    basic_purchage.setEnabled(false);
                }

                // Position 2 writes only to the intermidiate views and button.
                intermidiate_name.setText(packages.get(2).getJoiningName());
                double intermediate_amt = Double.parseDouble(packages.get(2).getFromAmount().toString());
                String intermediate_amount_string = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY)).format(intermediate_amt);
                intermidiate_amount.setText(intermediate_amount_string.substring(1) + " " + getResources().getString(R.string.title_usdt));
                intermidiate_minimum.setText("MONTHLY MINIMUM PSD: " + packages.get(2).getMinROI() + " %");
                intermidiate_maximum.setText("MONTHLY MAXIMUM PSD: " + packages.get(2).getMaxROI() + " %");
                if (!packages.get(2).isBlocked()) {
                    intermidiate_purchage.setText("PURCHASE");
                    intermidiate_purchage.setEnabled(true);
                } else {
                    intermidiate_purchage.setText("SOLD OUT");
                    intermidiate_purchage.setEnabled(false);
                }

                // Position 3 writes only to the advanced views and button.
                advanced_name.setText(packages.get(3).getJoiningName());
                double advanced_amt = Double.parseDouble(packages.get(3).getFromAmount().toString());
                String advanced_amount_string = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY)).format(advanced_amt);
                advanced_amount.setText(advanced_amount_string.substring(1) + " " + getResources().getString(R.string.title_usdt));
                advanced_minimum.setText("MONTHLY MINIMUM PSD: " + packages.get(3).getMinROI() + " %");
                advanced_maximum.setText("MONTHLY MAXIMUM PSD: " + packages.get(3).getMaxROI() + " %");
                if (!packages.get(3).isBlocked()) {
                    advanced_purchage.setText("PURCHASE");
                    advanced_purchage.setEnabled(true);
                } else {
                    advanced_purchage.setText("SOLD OUT");
                    advanced_purchage.setEnabled(false);
                }

                // Position 4 writes its amount to the view field enterpriseamount, while its raw
                // string was stored in enterprise_amount above.
                enterprise_name.setText(packages.get(4).getJoiningName());
                double enterprise_amt = Double.parseDouble(packages.get(4).getFromAmount().toString());
                String enterprise_amount_string = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY)).format(enterprise_amt);
                enterpriseamount.setText(enterprise_amount_string.substring(1) + " " + getResources().getString(R.string.title_usdt));
                enterprise_minimum.setText("MONTHLY MINIMUM PSD: " + packages.get(4).getMinROI() + " %");
                enterprise_maximum.setText("MONTHLY MAXIMUM PSD: " + packages.get(4).getMaxROI() + " %");
                if (!packages.get(4).isBlocked()) {
                    enterprise_purchage.setText("PURCHASE");
                    enterprise_purchage.setEnabled(true);
                } else {
                    enterprise_purchage.setText("SOLD OUT");
                    enterprise_purchage.setEnabled(false);
                }

                // Position 5 writes only to the superier views and button.
                superier_name.setText(packages.get(5).getJoiningName());
                double superier_amt = Double.parseDouble(packages.get(5).getFromAmount().toString());
                String superier_amount_string = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY)).format(superier_amt);
                superier_amount.setText(superier_amount_string.substring(1) + " " + getResources().getString(R.string.title_usdt));
                superier_minimum.setText("MONTHLY MINIMUM PSD: " + packages.get(5).getMinROI() + " %");
                superier_maximum.setText("MONTHLY MAXIMUM PSD: " + packages.get(5).getMaxROI() + " %");
                if (!packages.get(5).isBlocked()) {
                    superier_purchage.setText("PURCHASE");
                    superier_purchage.setEnabled(true);
                } else {
                    superier_purchage.setText("SOLD OUT");
                    superier_purchage.setEnabled(false);
                }

                // Position 6 is the highest index read, which is why the size check above requires
                // at least seven entries.
                corporate_name.setText(packages.get(6).getJoiningName());
                double corporate_amt = Double.parseDouble(packages.get(6).getFromAmount().toString());
                String corporate_amount_string = NumberFormat.getCurrencyInstance(new Locale(LANGUAGE, COUNTRY)).format(corporate_amt);
                corporate_amount.setText(corporate_amount_string.substring(1) + " " + getResources().getString(R.string.title_usdt));
                corporate_minimum.setText("MONTHLY MINIMUM PSD: " + packages.get(6).getMinROI() + " %");
                corporate_maximum.setText("MONTHLY MAXIMUM PSD: " + packages.get(6).getMaxROI() + " %");
                if (!packages.get(6).isBlocked()) {
                    corporate_purchage.setText("PURCHASE");
                    corporate_purchage.setEnabled(true);
                } else {
                    corporate_purchage.setText("SOLD OUT");
                    corporate_purchage.setEnabled(false);
                }


                // Dismissed only after every tier is drawn, so the loader stays over the screen
                // for the whole update.
                dialog_customloader.dismiss();
            }

            @Override
            public void onFailure(Call<List<Package_listPojo>> call, Throwable t) {
                // Failures are only printed to standard output, with no dialog or toast. The
                // purchase views keep their current text, and the tier fields keep whatever they
                // held before.
                System.out.println("retrofit hh failure " + t.getMessage());

                // Dismissing here also covers the calls made from onResponse for an empty or short
                // body.
                dialog_customloader.dismiss();
            }
        });
    }
}
