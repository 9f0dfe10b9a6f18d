/*
 * Tests the school lead form. `openForm` logs in and waits until the remarks spinner for the first
 * status is visible. The main test picks a status that hides the remarks, sets the follow-up date
 * through the date picker, fills the fields, gives a GPS fix and saves, then finds the lead on the
 * view screen. Another test walks the order in which missing inputs are reported. The
 * GPS-permission and no-Play-services checks use shared assertions with this activity class.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalbenia.proleads.activity.SchoolLeadsActivity;
import com.dalbenia.proleads.activity.ViewSchoolLeadsActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.support.v7.widget.RecyclerView;

public class SchoolLeadFormTest extends AppTestBase {

    /** Opens the form logged in, once the statuses and the first status's remarks have arrived. */
    private SchoolLeadsActivity openForm() {
        logIn();
        SchoolLeadsActivity form = Robolectric.buildActivity(SchoolLeadsActivity.class).setup().get();
        idleUntil(() -> form.findViewById(R.id.statusRemarks).getVisibility() == View.VISIBLE);
        return form;
    }

    private static CharSequence error(SchoolLeadsActivity form, int id) {
        return ((EditText) form.findViewById(id)).getError();
    }

    @Test
    public void statusRemarksFollowUpDateAndSubmit() {
        SchoolLeadsActivity form = openForm();
        Spinner remarks = form.findViewById(R.id.statusRemarks);
        // The first status comes with its remarks already loaded, and "Visit next week" is
        // selected first.
        assertEquals("Visit next week", remarks.getSelectedItem().toString());
        ((Spinner) form.findViewById(R.id.status)).setSelection(2);
        idleUntil(() -> remarks.getVisibility() == View.GONE);
        assertEquals(View.GONE, form.findViewById(R.id.txv_status_remarks).getVisibility());

        form.findViewById(R.id.next_followup_date).performClick();
        // This runs the fragment transaction started by the click, so the picker can be found by
        // its tag.
        form.getFragmentManager().executePendingTransactions();
        // The month is zero-based: 11 is December, which is shown as "24 Dec 2026".
        form.onDateSet((DatePickerDialog) form.getFragmentManager().findFragmentByTag("Datepickerdialog"), 2026, 11, 24);
        assertEquals("24 Dec 2026", ((EditText) form.findViewById(R.id.next_followup_date)).getText().toString());

        type(form, R.id.schoolname, "Green Valley School");
        type(form, R.id.school_owner_name, "Mr Rao");
        type(form, R.id.school_owner_mobile, "9000011111");
        type(form, R.id.no_studs, "300");
        type(form, R.id.exp_no_studs, "40");
        type(form, R.id.remarks, "Principal met");
        type(form, R.id.Next_actionby, "Ravi");
        // A fix south and west of 0,0 counts as a location too.
        gpsFix(-17.4375, -78.4482);
        form.findViewById(R.id.txv_save).performClick();
        // The save succeeds only when the location and every field checked below are present.
        assertEquals("School lead saved successfully", alertText());

        ViewSchoolLeadsActivity leads = Robolectric.buildActivity(ViewSchoolLeadsActivity.class).setup().get();
        RecyclerView list = leads.findViewById(R.id.all_leads_rv);
        idleUntil(() -> list.getAdapter() != null);
        View lead = row(list, 0);
        assertEquals("Not Interested", text(lead, R.id.status));
        assertEquals("24 Dec 2026", text(lead, R.id.next_followup_date));
        // The owner is listed as name followed by mobile in brackets.
        assertEquals("Mr Rao(9000011111)", text(lead, R.id.owner_name));
    }

    @Test
    public void gpsFollowsPermissionAndScreen() {
        assertGpsFollowsPermissionAndScreen(SchoolLeadsActivity.class);
    }

    @Test
    public void runsWithoutPlayServices() {
        assertRunsWithoutPlayServices(SchoolLeadsActivity.class);
    }

    @Test
    public void eachMissingFieldIsReported() {
        SchoolLeadsActivity form = openForm();
        View save = form.findViewById(R.id.txv_save);
        save.performClick();
        // The location is checked before any field, so without a fix only this toast appears.
        assertEquals("Couldn't get the location. Make sure location is enabled on the device", lastToast());
        gpsFix(17.4375, 78.4482);

        int[] fields = {R.id.schoolname, R.id.school_owner_name, R.id.school_owner_mobile, R.id.no_studs, R.id.exp_no_studs, R.id.remarks};
        String[] messages = {"Enter school name", "Enter owner name", "Enter owner mobile", "Enter number of students",
                "Enter expected admissions", "Enter remarks"};
        // Each save reports the first empty field in order. Typing "x" moves on to the next one,
        // so at this stage even the number and mobile fields are checked only for being empty.
        for (int i = 0; i < fields.length; i++) {
            save.performClick();
            assertEquals(messages[i], error(form, fields[i]));
            type(form, fields[i], "x");
        }
        save.performClick();
        // A missing follow-up date shows as a toast, not as a field error, and it comes before
        // "next action by".
        assertEquals("Enter next followup date", lastToast());
        type(form, R.id.next_followup_date, "24 Dec 2026");
        save.performClick();
        assertEquals("Enter next action by", error(form, R.id.Next_actionby));
    }
}
