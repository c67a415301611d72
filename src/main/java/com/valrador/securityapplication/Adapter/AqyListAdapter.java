/*
 * Binds a list of GuardListEntity.DataBean records to rows of the aqy_list_item layout in a
 * RecyclerView. Each row shows the record's image, a label followed by its id, its brand, and up
 * to two guards, each with an avatar, a username and a gender label followed by an id code. The
 * list is held by reference, so changes to it appear only after the caller notifies the adapter.
 * Taps on a row and on its lx image go by position to a single ItemClick listener, which
 * setItemClick must install before any row is tapped.
 */
package com.valrador.securityapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.Entitys.GuardListEntity;
import com.valrador.securityapplication.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AqyListAdapter extends RecyclerView.Adapter<AqyListAdapter.AqyViewHodler> {
    private Context c;
    /**
     * Kept as the caller's own list, not a copy; every bind and getItemCount read it directly.
     */
    private ArrayList<GuardListEntity.DataBean> arrayList;
    /**
     * Null until setItemClick is called; the click handlers call it without a null check.
     */
    private ItemClick itemClick;

    public AqyListAdapter(Context c, ArrayList<GuardListEntity.DataBean> arrayList) {
        this.c = c;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public AqyViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AqyViewHodler(LayoutInflater.from(c).inflate(R.layout.aqy_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AqyViewHodler holder, int position) {
        // Picasso cancels any earlier load into the same view, so a late download for the row's
        // previous record cannot overwrite this image.
        Picasso.get().load(arrayList.get(position).getImgs()).into(holder.tx);
        // label string resource followed by the id
        holder.cid.setText(c.getText(R.string.cheId).toString() + arrayList.get(position).getId());
        holder.cxx.setText(arrayList.get(position).getBrand());
        // The two guard slots are filled only when there are exactly two guards. For any other
        // count they are emptied, so a recycled row shows no guards of the item it held before.
        if (arrayList.get(position).getGuard().size() == 2) {
            Picasso.get().load(arrayList.get(position).getGuard().get(0).getAvatar()).into(holder.tx1);
            Picasso.get().load(arrayList.get(position).getGuard().get(1).getAvatar()).into(holder.tx2);
            holder.name1.setText(arrayList.get(position).getGuard().get(0).getUsername());
            holder.name2.setText(arrayList.get(position).getGuard().get(1).getUsername());
            // Gender 1 gets the R.string.nan label; any other value, 0 included, gets R.string.nv.
            // For example, gender 1 with idCode 7 shows the nan text, five spaces, then "No：7".
            if (arrayList.get(position).getGuard().get(0).getGender() == 1) {
                holder.xx1.setText(c.getText(R.string.nan) + "     No：" + arrayList.get(position).getGuard().get(0).getIdCode());
            } else {
                holder.xx1.setText(c.getText(R.string.nv) + "     No：" + arrayList.get(position).getGuard().get(0).getIdCode());
            }
            if (arrayList.get(position).getGuard().get(1).getGender() == 1) {
                holder.xx2.setText(c.getText(R.string.nan) + "     No：" + arrayList.get(position).getGuard().get(1).getIdCode());
            } else {
                holder.xx2.setText(c.getText(R.string.nv) + "     No：" + arrayList.get(position).getGuard().get(1).getIdCode());
            }
        } else {
            // Loading a null path makes Picasso cancel any pending request for the view and clear
            // it, as no placeholder is set.
            Picasso.get().load((String) null).into(holder.tx1);
            Picasso.get().load((String) null).into(holder.tx2);
            holder.name1.setText("");
            holder.name2.setText("");
            holder.xx1.setText("");
            holder.xx2.setText("");
        }

        // Listeners are replaced on every bind and capture this bind's position, which stays on
        // them until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.itemClick(position);
            }
        });
        holder.lx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.lxitemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds do not search the view tree again.
     */
    class AqyViewHodler extends RecyclerView.ViewHolder {
        ImageView tx;
        RoundedImageView tx1;
        RoundedImageView tx2;
        TextView cid;
        TextView cxx;
        TextView name1;
        TextView name2;
        TextView xx1;
        TextView xx2;
        ImageView lx;

        public AqyViewHodler(@NonNull View itemView) {
            super(itemView);
            tx = itemView.findViewById(R.id.chetx_aqyListItem);
            tx1 = itemView.findViewById(R.id.tx1_aqyListItem);
            tx2 = itemView.findViewById(R.id.tx2_aqyListItem);
            cid = itemView.findViewById(R.id.cid_aqyListItem);
            cxx = itemView.findViewById(R.id.cpp_aqyListItem);
            name1 = itemView.findViewById(R.id.name1_aqyListItem);
            name2 = itemView.findViewById(R.id.name2_aqyListItem);
            xx1 = itemView.findViewById(R.id.xx1_aqyListItem);
            xx2 = itemView.findViewById(R.id.xx2_aqyListItem);
            lx = itemView.findViewById(R.id.lx_aqyListItem);
        }
    }

    /**
     * Replaces any earlier listener. Rows that are already bound read the field when tapped, so
     * they use the new listener.
     */
    public void setItemClick(ItemClick ic) {
        this.itemClick = ic;
    }

    /**
     * itemClick receives taps on a whole row and lxitemClick taps on its lx image, both with the
     * position from that row's last bind.
     */
    public interface ItemClick {
        public void itemClick(int i);

        public void lxitemClick(int i);
    }
}
