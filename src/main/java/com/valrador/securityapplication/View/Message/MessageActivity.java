/*
 * Builds a message hub in which rows open the system notice list and the order list, while a Rong
 * IM conversation list fragment fills layout_MessageActivity. The fragment's URI limits that list
 * to SYSTEM conversations. On every resume the activity registers a group info provider. The
 * provider returns null at once, asks GetQunName for the group's name, and pushes a Group carrying
 * that name into the IM cache through refreshGroupInfoCache.
 */
package com.valrador.securityapplication.View.Message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrador.securityapplication.Mode.IM.GetQunName;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Order.MyOrderActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

public class MessageActivity extends BaseActivity {

    private ImageView back_MessageActivity;
    private LinearLayout xttz_MessageActivity;
    private LinearLayout ddxx_MessageActivity;
    private LinearLayout kfxx_MessageActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        // The fragment is added with replace, so it takes the place of whatever the container
        // already holds rather than stacking on top of it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ConversationListFragment fragment=hhList();
        transaction.replace(R.id.layout_MessageActivity,fragment);
        transaction.commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        set();
    }
    private void initView() {
        back_MessageActivity = findViewById(R.id.back_MessageActivity);
        xttz_MessageActivity = findViewById(R.id.xttz_MessageActivity);
        ddxx_MessageActivity = findViewById(R.id.ddxx_MessageActivity);
        kfxx_MessageActivity = findViewById(R.id.kfxx_MessageActivity);

        back_MessageActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xttz_MessageActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageActivity.this, XtMessageActivity.class));
            }
        });
        ddxx_MessageActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageActivity.this, MyOrderActivity.class));
            }
        });
        kfxx_MessageActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private ConversationListFragment hhList() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
        fragment.setUri(uri);
        return fragment;
    }
    /**
     * Runs from onResume, so the provider is registered again each time the screen comes back to
     * the front.
     */
    private void set(){
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                getQunName(s);
                return null;
            }
        }, false);

    }

    private void getQunName(final String qunId){

        GetQunName getQunName=new GetQunName(new GetQunName.GetQunNameI() {
            @Override
            public void getQunName_I(int resultCode, String data) {
                // The Group is built from the requested id, with the returned data as its name and
                // null as its portrait.
                Group group=new Group(qunId,data,null);
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        });
        getQunName.getQunName(qunId);
    }
}
