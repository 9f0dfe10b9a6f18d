/*
 * Shows the school data sources of one organisation for a chosen academic year, and lets the user
 * create a new data source from a dialog. onCreate wires the views and dialogs, then loads
 * academic years from the server, or from a JSON copy kept in shared preferences when offline,
 * into both year spinners. Picking a year in the main spinner calls getAllDataSources, which
 * fetches the list and passes it to setData to build the RecyclerView adapter. The floating button
 * opens the create dialog; its submit button calls saveDataSource with the dialog's year id, and a
 * successful save shows the server reply in an alert and reloads the list. Both spinner listeners
 * index academicYearsList, so that list must be set before either spinner gets items.
 */
package com.dalbenia.proleads.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.proleads.R;
import com.dalbenia.proleads.adapter.SchoolDataSourceCreateAdapter;
import com.dalbenia.proleads.model.AcademicYearsModel;
import com.dalbenia.proleads.model.SchoolDataSourceModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for listing and creating school data sources; all network calls are asynchronous Retrofit
 * calls whose callbacks update the views and fields below.
 */
public class SchoolDataSourceActivity extends AppCompatActivity {

    private String TAG = SchoolDataSourceActivity.class.getName();
    private RecyclerView mAllList;
    /**
     * Replaced with the server body on each successful list load and passed to the list adapter.
     */
    private List<SchoolDataSourceModel> allDataSources = new ArrayList<>();
    private List<SchoolDataSourceModel> allDataSourcesDup = new ArrayList<>();
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    private SchoolDataSourceCreateAdapter adapter;
    private Context context;
    /**
     * Read once in onCreate from the "org_id" preference, defaulting to 0, and sent with every API
     * call.
     */
    private int organisationId;
    Spinner mAcademicYearSp, mDialogAcademicYearSp;
    private List<AcademicYearsModel> academicYearsList;
    private String mSelectedAcademicYear;
    private TransparentProgressDialog mProgressbar;
    ApiInterface apiService;
    private FloatingActionButton fab;
    private EditText mEventName;
    private Button mCreate;
    private String eventNamestr;
    private Dialog mDialogAlert;
    private TextView mAlertText, mDialogAlertYes;
    /**
     * Starts at 0; the alert's OK button only dismisses the alert while this is 0, and for any
     * other value it also finishes the activity.
     */
    private int statusCode = 0;
    private Activity activity;
    private TextView mNoDatatv;
    private LinearLayout linearLayout;
    private Dialog mcreateEventDialog;
    /**
     * Year id sent with the list query; set only by the main spinner.
     */
    private int mSelectedAcademicYearId;
    private int mDialogAcademicYearId;
    ImageView mClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View Data Sources");
        mNoDatatv = findViewById(R.id.no_data_tv1);
        mAllList = findViewById(R.id.create_events);
        linearLayout = findViewById(R.id.layout_event);
        // A one-column grid, so entries appear as a single vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        mAllList.setLayoutManager(layoutManager);
        fab = findViewById(R.id.fab);
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        organisationId = mSharedPref.getInt("org_id", 0);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mAcademicYearSp = findViewById(R.id.academic_year_sp1);
        // Setting an adapter with items makes a spinner report its first entry as selected, so the
        // first list load starts as soon as academic years reach this spinner.
        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only this spinner writes mSelectedAcademicYear, the year label handed to the list
                // adapter in setData.
                mSelectedAcademicYear = academicYearsList.get(position).getAcademicYear();
                mSelectedAcademicYearId = academicYearsList.get(position).getAcademicYearId();
                getAllDataSources();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The create dialog is built once and reused for every floating-button click, so its views
        // keep their state between openings.
        mcreateEventDialog = new Dialog(this);
        mcreateEventDialog.setContentView(R.layout.dialog_layout_event1);
        mcreateEventDialog.setTitle("Create Events");
        mEventName = mcreateEventDialog.findViewById(R.id.evn_name);
        mCreate = mcreateEventDialog.findViewById(R.id.submit);
        mClose = mcreateEventDialog.findViewById(R.id.img_close);
        mDialogAcademicYearSp = mcreateEventDialog.findViewById(R.id.academic_year_sp3);
        mDialogAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the id from this spinner (mDialogAcademicYearId) goes into the save
                // request; the list query keeps using mSelectedAcademicYearId.
                mDialogAcademicYearId = academicYearsList.get(position).getAcademicYearId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcreateEventDialog != null && mcreateEventDialog.isShowing())
                    mcreateEventDialog.dismiss();

            }
        });

        // Submit order matters: the keyboard is closed while the dialog still has focus, and
        // saveDataSource reads the name text before the field is cleared below. Offline, nothing
        // is saved but the dialog still closes and the name is still cleared.
        mCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                if (isCheckConnection()) {
                    saveDataSource();
                } else
                    Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
                if (mcreateEventDialog != null && mcreateEventDialog.isShowing())
                    mcreateEventDialog.dismiss();
                mEventName.setText("");
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening resets the dialog's year to the first entry in the list.
                mDialogAcademicYearSp.setSelection(0);
                if (mcreateEventDialog != null && !mcreateEventDialog.isShowing())
                    mcreateEventDialog.show();
            }
        });

        // A second reusable dialog that shows save results; its text is set in saveDataSource
        // before each show.
        mDialogAlert = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams layoutParams1 = mDialogAlert.getWindow().getAttributes();
        layoutParams1.dimAmount = (float) 5.0;
        mDialogAlert.getWindow().setAttributes(layoutParams1);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.alert_dialog_layout);
        mDialogAlert.setCanceledOnTouchOutside(true);

        mAlertText = mDialogAlert.findViewById(R.id.alert_text);
        mDialogAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogAlertYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusCode == 0) {
                    if (mDialogAlert != null && mDialogAlert.isShowing())
                        mDialogAlert.dismiss();
                } else {
                    if (mDialogAlert != null && mDialogAlert.isShowing())
                        mDialogAlert.dismiss();
                    finish();
                }
            }
        });

        // isCheckConnection also changes view visibility, so the offline branch starts with the
        // list hidden and the no-data text shown.
        if (isCheckConnection()) {
            getAcademicYears();
        } else {
            // Offline: fall back to the cached academic years
            Gson gson = new Gson();
            // When nothing has been cached yet, the default "[]" parses to an empty list, the
            // spinners stay empty and no list load starts.
            String json = mSharedPref.getString("academic_years_data", "[]");
            // The anonymous TypeToken subclass keeps the generic List<AcademicYearsModel> type,
            // which Gson needs to build model objects instead of maps.
            Type type = new TypeToken<List<AcademicYearsModel>>() {
            }.getType();
            academicYearsList = gson.fromJson(json, type);
            ArrayAdapter<AcademicYearsModel> dataAdapter = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
            mDialogAcademicYearSp.setAdapter(dataAdapter);
            ArrayAdapter<AcademicYearsModel> dataAdapter1 = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
            mAcademicYearSp.setAdapter(dataAdapter1);
        }
    }

    /**
     * Returns true only when an active network exists and reports both available and connected. It
     * also sets the views: offline it hides the container and list, shows the no-data text and a
     * toast; online it shows the container and list but leaves the no-data text as it was.
     */
    private boolean isCheckConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || cm.getActiveNetworkInfo().isAvailable() == false || cm.getActiveNetworkInfo().isConnected() == false) {
            linearLayout.setVisibility(View.GONE);
            mAllList.setVisibility(View.GONE);
            mNoDatatv.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();

            return false;
        }
        linearLayout.setVisibility(View.VISIBLE);
        mAllList.setVisibility(View.VISIBLE);
        return true;
    }


    /**
     * The toolbar's up arrow behaves like the back button and closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads data sources for organisationId and the year chosen in the main spinner. A 200 goes to
     * setData; any other code shows the no-data text and a toast built from the status message and
     * code, for example "Not Found(404)". A network failure shows the no-data text and logs the
     * error.
     */
    private void getAllDataSources() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        // mSelectedAcademicYearId is taken at call time, so a reply describes the year that was
        // selected when the request started.
        Call<List<SchoolDataSourceModel>> call = apiService.getSchoolDataSource(organisationId, mSelectedAcademicYearId);
        call.enqueue(new Callback<List<SchoolDataSourceModel>>() {
            @Override
            public void onResponse(Call<List<SchoolDataSourceModel>> call, Response<List<SchoolDataSourceModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                if (response.code() == 200) {
                    allDataSources = response.body();
                    // allDataSourcesDup is cleared and refilled on each response so it mirrors only
                    // the latest result.
                    allDataSourcesDup.clear();
                    allDataSourcesDup.addAll(allDataSources);
                    setData();
                } else {
                    mNoDatatv.setVisibility(View.VISIBLE);
                    mAllList.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<List<SchoolDataSourceModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mNoDatatv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
                Log.e("AllEvents", "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Creates a data source named from the dialog's text field under organisationId and the year
     * picked in the dialog spinner; the progress spinner stays up until the callback runs.
     */
    private void saveDataSource() {
        if (mProgressbar != null && !mProgressbar.isShowing())
            mProgressbar.show();
        // The name is read before the call is queued, which lets the submit handler clear the
        // field right after this method returns.
        eventNamestr = mEventName.getText().toString();
        Call<String> call = apiService.saveSchoolDataSource(eventNamestr, organisationId, mDialogAcademicYearId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                // A 200 shows the server's reply text in the alert and reloads the list; other
                // codes show the status message and code instead.
                if (response.code() == 200) {
                    String message = response.body();
                    mAlertText.setText(message);
                    mDialogAlert.show();
                    // Reloading after a save makes the new entry appear; the reload uses the main
                    // spinner's year, which may differ from the year it was saved under.
                    getAllDataSources();
                } else {
                    mAlertText.setText(response.message() + "(" + response.code() + ")");
                    mDialogAlert.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed save closes the progress spinner and shows the error in the alert.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mAlertText.setText(t.toString());
                mDialogAlert.show();
                Log.e("Saving Events", "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Fetches the organisation's academic years. Only a 200 replaces academicYearsList, updates
     * the cache and refills the spinners; on other codes or a failure the spinners keep whatever
     * they had.
     */
    private void getAcademicYears() {
        Call<List<AcademicYearsModel>> call = apiService.getAcademicYears(organisationId);
        call.enqueue(new Callback<List<AcademicYearsModel>>() {
            @Override
            public void onResponse(Call<List<AcademicYearsModel>> call, Response<List<AcademicYearsModel>> response) {
                if (response.code() == 200) {
                    academicYearsList = response.body();
                    // Stored as JSON under the same key that onCreate reads when offline; commit
                    // writes it before continuing.
                    mEditor.putString("academic_years_data", new Gson().toJson(academicYearsList)).commit();
                    // Each spinner gets its own ArrayAdapter over the same list; the items show
                    // whatever AcademicYearsModel.toString returns.
                    ArrayAdapter<AcademicYearsModel> dataAdapter = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
                    mAcademicYearSp.setAdapter(dataAdapter);
                    ArrayAdapter<AcademicYearsModel> dataAdapter1 = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
                    mDialogAcademicYearSp.setAdapter(dataAdapter1);
                }
                // The progress spinner is dismissed whatever the response code.
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }

            @Override
            public void onFailure(Call<List<AcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                Log.e("Getting Academic years", "onFailure========" + t.toString());
            }
        });
    }

    /**
     * Builds a new list adapter on each call, handing it the current year label, and switches
     * between the list and the no-data text.
     */
    private void setData() {
        // The emptiness check reads allDataSourcesDup while the adapter gets allDataSources; both
        // hold the same entries after a 200 response.
        if (allDataSourcesDup != null && allDataSourcesDup.size() > 0) {
            adapter = new SchoolDataSourceCreateAdapter(getApplicationContext(), allDataSources, mSelectedAcademicYear);
            linearLayout.setVisibility(View.VISIBLE);
            mAllList.setAdapter(adapter);
            mAllList.setVisibility(View.VISIBLE);
            mNoDatatv.setVisibility(View.GONE);
        } else {
            mAllList.setVisibility(View.GONE);
            mNoDatatv.setVisibility(View.VISIBLE);
        }
    }

    private void closeKeyboard() {
        // The create dialog holds the focused view. Nothing happens when no view has focus.
        View view = mcreateEventDialog.getCurrentFocus();
        if (view != null) {
            // Flag 0 hides the keyboard regardless of how it was opened.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
