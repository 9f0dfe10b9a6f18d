/*
 * Shows pending enquiry records as rows of father name, father mobile, child name and address, and
 * lets the screen holding it drop rows by position or by father mobile. The adapter keeps the list
 * reference it is given, so both removeItem methods also change the caller's list. Each removal is
 * reported with notifyItemRemoved so the RecyclerView updates just that row. Binding reads the
 * list at the requested position, so removals must go through these methods to keep the list and
 * the view in step.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.model.EnquiryFormRequestModel;

import java.util.ArrayList;

public class PendingRecordsRecyclerAdapter extends RecyclerView.Adapter<PendingRecordsRecyclerAdapter.MyViewHolder> {
    /**
     * Shared with the constructor's caller; getItemCount and onBindViewHolder read it directly, so
     * changing it elsewhere without a notify call leaves the view out of date.
     */
    ArrayList<EnquiryFormRequestModel> arrayList;
    Context mContext;
    int selPos = 0;
    public PendingRecordsRecyclerAdapter(Context mContext, ArrayList<EnquiryFormRequestModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }


    // Removes every entry whose father mobile matches the given number
    public void removeItem(String mobile){

        // Matching ignores case, and every match is removed, duplicates included. An entry without
        // a father mobile never matches.
        for(int i=0; i<arrayList.size(); i++){
            // A null mobile argument matches nothing, because equalsIgnoreCase returns false for
            // null.
            if(arrayList.get(i).getFathermobile() != null && arrayList.get(i).getFathermobile().equalsIgnoreCase(mobile)){
                arrayList.remove(i);
                notifyItemRemoved(i);
                // Removal shifts later entries down one place, so the index steps back to test the
                // entry that moved into slot i; e.g. with matches at 2 and 3, removing 2 moves the
                // other match to 2, which is checked next.
                i--;
            }
        }
    }

    /**
     * The position must be from 0 to size-1, otherwise ArrayList.remove throws
     * IndexOutOfBoundsException before any notification is sent.
     */
    public void removeItem(int itemPosition){

        arrayList.remove(itemPosition);
        notifyItemRemoved(itemPosition);
    }




    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_enquiry_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mFatherName, mFatherMobile, mChildName, mAddress;

        public MyViewHolder(View v) {
            super(v);
            mFatherName = v.findViewById(R.id.father_name_tv);
            mFatherMobile = v.findViewById(R.id.father_mobile_tv);
            mChildName = v.findViewById(R.id.child_name_tv);
            mAddress = v.findViewById(R.id.address_tv);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        EnquiryFormRequestModel model = arrayList.get(position);

        // Each field falls back to "--NA--" when it is null, empty, or the literal text "null" in
        // any case. Every text view is set on each bind, so a recycled holder never keeps the
        // previous row's text.
        if(model.getFathername()!=null && !model.getFathername().equalsIgnoreCase("null") && model.getFathername().length() > 0){
            holder.mFatherName.setText(""+model.getFathername());
        }else{
            holder.mFatherName.setText("--NA--");
        }

        if(model.getFathermobile()!=null && !model.getFathermobile().equalsIgnoreCase("null") && model.getFathermobile().length() > 0){
            holder.mFatherMobile.setText(""+model.getFathermobile());
        }else{
            holder.mFatherMobile.setText("--NA--");
        }

        if(model.getChild_name()!=null&& !model.getChild_name().equalsIgnoreCase("null") && model.getChild_name().length()>0){
            holder.mChildName.setText(""+model.getChild_name());
        }else{
            holder.mChildName.setText("--NA--");
        }
        if(model.getAddress()!=null&& !model.getAddress().equalsIgnoreCase("null") && model.getAddress().length()>0){
            holder.mAddress.setText(""+model.getAddress());
        }else{
            holder.mAddress.setText("--NA--");
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
