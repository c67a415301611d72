/*
 * Displays PatrolRecordEntity.DataBean records as rows showing the creation time, a name line with
 * the ID code in parentheses, and the content text. RecyclerView inflates R.layout.xunluojilu_item
 * rows, then onBindViewHolder fills each one from the element at that position in the list given
 * to the constructor. Row taps go to the ItemClick listener registered with setItemClick.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.PatrolRecordEntity;
import com.valrador.securityapplication.R;

import java.util.ArrayList;

public class XunLoJiLuAdapter extends RecyclerView.Adapter<XunLoJiLuAdapter.XljlViewHodler> {
    private Context c;
    private ArrayList<PatrolRecordEntity.DataBean> arrayList;
    public XunLoJiLuAdapter(Context c,ArrayList<PatrolRecordEntity.DataBean> arrayList)
    {
        this.c=c;
        this.arrayList=arrayList;
    }
    public interface ItemClick
    {
        void itemClick(int position);
    }
    /**
     * The row handler calls this without a check, so it has to be set before a row is tapped.
     */
    private ItemClick itemClick;
    public void setItemClick(ItemClick itemClick)
    {
        this.itemClick=itemClick;
    }


    @NonNull
    @Override
    public XljlViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XljlViewHodler(LayoutInflater.from(c).inflate(R.layout.xunluojilu_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull XljlViewHodler hodler, int position) {
        hodler.time.setText(arrayList.get(position).getCreateTime());
        // Joins the name and ID code as username + "   (No:" + idcode + ")", so username A with
        // idcode 17 shows as "A   (No:17)".
        hodler.name.setText(arrayList.get(position).getUsername()+"   (No:"+arrayList.get(position).getIdcode()+")");
        hodler.content.setText(arrayList.get(position).getContent());
        // Sends the position captured when this row was bound.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Looks up the three text views of a row once, when the holder is created.
     */
    class XljlViewHodler extends RecyclerView.ViewHolder
    {
        TextView time,name,content;
        public XljlViewHodler(@NonNull View view) {
            super(view);
            time=(TextView)view.findViewById(R.id.time_xljl_item);
            name=(TextView)view.findViewById( R.id.name_xljl_item);
            content=(TextView)view.findViewById(R.id.content_xljl_item);
        }
    }
}
