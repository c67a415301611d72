/*
 * Shows a list of ClockInRecordEntity.DataBean records. Each record is a row with its create_time
 * above a nested RecyclerView that lists the record's info entries through GzJiLu2Adapter. The
 * outer list is kept by reference.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.ClockInRecordEntity;
import com.valrador.securityapplication.R;

import java.util.ArrayList;

public class GzJiLuAdapter extends RecyclerView.Adapter<GzJiLuAdapter.XljlViewHodler> {
    private Context c;
    private ArrayList<ClockInRecordEntity.DataBean> arrayList;

    public GzJiLuAdapter(Context c, ArrayList<ClockInRecordEntity.DataBean> arrayList) {
        this.c = c;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public XljlViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XljlViewHodler(LayoutInflater.from(c).inflate(R.layout.gzjl_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XljlViewHodler holder, int position) {
        holder.time.setText(arrayList.get(position).getCreate_time());
        // A new inner adapter and a vertical LinearLayoutManager are set on every bind. A recycled
        // row therefore drops the previous record's entries and shows only this record's getInfo()
        // list.
        GzJiLu2Adapter adapter = new GzJiLu2Adapter(c, arrayList.get(position).getInfo());
        holder.rv.setLayoutManager(new LinearLayoutManager(c));
        holder.rv.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class XljlViewHodler extends RecyclerView.ViewHolder {
        TextView time;
        RecyclerView rv;

        public XljlViewHodler(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time_gzjlItem);
            rv = itemView.findViewById(R.id.rv_gzjlItem);
        }
    }
}
