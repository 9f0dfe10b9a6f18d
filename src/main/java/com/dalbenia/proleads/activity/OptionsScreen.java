/*
 * onCreate sets this activity as the click listener of every id in ENTRIES. onClick maps the
 * clicked id to a screen class and starts it, leaving the home screen on the back stack beneath.
 */
package com.dalbenia.proleads.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalbenia.proleads.R;

/**
 * The home screen: one entry for each of the app's screens.
 */
public class OptionsScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each id must exist in activity_options_screen, or findViewById returns null and onCreate
     * throws. Each id should also have a case in onClick, since an id without one gets a listener
     * that opens nothing.
     */
    private static final int[] ENTRIES = {R.id.create_lead_tv, R.id.view_leads_tv, R.id.offline_leads_tv,
            R.id.data_sources_tv, R.id.school_data_sources_tv, R.id.create_school_lead_tv,
            R.id.view_school_leads_tv, R.id.view_logs_tv, R.id.view_performance_tv};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_screen);
        for (int entry : ENTRIES) {
            findViewById(entry).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id with no case, which the check below turns into a no-op.
        Class<?> screen = null;
        switch (v.getId()) {
            case R.id.create_lead_tv:
                screen = EnquiryFomScreen.class;
                break;
            case R.id.view_leads_tv:
                screen = AllLeadsActivity.class;
                break;
            case R.id.offline_leads_tv:
                screen = PendingEnquiresScreen.class;
                break;
            case R.id.data_sources_tv:
                screen = EventActivity.class;
                break;
            case R.id.school_data_sources_tv:
                screen = SchoolDataSourceActivity.class;
                break;
            case R.id.create_school_lead_tv:
                screen = SchoolLeadsActivity.class;
                break;
            case R.id.view_school_leads_tv:
                screen = ViewSchoolLeadsActivity.class;
                break;
            case R.id.view_logs_tv:
                screen = ViewLogsActivity.class;
                break;
            case R.id.view_performance_tv:
                screen = ViewPerformancesActivity.class;
                break;
        }
        if (screen != null) {
            // A new instance of the chosen screen is started on each tap.
            startActivity(new Intent(this, screen));
        }
    }
}
