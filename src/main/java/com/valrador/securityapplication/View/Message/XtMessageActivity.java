/*
 * Lists system notices with pull-to-refresh, and a tapped item opens XtDataActivity with that
 * item's id. arr backs both the adapter and the click handler. On a 200 response with items,
 * getData's callback replaces arr's contents. On a 200 response that is null or empty, it hides
 * the list and shows the empty-state text instead. The first load and every refresh show the
 * loading dialog, and the callback dismisses it and stops the refresh spinner whatever the result
 * code.
 */
package com.valrador.securityapplication.View.Message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.XtListAdapter;
import com.valrador.securityapplication.Entitys.SystemListEntity;
import com.valrador.securityapplication.Mode.SystemList;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class XtMessageActivity extends BaseActivity {
    /**
     * The click handler indexes this list by adapter position, so it must hold the same items, in
     * the same order, as the adapter shows.
     */
    private ArrayList<SystemListEntity.DataBean> arr=new ArrayList<>();
    private ImageView back_XtMessageActivity;
    private RecyclerView rv_XtMessageActivity;
    private TextView tv_XtMessageActivity;
    private XtListAdapter adapter;
    private SwipeRefreshLayout swipe_XtMessageActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xt_message);
        initView();
        getData();
        LoadDialog.show(this);
        adapter=new XtListAdapter(this,arr);
        rv_XtMessageActivity.setLayoutManager(new LinearLayoutManager(this));
        rv_XtMessageActivity.setAdapter(adapter);
        adapter.setItemClick(new XtListAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                // Example: tapping row 2 sends arr.get(2).getId() under "id", the key
                // XtDataActivity reads.
                startActivity(new Intent(XtMessageActivity.this,XtDataActivity.class).putExtra("id",arr.get(position).getId()));
            }
        });
    }

    private void initView() {
        back_XtMessageActivity = findViewById(R.id.back_XtMessageActivity);
        rv_XtMessageActivity = findViewById(R.id.rv_XtMessageActivity);
        back_XtMessageActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_XtMessageActivity=findViewById(R.id.tv_XtMessageActivity);
        swipe_XtMessageActivity=findViewById(R.id.swipe_XtMessageActivity);
        swipe_XtMessageActivity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same request as the first load, and its callback stops the
                // spinner.
                getData();
                LoadDialog.show(XtMessageActivity.this);
            }
        });
    }

    private void getData(){
        SystemList systemList=new SystemList(new SystemList.SystemListI() {
            @Override
            public void systemList_I(int resultCode, List<SystemListEntity.DataBean> dataBeans) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code leaves the list, its visibility and arr unchanged. Only
                        // the dialog and the spinner are cleared below.
                        if(resultCode== 200){
                            // On an empty or null result, arr keeps its earlier items; they are
                            // only hidden along with the RecyclerView.
                            if(dataBeans!=null && dataBeans.size()>0){
                                rv_XtMessageActivity.setVisibility(View.VISIBLE);
                                tv_XtMessageActivity.setVisibility(View.GONE);
                                // a refresh replaces the list instead of appending to it
                                arr.clear();
                                arr.addAll(dataBeans);
                                adapter.notifyDataSetChanged();
                            }else{
                                rv_XtMessageActivity.setVisibility(View.GONE);
                                tv_XtMessageActivity.setVisibility(View.VISIBLE);
                            }
                        }
                        LoadDialog.dismiss(XtMessageActivity.this);
                        // Also runs after the first load, when no pull is in progress; turning the
                        // spinner off then has no visible effect.
                        swipe_XtMessageActivity.setRefreshing(false);
                    }
                });
            }
        });
        systemList.systemList();
    }
}
