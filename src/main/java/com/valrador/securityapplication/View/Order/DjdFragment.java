/*
 * A list page for the saved user's orders of kind 1, shown in a RecyclerView with pull-to-refresh.
 * Both onResume and a swipe call getData. getData asks MyOrder for the user id from preferences
 * and, on the main thread, refills arr and toggles the empty-state text. Tapping a row opens
 * OrderXqActivity with that row's id. The row's cancel action sends the id through CancelOrder and
 * reloads the list after a 200 reply. Every request opens LoadDialog, and the reply path is what
 * closes it.
 */
package com.valrador.securityapplication.View.Order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.OrderList2Adapter;
import com.valrador.securityapplication.Entitys.MyOrderEntity;
import com.valrador.securityapplication.Mode.CancelOrder;
import com.valrador.securityapplication.Mode.MyOrder;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class DjdFragment extends Fragment
{

   private RecyclerView rv_DjdFragment;

   private OrderList2Adapter adapter;

   private TextView zwsj_DjdFragment;

   private TextView tv;
   /**
    * Backing rows for the adapter and for both click handlers, which look rows up by position.
    * getData clears and refills this list in place, then notifies the adapter.
    */
   private ArrayList<MyOrderEntity.DataBean> arr = new ArrayList<>();

   private SwipeRefreshLayout swipe_DjdFragment;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View v = inflater.inflate(R.layout.fragment_djd, container, false);
      RecyclerView rv = v.findViewById(R.id.rv_DjdFragment);
      tv = v.findViewById(R.id.zwsj_DjdFragment);
      // The 1 here matches the 1 that getData passes to myOrder. JxzFragment uses 2 in both
      // places.
      adapter = new OrderList2Adapter(getContext(), arr, 1);
      swipe_DjdFragment = v.findViewById(R.id.swipe_DjdFragment);
      rv.setLayoutManager(new LinearLayoutManager(getContext()));
      rv.setAdapter(adapter);
      adapter.setItemClick(new OrderList2Adapter.ItemClick()
      {
         @Override
         public void itemClick(int postion)
         {
            // OrderXqActivity reads this extra with getIntExtra and a default of -1.
            startActivity(new Intent(getActivity(), OrderXqActivity.class).putExtra("id", arr.get(postion).getId()));
         }

         @Override
         public void qxClick(int postion)
         {
            // The dialog opens once the request has started. On failure the reply closes it
            // directly; on success the getData that follows closes it.
            qxOrder(arr.get(postion).getId());
            LoadDialog.show(getContext());
         }
      });
      swipe_DjdFragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
         @Override
         public void onRefresh()
         {
            // The spinner started by the swipe stops only when getData's reply calls
            // setRefreshing(false).
            getData();
            LoadDialog.show(getActivity());
         }
      });
      return v;

   }

   @Override
   public void onResume()
   {
      super.onResume();
      // onResume runs on the first show and again on each return, for example after going back
      // from OrderXqActivity, so the list is fetched each time.
      getData();
      LoadDialog.show(getContext());
   }

   private void qxOrder(int id)
   {
      new CancelOrder(new CancelOrder.CancelOrderI()
      {
         @Override
         public void cancelOrder_I(final int code, final String msg)
         {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
               @Override
               public void run()
               {
                  // Checked here, on the UI thread: the reply can come after the user has
                  // left and the fragment is detached.
                  if (getActivity() == null)
                  {
                     return;
                  }
                  // String concatenation turns a null msg into the text "null" instead of failing.
                  Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                  // On success the dialog stays open, because the getData reply that follows
                  // dismisses it.
                  if (code == 200)
                  {
                     getData();
                  }
                  else
                  {
                     LoadDialog.dismiss(getContext());
                  }
               }
            });
         }
      }).cancelOrder(id);
   }

   private void getData()
   {
      new MyOrder(new MyOrder.MyOrderI()
      {
         @Override
         public void myOrder_I(final int code, final List<MyOrderEntity.DataBean> data)
         {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
               @Override
               public void run()
               {
                  // Checked here, on the UI thread: the reply can come after the user has
                  // left and the fragment is detached.
                  if (getActivity() == null)
                  {
                     return;
                  }
                  if (code == 200)
                  {
                     // Rows are replaced only on a 200 reply. Any other code keeps the old rows
                     // but still falls through to close the dialog and the spinner.
                     arr.clear();
                     // With 3 rows the list shows 3 and the empty text is hidden. With 0 rows the
                     // list is emptied and the empty text appears.
                     if (data.size() > 0)
                     {
                        arr.addAll(data);
                        adapter.notifyDataSetChanged();
                        tv.setVisibility(View.GONE);
                     }
                     else
                     {
                        adapter.notifyDataSetChanged();
                        tv.setVisibility(View.VISIBLE);
                     }
                  }
                  // This runs for every code, so neither the dialog nor the refresh spinner stays
                  // up after a failed fetch.
                  LoadDialog.dismiss(getContext());
                  swipe_DjdFragment.setRefreshing(false);
               }
            });
         }
      }).myOrder(read(), 1);
   }

   private int read()
   {//读取保存的用户id
      SharedPreferences preferences = getActivity().
              getSharedPreferences("securityUserInfo", getActivity().MODE_PRIVATE);
      // When no userId has been saved this returns -1, and that value is sent as is.
      return preferences.getInt("userId", -1);
   }
}
