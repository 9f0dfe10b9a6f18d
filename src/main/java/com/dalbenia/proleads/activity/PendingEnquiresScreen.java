/*
 * Lists the enquiry leads saved on the device for the PRO mobile number kept in shared
 * preferences, and uploads them to the server when the sync icon is tapped. onCreate reads the
 * matching database rows once into enquiryFormRequestModelArrayList, closes the cursor and binds
 * that list to the RecyclerView. The sync click handler passes that same list to syncNow, which
 * queues one upload per lead. Each successful response removes its lead from the list and from the
 * database and rebuilds the adapter, so a later tap re-sends only what is left. The uploadsRunning
 * counter, shared by all callbacks, keeps the icon unclickable until every request of the current
 * sync has ended.
 */
package com.dalbenia.proleads.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.adapter.PendingRecordsRecyclerAdapter;
import com.dalbenia.proleads.database.MyClassBoardDB;
import com.dalbenia.proleads.model.EnquiryFormRequestModel;
import com.dalbenia.proleads.model.EnquiryFormResponseModel;
import com.dalbenia.proleads.server.ApiClient;
import com.dalbenia.proleads.server.ApiInterface;
import com.dalbenia.proleads.utill.TransparentProgressDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingEnquiresScreen extends AppCompatActivity {
    /**
     * Used only inside onCreate: it is filled from the database, read into the list and closed
     * there.
     */
    private Cursor cursor;
    private RecyclerView mPendingRv;
    private TextView mNoDataTv;
    private MyClassBoardDB myClassBoardDB;
    private PendingRecordsRecyclerAdapter adapter;
    /**
     * Leads still to be uploaded. syncNow receives this very list and removes each uploaded lead
     * from it, so the next sync sends only the leads that are still here.
     */
    private ArrayList<EnquiryFormRequestModel> enquiryFormRequestModelArrayList;
    ImageView mSyncIv;
    ApiInterface apiService;
    /**
     * Stays null when no "pro_mobile" preference is saved. In that case no query runs and the
     * screen shows its empty state.
     */
    private String proNumber;
    private TransparentProgressDialog mProgressbar;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPref;
    ImageView mCloseIv;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private String TAG = PendingEnquiresScreen.class.getName();
    /**
     * Spins the sync icon while uploads run. It is created once in onCreate and cancelled by the
     * upload callbacks.
     */
    RotateAnimation anim;
    /** Uploads of the current sync that have not ended yet. */
    private int uploadsRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_enquiry_screen);
        setTitle("Offline Leads");
        relativeLayout = findViewById(R.id.sync1);
        linearLayout = findViewById(R.id.header_r7);
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        // Pivots at 0.5 of the view's own width and height, so the icon turns about its centre,
        // one full turn per 1000 ms, repeating until cancelled.
        anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        mCloseIv = findViewById(R.id.close_iv2);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_in_down);
            }
        });
        mProgressbar = new TransparentProgressDialog(PendingEnquiresScreen.this, R.drawable.spinner_loading_imag);
        mSyncIv = findViewById(R.id.sync_iv);
        mNoDataTv = findViewById(R.id.no_data_tv);
        mPendingRv = findViewById(R.id.pending_records_rv);
        mPendingRv.setLayoutManager(new LinearLayoutManager(this));
        enquiryFormRequestModelArrayList = new ArrayList<>();
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_in_down);
            }
        });
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        myClassBoardDB = new MyClassBoardDB(getApplicationContext());
        // A missing preference leaves cursor null, and the check below treats null the same as
        // zero rows.
        proNumber = mSharedPref.getString("pro_mobile", null);
        if (proNumber != null) {
            cursor = myClassBoardDB.getEnquiriesByProMobile(proNumber);
        }
        // Empty state: the message is shown, and the header with the sync icon and the list are
        // hidden.
        if (cursor == null || cursor.getCount() == 0) {
            mNoDataTv.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            mPendingRv.setVisibility(View.GONE);
        } else {
            // A fresh cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last. Columns are looked up by name, and academic_year_id is
            // the only one read as an int.
            while (cursor.moveToNext()) {
                EnquiryFormRequestModel enquiryFormRequestModel = new EnquiryFormRequestModel();
                enquiryFormRequestModel.setPROMobile(cursor.getString(cursor.getColumnIndex("pro_mobile")));
                enquiryFormRequestModel.setFathername(cursor.getString(cursor.getColumnIndex("father_name")));
                enquiryFormRequestModel.setFathermobile(cursor.getString(cursor.getColumnIndex("father_mobile")));
                enquiryFormRequestModel.setFatheremail(cursor.getString(cursor.getColumnIndex("father_email")));
                enquiryFormRequestModel.setArea(cursor.getString(cursor.getColumnIndex("locality")));
                enquiryFormRequestModel.setRemark(cursor.getString(cursor.getColumnIndex("remarks")));
                enquiryFormRequestModel.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
                enquiryFormRequestModel.setChild_name(cursor.getString(cursor.getColumnIndex("child_name")));
                enquiryFormRequestModel.setChild_age(cursor.getString(cursor.getColumnIndex("child_age")));
                enquiryFormRequestModel.setSchool_name(cursor.getString(cursor.getColumnIndex("school_name")));
                enquiryFormRequestModel.setGrade(cursor.getString(cursor.getColumnIndex("grade")));
                enquiryFormRequestModel.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                enquiryFormRequestModel.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                enquiryFormRequestModel.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                enquiryFormRequestModel.setEventtype(cursor.getString(cursor.getColumnIndex("event_type")));
                enquiryFormRequestModel.setAcademicYearID(cursor.getInt(cursor.getColumnIndex("academic_year_id")));
                enquiryFormRequestModelArrayList.add(enquiryFormRequestModel);
            }
            adapter = new PendingRecordsRecyclerAdapter(getApplicationContext(), enquiryFormRequestModelArrayList);
            mPendingRv.setAdapter(adapter);
            mNoDataTv.setVisibility(View.GONE);
            mPendingRv.setVisibility(View.VISIBLE);
            mSyncIv.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Everything is read into the list, so the cursor is done with.
        if (cursor != null) {
            cursor.close();
        }

        mSyncIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides skipping an empty sync, this guard makes uploadsRunning start at one or
                // more, so the callbacks' countdown can reach zero.
                if (enquiryFormRequestModelArrayList.size() > 0) {
                    ConnectivityManager cm =
                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when there is no default network, so it is
                    // checked before isAvailable and isConnected are called on it.
                    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                        syncNow(enquiryFormRequestModelArrayList);
                    } else {
                        Toast.makeText(getApplicationContext(), "Check your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No pending Leads Found!", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * All requests are queued at once and their responses arrive in any order. The first callback
     * to arrive dismisses the progress dialog and stops the animation; the icon becomes clickable
     * again only once every request has ended.
     */
    private void syncNow(final ArrayList<EnquiryFormRequestModel> enquiryFormRequestModel) {
        // One count per queued request. With 3 pending leads it starts at 3, and the third
        // callback to end brings it to 0 and re-enables the icon.
        uploadsRunning = enquiryFormRequestModel.size();
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        mSyncIv.setAnimation(anim);
        mSyncIv.startAnimation(anim);
        mSyncIv.setClickable(false);
        // Retrofit on Android delivers callbacks on the main thread. This loop also runs there, so
        // no callback can remove an item from the list until the loop has finished.
        for (final EnquiryFormRequestModel enquiryFormRequest : enquiryFormRequestModel) {
            // Each upload sends a new request model built from the stored lead's getters. The
            // stored object itself is what the callback later removes from the list.
            Call<EnquiryFormResponseModel> call = apiService.saveEnquiryLeads(new EnquiryFormRequestModel(enquiryFormRequest.getPROMobile(), enquiryFormRequest.getFathername(), enquiryFormRequest.getFathermobile(),
                    enquiryFormRequest.getFatheremail(), enquiryFormRequest.getArea(), enquiryFormRequest.getRemark(), enquiryFormRequest.getRelation(), enquiryFormRequest.getChild_name(), enquiryFormRequest.getChild_age(),
                    enquiryFormRequest.getSchool_name(), enquiryFormRequest.getGrade(), enquiryFormRequest.getLatitude(), enquiryFormRequest.getLongitude(), enquiryFormRequest.getAddress(),
                    enquiryFormRequest.getEventtype(), enquiryFormRequest.getAcademicYearID(), enquiryFormRequest.getOrganisationId(), enquiryFormRequest.getBranchId(), enquiryFormRequest.getProToBranchId(), enquiryFormRequest.getProCode()));

            call.enqueue(new Callback<EnquiryFormResponseModel>() {
                @Override
                public void onResponse(Call<EnquiryFormResponseModel> call, Response<EnquiryFormResponseModel> response) {
                    // Only the first callback finds the dialog still showing, and later callbacks
                    // skip the dismiss.
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();
                    // Only an HTTP 200 with a body counts as success. For any other outcome the
                    // lead stays in the list and in the database, and the next tap sends it again.
                    if (response != null && response.code() == 200) {
                        if (response.body() != null) {
                            // This removes the lead from the list syncNow was given, which is the
                            // activity's field list. That keeps the on-screen list and later syncs
                            // in step with what has been uploaded.
                            enquiryFormRequestModel.remove(enquiryFormRequest);
                            String message = response.body().getMessage();
                            Log.e(TAG, "onResponse========" + message);
                            // The database row is removed by the father's mobile number, the only
                            // key this class passes to the database.
                            deleteRecord(enquiryFormRequest.getFathermobile());
                            // When leads remain, the adapter is rebuilt over the smaller list.
                            // When none remain, only the callback that removed the last lead
                            // reaches the else branch, so "All Data Synced" shows once per sync.
                            if (enquiryFormRequestModel.size() > 0) {
                                adapter = new PendingRecordsRecyclerAdapter(getApplicationContext(), enquiryFormRequestModel);
                                mPendingRv.setAdapter(adapter);
                                mNoDataTv.setVisibility(View.GONE);
                                mPendingRv.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataTv.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                                mPendingRv.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "All Data Synced", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    if (anim != null) {
                        anim.cancel();
                    } else {
                        try {
                            if (response != null && response.errorBody() != null) {
                                JSONObject objError = new JSONObject(response.errorBody().string());
                                String error = objError.getString("Message");
                                enquiryFormRequestModel.remove(enquiryFormRequest);
                                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                                deleteRecord(enquiryFormRequest.getFathermobile());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (anim != null) {
                        anim.cancel();
                    }
                    // Re-enables the sync icon, which syncNow() disabled to block repeat taps
                    // while uploads run, once the last of them has ended.
                    if (--uploadsRunning == 0)
                        mSyncIv.setClickable(true);
                }

                @Override
                public void onFailure(Call<EnquiryFormResponseModel> call, Throwable t) {
                    if (mProgressbar != null && mProgressbar.isShowing())
                        mProgressbar.dismiss();
                    if (anim != null) {
                        anim.cancel();
                    }
                    // A failed request has also ended, so it must count down too. Otherwise the
                    // icon would stay unclickable after any network failure.
                    if (--uploadsRunning == 0)
                        mSyncIv.setClickable(true);
                    // On failure the lead is kept in both the list and the database, so it can be
                    // retried with another tap.
                    Log.e(TAG, "onFailure========" + t.toString());
                }
            });
        }
    }

    /**
     * Deletes the stored lead whose father's mobile number matches. It is called only after the
     * server has answered a lead's upload.
     */
    private void deleteRecord(String mobileNumber) {
        myClassBoardDB.deleteEnquiry(mobileNumber);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen. The item is still passed to the superclass,
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
