/*
 * Full-screen confirmation screen that shows the pid and Lid values passed in the launching intent
 * and leads on to Login. initialize must run before setListener, because it finds tv_login, the
 * only view given a click listener.
 */
package com.jalvizo.scode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvizo.R;
import com.jalvizo.costum_view.CustomTextView;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;
import com.jalvizo.etx.PrefManager;

public class Congratulation extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_logo;
    private Congratulation ctx;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private PrefManager prefManager;
    private CustomTextView member_id, login_id,tv_login;
    private String pid, Lid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_congratulation);

        initialize();
        setListener();


    }

    private void initialize() {
        ctx = Congratulation.this;
        cd = new ConnectionDetector(this);
        dialog = new Orbitappdialog(ctx);

        prefManager = new PrefManager(getApplicationContext());

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        member_id = (CustomTextView) findViewById(R.id.member_id);
        login_id = (CustomTextView) findViewById(R.id.login_id);
        tv_login = (CustomTextView) findViewById(R.id.tv_login);
        Bundle extras = getIntent().getExtras();
        // With no extras, both text views keep their layout text. If a key is missing, getString
        // returns null and that view is set to empty text.
        if (extras != null) {
            pid = extras.getString("pid");
            Lid = extras.getString("Lid");
            member_id.setText(pid);
            login_id.setText(Lid);
        }

    }

    private void setListener() {

        tv_login.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // Only tv_login is handled, so any other id does nothing.
        switch (v.getId()) {

            case R.id.tv_login:
                Intent intent = new Intent(Congratulation.this, Login.class);
                startActivity(intent);
                // finish() removes this screen, so pressing Back on Login does not return to it.
                finish();
                break;

        }
    }
}
