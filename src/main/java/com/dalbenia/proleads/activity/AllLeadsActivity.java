/*
 * Shows the admission leads for one day, fetched from the server for the mobile number saved in
 * shared preferences. The day starts as today and can be changed with a date picker that refuses
 * future days. Each change of day runs a new request. On success the response is reversed and
 * copied into a backup list. Typing in the search view rebuilds the shown list from that backup,
 * keeping only entries for the selected day whose mobile number contains the typed text. setData
 * then swaps in a fresh adapter or shows the no-data text.
 */
package com.dalbenia.proleads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.adapter.AllDataRecyclerAdapter;
import com.dalbenia.proleads.model.ProDataModel;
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

public class AllLeadsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        DatePickerDialog.OnDateSetListener {
    private RecyclerView mAllList;
    private TextView mNoDataTv;
    private Context context;
    private Activity activity;

    AllDataRecyclerAdapter adapter;
    ApiInterface apiService;
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    public String proMobileNumberStr;
    /**
     * Day in the "dd MMM yyyy" US-locale form. It is sent to the server as the date parameter and
     * also compared with each lead's created date when searching, so both must use this same
     * format.
     */
    public String selectedDate = "";

    private TransparentProgressDialog mProgressbar;

    /**
     * allLeads is what setData shows and may be narrowed by a search. allLeadsDup keeps the whole
     * last server result, so every search starts again from the full set.
     */
    private List<ProDataModel> allLeads = new ArrayList<>();
    private List<ProDataModel> allLeadsDup = new ArrayList<>();

    /**
     * Starts at the current moment. onDateSet moves it, so the picker reopens at the last chosen
     * day.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_leads);

        activity = AllLeadsActivity.this;
        context = getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View Admission Leads");

        mAllList = findViewById(R.id.all_leads_rv);
        mNoDataTv = findViewById(R.id.no_data_rv);

        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);

        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();

        // Falls back to an empty string when no number has been stored, and that value is still
        // sent with the request.
        proMobileNumberStr = mSharedPref.getString("pro_mobile", "");

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);

        mAllList = findViewById(R.id.all_leads_rv);
        mAllList.setLayoutManager(new LinearLayoutManager(this));
        mNoDataTv = findViewById(R.id.no_data_rv);
        mNoDataTv.setVisibility(View.GONE);
        mAllList.setVisibility(View.GONE);

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        selectedDate = formatter.format(calendar.getTime());

        // Besides answering, the check shows the list or the no-data text, so the visibility set
        // above is overridden at once.
        if (isCheckConnection())
        {
            getAllLeads(proMobileNumberStr, selectedDate);
        }
        else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Has a side effect: with a connection it shows the list and hides the no-data text, and
     * without one it does the reverse before returning false.
     */
    private boolean isCheckConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            mAllList.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            return true;
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mAllList.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);

        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchViewItem);

        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // After the dialog opens, the case breaks out and the item still goes on to the
            // superclass handler.
            case R.id.action_date:
                createDateDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void createDateDialog() {
        dateDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // This local calendar hides the field of the same name and holds the current moment, so
        // the maximum date is always now, whatever day the field holds.
        Calendar calendar = Calendar.getInstance();
        dateDialog.setMaxDate(calendar);

        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear uses the same zero-based numbering as Calendar.MONTH, so it can be set
        // directly.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        selectedDate = formatter.format(calendar.getTime());

        // The subtitle shows the new day even before the request returns, and it is set again on
        // success.
        getSupportActionBar().setSubtitle(selectedDate);

        if (isCheckConnection()) {
            getAllLeads(proMobileNumberStr, selectedDate);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A length is never negative, so every change runs the filter. Clearing the text gives "",
        // which every number contains, so all leads for the day come back.
        if (newText.length() >= 0) {
            List<ProDataModel> DatesSearchList = new ArrayList<>();
            for (int i = 0; i < allLeadsDup.size(); i++) {
                ProDataModel proDataModel = allLeadsDup.get(i);
                // Only leads whose created date equals selectedDate, ignoring case, are kept. For
                // example, typing "98" keeps a lead for that day whose number contains "98"
                // anywhere.
                if (proDataModel.getCreatedDate().equalsIgnoreCase(selectedDate)) {
                    if (proDataModel.getMobileNo().contains(newText)) {
                        DatesSearchList.add(proDataModel);
                    }
                }
            }
            // allLeadsDup is left untouched, so deleting characters widens the result again.
            allLeads = DatesSearchList;
            setData();
            return true;
        }
        return false;
    }

    /**
     * A new adapter is built on every call rather than the old one being updated. An empty or null
     * list shows the no-data text instead.
     */
    private void setData() {
        if (allLeads != null && allLeads.size() > 0) {
            adapter = new AllDataRecyclerAdapter(getApplicationContext(), allLeads);
            mAllList.setAdapter(adapter);
            mNoDataTv.setVisibility(View.GONE);
            mAllList.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mAllList.setVisibility(View.GONE);
        }
    }

    private void getAllLeads(String mobileNo, String currentDate) {
        if (mProgressbar != null) {
            mProgressbar.show();
        }
        Call<List<ProDataModel>> call = apiService.getEnquiryLeads(mobileNo, currentDate);
        call.enqueue(new Callback<List<ProDataModel>>() {
            @Override
            public void onResponse(Call<List<ProDataModel>> call, Response<List<ProDataModel>> response) {
                if (response.code() == 200) {
                    allLeads = response.body();
                    // Reverses the list in place, so the server's last entry is shown first. The
                    // backup is filled after this, so searches keep the reversed order.
                    Collections.reverse(allLeads);
                    allLeadsDup.clear();
                    allLeadsDup.addAll(allLeads);
                    getSupportActionBar().setSubtitle(selectedDate);
                    setData();
                } else {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mAllList.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")",
                            Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the progress dialog closes on error codes as well
                // as on 200.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<ProDataModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // On a network failure the previous list is hidden, although allLeads and the
                // backup still hold the last loaded result.
                mNoDataTv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
                Log.e("AllLeads", "onFailure========" + t.toString());
            }
        });
    }
}
