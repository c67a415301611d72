/*
 * Shows a scrolling list of guard entries, one row per MySpecGuardEntity.DataBean. Each row has an
 * avatar loaded by Picasso, a name, a label with the ID code, and three date, time and duration
 * lines built from string resources. RecyclerView asks getItemCount for the size, inflates rows
 * through onCreateViewHolder, and fills each row in onBindViewHolder from the list element at that
 * position. The list passed to the constructor is stored as is and read on every bind, so the
 * caller's later edits appear only after the adapter is notified.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.MySpecGuardEntity;
import com.valrador.securityapplication.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAqyListAdapter extends RecyclerView.Adapter<MyAqyListAdapter.AqyViewHodler> {
    private Context c;
    private ArrayList<MySpecGuardEntity.DataBean> arrayList;
    public MyAqyListAdapter(Context c,ArrayList<MySpecGuardEntity.DataBean> arrayList)
    {
        this.c=c;
        this.arrayList=arrayList;
    }
   /**
    * Listener that receives row taps. The click handlers in onBindViewHolder call it directly, so
    * it has to be set through setItemClick before any row is tapped.
    */
   private ItemClick itemClick;
    public void setItemClick(ItemClick itemClick)
    {
        this.itemClick=itemClick;
    }
    public interface ItemClick
    {
        void itemClick(int position);
    }
    @NonNull
    @Override
    public AqyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AqyViewHodler(LayoutInflater.from(c).inflate(R.layout.myaqy_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AqyViewHodler hodler, final int position) {
        // Picasso fetches the avatar URL in the background and fills the image view when the image
        // arrives.
        Picasso.get().load(arrayList.get(position).getAvatar()).into(hodler.tx);
        hodler.name.setText(arrayList.get(position).getUsername());
        // A gender of 1 selects the R.string.nan prefix, and any other value, such as 0 or 2,
        // falls through to R.string.nv. Either way the ID code follows, as prefix + "     No：" +
        // idCode.
        if (arrayList.get(position).getGender()==1)
        {
            hodler.xx.setText(c.getText(R.string.nan)+"     No："+arrayList.get(position).getIdCode());
        }
        else
        {
            hodler.xx.setText(c.getText(R.string.nv)+"     No："+arrayList.get(position).getIdCode());
        }

        // Each of these three lines joins a resource label with data, with start and end separated
        // by a dash, e.g. label + startDay + "-" + endDay.
        hodler.hwrq.setText(c.getText(R.string.hwrq_wdaqyView)+arrayList.get(position).getStartDay()+"-"+arrayList.get(position).getEndDay());
        hodler.hwsj.setText(c.getText(R.string.hwsj_wdaqyView)+arrayList.get(position).getStartTime()+"-"+arrayList.get(position).getEndTime());
        hodler.gzsc.setText(c.getText(R.string.gzsc_wdaqyView)+arrayList.get(position).getDuration());
        // The handler captures the position this row was bound with and hands it to the listener.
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
     * Caches the six child views of one row, so a bind doesn't have to search the layout again.
     */
    class AqyViewHodler extends RecyclerView.ViewHolder
    {
        RoundedImageView tx;
        TextView name,xx,hwrq,hwsj,gzsc;
        public AqyViewHodler(@NonNull View view) {
            super(view);
            tx=(RoundedImageView)view.findViewById(R.id.tx_myaqyItem);
            name=(TextView)view.findViewById(R.id.name_myaqyItem);
            xx=(TextView)view.findViewById(R.id.xx_myaqyItem);
            hwrq=(TextView)view.findViewById(R.id.hwrq_myaqyItem);
            hwsj=(TextView)view.findViewById(R.id.hwsj_myaqyItem);
            gzsc=(TextView)view.findViewById(R.id.gzsc_myaqyItem);
        }
    }
}
