package com.jalvizo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.etx.Validation;
import com.jalvizo.scode.Ule;
import com.jalvizo.stub.BackOffice;
import com.jalvizo.stub.State;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The stand-in back office for the tests, a signed-in session as Login leaves it, and reading the screen. */
public final class TestSupport {

    private static BackOffice office;
    private static NetworkInfo network;

    private TestSupport() {
    }

    /** One stand-in per JVM on a free loopback port; the app's base URL points at it. */
    public static synchronized BackOffice office() {
        if (office == null) {
            try {
                office = BackOffice.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jalvizo.api", office.url());
            ApiClient.BASE_URL = office.url();
        }
        return office;
    }

    /** Fresh back-office state (call before each test). */
    public static BackOffice reset() {
        office().reset();
        return office;
    }

    /** Stores the session Login stores after signing in with this member's login id and password. */
    public static State.Member signIn(String loginId) throws Exception {
        State.Member m = office().state().memberByLogin(loginId);
        m.sessionEnded = false;
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = ctx.getSharedPreferences("MyPref", 0).edit();
        editor.putString("email1", loginId);
        editor.putString("password1", m.password);
        editor.putString("gauth_status", m.googleAuth);
        editor.putString("gauths_key", "");
        editor.putString("gauthdone ", "0");
        editor.commit();
        new PrefManager(ctx).createUserDetail("", "", "", m.psrno, Ule.Encrypt(loginId, Validation.app_ukwey), "",
                "ndjfdkjkjjksdbg", m.psrno, Ule.Encrypt(m.password, Validation.app_ukwey), "test_date", "", m.googleAuth,
                "", m.APIMeg);
        return m;
    }

    /** Runs the main looper until the condition holds; fails after about 30 s. */
    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** Shows the pager's tab at this position; returns its fragment's view. */
    public static View tab(Activity host, int position) {
        ViewPager pager = host.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Takes the device's connection away (false) or gives it back (true). */
    public static void connected(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && cm.getActiveNetworkInfo() != null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Types a From/To range into the screen's date boxes, presses its button and waits for any reply. */
    public static void pickRange(View root, String from, String to) {
        ((TextView) root.findViewById(R.id.from_date)).setText(from);
        ((TextView) root.findViewById(R.id.to_date)).setText(to);
        root.findViewById(R.id.done).performClick();
        waitFor(() -> !loading(), "the range's reply");
    }

    /** Whether a loader (ProgressDialog) is showing. */
    public static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The message of the dialog shown last, or null if that was a loader. */
    public static String newestReply() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
    }

    /** The message of the latest message dialog shown (not a loader), or null. */
    public static String reply() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                return String.valueOf(shadowOf((AlertDialog) d).getMessage());
            }
        }
        return null;
    }
}
