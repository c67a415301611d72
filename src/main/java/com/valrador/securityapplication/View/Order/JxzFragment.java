/*
 * The second order list page, the same as DjdFragment except that it passes 2 as the kind to both
 * the adapter and the fetch. onResume and pull-to-refresh call getData, which loads the user's
 * orders through MyOrder and, on the main thread, replaces arr's contents and shows or hides the
 * empty text. A row tap opens OrderXqActivity with the row id. The cancel action posts that id
 * through CancelOrder and refetches on a 200 reply. LoadDialog opens with each request and closes
 * in the reply handlers.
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

public class JxzFragment extends Fragment
{

   private RecyclerView rv_JxzFragment;

   private OrderList2Adapter adapter;

   private TextView zwsj_JxzFragment;

   private TextView tv;

   /**
    * Click handlers index this list by adapter position, so it has to stay in step with what the
    * adapter shows. getData refills it in place before notifying.
    */
   private ArrayList<MyOrderEntity.DataBean> arr = new ArrayList<>();

   private SwipeRefreshLayout swipe_JxzFragment;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View v = inflater.inflate(R.layout.fragment_jxz, container, false);
      RecyclerView rv = v.findViewById(R.id.rv_JxzFragment);
      tv = v.findViewById(R.id.zwsj_JxzFragment);
      swipe_JxzFragment = v.findViewById(R.id.swipe_JxzFragment);
      // The 2 is the same value sent to myOrder at the end of getData.
      adapter = new OrderList2Adapter(getContext(), arr, 2);
      rv.setLayoutManager(new LinearLayoutManager(getContext()));
      rv.setAdapter(adapter);
      adapter.setItemClick(new OrderList2Adapter.ItemClick()
      {
         @Override
         public void itemClick(int postion)
         {
            // An empty or missing id would reach OrderXqActivity as -1, its getIntExtra default.
            startActivity(new Intent(getActivity(), OrderXqActivity.class).putExtra("id", arr.get(postion).getId()));
         }

         @Override
         public void qxClick(int postion)
         {
            // The dialog shown after this stays up until the cancel reply fails or the reload that
            // follows it finishes.
            qxOrder(arr.get(postion).getId());
            LoadDialog.show(getContext());
         }
      });
      swipe_JxzFragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
         @Override
         public void onRefresh()
         {
            // getData's reply ends this swipe's refreshing state.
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
      // Reloads each time the page becomes visible again, not only on first creation.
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
                  // A null msg is shown as "null" because of the "" + concatenation.
                  Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                  if (code == 200)
                  {
                     // The dialog is not closed here; the getData reply dismisses it.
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
                  // A non-200 reply leaves the current rows untouched but still reaches the two
                  // closing calls below.
                  if (code == 200)
                  {
                     arr.clear();
                     // For example, 2 rows fill the list and hide the empty text, while an empty
                     // list clears the view and shows it.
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
                  // This runs after any reply code, so a failed fetch does not leave the spinner
                  // or the dialog showing.
                  swipe_JxzFragment.setRefreshing(false);
                  LoadDialog.dismiss(getContext());
               }
            });
         }
      }).myOrder(read(), 2);
   }

   private int read()
   {//读取保存的用户id
      SharedPreferences preferences = getActivity().
              getSharedPreferences("securityUserInfo", getActivity().MODE_PRIVATE);
      // Returns -1 when no userId is stored, and the fetch still goes out with that id.
      return preferences.getInt("userId", -1);
   }
}
