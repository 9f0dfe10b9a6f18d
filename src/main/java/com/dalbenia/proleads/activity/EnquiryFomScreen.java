/*
 * Collects an admission lead (child, parent, grade, branch, academic year and data source) and
 * sends it to the server, or stores it in the local database when there is no connection. On start
 * it reads the PRO's code, mobile and org from shared preferences and loads branches through the
 * login call, then academic years. Classes load only once both a branch and a year are chosen.
 * Each list is cached as JSON in the same preferences and read back from there when offline.
 * Meanwhile a Google API client and a GPS listener keep the latitude, longitude and geocoded area
 * string current, and submit refuses to save until both coordinates are nonzero.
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
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.proleads.R;
import com.dalbenia.proleads.database.MyClassBoardDB;
import com.dalbenia.proleads.model.AcademicYearsModel;
import com.dalbenia.proleads.model.ClassesDataModel;
import com.dalbenia.proleads.model.ClassesDetailsModel;
import com.dalbenia.proleads.model.EnquiryFormRequestModel;
import com.dalbenia.proleads.model.EnquiryFormResponseModel;
import com.dalbenia.proleads.model.EventModel;
import com.dalbenia.proleads.model.LoginResponseModel;
import com.dalbenia.proleads.model.Probranch;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.PermissionUtils;
import com.dalbenia.proleads.utill.TransparentProgressDialog;
import com.dalbenia.proleads.utill.Utility;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Play services connection callbacks, which start a location read when the client
 * connects. It also implements the PermissionUtils callbacks, whose grant sets the flag that every
 * location request checks.
 */
public class EnquiryFomScreen extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ActivityCompat.OnRequestPermissionsResultCallback, PermissionUtils.PermissionResultCallback {

    private String TAG = EnquiryFomScreen.class.getName();
    private Spinner mBranchSp;
    private Spinner mGradeSp;
    private TextView mSubmitTv;
    private TextInputEditText mChildName;
    private TextInputEditText mChildAge;
    private TextInputEditText mSchoolName;
    private TextInputEditText mFatherName;
    private TextInputEditText mFatherMobile;
    private TextInputEditText mFatherEmail;
    private TextInputEditText mRemarks;
    private TextInputEditText mRelation;
    private RadioGroup mDataSource;
    private RelativeLayout mDataSourceRL;
    private TextInputEditText mAddress;
    private AutoCompleteTextView mLocality;
    private TextView mBranchNameTv;
    private TextView mAcademicYearTv;
    private Spinner mAcademicYearSp;

    /**
     * Filled from the login response in getBranches. The branch spinner looks up entries by
     * position, so this list must be the one behind its current adapter.
     */
    private List<Probranch> branchesList;
    /**
     * Comes from the server in getAcademicYears, or from the cached JSON in init when offline. The
     * year spinner looks up entries in it by position.
     */
    private List<AcademicYearsModel> academicYearsList;
    /**
     * Starts empty. It is replaced by the server's classes with the placeholder at index 0, or by
     * the cached list when offline. The grade spinner looks up entries in it by position.
     */
    private List<ClassesDataModel> classesList = new ArrayList<>();
    /**
     * Zero until a branch is picked. Submit requires it to be above zero, and so does the class
     * fetch.
     */
    private int mSelectedBranchId;
    /**
     * Zero until a year is picked. It is also sent with the events request, so events fetched
     * before a year is chosen are requested with zero.
     */
    private int mSelectedAcademicYearId;
    private TextView mMsg;
    private Dialog mDialogAlert;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private ImageView mCloseIv;
    private TextView mAlertText;
    private TextView mDialogAlertYes;
    private Spinner mEventNameSp;
    private List<EventModel> eventNameList;
    public Activity activity;
    private ImageView mEventIv;
    /**
     * Data source sent with the lead. It starts as "Home Visit", is cleared to empty when Activity
     * is chosen, and then takes the name of the picked event. Submit rejects it while it is empty.
     */
    private String eventType = "Home Visit";

