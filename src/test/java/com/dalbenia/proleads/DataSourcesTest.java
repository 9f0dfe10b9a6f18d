/*
 * Tests the event and school data source screens, which list entries for one academic year and add
 * entries through a dialog with its own year spinner. Helpers wait for a screen's first load, save
 * through that dialog, and check that tapping the first row opens the enquiry form with the
 * entry's name and year 2025-2026. Cases cover the result round trip back to the enquiry form, a
 * rejected empty or blank name, a save in another year that must leave the list on its year, and
 * opening offline before any years are cached.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.dalbenia.proleads.activity.EnquiryFomScreen;
import com.dalbenia.proleads.activity.EventActivity;
import com.dalbenia.proleads.activity.SchoolDataSourceActivity;
import com.dalbenia.proleads.activity.ViewPerformancesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class DataSourcesTest extends AppTestBase {

    /** Waits until the screen's list for its first academic year has been loaded. */
    private static <T extends Activity> T loaded(T screen) {
        RecyclerView list = screen.findViewById(R.id.create_events);
        // Accepts either outcome, a list adapter or the no-data text, so the wait also ends for a
        // year with no entries.
        idleUntil(() -> list.getAdapter() != null || screen.findViewById(R.id.no_data_tv1).isShown());
        return screen;
    }

    /** Saves a new entry through the create dialog, for the dialog's academic year at position year. */
    private static void create(Activity screen, String name, int year) {
        // Clearing the shown dialogs makes getLatestDialog return the create dialog and not an
        // earlier alert.
        ShadowDialog.reset();
        screen.findViewById(R.id.fab).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.academic_year_sp3)).setSelection(year);
        ((android.widget.EditText) dialog.findViewById(R.id.evn_name)).setText(name);
        // Submits with the chosen year and typed name; the tests show an empty or blank name is
        // answered with Bad Request(400).
        dialog.findViewById(R.id.submit).performClick();
    }

    /** Saves a new entry for the dialog's second year and waits for the list to reload after the save. */
    private static void createInOtherYear(Activity screen, String name) {
        RecyclerView list = listOf(screen);
        // The reload after saving shows as a new adapter object, so the current one is kept to
        // compare.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Position 1 is the dialog's second year, while the list is still on its first, so the new
        // entry should not join the list.
        create(screen, name, 1);
        assertEquals("Saved successfully", alertText());
        // A new adapter means the list was reloaded after the save.
        idleUntil(() -> list.getAdapter() != before);
    }

    private static RecyclerView listOf(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.create_events);
        // Waits for at least one row so callers can use getChildAt(0).
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static void assertOpensForm(Activity screen, String name) {
        listOf(screen).getChildAt(0).findViewById(R.id.event_name).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnquiryFomScreen.class.getName(), form.getComponent().getClassName());
        assertEquals(name, form.getStringExtra("eventname"));
        // The list shows its first year, labelled 2025-2026 by this server.
        assertEquals("2025-2026", form.getStringExtra("academicYear"));
    }

    @Test
    public void savedEventComesBackToTheFormAndIsListed() {
        logIn();
        EnquiryFomScreen form = Robolectric.buildActivity(EnquiryFomScreen.class).setup().get();
        Spinner classes = form.findViewById(R.id.gradeSp);
        // The class list arriving shows the form has loaded before the activity option is clicked.
        idleUntil(() -> classes.getAdapter() != null);
        form.findViewById(R.id.rbtn_activity).performClick();
        // The toast shows there are no events yet for the activity source.
        idleUntil(() -> "Create an Event!".equals(lastToast()));
        form.findViewById(R.id.evebtn).performClick();
        // The event screen is started for a result with request code 100.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);

        // Built from the intent the form sent, as if the form had started it.
        EventActivity events = loaded(Robolectric.buildActivity(EventActivity.class, request.intent).setup().get());
        assertTrue(events.findViewById(R.id.no_data_tv1).isShown());
        // An empty name is refused, and closing the alert leaves the screen open.
        create(events, "", 0);
        assertEquals("Bad Request(400)", alertText());
        clickAlertOk();
        assertFalse(events.isFinishing());

        create(events, "Science Fair", 0);
        assertEquals("Saved successfully", alertText());
        clickAlertOk();
        // After a successful save, OK closes the screen with result code 100.
        assertTrue(events.isFinishing());
        assertEquals(100, shadowOf(events).getResultCode());

        // The result is handed to the form directly, which makes it reload its events.
        shadowOf(form).receiveResult(request.intent, 100, null);
        Spinner eventNames = form.findViewById(R.id.event_name_sp);
        // A count of 1 means only the saved event, with no other item beside it.
        idleUntil(() -> eventNames.getAdapter() != null && eventNames.getAdapter().getCount() == 1);
        assertEquals("Science Fair", eventNames.getSelectedItem().toString());

        assertOpensForm(loaded(Robolectric.buildActivity(EventActivity.class).setup().get()), "Science Fair");
    }

    @Test
    public void listKeepsItsYearWhenTheDialogPicksAnother() throws Exception {
        logIn();
        // Both entries are put on the server before the screens open, so each list starts with one
        // row.
        api().saveEventData("Science Fair", 1, 1).execute();
        api().saveSchoolDataSource("Newspaper Ad", 1, 1).execute();
        EventActivity events = loaded(Robolectric.buildActivity(EventActivity.class).setup().get());
        createInOtherYear(events, "Quiz");
        // The first row is still the first entry, so the list kept its year after a save in
        // another year.
        assertOpensForm(events, "Science Fair");
        SchoolDataSourceActivity sources = loaded(Robolectric.buildActivity(SchoolDataSourceActivity.class).setup().get());
        createInOtherYear(sources, "Radio Ad");
        assertOpensForm(sources, "Newspaper Ad");
    }

    @Test
    public void yearScreensOpenOfflineBeforeAnyYearsAreCached() {
        logIn();
        // Offline right after logging in, before any screen has loaded years, so none are cached.
        setOffline();
        // Each screen must open with an empty year spinner instead of failing.
        assertEquals(0, Robolectric.buildActivity(EventActivity.class).setup().get()
                .<Spinner>findViewById(R.id.academic_year_sp1).getCount());
        assertEquals(0, Robolectric.buildActivity(SchoolDataSourceActivity.class).setup().get()
                .<Spinner>findViewById(R.id.academic_year_sp1).getCount());
        assertEquals(0, Robolectric.buildActivity(ViewPerformancesActivity.class).setup().get()
                .<Spinner>findViewById(R.id.academic_year_sp2).getCount());
    }

    @Test
    public void schoolDataSourceIsSavedListedAndOpensForm() {
        logIn();
        SchoolDataSourceActivity sources = loaded(Robolectric.buildActivity(SchoolDataSourceActivity.class).setup().get());
        // A single space is refused like an empty name.
        create(sources, " ", 0);
        assertEquals("Bad Request(400)", alertText());
        clickAlertOk();
        assertFalse(sources.isFinishing());

        create(sources, "Newspaper Ad", 0);
        assertEquals("Saved successfully", alertText());

        assertOpensForm(loaded(Robolectric.buildActivity(SchoolDataSourceActivity.class).setup().get()), "Newspaper Ad");
    }
}
