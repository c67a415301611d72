/*
 * Shows one filtered list of the signed-in user's orders and reloads it from the server on every
 * resume and on pull-to-refresh. getData asks MyOrder for the orders of the user id that read()
 * takes from the "securityUserInfo" preferences, passing 4 as the second argument. Its callback
 * refills arr, tells the adapter to redraw and toggles the empty-state text. Tapping a row opens
 * OrderXqActivity with that order's id. Each fetch is paired with a loading dialog, and the
 * callback always dismisses it.
 */
package com.valrador.securityapplication.View.Order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.OrderListAdapter;
import com.valrador.securityapplication.Entitys.MyOrderEntity;
import com.valrador.securityapplication.Mode.MyOrder;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class YqxFragment extends Fragment {
    private RecyclerView rv_YqxFragment;
    private TextView zwsj_YqxFragment;
    private ArrayList<MyOrderEntity.DataBean> arr = new ArrayList<>();
    private OrderListAdapter adapter;
    private SwipeRefreshLayout swipe_YqxFragment;
    private TextView tv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yqx, container, false);
        RecyclerView rv_YqxFragment = view.findViewById(R.id.rv_YqxFragment);
        tv = view.findViewById(R.id.zwsj_YqxFragment);
        swipe_YqxFragment = view.findViewById(R.id.swipe_YqxFragment);
        // The third argument, 2, is passed as it stands. getData never assigns a new list to arr;
        // it only clears and refills it, then calls notifyDataSetChanged.
        adapter = new OrderListAdapter(getContext(), arr, 2);
        rv_YqxFragment.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_YqxFragment.setAdapter(adapter);
        adapter.setItemClick(new OrderListAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                // The tapped position indexes arr directly, so it matches the row only while arr
                // equals what the adapter last drew. Every change to arr in getData is followed by
                // notifyDataSetChanged, which keeps the two in step.
                startActivity(new Intent(getActivity(), OrderXqActivity.class).putExtra("id", arr.get(position).getId()));
            }
        });
        swipe_YqxFragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner and the dialog started here are both cleared in the callback,
                // whatever code the server returns.
                getData();
                LoadDialog.show(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        //刷新数据
        super.onResume();
        // Because the list is fetched again on each resume, coming back from OrderXqActivity shows
        // it fresh from the server.
        getData();
        LoadDialog.show(getContext());
    }

    private void getData() {
        // read() is evaluated before the request is sent, so the user id is taken at call time; it
        // is -1 when none is stored.
        new MyOrder(new MyOrder.MyOrderI() {
            @Override
            public void myOrder_I(int code, List<MyOrderEntity.DataBean> data) {
                // Posting to the main looper keeps every view and arr update on the UI thread,
                // whichever thread MyOrder calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked here, on the UI thread: the reply can come after the user has
                        // left and the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only 200 replaces the rows; any other code keeps the old rows but still
                        // stops the spinner and dialog. Example: 3 orders returned means arr holds
                        // those 3 and the empty text is hidden, while 0 returned means arr is
                        // emptied and the empty text is shown.
                        if (code == 200) {
                            arr.clear();
                            if (data.size() > 0) {
                                arr.addAll(data);
                                adapter.notifyDataSetChanged();
                                tv.setVisibility(View.GONE);
                            } else {
                                adapter.notifyDataSetChanged();
                                tv.setVisibility(View.VISIBLE);
                            }
                        }
                        swipe_YqxFragment.setRefreshing(false);
                        LoadDialog.dismiss(getContext());
                    }
                });
            }
        }).myOrder(read(), 4);
    }

    /**
     * 获取用户Id
     */
    private int read() {
        //拿到本地存储对象
        SharedPreferences sp = getActivity().getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        // -1 is returned when the key is absent, and it is also the value SettingActivity stores
        // on logout.
        int userId = sp.getInt("userId", -1);
        return userId;
    }
}