    private SharedPreferences.Editor mEditor;
    private MyClassBoardDB myClassBoardDB;
    private ApiInterface apiService;
    private ArrayList<String> results = new ArrayList<>();
    private ArrayList<String> placeIds = new ArrayList<>();
    private String city = "";
    private String state = "";
    private String country = "";
    private String postalCode = "";
    private String _locality = "";
    private String _SubLocality = "";
    private String _SubAdminArea = "";
    private String address = "";
    private String address1 = "";
    /**
     * Toast text shown after a lead is stored in the local database.
     */
    private String saveOffine = "saved offline successfully!";
    /**
     * Status from the last save response or save error body. The alert's OK button only closes the
     * dialog when this is 0, and closes the whole screen for any other value.
     */
    private int statusCode = 0;
    /**
     * Copied from each location reading and 0 before the first one. Submit treats a zero in either
     * coordinate as having no location.
     */
    private double latitude, longitude;
    private Location mLastLocation;
    /**
     * Both values are read from preferences in setupUi. They are sent with the login call that
     * returns the branches.
     */
    private String pROCode, pROMobile;
    /**
     * orgId is sent with the events, academic-years and save requests, and pROToBranchID is taken
     * from the chosen branch.
     */
    private int orgId, pROToBranchID, academicyearId;
    /**
     * Extras from the starting intent, used only to preselect the matching academic year and
     * event. Both are null when the intent carries none.
     */
    private String meventName = null, macademicYear = null;
    /**
     * Name of the grade picked in the grade spinner. It stays empty until the spinner reports a
     * choice.
     */
    private String className = "";
    /**
     * branchNameStr picks which branch is preselected after loading, and academicYearStr is shown
     * in the header text view.
     */
    private String branchNameStr, academicYearStr;
    /**
     * Request code for the system location-settings dialog that buildGoogleApiClient may start.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    /**
     * Placeholder put at index 0 of the server's class list. Submit treats a grade with this name
     * the same as no grade.
     */
    private static String SELECT_CLASS = "--Select Class--";

    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_REQUEST = 1000;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private GoogleApiClient mGoogleApiClient;
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback;
    /**
     * Geocoded feature name, which becomes the first part of the area string built by getArea.
     */
    private String mFeatureName = "";
    /**
     * Device model, package name and app version, all sent with the login call that loads the
     * branches.
     */
    private String device_type = "", packageName = "", versionName = "";
    PermissionUtils permissionUtils;
    ArrayList<String> permissions = new ArrayList<>();
    /**
     * Set only by PermissionGranted. getLocation and buildGoogleApiClient both check it before
     * touching location.
     */
    boolean isPermissionGranted;
    /**
     * Application context. buildGoogleApiClient and onDestroy reach LocationManager through it, so
     * it must be assigned before either one runs.
     */
    public Context context;

    /**
     * Sets up the form, then the location client, then the first data load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_fom_screen);
        activity = this;
        context = getApplicationContext();
        // If the package info cannot be found, versionName stays empty and the screen carries on,
        // sending the empty value with the login call.
        try {
            packageName = getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // setupUi must run first. It binds the views, preferences, progress dialog and apiService
        // that every network and location callback below uses.
        setupUi();

        // Without usable Play services no client is built. mGoogleApiClient then stays null, and
        // getLocation shows the activate-GPS message instead of reading.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
        // init relies on mAcademicYearSp and apiService, which setupUi has just assigned.
        init();

    }

    /**
     * True only for text of length zero. Text made only of spaces counts as content here.
     */
    boolean isEmpty(EditText text) {
        return TextUtils.isEmpty(text.getText().toString());
    }

    /**
     * Binds every view, wires the listeners, builds the alert dialog and reads the session values.
     * The spinners' listeners only read lists that the fetch methods later fill.
     */
    private void setupUi() {

        // The extras are optional. Without them, macademicYear and meventName stay null and
        // nothing is preselected by name.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            macademicYear = bundle.getString("academicYear");
            meventName = bundle.getString("eventname");
        }

        // The same preferences hold the session values read below and the JSON caches written by
        // the fetch methods.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        device_type = Build.MODEL;  //Holds the Model of the current device.
        // A missing key gives an empty string or 0. The login and save requests then carry that
        // default value.
        pROCode = mSharedPref.getString("pro_code", "");
        pROMobile = mSharedPref.getString("pro_mobile", "");
        orgId = mSharedPref.getInt("org_id", 0);
        academicyearId = mSharedPref.getInt("academic_year_id", 0);
        branchNameStr = mSharedPref.getString("branch_name", "");
        academicYearStr = mSharedPref.getString("academic_year", "");
        myClassBoardDB = new MyClassBoardDB(getApplicationContext());

