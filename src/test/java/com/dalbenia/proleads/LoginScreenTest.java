/*
 * Drives the login screen under Robolectric and checks what each outcome leaves behind: the next
 * started activity, the saved preferences, a toast or an alert dialog. `submit` fills the URL, PRO
 * code and mobile fields on a new screen and taps login. The tests cover a successful login, a
 * reply with no profile, field validation, a refused login, the upgrade prompt, HTTP and
 * connection errors, remember-me and the phone number picker. Where the screen finishes only after
 * the reply is handled, a test waits on `isFinishing` before it reads the started intent.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.dalbenia.proleads.activity.LoginScreen;
import com.dalbenia.proleads.activity.MyLocationUsingLocationAPI;
import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.LeadServer;

public class LoginScreenTest extends AppTestBase {

    /**
     * Each call builds a new `LoginScreen` through its whole lifecycle, so tests that submit
     * several times see separate screens. The screen is returned so its started intents can be
     * read.
     */
    private LoginScreen submit(String url, String code, String mobile) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.url_edit, url);
        type(login, R.id.pro_code_edit, code);
        type(login, R.id.mobile_number_edit, mobile);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void seededProLogsInAndOpensCheckIn() {
        LoginScreen login = submit(server.url(), PRO_CODE, PRO_MOBILE);
        idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MyLocationUsingLocationAPI.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("deviceID"));
        // The ids, branch name and academic year below must match the profile the server gives for
        // `PRO_CODE` and `PRO_MOBILE`. If that data changes, these numbers must change with it.
        assertTrue(prefs().getBoolean("is_logged_in", false));
        assertEquals(server.url(), prefs().getString("app_url", ""));
        assertEquals(1, prefs().getInt("org_id", 0));
        assertEquals(11, prefs().getInt("branch_id", 0));
        assertEquals(501, prefs().getInt("pro_to_branch_id", 0));
        assertEquals("Ameerpet", prefs().getString("branch_name", ""));
        assertEquals("2026-2027", prefs().getString("academic_year", ""));
    }

    @Test
    public void loginAnswerWithoutProfileStillOpensCheckIn() throws Exception {
        // This is a success reply (Status 1) whose `probranches` list is empty. The login still
        // counts and the check-in screen still opens, although there is no branch to store.
        LoginScreen login = submit(serverAnswering("{\"Status\":1,\"Message\":\"ok\",\"Data\":{\"probranches\":[]}}"), PRO_CODE, PRO_MOBILE);
        idleUntil(login::isFinishing);
        assertEquals(MyLocationUsingLocationAPI.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_logged_in", false));
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        // Only one message shows at a time, in this order: URL, then PRO code, then mobile. The
        // nine-digit number 987654321 is refused as invalid, so a number with more digits is
        // needed to pass.
        submit("", "", "");
        assertEquals("please enter school url!", lastToast());
        submit(server.url(), "", "");
        assertEquals("please enter pro code!", lastToast());
        submit(server.url(), PRO_CODE, "987654321");
        assertEquals("please enter a valid mobile number!", lastToast());
    }

    @Test
    public void refusedLoginShowsServerMessage() {
        // The server refuses this mobile for `PRO_CODE`. Its message is shown as it stands in an
        // alert, and no activity is started.
        LoginScreen login = submit(server.url(), PRO_CODE, "9000000000");
        assertEquals("Invalid PRO code or mobile number", alertText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void outdatedAppGetsUpgradeDialog() {
        // Lowering the installed `versionName` to 0.9 makes the server's version the newer one.
        // Tapping OK on the dialog finishes the login screen.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "0.9";
        LoginScreen login = submit(server.url(), PRO_CODE, PRO_MOBILE);
        AlertDialog dialog = alertWith("There is newer version of this application available, click OK to upgrade now?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(login::isFinishing);
    }

    @Test
    public void httpErrorAndUnreachableServerAreShown() throws Exception {
        // A path the server does not serve comes back as 404, and the alert shows the reason
        // phrase followed by the code.
        LoginScreen login = submit(server.url() + "missing/", PRO_CODE, PRO_MOBILE);
        assertEquals("Not Found(404)", alertText());

        // A server that is started on a free port and then stopped gives a URL where nothing
        // listens, so the connection is refused. `ShadowDialog.reset` clears Robolectric's record
        // of dialogs, so the 404 alert is not read a second time.
        LeadServer gone = LeadServer.start(0);
        gone.stop();
        ShadowDialog.reset();
        login = submit(gone.url(), PRO_CODE, PRO_MOBILE);
        assertTrue(alertText().contains("ConnectException"));
    }

    @Test
    public void rememberMePrefillsNextLogin() {
        // The checkbox is ticked on a screen that is never submitted. `logIn()` then logs in, and
        // the next `LoginScreen` is expected to show that login's URL, code and mobile.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((CheckBox) login.findViewById(R.id.remember_me_checkbox)).setChecked(true);
        logIn();
        Activity next = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(server.url(), text(next.getWindow().getDecorView(), R.id.url_edit));
        assertEquals(PRO_CODE, text(next.getWindow().getDecorView(), R.id.pro_code_edit));
        assertEquals(PRO_MOBILE, text(next.getWindow().getDecorView(), R.id.mobile_number_edit));
    }

    @Test
    public void tappingMobileFieldPicksPhoneNumber() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.mobile_number_edit).performClick();
        // Tapping the mobile field asks for the phone number hint with request code 99.
        assertEquals(99, shadowOf(login).getLastIntentSenderRequest().requestCode);

        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+919876543210").build());
        shadowOf(login).callOnActivityResult(99, Activity.RESULT_OK, picked);
        // The picked "+919876543210" fills the field as "9876543210", without the +91 prefix.
        assertEquals("9876543210", text(login.getWindow().getDecorView(), R.id.mobile_number_edit));

        // A cancelled pick leaves the field empty, clearing the number picked just before.
        shadowOf(login).callOnActivityResult(99, Activity.RESULT_CANCELED, null);
        assertEquals("", text(login.getWindow().getDecorView(), R.id.mobile_number_edit));
    }
}
