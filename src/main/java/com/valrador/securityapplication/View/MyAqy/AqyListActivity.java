/*
 * Lists the records of the logged-in user and opens a group chat for one of them. getData sends
 * the stored "userId" to GuardList. On a 200 response it refills arr, which the adapter shares,
 * and switches between the RecyclerView and an empty-state text. Tapping an item opens
 * AqyDataActivity with that record's id. The other item action gathers every guard's IM id plus
 * the user's own and runs isQun. isQun and createQun keep a loading dialog up across the lookup,
 * the creation and the repeated lookup. Pull to refresh reruns getData.
 */
package com.valrador.securityapplication.View.MyAqy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrador.securityapplication.Adapter.AqyListAdapter;
import com.valrador.securityapplication.Entitys.GuardListEntity;
import com.valrador.securityapplication.Mode.GuardList;
import com.valrador.securityapplication.Mode.IM.UserGroupCreate;
import com.valrador.securityapplication.Mode.IM.UserGroupIf;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class AqyListActivity extends BaseActivity {
    private ImageView back_AqyListActivity;
    private RecyclerView rv_AqyListActivity;
    private TextView tv_AqyListActivity;
    private SwipeRefreshLayout swipe_AqyListActivity;

    /**
     * This list is shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference and item positions match it.
     */
    private ArrayList<GuardListEntity.DataBean> arr = new ArrayList<>();
    private AqyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqy_list);

        initView();

        getData();
        LoadDialog.show(this);

        // The adapter is created after getData has started. The callback uses the adapter field
        // only when a response is handled.
        adapter = new AqyListAdapter(this, arr);
        rv_AqyListActivity.setLayoutManager(new LinearLayoutManager(AqyListActivity.this));
        rv_AqyListActivity.setAdapter(adapter);

        adapter.setItemClick(new AqyListAdapter.ItemClick() {
            @Override
            public void itemClick(int position) {
                startActivity(new Intent(AqyListActivity.this, AqyDataActivity.class)
                        .putExtra("id", arr.get(position).getId()));
            }

            @Override
            public void lxitemClick(int position) {
                ArrayList<String> listID = new ArrayList<>();
                // Adds each guard's IM id in list order and the current user's id last, so a
                // record with two guards yields three entries.
                for (int i = 0; i < arr.get(position).getGuard().size(); i++) {
                    listID.add(arr.get(position).getGuard().get(i).getIm_id());
                }
                listID.add(getImId());

                //首先判断对应群是否存在
                isQun(String.valueOf(arr.get(position).getId()), listID);
                // The dialog is shown after the lookup starts, and the first thing isQun's
                // callback does is dismiss it.
                LoadDialog.show(AqyListActivity.this);
            }
        });
    }

    private void isQun(final String id, final ArrayList<String> listId) {
        UserGroupIf userGroupIf = new UserGroupIf(new UserGroupIf.UserGroupIfI() {
            @Override
            public void userGroupIf_I(final int code, final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed for every response code. When the group is missing, the dialog
                        // is shown again for the creation step.
                        LoadDialog.dismiss(AqyListActivity.this);
                        if (code == 200) {
                            // A null or empty group id means no group exists yet, so the group is
                            // created.
                            if (data != null && !TextUtils.isEmpty(data)) {
                                Log.e("log0", "sss");
                                RongIM.getInstance().startConversation(AqyListActivity.this, Conversation.ConversationType.GROUP, data, "", null);
                            } else {
                                //创建群
                                createQun(id, listId);
                                LoadDialog.show(AqyListActivity.this);
                            }
                        }
                    }
                });
            }
        });

        userGroupIf.userGroupIf(id, getImId());
    }

    /**
     * The group is named "car" plus the id, e.g. "car7". On 200 the lookup runs again, and its
     * callback closes the dialog and opens the conversation. Any other code closes the dialog.
     */
    private void createQun(String id, ArrayList<String> list) {
        UserGroupCreate userGroupCreate = new UserGroupCreate(new UserGroupCreate.UserGroupCreateI() {
            @Override
            public void userGroupCreate_I(final int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            isQun(id, list);
                        } else {
                            LoadDialog.dismiss(AqyListActivity.this);
                        }
                    }
                });
            }
        });
        String name = "car" + id;
        userGroupCreate.userGroupCreate(id, name, list, getImId());
    }

    /**
     * Reads "imId" from the private "securityUserInfo" preferences and returns null if it is
     * absent.
     */
    private String getImId() {
        SharedPreferences sp = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        return sp.getString("imId", null);
    }

    private void initView() {
        back_AqyListActivity = findViewById(R.id.back_AqyListActivity);
        rv_AqyListActivity = findViewById(R.id.rv_AqyListActivity);

        back_AqyListActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_AqyListActivity = findViewById(R.id.tv_AqyListActivity);
        swipe_AqyListActivity = findViewById(R.id.swipe_AqyListActivity);
        swipe_AqyListActivity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the full load and shows the dialog. The callback stops both the
                // spinner and the dialog.
                getData();
                LoadDialog.show(AqyListActivity.this);
            }
        });
    }


    private void getData() {
        GuardList guardList = new GuardList(new GuardList.GuardListI() {
            @Override
            public void guardList_I(final int code, final List<GuardListEntity.DataBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            // The list is cleared only on 200, so any other code leaves the
                            // previous rows in place.
                            arr.clear();
                            if (list != null && list.size() > 0) {
                                arr.addAll(list);

                                rv_AqyListActivity.setVisibility(View.VISIBLE);
                                tv_AqyListActivity.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null or empty result hides the list and shows the empty-state
                                // text instead.
                                rv_AqyListActivity.setVisibility(View.GONE);
                                tv_AqyListActivity.setVisibility(View.VISIBLE);
                            }
                        }

                        // Runs for every response code, so the spinner and the dialog always stop.
                        swipe_AqyListActivity.setRefreshing(false);
                        LoadDialog.dismiss(AqyListActivity.this);
                    }
                });
            }
        });
        // read() returns the stored "userId", or -1 if none is stored.
        guardList.guardList(read());

    }

    private int read() {
        SharedPreferences sp = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        return sp.getInt("userId", -1);
    }

}
