/*
 * Login screen that checks a code and mobile number against a server and, on success, stores the
 * returned profile and branch data in shared preferences before opening the location screen.
 * Creating the activity builds a credentials API client, gathers device and package details, and
 * reads stored values in initUi; the login button runs validate, a network check and then the
 * asynchronous checkProLogin call. The response status picks one of three paths: show the server's
 * message, force an upgrade prompt, or save data through saveProData and move on. Tapping the
 * mobile field opens the phone number hint picker, whose result returns through onActivityResult.
 */
package com.dalbenia.proleads.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalbenia.proleads.R;
import com.dalbenia.proleads.model.Data;
import com.dalbenia.proleads.model.LoginResponseModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;
import com.dalbenia.proleads.utill.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginScreen extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private String TAG = LoginScreen.class.getName();
    /**
     * Loaded from preferences in initUi; the remember-me block there fills the fields from its own
     * local copies.
     */
    private String url = "";
    private String procode = "";
    private String promobile = "";
    /**
     * Empty until saveProData copies the stored "regId" preference into it, which happens just
     * before it is passed as an extra to the next screen.
     */
    public String device_token = "";
    public String device_type = "";
    public String pROCode = "";
    public String type = "";
    public String deviceid = "";
    public String versionName = "";
    public String packageName = "";
    public String playstoreURL = "";
    public String deviceMan = "";
    /**
     * One dialog is reused for refused logins, non-200 HTTP replies and network failures;
     * mAlertText is set before each show.
     */
    private Dialog mDialogAlert;
    private TextView mDialogAlertYes;
    private TextView mAlertText;
    ApiInterface apiService;
    private ConnectivityManager conMgr;
    EditText mUrlEt;
    EditText mProCodeEt;
    EditText mMobileNumberEt;
    CheckBox mRememberCb;
    Button mLoginBt;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private TransparentProgressDialog mProgressbar;
    GoogleApiClient apiClient;
    public String mAboutdeviceTotal = "";
    /**
     * Request code tying the hint picker launched in requestHint to its result in
     * onActivityResult.
     */
    int RESOLVE_HINT = 99;
    public int pROToBranchID;
    /**
     * Starts from the stored "ISAGM" value and is replaced by the server value when a profile
     * block arrives.
     */
    public int isAGM = 0;
    public int userId = 0;
    public String pROMobile;
    public String username = "";
    public double latitude;
    public double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // enableAutoManage ties the client to this activity's lifecycle and routes connection
        // failures to onConnectionFailed; the client is needed by requestHint to build the picker
        // intent.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        deviceid = Utility.getDeviceId(this);
        device_type = Build.MODEL;
        deviceMan = Build.MANUFACTURER;

        // Comma-joined platform, manufacturer and model, for example "Android,Acme,X1"; it is only
        // printed here.
        mAboutdeviceTotal = "Android," + deviceMan + "," + device_type;
        System.out.println("mAboutdeviceTotal " + mAboutdeviceTotal);
        // versionName and packageName are sent with every login request; if the lookup fails, they
        // and the upgrade URL stay empty strings.
        try {
            packageName = this.getApplicationContext().getPackageName();
            versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
            playstoreURL = "https://play.google.com/store/apps/details?id=" + packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        initUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();

    }

    public void onConnected(@Nullable Bundle connectionHint) {
    }

    /**
     * Asks the credentials API for a picker of phone numbers known to the device; the choice comes
     * back asynchronously in onActivityResult under RESOLVE_HINT.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                apiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored here.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                // Drop the country prefix from the picked phone number
                String mobile = credential.getId();
                if (mobile.length() > 0) {
                    // replace removes every occurrence, not only a leading one, so "+919876543210"
                    // becomes "9876543210".
                    mobile = mobile.replace("+91", "");
                }
                mMobileNumberEt.setText(mobile);
            } else {
                // Cancelling or dismissing the picker clears whatever was typed in the field.
                mMobileNumberEt.setText("");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    private void initUi() {

        // initUi reads the stored values before any listener fires, so later writes from the
        // checkbox or login go to this same editor.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        url = mSharedPref.getString("app_url", "");
        procode = mSharedPref.getString("pro_code", "");
        promobile = mSharedPref.getString("pro_mobile", "");
        isAGM = mSharedPref.getInt("ISAGM", 0);
        mProgressbar = new TransparentProgressDialog(LoginScreen.this, R.drawable.spinner_loading_imag);
        mProCodeEt = findViewById(R.id.pro_code_edit);
        mMobileNumberEt = findViewById(R.id.mobile_number_edit);
        mUrlEt = findViewById(R.id.url_edit);
        mRememberCb = findViewById(R.id.remember_me_checkbox);
        mLoginBt = findViewById(R.id.login_button);
        mLoginBt.setOnClickListener(this);
        mRememberCb.setOnCheckedChangeListener(this);
        // Each tap on the mobile field, not only the first, launches the hint picker through
        // onClick.
        mMobileNumberEt.setOnClickListener(this);

        mDialogAlert = new Dialog(LoginScreen.this, R.style.Theme_Dialog);
        WindowManager.LayoutParams wmlp = mDialogAlert.getWindow().getAttributes();
        wmlp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(wmlp);
        // FLAG_DIM_BEHIND is what makes the window honour dimAmount.
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.alert_dialog_layout);
        // Allows the alert to be closed by tapping outside as well as with its OK button.
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText = mDialogAlert.findViewById(R.id.alert_text);
        mDialogAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogAlertYes.setOnClickListener(this);
        mMobileNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Done action after hiding the keyboard; other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });

        // The checkbox listener is already attached, so if setChecked below changes the box state
        // it writes this same flag back to "remember_login".
        boolean flag = mSharedPref.getBoolean("remember_login", false);
        if (flag) {
            String url = mSharedPref.getString("app_url", "");
            String procode = mSharedPref.getString("pro_code", "");
            String promobile = mSharedPref.getString("pro_mobile", "");
            mUrlEt.setText(url);
            mProCodeEt.setText(procode);
            mMobileNumberEt.setText(promobile);
        } else {
            mUrlEt.setText("");
            mProCodeEt.setText("");
            mMobileNumberEt.setText("");
        }
        // Runs after the fields are filled, so the box reflects the stored choice whether or not
        // values were restored.
        mRememberCb.setChecked(flag);

    }

    /**
     * getCurrentFocus returns null when no view has focus, in which case there is no window token
     * and nothing is hidden.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                closeKeyboard();
                if (validate()) {
                    // The trimmed URL is committed synchronously before the client is created, and
                    // it stays saved even if the network check or the login then fails.
                    mEditor.putString("app_url", mUrlEt.getText().toString().trim());
                    mEditor.commit();
                    apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when no network is active, so it is
                    // checked before its state is read.
                    if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
                        // Trimmed values are sent, while validate measured the untrimmed text.
                        checkProLogin(mProCodeEt.getText().toString().trim(), mMobileNumberEt.getText().toString().trim());
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.mobile_number_edit:
                requestHint();
                break;

            case R.id.ok_alert_dialog:
                if (mDialogAlert != null && mDialogAlert.isShowing()) {
                    mDialogAlert.dismiss();
                }
                break;
        }
    }

    private void checkProLogin(String procode, String mobile) {
        // The guard stops a second show if the progress dialog is already on screen from an
        // earlier tap.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        Call<LoginResponseModel> call = apiService.checkProLogin(procode, mobile, device_type, packageName, versionName);
        // enqueue runs the request off the main thread; Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, so views can be touched there.
        call.enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // Only exactly 200 reaches the status handling; any other code, including other
                // 2xx codes, goes to the generic error dialog.
                if (response.code() == 200) {
                    // status 0: login refused, -1: app version outdated, otherwise logged in
                    int status = response.body().getStatus();
                    String message = response.body().getMessage();
                    if (status == 0) {
                        mAlertText.setText(message);
                        mDialogAlert.show();
                    } else if (status == -1) {
                        // The upgrade dialog cannot be cancelled, so OK is the only way out and it
                        // always finishes this activity.
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(new ContextThemeWrapper(LoginScreen.this, R.style.MyDialogTheme));
                        builderSingle.setMessage("There is newer version of this application available, click OK to upgrade now?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SuppressLint("NewApi")
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreURL));
                                        // resolveActivity returns null when no app can open the
                                        // store link; the activity still finishes in that case.
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                }).setCancelable(false);
                        builderSingle.create().show();
                    } else {
                        // The logged-in flag is committed before the profile data, which
                        // saveProData commits in a second write.
                        mEditor.putBoolean("is_logged_in", true);
                        mEditor.commit();
                        Data logindata = response.body().getData();
                        saveProData(logindata);
                        // device_token here is the value saveProData just loaded, and this screen
                        // is closed so back navigation does not return to the login form.
                        Intent intent = new Intent(getApplicationContext(), MyLocationUsingLocationAPI.class);
                        intent.putExtra("device_token", device_token);
                        intent.putExtra("device_type", device_type);
                        intent.putExtra("deviceID", deviceid);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Shows the HTTP reason phrase with the code, for example "Not Found(404)".
                    mAlertText.setText(response.message() + "(" + response.code() + ")");
                    mDialogAlert.show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // t.toString gives the exception class name and its message, which is what the
                // user sees.
                mAlertText.setText(t.toString());
                mDialogAlert.show();
                Log.e(TAG, "onFailure========" + t.toString());

            }
        });
    }

    /**
     * Collects branch and profile fields into the shared editor and commits them all at once at
     * the end, so a caller sees either none or all of them once commit returns.
     */
    private void saveProData(Data logindata) {
        deviceid = Utility.getDeviceId(this);
        device_type = Build.MODEL;
        // Reset so a login without branches stores 0, not a value left from an earlier call.
        pROToBranchID = 0;
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        device_token = mSharedPref.getString("regId", "");
        int branch_id = 0;
        String branch_name = "";
        // Only the first branch in the list is kept; with a null or empty list the branch id and
        // ID link are stored as 0 and the name as "".
        if (logindata.getProbranches() != null && logindata.getProbranches().size() > 0) {
            pROToBranchID = logindata.getProbranches().get(0).getPROToBranchID();
            branch_id = logindata.getProbranches().get(0).getBranchID();
            branch_name = logindata.getProbranches().get(0).getBranchName();
        }
        mEditor.putInt("pro_to_branch_id", pROToBranchID);
        mEditor.putInt("branch_id", branch_id);
        mEditor.putString("branch_name", branch_name);
        // Without a profile block the profile values are left as they are stored.
        if (logindata.getProdata() != null) {
            // A null user id keeps the current userId, which is 0 unless set earlier, and that
            // value is still written below.
            if (logindata.getProdata().getUserID() != null) {
                userId = logindata.getProdata().getUserID();
            }

            pROCode = logindata.getProdata().getPROCode();
            pROMobile = logindata.getProdata().getMobile();
            isAGM = logindata.getProdata().getIsAGM();
            mEditor.putString("pro_code", pROCode);
            mEditor.putString("pro_mobile", pROMobile);
            mEditor.putInt("ISAGM", isAGM);
            mEditor.putString("pro_name", logindata.getProdata().getName());
            mEditor.putString("pro_email", logindata.getProdata().getEmailID());
            mEditor.putString("pro_created_date", logindata.getProdata().getCreatedDate());
            mEditor.putString("academic_year", logindata.getProdata().getAcademicYearName());
            mEditor.putString("org_name", logindata.getProdata().getOrganisationName());
            mEditor.putString("org_logo_path", logindata.getProdata().getLogoURL());
            mEditor.putInt("org_id", logindata.getProdata().getOrganisationID());
            mEditor.putInt("academic_year_id", logindata.getProdata().getAcademicYearID());
        }
        // Written outside the profile check, so "userid" is stored on every successful login.
        mEditor.putInt("userid", userId);
        mEditor.commit();
    }

    /**
     * Checks run in order URL, code, mobile, and only the first failing one shows a toast. Lengths
     * are taken before trimming, so whitespace counts; a mobile entry needs at least 10
     * characters, so "987654321" (9) is rejected and "9876543210" passes.
     */
    private boolean validate() {
        if (mUrlEt.getText().toString().length() > 0) {
            if (mProCodeEt.getText().toString().length() > 0) {
                if (mMobileNumberEt.getText().toString().length() >= 10) {
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "please enter a valid mobile number!", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(getApplicationContext(), "please enter pro code!", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "please enter school url!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The choice is committed at once, independent of whether a login later succeeds.
        mEditor.putBoolean("remember_login", isChecked);
        mEditor.commit();
    }

}
