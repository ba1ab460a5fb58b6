/*
 * Runs a sign-up screen. onCreate binds the form views, fills the gender, day, month and year
 * spinners from fixed lists, and starts an asynchronous fetch that later gives the country spinner
 * its server data and its own listener. Tapping Send OTP checks the mobile and email fields and
 * posts them to request a code. Tapping Register runs a field-by-field validation chain and, when
 * online, posts the whole form. Spinner choices are not read at submit time; the selection
 * callbacks copy them into string fields that start as placeholders, and validation and the
 * sign-up call read those fields. A successful sign-up opens Congratulation and closes this
 * screen, while Back and Later lead to Login.
 */
package com.jalvizo.scode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.jalvizo.R;
import com.jalvizo.costum_view.CustomEdittext_main;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.costum_view.UnderlineTextView;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.model.CountryDetailPojo;
import com.jalvizo.pojo.CountryDataPojo;
import com.jalvizo.pojo.CountryRegisterPojo;
import com.jalvizo.pojo.Get_Otp_Pojo;
import com.jalvizo.pojo.Register_Pojo;
import com.jalvizo.pojo.SignupUserPojo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the links, Register and Later, and one onItemSelected serves the spinners,
 * each branching on the view id. Send OTP, and the country spinner once its list has loaded, use
 * their own anonymous listeners instead.
 */
