/*
 * Robolectric tests drive the sign-in, login PIN, registration and forgot-password screens, the
 * drawer-based MainActivity with its session check on resume, and the push listener, using real
 * activity instances whose clicks reach the back office reached through TestSupport.office(). Each
 * test calls TestSupport.reset() first, and expectations such as the next member id or the members
 * JV10001 and JV10002 rest on that baseline. Asynchronous replies are awaited with
 * TestSupport.waitFor(condition, label). Checks made straight after a click or setText, with no
 * wait, rely on the screen having acted synchronously on the main looper. Helpers at the end build
 * screens, fill the registration form and tap drawer rows.
 */
package com.jalvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvizo.etx.PrefManager;
import com.jalvizo.firebase.MyFcmListenerService;
import com.jalvizo.scode.Congratulation;
import com.jalvizo.scode.Create_Login_Pin;
import com.jalvizo.scode.Deposit;
import com.jalvizo.scode.Forgot_password;
import com.jalvizo.scode.Kal;
import com.jalvizo.scode.Login;
import com.jalvizo.scode.MainActivity;
import com.jalvizo.scode.Register;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/** Sign-in, login PIN, registration, forgot password, the drawer shell, the session check and push. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Application context used to read the "MyPref" preferences, string resources, the session
     * through PrefManager and the notification service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so no test depends on one that ran earlier.
        TestSupport.reset();
    }

    @Test
    public void signInWithGoogleAuthOpensTheLoginPin() {
        // signIn only types and clicks, so navigation arrives later; peekNextStartedActivity is
        // used while waiting because it does not consume the intent that getNextStartedActivity
        // reads next.
        Login login = signIn("JV10002", "ben12345");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, "the login PIN screen");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Create_Login_Pin.class.getName(), next.getComponent().getClassName());
        // The user typed the login id JV10002, but the PIN screen is handed the member id 1002,
        // and the same id is saved as psrno.
        assertEquals("1002", next.getStringExtra("user_id"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("1002", session().get("psrno"));
        // The default equals the plain password, so an absent key also fails the check: the test
        // passes only if password1 holds a non-empty value that differs from ben12345.
        String stored = app.getSharedPreferences("MyPref", 0).getString("password1", "ben12345");
        assertFalse(stored.isEmpty() || stored.equals("ben12345"));
    }

    @Test
    public void signInRefusals() {
        // Empty fields are refused before any request, so the alert dialog can be read at once
        // without waiting.
        signIn("", "ben12345");
        assertEquals(app.getString(R.string.email_id_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        signIn("JV10002", "");
        assertEquals(app.getString(R.string.pass_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Login wrong = signIn("JV10002", "wrong123");
        TestSupport.waitFor(() -> "Invalid login id or password.".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        // A wrong password must leave no navigation behind and no psrno in the session.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertNull(session().get("psrno"));
    }

    @Test
    public void loginPinStoresThePinAndOpensTheDashboard() throws Exception {
        TestSupport.signIn("JV10002");
        // Read before the PIN screen runs, so the assertion on the password below shows that the
        // PIN step does not change it.
        String password = session().get("password");
        // pinIntent supplies the user_id and password_data extras that the sign-in flow passes on.
        Activity pin = Robolectric.buildActivity(Create_Login_Pin.class, pinIntent()).setup().get();
        ((EditText) pin.findViewById(R.id.txt_pin)).setText("4826");
        ((EditText) pin.findViewById(R.id.txt_pin_Conform)).setText("4826");
        // No button is pressed: entering the matching confirmation is enough, and the dashboard
        // intent already exists when setText returns.
        Intent next = shadowOf(pin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("4826", session().get("login_pin"));
        assertEquals(password, session().get("password"));
        assertEquals("1002", session().get("userId"));
    }

    @Test
    public void loginPinMismatchIsRefused() {
        Activity pin = Robolectric.buildActivity(Create_Login_Pin.class, pinIntent()).setup().get();
        ((EditText) pin.findViewById(R.id.txt_pin)).setText("4826");
        ((EditText) pin.findViewById(R.id.txt_pin_Conform)).setText("4827");
        // The toast text is compared exactly, including its two trailing spaces.
        assertEquals("Pin Not Match  ", ShadowToast.getTextOfLatestToast());
        // After a mismatch the PIN field stays visible so the user can try again.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.txt_pin).getVisibility());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertNull(session().get("login_pin"));
    }

    @Test
    public void registerCreatesAMemberWhoCanSignIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The intent Login started is handed to the builder so any extras it carries reach
        // Register.
        Activity register = Robolectric.buildActivity(Register.class, shadowOf(login).getNextStartedActivity()).setup().get();
        fillRegistration(register, "JV10001");
        register.findViewById(R.id.send_otp).performClick();
        // String.valueOf turns a missing toast into "null", which fails startsWith instead of
        // throwing.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent"), "the OTP");
        // Only this registration has asked for a code, so the first OTP in the office state is the
        // one just sent.
        String otp = TestSupport.office().state().otps.values().iterator().next();
        ((EditText) register.findViewById(R.id.editotp)).setText(otp);
        register.findViewById(R.id.btnRegister).performClick();
        TestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null, "Congratulation");

        Activity done = Robolectric.buildActivity(Congratulation.class, shadowOf(register).getNextStartedActivity()).setup().get();
        // The office gives the new member id 1008 and login id JV10008, and Congratulation shows
        // both.
        assertEquals("1008", ((TextView) done.findViewById(R.id.member_id)).getText().toString());
        assertEquals("JV10008", ((TextView) done.findViewById(R.id.login_id)).getText().toString());
        State.Member m = TestSupport.office().state().memberByLogin("JV10008");
        // The sponsor was typed as the login id JV10001 but is stored as the member id 1001.
        assertEquals("1001", m.sponsor);
        assertEquals("Nina", m.PromoterName);
        // fillRegistration picked day position 9 and month position 4, which come out as 9 April,
        // so position 0 of each spinner is not a real day or month.
        assertEquals("9 April", m.dobday + " " + m.dobmonth);
        String ip = ((Register) register).getLocalIpAddress();
        // The reported address is either absent or one that belongs to a network interface on this
        // machine.
        assertTrue(ip == null || NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);

        // Unlike JV10002, the new member goes straight to MainActivity instead of the login PIN
        // screen.
        Login again = signIn("JV10008", "nina1234");
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null, "the dashboard");
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusals() {
        Activity register = Robolectric.buildActivity(Register.class).setup().get();
        fillRegistration(register, "JV10001");
        register.findViewById(R.id.send_otp).performClick();
        // Waits for the office to hold a code rather than for a toast, since the toast text is not
        // checked here.
        TestSupport.waitFor(() -> !TestSupport.office().state().otps.isEmpty(), "the OTP");
        ((EditText) register.findViewById(R.id.editotp)).setText(otp() + "1");
        register.findViewById(R.id.btnRegister).performClick();
        waitForDialog("Invalid OTP.");

        ((EditText) register.findViewById(R.id.editotp)).setText(otp());
        ((EditText) register.findViewById(R.id.refrral_id)).setText("JV99999");
        register.findViewById(R.id.btnRegister).performClick();
        waitForDialog("Invalid Referral Member Id.");
        // Neither refusal may create the member or leave Register.
        assertNull(TestSupport.office().state().memberByLogin("nina@example.com"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registerClosesTheLoaderWhenTheCountriesFail() {
        // Makes the country list request fail before Register opens; the test passes only if the
        // loader is closed afterwards.
        TestSupport.office().down("Country/GetCountryMasters");
        Robolectric.buildActivity(Register.class).setup();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the countries to fail");
    }

    @Test
    public void signInForgotPasswordAndRegisterTellOfAnHttpError() {
        // One failing path each for sign-in, forgot password, the OTP request and the sign-up
        // post.
        for (String path : new String[]{"Oauth/GetNewUser", "Join/GetPassword", "Join/GetOTP", "Join/PostData"}) {
            TestSupport.office().down(path);
        }
        Login login = signIn("JV10001", "ava12345");
        TestSupport.waitFor(() -> !TestSupport.loading(), "the sign-in to fail");
        assertEquals("HTTP 500", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Cleared so that the next check reads the toast from the following screen, not the one
        // left by sign-in.
        ShadowToast.reset();
        Activity forgot = Robolectric.buildActivity(Forgot_password.class).setup().get();
        ((EditText) forgot.findViewById(R.id.editEmail)).setText("JV10001");
        forgot.findViewById(R.id.forgot_password).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the reminder to fail");
        assertEquals("HTTP 500", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Activity register = Robolectric.buildActivity(Register.class).setup().get();
        fillRegistration(register, "JV10001");
        register.findViewById(R.id.send_otp).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the OTP to fail");
        assertEquals("HTTP 500", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.editotp)).setText("123456");
        register.findViewById(R.id.btnRegister).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the sign-up to fail");
        // The sign-up error is checked through TestSupport.newestReply() rather than through the
        // latest toast.
        assertEquals("HTTP 500", TestSupport.newestReply());
    }

    @Test
    public void kalDecryptsWhatItEncrypts() throws Exception {
        // Only the round trip is checked; no fixed encrypted form is asserted.
        assertEquals("JV10001", Kal.decrypt(Kal.encrypt("JV10001")));
    }

    @Test
    public void forgotPasswordToastsTheBackOfficeReply() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        // As with Register, the intent started by Login is handed to the builder.
        Activity forgot = Robolectric.buildActivity(Forgot_password.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forgot.findViewById(R.id.editEmail)).setText("JV10001");
        forgot.findViewById(R.id.forgot_password).performClick();
        TestSupport.waitFor(() -> "Your password has been sent to your registered email address."
                .equals(ShadowToast.getTextOfLatestToast()), "the reply");
    }

    @Test
    public void forgotPasswordRefusals() {
        Activity forgot = Robolectric.buildActivity(Forgot_password.class).setup().get();
        EditText user = forgot.findViewById(R.id.editEmail);
        forgot.findViewById(R.id.forgot_password).performClick();
        // getError returns a CharSequence or null, so String.valueOf turns it into text for the
        // comparison.
        assertEquals("Please enter User Id", String.valueOf(user.getError()));
        user.setText("JV99999");
        forgot.findViewById(R.id.forgot_password).performClick();
        TestSupport.waitFor(() -> "Invalid user id.".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
    }

    @Test
    public void drawerChildOpensItsScreenAndTheHeaderAndPopupShowTheMember() throws Exception {
        TestSupport.signIn("JV10001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView menu = openDrawer(main);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header clock is filled in later, so the test waits for text before checking a
        // HH:MM:SS shape and a "Month dd, yyyy" date.
        TestSupport.waitFor(() -> ((TextView) header.findViewById(R.id.text_time)).length() > 0, "the clock");
        assertTrue(((TextView) header.findViewById(R.id.text_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) header.findViewById(R.id.text_date)).getText().toString().matches("[A-Z][a-z]+ \\d\\d, \\d{4}"));

        // Tapping group 1 expands it. The flat position of its first child is then computed,
        // because expanding shifts the rows below it.
        click(menu, 1);
        int child = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        click(menu, child);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Deposit.class.getName(), next.getComponent().getClassName());

        main.findViewById(R.id.img_user).performClick();
        // Picks the last shown dialog that contains R.id.welcome. If none does, popup stays null
        // and the next line throws.
        Dialog popup = null;
        for (Dialog each : ShadowDialog.getShownDialogs()) {
            if (each.findViewById(R.id.welcome) != null) popup = each;
        }
        TextView welcome = popup.findViewById(R.id.welcome);
        TestSupport.waitFor(() -> welcome.getText().toString().equals("Welcome Ava"), "the popup");
        assertEquals("JV10001", ((TextView) popup.findViewById(R.id.member_id)).getText().toString());
        assertEquals("Active", ((TextView) popup.findViewById(R.id.status)).getText().toString());
        assertEquals("Gold", ((TextView) popup.findViewById(R.id.rank)).getText().toString());
    }

    @Test
    public void drawerScreenMeetsAFailingServerAndItsClockStopsWithIt() throws Exception {
        TestSupport.signIn("JV10001");
        // All five requests the main screen and its popup make are failed, so the screen and the
        // popup both meet errors.
        TestSupport.office().down("Values/UpdateSystem");
        TestSupport.office().down("Values/PersonalInfoGet");
        TestSupport.office().down("Values/DashboardMainData");
        TestSupport.office().down("Values/ACCOUNTTURNOVERData");
        TestSupport.office().down("Values/CoinWALLETData");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openDrawer(controller.get());
        controller.get().findViewById(R.id.img_user).performClick();
        TestSupport.waitFor(() -> "Data not Found".equals(ShadowToast.getTextOfLatestToast()), "the popup to fail");
        // The failed popup must not leave the loader showing.
        assertFalse(TestSupport.loading());

        // After the activity is destroyed, running the looper for three seconds lets pending work
        // run. An empty queue afterwards, with a next task time of Duration.ZERO, shows that the
        // header clock has stopped rescheduling itself.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void shareSendsTheInviteAndLogoutReturnsToTheStart() throws Exception {
        TestSupport.signIn("JV10001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView menu = openDrawer(main);
        // Share and logout are the last two groups. Because no group is expanded, group index and
        // flat position are the same, so they can be reached from the end.
        int groups = menu.getExpandableListAdapter().getGroupCount();

        click(menu, groups - 2);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and its text holds the
        // referral id line.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Referral id"));

        click(menu, groups - 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Logout asks for confirmation first, and only the positive button leads back to the
        // start.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, "the start");
        assertStart(shadowOf(main).getNextStartedActivity());
        assertNull(session().get("psrno"));
    }

    @Test
    public void endedSessionReturnsToTheStartOnResume() throws Exception {
        // The returned member is kept so its sessionEnded flag can be turned on after the screen
        // has started.
        State.Member ava = TestSupport.signIn("JV10001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ExpandableListView menu = main.findViewById(R.id.expandableListView_registered);
        // Waiting for the menu lets startup requests finish, so the screen is shown still open
        // with the session intact before the session ends.
        TestSupport.waitFor(() -> menu.getExpandableListAdapter() != null, "the menu");
        assertFalse(main.isFinishing());
        assertEquals("1001", session().get("psrno"));

        ava.sessionEnded = true;
        // Pausing and resuming runs the session check again, and this time it sees the ended
        // session.
        controller.pause().resume();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, "the start");
        assertStart(shadowOf(main).getNextStartedActivity());
        // Besides starting the splash screen, the main screen finishes itself and clears psrno.
        assertTrue(main.isFinishing());
        assertNull(session().get("psrno"));
    }

    @Test
    public void screenOpenedOfflineKeepsTheSessionOnceOnline() throws Exception {
        TestSupport.signIn("JV10001");
        // Offline while the screen is set up, then online before the resume, so the session check
        // on resume runs with a connection.
        TestSupport.connected(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.connected(true);
        controller.pause().resume();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the session check");
        // A session check that succeeds must neither navigate nor clear the session.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals("1001", session().get("psrno"));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheApp() {
        // The service is created by Robolectric and its callback is invoked directly with a
        // data-only message built locally.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("title", "Deposit received").addData("message", "0.05 BTC credited").build());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is posted for one message, carrying the data title and message
        // as its title and text.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Deposit received", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0.05 BTC credited", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        // Tapping the notification opens SplahActivity.
        assertEquals(SplahActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Types the credentials and taps the login button without waiting; each caller waits for the
     * result it expects.
     */
    private Login signIn(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /**
     * A new PrefManager is created on each call, so it returns the values stored at that moment.
     */
    private HashMap<String, String> session() {
        return new PrefManager(app).getUserDetails();
    }

    private Intent pinIntent() {
        // Same member id and password extras that the sign-in flow hands to the PIN screen.
        return new Intent(app, Create_Login_Pin.class).putExtra("user_id", "1002").putExtra("password_data", "ben12345");
    }

    private static String otp() {
        // Assumes one OTP has been issued since reset; with several, the one returned depends on
        // the map's order.
        return TestSupport.office().state().otps.values().iterator().next();
    }

    private void fillRegistration(Activity register, String sponsor) {
        Spinner country = register.findViewById(R.id.country);
        // The country list is loaded from the office, and the form is filled only once its six
        // entries are in the spinner.
        TestSupport.waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() == 6, "the countries");
        ((EditText) register.findViewById(R.id.refrral_id)).setText(sponsor);
        ((EditText) register.findViewById(R.id.editEmail)).setText("nina@example.com");
        ((EditText) register.findViewById(R.id.editfname)).setText("Nina");
        ((EditText) register.findViewById(R.id.editlname)).setText("Park");
        ((EditText) register.findViewById(R.id.identity_passport)).setText("P5520114");
        ((EditText) register.findViewById(R.id.editmobile)).setText("9876500042");
        ((EditText) register.findViewById(R.id.editPassword)).setText("nina1234");
        ((EditText) register.findViewById(R.id.editcPassword)).setText("nina1234");
        ((Spinner) register.findViewById(R.id.gender)).setSelection(2);
        ((Spinner) register.findViewById(R.id.day)).setSelection(9);
        ((Spinner) register.findViewById(R.id.month)).setSelection(4);
        ((Spinner) register.findViewById(R.id.year)).setSelection(10);
        country.setSelection(1);
        ((CheckBox) register.findViewById(R.id.checkBox_terms_of_service)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.checkBox_conform)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.checkBox_agreement)).setChecked(true);
        // Runs queued spinner selection callbacks so the form state is settled before the caller
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForDialog(String message) {
        // The message can be null, so String.valueOf makes the comparison safe; the dialog's
        // message is also the label passed to waitFor.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), message);
    }

    /** Waits for the menu from the back office and opens the drawer, as a user does before tapping an entry. */
    private ExpandableListView openDrawer(Activity main) {
        ExpandableListView menu = main.findViewById(R.id.expandableListView_registered);
        TestSupport.waitFor(() -> menu.getExpandableListAdapter() != null, "the menu");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Lets the drawer open fully and its list lay out its rows before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Taps the menu row at a flat position, scrolling it into view first. */
    private void click(ExpandableListView menu, int position) {
        // setSelection scrolls the row into view, and the idle lets the list lay it out.
        menu.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so the flat position is shifted by the first
        // visible position; a row that is not laid out gives null and fails the assertion.
        View row = menu.getChildAt(position - menu.getFirstVisiblePosition());
        assertNotNull(row);
        // performItemClick calls the list's item click listeners, as a user tap would; the
        // following idle runs any work this queues.
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStart(Intent intent) {
        assertEquals(SplahActivity.class.getName(), intent.getComponent().getClassName());
        // The start screen must be opened with FLAG_ACTIVITY_CLEAR_TASK, so the task holds no
        // earlier signed-in screens.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
