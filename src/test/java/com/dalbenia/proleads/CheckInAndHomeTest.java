/*
 * Tests the check-in screen and the home screen. A check-in with a location sets is_checked_in,
 * starts the home screen and later shows as a row in the logs list; a check-in without a location
 * only shows a toast and starts nothing. The home test clicks each entry in turn and compares the
 * started screen with a parallel array.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalbenia.proleads.activity.AllLeadsActivity;
import com.dalbenia.proleads.activity.EnquiryFomScreen;
import com.dalbenia.proleads.activity.EventActivity;
import com.dalbenia.proleads.activity.MyLocationUsingLocationAPI;
import com.dalbenia.proleads.activity.OptionsScreen;
import com.dalbenia.proleads.activity.PendingEnquiresScreen;
import com.dalbenia.proleads.activity.SchoolDataSourceActivity;
import com.dalbenia.proleads.activity.SchoolLeadsActivity;
import com.dalbenia.proleads.activity.ViewLogsActivity;
import com.dalbenia.proleads.activity.ViewPerformancesActivity;
import com.dalbenia.proleads.activity.ViewSchoolLeadsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckInAndHomeTest extends AppTestBase {

    private MyLocationUsingLocationAPI openCheckIn() {
        // Logs in first, then opens the check-in screen with token, device type and device ID
        // extras.
        logIn();
        Intent intent = new Intent(app, MyLocationUsingLocationAPI.class)
                .putExtra("device_token", "").putExtra("device_type", "Pixel").putExtra("deviceID", "02abc");
        return Robolectric.buildActivity(MyLocationUsingLocationAPI.class, intent).setup().get();
    }

    @Test
    public void checkInIsSentAndListedInLogs() {
        MyLocationUsingLocationAPI checkIn = openCheckIn();
        // The location helper supplies both the coordinates and the geocoder answer whose first
        // address line the screen shows.
        gpsFix(17.4375, 78.4482);
        assertEquals("Ameerpet Main Road, Hyderabad", text(checkIn.getWindow().getDecorView(), R.id.txv_msg));
        checkIn.findViewById(R.id.txv_check_in).performClick();
        // Waits until the screen finishes before checking what the check-in saved and started.
        idleUntil(checkIn::isFinishing);
        assertTrue(prefs().getBoolean("is_checked_in", false));
        assertEquals(OptionsScreen.class.getName(), shadowOf(checkIn).getNextStartedActivity().getComponent().getClassName());

        ViewLogsActivity logs = Robolectric.buildActivity(ViewLogsActivity.class).setup().get();
        RecyclerView list = logs.findViewById(R.id.all_logs_rv);
        // The adapter is set once the logs arrive, and one child means exactly the one check-in.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(PRO_CODE, text(row, R.id.pro_code));
        assertEquals(PRO_MOBILE, text(row, R.id.mobile_number));
        assertEquals("Hyderabad", text(row, R.id.locality));
        // The check-in marker shows on this row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.check_in).getVisibility());
    }

    @Test
    public void withoutFixNothingIsSent() {
        MyLocationUsingLocationAPI checkIn = openCheckIn();
        // No location was given, so the click must be refused.
        checkIn.findViewById(R.id.txv_check_in).performClick();
        assertEquals("Couldn't get the location. Make sure location is enabled on the device", lastToast());
        assertFalse(prefs().getBoolean("is_checked_in", false));
        // Null means no screen was started.
        assertNull(shadowOf(checkIn).getNextStartedActivity());
    }

    @Test
    public void eachHomeEntryOpensItsScreen() {
        // Opened without logging in, since only the started intents are checked.
        OptionsScreen home = Robolectric.buildActivity(OptionsScreen.class).setup().get();
        int[] entries = {R.id.create_lead_tv, R.id.view_leads_tv, R.id.offline_leads_tv, R.id.data_sources_tv,
                R.id.school_data_sources_tv, R.id.create_school_lead_tv, R.id.view_school_leads_tv, R.id.view_logs_tv,
                R.id.view_performance_tv};
        // screens[i] is the screen entries[i] must open, so both arrays must stay in the same
        // order and length.
        Class<?>[] screens = {EnquiryFomScreen.class, AllLeadsActivity.class, PendingEnquiresScreen.class, EventActivity.class,
                SchoolDataSourceActivity.class, SchoolLeadsActivity.class, ViewSchoolLeadsActivity.class, ViewLogsActivity.class,
                ViewPerformancesActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes each intent, so each click is checked against only
            // the screen it started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
