/*
 * Has the user enter a four-digit PIN twice; when both match, it saves the PIN with the session
 * data PrefManager already holds and opens MainActivity as a new task. The first PinEntryEditText
 * checks only length. A four-character entry hides that field, then shows and focuses the
 * confirmation field and attaches its listener, which compares against the first field's text. A
 * mismatch brings the first field back and clears the confirmation after a second; a wrong-length
 * first entry is flagged and cleared the same way. The update view goes back to Login instead.
 */
package com.jalvizo.scode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvizo.R;
import com.jalvizo.costum_view.PinEntryEditText;
import com.jalvizo.etx.PrefManager;

import java.util.HashMap;

public class Create_Login_Pin extends AppCompatActivity {
    private PrefManager prefManager;
    private String user_id, password_data;
    private String api_msg_toke, requestURL, Pin, Password;
    private HashMap<String, String> params;
    private String UserID;
    private TextView update,feature_title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_login_pin);
        prefManager = new PrefManager(getApplicationContext());
        // Read once and kept final so the nested listeners can take email, password and api_msg
        // from it when the PIN is saved.
        final HashMap<String, String> user = prefManager.getUserDetails();
        api_msg_toke = user.get("api_msg");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // user_id and password_data come only from the extras; the session keeps the password
            // Login stored, so password_data is not stored. Without extras user_id stays null and
            // is stored as null on success.
            user_id = b.getString("user_id");
            password_data = b.getString("password_data");
            api_msg_toke = user.get("api_msg");
        }
        update = (TextView) findViewById(R.id.update);
        feature_title = (TextView) findViewById(R.id.feature_title);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP returns to a Login already in the task: it finishes
                // the activities above it and hands it this intent instead of creating a new one.
                // This screen is then finished explicitly.
                Intent intent = new Intent(Create_Login_Pin.this, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Create_Login_Pin.this.finish();
            }
        });
        // pinEntry is the first PIN field and pinEntry_conform the confirmation field. Both are
        // final so the anonymous listeners below can use them.
        final PinEntryEditText pinEntry_conform, pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin);
        pinEntry_conform = (PinEntryEditText) findViewById(R.id.txt_pin_Conform);
        if (pinEntry != null) {
            pinEntry.setAnimateText(true);
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence pin) {
                 // Only exactly four characters move on to confirmation. Any other length, for
                 // example three, takes the error branch at the end.
                 if(pin.toString().length()==4) {
                     pinEntry.setVisibility(View.GONE);
                     pinEntry_conform.setVisibility(View.VISIBLE);

                     // Making the hidden-until-now field focusable in touch mode lets requestFocus
                     // move the cursor into it right away.
                     pinEntry_conform.setFocusableInTouchMode(true);

                     pinEntry_conform.setFocusable(true);

                     pinEntry_conform.requestFocus();
                     feature_title.setText("Please Conform your 4 Digit Security");
                     if (pinEntry_conform != null) {
                         pinEntry_conform.setAnimateText(true);
                         // The confirmation listener is attached only after a valid first entry.
                         // Each new four-character first entry replaces it, and the comparison
                         // reads the first field's text at the moment the confirmation is
                         // completed.
                         pinEntry_conform.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                             @Override
                             public void onPinEntered(CharSequence confirmPin) {
                                 if(confirmPin.toString().equals(pinEntry.getText().toString())){
                                     // user_id fills two positions, the email and password stay as
                                     // Login stored them (encrypted), and the confirmed PIN is
                                     // stored as typed.
                                     prefManager.createUserDetail("", "", "", user_id, user.get("email"), "", "ndjfdkjkjjksdbg", user_id,user.get("password"),"test_date","", "Success", confirmPin.toString(),api_msg_toke );
                                     Intent intent = new Intent(Create_Login_Pin.this, MainActivity.class);
                                     // NEW_TASK with CLEAR_TASK empties the task, so back from
                                     // MainActivity cannot return to this screen or the login
                                     // flow.
                                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                     startActivity(intent);
                                     overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                     Create_Login_Pin.this.finish();
                                 }else{
                                     // On mismatch the first field is shown again. The
                                     // confirmation field is flagged, then cleared after 1000 ms
                                     // so the error is visible before the field empties.
                                     pinEntry.setVisibility(View.VISIBLE);
                                     pinEntry_conform.setVisibility(View.GONE);
                                     pinEntry_conform.setError(true);
                                     Toast.makeText(Create_Login_Pin.this, "Pin Not Match  ", Toast.LENGTH_LONG).show();
                                          pinEntry_conform.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             pinEntry_conform.setText(null);
                                         }
                                     }, 1000);
                                 }
                             }
                         });
                     }
                 }
                 else{
                     // The first field is flagged and cleared after 1000 ms, and the confirmation
                     // field stays hidden.
                     pinEntry.setError(true);
                     Toast.makeText(Create_Login_Pin.this, "Please Enter valid pin", Toast.LENGTH_SHORT).show();
                     pinEntry.postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             pinEntry.setText(null);
                         }
                     }, 1000);
                 }
                }
            });
        }
    }

}
