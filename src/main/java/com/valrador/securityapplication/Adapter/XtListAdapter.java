/*
 * Shows SystemListEntity.DataBean messages as rows with a description as title, a creation time,
 * and content rendered from HTML. RecyclerView inflates R.layout.xtmessage_item rows through
 * onCreateViewHolder and fills them in onBindViewHolder from the element at each position, reading
 * the list passed to the constructor directly. A tap on a row sends its position to the ItemClick
 * listener set by setItemClick.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.SystemListEntity;
import com.valrador.securityapplication.R;

import java.util.ArrayList;

public class XtListAdapter extends RecyclerView.Adapter<XtListAdapter.AqyViewHodler> {
    private Context c;
    private ArrayList<SystemListEntity.DataBean> arrayList;
    public XtListAdapter(Context c,ArrayList<SystemListEntity.DataBean> arrayList)
    {
        this.c=c;
        this.arrayList=arrayList;
    }
    public interface ItemClick
    {
        void itemClick(int position);
    }
    /**
     * The click handler calls this directly, so it has to be set before a row is tapped.
     */
    private ItemClick itemClick;
    public void setItemClick(ItemClick itemClick)
    {
        this.itemClick=itemClick;
    }


    @NonNull
    @Override
    public AqyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AqyViewHodler(LayoutInflater.from(c).inflate(R.layout.xtmessage_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AqyViewHodler hodler, int position) {
        hodler.title.setText(arrayList.get(position).getDesc());
        hodler.time.setText(arrayList.get(position).getCreateTime());
        // Html.fromHtml parses the content's markup into styled text, so tags such as <b> show as
        // formatting rather than as literal characters.
        hodler.nr.setText(Html.fromHtml(arrayList.get(position).getContent()));
        // The handler captures the position at bind time and passes it to the listener.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(position);
            }
        });
    }

    /**
     * An empty list gives zero rows, so onBindViewHolder is never called.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    class AqyViewHodler extends RecyclerView.ViewHolder
    {
        TextView title,time,nr;
        public AqyViewHodler(@NonNull View view) {
            super(view);
            title=(TextView)view.findViewById(R.id.title_xtItem);
            time=(TextView)view.findViewById( R.id.time_xtItem);
            nr=(TextView)view.findViewById(R.id.nr_xtItem);
        }
    }
}
