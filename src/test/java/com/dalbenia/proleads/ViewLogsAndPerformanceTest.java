/*
 * Tests the logs screen's duration choices and custom date range, and the performance screen's
 * academic-year switch. Records are sent through `api()` before each screen opens. `assertWindow`
 * reads the screen's private `fromDate`, `toDate` and progress dialog by reflection, and waits
 * until the whole request has ended. The spinner property is set before each test and cleared
 * after it, so only this class sees real selection behaviour.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.dalbenia.proleads.activity.ViewLogsActivity;
import com.dalbenia.proleads.activity.ViewPerformancesActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ViewLogsAndPerformanceTest extends AppTestBase {

    /**
     * Formats today minus `days` as "dd MMM yyyy" in the US locale, the same form the fields hold.
     * A negative value gives a future day, so -1 is tomorrow.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(day.getTime());
    }

    /** As on a device, a spinner tells its listener of a new selection once, so each pick sends one request. */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void robolectricSpinnerSelection() {
        // Clearing the property keeps Robolectric's default spinner behaviour for the other test
        // classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Waits for the answer to the request this window made: both dates set, the screen's progress
     * dialog dismissed and the rows shown, so that no request is left in flight for the next step.
     */
    private static void assertWindow(ViewLogsActivity logs, int fromDaysAgo, int rows) {
        Dialog progress = ReflectionHelpers.getField(logs, "mProgressbar");
        RecyclerView list = logs.findViewById(R.id.all_logs_rv);
        // When `rows` is 0 the no-data view must be shown. Otherwise the list must be shown with
        // exactly that many rows.
        idleUntil(() -> daysAgo(fromDaysAgo).equals(ReflectionHelpers.getField(logs, "fromDate"))
                && daysAgo(0).equals(ReflectionHelpers.getField(logs, "toDate")) && !progress.isShowing()
                && (rows == 0 ? logs.findViewById(R.id.no_data_rv).isShown()
                : list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
    }

    @Test
    public void durationsSendTheirDaysAndDateRangeReloads() throws Exception {
        logIn();
        Map<String, String> checkIn = new HashMap<>();
        checkIn.put("PROCode", PRO_CODE);
        checkIn.put("PROMobile", PRO_MOBILE);
        checkIn.put("Type", "1");
        checkIn.put("Locality", "Ameerpet");
        checkIn.put("city", "Hyderabad");
        // One check-in is saved for today, so every window that includes today shows one row.
        api().saveCheckIn(checkIn).execute();

        ViewLogsActivity logs = Robolectric.buildActivity(ViewLogsActivity.class).setup().get();
        // The default window runs from today to today.
        assertWindow(logs, 0, 1);
        assertEquals("Ameerpet,Hyderabad", text(row(logs.findViewById(R.id.all_logs_rv), 0), R.id.locality));
        Spinner duration = logs.findViewById(R.id.duration_sp);
        // Selections 1, 2 and 3 set the start to 7 days ago, 30 days ago and back to today. The
        // last one also shows the date-range row.
        duration.setSelection(1);
        assertWindow(logs, 7, 1);
        duration.setSelection(2);
        assertWindow(logs, 30, 1);
        duration.setSelection(3);
        assertWindow(logs, 0, 1);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.ll_date).getVisibility());

        logs.findViewById(R.id.edt_from_date).performClick();
        DatePickerDialog from = ReflectionHelpers.getField(logs, "fromDateDialog");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A start date of tomorrow is later than the end, so no logs come back. Setting it to last
        // week brings the row back.
        logs.onDateSet(from, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertWindow(logs, -1, 0);
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DATE, -7);
        logs.onDateSet(from, lastWeek.get(Calendar.YEAR), lastWeek.get(Calendar.MONTH), lastWeek.get(Calendar.DAY_OF_MONTH));
        assertWindow(logs, 7, 1);
    }

    @Test
    public void performanceRowsForThePickedYear() throws Exception {
        logIn();
        api().saveEnquiryLeads(enquiry("Mohan", "9988776655")).execute();
        api().saveSchoolLeads(schoolLead("Green Valley School", 1, 0)).execute();

        ViewPerformancesActivity performance = Robolectric.buildActivity(ViewPerformancesActivity.class).setup().get();
        RecyclerView list = performance.findViewById(R.id.all_leads_cv);
        // The list has two rows. Under the default year, row 1 has no leads.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("0", text(row(list, 1), R.id.total_leads));

        ((Spinner) performance.findViewById(R.id.academic_year_sp2)).setSelection(1);
        idleUntil(() -> "2".equals(text(row(list, 1), R.id.total_leads)));
        View ameerpet = row(list, 1);
        assertEquals("1", text(ameerpet, R.id.total_enquiries));
        assertEquals("1", text(ameerpet, R.id.interested));
        assertEquals("0", text(ameerpet, R.id.not_intrested));
        assertEquals("0", text(row(list, 0), R.id.total_leads));
    }
}
