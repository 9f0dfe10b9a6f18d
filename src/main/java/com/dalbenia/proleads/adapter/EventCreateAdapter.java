/*
 * Lists event names and opens EnquiryFomScreen for the tapped event. onBindViewHolder puts each
 * EventModel's name into its row, or --NA-- when the name is null, empty or the word null in any
 * case. The click listener, set once per holder, reads the name back from the row's text view and
 * sends it with the constructor's academic year as the extras eventname and academicYear.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.activity.EnquiryFomScreen;
import com.dalbenia.proleads.model.EventModel;

import java.util.List;

public class EventCreateAdapter extends RecyclerView.Adapter<EventCreateAdapter.MyViewHolder> {

    Context mContext;
    private List<EventModel> arrayList;
    int selPos = 2;

    private String meventName,mAcademicYear;

    public EventCreateAdapter(Context context, List<EventModel> eventsList, String academic) {
        this.mContext = context;
        this.arrayList = eventsList;
        // The same academic year is passed for every row's click.
        this.mAcademicYear = academic;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_event_create_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final EventModel data = arrayList.get(position);
        if (data.getEventName() != null && !data.getEventName().equalsIgnoreCase("null") && data.getEventName().length() > 0) {
            holder.mEventName.setText(data.getEventName());
        } else {
            holder.mEventName.setText("--NA--");
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Non-static so the click listener can reach mContext, mAcademicYear and meventName of the
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mEventName;

        public MyViewHolder(View view) {
            super(view);
            mEventName = view.findViewById(R.id.event_name);

            mEventName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name comes from the displayed text, so a row showing --NA-- passes
                    // "--NA--" as eventname; meventName is shared by all holders and overwritten
                    // on each tap.
                    meventName = mEventName.getText().toString();

                    Bundle extras = new Bundle();
                    extras.putString("eventname", meventName);
                    extras.putString("academicYear", mAcademicYear);
                    Intent intent = new Intent(mContext, EnquiryFomScreen.class);
                    intent.putExtras(extras);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
