/*
 * Shows the detail of one record, picked by the "id" intent extra, and opens a group chat for it.
 * getData asks GuardInfoDetail for the record and fills two guard panels, a group text line and up
 * to three images, then closes the loading dialog. The chat button collects both guards' IM ids
 * and the current user's IM id, which comes from the "securityUserInfo" preferences, and passes
 * them to isQun. isQun either opens the RongIM group conversation or hands off to createQun, and a
 * successful createQun runs isQun again. Another button passes the same id on to LiJiActivity.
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

import com.valrador.securityapplication.Entitys.GuardInfoDetailEntity;
import com.valrador.securityapplication.Mode.GuardInfoDetail;
import com.valrador.securityapplication.Mode.IM.UserGroupCreate;
import com.valrador.securityapplication.Mode.IM.UserGroupIf;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.UserData.LiJiActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class AqyDataActivity extends BaseActivity {
    private ImageView back_AqyDataActivity, xx_AqyDataActivity;
    private RoundedImageView tx1_AqyDataActivity, tx2_AqyDataActivity;
    private TextView ren1_AqyDataActivity, ren2_AqyDataActivity, xx1_AqyDataActivity, xx2_AqyDataActivity, bh1_AqyDataActivity, bh2_AqyDataActivity, grjj1_AqyDataActivity,
            grjj2_AqyDataActivity, clxx_AqyDataActivity, ljxd_AqyDataActivity;
    private ImageView cltp1_AqyDataActivity, cltp2_AqyDataActivity, cltp3_AqyDataActivity;
    /**
     * Record id from the intent. It is used for the detail request, for LiJiActivity, and as the
     * string key of the group chat.
     */
    private int id;
    /**
     * IM ids of the first and second guard. Only a 200 detail response with at least two guards
     * sets them, so until then they are null.
     */
    private String imId1;
    private String imId2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqy_data);

        initView();
        // Falls back to -1 when the intent has no "id" extra, and that value is still sent to the
        // detail request.
        id = getIntent().getIntExtra("id", -1);
        getData(id);
        // The dialog is shown after the request starts. The detail callback closes it whatever the
        // response code.
        LoadDialog.show(this);
    }

    private void initView() {
        back_AqyDataActivity = findViewById(R.id.back_AqyDataActivity);
        tx1_AqyDataActivity = findViewById(R.id.tx1_AqyDataActivity);
        ren1_AqyDataActivity = findViewById(R.id.ren1_AqyDataActivity);
        xx1_AqyDataActivity = findViewById(R.id.xx1_AqyDataActivity);
        bh1_AqyDataActivity = findViewById(R.id.bh1_AqyDataActivity);
        grjj1_AqyDataActivity = findViewById(R.id.grjj1_AqyDataActivity);

        tx2_AqyDataActivity = findViewById(R.id.tx2_AqyDataActivity);
        ren2_AqyDataActivity = findViewById(R.id.ren2_AqyDataActivity);
        xx2_AqyDataActivity = findViewById(R.id.xx2_AqyDataActivity);
        bh2_AqyDataActivity = findViewById(R.id.bh2_AqyDataActivity);
        grjj2_AqyDataActivity = findViewById(R.id.grjj2_AqyDataActivity);

        clxx_AqyDataActivity = findViewById(R.id.clxx_AqyDataActivity);
        cltp1_AqyDataActivity = findViewById(R.id.cltp1_AqyDataActivity);
        cltp2_AqyDataActivity = findViewById(R.id.cltp2_AqyDataActivity);
        cltp3_AqyDataActivity = findViewById(R.id.cltp3_AqyDataActivity);
        ljxd_AqyDataActivity = findViewById(R.id.ljxd_AqyDataActivity);

        back_AqyDataActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ljxd_AqyDataActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the same record id on, so the next screen works on the same record.
                startActivity(new Intent(AqyDataActivity.this, LiJiActivity.class)
                        .putExtra("id", id));
            }
        });

        xx_AqyDataActivity = findViewById(R.id.xx_AqyDataActivity);
        xx_AqyDataActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is guard 1, guard 2, then the current user. An entry is null if the
                // details have not loaded yet or no "imId" is stored.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(imId1);
                arrayList.add(imId2);
                arrayList.add(getImId());

                // The int id becomes the group key, for example 7 becomes "7". The same key is
                // used for both the lookup and the creation.
                isQun(String.valueOf(id), arrayList);
            }
        });
    }

    /**
     * Looks the group up with userGroupIf. A 200 with a non-empty group id opens that GROUP
     * conversation. A 200 with a null or empty result creates the group. Any other code does
     * nothing.
     */
    private void isQun(final String id, final ArrayList<String> listId) {
        UserGroupIf userGroupIf = new UserGroupIf(new UserGroupIf.UserGroupIfI() {
            @Override
            public void userGroupIf_I(int code, String data) {
                if (code == 200) {
                    // TextUtils.isEmpty is true for both null and "", so either one leads to group
                    // creation.
                    if (data != null && !TextUtils.isEmpty(data)) {
                        Log.e("log0", "sss");
                        // The returned data is used as the group conversation id, with an empty
                        // title and a null bundle.
                        RongIM.getInstance().startConversation(AqyDataActivity.this, Conversation.ConversationType.GROUP, data, "", null);
                    } else {
                        //创建群
                        createQun(id, listId);
                    }
                }
            }
        });
        // The lookup is keyed by the record id and the current user's IM id.
        userGroupIf.userGroupIf(id, getImId());
    }

    /**
     * Creates the group named "car" plus the id, for example "car12". On 200 it runs isQun again,
     * so the new group is opened through the lookup path. Any other code does nothing.
     */
    private void createQun(String id, ArrayList<String> list) {
        UserGroupCreate userGroupCreate = new UserGroupCreate(new UserGroupCreate.UserGroupCreateI() {
            @Override
            public void userGroupCreate_I(int code, String result) {
                if (code == 200) {
                    isQun(id, list);
                }
            }
        });
        String name = "car" + id;
        userGroupCreate.userGroupCreate(id, name, list, getImId());
    }

    /**
     * Reads "imId" from the private "securityUserInfo" preferences and returns null if it was
     * never stored.
     */
    private String getImId() {
        SharedPreferences sp = getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);
        return sp.getString("imId", null);
    }


    /**
     * The detail callback moves its work onto the UI thread with runOnUiThread before it touches
     * any view.
     */
    private void getData(int id) {
        GuardInfoDetail guardInfoDetail = new GuardInfoDetail(new GuardInfoDetail.GuardInfoDetailI() {
            @Override
            public void guardInfoDetail_I(final int code, final GuardInfoDetailEntity.DataBean dataBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            // If the guard list is null or has fewer than two entries, no view is
                            // filled and every field keeps its layout default. The dialog is still
                            // dismissed.
                            if (dataBean.getGuardList() != null && dataBean.getGuardList().size() >= 2) {
                                Picasso.get().load(dataBean.getGuardList().get(0).getAvatar())
                                        .into(tx1_AqyDataActivity);
                                Picasso.get().load(dataBean.getGuardList().get(1).getAvatar())
                                        .into(tx2_AqyDataActivity);

                                ren1_AqyDataActivity.setText(dataBean.getGuardList().get(0).getUsername());
                                ren2_AqyDataActivity.setText(dataBean.getGuardList().get(1).getUsername());

                                // For example, an idCode of "A01" is shown as "No：A01".
                                bh1_AqyDataActivity.setText("No：" + dataBean.getGuardList().get(0).getIdCode());
                                bh2_AqyDataActivity.setText("No：" + dataBean.getGuardList().get(1).getIdCode());

                                grjj1_AqyDataActivity.setText(dataBean.getGuardList().get(0).getInfo());
                                grjj2_AqyDataActivity.setText(dataBean.getGuardList().get(1).getInfo());

                                imId1 = dataBean.getGuardList().get(0).getIm_id();
                                imId2 = dataBean.getGuardList().get(1).getIm_id();

                                // Gender 1 shows R.string.nan and any other value shows
                                // R.string.nv. The first panel also appends five spaces and "No："
                                // plus the id code. The second panel shows only the gender text.
                                if (dataBean.getGuardList().get(0).getGender() == 1) {
                                    xx1_AqyDataActivity.setText(getText(R.string.nan) + "     No：" + dataBean.getGuardList().get(0).getIdCode());
                                } else {
                                    xx1_AqyDataActivity.setText(getText(R.string.nv) + "     No：" + dataBean.getGuardList().get(0).getIdCode());
                                }
                                if (dataBean.getGuardList().get(1).getGender() == 1) {
                                    xx2_AqyDataActivity.setText(getText(R.string.nan));
                                } else {
                                    xx2_AqyDataActivity.setText(getText(R.string.nv));
                                }

                                // The text is the cheId string, then the group id, five spaces,
                                // and the brand.
                                clxx_AqyDataActivity.setText(getString(R.string.cheId) + dataBean.getGroup().getId() + "     " + dataBean.getGroup().getBrand());

                                // The image count decides how many of the three views are loaded.
                                // One image hides views two and three, two images hide view three,
                                // and three fill all of them. A count of zero, or more than three,
                                // matches no branch and leaves the views as laid out.
                                if (dataBean.getGroup().getImgs().size() > 0) {
                                    if (dataBean.getGroup().getImgs().size() == 1) {
                                        Picasso.get().load(dataBean.getGroup().getImgs().get(0))
                                                .into(cltp1_AqyDataActivity);
                                        cltp2_AqyDataActivity.setVisibility(View.GONE);
                                        cltp3_AqyDataActivity.setVisibility(View.GONE);
                                    } else if (dataBean.getGroup().getImgs().size() == 2) {
                                        Picasso.get().load(dataBean.getGroup().getImgs().get(0))
                                                .into(cltp1_AqyDataActivity);
                                        Picasso.get().load(dataBean.getGroup().getImgs().get(1))
                                                .into(cltp2_AqyDataActivity);
                                        cltp3_AqyDataActivity.setVisibility(View.GONE);
                                    } else if (dataBean.getGroup().getImgs().size() == 3) {
                                        Picasso.get().load(dataBean.getGroup().getImgs().get(0))
                                                .into(cltp1_AqyDataActivity);
                                        Picasso.get().load(dataBean.getGroup().getImgs().get(1))
                                                .into(cltp2_AqyDataActivity);
                                        Picasso.get().load(dataBean.getGroup().getImgs().get(2))
                                                .into(cltp3_AqyDataActivity);
                                    }
                                }
                            }

                        }
                        // This sits outside the 200 check, so every response closes the dialog.
                        LoadDialog.dismiss(AqyDataActivity.this);
                    }
                });
            }
        });
        // Starts the request. Its result arrives in the callback above.
        guardInfoDetail.guardInfoDetail(id);
    }
}
