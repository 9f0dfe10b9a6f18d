/*
 * Fills one row per performance model with eighteen values: lead totals with their assignment and
 * call outcomes, enquiry stages, applications, registrations, admissions and four percentages. The
 * view holder looks up every TextView once, when the row is inflated. onBindViewHolder then only
 * writes text into those cached views for the model at the given position. The list is kept by
 * reference, so its size and contents at bind time decide what is shown.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.model.ViewPerformanceModel;

import java.util.List;

public class PerformanceRecyclerAdapter extends RecyclerView.Adapter<PerformanceRecyclerAdapter.MyViewHolder> {
    private List<ViewPerformanceModel> arrayList;
    Context mContext;
    int selPos = 2;
    public PerformanceRecyclerAdapter(Context mContext, List<ViewPerformanceModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_performance_recycler_adapter, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Static, so it holds no link to the adapter; it only caches views from the inflated row
     * layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTotalLeads;
        private TextView mLeadNotAssigned;
        private TextView mLeadAssigned;
        private TextView mInterested;
        private TextView mCallBack;
        private TextView mNotInterested;
        private TextView mNotReachable;
        private TextView mTotalEnquiries;
        private TextView mOpenEnquiries;
        private TextView mInterestedToWalkInEnquiries;
        private TextView mWalkInCompletedEnquiries;
        private TextView mTotalApplications;
        private TextView mTotalAdmissions;
        private TextView mTotalRegistrations;
        private TextView mEnquiriesPercentage;
        private TextView mApplicationsPercentage;
        private TextView mRegistrationsPercentage;
        private TextView mAdmissionsPercentage;

        public MyViewHolder(View v) {
            super(v);
            // Each id must exist in the row layout, otherwise findViewById returns null and the
            // matching setText in onBindViewHolder throws a NullPointerException.
            mTotalLeads = v.findViewById(R.id.total_leads);
            mLeadNotAssigned = v.findViewById(R.id.lead_not_assigned);
            mLeadAssigned = v.findViewById(R.id.lead_assigned);
            mInterested = v.findViewById(R.id.interested);
            mCallBack = v.findViewById(R.id.call_back);
            mNotInterested = v.findViewById(R.id.not_intrested);
            mNotReachable = v.findViewById(R.id.not_reachable);
            mTotalEnquiries=v.findViewById(R.id.total_enquiries);
            mOpenEnquiries=v.findViewById(R.id.open_enquiries);
            mInterestedToWalkInEnquiries=v.findViewById(R.id.intrested_to_walkin);
            mWalkInCompletedEnquiries=v.findViewById(R.id.walk_in_completed_enquiries);
            mTotalApplications=v.findViewById(R.id.total_applications);

            mTotalAdmissions=v.findViewById(R.id.total_admissions);
            mTotalRegistrations=v.findViewById(R.id.total_registrations);
            mEnquiriesPercentage=v.findViewById(R.id.enquiries_percentage);
            mApplicationsPercentage=v.findViewById(R.id.applications_percentage);
            mRegistrationsPercentage=v.findViewById(R.id.registrations_percentage);

            mAdmissionsPercentage=v.findViewById(R.id.admissions_percentage);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        ViewPerformanceModel model = arrayList.get(i);

        // Values are written exactly as String.valueOf renders them, with no "--NA--" fallback and
        // no rounding or sign added here. The set order differs from the lookup order, but each
        // line writes a different view, so order has no effect.
        holder.mTotalLeads.setText(String.valueOf(model.getTotalLeads()));
        holder.mLeadNotAssigned.setText(String.valueOf(model.getLeadNotAssigned()));
        holder.mLeadAssigned.setText(String.valueOf(model.getLeadAssigned()));
        holder.mInterested.setText(String.valueOf(model.getInterested()));
        holder.mNotReachable.setText(String.valueOf(model.getNotReachable()));
        holder.mCallBack.setText(String.valueOf(model.getCallBack()));
        holder.mNotInterested.setText(String.valueOf(model.getNotInterested()));
        holder.mTotalEnquiries.setText(String.valueOf(model.getTotalEnquiries()));
        holder.mOpenEnquiries.setText(String.valueOf(model.getOpenEnquiries()));
        holder.mInterestedToWalkInEnquiries.setText(String.valueOf(model.getInterestedToWalkInEnquiries()));
        holder.mWalkInCompletedEnquiries.setText(String.valueOf(model.getWalkInCompletedEnquiries()));
        holder.mTotalApplications.setText(String.valueOf(model.getTotalApplications()));
        holder.mTotalRegistrations.setText(String.valueOf(model.getTotalRegistrations()));
        holder.mTotalAdmissions.setText(String.valueOf(model.getTotalAdmissions()));
        holder.mApplicationsPercentage.setText(String.valueOf(model.getApplicationsPercentage()));
        holder.mEnquiriesPercentage.setText(String.valueOf(model.getEnquiriesPercentage()));
        holder.mRegistrationsPercentage.setText(String.valueOf(model.getRegistrationsPercentage()));
        holder.mAdmissionsPercentage.setText(String.valueOf(model.getAdmissionsPercentage()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so items the owner adds to the list
        // appear only after it makes a notify call.
        return arrayList.size();
    }
}
