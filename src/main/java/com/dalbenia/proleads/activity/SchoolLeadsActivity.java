/*
 * Collects a school lead (school and owner details, student counts, remarks, follow-up date, who
 * acts next, branch, academic year, status and data source), tags it with the device's coordinates
 * and reverse-geocoded area, and posts it to the server. Startup runs a chain of network calls:
 * the login check fills the branches, then academic years are fetched and cached in shared
 * preferences, or read from that cache when the network is gone by the time the login reply
 * arrives, then statuses load. Picking a status fetches its remarks. Two location sources write
 * the same fields and both end in getAddress: a GPS LocationManager listener and a fused
 * last-location read made 5 s after a delay. The server's reply appears in one shared alert
 * dialog, whose OK button closes the screen when the returned status is nonzero.
 */
package com.dalbenia.proleads.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.proleads.R;
import com.dalbenia.proleads.database.MyClassBoardDB;
import com.dalbenia.proleads.model.AcademicYearsModel;
import com.dalbenia.proleads.model.LoginResponseModel;
import com.dalbenia.proleads.model.Probranch;
import com.dalbenia.proleads.model.SchoolFormResponseModel;
import com.dalbenia.proleads.model.SchoolLeadsRequestModel;
import com.dalbenia.proleads.model.StatusModel;
import com.dalbenia.proleads.model.StatusRemarksModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.PermissionUtils;
import com.dalbenia.proleads.utill.TransparentProgressDialog;
import com.dalbenia.proleads.utill.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolLeadsActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ActivityCompat.OnRequestPermissionsResultCallback, PermissionUtils.PermissionResultCallback,DatePickerDialog.OnDateSetListener {
    /**
     * Request code handed to the Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_REQUEST = 1000;
    /**
     * Request code for the location-settings resolution started from the settings check in
     * buildGoogleApiClient.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    /**
     * Written by both the GPS listener and the delayed fused read, so whichever lands last wins.
     * Sent to the server as text with the lead.
     */
    private double latitude, longitude;
    private ApiInterface apiService;
    private TransparentProgressDialog mProgressbar;
    private Dialog mDialogAlert;
    private TextView mAlertText,mStatusRemarksTxt,mSubmitTv, mDialogAlertYes, mMsg;
    private ImageView mCloseIv;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TextInputEditText mSchoolName, mSchoolOwnerName, mSchoolOwnerMobile, mNumberOfStudents,
            mExpectedAdmissions, mNextFollowUpDate, mNextActionBy;
    private EditText mRemarks;
    private Spinner mBranchSp, mAcademicYearSp,mstatusSp,mstatusRemarksSp;
    private PermissionUtils permissionUtils;
    private boolean isPermissionGranted;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private Activity activity;
    private MyClassBoardDB myClassBoardDB;
    private Context context;
    private List<Probranch> branchesList;
    private List<AcademicYearsModel> academicYearsList;
    /**
     * The selected* ids and pROToBranchID stay 0 until their spinner reports a selection, and
     * saveSchoolLeads refuses to submit while the branch or year id is 0.
     */
    public int academicyearId, userId, orgId, selectedBranchId, pROToBranchID, selectedAcademicYearId;
    private String pROCode = "",pROMobile,branchNameStr;
    /**
     * Filled by getAddress from the last geocoded Address and joined by getArea. They start empty,
     * so getArea returns an empty string until a geocode succeeds.
     */
    private String city = "", state = "", country = "", postalCode = "", _locality = "", _SubLocality = "", _SubAdminArea = "";
    /**
     * Academic year text from the launching intent. If the intent carries none it stays null, and
     * String.valueOf in getAcademicYears turns it into the text "null", so no year is preselected
     * unless one has that exact name.
     */
    private String macademicYear = null;
    private String mFeatureName = "";
    private String address = "", address1 = "";
    private RadioGroup mDataSource;
    private String device_type = "";
    private String packageName = "";
    private String versionName = "";
    /**
     * queryStatusId and queryStatusRemarksId come from the status spinners, and both are 0 when
     * nothing is picked. statusCode holds the server status of the last save reply and is read by
     * the alert's OK button. dataSourceId is 1 for a school visit and 2 for a tuition point visit.
     */
    public int queryStatusId = 0,queryStatusRemarksId=0,statusCode=0,dataSourceId=1;
    private String  saveOffine ="saved offline successfully!";

    /**
     * Replaced by the server lists in getStatus and getStatusRemarksDetails. The spinner listeners
     * index into these lists by position, so each must be the same list that backs its adapter.
     */
    private List<StatusModel> statusList = new ArrayList<>();
    private List<StatusRemarksModel> statusRemarksList = new ArrayList<>();

    /**
     * Fine and coarse location, requested together in setupUi.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    private DatePickerDialog dateDialog;
    /**
     * Holds the last picked follow-up date, so the picker reopens there. Until a date is picked it
     * holds the time of creation.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Registered for GPS_PROVIDER with a 2000 ms minimum interval and a 10 m minimum distance,
     * from buildGoogleApiClient or PermissionGranted.
     */
    LocationListener locationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A GPS fix replaces whatever the fused read stored, then the new coordinates are
            // reverse geocoded straight away.
            mLastLocation = location;
            if (mLastLocation != null) {
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();
                getAddress();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Each status change re-runs getLocation, which shows the loading text and schedules
            // another fused read 5 s later.
            getLocation();
        }

        @Override
        public void onProviderEnabled(String provider) {
            getLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {
            getLocation();
        }
    };

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private String TAG = EnquiryFomScreen.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_school_leads);

        activity = this;
        context = getApplicationContext();

        // The package name and version name go with the login check in getBranches.
        packageName = getApplicationContext().getPackageName();

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed version name, read through this app's own package name.
        versionName = packageInfo.versionName;

        // Must run before getBranches and buildGoogleApiClient, because their callbacks write to
        // the views, dialog and progress bar that setupUi creates, and getLocation writes to mMsg.
        setupUi();

        // Listener registration happens only inside buildGoogleApiClient or PermissionGranted, and
        // PermissionGranted also needs the client. Without Play services no location source runs,
        // so submit stays blocked.
        if (checkPlayServices())
            buildGoogleApiClient();

        // Offline at start, nothing loads: the spinners stay empty and submit stops at the branch
        // check.
        if (isCheckConnection()) {
            getBranches(pROCode,pROMobile);
        } else {
            Utility.showAlertDialog(activity);
        }
    }

    /**
     * True when the field's text is null or has length zero. Whitespace counts as content here.
     */
    boolean isEmpty(EditText text) {
        return TextUtils.isEmpty(text.getText().toString());
    }

    private void setupUi() {

        // Only "academicYear" is read from the extras, and it is used for preselection in
        // getAcademicYears.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            macademicYear = b.getString("academicYear");
        }

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // The device model string, sent with the login check.
        device_type = android.os.Build.MODEL;

        // Missing keys give 0 or an empty string. A zero orgId is still sent as-is in the academic
        // year, status and remark calls.
        userId = mSharedPref.getInt("userid",0);
        pROCode = mSharedPref.getString("pro_code","");
        pROMobile = mSharedPref.getString("pro_mobile","");
        orgId = mSharedPref.getInt("org_id",0);
        academicyearId = mSharedPref.getInt("academic_year_id",0);
        branchNameStr = mSharedPref.getString("branch_name","");
        myClassBoardDB = new MyClassBoardDB(getApplicationContext());

        permissionUtils = new PermissionUtils(this);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Request code 1. The system's answer comes back through onRequestPermissionsResult, which
        // hands it to permissionUtils.
        permissionUtils.check_permission(permissions, "Need GPS permission for getting your location", 1);

        // Single Retrofit service used by every network call on this screen.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mMsg = findViewById(R.id.txv_msg);

        mSchoolName = findViewById(R.id.schoolname);
        mSchoolOwnerName = findViewById(R.id.school_owner_name);
        mSchoolOwnerMobile = findViewById(R.id.school_owner_mobile);
        mNumberOfStudents = findViewById(R.id.no_studs);
        mExpectedAdmissions = findViewById(R.id.exp_no_studs);
        mNextFollowUpDate = findViewById(R.id.next_followup_date);
        mRemarks = findViewById(R.id.remarks);
        mNextActionBy = findViewById(R.id.Next_actionby);

        mSubmitTv = findViewById(R.id.txv_save);
        mCloseIv = findViewById(R.id.close_iv1);

        mBranchSp = findViewById(R.id.branch_nm);
        mAcademicYearSp = findViewById(R.id.academic_year_sp);
        mstatusSp = findViewById(R.id.status);
        mstatusRemarksSp = findViewById(R.id.statusRemarks);

        mDataSource = findViewById(R.id.rgp_data_source);
        mStatusRemarksTxt = findViewById(R.id.txv_status_remarks);
        RadioButton rbtnSchoolVisit = findViewById(R.id.rbtn_school_visit);

        TextView mBranchNameTextView = findViewById(R.id.branch_name_tv);
        mBranchNameTextView.setText("Create School Lead");

        // Status remarks stay hidden, with their id at 0, until getStatusRemarksDetails returns a
        // non-empty list.
        queryStatusRemarksId = 0;
        mStatusRemarksTxt.setVisibility(View.GONE);
        mstatusRemarksSp.setVisibility(View.GONE);

        TextView mViewReport = findViewById(R.id.txv_report);
        mViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ViewSchoolLeadsActivity.class);
                startActivity(i);
            }
        });

        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be set through the
        // picker.
        mNextFollowUpDate.setInputType(InputType.TYPE_NULL);
        mNextFollowUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDateDialog();
            }
        });

        // Maps the radio choice to the data source id sent with the lead. Any other id leaves the
        // previous value.
        mDataSource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_school_visit) {
                    dataSourceId = 1;
                } else if (checkedId == R.id.rbtn_tuition_point_visit) {
                    dataSourceId = 2;
                }
            }
        });

        // Checked after the listener is attached, so the listener runs and dataSourceId is 1 from
        // the start.
        rbtnSchoolVisit.setChecked(true);

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit animation is applied right after finish so it replaces the default
                // transition.
                overridePendingTransition(R.anim.stay,R.anim.slide_in_down);
            }
        });

        // The location guard runs first. Field validation happens only once a fix exists.
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a location fix with neither coordinate zero, the value they
                // hold before any fix. Negative coordinates count.
                if (mLastLocation != null && latitude != 0.0 && longitude != 0.0) {
                    saveSchoolLeads();
                } else {
                    showToast("Couldn't get the location. Make sure location is enabled on the device");
                }
            }
        });

        mBranchSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also keeps the branch's PRO-to-branch id, which is sent alongside the branch id.
                selectedBranchId = branchesList.get(i).getBranchID();
                pROToBranchID = branchesList.get(i).getPROToBranchID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the id is kept. The year text itself is never sent.
                selectedAcademicYearId = academicYearsList.get(i).getAcademicYearId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mstatusSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The field must be set before the fetch, because getStatusRemarksDetails reads
                // queryStatusId rather than taking a parameter. The spinner's automatic selection
                // of the first item after setAdapter also lands here and triggers a fetch.
                queryStatusId = statusList.get(position).getQueryStatusID();
                getStatusRemarksDetails();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mstatusRemarksSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reached only when the remarks list is non-empty. With an empty list the spinner
                // is hidden and the id is forced to 0.
                queryStatusRemarksId = statusRemarksList.get(position).getQueryStatusRemarksID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // One dialog is built here and reused for every message: login errors, save replies and
        // failures.
        createAlertDialog();
    }

    public void createDateDialog() {
        // Opens on the calendar's current value, which onDateSet updates, so a second opening
        // shows the last chosen day.
        dateDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog datePicker, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so it can be stored directly.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Locale.US keeps English month names whatever the device language. For example, day 5
        // with monthOfYear 2 renders as "05 Mar" followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mNextFollowUpDate.setText(sdf.format(calendar.getTime()));
    }

    private void createAlertDialog() {
        // Dims the activity behind the dialog and lets a tap outside close it. That path skips the
        // OK handler, so it never finishes the screen.
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams params = mDialogAlert.getWindow().getAttributes();
        params.dimAmount = 5f;
        mDialogAlert.getWindow().setAttributes(params);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.alert_dialog_layout);
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText = mDialogAlert.findViewById(R.id.alert_text);
        mDialogAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);

        mDialogAlertYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // statusCode is written only by save replies. A login-error message therefore
                // leaves the screen open unless an earlier save already set a nonzero status.
                if(statusCode == 0){
                    if (mDialogAlert != null && mDialogAlert.isShowing())
                        mDialogAlert.dismiss();
                }else {
                    if (mDialogAlert != null && mDialogAlert.isShowing())
                        mDialogAlert.dismiss();
                    finish();
                }
            }
        });
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS returns false. Resolvable errors show the Play services
        // dialog, and others end the activity after a toast.
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    private boolean isCheckConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that reports itself both available and connected. With no active
        // network the first check short-circuits.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    private void saveSchoolLeads() {
        String schoolName = mSchoolName.getText().toString().trim();
        String ownerName = mSchoolOwnerName.getText().toString().trim();
        String ownerMobile = mSchoolOwnerMobile.getText().toString().trim();
        String numberOfstuds = mNumberOfStudents.getText().toString().trim();
        String expectedStuds = mExpectedAdmissions.getText().toString().trim();
        String remarks = mRemarks.getText().toString().trim();
        // The area text is built at submit time from the latest geocode, so it can trail a newer
        // fix whose geocode failed.
        String addressTxt = getArea();
        String followUpDate = mNextFollowUpDate.getText().toString().trim();
        String nextActionBy = mNextActionBy.getText().toString().trim();

        // Selections are checked before text fields. Each group reports only its first problem, in
        // the order the fields are tested.
        if(selectedBranchId > 0 && selectedAcademicYearId > 0 && dataSourceId > 0){
            // All eight text fields are trimmed first, so input made only of spaces counts as
            // missing.
            if (schoolName.length() > 0 && ownerName.length() > 0 && ownerMobile.length() > 0 && numberOfstuds.length() > 0
                    && expectedStuds.length() > 0 && remarks.length() > 0 && followUpDate.length() > 0 && nextActionBy.length() > 0) {
                if (isCheckConnection()) {
                    if (mProgressbar != null && !mProgressbar.isShowing())
                        mProgressbar.show();
                    // Coordinates go as their Java double text, for example 17.385 becomes
                    // "17.385". The status and remark ids are sent even when they are 0.
                    apiService.saveSchoolLeads(new SchoolLeadsRequestModel(pROCode, userId, schoolName, ownerName, ownerMobile, numberOfstuds, expectedStuds,
                            remarks, queryStatusId, queryStatusRemarksId , followUpDate, nextActionBy, selectedAcademicYearId, selectedBranchId, pROToBranchID,dataSourceId, String.valueOf(latitude),
                            String.valueOf(longitude), "", addressTxt)).enqueue(new Callback<SchoolFormResponseModel>() {
                        @Override
                        public void onResponse(Call<SchoolFormResponseModel> call, Response<SchoolFormResponseModel> response) {
                            if (mProgressbar != null && mProgressbar.isShowing())
                                mProgressbar.dismiss();

                            // On HTTP 200 with a body, the server's own status and message drive
                            // the dialog. A 200 with no body shows nothing.
                            if (response != null && response.code() == 200) {
                                if (response.body() != null) {
                                    statusCode = response.body().getStatus();
                                    String message = response.body().getMessage();
                                    mAlertText.setText(message);
                                    mDialogAlert.show();
                                }
                            }else{
                                // Non-200 replies are parsed as JSON for Status and Message.
                                // Status is stored even when there is no Message, but the dialog
                                // opens only when Message is present.
                                try {
                                    if (response != null && response.errorBody() != null) {
                                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                                        if (jObjError.has("Status"))
                                            statusCode = jObjError.getInt("Status");
                                        if (jObjError.has("Message")){
                                            String errStr = jObjError.getString("Message");
                                            mAlertText.setText(errStr);
                                            mDialogAlert.show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed error body only prints a stack trace, so the
                                    // user sees no message.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SchoolFormResponseModel> call, Throwable t) {
                            // A transport failure dismisses the progress bar and only logs the
                            // error, with no dialog or toast.
                            if (mProgressbar != null && mProgressbar.isShowing())
                                mProgressbar.dismiss();
                            Log.e(TAG, "onFailure========" + t.toString());
                        }
                    });
                } else {
                    Utility.showAlertDialog(activity);
                }
            } else {

                // Only the first empty field is flagged and focused. The date field gets a toast
                // instead of an inline error.
                if(schoolName.length() == 0){
                    mSchoolName.setError("Enter school name");
                    mSchoolName.requestFocus();
                }else if(ownerName.length() == 0){
                    mSchoolOwnerName.setError("Enter owner name");
                    mSchoolOwnerName.requestFocus();
                }else if(ownerMobile.length() == 0){
                    mSchoolOwnerMobile.setError("Enter owner mobile");
                    mSchoolOwnerMobile.requestFocus();
                }else if(numberOfstuds.length() == 0){
                    mNumberOfStudents.setError("Enter number of students");
                    mNumberOfStudents.requestFocus();
                }else if(expectedStuds.length() == 0){
                    mExpectedAdmissions.setError("Enter expected admissions");
                    mExpectedAdmissions.requestFocus();
                }else if(remarks.length() == 0){
                    mRemarks.setError("Enter remarks");
                    mRemarks.requestFocus();
                }else if(followUpDate.length() == 0){
                    Toast.makeText(context,"Enter next followup date",Toast.LENGTH_LONG).show();
                }else if(nextActionBy.length() == 0){
                    mNextActionBy.setError("Enter next action by");
                    mNextActionBy.requestFocus();
                }
            }
        }else{
            // Messages appear only when an id is exactly 0. A negative id fails the check above
            // without any message.
            if(selectedBranchId == 0){
                Toast.makeText(context,"Select branch",Toast.LENGTH_LONG).show();
            }else if(selectedAcademicYearId == 0){
                Toast.makeText(context,"Select academic year",Toast.LENGTH_LONG).show();
            }else if(dataSourceId == 0){
                Toast.makeText(context,"Select data source",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Joins the non-empty parts that are not the text "null" in a fixed order, each followed by a
     * comma. For example, feature "5", locality "Springfield", state "IL", country "US" and postal
     * "62701" give "5,Springfield,Springfield,IL,US,62701", because city and locality hold the
     * same value.
     */
    private String getArea(){

        String addressTxt = "";

        if (mFeatureName != null && mFeatureName.length() > 0 && !mFeatureName.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + mFeatureName + ",";
        }
        if (_SubLocality != null && _SubLocality.length() > 0 && !_SubLocality.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + _SubLocality + ",";
        }
        if (_locality != null && _locality.length() > 0 && !_locality.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + _locality + ",";
        }
        if (city != null && city.length() > 0 && !city.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + city + ",";
        }
        if (_SubAdminArea != null && _SubAdminArea.length() > 0 && !_SubAdminArea.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + _SubAdminArea + ",";
        }
        if (state != null && state.length() > 0 && !state.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + state + ",";
        }
        if (country != null && country.length() > 0 && !country.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + country + ",";
        }
        if (postalCode != null && postalCode.length() > 0 && !postalCode.equalsIgnoreCase("null")) {
            addressTxt = addressTxt + postalCode + ",";
        }

        // Drops the single trailing comma left by the last part. An empty result stays empty.
        if(addressTxt != null && addressTxt.endsWith(",")){
            addressTxt = addressTxt.substring(0, addressTxt.length() - 1);
        }

        return addressTxt;
    }

    /**
     * The PRO login check doubles as the branch source: its reply carries the branches this PRO
     * may use.
     */
    private void getBranches(String pROCode, String pROMobile) {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        apiService.checkProLogin(pROCode, pROMobile, device_type, packageName, versionName).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                // Non-200 replies are ignored without any message. The body is read without a null
                // check.
                if (response.code() == 200) {
                    int status = response.body().getStatus();
                    String message = response.body().getMessage();
                    // A nonzero status means the login passed. Zero shows the server's message in
                    // the shared dialog.
                    if (status != 0) {

                        // Connectivity is checked again here. Only the live path goes on to
                        // getStatus, so on the cached path the status spinner stays empty and
                        // queryStatusId stays 0.
                        if(isCheckConnection()){
                            getAcademicYears();
                        }else{
                                // If nothing was ever cached, the default "[]" gives an empty year
                                // list, and the year check in saveSchoolLeads then blocks
                                // submission.
                                String academicYears = mSharedPref.getString("academic_years_data", "[]");
                                Type listType = new TypeToken<List<AcademicYearsModel>>() {
                                }.getType();
                                academicYearsList = new Gson().fromJson(academicYears, listType);
                                ArrayAdapter<AcademicYearsModel> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
                                spinnerAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
                                mAcademicYearSp.setAdapter(spinnerAdapter);
                        }

                        // The branch adapter is replaced on each successful login reply, and
                        // branchesList must stay the list behind it for the spinner listener.
                        branchesList = response.body().getData().getProbranches();
                        ArrayAdapter<Probranch> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, branchesList);
                        mBranchSp.setAdapter(spinnerAdapter);

                        // Preselects the first branch whose name equals the saved branch name,
                        // ignoring case. With no match the spinner keeps its first item.
                        for(int i=0; i<branchesList.size(); i++){
                            String branchName = branchesList.get(i).getBranchName();
                            if(branchName.equalsIgnoreCase(String.valueOf(branchNameStr))){
                                mBranchSp.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        mAlertText.setText(message);
                        mDialogAlert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // On failure the throwable's text is shown in the dialog as well as logged.
                mAlertText.setText(t.toString());
                mDialogAlert.show();
                Log.e(TAG, "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Creating google api client object
     */
    @SuppressLint("MissingPermission")
    protected synchronized void buildGoogleApiClient() {
        // Builds and connects the Play services client, starts GPS updates if permission is
        // already held, and asks Play services whether the device's location settings meet a
        // high-accuracy request.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without the permission yet, PermissionGranted asks for the updates once it is granted.
        if (isPermissionGranted) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListenerGPS);
        }


        // Used only to describe the needed accuracy for the settings check below. No fused updates
        // are requested with it.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // The check runs against the client while it may still be connecting, and its answer
        // arrives asynchronously.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        getLocation();
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system prompt to turn location on. Closing it resumes the
                            // activity, and onResume then schedules a fresh read. Status codes
                            // other than these two are ignored.
                            status.startResolutionForResult(SchoolLeadsActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches the organisation's academic years, caches them, preselects the intent's year and
     * then loads statuses.
     */
    private void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        apiService.getAcademicYears(orgId).enqueue(new Callback<List<AcademicYearsModel>>() {
            @Override
            public void onResponse(Call<List<AcademicYearsModel>> call, Response<List<AcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response.code() == 200) {
                    academicYearsList = response.body();
                    // Overwrites the cache on every success. commit writes synchronously, so the
                    // cache is current before the offline path could read it.
                    mEditor.putString("academic_years_data", new Gson().toJson(academicYearsList)).commit();
                    ArrayAdapter<AcademicYearsModel> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
                    mAcademicYearSp.setAdapter(spinnerAdapter);

                    // Preselects the first year whose text equals the intent's year, ignoring
                    // case. Otherwise the first year stays selected.
                    for(int i=0; i<academicYearsList.size(); i++){
                        String ayearStr = academicYearsList.get(i).getAcademicYear();
                        if(ayearStr.equalsIgnoreCase(String.valueOf(macademicYear))){
                            mAcademicYearSp.setSelection(i);
                            break;
                        }
                    }

                    // Statuses load only after years succeed, so a failed year request leaves the
                    // status spinner empty.
                    getStatus();
                }
            }

            @Override
            public void onFailure(Call<List<AcademicYearsModel>> call, Throwable t) {
                // On failure only the progress bar is dismissed, and the status fetch is skipped.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }
        });
    }

    /**
     * Shows the loading text, then after 5 s stores the fused last location and geocodes it, or
     * asks the user to activate GPS.
     */
    private void getLocation() {
        mMsg.setText("Loading...");
        // Without a client (Play services unusable) there is nothing to read from.
        if (isPermissionGranted && mGoogleApiClient != null) {
            try {
                // Each call posts its own delayed read on the main thread. During startup
                // onResume, onConnected and the settings check can each schedule one.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The last known location can be null when the device has no recent fix,
                        // and the else branch below covers that case.
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        if (mLastLocation != null) {
                            latitude = mLastLocation.getLatitude();
                            longitude = mLastLocation.getLongitude();
                            getAddress();
                        } else {
                            mMsg.setText("Activate GPS location");
                        }
                    }
                }, 5000);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            mMsg.setText("Activate GPS location");
        }
    }

    /**
     * Fills the status spinner for the organisation. Setting the adapter leads to the first status
     * being selected, which fetches its remarks.
     */
    private void getStatus() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        apiService.getStatusDetails(orgId).enqueue(new Callback<ArrayList<StatusModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StatusModel>> call, Response<ArrayList<StatusModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response.code() == 200) {
                    // The list is replaced before the adapter is built, so the spinner listener
                    // and the adapter share the same list.
                    statusList = response.body();
                    ArrayAdapter<StatusModel> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, statusList);
                    mstatusSp.setAdapter(spinnerAdapter);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StatusModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Log.e("AllLeads", "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Fetches the remarks for the current queryStatusId and shows the remarks spinner only when
     * there are any.
     */
    private void getStatusRemarksDetails() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();

        apiService.getStatusRemarks(orgId,queryStatusId).enqueue(new Callback<ArrayList<StatusRemarksModel>>() {
            @Override
            public void onResponse(Call<ArrayList<StatusRemarksModel>> call, Response<ArrayList<StatusRemarksModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();

                if (response.code() == 200) {
                    statusRemarksList = response.body();
                    ArrayAdapter<StatusRemarksModel> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, statusRemarksList);
                    mstatusRemarksSp.setAdapter(spinnerAdapter);
                    if(statusRemarksList.size() > 0){
                        mStatusRemarksTxt.setVisibility(View.VISIBLE);
                        mstatusRemarksSp.setVisibility(View.VISIBLE);
                    }else{
                        // Cleared so that a remark id picked under an earlier status is not sent
                        // with the new one.
                        queryStatusRemarksId = 0;
                        mStatusRemarksTxt.setVisibility(View.GONE);
                        mstatusRemarksSp.setVisibility(View.GONE);
                    }
                }else{
                    // A non-200 reply also hides the remarks and clears their id.
                    queryStatusRemarksId = 0;
                    mStatusRemarksTxt.setVisibility(View.GONE);
                    mstatusRemarksSp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StatusRemarksModel>> call, Throwable t) {
                // A transport failure leaves the previous remarks list, id and visibility
                // unchanged.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Log.e("AllLeads", "onFailure========" + t.toString());
            }
        });
    }

    public Address getAddress(double latitude, double longitude) {
        // Uses the device's default locale, so place names come back in the device language.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one result and returns the first, or null when there is none or the
            // lookup throws IOException.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0)
                return addresses.get(0);
            else
                return null;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @SuppressLint("ResourceAsColor")
    public Address getAddress() {
        // Reverse geocodes the current coordinates. On null the address fields keep their previous
        // values and mMsg keeps its loading or earlier text.
        Address locationAddress = getAddress(latitude, longitude);
        if (locationAddress != null) {
            address = "";
            address1 = "";
            // getMaxAddressLineIndex is -1 when the Address has no lines, so both lines stay empty
            // in that case.
            if (locationAddress.getMaxAddressLineIndex() >= 0) {
                address = locationAddress.getAddressLine(0);
            }
            if (locationAddress.getMaxAddressLineIndex() >= 1) {
                address1 = locationAddress.getAddressLine(1);
            }

            // city and _locality both take getLocality, which is why the locality appears twice in
            // getArea output.
            city = locationAddress.getLocality();
            state = locationAddress.getAdminArea();
            country = locationAddress.getCountryName();
            postalCode = locationAddress.getPostalCode();
            _locality = locationAddress.getLocality();
            _SubLocality = locationAddress.getSubLocality();
            _SubAdminArea = locationAddress.getSubAdminArea();
            mFeatureName = locationAddress.getFeatureName();

            // Shows the joined area, the same text that submit sends, as on-screen confirmation of
            // the fix.
            mMsg.setText(getArea());
        }

        // Returns the Address, or null when geocoding found nothing.
        return locationAddress;
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen: it rechecks Play services, which can show the error
        // dialog again or finish, and schedules a fresh location read.
        super.onResume();
        checkPlayServices();
        getLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Stops the GPS updates and the client, so neither outlives the screen.
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListenerGPS);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view it does nothing.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged. The client is not retried here, and getLocation keeps running on its own
        // schedule.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once the client connects, a fused read is scheduled, because reads made before this
        // point may find no location.
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away. onConnected then schedules a new read.
        mGoogleApiClient.connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permissionUtils was built with this activity, which implements its result callback.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED");
        // Only a full grant sets the flag. A partial grant, a denial or never-ask-again leaves it
        // false, so getLocation never reads the fused location and no GPS updates are asked for.
        isPermissionGranted = true;
        // A grant from the prompt arrives after buildGoogleApiClient: the GPS updates start now.
        if (mGoogleApiClient != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListenerGPS);
        }
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        // Logs only. The granted subset is not used.
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        // Logs only. No rationale or settings prompt is shown from here.
        Log.i("PERMISSION", "DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        // Logs only, so the screen keeps showing the activate-GPS text and cannot submit.
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    public void showToast(String msg) {
        // Short toast on the activity. It is used by the submit guard when no fix exists.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
