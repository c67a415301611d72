/*
 * Shows MyOrderEntity.DataBean orders as rows with a status label, a group id prefixed by
 * R.string.cheId, and the content text. The status label is fixed for the whole list by the type
 * passed to the constructor: 1 shows R.string.ywc_OrderList and any other value shows
 * R.string.yqx_OrderList. RecyclerView sizes the list by getItemCount, inflates
 * R.layout.orderlist_item rows, and onBindViewHolder fills them from the element at each position.
 * Unlike OrderList2Adapter, a row has a single tap target, reported through ItemClick.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.MyOrderEntity;
import com.valrador.securityapplication.R;

import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHodler> {
    private Context c;
    private ArrayList<MyOrderEntity.DataBean> arrayList;
    private int type;
    public OrderListAdapter(Context c,ArrayList<MyOrderEntity.DataBean> arrayList,int type)
    {
        this.c=c;
        this.arrayList=arrayList;
        this.type=type;
    }
    public interface ItemClick
    {
        void itemClick(int position);
    }
    /**
     * Must be set through setItemClick before a row is tapped, because the handler calls it
     * directly.
     */
    private ItemClick itemClick;
    public void setItemClick(ItemClick itemClick)
    {
        this.itemClick=itemClick;
    }


    @NonNull
    @Override
    public OrderViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHodler(LayoutInflater.from(c).inflate(R.layout.orderlist_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHodler hodler, final int position) {
        if (type==1)
        {
            hodler.zt.setText(c.getText(R.string.ywc_OrderList));
        }
        else
        {
            hodler.zt.setText(c.getText(R.string.yqx_OrderList));
        }

        // The empty string turns the + chain into String concatenation, since getText returns a
        // CharSequence.
        hodler.che.setText(""+c.getText(R.string.cheId)+arrayList.get(position).getGroupId());
        hodler.nr.setText(arrayList.get(position).getContent());
        // Reports the position captured when this row was bound.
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
     * Caches the three child views of a row for reuse across binds.
     */
    class OrderViewHodler extends RecyclerView.ViewHolder
    {
        TextView che,zt,nr;
        public OrderViewHodler(@NonNull View view) {
            super(view);
            che=(TextView)view.findViewById(R.id.che_orderlist);
            zt=(TextView)view.findViewById( R.id.zt_orderlist);
            nr=(TextView)view.findViewById(R.id.nr_orderlist);
        }
    }
}
