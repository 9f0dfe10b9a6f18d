/*
 * Checks the pieces under the screens. These are the place autocomplete adapter fed by the
 * `GeoDataApi` stub's place list, `MyClassBoardDB`'s enquiry table (including the upgrade of a
 * version-1 file), removal in `PendingRecordsRecyclerAdapter`, and `Utility`'s network, device id,
 * font and alert helpers. `filter` calls the filter's protected `performFiltering` and
 * `publishResults` by reflection, so the adapter is tested without a real list view.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.widget.Filter;

import com.dalbenia.proleads.adapter.GooglePlacesAutocompleteAdapter;
import com.dalbenia.proleads.adapter.PendingRecordsRecyclerAdapter;
import com.dalbenia.proleads.database.MyClassBoardDB;
import com.dalbenia.proleads.utill.Utility;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The parts the screens rest on: place suggestions, the local enquiry store and the helpers. */
public class PartsTest extends AppTestBase {

    /**
     * Filters as the suggestion list does: the query on a worker thread (it blocks), which leaves the
     * lists the UI thread shows alone, then the results published on the UI thread.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void filter(GooglePlacesAutocompleteAdapter adapter, List<String> shown, String text) throws InterruptedException {
        // `performFiltering` and `publishResults` are protected, so both are reached through
        // `ReflectionHelpers`.
        Filter filter = adapter.getFilter();
        List<String> before = new ArrayList<>(shown);
        Object[] found = new Object[1];
        Thread worker = new Thread(() -> found[0] = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, text)));
        worker.start();
        // `join` makes sure `found[0]` holds the worker's results before they are published.
        worker.join();
        // The shown list must be unchanged until `publishResults` runs; a filter that wrote into
        // it from the worker would fail here.
        assertEquals(before, shown);
        // The parameter type is taken from the result object itself, so whatever results class
        // `performFiltering` returned is passed on.
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ReflectionHelpers.ClassParameter.from(CharSequence.class, text),
                new ReflectionHelpers.ClassParameter(found[0].getClass(), found[0]));
    }

    @Test
    public void placeSuggestionsKeepIndiaOnlyAndNeedAConnectedClient() throws Exception {
        GoogleApiClient client = mock(GoogleApiClient.class);
        when(client.isConnected()).thenReturn(true);
        ArrayList<String> placeIds = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();
        GooglePlacesAutocompleteAdapter adapter = new GooglePlacesAutocompleteAdapter(app, R.layout.spinner_text_layout, client, placeIds, results);
        // "hyderabad" matches three stub places. The Pakistan one is dropped, and the other two
        // stay in the stub's list order, with the place ids kept in step.
        filter(adapter, results, "hyderabad");
        assertEquals(Arrays.asList("Hyderabad, Telangana, India", "Ameerpet, Hyderabad, Telangana, India"), results);
        assertEquals(Arrays.asList("place-hyd-in", "place-ameerpet"), placeIds);
        filter(adapter, results, "pune");
        // "Pune, Maharashtra, INDIA" is kept, so the India check ignores case.
        assertEquals(Arrays.asList("Pune, Maharashtra, INDIA"), results);
        assertEquals(1, adapter.getCount());

        // With the client disconnected the suggestions are cleared. `getItem(0)` on the empty list
        // gives "" instead of throwing.
        when(client.isConnected()).thenReturn(false);
        filter(adapter, results, "hyderabad");
        assertTrue(results.isEmpty());
        assertEquals("", adapter.getItem(0));
    }

    /**
     * Reads the father name of every row and closes the cursor, so each cursor can be read only
     * once.
     */
    private static List<String> fathers(Cursor cursor) {
        List<String> fathers = new ArrayList<>();
        while (cursor.moveToNext()) {
            fathers.add(cursor.getString(cursor.getColumnIndex(MyClassBoardDB.KEY_FATHER_NAME)));
        }
        cursor.close();
        return fathers;
    }

    @Test
    public void enquiryStoreAddsQueriesAndDeletes() {
        MyClassBoardDB db = new MyClassBoardDB(app);
        // A successful insert returns a positive row id.
        assertTrue(db.addEnquiryData(PRO_MOBILE, "Mohan", "9988776655", "", "Ameerpet", "", "Father", "Anu", "4", "", "LKG",
                "17.4", "78.4", "Road 1", "Home Visit", 2) > 0);
        db.addEnquiryData("9000000000", "Gopal", "9123400000", "", "", "", "", "", "", "", "", "", "", "", "", 1);
        // A null father mobile (the third argument) makes the insert return -1. The check at 215,
        // which finds only Mohan, shows the row is not stored.
        assertEquals(-1, db.addEnquiryData(PRO_MOBILE, "Nobody", null, "", "", "", "", "", "", "", "", "", "", "", "", 1));

        assertEquals(Arrays.asList("Mohan"), fathers(db.getEnquiriesByProMobile(PRO_MOBILE)));
        assertEquals(Arrays.asList("Gopal"), fathers(db.getEnquiriesByFatherMobile("9123400000")));
        // Deletion is keyed by father mobile. Removing 9988776655 drops Mohan's row and leaves
        // Gopal's.
        db.deleteEnquiry("9988776655");
        assertTrue(fathers(db.getEnquiriesByProMobile(PRO_MOBILE)).isEmpty());
        assertEquals(Arrays.asList("Gopal"), fathers(db.getAllEnquiries()));

        PendingRecordsRecyclerAdapter pending = new PendingRecordsRecyclerAdapter(app,
                new ArrayList<>(Arrays.asList(enquiry("Mohan", null), enquiry("Gopal", "9123400000"))));
        // One entry has a null mobile. Removing by "9123400000" still works and leaves one item.
        pending.removeItem("9123400000");
        assertEquals(1, pending.getItemCount());
    }

    @Test
    public void enquiryStoreUpgradesAnOlderFile() {
        // Creates a version-1 `ProLeadsDB` whose enquiry table has only two columns. The store
        // must upgrade it so that a full insert works and a new instance can read the row back.
        SQLiteDatabase old = app.openOrCreateDatabase("ProLeadsDB", 0, null);
        old.execSQL("CREATE TABLE enquiry_table(pro_mobile TEXT, father_mobile TEXT not null)");
        old.setVersion(1);
        old.close();
        assertTrue(new MyClassBoardDB(app).addEnquiryData(PRO_MOBILE, "Mohan", "9988776655", "", "", "", "", "Anu", "", "", "LKG",
                "17.4", "78.4", "", "Home Visit", 2) > 0);
        assertEquals(Arrays.asList("Mohan"), fathers(new MyClassBoardDB(app).getEnquiriesByProMobile(PRO_MOBILE)));
    }

    @Test
    public void utilityHelpers() {
        assertTrue(Utility.hasNetworkConnection(app));
        setOffline();
        assertFalse(Utility.hasNetworkConnection(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With `ANDROID_ID` set to "a1b2c3", the helper returns that id prefixed by "02".
        assertEquals("02a1b2c3", Utility.getDeviceId(app));
        assertNotNull(Utility.getFontStyle(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utility.showAlertDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping `txv_ok` in the dialog dismisses it.
        dialog.findViewById(R.id.txv_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
