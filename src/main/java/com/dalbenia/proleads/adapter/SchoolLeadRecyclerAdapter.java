/*
 * Renders one school lead per row: creation date, school, owner with mobile, student count,
 * expected admissions, status, remarks, next follow-up date and person, branch, academic year and
 * a data source label. Text fields treat null, empty and the literal "null" as missing. Most
 * missing fields show "--NA--", but branch and academic year are hidden instead. Every view is
 * written or hidden on each bind, so a recycled holder keeps nothing visible from its previous
 * row.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.model.SchoolLeadModel;

import java.util.List;

public class SchoolLeadRecyclerAdapter extends RecyclerView.Adapter<SchoolLeadRecyclerAdapter.MyViewHolder> {
    private List<SchoolLeadModel> arrayList;
    Context mContext;
    int selPos = 2;
    public SchoolLeadRecyclerAdapter(Context mContext, List<SchoolLeadModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_leads_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the twelve text views of one row, looked up once when the row layout is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mDate;
        private TextView mSchoolName,mBranch,mDataSource,mAcademicYear;
        private TextView mOwnerName;
        private TextView mNoOfStudents;
        private TextView mExpectedAdmissions;
        private TextView mStatus;
        private TextView mNextFollowUpDate;
        private TextView mNextFollowUpBy;
        private TextView mRemarks;

        public MyViewHolder(View v) {
            super(v);
            mBranch=v.findViewById(R.id.txv_branch);
            mAcademicYear=v.findViewById(R.id.txv_academic_year);
            mDataSource=v.findViewById(R.id.txv_data_source);
            mDate = v.findViewById(R.id.date_format);
            mSchoolName = v.findViewById(R.id.school_name);
            mOwnerName = v.findViewById(R.id.owner_name);
            mNoOfStudents = v.findViewById(R.id.no_of_students);
            mExpectedAdmissions = v.findViewById(R.id.expected_admissions);
            mStatus = v.findViewById(R.id.status);
            mNextFollowUpDate = v.findViewById(R.id.next_followup_date);
            // The follow-up person goes into the next_actionby view and is filled from
            // getNextActionBy.
            mNextFollowUpBy = v.findViewById(R.id.next_actionby);
            mRemarks = v.findViewById(R.id.remarks);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // Each field is read once into a local, and the checks below test those locals.
        SchoolLeadModel model = arrayList.get(i);
        String schoolDate=model.getCreatedDate();
        String schoolname=model.getSchoolName();
        String schoolOwnerName=model.getSchoolOwnerName();
        String phoneNumber=model.getSchoolOwnerMobile();
        String noofStudents=model.getNoOfStudents();
        String expectedAdmissions=model.getExpectedAdmissions();
        String remarks=model.getRemarks();
        String status=model.getStatus();
        String statusRemarks=model.getStatusRemarks();
        String nextActionDate=model.getNextFollowUpDate();
        String nextActionBy=model.getNextActionBy();
        String branchName=model.getBranchName();
        String academicYean=model.getAcademicYear();
        int dataSourceId=model.getSchoolDataSourceId();
        // Visibility is set in both branches because a recycled holder may have been hidden by an
        // earlier row with no branch; academic year below follows the same rule.
        if(branchName!=null && branchName.length()> 0 && !branchName.equalsIgnoreCase("null")) {
            holder.mBranch.setText(branchName);
            holder.mBranch.setVisibility(View.VISIBLE);
        } else {
            holder.mBranch.setVisibility(View.GONE);
        }
        if(academicYean!=null && academicYean.length()> 0 && !academicYean.equalsIgnoreCase("null")) {
            holder.mAcademicYear.setText(academicYean);
            holder.mAcademicYear.setVisibility(View.VISIBLE);
        } else {
            holder.mAcademicYear.setVisibility(View.GONE);
        }
        // Only id 1 gives "School Visit"; any other id, such as 0 or 2, is labelled "Tuition Point
        // Visit".
        if(dataSourceId==1) {
            holder.mDataSource.setText("School Visit");
        } else {
            holder.mDataSource.setText("Tuition Point Visit");
        }

        if(schoolDate!=null && schoolDate.length()> 0 && !schoolDate.equalsIgnoreCase("null")) {
            holder.mDate.setText(schoolDate);
        } else {
            holder.mDate.setText("--NA--");
        }
        if(schoolname!=null && schoolname.length()> 0 && !schoolname.equalsIgnoreCase("null")){
            holder.mSchoolName.setText(schoolname);
        } else {
            holder.mSchoolName.setText("--NA--");
        }
        if(schoolOwnerName!=null && schoolOwnerName.length()>0 && !schoolOwnerName.equalsIgnoreCase("null")){
            // The mobile is appended in parentheses, e.g. name A and mobile 555 give "A(555)"; a
            // missing mobile shows as "A(--NA--)".
            holder.mOwnerName.setText(schoolOwnerName + "(" + (phoneNumber!=null && phoneNumber.length()>0 && !phoneNumber.equalsIgnoreCase("null") ? phoneNumber : "--NA--") + ")");
        } else {
            // Without an owner name the mobile is not shown at all, even when it is present.
            holder.mOwnerName.setText("--NA--");
        }
        if(noofStudents!=null && noofStudents.length()> 0 && !noofStudents.equalsIgnoreCase("null")){
            holder.mNoOfStudents.setText(noofStudents);
        } else {
            holder.mNoOfStudents.setText("--NA--");
        }
        if(expectedAdmissions!=null && expectedAdmissions.length()>0 && !expectedAdmissions.equalsIgnoreCase("null")){
            holder.mExpectedAdmissions.setText(expectedAdmissions);
        } else {
            holder.mExpectedAdmissions.setText("--NA--");
        }
        if(remarks!=null && remarks.length()> 0 && !remarks.equalsIgnoreCase("null")){
            holder.mRemarks.setText(remarks);
        } else {
            holder.mRemarks.setText("--NA--");
        }
        // Status remarks appear only alongside a status: status "Open" with remarks "late" gives
        // "Open(late)", while remarks with no status give "--NA--". The first setText is replaced
        // when usable remarks exist.
        if(status!=null && status.length()> 0 && !status.equalsIgnoreCase("null")) {
            holder.mStatus.setText(status);
            if(statusRemarks!=null && statusRemarks.length()> 0 && !statusRemarks.equalsIgnoreCase("null")) {
                holder.mStatus.setText(status+"("+statusRemarks+")");
            }
        } else {
            holder.mStatus.setText("--NA--");
        }
        if(nextActionDate!=null && nextActionDate.length()> 0 && !nextActionDate.equalsIgnoreCase("null")) {
            holder.mNextFollowUpDate.setText(nextActionDate);
        } else {
            holder.mNextFollowUpDate.setText("--NA--");
        }
        if(nextActionBy!=null && nextActionBy.length()> 0 && !nextActionBy.equalsIgnoreCase("null")) {
            holder.mNextFollowUpBy.setText(nextActionBy);
        } else {
            holder.mNextFollowUpBy.setText("--NA--");
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
