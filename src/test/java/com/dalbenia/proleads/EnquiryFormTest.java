/*
 * Tests the admission enquiry form: saving and listing online, the order of its field checks,
 * saving offline and syncing later, the sync icon during uploads, location handling and the cached
 * years offline. openForm logs in and waits until the class spinner holds more than its first
 * item; fill enters the required fields and selects the third class item. Offline leads are kept
 * in the local database and listed on the pending screen, and a sync sends them and empties that
 * list.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalbenia.proleads.activity.AllLeadsActivity;
import com.dalbenia.proleads.activity.EnquiryFomScreen;
import com.dalbenia.proleads.activity.PendingEnquiresScreen;
import com.dalbenia.proleads.database.MyClassBoardDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class EnquiryFormTest extends AppTestBase {

    /** Opens the form logged in, once branch, year and the branch's classes have arrived. */
    private EnquiryFomScreen openForm() {
        logIn();
        EnquiryFomScreen form = Robolectric.buildActivity(EnquiryFomScreen.class).setup().get();
        Spinner classes = form.findViewById(R.id.gradeSp);
        // More than one item, since position 0 counts as no grade chosen and the classes start at
        // position 1.
        idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 1);
        return form;
    }

    /**
     * Selection 2 is LKG in this server's class list, as the first test checks after saving.
     */
    private void fill(EnquiryFomScreen form, String fatherMobile) {
        type(form, R.id.child_name, "Anu");
        type(form, R.id.father_name, "Mohan");
        type(form, R.id.father_mobile, fatherMobile);
        ((Spinner) form.findViewById(R.id.gradeSp)).setSelection(2);
    }

    private static CharSequence error(EnquiryFomScreen form, int id) {
        // The field's error text, or null if none is set.
        return ((EditText) form.findViewById(id)).getError();
    }

    @Test
    public void leadReachesServerAndItsMessageIsShown() {
        EnquiryFomScreen form = openForm();
        assertEquals("Nursery", ((Spinner) form.findViewById(R.id.gradeSp)).getAdapter().getItem(1).toString());
        fill(form, "9988776655");
        // A fix south and west of 0,0 counts as a location too.
        gpsFix(-17.4375, -78.4482);
        form.findViewById(R.id.txv_save).performClick();
        // The location helper was used before saving, so the location check passes and the lead
        // goes to the server.
        assertEquals("Lead saved successfully", alertText());

        AllLeadsActivity leads = Robolectric.buildActivity(AllLeadsActivity.class).setup().get();
        RecyclerView list = leads.findViewById(R.id.all_leads_rv);
        // The new lead is the only one for the day, so one row.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("9988776655", text(list.getChildAt(0), R.id.father_mobile_tv));
        assertEquals("Ameerpet", text(list.getChildAt(0), R.id.txv_branch));
        // The class selection is still LKG after the save.
        assertEquals("LKG", ((Spinner) form.findViewById(R.id.gradeSp)).getSelectedItem().toString());
    }

    @Test
    public void missingFieldsAreReportedInOrder() {
        EnquiryFomScreen form = openForm();
        View save = form.findViewById(R.id.txv_save);
        // With nothing filled in, the child's name is the first check to fail.
        save.performClick();
        assertEquals("Enter child name", error(form, R.id.child_name));

        type(form, R.id.child_name, "Anu");
        type(form, R.id.father_name, "Mohan");
        // Both names filled but the grade still at position 0.
        save.performClick();
        assertEquals("Select Grade", lastToast());

        ((Spinner) form.findViewById(R.id.gradeSp)).setSelection(1);
        // The father's name is cleared again to show it is checked after the grade.
        type(form, R.id.father_name, "");
        save.performClick();
        assertEquals("Enter father name", error(form, R.id.father_name));

        type(form, R.id.father_name, "Mohan");
        // Nine digits fail the mobile check; the ten below pass.
        type(form, R.id.father_mobile, "998877665");
        save.performClick();
        assertEquals("Enter a valid mobile number", error(form, R.id.father_mobile));

        type(form, R.id.father_mobile, "9988776655");
        save.performClick();
        // Every field passes, but no location has arrived.
        assertEquals("Couldn't get the location. Make sure location is enabled on the device", lastToast());

        // Choosing the activity source when no event exists makes the data source the check that
        // fails.
        form.findViewById(R.id.rbtn_activity).performClick();
        idleUntil(() -> "Create an Event!".equals(lastToast()));
        save.performClick();
        assertEquals("Select data source", lastToast());
    }

    @Test
    public void offlineLeadIsKeptThenSynced() {
        EnquiryFomScreen form = openForm();
        gpsFix(17.4375, 78.4482);
        // Location first, then offline, so the save passes the location check and is stored
        // locally.
        setOffline();
        fill(form, "9988776655");
        form.findViewById(R.id.txv_save).performClick();
        assertEquals("saved offline successfully!", lastToast());
        // Saving again with the same mobile is refused because of the stored lead.
        form.findViewById(R.id.txv_save).performClick();
        assertEquals("This mobile number is already existed", error(form, R.id.father_mobile));

        PendingEnquiresScreen pending = Robolectric.buildActivity(PendingEnquiresScreen.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.pending_records_rv);
        // The pending list is read from the local database without the server, so one idle is
        // enough.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mohan", text(list.getChildAt(0), R.id.father_name_tv));

        setOnline();
        pending.findViewById(R.id.sync_iv).performClick();
        // Sync sends the pending lead and empties the list.
        idleUntil(() -> "All Data Synced".equals(lastToast()));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.no_data_tv).getVisibility());
        // A new pending screen has no adapter once nothing is left to sync.
        assertNull(Robolectric.buildActivity(PendingEnquiresScreen.class).setup().get()
                .<RecyclerView>findViewById(R.id.pending_records_rv).getAdapter());

        AllLeadsActivity leads = Robolectric.buildActivity(AllLeadsActivity.class).setup().get();
        RecyclerView uploaded = leads.findViewById(R.id.all_leads_rv);
        idleUntil(() -> uploaded.getChildCount() == 1);
        assertEquals("9988776655", text(uploaded.getChildAt(0), R.id.father_mobile_tv));
    }

    @Test
    public void syncIconWaitsForEveryUpload() {
        logIn();
        // Two leads written straight to the local database, so sync has two uploads to make.
        MyClassBoardDB db = new MyClassBoardDB(app);
        db.addEnquiryData(PRO_MOBILE, "Mohan", "9988776655", "", "", "", "", "Anu", "", "", "LKG", "17.4", "78.4", "", "Home Visit", 2);
        db.addEnquiryData(PRO_MOBILE, "Gopal", "9123400000", "", "", "", "", "Ravi", "", "", "LKG", "17.4", "78.4", "", "Home Visit", 2);
        PendingEnquiresScreen pending = Robolectric.buildActivity(PendingEnquiresScreen.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.pending_records_rv);
        View sync = pending.findViewById(R.id.sync_iv);
        sync.performClick();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one by one, sleeping briefly when idle, until a row is removed,
        // so the check below runs with the other upload unfinished.
        while (list.getAdapter().getItemCount() == 2) {
            if (main.isIdle()) {
                SystemClock.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // With an upload still outstanding the icon is not clickable.
        assertFalse(sync.isClickable());
        idleUntil(() -> "All Data Synced".equals(lastToast()));
        // Clickable again once every upload is done.
        assertTrue(sync.isClickable());
    }

    @Test
    public void gpsFollowsPermissionAndScreen() {
        assertGpsFollowsPermissionAndScreen(EnquiryFomScreen.class);
    }

    @Test
    public void runsWithoutPlayServices() {
        assertRunsWithoutPlayServices(EnquiryFomScreen.class);
    }

    @Test
    public void offlineFormFillsYearsFromCache() {
        // Opening the form online first fills the cache of years.
        openForm();
        setOffline();
        // Reset so the latest dialog is the one this second form shows.
        ShadowDialog.reset();
        EnquiryFomScreen form = Robolectric.buildActivity(EnquiryFomScreen.class).setup().get();
        Spinner years = form.findViewById(R.id.academic_year_sp);
        // Two cached years, with 2026-2027 at position 1.
        assertEquals(2, years.getAdapter().getCount());
        assertEquals("2026-2027", years.getAdapter().getItem(1).toString());
        // Offline, the form also shows a dialog with an OK button.
        View networkDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("OK", text(networkDialog, R.id.txv_ok));
    }
}
