/*
 * Checks where `SplashScreen` leads. A fresh install opens login after three seconds of
 * main-looper time. A missing SIM shows a dialog and goes nowhere. A remembered login opens
 * check-in or `OptionsScreen`, depending on `is_checked_in`. The tests also cover an unreachable
 * server, a reply with no profile and the upgrade prompt at start.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalbenia.proleads.activity.LoginScreen;
import com.dalbenia.proleads.activity.MyLocationUsingLocationAPI;
import com.dalbenia.proleads.activity.OptionsScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.pm.PackageInfo;

import java.time.Duration;

import schoolserver.LeadServer;

public class SplashScreenTest extends AppTestBase {

    @Test
    public void freshInstallOpensLoginAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moving the main looper's clock forward by 3000 ms runs the splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutSimShowsDialogInstead() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        alertWith("No sim card Found! Please Insert sim.");
        // Without a SIM no activity is started, even after the delay.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Logs in, then waits for a new splash to finish and returns the intent it started. Each call
     * logs in again.
     */
    private Intent rememberedStart() {
        logIn();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void rememberedLoginGoesToCheckInThenHome() {
        assertEquals(MyLocationUsingLocationAPI.class.getName(), rememberedStart().getComponent().getClassName());
        // `commit` writes the flag before the next splash reads it.
        prefs().edit().putBoolean("is_checked_in", true).commit();
        assertEquals(OptionsScreen.class.getName(), rememberedStart().getComponent().getClassName());
    }

    @Test
    public void rememberedLoginShowsUnreachableServerAndTakesAnswerWithoutProfile() throws Exception {
        logIn();
        LeadServer gone = LeadServer.start(0);
        gone.stop();
        // The remembered URL points at a stopped server. The splash reports the connection error
        // as a toast.
        prefs().edit().putString("app_url", gone.url()).commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        idleUntil(() -> String.valueOf(lastToast()).contains("ConnectException"));

        prefs().edit().putString("app_url", serverAnswering("{\"Status\":1,\"Message\":\"ok\",\"Data\":{\"probranches\":[]}}")).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleUntil(splash::isFinishing);
        assertEquals(MyLocationUsingLocationAPI.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A reply with no profile keeps the PRO code from the earlier login.
        assertEquals(PRO_CODE, prefs().getString("pro_code", ""));
    }

    @Test
    public void outdatedAppGetsUpgradeDialogAtStart() {
        logIn();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // After a login, a lower installed version brings up the upgrade prompt as soon as the
        // splash starts.
        info.versionName = "0.9";
        Robolectric.buildActivity(SplashScreen.class).setup();
        alertWith("There is newer version of this application available, click OK to upgrade now?");
    }
}