        // Asks for both location permissions with request code 1. The outcome comes back through
        // the PermissionUtils callbacks at the end of the class.
        permissionUtils = new PermissionUtils(EnquiryFomScreen.this);

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionUtils.check_permission(permissions, "Need GPS permission for getting your location", 1);

        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        mProgressbar = new TransparentProgressDialog(EnquiryFomScreen.this, R.drawable.spinner_loading_imag);
        mMsg = findViewById(R.id.txv_msg);
        mChildName = findViewById(R.id.child_name);
        mChildAge = findViewById(R.id.child_age);
        mSchoolName = findViewById(R.id.school_name);
        mFatherName = findViewById(R.id.father_name);
        mFatherMobile = findViewById(R.id.father_mobile);
        mFatherEmail = findViewById(R.id.father_email);
        mRemarks = findViewById(R.id.remarks);
        mRelation = findViewById(R.id.relation);
        mDataSource = findViewById(R.id.rgp_data_source);
        mDataSourceRL = findViewById(R.id.rl_data_source);
        // Hidden until Activity is chosen as the data source.
        mDataSourceRL.setVisibility(View.GONE);
        mAddress = findViewById(R.id.address);
        mLocality = findViewById(R.id.edt_location_address);
        mSubmitTv = findViewById(R.id.txv_save);
        mBranchNameTv = findViewById(R.id.branch_name_tv);
        mAcademicYearTv = findViewById(R.id.academic_year_tv);
        mCloseIv = findViewById(R.id.close_iv1);
        mEventIv = findViewById(R.id.evebtn);
        RadioButton rbtnHomeVisit = findViewById(R.id.rbtn_home_visit);
        // Switches the data source between Home Visit and a picked event. Choosing Activity loads
        // the events so the hidden row can offer them.
        mDataSource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbtn_home_visit) {
                    eventType = "Home Visit";
                    mDataSourceRL.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbtn_activity) {
                    // Cleared so that submit asks for a data source until an event is selected in
                    // the event spinner.
                    eventType = "";
                    mDataSourceRL.setVisibility(View.VISIBLE);
                    // Online, the events are fetched fresh for the org and the selected year.
                    // Offline, the last cached list is used.
                    if (isCheckConnection()) {
                        getAllEvents();
                    } else {
                        // Uses the events last cached by getAllEvents. The default "[]" gives an
                        // empty list when nothing has been cached yet.
                        String event_type = mSharedPref.getString("event_type", "[]");
                        Type type = new TypeToken<List<EventModel>>() {
                        }.getType();
                        eventNameList = new Gson().fromJson(event_type, type);
                        ArrayAdapter<EventModel> mEveDataAdapter = new ArrayAdapter<EventModel>(getApplicationContext(), R.layout.spinner_text_layout, eventNameList);
                        mEveDataAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
                        mEventNameSp.setAdapter(mEveDataAdapter);
                    }
                }
            }
        });
        // Checking Home Visit after the listener is registered runs that listener. The form
        // therefore starts with eventType set and the event row hidden.
        rbtnHomeVisit.setChecked(true);
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these three fields are trimmed for the checks. The save itself reads the
                // raw text.
                String mcName = mChildName.getText().toString().trim();
                String mfName = mFatherName.getText().toString().trim();
                String mfMob = mFatherMobile.getText().toString().trim();
                // Checks run in this order: branch, year and data source first; then child name,
                // grade and father name; then a mobile of at least 10 characters; then the
                // location. Only the first failing check gets a message. For example, with branch
                // and year chosen but the child name empty, only the child-name error appears.
                if (mSelectedBranchId > 0 && mSelectedAcademicYearId > 0 && eventType != null && eventType.length() > 0) {
                    if (mcName.length() > 0 && mfName.length() > 0 && className != null && className.length() > 0 && !className.equalsIgnoreCase(SELECT_CLASS)) {
                        // Only the length is checked. "98765" (5 characters) fails, while any 10
                        // or more characters pass, whatever they are.
                        if (mfMob.length() >= 10) {
                            // A location counts only when a fix exists and neither coordinate is
                            // zero, the value they hold before any fix. Negative coordinates count.
                            if (mLastLocation != null && latitude != 0 && longitude != 0) {
                                saveEnquiryLeads();
                            } else {
                                showToast("Couldn't get the location. Make sure location is enabled on the device");
                            }
                        } else {
                            mFatherMobile.setError("Enter a valid mobile number");
                            mFatherMobile.requestFocus();
                        }
                    } else if (mcName.length() == 0) {
                        // The else branches below repeat the combined checks one at a time, so the
                        // message matches the first empty field.
                        mChildName.setError("Enter child name");
                        mChildName.requestFocus();
                    } else if (className == null || className.length() == 0 || className.equalsIgnoreCase(SELECT_CLASS)) {
                        Toast.makeText(getApplicationContext(), "Select Grade", Toast.LENGTH_SHORT).show();
                        closeKeyboard();
                    } else if (mfName.length() == 0) {
                        mFatherName.setError("Enter father name");
                        mFatherName.requestFocus();
                    }
                } else if (mSelectedBranchId == 0) {
                    // Reached only when the first group fails. The branch is reported before the
                    // year, and the year before the data source.
                    Toast.makeText(EnquiryFomScreen.this.context, "Select branch", Toast.LENGTH_LONG).show();
                } else if (mSelectedAcademicYearId == 0) {
                    Toast.makeText(EnquiryFomScreen.this.context, "Select academic year", Toast.LENGTH_LONG).show();
                } else if (eventType == null || eventType.length() == 0) {
                    Toast.makeText(EnquiryFomScreen.this.context, "Select data source", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The header shows a fixed title, not the stored branch name.
        mBranchNameTv.setText("Create Admission Lead");
        mAcademicYearTv.setText(academicYearStr);
        // Opens the event screen with request code 100. onActivityResult reloads the events when
        // it returns.
        mEventIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EventActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition runs right after finish, so the screen closes with the
                // given animation.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_in_down);
            }
        });
        // On Next, a number shorter than 10 characters shows the error and hides the keyboard.
        // Returning true consumes the action in both cases, so focus does not move on.
        mFatherMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (EnquiryFomScreen.this.mFatherMobile.getText().toString().trim().length() < 10) {
                        EnquiryFomScreen.this.mFatherMobile.setError("Enter a valid mobile number");
                        Toast.makeText(EnquiryFomScreen.this.getApplicationContext(), "Enter valid father mobile number", Toast.LENGTH_SHORT).show();
                        closeKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });
        // A single dialog is reused for every server message. Its text is set just before each
        // show.
        mDialogAlert = new Dialog(EnquiryFomScreen.this, R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.alert_dialog_layout);
        // Touching outside dismisses the dialog without running the OK handler. finish is then
        // skipped even when statusCode is nonzero.
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = mDialogAlert.findViewById(R.id.alert_text);
        mDialogAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogAlertYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status of 0 keeps the user on the form. Any other status dismisses the dialog
                // and closes the screen.
                if (statusCode == 0) {
                    if (mDialogAlert != null && mDialogAlert.isShowing()) {
                        mDialogAlert.dismiss();
                    }
                } else {
                    if (mDialogAlert != null && mDialogAlert.isShowing()) {
                        mDialogAlert.dismiss();
                    }
                    finish();
                }

            }
        });
        // Selecting a branch records its ids and may trigger the class load.
        mBranchSp = findViewById(R.id.branch_nm);
        mBranchSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i looks up branchesList, the list behind the adapter set in
                // getBranches.
                mSelectedBranchId = branchesList.get(i).getBranchID();
                pROToBranchID = branchesList.get(i).getPROToBranchID();
                // Classes load only once both ids are above zero. Whichever of the branch or year
                // selection comes second starts the load, and each later change loads them again.
                if (mSelectedAcademicYearId > 0 && mSelectedBranchId > 0) {
                    if (isCheckConnection()) {
                        getClassesBasedOnBranchId();
                    } else {
                        // The cached classes are written before the placeholder is added. Offline,
                        // index 0 is therefore a real class, not the placeholder.
                        String classes_data = mSharedPref.getString("classes_data", "[]");
                        Type type = new TypeToken<List<ClassesDataModel>>() {
                        }.getType();
                        classesList = new Gson().fromJson(classes_data, type);
                        ArrayAdapter<ClassesDataModel> adapter = new ArrayAdapter<ClassesDataModel>(getApplicationContext(), R.layout.spinner_dropdown_item2, classesList);
                        mGradeSp.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mAcademicYearSp = findViewById(R.id.academic_year_sp);
        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i looks up academicYearsList, the list behind the year spinner's
                // current adapter.
                mSelectedAcademicYearId = academicYearsList.get(i).getAcademicYearId();
                if (mSelectedAcademicYearId > 0 && mSelectedBranchId > 0) {
                    if (isCheckConnection()) {
                        getClassesBasedOnBranchId();
                    } else {
                        String classes_data = mSharedPref.getString("classes_data", "[]");
                        Type type = new TypeToken<List<ClassesDataModel>>() {
                        }.getType();
                        classesList = new Gson().fromJson(classes_data, type);
                        ArrayAdapter<ClassesDataModel> adapter = new ArrayAdapter<ClassesDataModel>(getApplicationContext(), R.layout.spinner_dropdown_item2, classesList);
                        mGradeSp.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mEventNameSp = findViewById(R.id.event_name_sp);
        mEventNameSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The picked event's name becomes the data source sent with the lead.
                eventType = eventNameList.get(i).getEventName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mGradeSp = findViewById(R.id.gradeSp);
        mGradeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // When the list came from the server, index 0 is the placeholder. Its name equals
                // SELECT_CLASS, so submit rejects it.
                className = classesList.get(i).getClassName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Handles the return from the event screen started with request code 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Events reload only for request 100 with result code 100, so a newly created event can be
        // picked. Other results are ignored.
        if (requestCode == 100) {
            if (resultCode == 100) {
                if (isCheckConnection()) {
                    getAllEvents();
                } else {
                    String event_type = mSharedPref.getString("event_type", "[]");
                    Type type = new TypeToken<List<EventModel>>() {
                    }.getType();
                    eventNameList = new Gson().fromJson(event_type, type);
                    ArrayAdapter<EventModel> mEveDataAdapter = new ArrayAdapter<EventModel>(
                            EnquiryFomScreen.this.getApplicationContext(), R.layout.spinner_text_layout, eventNameList);
                    mEveDataAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
                    mEventNameSp.setAdapter(mEveDataAdapter);
                }
            }
        }
    }

    /**
     * Returns true when Play services are ready. A resolvable problem shows the system dialog and
     * returns false; an unresolvable one shows a toast, finishes the screen and returns false.
     * onResume also calls this, so the dialog can appear again each time the screen comes back.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Each call queries the active network again. The result is true only when a network exists
     * and is both available and connected.
     */
    private boolean isCheckConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Called from submit only after every check and a nonzero location have passed. It reads the
     * field text as it is at that moment, and takes the area from the last successful geocode.
     */
    private void saveEnquiryLeads() {
        String mChildNameStr = mChildName.getText().toString();
        String mChildAgeStr = mChildAge.getText().toString();
        String mChildSchoolNmStr = mSchoolName.getText().toString();
        String mFatherNmStr = mFatherName.getText().toString();
        String mFatherMblNmStr = mFatherMobile.getText().toString();
        String mFatherEmailStr = mFatherEmail.getText().toString();
        String mRemarksStr = mRemarks.getText().toString();
        String proMobile = mSharedPref.getString("pro_mobile", "");
        String mRelationStr = mRelation.getText().toString();
        String mAddressStr = mAddress.getText().toString();
        // Empty when no geocode has succeeded yet.
        String mLocalityStr = getArea();
        if (isCheckConnection()) {
            // The progress dialog is shown only if it is not already visible. Every callback below
            // dismisses it before anything else.
            if (mProgressbar != null && !mProgressbar.isShowing()) {
                mProgressbar.show();
            }
            // The coordinates are sent as decimal strings, so a latitude of 17.5 goes as "17.5".
            // The grade is the name picked in the grade spinner.
            Call<EnquiryFormResponseModel> request = apiService.saveEnquiryLeads(new EnquiryFormRequestModel(proMobile,
                    mFatherNmStr, mFatherMblNmStr, mFatherEmailStr, mLocalityStr, mRemarksStr, mRelationStr, mChildNameStr,
                    mChildAgeStr, mChildSchoolNmStr, className, String.valueOf(latitude), String.valueOf(longitude),
                    mAddressStr, eventType, mSelectedAcademicYearId, orgId, mSelectedBranchId, pROToBranchID, pROCode));
            request.enqueue(new Callback<EnquiryFormResponseModel>() {

                @Override
                public void onResponse(Call<EnquiryFormResponseModel> call, Response<EnquiryFormResponseModel> response) {

                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // A 200 with a body shows the server's message and keeps its status for the OK
                    // button. A 200 without a body shows nothing.
                    if (response != null && response.code() == 200) {
                        if (response.body() != null) {
                            statusCode = response.body().getStatus();
                            String message = response.body().getMessage();
                            mAlertText.setText(message);
                            mDialogAlert.show();
                        }

                    } else {
                        // For any other code, the error body is parsed as JSON. Its Status and
                        // Message keys are used when present; without a Message key, no dialog is
                        // shown.
                        try {
                            if (response != null) {
                                if (response.errorBody() != null) {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    if (jObjError.has("Status"))
                                        statusCode = jObjError.getInt("Status");
                                    if (jObjError.has("Message")) {
                                        String message = jObjError.getString("Message");
                                        mAlertText.setText(message);
                                        mDialogAlert.show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // An error body that is not JSON shows the HTTP message and code.
                            mAlertText.setText(response.message() + "(" + response.code() + ")");
                            mDialogAlert.show();
                            e.printStackTrace();
                        } catch (IOException e) {
                            // A failure while reading the error body is only logged. The progress
                            // dialog is already gone, but no message appears.
                            e.printStackTrace();
                        }

                    }
                }

                // Called when the request could not complete at the transport level.
                @Override
                public void onFailure(Call<EnquiryFormResponseModel> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                    // Transport failures show the error in the alert, so the user knows the lead
                    // was not saved.
                    mAlertText.setText(t.toString());
                    mDialogAlert.show();
                    Log.e(TAG, "onFailure========" + t.toString());
                }
            });
        } else {
            // Without a connection the lead is kept in the local database, unless one with this
            // father mobile is already there. PendingEnquiresScreen uploads it later.
            if (validate()) {
                // The offline save passes the same field values as the online request, with the
                // coordinates as decimal strings.
                myClassBoardDB.addEnquiryData(proMobile, mFatherNmStr, mFatherMblNmStr, mFatherEmailStr, mLocalityStr, mRemarksStr,
                        mRelationStr, mChildNameStr, mChildAgeStr, mChildSchoolNmStr, className, String.valueOf(latitude),
                        String.valueOf(longitude), mAddressStr, eventType, mSelectedAcademicYearId);
                showToast(saveOffine);
            }
        }
    }

    /**
     * Joins the geocoded parts in this order: feature, sub-locality, locality, city, sub-admin
     * area, state, country, postal code. Parts that are null, empty or the text "null" are
     * skipped. city and _locality both come from getLocality, so that value appears twice.
     * Example: feature "12", locality "Town", state "State" and the rest empty gives
     * "12,Town,Town,State".
     */
    private String getArea() {
        String mCurrentAddressStr = "";
        if (mFeatureName != null && mFeatureName.length() > 0 && (!mFeatureName.equalsIgnoreCase("null"))) {
            mCurrentAddressStr = mFeatureName + ",";
        }
        if (_SubLocality != null && _SubLocality.length() > 0 && (!_SubLocality.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += _SubLocality + ",";
        }
        if (_locality != null && _locality.length() > 0 && (!_locality.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += _locality + ",";
        }
        if (city != null && city.length() > 0 && (!city.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += city + ",";
        }
        if (_SubAdminArea != null && _SubAdminArea.length() > 0 && (!_SubAdminArea.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += _SubAdminArea + ",";
        }
        if (state != null && state.length() > 0 && (!state.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += state + ",";
        }
        if (country != null && country.length() > 0 && (!country.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += country + ",";
        }
        if (postalCode != null && postalCode.length() > 0 && (!postalCode.equalsIgnoreCase("null"))) {
            mCurrentAddressStr += postalCode + ",";
        }

        // Removes the single trailing comma. When every part is skipped, the result is an empty
        // string.
        if (mCurrentAddressStr != null && mCurrentAddressStr.endsWith(",")) {
            mCurrentAddressStr = mCurrentAddressStr.substring(0, mCurrentAddressStr.length() - 1);
        }
        return mCurrentAddressStr;
    }

    /**
     * Returns true when the local database holds no enquiry for the entered father mobile. A null
     * cursor counts as no match. On a match, it marks the field and returns false so nothing is
     * stored.
     */
    private boolean validate() {
        String mobile = mFatherMobile.getText().toString();
        Cursor cursor = myClassBoardDB.getEnquiriesByFatherMobile(mobile);
        if (cursor != null && cursor.getCount() > 0) {
            mFatherMobile.setError("This mobile number is already existed");
            mFatherMobile.requestFocus();
            cursor.close();
            return false;
        } else {
            return true;
        }
    }

    public static boolean isValidEmail(String email) {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Starts the branch and year loading. Online, the login call returns the branches and then
     * chains to the academic years. Offline, only the cached years are shown, followed by the
     * utility alert.
     */
    private void init() {
        if (isCheckConnection()) {
            getBranches(pROCode, pROMobile);
        } else {
            // The default "[]" gives an empty year list when nothing has been cached.
            String academic_years_data = mSharedPref.getString("academic_years_data", "[]");
            Type type = new TypeToken<List<AcademicYearsModel>>() {
            }.getType();
            academicYearsList = new Gson().fromJson(academic_years_data, type);
            ArrayAdapter<AcademicYearsModel> adapter = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
            adapter.setDropDownViewResource(R.layout.spinner_text_layout);
            mAcademicYearSp.setAdapter(adapter);
            Utility.showAlertDialog(activity);
        }
    }

    /**
     * Fetches the events for the org and the currently selected year. On a 200 the list is cached,
     * shown, and the event named by the eventname extra is selected. Other codes and failures only
     * dismiss the progress dialog, leaving the previous list in place.
     */
    private void getAllEvents() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<List<EventModel>> call = apiService.getProDataEvents(orgId, mSelectedAcademicYearId);
        call.enqueue(new Callback<List<EventModel>>() {
            @Override
            public void onResponse(Call<List<EventModel>> call, Response<List<EventModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.code() == 200) {
                    eventNameList = response.body();
                    mEditor.putString("event_type", new Gson().toJson(eventNameList)).commit();
                    ArrayAdapter<EventModel> mEveDataAdapter = new ArrayAdapter<EventModel>(
                            EnquiryFomScreen.this.getApplicationContext(), R.layout.spinner_text_layout, eventNameList);
                    mEveDataAdapter.setDropDownViewResource(R.layout.spinner_text_layout);
                    mEventNameSp.setAdapter(mEveDataAdapter);
                    // An empty list prompts the user to create an event through the event icon.
                    if (eventNameList.size() == 0) {
                        Toast.makeText(getApplicationContext(), "Create an Event!", Toast.LENGTH_LONG).show();
                    }

                    // The match ignores case and stops at the first hit. A null meventName matches
                    // nothing, because equalsIgnoreCase(null) is false.
                    for (int i = 0; i < eventNameList.size(); i++) {
                        if (eventNameList.get(i).getEventName().equalsIgnoreCase(meventName)) {
                            mEventNameSp.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EventModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Log.e("AllLeads", "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Fetches the org's academic years, caches them and shows them. It then selects the year named
     * by the academicYear extra. Failures only dismiss the progress dialog.
     */
    private void getAcademicYears() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<List<AcademicYearsModel>> call = apiService.getAcademicYears(orgId);
        call.enqueue(new Callback<List<AcademicYearsModel>>() {

            @Override
            public void onResponse(Call<List<AcademicYearsModel>> call, Response<List<AcademicYearsModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.code() == 200) {
                    academicYearsList = response.body();
                    mEditor.putString("academic_years_data", new Gson().toJson(academicYearsList)).commit();
                    ArrayAdapter<AcademicYearsModel> adapter = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
                    adapter.setDropDownViewResource(R.layout.spinner_text_layout);
                    mAcademicYearSp.setAdapter(adapter);
                    for (int i = 0; i < academicYearsList.size(); i++) {
                        // String.valueOf turns a missing extra into the text "null", which is then
                        // compared like any year name.
                        if (academicYearsList.get(i).getAcademicYear().equalsIgnoreCase(String.valueOf(macademicYear))) {
                            mAcademicYearSp.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
        });

    }

    /**
     * Shows "Loading..." and reads the fused client's last known location 5000 ms later, so the
     * client has time to connect. Each call posts its own delayed read. Calls from onResume,
     * onConnected, the settings check and GPS status changes can therefore leave several reads
     * pending.
     */
    private void getLocation() {
        mMsg.setText("Loading...");
        // Without a client (Play services unusable) there is nothing to read from.
        if (isPermissionGranted && mGoogleApiClient != null) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getLastLocation gives null when no position is known yet. The message
                        // then asks for GPS to be activated.
                        mLastLocation = LocationServices.FusedLocationApi
                                .getLastLocation(mGoogleApiClient);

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
     * Loads the classes for the selected branch and year. It caches the server's list, puts the
     * placeholder at index 0 and shows the result in the grade spinner.
     */
    private void getClassesBasedOnBranchId() {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<ClassesDetailsModel> request = apiService.getClasses(mSelectedBranchId, mSelectedAcademicYearId);
        request.enqueue(new Callback<ClassesDetailsModel>() {

            @Override
            public void onResponse(Call<ClassesDetailsModel> call, Response<ClassesDetailsModel> response) {

                // A non-200 response or an empty body leaves the grade spinner as it was.
                if (response.code() == 200) {
                    ClassesDetailsModel detailsModel = response.body();
                    if (detailsModel != null) {
                        classesList = detailsModel.getClasses();
                        mEditor.putString("classes_data", new Gson().toJson(classesList)).commit();
                        // The placeholder is inserted after the cache write, so only live lists
                        // start with it.
                        ClassesDataModel model = new ClassesDataModel();
                        model.setClassName(SELECT_CLASS);
                        classesList.add(0, model);
                        ArrayAdapter<ClassesDataModel> adapter = new ArrayAdapter<ClassesDataModel>(getApplicationContext(), R.layout.spinner_dropdown_item2, classesList);
                        mGradeSp.setAdapter(adapter);
                    }
                }
                // The dismiss comes after the adapter is set, so the progress dialog stays up
                // until the grade list is in place.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ClassesDetailsModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
        });
    }

    /**
     * Returns the geocoder's first match for the coordinates. It returns null when there is no
     * match or the lookup throws IOException, which is only logged.
     */
    public Address getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Geocodes the current latitude and longitude into the address fields and shows the joined
     * area in mMsg. When nothing comes back, the fields keep their earlier values and mMsg keeps
     * its text, such as "Loading...".
     */
    @SuppressLint("ResourceAsColor")
    public Address getAddress() {
        Address locationAddress = getAddress(latitude, longitude);
        if (locationAddress != null) {
            address1 = "";
            address = "";
            // getMaxAddressLineIndex is -1 when there are no lines, so each line is read only if
            // it exists. Otherwise it stays empty.
            if (locationAddress.getMaxAddressLineIndex() >= 0)
                address = locationAddress.getAddressLine(0);
            if (locationAddress.getMaxAddressLineIndex() >= 1)
                address1 = locationAddress.getAddressLine(1);
            // Geocoder fields can be null. getArea skips those when building the area string.
            city = locationAddress.getLocality();
            state = locationAddress.getAdminArea();
            country = locationAddress.getCountryName();
            postalCode = locationAddress.getPostalCode();
            _locality = locationAddress.getLocality();
            _SubLocality = locationAddress.getSubLocality();
            _SubAdminArea = locationAddress.getSubAdminArea();
            mFeatureName = locationAddress.getFeatureName();
            mMsg.setText(getArea());
        }

        return locationAddress;
    }

    /**
     * Rechecks Play services and restarts the delayed location read every time the screen comes
     * back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkPlayServices();
        getLocation();
    }

    /**
     * Uses the login check with the PRO code, mobile, device model, package and version; its
     * response carries the branch list. A nonzero status loads the branches and selects the one
     * named by branch_name, while a zero status shows the message. Either way, a 200 then fetches
     * the academic years, so years always load after branches.
     */
    private void getBranches(String proCode, String proMobile) {
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<LoginResponseModel> call = apiService.checkProLogin(proCode, proMobile, device_type, packageName, versionName);
        call.enqueue(new Callback<LoginResponseModel>() {

            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.code() == 200) {
                    int responseValue = response.body().getStatus();
                    String message = response.body().getMessage();
                    if (responseValue != 0) {
                        // The branch list comes from the login response's data. The spinner shows
                        // these entries in the order the server sent them.
                        branchesList = response.body().getData().getProbranches();
                        ArrayAdapter<Probranch> adapter = new ArrayAdapter<Probranch>(getApplicationContext(), R.layout.spinner_text_layout, branchesList);
                        adapter.setDropDownViewResource(R.layout.spinner_text_layout);
                        mBranchSp.setAdapter(adapter);
                        for (int i = 0; i < branchesList.size(); i++) {
                            // The comparison ignores case and stops at the first match. With no
                            // match, the spinner keeps its first entry.
                            if (branchesList.get(i).getBranchName().equalsIgnoreCase(String.valueOf(branchNameStr))) {
                                mBranchSp.setSelection(i);
                                break;
                            }
                        }

                    } else {
                        mAlertText.setText(message);
                        mDialogAlert.show();
                    }
                    getAcademicYears();
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A transport failure shows the error text. statusCode is not changed, so OK keeps
                // or closes the screen according to the last save status.
                mAlertText.setText(t.toString());
                mDialogAlert.show();
                Log.e(TAG, "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Builds and connects the fused-location client, starts GPS updates if permission is already
     * granted, and checks the device's location settings for a high-accuracy request.
     */
    @SuppressLint("MissingPermission")
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)

                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS updates arrive every 2000 ms or every 10 m of movement through locationListenerGPS,
        // separately from the fused client. Each fix triggers a new geocoder lookup. Without the
        // permission yet, PermissionGranted asks for them once the user grants it.
        if (isPermissionGranted) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListenerGPS);
        }
        // This request only feeds the settings check below. No fused updates are requested with
        // it.
        final LocationRequest mLocationRequest = new LocationRequest();
        // Set the update interval
        long UPDATE_INTERVAL = 10 * 1000;
        long FASTEST_INTERVAL = 5 * 1000;
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        // Fastest rate at which updates are accepted
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // Get the most accurate location data available
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // The check runs asynchronously, and its result arrives in the callback below.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                int state = status.getStatusCode();
                // Settings that are already satisfied start a location read at once. Settings that
                // need changing show the system dialog, and any other status is left without
                // action.
                switch (state) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All locations settings are satisfied. The client can initialize location requests here.
                        getLocation();

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Opens the system dialog for turning location on. Its result comes
                            // back under REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(EnquiryFomScreen.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // The settings dialog could not be shown; ignored.
                        }
                        break;
                }

            }
        });
    }

    /**
     * Receives the GPS updates requested in buildGoogleApiClient or PermissionGranted. Each new
     * position replaces mLastLocation and the coordinates and is geocoded at once; provider and
     * status changes start a delayed fused read instead.
     */
    LocationListener locationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            mLastLocation = location;
            if (mLastLocation != null) {
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();
                getAddress();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Each status change restarts the read and shows "Loading..." until it finishes.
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

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the location sources before the activity goes away.
     */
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
     * Hides the soft keyboard from whichever view has focus. It does nothing when no view is
     * focused.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The failure is only logged. mGoogleApiClient stays set but unconnected.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * The connected client can now return a last location, so a delayed read is started.
     */
    @Override
    public void onConnected(Bundle bundle) {
        getLocation();
    }

    /**
     * Asks the client to connect again after a suspension. onConnected then starts a new read.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Forwards the result so PermissionUtils can report it through the callbacks below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Setting the flag lets getLocation read from the client on its next call.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION", "GRANTED");
        isPermissionGranted = true;
        // A grant from the prompt arrives after buildGoogleApiClient: the GPS updates start now.
        if (mGoogleApiClient != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListenerGPS);
        }
    }

    /**
     * A partial grant is only logged. isPermissionGranted stays false, so no location is read and
     * submit cannot pass its location check.
     */
    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("PERMISSION PARTIALLY", "GRANTED");
    }

    /**
     * A denial is only logged. The flag stays false and the location message keeps asking for GPS.
     */
    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION", "DENIED");
    }

    /**
     * Only logged, so the flag stays false.
     */
    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION", "NEVER ASK AGAIN");
    }

    /**
     * Short toast shown against this activity, used for the location and offline-save messages.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
