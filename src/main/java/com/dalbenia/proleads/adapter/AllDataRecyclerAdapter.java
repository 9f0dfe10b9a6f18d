/*
 * Binds each ProDataModel in the given list to a row of enquiry_leads_item_layout. Branch and
 * academic year are hidden when their value is missing, while created date, parent name, mobile
 * number, child name and address show --NA-- instead. A value counts as missing when it is null,
 * empty, or the word null in any letter case, and the null test comes first so equalsIgnoreCase
 * and length are never called on null.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.model.ProDataModel;

import java.util.List;

public class AllDataRecyclerAdapter extends RecyclerView.Adapter<AllDataRecyclerAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Kept by reference; getItemCount reads its size on each call, so changes the caller makes
     * show up after a notify.
     */
    private List<ProDataModel> arrayList;
    int selPos = 2;

    public AllDataRecyclerAdapter(Context context, List<ProDataModel> leadsList) {
        this.mContext = context;
        this.arrayList = leadsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.enquiry_leads_item_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Rows are recycled, so every field is set in both branches; otherwise a row could keep
        // the text or visibility of a previously bound lead.
        final ProDataModel data = arrayList.get(position);

        String branch = data.getBranchName();
        String academicYear  = data.getAcademicYear();

        // GONE collapses the view; the true branch must set VISIBLE again because a recycled
        // holder may have been hidden for an earlier item.
        if(branch != null && branch.length() > 0 && !branch.equalsIgnoreCase("null")) {
            holder.mBranch.setText(branch);
            holder.mBranch.setVisibility(View.VISIBLE);
        }else {
            holder.mBranch.setVisibility(View.GONE);
        }

        if(academicYear != null && academicYear.length() > 0 && !academicYear.equalsIgnoreCase("null")) {
            holder.mAcademicYear.setText(academicYear);
            holder.mAcademicYear.setVisibility(View.VISIBLE);
        }else {
            holder.mAcademicYear.setVisibility(View.GONE);
        }

        // Here a missing value keeps the view visible and shows --NA--, unlike branch and academic
        // year above.
        if (data.getCreatedDate() != null && !data.getCreatedDate().equalsIgnoreCase("null") && data.getCreatedDate().length() > 0) {
            holder.mDate.setText(data.getCreatedDate());
        } else {
            holder.mDate.setText("--NA--");
        }
        if (data.getParentName() != null && !data.getParentName().equalsIgnoreCase("null") && data.getParentName().length() > 0) {
            holder.mFatherName.setText(data.getParentName());
        } else {
            holder.mFatherName.setText("--NA--");
        }
        if (data.getMobileNo() != null && !data.getMobileNo().equalsIgnoreCase("null") && data.getMobileNo().length() > 0) {
            holder.mFatherMobile.setText(data.getMobileNo());
        } else {
            holder.mFatherMobile.setText("--NA--");
        }
        if (data.getChildName() != null && !data.getChildName().equalsIgnoreCase("null") && data.getChildName().length() > 0) {
            holder.mChildName.setText(data.getChildName());
        } else {
            holder.mChildName.setText("--NA--");
        }
        if (data.getAddress() != null && !data.getAddress().equalsIgnoreCase("null") && data.getAddress().length() > 0) {
            holder.mAddress.setText(data.getAddress());
        } else {
            holder.mAddress.setText("--NA--");
        }

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Static holder that looks up the seven text views once per inflated row, so binding does no
     * view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mDate, mFatherName, mFatherMobile, mChildName, mAddress, mBranch, mAcademicYear;

        public MyViewHolder(View view) {
            super(view);
            mBranch = view.findViewById(R.id.txv_branch);
            mAcademicYear = view.findViewById(R.id.txv_academic_year);
            mDate = view.findViewById(R.id.date_format);
            mFatherName = view.findViewById(R.id.father_name_tv);
            mFatherMobile = view.findViewById(R.id.father_mobile_tv);
            mChildName = view.findViewById(R.id.child_name_tv);
            mAddress = view.findViewById(R.id.address_tv);
        }
    }
}
