/*
 * Shows lead performance rows for an academic year chosen in a spinner. On create, academic years
 * are fetched from the server when a network is up and cached in shared preferences as JSON; when
 * offline, that cached JSON fills the spinner instead. Each spinner selection calls getLeadsStatus
 * with the chosen year, the stored organisation id and the pro code, and setData shows the rows or
 * a no-data message. The spinner listener relies on academicYearsList being the same list given to
 * the spinner's adapter.
 */
package com.dalbenia.proleads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.proleads.R;
import com.dalbenia.proleads.adapter.PerformanceRecyclerAdapter;
import com.dalbenia.proleads.model.AcademicYearsModel;
import com.dalbenia.proleads.model.ViewPerformanceModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPerformancesActivity extends AppCompatActivity {
    private String TAG = ViewPerformancesActivity.class.getName();
    private Context context;
    private Activity activity;
    private TransparentProgressDialog mProgressbar;
    private CardView cardView;
    private Spinner mAcademicYearSp;
    private RecyclerView mAllList;
    private TextView mNoDataTv;
    /**
     * organisationId comes from preferences, defaulting to 0; mSelectedAcademicYearId is set by
     * each spinner selection.
     */
    private int organisationId, academicyearId, mSelectedAcademicYearId;
    private String proCode, academicYearStr;
    private PerformanceRecyclerAdapter adapter;
    private List<ViewPerformanceModel> allLeads = new ArrayList<>();
    private List<ViewPerformanceModel> allLeadsDup = new ArrayList<>();
    ApiInterface apiService;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Backs the year spinner; it is replaced by each successful year fetch or by the cache read
     * when offline.
     */
    private List<AcademicYearsModel> academicYearsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_performances);
        activity = this;
        context = getApplicationContext();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View Leads Performance");
        cardView = findViewById(R.id.card_view1);
        mNoDataTv = findViewById(R.id.no_data_cv);
        mAllList = findViewById(R.id.all_leads_cv);
        mAllList.setLayoutManager(new LinearLayoutManager(ViewPerformancesActivity.this));
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        mSharedPref = getSharedPreferences("", MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        organisationId = mSharedPref.getInt("org_id", 0);
        proCode = mSharedPref.getString("pro_code", "");
        academicYearStr = mSharedPref.getString("academic_year", "");
        academicyearId = mSharedPref.getInt("academic_year_id", 0);
        mProgressbar = new TransparentProgressDialog(ViewPerformancesActivity.this, R.drawable.spinner_loading_imag);
        mAcademicYearSp = findViewById(R.id.academic_year_sp2);
        // The listener is attached before any adapter is set; once an adapter with rows is laid
        // out, the spinner reports its first item, which makes the first performance fetch.
        mAcademicYearSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes academicYearsList, which is the list passed to the spinner's
                // adapter.
                mSelectedAcademicYearId = academicYearsList.get(position).getAcademicYearId();
                getLeadsStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Offline, the check hides the card and the list, shows the no-data text and toasts before
        // falling back to the cache.
        if (isCheckDataConnection()) {
            getAcademicYears();
        } else {
            // The default "[]" parses to an empty list, leaving the spinner with no rows to
            // select, so no performance fetch is made.
            String academicYears = mSharedPref.getString("academic_years_data", "[]");
            // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
            // AcademicYearsModel items rather than maps.
            Type type = new TypeToken<List<AcademicYearsModel>>() {
            }.getType();
            academicYearsList = new Gson().fromJson(academicYears, type);
            ArrayAdapter<AcademicYearsModel> orgAdpt = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
            mAcademicYearSp.setAdapter(orgAdpt);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The network test is the same as in the logs screen: the active network must exist and be
     * both available and connected.
     */
    private boolean isCheckDataConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) {
            cardView.setVisibility(View.GONE);
            mAllList.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
            return false;
        }
        mNoDataTv.setVisibility(View.GONE);
        mAllList.setVisibility(View.VISIBLE);
        return true;
    }

    private void getLeadsStatus() {
        if (mProgressbar != null)
            mProgressbar.show();
        // Sends the spinner's year id, not the academicyearId read from preferences.
        Call<List<ViewPerformanceModel>> call = apiService.getLeadsStatus(mSelectedAcademicYearId, organisationId, proCode);
        call.enqueue(new Callback<List<ViewPerformanceModel>>() {
            @Override
            public void onResponse(Call<List<ViewPerformanceModel>> call, Response<List<ViewPerformanceModel>> response) {
                // Only HTTP 200 counts as success; the list is reversed in place and mirrored into
                // allLeadsDup before display.
                if (response.code() == 200) {
                    allLeads = response.body();
                    Collections.reverse(allLeads);
                    allLeadsDup.clear();
                    allLeadsDup.addAll(allLeads);
                    setData();
                } else {
                    mAllList.setVisibility(View.GONE);
                    mNoDataTv.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), response.message() + "(" + response.code() + ")", Toast.LENGTH_SHORT).show();
                }
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
            }

            @Override
            public void onFailure(Call<List<ViewPerformanceModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing())
                    mProgressbar.dismiss();
                mNoDataTv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
                Log.e("AllLeads", "onFailure========" + t.toString());
            }
        });
    }

    private void getAcademicYears() {
        // The dialog is shown only if it is not already up, so a second show is skipped.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        Call<List<AcademicYearsModel>> call = apiService.getAcademicYears(organisationId);
        call.enqueue(new Callback<List<AcademicYearsModel>>() {
            @Override
            public void onResponse(Call<List<AcademicYearsModel>> call, Response<List<AcademicYearsModel>> response) {
                // The dialog is dismissed before the status check; a non-200 reply leaves the
                // spinner's adapter as it was.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                if (response.code() == 200) {
                    academicYearsList = response.body();
                    // commit writes synchronously, so this JSON is what the offline branch of
                    // onCreate reads on a later launch.
                    mEditor.putString("academic_years_data", new Gson().toJson(academicYearsList)).commit();
                    ArrayAdapter<AcademicYearsModel> orgAdpt = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text_layout, academicYearsList);
                    mAcademicYearSp.setAdapter(orgAdpt);
                }
            }

            @Override
            public void onFailure(Call<List<AcademicYearsModel>> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // On failure, the no-data text is shown and the spinner keeps any adapter it
                // already had.
                mNoDataTv.setVisibility(View.VISIBLE);
                mAllList.setVisibility(View.GONE);
            }
        });
    }

    private void setData() {
        // After each success allLeadsDup holds the same items as allLeads, so checking its size
        // decides whether the rows from allLeads are shown.
        if (allLeadsDup != null && allLeadsDup.size() > 0) {
            adapter = new PerformanceRecyclerAdapter(getApplicationContext(), allLeads);
            mAllList.setAdapter(adapter);
            mAllList.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
        } else {
            mAllList.setVisibility(View.GONE);
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }
}
