/*
 * Lists MyOrderEntity.DataBean orders as rows showing a status label, a group id prefixed by
 * R.string.cheId, the content text, and a separate qx view with its own click. Every row gets the
 * same status label, chosen by the type fixed at construction: 1 gives R.string.djd_OrderList and
 * anything else gives R.string.jxz_OrderList. RecyclerView inflates rows in onCreateViewHolder and
 * fills them in onBindViewHolder from the element at each position. Taps on the row body and on qx
 * go to the two ItemClick methods of the listener set by setItemClick.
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

public class OrderList2Adapter extends RecyclerView.Adapter<OrderList2Adapter.OrderViewHodler> {
    private Context c;
    private ArrayList<MyOrderEntity.DataBean> arrayList;
    private int type;
    public OrderList2Adapter(Context c,ArrayList<MyOrderEntity.DataBean> arrayList,int type)
    {
        this.c=c;
        this.arrayList=arrayList;
        this.type=type;
    }
    /**
     * Two callbacks that both receive the bound position: itemClick for the row body and qxClick
     * for the qx view.
     */
    public interface ItemClick
    {
        void itemClick(int position);
        void qxClick(int position);
    }
    /**
     * Called directly from the click handlers, so it has to be set before a row is tapped.
     */
    private ItemClick itemClick;
    public void setItemClick(ItemClick itemClick)
    {
        this.itemClick=itemClick;
    }


    @NonNull
    @Override
    public OrderViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHodler(LayoutInflater.from(c).inflate(R.layout.orderlist2_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHodler hodler, final int position) {
        if (type==1)
        {
            hodler.zt.setText(c.getText(R.string.djd_OrderList));
        }
        else
        {
            hodler.zt.setText(c.getText(R.string.jxz_OrderList));
        }

        // The leading empty string makes + act as String concatenation, because getText returns a
        // CharSequence rather than a String.
        hodler.che.setText(""+c.getText(R.string.cheId)+arrayList.get(position).getGroupId());
        hodler.nr.setText(arrayList.get(position).getContent());
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(position);
            }
        });

        // qx has its own listener, so it takes its own taps, and a tap on it calls qxClick instead
        // of itemClick.
        hodler.qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.qxClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Holds the four child views of one row, looked up once when the holder is created.
     */
    class OrderViewHodler extends RecyclerView.ViewHolder
    {
        TextView che,zt,nr,qx;
        public OrderViewHodler(@NonNull View view) {
            super(view);
            che=(TextView)view.findViewById(R.id.che_orderlist2);
            zt=(TextView)view.findViewById( R.id.zt_orderlist2);
            nr=(TextView)view.findViewById(R.id.nr_orderlist2);
            qx=(TextView)view.findViewById(R.id.qx_orderlist2);
        }
    }
}
