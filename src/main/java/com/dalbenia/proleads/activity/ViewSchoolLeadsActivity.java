/*
 * Shows the school leads for the pro code stored in shared preferences on one chosen day, and lets
 * the user narrow them by text or pick another day. onCreate formats today as the selected date
 * and, when a network is up, calls getAllLeads; onDateSet does the same for a picked day. Each
 * successful fetch reverses the received list into allLeads and copies it into allLeadsDup, the
 * unfiltered master that onQueryTextChange searches to build a new allLeads. setData then shows
 * allLeads in a fresh adapter, or the empty-state text when nothing is left.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.adapter.SchoolLeadRecyclerAdapter;
import com.dalbenia.proleads.model.SchoolLeadModel;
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

public class ViewSchoolLeadsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, DatePickerDialog.OnDateSetListener {

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * pROCode is sent with every fetch and stays empty if nothing was stored under pro_code.
     */
    private String pROCode = "", proMobileNumberStr;
    private TextView mNoDataTv;
    private RecyclerView mAllList;
    private TransparentProgressDialog mProgressbar;
    private ApiInterface apiService;
    private Context context;
    /**
     * Holds the day in "dd MMM yyyy" text form; it is both the query value sent to the server and
     * the action bar subtitle.
     */
    private String selectedDate = "";
    private Activity activity;
    private DatePickerDialog dateDialog;
    /**
     * The list currently on screen; a search replaces it with a new filtered list rather than
     * changing it in place.
     */
    private List<SchoolLeadModel> allLeads = new ArrayList<>();
    /**
     * Master copy of the current day's leads; every search reads from it, so deleting query
     * characters can widen the result again.
     */
    private List<SchoolLeadModel> allLeadsDup = new ArrayList<>();
    /**
     * Remembers the last chosen day; it seeds the date picker and is updated in onDateSet.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_leads);
        activity = this;
        context = this.getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View School Leads");

        mAllList = findViewById(R.id.all_leads_rv);
        mNoDataTv = findViewById(R.id.no_data_rv);
        apiService =
                ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        pROCode = mSharedPref.getString("pro_code", "");
        proMobileNumberStr = mSharedPref.getString("pro_mobile", "");

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mAllList = findViewById(R.id.all_leads_rv);
        mAllList.setLayoutManager(new LinearLayoutManager(this));
        mNoDataTv = findViewById(R.id.no_data_rv);
        mNoDataTv.setVisibility(View.GONE);
        mAllList.setVisibility(View.GONE);

        // Locale.US keeps the month abbreviation in English whatever the device language, so the
        // server always gets the same text form of a day.
        selectedDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());

        // isCheckConnection also switches which of the list and the empty text is visible before
        // the fetch starts.
        if (isCheckConnection()) {
            getAllLeads(pROCode, selectedDate);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports both available and connected; as
     * a side effect it shows the list when online and the empty text when offline.
     */
    private boolean isCheckConnection() {

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            if ((connectivity.getActiveNetworkInfo().isAvailable()) && (connectivity.getActiveNetworkInfo().isConnected())) {
                mAllList.setVisibility(View.VISIBLE);
                mNoDataTv.setVisibility(View.GONE);
                return true;
            }
        }

        mNoDataTv.setVisibility(View.VISIBLE);
        mAllList.setVisibility(View.GONE);

        return false;
    }

    /**
     * The progress dialog is shown here and dismissed in both callbacks; Retrofit delivers enqueue
     * callbacks on the Android main thread, so the callbacks can touch views directly.
     */
    private void getAllLeads(String proCode, String date) {
        if (mProgressbar != null) {
            mProgressbar.show();
        }
        Call<List<SchoolLeadModel>> call = apiService.getSchoolLeads(proCode, date);
        call.enqueue(new Callback<List<SchoolLeadModel>>() {
            @Override
            public void onResponse(Call<List<SchoolLeadModel>> call, Response<List<SchoolLeadModel>> response) {
                // Only exactly 200 counts as success; any other code shows the empty text and a
                // toast of message and code, for example "Not Found(404)".
                if (response.code() == 200) {
                    allLeads = response.body();
                    // Reverses in place, so rows appear in the opposite order to the server's
                    // list.
                    Collections.reverse(allLeads);
                    // Clear and addAll keep allLeadsDup as its own list holding the same items, so
                    // later replacing allLeads by a search never shrinks the master copy.
                    allLeadsDup.clear();
                    allLeadsDup.addAll(allLeads);
                    // The subtitle is set only after a successful fetch here, although onDateSet
                    // also sets it before fetching.
                    getSupportActionBar().setSubtitle(selectedDate);
                    setData();
                } else {
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mAllList.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<List<SchoolLeadModel>> call, Throwable t) {
                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }
                mNoDataTv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        MenuItem favoriteItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(favoriteItem);
        // Each keystroke in the action bar search view reaches onQueryTextChange.
        mSearchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home is consumed by returning true; action_date opens the picker and then falls
            // through to the default handling.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.action_date:
                createDateDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The picker opens on the calendar's current day, which is today at first and afterwards the
     * last picked day.
     */
    public void createDateDialog() {
        dateDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar maxDate = Calendar.getInstance();
        // A fresh Calendar taken when the dialog opens makes today the latest selectable day, so
        // future days cannot be picked.
        dateDialog.setMaxDate(maxDate);
        dateDialog.setThemeDark(false);
        dateDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
        dateDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear comes from the picker zero-based, like Calendar.MONTH, so it is stored
        // unchanged.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());
        // The subtitle changes right away, even when the connection check below fails and no fetch
        // happens.
        getSupportActionBar().setSubtitle(selectedDate);

        if (isCheckConnection()) {
            getAllLeads(pROCode, selectedDate);
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the search view; filtering already happens as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryString) {
        int length = queryString.length();

        if (length >= 0) {

            List<SchoolLeadModel> temp = new ArrayList();

            // Matching is a case-sensitive substring test over seven fields; "Sch" matches a
            // school named "Green School" but "sch" does not. An empty query matches every lead
            // with at least one non-null field, so clearing the box restores the list.
            for (int i = 0; i < allLeadsDup.size(); i++) {

                SchoolLeadModel leadItem = allLeadsDup.get(i);
                String name = leadItem.getSchoolName();
                String parentName = leadItem.getSchoolOwnerName();
                String contactNumber = leadItem.getSchoolOwnerMobile();
                String date = leadItem.getNextFollowUpDate();
                String allocation = leadItem.getNextActionBy();
                String branch = leadItem.getBranchName();
                String academicYear = leadItem.getAcademicYear();

                // A missing (null) field never matches.
                if ((name != null && name.contains(queryString)) ||
                        (parentName != null && parentName.contains(queryString)) ||
                        (contactNumber != null && contactNumber.contains(queryString)) ||
                        (date != null && date.contains(queryString)) ||
                        (allocation != null && allocation.contains(queryString)) ||
                        (branch != null && branch.contains(queryString)) ||
                        (academicYear != null && academicYear.contains(queryString))) {
                    temp.add(leadItem);
                }
            }
            // Only the displayed list is replaced; allLeadsDup is untouched.
            allLeads = temp;
            setData();
        } else {
            return false;
        }
        return true;
    }

    /**
     * A new adapter is built on every call; a null or empty allLeads shows the empty text instead.
     */
    private void setData() {
        if (allLeads != null && allLeads.size() > 0) {
            SchoolLeadRecyclerAdapter adapter = new SchoolLeadRecyclerAdapter(getApplicationContext(), allLeads);
            mAllList.setAdapter(adapter);
            mNoDataTv.setVisibility(View.GONE);
            mAllList.setVisibility(View.VISIBLE);
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            mAllList.setVisibility(View.GONE);
        }
    }
}
