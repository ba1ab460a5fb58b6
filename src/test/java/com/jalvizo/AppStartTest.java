/*
 * Robolectric test of the start path. The splash screen must hand over to Login, signing in must
 * open MainActivity, and the dashboard must show a balance and a menu. Robolectric records started
 * activities instead of launching them, so each step builds the next activity from the intent the
 * previous one recorded.
 */
package com.jalvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvizo.scode.Login;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.SplahActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void startShowsLoginAndSigningInOpensTheDashboard() {
        Robolectric.buildActivity(SplahActivity.class).setup();
        // Three seconds of idle main-looper time pass the splash screen's two-second delay, so its
        // posted Runnable runs and starts Login.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        // Login is built from the recorded intent, so it gets exactly what the splash screen sent.
        Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText("JV10001");
        ((EditText) login.findViewById(R.id.et_password)).setText("ava12345");
        login.findViewById(R.id.tv_login).performClick();
        // The sign-in finishes asynchronously, so the test polls until Login has started
        // something. peek leaves the intent for getNextStartedActivity to take.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, "the dashboard");
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), dashboard.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, dashboard).setup().get();
        TextView usd = main.findViewById(R.id.trasaction_wallet_balance);
        ExpandableListView menu = main.findViewById(R.id.expandableListView_registered);
        // Waits until the balance text contains "5000.00" and the menu has an adapter, since both
        // arrive asynchronously.
        TestSupport.waitFor(() -> usd.getText().toString().contains("5000.00") && menu.getExpandableListAdapter() != null,
                "balances and menu");
        // The menu must end up with at least six groups.
        assertTrue(menu.getExpandableListAdapter().getGroupCount() > 5);
    }
}
