/*
 * Lists data source names as tappable rows; tapping one opens EnquiryFomScreen with the tapped
 * name and the academic year given to the constructor. The click listener is attached once per
 * view holder and reads the text currently shown. After the holder is recycled, it therefore sends
 * the name of whatever row it now shows.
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
import com.dalbenia.proleads.model.SchoolDataSourceModel;

import java.util.List;

public class SchoolDataSourceCreateAdapter extends RecyclerView.Adapter<SchoolDataSourceCreateAdapter.MyViewHolder> {
    private List<SchoolDataSourceModel> arrayList;
    Context mContext;
    int selPos = 2;
   /**
    * meventName is overwritten on each tap and only carries the tapped name into the bundle;
    * mAcademicYear stays fixed for the adapter's lifetime.
    */
   private String meventName,mAcademicYear;
    public SchoolDataSourceCreateAdapter(Context mContext, List<SchoolDataSourceModel> arrayList,String axacdemicYear) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.mAcademicYear=axacdemicYear;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_event_create_adapter, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Not static, so the click listener can reach mContext, mAcademicYear and meventName of the
     * enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mEventName;

        public MyViewHolder(View v) {
            super(v);
            mEventName = v.findViewById(R.id.event_name);

            mEventName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the displayed text rather than the model, so a row with no source name
                    // sends "--NA--" as the event name.
                    meventName=mEventName.getText().toString();
                    Bundle bundle=new Bundle();
                    bundle.putString("eventname",meventName);
                    bundle.putString("academicYear",mAcademicYear);
                    Intent schoolDatasource=new Intent(mContext, EnquiryFomScreen.class);
                    schoolDatasource.putExtras(bundle);
                    // Android requires NEW_TASK when startActivity is called from a context that
                    // is not an Activity, and the adapter holds only a plain Context.
                    schoolDatasource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(schoolDatasource);
                }
            });

        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        SchoolDataSourceModel model = arrayList.get(i);
        if(model.getSourceName()!=null && !model.getSourceName().equalsIgnoreCase("null") && model.getSourceName().length() > 0){
            holder.mEventName.setText(model.getSourceName());
        }else{
            holder.mEventName.setText("--NA--");
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
