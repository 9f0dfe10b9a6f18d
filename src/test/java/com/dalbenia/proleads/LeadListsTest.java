/*
 * Tests the admission and school lead lists, each showing the day's leads newest first, with a
 * search field and a date picker in the menu. Leads are put on the server through the app's
 * client, and rows are read through row, which binds them straight from the adapter. list waits
 * for the expected row count, or for zero until the no-data view shows, and pickYesterday checks
 * that an earlier day lists nothing.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.dalbenia.proleads.activity.AllLeadsActivity;
import com.dalbenia.proleads.activity.ViewSchoolLeadsActivity;
import com.dalbenia.proleads.model.SchoolLeadsRequestModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LeadListsTest extends AppTestBase {

    private static RecyclerView list(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.all_leads_rv);
        // && binds tighter than ||, so the wait ends when a visible list has exactly rows items
        // or, only when rows is 0, when the no-data view shows.
        idleUntil(() -> list.isShown() && list.getAdapter().getItemCount() == rows || rows == 0 && screen.findViewById(R.id.no_data_rv).isShown());
        return list;
    }

    /** Picks yesterday in the screen's date dialog: nothing was saved that day. */
    private static void pickYesterday(AppCompatActivity screen) {
        // The menu item opens the date dialog; executePendingTransactions adds its fragment so it
        // can be found by tag.
        shadowOf(screen).clickMenuItem(R.id.action_date);
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog dialog = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar yesterday = Calendar.getInstance();
        // Day before today, on which no lead was saved.
        yesterday.add(Calendar.DATE, -1);
        ((DatePickerDialog.OnDateSetListener) screen).onDateSet(dialog, yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // The list reloads for that date and must come back empty.
        list(screen, 0);
        // The action bar subtitle shows the chosen date in dd MMM yyyy form.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(yesterday.getTime()),
                screen.getSupportActionBar().getSubtitle());
    }

    @Test
    public void admissionLeadsOfTheDayNewestFirstSearchAndDate() throws Exception {
        logIn();
        api().saveEnquiryLeads(enquiry("Mohan", "9988776655")).execute();
        // Saved second, so it should be first in the list.
        api().saveEnquiryLeads(enquiry("Gopal", "9123400000")).execute();
        AllLeadsActivity leads = Robolectric.buildActivity(AllLeadsActivity.class).setup().get();
        // Row 0 holds the lead saved last: newest first.
        assertEquals("Gopal", text(row(list(leads, 2), 0), R.id.father_name_tv));

        // A partial mobile number matches only the first lead.
        leads.onQueryTextChange("99887");
        assertEquals("Mohan", text(row(list(leads, 1), 0), R.id.father_name_tv));
        // Clearing the query brings both rows back.
        leads.onQueryTextChange("");
        list(leads, 2);

        pickYesterday(leads);
    }

    @Test
    public void schoolLeadsOfTheDayNewestFirstSearchAndDate() throws Exception {
        logIn();
        api().saveSchoolLeads(schoolLead("Green Valley School", 1, 2)).execute();
        // Status ids 1 and 3 give the two status texts checked in the rows below.
        api().saveSchoolLeads(schoolLead("Hill Top School", 3, 0)).execute();
        ViewSchoolLeadsActivity leads = Robolectric.buildActivity(ViewSchoolLeadsActivity.class).setup().get();
        RecyclerView rows = list(leads, 2);
        // The school saved last is row 0.
        assertEquals("Hill Top School", text(row(rows, 0), R.id.school_name));
        assertEquals("Not Interested", text(row(rows, 0), R.id.status));
        assertEquals("Interested(Wants fee details)", text(row(rows, 1), R.id.status));
        assertEquals("Ameerpet", text(row(rows, 1), R.id.txv_branch));
        assertEquals("2026-2027", text(row(rows, 1), R.id.txv_academic_year));

        // A word from one school name matches only that school.
        leads.onQueryTextChange("Valley");
        assertEquals("Green Valley School", text(row(list(leads, 1), 0), R.id.school_name));
        leads.onQueryTextChange("");
        list(leads, 2);

        pickYesterday(leads);
        assertTrue(leads.findViewById(R.id.no_data_rv).isShown());
    }

    @Test
    public void schoolLeadSearchPassesOverMissingFields() throws Exception {
        logIn();
        SchoolLeadsRequestModel lead = schoolLead("Green Valley School", 1, 2);
        // The lead is sent with no follow-up date, and the search below must still match on other
        // fields.
        lead.setNextFollowUpDate(null);
        api().saveSchoolLeads(lead).execute();
        ViewSchoolLeadsActivity leads = Robolectric.buildActivity(ViewSchoolLeadsActivity.class).setup().get();
        list(leads, 1);
        // Matches on the academic year text.
        leads.onQueryTextChange("2026-2027");
        assertEquals("Green Valley School", text(row(list(leads, 1), 0), R.id.school_name));
        leads.onQueryTextChange("Hill");
        // A query matching nothing leaves zero rows.
        list(leads, 0);
    }
}
