/*
 * Runs the sign-in screen: validate reads and trims the email and password, and encrypts the
 * password with Use_h.Encrypt. submit_login then posts both, together with App_tkn.login_token,
 * through Retrofit. A positive LoginPsrno in the reply counts as success: credentials and flags
 * are saved to the MyPref preferences and to PrefManager, and the GoogleAuth value picks the next
 * screen, MainActivity for 0 or Create_Login_Pin for 1. The Register and Forgot_password links
 * each finish this screen, back exits the process, and the class also carries an AES-GCM
 * encrypt/decrypt pair that shares the key field.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.costum_view.CustomTextviewRegular;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.pojo.Login_Main_Pojo;

import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity implements View.OnClickListener {
    private CustomTextviewRegular copyright;
    private CustomTextView tv_login;
    private EditText et_password, et_email_id, et_capcha;
    private String email, password;
    private String method = "Login";
    private CustomTextviewRegular forgot_password,
            register, capcha_btn;
    private Login ctx;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private ImageView iv_logo;
    private String app_type = "android";
    private String macAddress;
    private static final String TAG = "Login";
    SharedPreferences.Editor editor;
    private String emid, psd;
    String encrypt_str_pwd;
    SecureRandom secureRandom = new SecureRandom();
    /**
     * Shared by encrypt and decrypt: encrypt overwrites it with random bytes and decrypt uses
     * whatever encrypt left. Decrypt therefore needs an earlier encrypt call on the same instance.
     */
    byte[] key = new byte[16];
    static byte[] iv = new byte[]{12, 34, 54, 67, 23, -65, 45, -13, 67, 23, -34, 56};

    public static final String TITLE = "Personal Login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        initialize();
        setListener();
    }



    private void initialize() {
        // ctx must be set first, because the helpers below and getMacAddress all use it.
        ctx = Login.this;
        cd = new ConnectionDetector(ctx);
        dialog = new Orbitappdialog(ctx);
        prefManager = new PrefManager(getApplicationContext());
        register = (CustomTextviewRegular) findViewById(R.id.register);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        et_email_id = (EditText) findViewById(R.id.et_email_id);
        et_password = (EditText) findViewById(R.id.et_password);
        et_capcha = (EditText) findViewById(R.id.et_capcha);
        forgot_password = (CustomTextviewRegular) findViewById(R.id.forgot_password);
        capcha_btn = (CustomTextviewRegular) findViewById(R.id.capcha_btn);
        tv_login = (CustomTextView) findViewById(R.id.tv_login);
        copyright = (CustomTextviewRegular) findViewById(R.id.copyright);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        copyright.setText("© Copyright 2006-" + year + " By Example Labs Ltd.");
        // Register replaces this screen, since finish removes Login from the back stack.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login.this, Register.class);
                startActivity(intent);
                finish();
            }
        });
        // Runs last, after ctx is set, because getMacAddress reaches the Wi-Fi service through
        // ctx.
        macAddress = getMacAddress();
    }

    private void setListener() {
        tv_login.setOnClickListener(this);
        forgot_password.setOnClickListener(this);
    }

    /**
     * Returns the hardware address of wlan0 as uppercase hex pairs joined by colons, so bytes {10,
     * -1} give "0A:FF". An interface without an address gives an empty string, and no wlan0 or any
     * exception gives the fallback below.
     */
    private String getMacAddress() {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        macAddress = wInfo.getMacAddress();
        final String macAddressPattern = "wlan0";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.getName().equalsIgnoreCase(macAddressPattern)) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : macBytes) {
                        buf.append(String.format("%02X:",b));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Exception ex) {
        }

        // placeholder address used when wlan0 is not found
        return "02:00:00:00:00:00";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                validate();
                break;

            case R.id.forgot_password:
                Intent intent = new Intent(Login.this, Forgot_password.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    private void validate() {

        // The fields are checked in order, so only the first empty one is reported. Trimming means
        // that spaces alone count as empty, and it also strips outer spaces from the password
        // before it is encrypted.
        email = et_email_id.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (email.length() == 0) {
            dialog.displayCommonDialog(getResources().getString(R.string.email_id_msg));
        } else if (password.length() == 0) {
            dialog.displayCommonDialog(getResources().getString(R.string.pass_msg));
        }
         else {
            if (cd.isConnectingToInternet()) {
                try {
                    // encrypt_str_pwd is read by submit_login, so this must run first. If Encrypt
                    // throws, the trace is printed and the request still goes out with the field's
                    // earlier value.
                    encrypt_str_pwd = Use_h.Encrypt(password, Validation.app_kwey_log);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                submit_login();
            } else {
                dialog.displayCommonDialog(getResources().getString(R.string.no_internet_connection));
            }
        }
    }

    public String encrypt(String str) throws Exception {
        secureRandom.nextBytes(key);
        SecretKeySpec secretKey = new SecretKeySpec(key, "CBC");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        byte[] enc = cipher.doFinal(str.getBytes());
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + iv.length + enc.length);
        byteBuffer.putInt(iv.length);
        byteBuffer.put(iv);

        byteBuffer.put(enc);
        byte[] encryptedByte = byteBuffer.array();
        return Base64.encodeToString(encryptedByte, Base64.DEFAULT);
    }

    public String decrypt(String str) throws Exception {
        byte[] decoded = Base64.decode(str, Base64.DEFAULT);
        ByteBuffer byteBuffer = ByteBuffer.wrap(decoded);
        int c = byteBuffer.getInt();
        // Only IV length prefixes from 12 to 15 are accepted. Then c bytes are consumed, so the
        // rest of the buffer is taken as the ciphertext.
        if (c < 12 || c >= 16) {
            throw new IllegalArgumentException("invalid iv length");
        }
        byte[] iv1 = new byte[c];
        byteBuffer.get(iv1);
        byte[] enc = new byte[byteBuffer.remaining()];
        byteBuffer.get(enc);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec secretKey = new SecretKeySpec(key, "CBC");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(enc));

    }


    private void submit_login() {
        final ProgressDialog d = Orbitappdialog.showLoading(ctx);
        // Touches outside do not dismiss the loading dialog; only the callbacks do.
        d.setCanceledOnTouchOutside(false);
        WebInterface apiService =
                ApiClient.getClient().create(WebInterface.class);
        Call<Login_Main_Pojo> call = apiService.login(email, encrypt_str_pwd, App_tkn.login_token);
        call.enqueue(new Callback<Login_Main_Pojo>() {
            @Override
            public void onResponse(Call<Login_Main_Pojo> call, Response<Login_Main_Pojo> response) {
                // A missing body, as with an error status, goes to onFailure as "HTTP <code>",
                // which dismisses the dialog and toasts the message. return then stops the success
                // path.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                    return;
                }
                try {
                    // LoginPsrno is parsed as an integer, and "0" or a negative value means a
                    // rejected login, so only CodeMeg is shown. A non-numeric or null value throws
                    // into the catch below, so nothing is shown but the dialog still closes.
                    if (Integer.parseInt(response.body().getLoginPsrno()) > 0) {

                        Toast.makeText(getApplicationContext(), response.body().getCodeMeg(), Toast.LENGTH_LONG).show();
                        // commit writes MyPref synchronously, before the next screen starts. The
                        // email is stored as typed and the password through Ule.Encrypt with
                        // Validation.app_ukwey.
                        SharedPreferences pref = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        editor = pref.edit();
                        editor.putString("email1", et_email_id.getText().toString());
                        editor.putString("password1", Ule.Encrypt(et_password.getText().toString(), Validation.app_ukwey));
                        editor.putString("gauth_status", response.body().getGoogleAuth());
                        editor.putString("gauths_key", "");
                        editor.putString("gauthdone ", "0");
                        editor.commit();
                        try {
                            // psd and emid feed createUserDetail below. If Ule.Encrypt throws,
                            // they keep their earlier values, which are null on a first success.
                            psd = Ule.Encrypt(password, Validation.app_ukwey);
                            emid = Ule.Encrypt(email, Validation.app_ukwey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The arguments are positional and must follow the parameter order of
                        // createUserDetail. LoginPsrno appears twice, and the encrypted email, the
                        // encrypted password, GoogleAuth and APIMeg are among them.
                        prefManager.createUserDetail("", "", "", response.body().getLoginPsrno().toString(), emid, "", "ndjfdkjkjjksdbg", response.body().getLoginPsrno().toString(), psd, "test_date", "", response.body().getGoogleAuth().toString(), "", response.body().getAPIMeg().toString());
                        int googleAuth = Integer.parseInt(response.body().getGoogleAuth());
                        // Any GoogleAuth value other than 0 or 1 starts no screen and leaves the
                        // user on Login after the toast.
                        if (googleAuth == 0) {
                            Intent intent = new Intent(Login.this, MainActivity.class);
                            intent.putExtra("user_id", response.body().getGoogleAuth().toString());
                            intent.putExtra("password_data", "" + et_password.getText().toString());
                            // NEW_TASK together with CLEAR_TASK empties the task, so back from the
                            // next screen cannot return to Login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        } else if (googleAuth == 1) {
                            Intent intent = new Intent(Login.this, Create_Login_Pin.class);
                            intent.putExtra("user_id", response.body().getLoginPsrno().toString());
                            intent.putExtra("password_data", et_password.getText().toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getCodeMeg(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try, so the dialog closes on success, on rejection and on caught
                // exceptions alike.
                d.dismiss();
            }

            @Override
            public void onFailure(Call<Login_Main_Pojo> call, Throwable t) {
                d.dismiss();
                System.out.println("retrofit hh failure " + t.getMessage());
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity, and System.exit(0) then ends the whole process
        // rather than leaving it cached.
        super.onBackPressed();
        finish();
        System.exit(0);
    }
}
