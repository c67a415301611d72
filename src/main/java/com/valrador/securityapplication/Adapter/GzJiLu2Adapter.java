/*
 * Binds a list of ClockInRecordEntity.DataBean.InfoBean entries to rows of the gzjl2_item layout.
 * Each row shows a username, the idcode, the scheduled start and end times and the recorded start
 * and end times, each time after its own string-resource label. GzJiLuAdapter creates one of these
 * for each outer row's getInfo() list, so it renders the inner lines of a single record. It has no
 * click handling and keeps the list by reference.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.ClockInRecordEntity;
import com.valrador.securityapplication.R;

import java.util.List;

public class GzJiLu2Adapter extends RecyclerView.Adapter<GzJiLu2Adapter.XljlViewHodler> {
    private Context c;
    private List<ClockInRecordEntity.DataBean.InfoBean> arrayList;

    public GzJiLu2Adapter(Context c, List<ClockInRecordEntity.DataBean.InfoBean> arrayList) {
        this.c = c;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public XljlViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XljlViewHodler(LayoutInflater.from(c).inflate(R.layout.gzjl2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull XljlViewHodler holder, int position) {
        holder.name.setText(arrayList.get(position).getUsername());
        // For example, idcode 12 is shown as "(No:12)".
        holder.bh.setText("(No:" + arrayList.get(position).getIdcode() + ")");
        // String concatenation turns a null time into the text "null" rather than throwing, so a
        // missing punch still shows its label.
        holder.sbsj.setText(c.getText(R.string.sbsj) + arrayList.get(position).getShouldStartTime());
        holder.xbsj.setText(c.getText(R.string.xbsj) + arrayList.get(position).getShouldEndTime());
        holder.sbdk.setText(c.getText(R.string.sbdk) + arrayList.get(position).getStartTime());
        holder.xbdk.setText(c.getText(R.string.xbdk) + arrayList.get(position).getEndTime());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return arrayList.size();
    }


    class XljlViewHodler extends RecyclerView.ViewHolder {
        TextView name;
        TextView bh;
        TextView sbsj;
        TextView xbsj;
        TextView sbdk;
        TextView xbdk;

        public XljlViewHodler(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_itemGzjl);
            bh = itemView.findViewById(R.id.bh_itemGzjl);
            sbsj = itemView.findViewById(R.id.sbsj_itemGzjl);
            xbsj = itemView.findViewById(R.id.xbsj_itemGzjl);
            sbdk = itemView.findViewById(R.id.sbdk_itemGzjl);
            xbdk = itemView.findViewById(R.id.xbdk_itemGzjl);
        }
    }
}
