/*
 * Shows a list of entries fetched for the user id stored in the "securityUserInfo" preferences,
 * with a loading dialog during each fetch. A pull-to-refresh gesture repeats the same fetch. The
 * field arr is the one list the adapter draws from, so each result is copied into it in place and
 * the adapter is told to redraw. Tapping a row opens MyAqyXqActivity with that row's id, and a
 * separate text view opens GzJiLuActivity.
 */
package com.valrador.securityapplication.View.MyAqy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.MyAqyListAdapter;
import com.valrador.securityapplication.Entitys.MySpecGuardEntity;
import com.valrador.securityapplication.Mode.MySpecGuard;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAqyListActivity extends BaseActivity {

    /**
     * Shared with the adapter by reference, so it must be refilled in place rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<MySpecGuardEntity.DataBean> arr = new ArrayList<>();
    private ImageView back_MyAqyListActivity;
    private RecyclerView rv_MyAqyListActivity;
    private MyAqyListAdapter adapter;
    /**
     * Placeholder text made visible, and the list hidden, when a successful fetch returns no rows.
     */
    private TextView tv_MyAqyListActivity;
    private SwipeRefreshLayout swipe_MyAqyListActivity;
    private TextView gzjl_MyAqyListActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aqy_list);
        initView();
        getData();
        LoadDialog.show(this);
        adapter = new MyAqyListAdapter(this, arr);
        rv_MyAqyListActivity.setLayoutManager(new LinearLayoutManager(this));
        rv_MyAqyListActivity.setAdapter(adapter);
        adapter.setItemClick(new MyAqyListAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                // The position indexes arr directly, which matches the rows because the adapter
                // renders this same list.
                startActivity(
                        new Intent(MyAqyListActivity.this, MyAqyXqActivity.class)
                        .putExtra("id", arr.get(position).getId())
                );
            }
        });
    }

    private void initView() {
        back_MyAqyListActivity = (ImageView) findViewById(R.id.back_MyAqyListActivity);
        rv_MyAqyListActivity = (RecyclerView) findViewById(R.id.rv_MyAqyListActivity);
        back_MyAqyListActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_MyAqyListActivity = (TextView) findViewById(R.id.tv_MyAqyListActivity);
        gzjl_MyAqyListActivity = (TextView) findViewById(R.id.gzjl_MyAqyListActivity);
        gzjl_MyAqyListActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(MyAqyListActivity.this, GzJiLuActivity.class)
                );
            }
        });
        swipe_MyAqyListActivity = (SwipeRefreshLayout) findViewById(R.id.swipe_MyAqyListActivity);
        swipe_MyAqyListActivity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the normal fetch; the fetch callback is what turns the swipe
                // spinner off again.
                getData();
                LoadDialog.show(MyAqyListActivity.this);
            }
        });
    }

    /**
     * Starts a MySpecGuard call for the stored user id; the callback body is posted with
     * runOnUiThread so view and list changes happen on the main thread.
     */
    private void getData() {
        new MySpecGuard(new MySpecGuard.MySpecGuardI() {
            @Override
            public void mySpecGuard_I(int code, List<MySpecGuardEntity.DataBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(MyAqyListActivity.this);
                        // Only code 200 replaces the list; any other code leaves the previous rows
                        // and visibility as they were.
                        if (code == 200) {
                            // Cleared before adding so repeated refreshes do not stack duplicates;
                            // with null or empty data the list stays empty and the placeholder
                            // shows.
                            arr.clear();
                            if (data != null && data.size() > 0) {
                                arr.addAll(data);
                                adapter.notifyDataSetChanged();
                                tv_MyAqyListActivity.setVisibility(View.GONE);
                                rv_MyAqyListActivity.setVisibility(View.VISIBLE);
                            } else {
                                tv_MyAqyListActivity.setVisibility(View.VISIBLE);
                                rv_MyAqyListActivity.setVisibility(View.GONE);
                            }
                        }
                        // Runs whatever the code is, so the refresh spinner stops after failures
                        // too.
                        swipe_MyAqyListActivity.setRefreshing(false);
                    }
                });
            }
        }).mySpecGuard(read());
    }

    /**
     * Returns the stored userId, or -1 when none has been saved; the value is passed on unchanged.
     */
    private int read() {
        SharedPreferences sps = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        return sps.getInt("userId", -1);
    }
}
