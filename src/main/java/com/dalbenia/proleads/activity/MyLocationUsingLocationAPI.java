/*
 * Registers a GPS listener when the screen is created and removes it when the screen is destroyed.
 * Each fix replaces mLastLocation and is reverse-geocoded into mAddress, and the listener writes
 * either the first address line or the raw coordinates into mMsg. The check-in button reads those
 * two fields: it needs a fix and a network connection. checkIn then turns the fix, the address,
 * the stored PRO code and mobile, and the intent extras into form fields and posts them. Only an
 * HTTP 200 answer sets the is_checked_in flag and moves on; any other answer or a failure leaves
 * the user here with a toast.
 */
package com.dalbenia.proleads.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;
import com.dalbenia.proleads.utill.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Check-in screen, reached after login until the PRO has checked in. It follows the device's GPS
 * fixes, shows the geocoded place, and sends a check-in record (Type 1) with the device details
 * handed on by the login or splash screen. A successful check-in opens the home screen.
 */
public class MyLocationUsingLocationAPI extends AppCompatActivity {
    private String TAG = MyLocationUsingLocationAPI.class.getName();
    private TextView mMsg;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    private LocationManager mLocationManager;
    /**
     * Null until the first GPS fix arrives; the click handler checks it before calling checkIn,
     * which reads it without a null check.
     */
    private Location mLastLocation;
    /**
     * Replaced on every fix, so it becomes null again when the newest fix cannot be geocoded, even
     * if an earlier one could; checkIn then sends no address fields.
     */
    private Address mAddress;
    /**
     * Each is null when the previous screen did not put that extra.
     */
    private String device_token, device_type, deviceID;

    LocationListener locationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLastLocation = location;
            mAddress = getAddress(location.getLatitude(), location.getLongitude());
            if (mAddress != null) {
                // getMaxAddressLineIndex is -1 when the address has no lines, so the locality is
                // shown instead.
                mMsg.setText(mAddress.getMaxAddressLineIndex() >= 0 ? mAddress.getAddressLine(0) : mAddress.getLocality());
            } else {
                // With no address the raw fix is shown; for example, latitude 12.5 and longitude
                // 77.25 give "12.5, 77.25".
                mMsg.setText(location.getLatitude() + ", " + location.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // mLastLocation keeps the last fix, so check-in is still allowed with that fix after
            // GPS is switched off.
            mMsg.setText("Activate GPS location");
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);
        getSupportActionBar().setTitle("Check In");
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        device_token = getIntent().getStringExtra("device_token");
        device_type = getIntent().getStringExtra("device_type");
        deviceID = getIntent().getStringExtra("deviceID");
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mMsg = findViewById(R.id.txv_msg);
        // Stays until the first fix or a provider-disabled call replaces it.
        mMsg.setText("Loading...");
        findViewById(R.id.txv_check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location test comes first, so without a fix the network is never checked.
                if (mLastLocation == null) {
                    Toast.makeText(getApplicationContext(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
                } else if (Utility.hasNetworkConnection(getApplicationContext())) {
                    checkIn();
                } else {
                    Utility.showAlertDialog(MyLocationUsingLocationAPI.this);
                }
            }
        });
        // The permission was asked for on the splash screen.
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Fixes are asked for at intervals of at least 2000 ms and 10 m, and only from the GPS
        // provider.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListenerGPS);
    }

    @Override
    protected void onDestroy() {
        // Stops delivery to the listener, which writes to this activity's views and fields, once
        // the screen is gone.
        mLocationManager.removeUpdates(locationListenerGPS);
        super.onDestroy();
    }

    /**
     * Returns null when the geocoder has no result or fails.
     */
    private Address getAddress(double latitude, double longitude) {
        try {
            // At most one result is asked for, and only that first match is used.
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            // A geocoder I/O failure, for example with no network, is treated like no result, so
            // the caller falls back to raw coordinates.
            e.printStackTrace();
        }
        return null;
    }

    private void checkIn() {
        // Sent as form-encoded fields through @FieldMap, one field per key.
        Map<String, String> checkIn = new HashMap<>();
        checkIn.put("PROCode", mSharedPref.getString("pro_code", ""));
        checkIn.put("PROMobile", mSharedPref.getString("pro_mobile", ""));
        // String.valueOf turns an absent extra into the text "null" rather than dropping the key.
        checkIn.put("DeviceID", String.valueOf(deviceID));
        checkIn.put("device_type", String.valueOf(device_type));
        checkIn.put("device_token", String.valueOf(device_token));
        checkIn.put("Latitude", String.valueOf(mLastLocation.getLatitude()));
        checkIn.put("Longitude", String.valueOf(mLastLocation.getLongitude()));
        checkIn.put("Type", "1");
        if (mAddress != null) {
            // getLocality fills both city and Locality; any part the geocoder left null is sent as
            // the text "null".
            checkIn.put("city", String.valueOf(mAddress.getLocality()));
            checkIn.put("state", String.valueOf(mAddress.getAdminArea()));
            checkIn.put("country", String.valueOf(mAddress.getCountryName()));
            checkIn.put("postalCode", String.valueOf(mAddress.getPostalCode()));
            checkIn.put("Locality", String.valueOf(mAddress.getLocality()));
            checkIn.put("SubLocality", String.valueOf(mAddress.getSubLocality()));
            checkIn.put("SubAdminArea", String.valueOf(mAddress.getSubAdminArea()));
        }
        // Both callbacks dismiss this before showing any result.
        mProgressbar.show();
        // The client is rebuilt from the stored app_url preference on every check-in.
        ApiInterface apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        apiService.saveCheckIn(checkIn).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only the status code is checked; the String body is not read.
                if (response.code() == 200) {
                    mEditor.putBoolean("is_checked_in", true);
                    // commit writes synchronously, so the flag is stored before the next screen
                    // starts.
                    mEditor.commit();
                    startActivity(new Intent(getApplicationContext(), OptionsScreen.class));
                    // finish removes the check-in screen, so Back from the home screen does not
                    // return to it.
                    finish();
                } else {
                    // Shows the HTTP reason and code, for example "Not Found(404)".
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Reached on network errors or when the body cannot be converted; the exception
                // text is shown and logged.
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure========" + t.toString());
            }
        });
    }
}
