/*
 * Shows the clock-in records of the stored user. onCreate attaches the adapter to arr and then
 * calls getData, which passes the stored "userId" to ClockInRecord. On a 200 response the callback
 * refills arr in place and switches between the list and an empty-state text. The loading dialog
 * and the refresh spinner are stopped on every response. Pull to refresh reruns getData.
 */
package com.valrador.securityapplication.View.MyAqy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.GzJiLuAdapter;
import com.valrador.securityapplication.Entitys.ClockInRecordEntity;
import com.valrador.securityapplication.Mode.ClockInRecord;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GzJiLuActivity extends BaseActivity {
    private ImageView back_GzJiLuActivity;
    private RecyclerView rv_GzJiLuActivity;
    private GzJiLuAdapter adapter;
    /**
     * Shared with the adapter and refilled in place, so a call to notifyDataSetChanged is enough
     * to redraw the list.
     */
    private ArrayList<ClockInRecordEntity.DataBean> arr = new ArrayList<>();

    private SwipeRefreshLayout swipe_GzJiLuActivity;
    private TextView tv_GzJiLuActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz_ji_lu);
        initView();

        // The adapter is attached before the first request starts, so the callback always has it
        // available.
        adapter = new GzJiLuAdapter(this, arr);
        rv_GzJiLuActivity.setLayoutManager(new LinearLayoutManager(GzJiLuActivity.this));
        rv_GzJiLuActivity.setAdapter(adapter);

        getData();
        LoadDialog.show(this);
    }

    private void initView() {
        back_GzJiLuActivity = findViewById(R.id.back_GzJiLuActivity);
        rv_GzJiLuActivity = findViewById(R.id.rv_GzJiLuActivity);

        back_GzJiLuActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_GzJiLuActivity = findViewById(R.id.tv_GzJiLuActivity);
        swipe_GzJiLuActivity = findViewById(R.id.swipe_GzJiLuActivity);
        swipe_GzJiLuActivity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the load and shows the dialog. The callback closes both.
                getData();
                LoadDialog.show(GzJiLuActivity.this);
            }
        });
    }


    private void getData() {
        ClockInRecord clockInRecord = new ClockInRecord(new ClockInRecord.ClockInRecordI() {
            @Override
            public void clockInRecord_I(final int code, final List<ClockInRecordEntity.DataBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the code check, so every response closes the dialog.
                        LoadDialog.dismiss(GzJiLuActivity.this);
                        if (code == 200) {
                            // The list is cleared only on 200, and other codes keep the current
                            // rows.
                            arr.clear();
                            // A non-empty result shows the list. An empty one hides the list and
                            // shows the empty-state text.
                            if (list.size() > 0) {
                                arr.addAll(list);

                                rv_GzJiLuActivity.setVisibility(View.VISIBLE);
                                tv_GzJiLuActivity.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                rv_GzJiLuActivity.setVisibility(View.GONE);
                                tv_GzJiLuActivity.setVisibility(View.VISIBLE);
                            }
                        }
                        // Stops the pull-to-refresh spinner whatever the response code.
                        swipe_GzJiLuActivity.setRefreshing(false);
                    }
                });
            }
        });

        clockInRecord.clockInRecord(read());
    }

    /**
     * Returns the stored "userId" from "securityUserInfo", or -1 if it is absent. That value is
     * sent to the request as it is.
     */
    private int read() {
        SharedPreferences sp = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        return sp.getInt("userId", -1);
    }
}
