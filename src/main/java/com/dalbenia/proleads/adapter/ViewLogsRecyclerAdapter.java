/*
 * Shows check-in and check-out log entries, each row with its time, staff code, mobile and place.
 * The entry type picks which pair of check-in or check-out views is visible, and both pairs show
 * the same login date field. Code and mobile fall back from PRO values to AGM values and then to
 * "--NA--". The place joins locality and city when they differ.
 */
package com.dalbenia.proleads.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.proleads.R;
import com.dalbenia.proleads.model.ViewLogsDataModel;

import java.util.List;

public class ViewLogsRecyclerAdapter extends RecyclerView.Adapter<ViewLogsRecyclerAdapter.MyViewHolder> {
    private List<ViewLogsDataModel> arrayList;
    Context mContext;
    int selPos = 2;
    private int type=0;
    public ViewLogsRecyclerAdapter(Context mContext, List<ViewLogsDataModel> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_view_logs_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Keeps separate label and value views for check-in and check-out, so binding can switch
     * between them by visibility alone.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mCheckInTxt,mCheckIn,mCheckOutTxt,mCheckOut,mProCode,mProMobile,mLocality;


        public MyViewHolder(View v) {
            super(v);
            mCheckIn = v.findViewById(R.id.check_in);
            mCheckInTxt=v.findViewById(R.id.check_in_text);
            mCheckOut=v.findViewById(R.id.check_out);
            mCheckOutTxt=v.findViewById(R.id.check_out_text);
            mProCode=v.findViewById(R.id.pro_code);
            mProMobile=v.findViewById(R.id.mobile_number);
            mLocality = v.findViewById(R.id.locality);

        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        ViewLogsDataModel model = arrayList.get(i);
        // type 1 is a check-in entry, type 0 a check-out entry
        if(model.getType()==1) {
            // All four check-in and check-out views get an explicit visibility because holders are
            // reused across rows of both types.
            holder.mCheckInTxt.setVisibility(View.VISIBLE);
            holder.mCheckIn.setVisibility(View.VISIBLE);
            holder.mCheckOut.setVisibility(View.GONE);
            holder.mCheckOutTxt.setVisibility(View.GONE);
            if(model.getLoginDate()!=null && model.getLoginDate().length() > 0 && !model.getLoginDate().equalsIgnoreCase("null")) {
                holder.mCheckIn.setText(model.getLoginDate());
            } else {
                holder.mCheckIn.setText("--NA--");
            }

        } else if(model.getType()==0) {
            // Only types 1 and 0 are handled; any other type sets none of these four views.
            holder.mCheckOutTxt.setVisibility(View.VISIBLE);
            holder.mCheckInTxt.setVisibility(View.GONE);
            holder.mCheckIn.setVisibility(View.GONE);
            holder.mCheckOut.setVisibility(View.VISIBLE);
            // The same login date field is shown for check-outs; only the view it lands in
            // differs.
            if(model.getLoginDate()!=null && !model.getLoginDate().equalsIgnoreCase("null") && model.getLoginDate().length() > 0) {
                holder.mCheckOut.setText(model.getLoginDate());
            } else {
                holder.mCheckOut.setText("--NA--");
            }

        }
        // A usable PRO code wins, then an AGM code, then "--NA--". The mobile below follows the
        // same order on its own, so a row can show a PRO code beside an AGM mobile.
        if (model.getpROCode()!=null && model.getpROCode().length() > 0 && !model.getpROCode().equalsIgnoreCase("null")){
            holder.mProCode.setText(model.getpROCode());
        }
        else if (model.getAgmCode()!=null && model.getAgmCode().length() > 0 && !model.getAgmCode().equalsIgnoreCase("null")) {
            holder.mProCode.setText(model.getAgmCode());
        }
        else {
            holder.mProCode.setText("--NA--");
        }
        if(model.getpROMobile()!=null && model.getpROMobile().length() > 0 && !model.getpROMobile().equalsIgnoreCase("null")){
            holder.mProMobile.setText(model.getpROMobile());
        }
        else if (model.getAgmMobile()!=null && model.getAgmMobile().length() > 0 && !model.getAgmMobile().equalsIgnoreCase("null")) {
            holder.mProMobile.setText(model.getAgmMobile());
        }
        else {
            holder.mProMobile.setText("--NA--");
        }
        String localityString=model.getLocality();
        String CityString=model.getCity();
        // Locality "A" with city "B" gives "A,B"; locality "A" with city "a" gives just "A", since
        // the comparison ignores case; no locality with city "B" gives "B". The locality alone is
        // set first and is replaced only when a distinct city exists.
        if(localityString!=null && localityString.length()> 0 && !localityString.equalsIgnoreCase("null")){
            holder.mLocality.setText(localityString);
            if(CityString!=null && CityString.length()> 0 && !CityString.equalsIgnoreCase("null")&&!localityString.equalsIgnoreCase(CityString)){
                holder.mLocality.setText(localityString+","+CityString);
            }
        }
        else if(CityString!=null && CityString.length()> 0 && !CityString.equalsIgnoreCase("null")){
            holder.mLocality.setText(CityString);

        }else {
            holder.mLocality.setText("--NA--");
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
