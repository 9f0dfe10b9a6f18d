/*
 * Fetches a list of logs from the server for a chosen date window and shows it. A spinner offers
 * Today, Last 7 Days, Last 30 Days or Date Range. Each choice fills the shared fromDate and toDate
 * strings and, when a network is up, calls getViewLogDetails. That method sends the two dates with
 * the stored pro code and mobile number, then hands the reversed result to setData. In Date Range
 * mode, two read-only fields open date pickers that report to onDateSet, which changes one end of
 * the range and fetches again, so fromDate and toDate must be set before every request.
 */
package com.dalbenia.proleads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.adapter.ViewLogsRecyclerAdapter;
import com.dalbenia.proleads.model.DurationModelClass;
import com.dalbenia.proleads.model.ViewLogsDataModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the picker listener so both the from-date and the to-date dialogs report back through
 * the single onDateSet method below.
 */
public class ViewLogsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private Context context;
    private Activity activity;
    DatePickerDialog dateDialog;
    private TransparentProgressDialog mProgressbar;
    private RecyclerView mAllList;
    private Spinner mDurationSp;
    private EditText mFromDate, mToDate;
    private TextView mNoDataTv;
    private ViewLogsRecyclerAdapter adapter;
    ApiInterface apiService;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;
    public String proMobileNumberStr;
    public String proCodeStr;
    public String selectedDate = "";
    private SimpleDateFormat serverDateFormat, displayDateFormat;
    /**
     * These two calendars keep the last date picked for each end, so a reopened picker starts on
     * it; both start as the current moment.
     */
    private Calendar fromDateCalendar = Calendar.getInstance();
    private Calendar toDateCalendar = Calendar.getInstance();
    /**
     * fromDate and toDate are the server-format strings read by every request; the spinner
     * branches and onDateSet rewrite them before each fetch.
     */
    private String fromDate = "", toDate = "";
    private String fromDateDisp = "", toDateDisp = "";
    /**
     * Holds the value of the selected duration item: 1 for Today, 2 for 7 days, 3 for 30 days, 5
     * for Date Range.
     */
    private int durationType = 1;
    private String durationValue;
    private DatePickerDialog toDateDialog, fromDateDialog;
    /**
     * allLogs is replaced by each successful response and is the list setData hands to the
     * adapter.
     */
    private List<ViewLogsDataModel> allLogs = new ArrayList<>();
    private List<ViewLogsDataModel> allLogsDup = new ArrayList<>();
    private ArrayList<DurationModelClass> duration = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    private LinearLayout mDateLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logs);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View All Logs");
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        // If pro_mobile or pro_code were never stored, these read as empty strings and are sent to
        // the server unchanged.
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        proMobileNumberStr = mSharedPref.getString("pro_mobile", "");
        proCodeStr = mSharedPref.getString("pro_code", "");
        mProgressbar = new TransparentProgressDialog(ViewLogsActivity.this, R.drawable.spinner_loading_imag);
        initializations();
    }

    private void initializations() {
        mAllList = findViewById(R.id.all_logs_rv);
        mDateLL = findViewById(R.id.ll_date);
        mNoDataTv = findViewById(R.id.no_data_rv);
        mDurationSp = findViewById(R.id.duration_sp);
        mFromDate = findViewById(R.id.edt_from_date);
        mToDate = findViewById(R.id.edt_to_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date fields change only through
        // the pickers opened by their click listeners.
        mFromDate.setInputType(InputType.TYPE_NULL);
        mToDate.setInputType(InputType.TYPE_NULL);
        mAllList.setLayoutManager(new LinearLayoutManager(ViewLogsActivity.this));
        // Both formats give a two-digit day, an English three-letter month and a four-digit year.
        // Locale.US keeps the month text the same on any device language. serverDateFormat builds
        // the values sent to the server and displayDateFormat the text shown in the fields.
        serverDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // This local calendar shadows the field of the same name; both fields and both strings
        // start on today, giving a range of today to today.
        Calendar calendar = Calendar.getInstance();
        toDate = serverDateFormat.format(calendar.getTime());
        fromDate = toDate;
        mFromDate.setText(displayDateFormat.format(calendar.getTime()));
        mToDate.setText(displayDateFormat.format(calendar.getTime()));
        mFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFromDateDialog();
            }
        });
        mToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createToDateDialog();
            }
        });
        mDurationSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the duration list in the order the items are added below, so
                // each spinner row maps to its value and label.
                durationType = duration.get(position).getValue();
                durationValue = duration.get(position).getDuration();
                Calendar cal = Calendar.getInstance();
                // The range branch shows the date row and resets both ends to today, then fetches
                // at once for that single day until the user picks dates.
                if (durationType == 5) {                                             // Date Range
                    mDateLL.setVisibility(View.VISIBLE);
                    toDate = serverDateFormat.format(cal.getTime());                                                            // toDate is the current date
                    fromDate = toDate;
                    fromDate = serverDateFormat.format(cal.getTime());
                    toDate = serverDateFormat.format(cal.getTime());
                    mFromDate.setText(fromDate);
                    mToDate.setText(toDate);
                } else {                                                                                        // Today, Last 7 Days, Last 30 Days
                    mDateLL.setVisibility(View.GONE);
                    // For the fixed windows, toDate is always today and only fromDate moves back.
                    // Calendar.add carries across month and year ends, so from the 3rd of a month,
                    // minus 7 days lands in the previous month.
                    toDate = serverDateFormat.format(cal.getTime());                                                            // toDate is the current date
                    if (durationType == 1) {
                        fromDate = toDate;
                    } else if (durationType == 2) {
                        cal.add(Calendar.DATE, -7);
                        fromDate = serverDateFormat.format(cal.getTime());
                    } else if (durationType == 3) {
                        cal.add(Calendar.DATE, -30);
                        fromDate = serverDateFormat.format(cal.getTime());
                    }
                }
                // The connection check also switches between the list and the no-data text, so
                // offline the old rows are hidden rather than left showing.
                if (isCheckConnection()) {
                    getViewLogDetails();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The list is cleared first so it holds exactly these four items. Their values 1, 2, 3 and
        // 5 must match the numbers tested in onItemSelected, or a choice falls through with
        // fromDate unchanged.
        duration.clear();
        DurationModelClass dmc = new DurationModelClass();
        dmc.setDuration("Today");
        dmc.setValue(1);
        duration.add(dmc);
        DurationModelClass dmc1 = new DurationModelClass();
        dmc1.setDuration("Last 7 Days");
        dmc1.setValue(2);
        duration.add(dmc1);
        DurationModelClass dmc2 = new DurationModelClass();
        dmc2.setDuration("Last 30 Days");
        dmc2.setValue(3);
        duration.add(dmc2);
        DurationModelClass dmc3 = new DurationModelClass();
        dmc3.setDuration("Date Range");
        dmc3.setValue(5);
        duration.add(dmc3);
        // ArrayAdapter shows each item's toString result as the row text.
        mDurationSp.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_text_layout, duration));
        mDateLL.setVisibility(View.GONE);
        // A spinner reports its first selection after layout, so the Today branch runs and makes
        // the first fetch without any user action.
        mDurationSp.setSelection(0);
    }

    private boolean isCheckConnection() {
        // A network counts as present only when active network info exists and is both available
        // and connected. The method also sets which of the list or the no-data text is visible.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
            mNoDataTv.setVisibility(View.VISIBLE);
            mAllList.setVisibility(View.GONE);
            return false;
        }
        mAllList.setVisibility(View.VISIBLE);
        mNoDataTv.setVisibility(View.GONE);
        return true;
    }

    /**
     * Both dates go to the server as strings in the serverDateFormat format, along with the stored
     * pro code and mobile number.
     */
    private void getViewLogDetails() {
        // The progress dialog shown here is dismissed in both callbacks, whichever way the request
        // ends.
        if (mProgressbar != null)
            mProgressbar.show();
        Call<List<ViewLogsDataModel>> call = apiService.getViewLogs(proCodeStr, proMobileNumberStr, fromDate, toDate);
        // enqueue runs the request in the background; Retrofit on Android delivers these callbacks
        // on the main thread, so they can touch views directly.
        call.enqueue(new Callback<List<ViewLogsDataModel>>() {
            @Override
            public void onResponse(Call<List<ViewLogsDataModel>> call, Response<List<ViewLogsDataModel>> response) {
                // Only HTTP 200 counts as success; any other code toasts the message followed by
                // the code in brackets, such as "Not Found(404)".
                if (response.code() == 200) {
                    allLogs = response.body();
                    // Reverses the server's order in place; allLogsDup then receives a copy of the
                    // reversed list.
                    Collections.reverse(allLogs);
                    allLogsDup.clear();
                    allLogsDup.addAll(allLogs);
                    getSupportActionBar().setSubtitle(selectedDate);
                    setData();
                } else {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mAllList.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }

            // Transport or parsing failures are only logged, with no toast, and leave the no-data
            // text showing.
            @Override
            public void onFailure(Call<List<ViewLogsDataModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mNoDataTv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
                Log.e("AllLeads", "onFailure========" + t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setData() {
        // A null or empty result shows the no-data text; otherwise a new adapter replaces any rows
        // from the previous fetch.
        if (allLogs != null && allLogs.size() > 0) {
            adapter = new ViewLogsRecyclerAdapter(getApplicationContext(), allLogs);
            mAllList.setAdapter(adapter);
            mNoDataTv.setVisibility(View.GONE);
            mAllList.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mAllList.setVisibility(View.GONE);
        }
    }

    private void createFromDateDialog() {
        // The picker opens on the last from-date picked; Calendar and the picker both count months
        // from zero, so the values pass through unchanged.
        fromDateDialog = DatePickerDialog.newInstance(this, fromDateCalendar.get(Calendar.YEAR), fromDateCalendar.get(Calendar.MONTH), fromDateCalendar.get(Calendar.DAY_OF_MONTH));
        fromDateDialog.setThemeDark(false);
        // Setting the max date to today stops future days from being picked.
        fromDateDialog.setMaxDate(Calendar.getInstance());
        fromDateDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        fromDateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    private void createToDateDialog() {
        // Works the same as the from-date dialog, but reads and later updates toDateCalendar.
        toDateDialog = DatePickerDialog.newInstance(this, toDateCalendar.get(Calendar.YEAR), toDateCalendar.get(Calendar.MONTH), toDateCalendar.get(Calendar.DAY_OF_MONTH));
        toDateDialog.setThemeDark(false);
        toDateDialog.setMaxDate(Calendar.getInstance());
        toDateDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        toDateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The from-date branch runs only when the reporting dialog is the one stored in
        // fromDateDialog; any other dialog updates the to-date. Only year, month and day are set,
        // so the time of day stays as it was.
        if (view == fromDateDialog) {
            fromDateCalendar.set(Calendar.YEAR, year);
            fromDateCalendar.set(Calendar.MONTH, monthOfYear);
            fromDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Both formats use the same pattern, so the field text matches the string sent to the
            // server.
            fromDate = serverDateFormat.format(fromDateCalendar.getTime());
            fromDateDisp = displayDateFormat.format(fromDateCalendar.getTime());
            mFromDate.setText(fromDateDisp);
        } else {
            toDateCalendar.set(Calendar.YEAR, year);
            toDateCalendar.set(Calendar.MONTH, monthOfYear);
            toDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            toDate = serverDateFormat.format(toDateCalendar.getTime());
            toDateDisp = displayDateFormat.format(toDateCalendar.getTime());
            mToDate.setText(toDateDisp);
        }
        // Every pick fetches at once with the current pair, so after changing one end the other
        // keeps its earlier value.
        if (isCheckConnection()) {
            getViewLogDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
