/*
 * Lists the data sources, which are called events, for the organisation id stored in preferences
 * and for the academic year picked in a spinner, and lets the user add new ones. Academic years
 * are fetched from the server and cached as JSON in preferences. When offline they are read back
 * from that cache. Choosing a year in the list spinner loads that year's events. The floating
 * button opens a dialog with its own year spinner and a name field. Saving shows the server's
 * message in an alert. After a successful save the list reloads, and the alert's OK button closes
 * the screen with result code 100.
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
import com.dalbenia.proleads.adapter.EventCreateAdapter;
import com.dalbenia.proleads.model.AcademicYearsModel;
import com.dalbenia.proleads.model.EventModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventActivity extends AppCompatActivity {
    private Activity activity;
    private Context context;
    private EventCreateAdapter adapter;
    private Dialog mcreateEventDialog;
    private FloatingActionButton fab;
    private EditText mEventName;
    private RecyclerView mAllList;
    ApiInterface apiService;
    private Button mCreate;
    private String eventNamestr;
    private TextView mNoDatatv;
    private int organisationId;
    /**
     * Set to 200 after a successful save and to 0 after an error response. It decides whether the
     * alert's OK button only closes the alert or also finishes the activity.
     */
    private int statusCode = 0;
    private String TAG = EventActivity.class.getName();

    /**
     * allEvents is shown by the adapter and allEventsDup is a copy of it. After a successful load
     * both hold the same entries.
     */
    private List<EventModel> allEvents = new ArrayList<>();
    private List<EventModel> allEventsDup = new ArrayList<>();
    private List<AcademicYearsModel> academicYearsList;

    private TransparentProgressDialog mProgressbar;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    private Dialog mDialogAlert;
    private TextView mAlertText;
    private TextView mDialogAlertYes;
    private LinearLayout linearLayout;

    Spinner mAcademicYearSp, mDialogAcademicYearSp;
    ImageView mClose;

    /**
     * Year id sent with the list request. It stays 0 until the list spinner reports a selection.
     */
    private int mSelectedAcademicYearId;
    /**
     * Year id chosen in the create dialog, sent with the save request. It is tracked apart from
     * the list's year, so an event can be saved for a year other than the one on screen.
     */
    private int mDialogAcademicYearId;
    /**
     * The list spinner writes this label, which is handed to the next list adapter.
     */
    private String mSelectedAcademicYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        activity = EventActivity.this;
        context = getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //back arrow
        getSupportActionBar().setTitle("View Data Sources");

        mNoDatatv = findViewById(R.id.no_data_tv1);
        mAllList = findViewById(R.id.create_events);
        linearLayout = findViewById(R.id.layout_event);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        mAllList.setLayoutManager(gridLayoutManager);
        fab = findViewById(R.id.fab);
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // The organisation id defaults to 0 when none is stored and is sent as is with every
        // request.
        organisationId = mSharedPref.getInt("org_id", 0);

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mAcademicYearSp = findViewById(R.id.academic_year_sp1);
        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both spinners are backed by adapters over academicYearsList, so a spinner
                // position indexes the same entry here. onCreate never calls getAllEvents itself,
                // so this listener is the only way the first list load happens.
                mSelectedAcademicYear = academicYearsList.get(position).getAcademicYear();
                mSelectedAcademicYearId = academicYearsList.get(position).getAcademicYearId();

                getAllEvents();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mcreateEventDialog = new Dialog(EventActivity.this);
        mcreateEventDialog.setContentView(R.layout.dialog_layout_event1);
        mcreateEventDialog.setTitle("Create Events");
        mEventName = mcreateEventDialog.findViewById(R.id.evn_name);
        mCreate = mcreateEventDialog.findViewById(R.id.submit);

        mClose = mcreateEventDialog.findViewById(R.id.img_close);

        mDialogAcademicYearSp = mcreateEventDialog.findViewById(R.id.academic_year_sp3);
        mDialogAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only records the id. Nothing is loaded until the user submits.
                mDialogAcademicYearId = academicYearsList.get(position).getAcademicYearId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mcreateEventDialog != null && mcreateEventDialog.isShowing()) {
                    mcreateEventDialog.dismiss();
                }
            }
        });

        // The list is reloaded once the save has succeeded. The dialog is closed and the name is
        // cleared whether or not the save was sent.
        mCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                if (isCheckConnection()) {
                    saveEvent();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
                }
                if (mcreateEventDialog != null && mcreateEventDialog.isShowing()) {
                    mcreateEventDialog.dismiss();
                }
                mEventName.setText("");
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each time the dialog opens, the dialog spinner is moved back to the first year.
                mDialogAcademicYearSp.setSelection(0);
                if (mcreateEventDialog != null && !mcreateEventDialog.isShowing()) {
                    mcreateEventDialog.show();
                }
            }
        });

        mDialogAlert = new Dialog(EventActivity.this, R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = mDialogAlert.getWindow().getAttributes();
        lp.dimAmount = 5.0f;
        mDialogAlert.getWindow().setAttributes(lp);
        mDialogAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialogAlert.setContentView(R.layout.alert_dialog_layout);
        // Tapping outside closes the alert without running the OK handler, so the activity does
        // not finish even after a successful save.
        mDialogAlert.setCanceledOnTouchOutside(true);
        mAlertText = mDialogAlert.findViewById(R.id.alert_text);
        mDialogAlertYes = mDialogAlert.findViewById(R.id.ok_alert_dialog);
        mDialogAlertYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 means the last save failed or none has finished yet, so only the alert closes.
                // 200 sets result 100 for the caller and closes the screen.
                if (statusCode == 0) {
                    if (mDialogAlert != null && mDialogAlert.isShowing()) {
                        mDialogAlert.dismiss();
                    }
                } else {
                    if (mDialogAlert != null && mDialogAlert.isShowing()) {
                        mDialogAlert.dismiss();
                    }
                    setResult(100);
                    finish();
                }
            }
        });

        if (isCheckConnection()) {
            getAcademicYears();
        } else {
            // Reads the list cached by getAcademicYears. If it was never cached, "[]" gives an
            // empty list, so both spinners are empty and no events are requested.
            String json = mSharedPref.getString("academic_years_data", "[]");
            Type type = new TypeToken<List<AcademicYearsModel>>() {
            }.getType();
            academicYearsList = new Gson().fromJson(json, type);

            ArrayAdapter<AcademicYearsModel> arrayAdapter = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(),
                    R.layout.spinner_text_layout, academicYearsList);
            mDialogAcademicYearSp.setAdapter(arrayAdapter);

            ArrayAdapter<AcademicYearsModel> arrayAdapter1 = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(),
                    R.layout.spinner_text_layout, academicYearsList);
            mAcademicYearSp.setAdapter(arrayAdapter1);
        }
    }

    /**
     * Toggles the layout, list and no-data text as a side effect, and shows its own toast when
     * there is no connection.
     */
    private boolean isCheckConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            linearLayout.setVisibility(View.VISIBLE);
            mAllList.setVisibility(View.VISIBLE);
            return true;
        } else {
            linearLayout.setVisibility(View.GONE);
            mAllList.setVisibility(View.GONE);
            mNoDatatv.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAllEvents() {
        if (mProgressbar != null) {
            // The check avoids a second show() while the dialog is already up.
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        // Uses the year currently stored by the list spinner, so it must run after a selection has
        // set mSelectedAcademicYearId.
        Call<List<EventModel>> call = apiService.getProDataEvents(organisationId, mSelectedAcademicYearId);
        call.enqueue(new Callback<List<EventModel>>() {
            @Override
            public void onResponse(Call<List<EventModel>> call, Response<List<EventModel>> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                if (response.code() == 200) {
                    // The result is cached under "event_type" and copied into allEventsDup before
                    // setData, which tests the copy.
                    allEvents = response.body();
                    mEditor.putString("event_type", new Gson().toJson(allEvents)).commit();
                    allEventsDup.clear();
                    allEventsDup.addAll(allEvents);
                    setData();
                } else {
                    // On an error code the old list is hidden and a toast shows the message and
                    // code.
                    mNoDatatv.setVisibility(View.VISIBLE);
                    mAllList.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<EventModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                mNoDatatv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
                Log.e("AllEvents", "onFailure========" + t.toString());
            }
        });
    }

    private void saveEvent() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }
        // The name is read here, before the click handler clears the field after this method
        // returns, so the request still carries the typed text.
        eventNamestr = mEventName.getText().toString();
        Call<String> call = apiService.saveEventData(eventNamestr, organisationId, mDialogAcademicYearId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                if (response.code() == 200) {
                    // Recording 200 here makes the next OK tap on the alert finish the activity.
                    // The list is reloaded behind the alert meanwhile.
                    statusCode = response.code();
                    String message = response.body();
                    mAlertText.setText(message);
                    mDialogAlert.show();
                    getAllEvents();
                } else {
                    // An error response resets the flag, so OK only closes the alert and the user
                    // stays on the screen.
                    statusCode = 0;
                    mAlertText.setText(response.message() + "(" + response.code() + ")");
                    mDialogAlert.show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                // A failed save leaves statusCode unchanged and shows the error in the alert.
                mAlertText.setText(t.toString());
                mDialogAlert.show();
                Log.e("Saving Events", "onFailure========" + t.toString());

            }
        });
    }

    /**
     * No progress dialog is shown for this request, but any one already showing is closed when it
     * ends.
     */
    private void getAcademicYears() {
        Call<List<AcademicYearsModel>> call = apiService.getAcademicYears(organisationId);
        call.enqueue(new Callback<List<AcademicYearsModel>>() {
            @Override
            public void onResponse(Call<List<AcademicYearsModel>> call, Response<List<AcademicYearsModel>> response) {
                if (response.code() == 200) {

                    academicYearsList = response.body();
                    // The year list is cached as JSON, which onCreate reads back when there is no
                    // connection.
                    mEditor.putString("academic_years_data", new Gson().toJson(academicYearsList)).commit();

                    // Each spinner gets its own adapter over the same list, so selections in one
                    // do not move the other. Setting the list spinner's adapter is what leads to
                    // the first event load through its listener.
                    ArrayAdapter<AcademicYearsModel> arrayAdapter = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(),
                            R.layout.spinner_text_layout, academicYearsList);
                    mAcademicYearSp.setAdapter(arrayAdapter);

                    ArrayAdapter<AcademicYearsModel> arrayAdapter1 = new ArrayAdapter<AcademicYearsModel>(getApplicationContext(),
                            R.layout.spinner_text_layout, academicYearsList);
                    mDialogAcademicYearSp.setAdapter(arrayAdapter1);

                }
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                Log.e("Getting Academic years", "onFailure========" + t.toString());
            }
        });
    }

    private void setData() {
        // The emptiness check uses the copy. The adapter receives allEvents, which holds the same
        // entries after a load.
        if (allEventsDup != null && allEventsDup.size() > 0) {
            // The adapter is rebuilt on every call with the year label last chosen in the list
            // spinner.
            adapter = new EventCreateAdapter(getApplicationContext(), allEvents, mSelectedAcademicYear);
            linearLayout.setVisibility(View.VISIBLE);
            mAllList.setAdapter(adapter);
            mAllList.setVisibility(View.VISIBLE);
            mNoDatatv.setVisibility(View.GONE);
        } else {
            mAllList.setVisibility(View.GONE);
            mNoDatatv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard of the create dialog's focused view. Nothing happens when no view
     * has focus.
     */
    private void closeKeyboard() {
        View view = mcreateEventDialog.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
