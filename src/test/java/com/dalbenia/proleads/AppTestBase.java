/*
 * Base class for the app's Robolectric tests. Before each test it starts a new LeadServer on a
 * free port, sets Play services to report SUCCESS, empties the geocoder's answers and grants the
 * location and phone-state permissions; after each test it stops that server and any fixed-answer
 * server. Subclasses drive real screens with helpers that type into fields, log in through the
 * login screen, read rows, toasts and dialogs, and switch the network off and on. Server replies
 * reach the app on the main looper, so waits go through idleUntil, which idles that looper again
 * and again for up to ten seconds.
 */
package com.dalbenia.proleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
    // The identity logIn types into the login screen; the enquiry and schoolLead builders carry
    // the same values, so data they send matches the logged-in user.
    public static final String PRO_CODE = "PRO001";
    public static final String PRO_MOBILE = "9876543210";

    // Created new in startServer for each test, so no data carries over between tests; logIn types
    // its url() into the login screen.
    protected LeadServer server;
    protected Application app;

    // Replaces GoogleApiAvailability's check with the static status, so a test can make the app
    // see any ConnectionResult; being static it outlives a test, which is why startServer resets
    // it.
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        static int status;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return status;
        }
    }

    // Answers every reverse lookup with a copy of results, whatever the coordinates or maxResults,
    // so the app never changes the shared list; the location helper below adds to it and
    // startServer clears it.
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
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one.
        server = LeadServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Static shadow state survives between tests, so both are reset here before any screen
        // reads them.
        PlayServices.status = ConnectionResult.SUCCESS;
        TestGeocoder.results.clear();
        // Granted up front so screens behave as on a device that already allowed them; a test that
        // needs a denial revokes them itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
        // The field is set only when a test called serverAnswering, and JUnit makes a new instance
        // per test, so it is null otherwise.
        if (fixedServer != null) {
            fixedServer.stop(0);
        }
    }

    private HttpServer fixedServer;

    /** A server giving every request the same answer: for answers the lead-server stand-in never gives. */
    protected String serverAnswering(String json) throws IOException {
        // Bound to loopback on port 0; the assigned port is read back below to build the URL.
        fixedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixedServer.createContext("/", exchange -> {
            // The exact byte length is sent as the content length, so a 12-character ASCII body is
            // sent as length 12 and the client reads a complete fixed-length 200 reply.
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client stops waiting for more data.
            exchange.close();
        });
        fixedServer.start();
        // Base URL with a trailing slash, built from the port the system assigned.
        return "http://127.0.0.1:" + fixedServer.getAddress().getPort() + "/";
    }

    /** A location form asks for GPS fixes once location is granted, and stops when it closes. */
    protected <T extends Activity> void assertGpsFollowsPermissionAndScreen(Class<T> form) {
        logIn();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location is denied before the screen opens, so its setup must not register a listener
        // yet.
        shadowOf(app).denyPermissions(location);
        ActivityController<T> screen = Robolectric.buildActivity(form).setup();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(location);
        // The grant is delivered straight to the screen's callback with request code 1 and both
        // results granted.
        screen.get().onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Exactly one listener after the grant: neither none nor a duplicate registration.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        // destroy takes the screen through to onDestroy, after which no listener may remain.
        screen.destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    /** A location form opens while Play services need an update, and its delayed location read finds nothing. */
    protected void assertRunsWithoutPlayServices(Class<? extends Activity> form) {
        logIn();
        // Set after logIn so only the form, not the login screen, sees the update-required status.
        PlayServices.status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        Activity screen = Robolectric.buildActivity(form).setup().get();
        // Moving the main looper's clock on six seconds runs the form's delayed location read;
        // with nothing found, the message stays at the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Activate GPS location", text(screen.getWindow().getDecorView(), R.id.txv_msg));
    }

    // Only the father's name and mobile vary, so two calls with different mobiles give two
    // distinct leads.
    protected static EnquiryFormRequestModel enquiry(String father, String fatherMobile) {
        return new EnquiryFormRequestModel(PRO_MOBILE, father, fatherMobile, "", "Ameerpet", "", "Father", "Anu", "4", "",
                "LKG", "17.43", "78.44", "Road 1", "Home Visit", 2, 1, 11, 501, PRO_CODE);
    }

    // Only the school name, status id and remark id vary; the status id decides the status text
    // the school leads list shows.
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
        // The deadline is checked only after an idle and a check of the condition, so a condition
        // that holds is still seen just past the ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task already due on the main looper, including replies that network
            // threads have posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // A short sleep gives the network threads time to post replies instead of
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the login screen, as a PRO does on a fresh install. */
    protected void logIn() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The URL is typed first so the login request goes to this test's server.
        type(login, R.id.url_edit, server.url());
        type(login, R.id.pro_code_edit, PRO_CODE);
        type(login, R.id.mobile_number_edit, PRO_MOBILE);
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes once the login succeeds; the wait ends there.
        idleUntil(login::isFinishing);
        // Consuming the intent the login screen started keeps it out of the queue that later
        // getNextStartedActivity checks read.
        shadowOf(login).getNextStartedActivity();
    }

    /** Waits for an AlertDialog with this message (Play services may show its own first). */
    protected static AlertDialog alertWith(String message) {
        // String.valueOf turns a null message into text instead of failing, and the wait goes on
        // while another dialog is the latest one.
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
        // A new holder is created and bound for position i, so rows that are off screen and have
        // no child view can still be read.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Saved by setOffline and restored by setOnline; if setOnline runs first it sets null, which
    // leaves the device offline.
    private NetworkInfo network;

    protected void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before clearing so setOnline can restore the same connection.
        network = manager.getActiveNetworkInfo();
        // With no active network info the app's connectivity checks treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void setOnline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** The app's alert dialog (alert_dialog_layout) that shows last; a progress dialog may show after it. */
    private static Dialog appAlert() {
        // Walks the shown dialogs from newest to oldest and takes the first still showing that has
        // an alert_text view, passing over progress dialogs shown later; returns null if there is
        // none.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.alert_text) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of the app's alert dialog, once it shows. */
    protected static String alertText() {
        // Waiting first means appAlert below is not null.
        idleUntil(() -> appAlert() != null);
        return text(appAlert().getWindow().getDecorView(), R.id.alert_text);
    }

    protected static void clickAlertOk() {
        // Precondition: an app alert is showing, as after alertText returns; otherwise appAlert
        // gives null.
        appAlert().findViewById(R.id.ok_alert_dialog).performClick();
    }

    /** The device gets a GPS fix; the geocoder knows the place. */
    protected void gpsFix(double latitude, double longitude) {
        // The address is added to the geocoder before the location arrives, so the screen finds it
        // when it looks the location up.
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
        // The provider is enabled before the location is simulated, so listeners on it receive the
        // update.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        // Idling delivers the location and runs the screen's handling of it before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
