/*
 * Launch screen that checks permissions and SIM presence, then decides where the app starts. On
 * Android 6.0 and later it first requests location and phone-state permissions and only runs init
 * once all three are granted; older versions go straight to init. init reads the stored login
 * details: with a complete stored login and a live network it asks the server to re-validate the
 * user through checkProLogin, otherwise it moves to LoginScreen after a delay. A successful server
 * answer is written back to SharedPreferences by saveProData before the next screen opens. init
 * must run first, because it sets the preferences, editor and device fields that the later steps
 * read.
 */
package com.dalbenia.proleads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.dalbenia.proleads.activity.LoginScreen;
import com.dalbenia.proleads.activity.MyLocationUsingLocationAPI;
import com.dalbenia.proleads.activity.OptionsScreen;
import com.dalbenia.proleads.model.Data;
import com.dalbenia.proleads.model.LoginResponseModel;
import com.dalbenia.proleads.model.Probranch;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.Global;
import com.dalbenia.proleads.utill.TransparentProgressDialog;
import com.dalbenia.proleads.utill.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {

    // For 3 seconds
    private static int SPLASH_TIME_OUT = 3000;

    // shared pref
    private SharedPreferences mSharedPref;
    /**
     * Editor taken from mSharedPref in init; its writes only take effect when saveProData calls
     * commit.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Arbitrary request code; onRequestPermissionsResult only handles answers carrying this value.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private boolean misLoggedIn = false;
    /**
     * device_type holds Build.MODEL, not a category; it is sent to the server and passed on to the
     * location screen.
     */
    private String device_type = "",deviceid="";
    private String versionName ="";
    private String packageName ="";
    /**
     * For manufacturer "Maker" and model "X1", mAboutdeviceTotal becomes "Android,Maker,X1"; it is
     * only printed.
     */
    private String mAboutdeviceTotal = "", deviceMan = "";
    /**
     * Read from the "regId" preference in init and forwarded as an extra; it stays empty if that
     * key was never written.
     */
    private String device_token;
    private String playstoreURL = "";
    private TransparentProgressDialog mProgressbar;
    /**
     * Keeps the last user id from saveProData; it stays 0 until a response carries one, and it is
     * written to "userid" on every save.
     */
    private int userId = 0;
    private ApiInterface apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Below Android 6.0 (M) permissions are granted at install time, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else {
            getMultiplePermissions();

        }
    }

    private void init() {

        // Sets mSharedPref and mEditor, which checkProLogin and saveProData use later, so init
        // must run before either of them.
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        deviceid = Utility.getDeviceId(this);
        device_token = mSharedPref.getString("regId", "");

        device_type = Build.MODEL;
        deviceMan = Build.MANUFACTURER;
        mAboutdeviceTotal = "Android," + deviceMan + "," + device_type;
        System.out.println("mAboutdeviceTotal" + mAboutdeviceTotal);

        // packageName is assigned before the lookup that can throw, so on failure only versionName
        // and playstoreURL stay empty.
        try {
            packageName = getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Created here so checkProLogin can show it; the null checks there cover code paths that
        // run before init.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        misLoggedIn = mSharedPref.getBoolean("is_logged_in", false);
        // The SIM check gates the whole flow; without a SIM the only way out is the OK button,
        // which closes the activity.
        if (Global.isSimAvailable(getApplicationContext())) {
            if (misLoggedIn == true) {
                String app_url = mSharedPref.getString("app_url", "");
                String pro_code = mSharedPref.getString("pro_code", "");
                String pro_mobile_number = mSharedPref.getString("pro_mobile", "");

                // Trimming makes whitespace-only values count as missing, so a stored " " code
                // sends the user to the login screen instead of the server.
                if (app_url.trim().length() > 0 && pro_code.trim().length() > 0 &&
                        pro_mobile_number.trim().length() > 0) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // A validation call is attempted only when an active network exists and
                    // reports as both available and connected; otherwise a dialog offers only
                    // closing the app.
                    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                        checkProLogin(pro_code, pro_mobile_number);
                    } else {
                        showDialogOK("Please check internet connection.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                finish();
                                                break;
                                        }
                                    }
                                });
                    }
                } else {
                    navigateToLogin();
                }
            } else {
                navigateToLogin();
            }
        } else {

            showDialogOK("No sim card Found! Please Insert sim.",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    finish();
                                    break;
                            }
                        }
                    });
        }

    }

    /**
     * Waits SPLASH_TIME_OUT (3000 ms) on a Handler, which is tied to the UI thread because it is
     * created there, then opens LoginScreen and finishes so Back cannot return here.
     */
    private void navigateToLogin() {
        new Handler().postDelayed(new Runnable() {

            /*
             * Shows the splash screen for SPLASH_TIME_OUT before moving on
             * to the login screen.
             */

            @Override
            public void run() {
                // The SIM is checked again after the delay, since it may have been removed while
                // the splash was showing.
                if (Global.isSimAvailable(getApplicationContext())) {
                    Intent i = new Intent(SplashScreen.this, LoginScreen.class);
                    startActivity(i);
                    finish();
                } else {

                    showDialogOK("No sim card Found! Please Insert sim.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            finish();
                                            break;
                                    }
                                }
                            });
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Asks the server to confirm the stored login and routes the user based on the status in the
     * response body: 1 means valid, -1 means an upgrade is required, and any other value shows the
     * server message.
     */
    private void checkProLogin(final String pro_code, final String pro_mobile_number) {
        if (mProgressbar != null) {
            mProgressbar.show();
        }

        // A fresh ApiInterface is built on each call from the client that ApiClient returns for
        // this context.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        // Besides the credentials it sends the device model, package name and version name, which
        // the server can use to decide on the -1 upgrade status.
        Call<LoginResponseModel> callService = apiService.checkProLogin(pro_code, pro_mobile_number, device_type, packageName, versionName);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers both
        // callbacks on the main thread, so they can touch the UI.
        callService.enqueue(new Callback<LoginResponseModel>() {

            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only HTTP 200 is treated as a usable body; any other code, such as 500, shows
                // the reason phrase and code, for example "Internal Server Error(500)".
                if (response.code() == 200) {
                    int status = response.body().getStatus();
                    String message = response.body().getMessage();

                    if (status == 1) {
                        // The data is saved before navigation so the next screen reads the
                        // refreshed values from preferences.
                        saveProData(response.body().getData());
                        Intent navigationIntent;
                        // saveProData does not write "is_checked_in", so this reads the value left
                        // by an earlier session; true skips the location screen.
                        boolean is_checkin = mSharedPref.getBoolean("is_checked_in", false);
                        if (is_checkin) {
                            navigationIntent = new Intent(getApplicationContext(), OptionsScreen.class);
                        } else {
                            // Users who are not checked in go to the location screen, which
                            // receives the device token, model and id as extras.
                            navigationIntent = new Intent(getApplicationContext(), MyLocationUsingLocationAPI.class);
                            navigationIntent.putExtra("device_token", device_token);
                            navigationIntent.putExtra("device_type", device_type);
                            navigationIntent.putExtra("deviceID", deviceid);
                        }
                        startActivity(navigationIntent);
                        finish();

                    }
                    else if (status == -1) {
                        // The upgrade dialog cannot be cancelled, so the user must press OK, which
                        // opens the store page for this package and closes the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashScreen.this, R.style.MyDialogTheme));
                        builder.setMessage("There is newer version of this application available, click OK to upgrade now?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(DialogInterface di, int v) {

                                //Redirect to update application page
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreURL));
                                // resolveActivity returns null when no installed app can open the
                                // link, which prevents an ActivityNotFoundException; finish runs
                                // in either case.
                                if (viewIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(viewIntent);
                                }
                                finish();


                            }
                        }).setCancelable(false);
                        builder.create().show();
                    }
                    else {
                        // This shows the server's message, and the activity stays on the splash
                        // screen.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                // On network failure the spinner is dismissed and the error is shown; the user
                // remains on the splash screen.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Saves the PRO data in the shared preferences.
     */
    private void saveProData(Data data) {
        // Defaults of 0 and empty name are written when the branch list is null or empty,
        // overwriting any branch stored earlier.
        String strBranchName = "";
        int branch_id =0;
        int pro_to_branch_id =0;
        List<Probranch> probranches = data.getProbranches();
        // Only the first branch in the list is stored; any others are ignored.
        if(probranches!= null && data.getProbranches().size()>0){
            pro_to_branch_id = data.getProbranches().get(0).getPROToBranchID();
            branch_id = data.getProbranches().get(0).getBranchID();
            strBranchName = data.getProbranches().get(0).getBranchName();
        }

        // userId is updated only when both the profile block and its user id are present;
        // otherwise the field's previous value, initially 0, is saved.
        if(data.getProdata()!=null){
            if(data.getProdata().getUserID() != null){
                userId = data.getProdata().getUserID();
            }
        }
        mEditor.putInt("pro_to_branch_id", pro_to_branch_id);
        mEditor.putInt("branch_id", branch_id);
        mEditor.putString("branch_name", strBranchName);
        // Without a profile block the profile values are left as they are stored.
        if(data.getProdata()!=null){
            mEditor.putString("pro_code", data.getProdata().getPROCode());
            mEditor.putString("pro_name", data.getProdata().getName());
            mEditor.putString("pro_email", data.getProdata().getEmailID());
            mEditor.putString("pro_mobile", data.getProdata().getMobile());

            mEditor.putString("academic_year", data.getProdata().getAcademicYearName());
            mEditor.putString("org_name", data.getProdata().getOrganisationName());
            mEditor.putString("org_logo_path", data.getProdata().getLogoURL());
            mEditor.putInt("org_id", data.getProdata().getOrganisationID());
            mEditor.putInt("academic_year_id", data.getProdata().getAcademicYearID());
            mEditor.putInt("ISAGM", data.getProdata().getIsAGM());
            mEditor.putString("pro_created_date", data.getProdata().getCreatedDate());
        }
        mEditor.putInt("userid",userId);
        // commit writes synchronously, so the values are stored before checkProLogin starts the
        // next activity.
        mEditor.commit();

    }


    /*requests the runtime permissions, then continues with init()*/
    @TargetApi(Build.VERSION_CODES.M)
    public void getMultiplePermissions() {
        List<String> stringsArray = new ArrayList<>();
        List<String> listPermissionsNeeded = new ArrayList<>();

        // Each permission that is not granted is collected in listPermissionsNeeded; the returned
        // flag only affects stringsArray.
        if (!addPermission(listPermissionsNeeded, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            stringsArray.add("Access Location");
        }

        if (!addPermission(listPermissionsNeeded, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            stringsArray.add("Access current Location");
        }

        if (!addPermission(listPermissionsNeeded, android.Manifest.permission.READ_PHONE_STATE)) {
            stringsArray.add("Getting Mobile Number");

        }


        // If anything is missing, the answer arrives later in onRequestPermissionsResult, which
        // calls init only when all three permissions are granted.
        if (listPermissionsNeeded.size() > 0) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            init();
        }


    }

    /**
     * Adds the permission to the list when it is not granted; returns false only when it is
     * missing and the system says no rationale should be shown, and true otherwise.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:

                // Every permission is assumed granted and then overwritten by the results, so a
                // permission absent from the result arrays counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that all three permissions are granted. An interrupted request brings empty
                // arrays, which grant nothing.
                if (grantResults.length > 0 && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

                        ) {
                    // process the normal flow
                    init();

                } else {
                    Log.d("Permissions", "Some permissions are not granted ask again ");
                    //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {


                        // OK restarts the whole request through getMultiplePermissions; only
                        // location permissions are checked for a rationale here, so a denial of
                        // only phone state falls through to the settings toast.
                        showDialogOK("Permissions required for this app to call. Please grant permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                getMultiplePermissions();
                                                break;
                                        }
                                    }
                                });
                    }
                    //permission is denied (and never ask again is  checked)//shouldShowRequestPermissionRationale will return false
                    else {
                        // When no rationale can be shown the system will not prompt again, so the
                        // user is directed to the app settings and the activity stays on the
                        // splash screen.
                        Toast.makeText(this, "Go to Settings->Apps->" + getResources().getString(R.string.app_name) + " and enable permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                // Request codes other than 124 are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Builds a dialog with a single OK button using MyDialogTheme; every caller in this class
     * passes a listener that handles only BUTTON_POSITIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme))
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }


}
