package com.dalbenia.proleads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbenia.proleads.activity.LoginScreen;
import com.dalbenia.proleads.model.EnquiryFormRequestModel;
import com.dalbenia.proleads.model.SchoolLeadsRequestModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import schoolserver.LeadServer;

/**
 * Runs the app under Robolectric against the lead-server stand-in (a fresh one per test). The
 * test host stands in for what a device has: Play services reporting SUCCESS, GPS fixes and a
 * geocoder answering with the address a test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.PlayServices.class, AppTestBase.TestGeocoder.class})
public abstract class AppTestBase {
    public static final String PRO_CODE = "PRO001";
    public static final String PRO_MOBILE = "9876543210";

    protected LeadServer server;
    protected Application app;

    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(Geocoder.class)
    public static class TestGeocoder {
        static final List<Address> results = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(results);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = LeadServer.start(0);
        app = RuntimeEnvironment.getApplication();
        TestGeocoder.results.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static EnquiryFormRequestModel enquiry(String father, String fatherMobile) {
        return new EnquiryFormRequestModel(PRO_MOBILE, father, fatherMobile, "", "Ameerpet", "", "Father", "Anu", "4", "",
                "LKG", "17.43", "78.44", "Road 1", "Home Visit", 2, 1, 11, 501, PRO_CODE);
    }

    protected static SchoolLeadsRequestModel schoolLead(String school, int statusId, int remarkId) {
        return new SchoolLeadsRequestModel(PRO_CODE, 101, school, "Mr Rao", "9000011111", "300", "40", "Good prospects",
                statusId, remarkId, "20 Dec 2026", "Ravi", 2, 11, 501, 1, "17.43", "78.44", "", "Ameerpet");
    }

    /** The app's own client, to put data on the server as the app's screens send it. */
    protected ApiInterface api() {
        return ApiClient.getClient(app).create(ApiInterface.class);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds: server answers arrive on it. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the login screen, as a PRO does on a fresh install. */
    protected void logIn() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.url_edit, server.url());
        type(login, R.id.pro_code_edit, PRO_CODE);
        type(login, R.id.mobile_number_edit, PRO_MOBILE);
        login.findViewById(R.id.login_button).performClick();
        idleUntil(login::isFinishing);
        shadowOf(login).getNextStartedActivity();
    }

    /** Waits for an AlertDialog with this message (Play services may show its own first). */
    protected static AlertDialog alertWith(String message) {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list as its adapter binds it, whether or not it is on screen. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private NetworkInfo network;

    protected void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void setOnline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** The message of the app's alert dialog (alert_dialog_layout), once it shows. */
    protected static String alertText() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_text) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_text);
    }

    protected static void clickAlertOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_alert_dialog).performClick();
    }

    /** The device gets a GPS fix; the geocoder knows the place. */
    protected void gpsFix(double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Ameerpet Main Road, Hyderabad");
        address.setSubLocality("Ameerpet");
        address.setLocality("Hyderabad");
        address.setAdminArea("Telangana");
        address.setCountryName("India");
        address.setPostalCode("500016");
        TestGeocoder.results.add(address);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
