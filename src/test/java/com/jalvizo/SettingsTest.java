/*
 * Robolectric tests cover the profile screen, password and transaction-password changes, Google
 * Authenticator setup and activation, and the KYC passport upload, all against TestSupport's back
 * office. They check both what the screens show and what the member record on the server side
 * holds afterwards. setUp resets the state, signs in as JV10001 and keeps that member's record in
 * ava, so tests can seed fields before a screen opens and read them back after a reply. Failure
 * tests make endpoints return errors with office().down, wait for the loader to close and read
 * TestSupport.newestReply. Helpers find a pager tab's fragment, fill the three password fields,
 * answer image picks with temporary files, search shown dialogs and sign in directly through the
 * API client.
 */
package com.jalvizo;

import static com.jalvizo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hbb20.CountryCodePicker;
import com.jalvizo.etx.ApiClient;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.Validation;
import com.jalvizo.etx.WebInterface;
import com.jalvizo.fragment.Change_Password;
import com.jalvizo.fragment.Change_Transaction_Pin;
import com.jalvizo.fragment.Download_and_Install;
import com.jalvizo.scode.Backup_Key;
import com.jalvizo.scode.Google_Auth;
import com.jalvizo.scode.Kyc_Detail;
import com.jalvizo.scode.Profile;
import com.jalvizo.scode.Security_Settings;
import com.jalvizo.scode.SplahActivity;
import com.jalvizo.scode.Use_h;
import com.jalvizo.stub.State;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each test gets its own folder for picked image files, and JUnit deletes it when the test
     * ends.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * This is the member record the office serves, so writing to its fields changes what the
     * screens receive.
     */
    private State.Member ava;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ava = TestSupport.signIn("JV10001");
    }

    @Test
    public void personalInfoShowsTheMaskedProfileAndSavesTheUpdate() {
        Activity profile = Robolectric.buildActivity(Profile.class).setup().get();
        // The member id fills only once the profile reply is handled, so the test waits on it
        // before reading any other field.
        TestSupport.waitFor(() -> text(profile, R.id.member_id).equals("JV10001"), "the profile");
        // Names and the passport number keep their first two characters followed by four stars.
        assertEquals("Av****", text(profile, R.id.first_name));
        assertEquals("Mo****", text(profile, R.id.last_name));
        assertEquals("Female", text(profile, R.id.gender));
        assertEquals("P4****", text(profile, R.id.id_passport_no));
        // The date of birth is spread over three views, which are joined here for a single check.
        assertEquals("14 May 1988", text(profile, R.id.day) + " " + text(profile, R.id.month) + " " + text(profile, R.id.year));
        assertEquals("9876500001", text(profile, R.id.mobile));
        CountryCodePicker ccp = profile.findViewById(R.id.ccp);
        // The country code sits in the picker, and the mobile field holds only the number.
        assertEquals("+91", ccp.getSelectedCountryCodeWithPlus());

        ((EditText) profile.findViewById(R.id.email_id)).setText("ava.morgan@example.com");
        // The number is saved with the picker's code in front, joined by a hyphen, so it becomes
        // "+44-7700900123".
        ccp.setCountryForPhoneCode(44);
        ((EditText) profile.findViewById(R.id.mobile)).setText("7700900123");
        ((EditText) profile.findViewById(R.id.transsaction_password)).setText(ava.txnPassword);
        // The update is sent together with the member's transaction password.
        profile.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> dialogShown("Personal info updated successfully."), "the reply");
        assertEquals("ava.morgan@example.com", ava.Email);
        assertEquals("+44-7700900123", ava.Mobile);
    }

    @Test
    public void personalInfoShowsShortNamesAndNoMobile() {
        // The names and ID are one character long, and the mobile number is empty.
        ava.PromoterName = "A";
        ava.PromoterLastName = "B";
        ava.IDCardNumber = "7";
        ava.Mobile = "";
        Activity profile = Robolectric.buildActivity(Profile.class).setup().get();
        TestSupport.waitFor(() -> text(profile, R.id.member_id).equals("JV10001"), "the profile");
        // A one-character value keeps that single character and still gets four stars.
        assertEquals("A****", text(profile, R.id.first_name));
        assertEquals("B****", text(profile, R.id.last_name));
        assertEquals("7****", text(profile, R.id.id_passport_no));
        assertEquals("", text(profile, R.id.mobile));
        // With an empty mobile the profile still loads and its loader closes.
        assertFalse(TestSupport.loading());
    }

    @Test
    public void settingsCloseTheLoaderWhenTheServerFails() {
        // These six paths cover the profile update, both password changes and the three
        // authenticator calls.
        for (String path : new String[]{"Values/PersonalInfo", "Values/ChangeTokenClassOne", "Values/ChangeTokenClassTwo",
                "Values/DeactiveTwoFactorAuthentication", "Values/GenerateTwoFactorAuthentication", "Values/ActiveTwoFactorAuthentication"}) {
            TestSupport.office().down(path);
        }
        Activity profile = Robolectric.buildActivity(Profile.class).setup().get();
        TestSupport.waitFor(() -> text(profile, R.id.member_id).equals("JV10001"), "the profile");
        ((EditText) profile.findViewById(R.id.transsaction_password)).setText(ava.txnPassword);
        profile.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the update to fail");
        // A failed call leaves "HTTP 500" as the newest reply.
        assertEquals("HTTP 500", TestSupport.newestReply());

        Security_Settings settings = Robolectric.buildActivity(Security_Settings.class).setup().get();
        View tab = fragment(settings, Change_Password.class).getView();
        fill(tab, "ava12345", "ava54321", "ava54321");
        tab.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the change to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        // The failed change leaves the stored password as it was.
        assertEquals("ava12345", ava.password);
        // With this path down too, the second tap reaches a status check that fails, and the
        // loader must still close.
        TestSupport.office().down("Values/UpdateSystem");
        tab.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the status check to fail");

        ViewPager pager = settings.findViewById(R.id.pager);
        // The third page's fragment does not exist until the pager reaches it, so the test polls
        // until fragment finds it.
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> fragment(settings, Change_Transaction_Pin.class) != null, "the third tab");
        View pin = fragment(settings, Change_Transaction_Pin.class).getView();
        fill(pin, "avatx123", "avatx999", "avatx999");
        pin.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the transaction password change to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());

        pager.setCurrentItem(1);
        // Showing this page starts a state check, and its loader is waited out before the button
        // is tapped.
        View google = fragment(settings, Download_and_Install.class).getView();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the state check to fail");
        google.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the key request to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        // A failed key request must not move on to the backup-key screen.
        assertNull(shadowOf(settings).getNextStartedActivity());

        Activity activate = Robolectric.buildActivity(Google_Auth.class).setup().get();
        ((EditText) activate.findViewById(R.id.google_auth_code)).setText("123456");
        activate.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the activation to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        // A failed activation leaves the authenticator flag at "0".
        assertEquals("0", ava.googleAuth);
    }

    @Test
    public void kycMeetsAFailingServer() throws Exception {
        TestSupport.office().down("Values/GetKycStatus");
        TestSupport.office().down("Values/PassportKycUpload");
        Activity kyc = Robolectric.buildActivity(Kyc_Detail.class).setup().get();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the status to fail");
        // Both passport images are picked first, so the upload gets past the local checks and
        // reaches the server.
        pick(kyc, R.id.pick_passport_mainpage, "mainpage.png");
        pick(kyc, R.id.pick_passport_yourself, "selfie.png");
        kyc.findViewById(R.id.upload_passport).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the upload to fail");
        assertEquals("HTTP 500", TestSupport.newestReply());
        TestSupport.office().down("Values/UpdateSystem");
        kyc.findViewById(R.id.upload_passport).performClick();
        TestSupport.waitFor(() -> !TestSupport.loading(), "the status check to fail");
        // After both failures the KYC status stays "Not Uploaded".
        assertEquals("Not Uploaded", ava.kycStatus);
    }

    @Test
    public void changePasswordEndsTheSessionAndTheNewPasswordSignsIn() throws Exception {
        Security_Settings settings = Robolectric.buildActivity(Security_Settings.class).setup().get();
        View tab = fragment(settings, Change_Password.class).getView();
        fill(tab, "ava12345", "ava54321", "ava54321");
        tab.findViewById(R.id.submit).performClick();
        ShadowActivity shadow = shadowOf(settings);
        // peek leaves the started intent in place, so getNextStartedActivity can still read it
        // below.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null, "the return to the start");
        assertEquals(SplahActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialogShown("changed successfully"));
        assertTrue(settings.isFinishing());
        // A successful change ends the member's session on the server.
        assertTrue(ava.sessionEnded);
        // Signing in with the new password returns loginPsrno "1001", and the old password now
        // gives "0".
        assertEquals("1001", signIn("ava54321"));
        assertEquals("0", signIn("ava12345"));
    }

    @Test
    public void changePasswordLeftBeforeTheRepliesStillChangesIt() {
        ActivityController<Security_Settings> controller = Robolectric.buildActivity(Security_Settings.class).setup();
        View tab = fragment(controller.get(), Change_Password.class).getView();
        fill(tab, "ava12345", "ava54321", "ava54321");
        tab.findViewById(R.id.submit).performClick();
        // The screen is destroyed right after the tap, before any reply arrives.
        controller.pause().stop().destroy();
        TestSupport.waitFor(() -> ava.sessionEnded, "the change");
        TestSupport.waitFor(() -> !TestSupport.loading(), "the replies");
        // The change still reaches the server even though the screen that asked for it is gone.
        assertEquals("ava54321", ava.password);
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongCurrentPassword() {
        Security_Settings settings = Robolectric.buildActivity(Security_Settings.class).setup().get();
        View tab = fragment(settings, Change_Password.class).getView();
        // The retyped password differs in its last character, so the form refuses it locally with
        // a toast, and no waiting is needed.
        fill(tab, "ava12345", "ava54321", "ava54322");
        tab.findViewById(R.id.submit).performClick();
        assertEquals("Password not match with Re-Type Password", ShadowToast.getTextOfLatestToast());

        // A wrong current password passes the local checks and is refused by the server with a
        // dialog.
        fill(tab, "wrong123", "ava54321", "ava54321");
        tab.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> dialogShown("Current password is incorrect."), "the refusal");
        assertEquals("ava12345", ava.password);
        assertFalse(ava.sessionEnded);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void changeTransactionPasswordIsThenTheWalletPwtoken() {
        Security_Settings settings = Robolectric.buildActivity(Security_Settings.class).setup().get();
        ViewPager pager = settings.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> fragment(settings, Change_Transaction_Pin.class) != null, "the third tab");
        View tab = fragment(settings, Change_Transaction_Pin.class).getView();
        fill(tab, "avatx123", "avatx999", "avatx999");
        tab.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> dialogShown("transaction password has been changed successfully"), "the reply");
        State state = TestSupport.office().state();
        // pwtokenOk checks a password against the member's wallet pwtoken: it must accept the new
        // one and refuse the old one.
        assertTrue(state.pwtokenOk(ava, "avatx999"));
        assertFalse(state.pwtokenOk(ava, "avatx123"));
    }

    @Test
    public void googleAuthenticatorSetupActivatesWithTheCodeOfTheNewSecret() {
        Security_Settings settings = Robolectric.buildActivity(Security_Settings.class).setup().get();
        ((ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(1);
        View tab = fragment(settings, Download_and_Install.class).getView();
        // The latest dialog existing and no longer showing means the state-check loader has opened
        // and closed.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), "the state check");
        // For a member whose authenticator is not active, the setup button is shown.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.submit).getVisibility());
        tab.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, "the backup key");

        // Backup_Key is built from the intent the settings screen started, which carries the new
        // secret.
        Activity backup = Robolectric.buildActivity(Backup_Key.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The new secret is 16 characters long, and the backup screen shows it exactly.
        assertEquals(16, ava.gaSecret.length());
        assertEquals(ava.gaSecret, text(backup, R.id.auth_key));
        backup.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(backup).getNextStartedActivity();
        assertEquals(Google_Auth.class.getName(), next.getComponent().getClassName());

        Activity activate = Robolectric.buildActivity(Google_Auth.class, next).setup().get();
        ((EditText) activate.findViewById(R.id.google_auth_code)).setText(State.totp(ava.gaSecret, System.currentTimeMillis()));
        activate.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> dialogShown("activated successfully"), "the reply");
        assertEquals("1", ava.googleAuth);
    }

    @Test
    public void googleAuthenticatorRefusesAWrongCodeAndShowsWhenActive() throws Exception {
        ava.gaSecret = "JVZSTANDINAVA234";
        Activity activate = Robolectric.buildActivity(Google_Auth.class).setup().get();
        String code = State.totp(ava.gaSecret, System.currentTimeMillis());
        // The first digit goes up by one and 9 wraps to 0, so "482913" becomes "582913" and
        // "912345" becomes "012345"; the result always differs from the valid code.
        String wrong = (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
        ((EditText) activate.findViewById(R.id.google_auth_code)).setText(wrong);
        activate.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> dialogShown("Invalid Google Authentication code."), "the refusal");
        assertEquals("0", ava.googleAuth);

        // JV10002's record already has the authenticator active.
        TestSupport.signIn("JV10002");
        Security_Settings settings = Robolectric.buildActivity(Security_Settings.class).setup().get();
        ((ViewPager) settings.findViewById(R.id.pager)).setCurrentItem(1);
        View tab = fragment(settings, Download_and_Install.class).getView();
        TestSupport.waitFor(() -> text(tab, R.id.auth_status).contains("already been activated"), "the state check");
        // When the authenticator is already active the setup button is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.submit).getVisibility());
        assertEquals("1", TestSupport.office().state().memberByLogin("JV10002").googleAuth);
    }

    @Test
    public void kycUploadsAPassportAndTheStatusFollows() throws Exception {
        Activity kyc = Robolectric.buildActivity(Kyc_Detail.class).setup().get();
        TestSupport.waitFor(() -> text(kyc, R.id.kyc_status).equals("Not Uploaded"), "the status");
        pick(kyc, R.id.pick_passport_mainpage, "mainpage.png");
        pick(kyc, R.id.pick_passport_yourself, "selfie.png");
        // Once picked, the file's name is shown next to its button.
        assertEquals("mainpage.png", text(kyc, R.id.passport_mainpage_name));
        kyc.findViewById(R.id.upload_passport).performClick();
        // After the upload the screen's status changes to "Pending", the same value the server
        // record holds.
        TestSupport.waitFor(() -> text(kyc, R.id.kyc_status).equals("Pending"), "the new status");
        assertTrue(dialogShown("Passport uploaded successfully."));
        assertEquals("Pending", ava.kycStatus);
    }

    @Test
    public void kycRefusesAMissingImage() throws Exception {
        Activity kyc = Robolectric.buildActivity(Kyc_Detail.class).setup().get();
        pick(kyc, R.id.pick_passport_mainpage, "mainpage.png");
        // With no selfie picked the upload is refused locally, so the toast is read at once.
        kyc.findViewById(R.id.upload_passport).performClick();
        assertEquals("Please choose your selfie with the passport", ShadowToast.getTextOfLatestToast());
        // For the ID path the front and selfie are picked but the back is not, so that upload is
        // refused as well.
        pick(kyc, R.id.pick_id_front, "front.png");
        pick(kyc, R.id.pick_id_yourself, "selfie.png");
        kyc.findViewById(R.id.upload_govt_id).performClick();
        assertEquals("Please choose the back of the ID", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> text(kyc, R.id.kyc_status).equals("Not Uploaded"), "the status");
        // Neither refused upload reaches the server, so the status stays "Not Uploaded".
        assertEquals("Not Uploaded", ava.kycStatus);
    }

    /** Taps a pick button and answers its ACTION_GET_CONTENT with a small image file. */
    private void pick(Activity activity, int button, String name) throws Exception {
        activity.findViewById(button).performClick();
        // The button must start a request for a result with ACTION_GET_CONTENT, which is answered
        // below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File image = temp.newFile(name);
        // A few fixed bytes are written so that the picked file is not empty.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        // The result comes back as RESULT_OK with the file's Uri as data, just as a file picker
        // would return it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * Returns the first fragment of the given type, or null when the pager has not created that
     * page yet.
     */
    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /**
     * Both the password tab and the transaction-password tab use these three field ids, so one
     * helper fills either.
     */
    private static void fill(View tab, String current, String fresh, String again) {
        ((EditText) tab.findViewById(R.id.current_password)).setText(current);
        ((EditText) tab.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) tab.findViewById(R.id.re_type_password)).setText(again);
    }

    private static boolean dialogShown(String message) {
        // Every dialog shown so far is searched, dismissed ones included, and a partial match on
        // the message is enough.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(message)) {
                return true;
            }
        }
        return false;
    }

    /** Signs in through Oauth/GetNewUser as Login does; the loginPsrno of the reply. */
    private static String signIn(String password) throws Exception {
        WebInterface api = ApiClient.getClient().create(WebInterface.class);
        // The password is encrypted with Use_h.Encrypt and Validation.app_kwey_log, and the call
        // runs synchronously; a failed call would throw here or return a null body.
        return api.login("JV10001", Use_h.Encrypt(password, Validation.app_kwey_log), App_tkn.login_token)
                .execute().body().getLoginPsrno();
    }
}