public class Register extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final int READ_EXTERNAL_STORAGE = 101;
    private Spinner country, gender, day, month, year;
    /**
     * couuntry_id holds the text "null" until a country is chosen. Validation compares against
     * that text, not against a null reference.
     */
    private String country_name = "", couuntry_id = "null";
    private PrefManager prefManager;
    private CustomTextView btnRegister, edit;
    private CustomTextviewRegular later, copyright, send_otp;
    private CustomEdittext_main editEmail, editPass, editfname, editlname, refrral_id, editotp, identity_passport, editcPassword;
    private Register ctx = null;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String fcm_id = "-----NOT YET IMPLEMENT-----", app_type = "android", email_id, password_data, first_name, last_name, identitypassport, conform_pass, otp, ProfilePic = "123";
    private CountryCodePicker ccp;
    private String mobile_code, refrralid, mobile_code1, mobile;
    private WebView webView;
    private UnderlineTextView terms_of_service, privacy_policy, agreement;
    public static final String TITLE = " I AM A NEW CUTOMER";
    private ImageView iv_logo;
    /**
     * Each value starts equal to the placeholder at position 0 of its spinner, and submit
     * validation compares against exactly these strings, so the placeholder labels and these
     * defaults must stay in step.
     */
    private String genders_value = "Select Gender", year_value = "Year", month_value = "Month", day_value = "Day";
    private String refer_id = "ORG", photoPath = "", metode = "signup", districtname = "Udaipur";
    private JSONObject obj;
    private JSONArray arr;
    private ArrayList<SignupUserPojo> login_lists;
    private Boolean isDocument = false, isEdit = false;
    private int counter = 0;
    private SharedPreferences sharedPreferences;
    private ArrayList<CountryDetailPojo> countryDetail;
    private ArrayList<CountryDataPojo> countryList;
    private TextView tv_login, register, forgot_password;
    private Dialog image_picker_dialog;
    private EditText et_email_id, et_password;
    private ImageView profile_img, cross_dialog;
    private final int SELECT_PHOTO = 457;
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 456;
    private String mCurrentPhotoPath;
    private ArrayList<Bitmap> img_doc_arr;
    private static final String CAMERA_DIR = "/dcim/";

    private ArrayList<String> permissionsRejected;
    private ArrayList<String> permissionsToRequest;

    private String macAddress;
    /**
     * The index equals the month number, so March at position 3 is stored as month_value "3".
     */
    String[] months = {"Month", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    String[] genders = {"Select Gender", "Male", "Female"};
    /**
     * The index equals the day of the month, so choosing "7th" at position 7 stores day_value "7".
     */
    String[] days = {"Day", "1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "13th", "14th", "15th", "16th", "17th", "18th", "19th", "20th", "21st", "22nd", "23rd", "24th", "25th", "26th", "27th", "28th", "29th", "30th", "31st",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework requires window features to be requested before setContentView; moving
        // this call later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.register);
        ctx = this;
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(ctx);
        btnRegister = (CustomTextView) findViewById(R.id.btnRegister);
        later = (CustomTextviewRegular) findViewById(R.id.later);
        send_otp = (CustomTextviewRegular) findViewById(R.id.send_otp);
        terms_of_service = (UnderlineTextView) findViewById(R.id.terms_of_service);
        privacy_policy = (UnderlineTextView) findViewById(R.id.privacy_policy);
        agreement = (UnderlineTextView) findViewById(R.id.agreement);
        editEmail = (CustomEdittext_main) findViewById(R.id.editEmail);
        refrral_id = (CustomEdittext_main) findViewById(R.id.refrral_id);
        editPass = (CustomEdittext_main) findViewById(R.id.editPassword);
        editfname = (CustomEdittext_main) findViewById(R.id.editfname);
        editlname = (CustomEdittext_main) findViewById(R.id.editlname);
        editmobile = (CustomEdittext_main) findViewById(R.id.editmobile);
        identity_passport = (CustomEdittext_main) findViewById(R.id.identity_passport);
        editcPassword = (CustomEdittext_main) findViewById(R.id.editcPassword);
        editotp = (CustomEdittext_main) findViewById(R.id.editotp);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        gender = (Spinner) findViewById(R.id.gender);
        day = (Spinner) findViewById(R.id.day);
        country = (Spinner) findViewById(R.id.country);
        month = (Spinner) findViewById(R.id.month);
        year = (Spinner) findViewById(R.id.year);
        copyright = (CustomTextviewRegular) findViewById(R.id.copyright);
        // The end year is read from the device clock each time the screen is created.
        copyright.setText("© Copyright 2006-" + Calendar.getInstance().get(Calendar.YEAR) + " By Orbit Network Inc.");
        login_lists = new ArrayList<>();
        // This also makes the activity the country spinner's listener, but get_country swaps in
        // its own listener once the server list arrives.
        setListener();
        // The result is sent as macAddress in the sign-up call. It may be null when no
        // non-loopback IPv4 address is found.
        macAddress = getLocalIpAddress();
        final ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_rows, genders);
        genderAdapter.setDropDownViewResource(R.layout.spinner_item);
        gender.setAdapter(genderAdapter);
        final ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_rows, days);
        dayAdapter.setDropDownViewResource(R.layout.spinner_item);
        day.setAdapter(dayAdapter);
        final ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, R.layout.spinner_rows, months);
        monthAdapter.setDropDownViewResource(R.layout.spinner_item);
        month.setAdapter(monthAdapter);
        // Position 0 is the "Year" placeholder; positions 1 to 82 run from 2001 down to 1920, so
        // the newest birth year offered is fixed at 2001 whatever thisYear is.
        final ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years.add("Year");
        for (int i = 2001; i >= 1920; i--) {
            years.add(Integer.toString(i));
        }
        final ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.spinner_rows, years);
        yearAdapter.setDropDownViewResource(R.layout.spinner_item);
        year.setAdapter(yearAdapter);
        countryDetail = new ArrayList<>();
        // The request is asynchronous. Until it answers, the country spinner has no adapter and
        // couuntry_id stays "null", so Register is rejected with the country message.
        get_country();
        send_otp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mobile_code1 gets the picker's code without the plus sign. It is kept in a field
                // because get_sign_up also sends it, joined to the number, as one of its
                // arguments.
                mobile_code1 = ccp.getSelectedCountryCode().toString().trim();
                mobile = editmobile.getText().toString().trim();
                email_id = editEmail.getText().toString().trim();
                // Checks run in order and stop at the first empty field, so only one message shows
                // per tap; get_phone runs only when all three are filled.
                if (
                        mobile_code1.isEmpty()) {
                    Toast.makeText(ctx, "Please Select Country Code", Toast.LENGTH_LONG).show();
                } else if (mobile.isEmpty()) {
                    editmobile.setError("Please enter Mobile No ");
                    editmobile.requestFocus();
                } else if (email_id.isEmpty()) {
                    editEmail.setError("Please enter Email Id ");
                    editEmail.requestFocus();
                } else {
                    get_phone();
                }


            }
        });
    }

    /**
     * Walks every network interface and returns the first non-loopback IPv4 address. Returns null when
     * there is none or when enumeration throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Register", ex.toString());
        }
        return null;
    }

    /**
     * Stores the Wi-Fi MAC in the macAddress field first, then looks for the interface named wlan0
     * and formats its hardware address as upper-case hex pairs joined by colons. It returns an
     * empty string when that interface reports no hardware address, and the fixed fallback string
     * when no wlan0 is found or anything throws. The field is overwritten as a side effect,
     * separately from the value returned.
     */
    private String getMacAddress() {
        WifiManager manager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        macAddress = info.getMacAddress();
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two hex digits and a colon. %02X prints a byte as
                    // unsigned, so (byte) 0xAB gives "AB:", and bytes 0A, 1B, 2C build
                    // "0A:1B:2C:".
                    buf.append(String.format("%02X:", b));
                }

                // Drops the trailing colon, turning "0A:1B:2C:" into "0A:1B:2C"; the length check
                // skips this for a zero-length address.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Send OTP is not wired here because onCreate gives it an anonymous listener of its own.
     */
    private void setListener() {
        later.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        terms_of_service.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);
        agreement.setOnClickListener(this);
        country.setOnItemSelectedListener(this);
        day.setOnItemSelectedListener(this);
        month.setOnItemSelectedListener(this);
        year.setOnItemSelectedListener(this);
        gender.setOnItemSelectedListener(this);
    }

    //Click event
    @Override

    public void onClick(View v) {
        switch (v.getId()) {

            // Each of the three legal links opens its App_tkn URL through an ACTION_VIEW intent,
            // which hands it to whatever app handles that link.
            case R.id.agreement:
                Intent agreement_page = new Intent(Intent.ACTION_VIEW, Uri.parse(App_tkn.URL_agreement));
                ctx.startActivity(agreement_page);
                break;
            case R.id.privacy_policy:
                Intent privacy_policy = new Intent(Intent.ACTION_VIEW, Uri.parse(App_tkn.URL_privacy_policy));
                ctx.startActivity(privacy_policy);
                break;

            case R.id.terms_of_service:
                Intent terms = new Intent(Intent.ACTION_VIEW, Uri.parse(App_tkn.URL_termsof_service));
                ctx.startActivity(terms);
                break;

            case R.id.btnRegister:
                // The fields are re-read on every tap, so the sign-up call sends what is on screen
                // now; mobile_code1, though, keeps the value from the last Send OTP tap.
                refrralid = refrral_id.getText().toString().trim();
                email_id = editEmail.getText().toString().trim();
                password_data = editPass.getText().toString().trim();
                first_name = editfname.getText().toString().trim();
                last_name = editlname.getText().toString().trim();
                identitypassport = identity_passport.getText().toString().trim();
                conform_pass = editcPassword.getText().toString().trim();
                otp = editotp.getText().toString().trim();
                // mobile_code keeps the plus sign, for example "+91", while mobile_code1 from the
                // Send OTP handler has none; both are sent.
                mobile_code = ccp.getSelectedCountryCodeWithPlus().toString().trim();
                mobile = editmobile.getText().toString().trim();

                // empty validation
                if (refrralid.isEmpty()) {
                    refrral_id.setError("Please enter Referral Member Id ");
                    refrral_id.requestFocus();
                } else if (email_id.isEmpty()) {
                    editEmail.setError("Please enter email address ");
                    editEmail.requestFocus();
                } else if (first_name.isEmpty()) {
                    editfname.setError("Please enter first name ");
                    editfname.requestFocus();
                } else if (last_name.isEmpty()) {
                    editlname.setError("Please enter last name ");
                    editlname.requestFocus();
                } else if (genders_value.equals("Select Gender")) {
                    Toast.makeText(ctx, "Please Select Gender", Toast.LENGTH_LONG).show();

                } else if (identitypassport.isEmpty()) {
                    identity_passport.setError("Please enter Identity / Passport Number");
                    identity_passport.requestFocus();
                } else if (day_value.equals("Day")) {
                    Toast.makeText(ctx, "Please Select Day", Toast.LENGTH_LONG).show();
                } else if (month_value.equals("Month")) {
                    Toast.makeText(ctx, "Please Select Month", Toast.LENGTH_LONG).show();
                } else if (year_value.equals("Year")) {
                    Toast.makeText(ctx, "Please Select Year", Toast.LENGTH_LONG).show();
                } else if (couuntry_id.equals("null")) {
                    Toast.makeText(ctx, "Please Select Country", Toast.LENGTH_LONG).show();
                } else if (mobile_code.isEmpty()) {
                    Toast.makeText(ctx, "Please Select Country Code", Toast.LENGTH_LONG).show();
                } else if (mobile.isEmpty()) {
                    editmobile.setError("Please enter Mobile No ");
                    editmobile.requestFocus();
                } else if (otp.isEmpty()) {
                    editotp.setError("Please enter Otp ");
                    editotp.requestFocus();
                    Toast.makeText(ctx, "Please Click On Send Otp Button", Toast.LENGTH_LONG).show();

                } else if (password_data.isEmpty()) {
                    editPass.setError("Please enter password ");
                    editPass.requestFocus();
                } else if (conform_pass.isEmpty()) {
                    editcPassword.setError("Please enter conform password ");
                    editcPassword.requestFocus();
                } else if (password_data.toString().length() < 6 || password_data.toString().length() > 10) {
                    editPass.setError("password required between 6 to 10 digits");
                } else if (!isValidPassword(password_data.toString())) {
                    editPass.setError("Invalid Password Required 1 Digit & 1 Small Letter");
                } else if (!password_data.equals(conform_pass)) {
                    Toast.makeText(ctx, "Password not match with confirm Password", Toast.LENGTH_LONG).show();
                    return;
                } else if (!getCheckBox().isChecked()) {
                    Toast.makeText(this, "Please agree with terms and condition", Toast.LENGTH_LONG).show();
                    return;
                } else if (!getCheckBox_Conform().isChecked()) {
                    Toast.makeText(this, "Please check Privacy Policy", Toast.LENGTH_LONG).show();
                    return;
                } else if (!getCheckBox_Agreement().isChecked()) {
                    Toast.makeText(this, "Please Check Agreement", Toast.LENGTH_LONG).show();
                    return;
                }
                else {
                    // Without connectivity no request is sent and the form stays as entered.
                    if (cd.isConnectingToInternet()) {
                        get_sign_up();
                    } else {
                        Toast.makeText(ctx, "No internet connection available", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            case R.id.later:
                // Login is started without finish, so this screen stays on the back stack beneath
                // it.
                ctx.startActivity(new Intent(ctx, Login.class));
                break;


        }
    }

    /**
     * Wraps a plain string in an OkHttp request body whose media type is multipart/form-data.
     */
    private RequestBody getMultiPartData(String str) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), str);
    }


    public void displayToast(String str) {
        Toast.makeText(ctx, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Inserts a placeholder at index 0 with isdcode "null" and label "Select Country". Position 0
     * therefore maps to the same "null" that Register validation rejects, and real countries start
     * at position 1.
     */
    private void setCountry() {
        CountryDataPojo countryDataPojo = new CountryDataPojo();
        countryDataPojo.setIsdcode("null");
        countryDataPojo.setCountryname("Select Country");
        countryList.add(0, countryDataPojo);
        final ArrayAdapter<CountryDataPojo> arrayAdapter = new ArrayAdapter<CountryDataPojo>(getApplicationContext(),
                android.R.layout.simple_spinner_dropdown_item, countryList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country.setAdapter(arrayAdapter);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 in every spinner is a placeholder and is ignored, so a field keeps its last
        // real choice even if the user moves back to position 0.
        if (pos != 0) {
            switch (parent.getId()) {
                case R.id.month:
                    // month_value and day_value store the position, not the label, so March gives
                    // "3" and "7th" gives "7". year_value stores the label text instead, since
                    // year positions run backwards from 2001.
                    month_value = String.valueOf(pos);
                    Toast.makeText(getApplicationContext(), month.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
                    break;
                case R.id.day:
                    day_value = String.valueOf(pos);
                    Toast.makeText(getApplicationContext(), day.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
                    break;
                case R.id.year:
                    year_value = year.getItemAtPosition(pos).toString();
                    Toast.makeText(getApplicationContext(), year.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
                    break;
                case R.id.country:
                    // This branch reads countryList. Once get_country has replaced the spinner's
                    // listener, country choices go to that listener instead.
                    couuntry_id = countryList.get(pos).getIsdcode().toString();
                    break;
                case R.id.gender:
                    Toast.makeText(getApplicationContext(), gender.getItemAtPosition(pos).toString(), Toast.LENGTH_LONG).show();
                    // The label is mapped to the one-letter code the sign-up call sends: "Male"
                    // becomes "M" and "Female" becomes "F".
                    genders_value = gender.getItemAtPosition(pos).toString();
                    if (String.valueOf(gender.getItemAtPosition(pos)).equals("Male")) {
                        genders_value = "M";
                    }
                    if (String.valueOf(gender.getItemAtPosition(pos)).equals("Female")) {
                        genders_value = "F";
                    }
                    if (String.valueOf(gender.getItemAtPosition(pos)).equals("Select Gender")) {
                        genders_value = "Select Gender";
                    }


                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Each checkbox is looked up by id on every call rather than cached, and is read only at
     * submit time.
     */
    private CheckBox getCheckBox() {
        return (CheckBox) findViewById(R.id.checkBox_terms_of_service);
    }

    private CheckBox getCheckBox_Conform() {
        return (CheckBox) findViewById(R.id.checkBox_conform);
    }

    private CheckBox getCheckBox_Agreement() {
        return (CheckBox) findViewById(R.id.checkBox_agreement);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Assigned in onCreate like the other inputs; where a field is declared in the class makes no
     * difference to that.
     */
    private CustomEdittext_main editmobile;

    @Override
    public void onBackPressed() {
        // After the default back handling, Login is started, so Back always lands on the login
        // screen.
        super.onBackPressed();
        startActivity(new Intent(this, Login.class));
        finish();
    }


    private boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // The lookaheads demand at least one digit, at least one lower-case letter and no
        // whitespace, and .{6,10} bounds the length. "abc123" matches, "ABC123" fails for lack of
        // a lower-case letter, and "abc 12" fails on the space.
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=\\S+$).{6,10}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }


    /**
     * Requests the country list. On success it installs the list as the country spinner's adapter,
     * with a listener that copies the chosen entry's name and id into country_name and
     * couuntry_id. Both paths dismiss the loading dialog.
     */
    private void get_country() {
        //Creating an object of our api interface
        final ProgressDialog loading = Orbitappdialog.showLoading(ctx);
        // Touches outside the dialog do not close it, so the screen stays blocked until the
        // callback dismisses it.
        loading.setCanceledOnTouchOutside(false);
        WebInterface api = ApiClient.getClient().create(WebInterface.class);
        Call<List<CountryRegisterPojo>> country_callback = api.country();
        country_callback.enqueue(new Callback<List<CountryRegisterPojo>>() {
            @Override
            public void onResponse(Call<List<CountryRegisterPojo>> call, Response<List<CountryRegisterPojo>> response) {
                // An empty body, such as one from an error status, is routed to onFailure with a
                // message like "HTTP 500", so the dialog is still dismissed.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                final List<CountryRegisterPojo> list = response.body();
                // ArrayAdapter shows each entry by its toString, so the spinner labels come from
                // CountryRegisterPojo.
                ArrayAdapter<CountryRegisterPojo> dataAdapter = new ArrayAdapter<CountryRegisterPojo>(Register.this, R.layout.spinner_row, list);
                country.setAdapter(dataAdapter);
                // This replaces the activity listener set in setListener. It has no position 0
                // check, so whichever entry the spinner selects, including the first, sets
                // couuntry_id from the server list.
                country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        country_name = list.get(position).getCountry();
                        couuntry_id = list.get(position).getCountryId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                loading.dismiss();

            }

            @Override
            public void onFailure(Call<List<CountryRegisterPojo>> call, Throwable t) {
                System.out.println("retrofit hh failure " + t.getMessage());
                loading.dismiss();

            }


        });


    }


    /**
     * Asks the server to send a code, passing one string built from mobile_code1, mobile and
     * email_id as set by the Send OTP handler. With code "91" and number "12345", the string
     * starts "9112345$" and the email text follows.
     */
    private void get_phone() {
        //Creating an object of our api interface
        final ProgressDialog loading = Orbitappdialog.showLoading(ctx);
        loading.setCanceledOnTouchOutside(false);
        WebInterface api = ApiClient.getClient().create(WebInterface.class);
        Call<Get_Otp_Pojo> otp_callback = api.moobile_call(mobile_code1 + mobile + "$" + email_id);
        otp_callback.enqueue(new Callback<Get_Otp_Pojo>() {
            @Override
            public void onResponse(Call<Get_Otp_Pojo> call, Response<Get_Otp_Pojo> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                // A missing message is caught and logged, so the dialog is still dismissed below.
                try {
                    // The server's message is shown as a toast; nothing from the response is
                    // stored, and the user types the code into editotp.
                    Toast.makeText(getApplicationContext(), response.body().getMeg().toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Get_Otp_Pojo> call, Throwable t) {
                // Network errors and the routed empty-body case both end here, and the failure
                // text, such as "HTTP 500", is shown as a toast.
                loading.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }


        });


    }


    /**
     * Posts the validated form in one call. Arguments map to the WebInterface.sign parameters by
     * position, with empty strings in the slots this screen does not fill, so inserting or moving
     * one shifts every later field.
     */
    private void get_sign_up() {
        //Creating an object of our api interface
        final ProgressDialog loading = Orbitappdialog.showLoading(ctx);
        loading.setCanceledOnTouchOutside(false);
        WebInterface api = ApiClient.getClient().create(WebInterface.class);
        // Birth date is sent as year-month-day without zero padding, so 1990, March and the 7th
        // give "1990-3-7". The mobile goes out three ways: mobile_code1 joined to the number, the
        // number alone, and mobile_code with its plus sign.
        Call<Register_Pojo> sign_up_callback = api.sign(otp, refrralid, "", "", "", "", "", "", first_name, last_name
                , password_data,
                "", "", "", "", "", "", "", "", year_value + "-" + month_value + "-" + day_value, genders_value, mobile_code1 + mobile,
                email_id, mobile, "", "", "", couuntry_id, "", "", "", "", "", "", mobile_code, "", "", "", ""
                , macAddress, "", "", "", "",
                "", "", "", "", "", identitypassport,"","","","");
        sign_up_callback.enqueue(new Callback<Register_Pojo>() {
            @Override
            public void onResponse(Call<Register_Pojo> call, Response<Register_Pojo> response) {
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }

                try {
                    // A pid greater than zero means the account was created. Any other value shows
                    // the server's message in a dialog. A non-numeric pid lands in the catch.
                    if (Integer.parseInt(response.body().getPid()) > 0) {
                        // pid and Lid are passed on as strings. finish removes this screen, so
                        // Back from Congratulation does not return to the filled form.
                        Intent register = new Intent(Register.this, Congratulation.class);
                        register.putExtra("pid", response.body().getPid().toString());
                        register.putExtra("Lid", response.body().getLid().toString());
                        startActivity(register);
                        finish();
                    } else {
                        // A pid of zero or less shows the server's message in the common dialog
                        // and leaves the form as entered for another attempt.
                        dialog.displayCommonDialog(response.body().getMeg().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after either branch and after a caught exception, so the loading dialog
                // is closed after any response with a body.
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Register_Pojo> call, Throwable t) {
                loading.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                dialog.displayCommonDialog(t.getMessage());
            }


        });


    }


    /**
     * Sets webView to keep link navigation inside itself and to show a progress dialog while a
     * page loads, then loads url with JavaScript enabled.
     */
    @SuppressWarnings({"unused", "deprecation"})
    private void startWebView(String url) {

        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;

            //If you will not use this method url links are opeen in new brower not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //Show loader on url load
            public void onLoadResource(WebView view, String url) {
                // Only the first resource of a load creates the dialog; later resources find it
                // non-null and skip.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Register.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    // Resetting to null lets the next page load create a new dialog. If no
                    // resource loaded first, progressDialog is still null and the call throws,
                    // which the catch absorbs.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });

        // Javascript inabled on webview
        webView.getSettings().setJavaScriptEnabled(true);

        //Load url in webview
        webView.loadUrl(url);
    }

}
