/*
 * Lists the current user's patrol records in a pull-to-refresh list and opens the detail screen
 * for a tapped row. The user id is read from shared preferences and passed to PatrolRecord. Its
 * callback replaces the contents of arr, the list the adapter was built with, and notifies the
 * adapter. Loads start from onCreate, on every onResume and on each swipe gesture, and each one
 * shows the loading dialog, which the callback closes together with the refresh spinner.
 */
package com.valrador.securityapplication.View.XunLuo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.XunLoJiLuAdapter;
import com.valrador.securityapplication.Entitys.PatrolRecordEntity;
import com.valrador.securityapplication.Mode.PatrolRecord;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class XunLuoListActivity extends BaseActivity {

    private ImageView back_XunLuoListActivity;
    private RecyclerView rv_XunLuoListActivity;
    private TextView tv_XunLuoListActivity;
    /**
     * Backing list passed to the adapter and refilled in place by getData; item clicks read record
     * ids from it by position.
     */
    private ArrayList<PatrolRecordEntity.DataBean> arr = new ArrayList<>();
    private XunLoJiLuAdapter adapter;
    private SwipeRefreshLayout swipe_XunLuoListActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_luo_list);
        initView();
        getData();
        LoadDialog.show(this);
        adapter = new XunLoJiLuAdapter(XunLuoListActivity.this,arr);
        rv_XunLuoListActivity.setLayoutManager(new LinearLayoutManager(XunLuoListActivity.this));
        rv_XunLuoListActivity.setAdapter(adapter);
        adapter.setItemClick(new XunLoJiLuAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                // Positions index arr, so the tapped row's id reaches XunLuoDataActivity under the
                // "id" extra it reads.
                startActivity(new Intent(XunLuoListActivity.this,XunLuoDataActivity.class).putExtra("id",arr.get(position).getId()));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the foreground, such as on return from the detail
        // screen.
        getData();
        LoadDialog.show(this);
    }

    private void initView() {
        back_XunLuoListActivity = (ImageView) findViewById(R.id.back_XunLuoListActivity);
        rv_XunLuoListActivity = (RecyclerView) findViewById(R.id.rv_XunLuoListActivity);

        back_XunLuoListActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_XunLuoListActivity = (TextView) findViewById(R.id.tv_XunLuoListActivity);
        swipe_XunLuoListActivity = (SwipeRefreshLayout) findViewById(R.id.swipe_XunLuoListActivity);
        swipe_XunLuoListActivity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                LoadDialog.show(XunLuoListActivity.this);
            }
        });

    }




    private void getData() {
        PatrolRecord patrolRecord = new PatrolRecord(new PatrolRecord.PatrolRecordI() {
            @Override
            public void patrolRecord_I(int Code, final List<PatrolRecordEntity.DataBean> data) {
                XunLuoListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Code == 200) {
                            // A 200 with a null or empty list swaps the list for the empty-state
                            // text; arr keeps its previous rows but they stay hidden.
                            if (data != null && data.size() > 0) {
                                rv_XunLuoListActivity.setVisibility(View.VISIBLE);
                                tv_XunLuoListActivity.setVisibility(View.GONE);
                                // Each load replaces the list instead of appending to it
                                arr.clear();
                                arr.addAll(data);
                                adapter.notifyDataSetChanged();
                            }else {
                                rv_XunLuoListActivity.setVisibility(View.GONE);
                                tv_XunLuoListActivity.setVisibility(View.VISIBLE);
                            }
                        }
                        // Both indicators stop for every code, so a failed load still ends the
                        // dialog and the swipe spinner.
                        LoadDialog.dismiss(XunLuoListActivity.this);
                        swipe_XunLuoListActivity.setRefreshing(false);
                    }
                });
            }
        });

        patrolRecord.patrolRecord(read());
    }


    /**
     * Returns the stored userId from the private "securityUserInfo" preferences, or -1 if none has
     * been saved.
     */
    private int read(){
        SharedPreferences share = getSharedPreferences("securityUserInfo",MODE_PRIVATE);
        return  share.getInt("userId",-1);
    }
}
