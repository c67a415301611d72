/*
 * Opens a chat screen for the conversation named by the launching intent's URI, reading its
 * targetId and title query values and its last path segment as the conversation type. It sets the
 * header title, asks GroupGet for the group's members to fill RongIM's user info cache, and swaps
 * the global default extension module for MyExtensionModule so the input bar offers image, file
 * and YuYinTongHua plugins. It then builds a conversation URI for ConversationFragment and places
 * that fragment in the container. The plugin swap is done before the fragment is added.
 */
package com.valrador.securityapplication.View.IM;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.valrador.securityapplication.Entitys.GroupGetEntity;
import com.valrador.securityapplication.Mode.IM.GroupGet;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class ConversationActivity extends BaseActivity {
    private ImageView back_ConversationActivity;
    private TextView title_ConversationActivity;
    private FrameLayout container;
    private String targetId, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        initView();

        Intent intent = getIntent();

        // Without a data URI there is no target or type to read, so the screen closes at once and
        // nothing below runs.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        //通过intent中获取会话id 以及会话类型
        targetId = intent.getData().getQueryParameter("targetId");
        title = intent.getData().getQueryParameter("title");

        title_ConversationActivity.setText(title);

        // The last path segment is upper-cased to match the enum constant, e.g. a URI ending in
        // /group gives GROUP; a segment that names no constant makes valueOf throw
        // IllegalArgumentException.
        Conversation.ConversationType mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));

        getData(targetId);

        registerExtensionPlugin();

        ConversationFragment fragment = new ConversationFragment();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                //传入会话类型
                .appendPath(mConversationType.getName().toLowerCase())
                //传入会话Id
                .appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();

    }

    private void initView() {
        back_ConversationActivity = (ImageView) findViewById(R.id.back_ConversationActivity);
        title_ConversationActivity = (TextView) findViewById(R.id.title_ConversationActivity);
        container = (FrameLayout) findViewById(R.id.container);

        back_ConversationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getData(String targetId) {
        new GroupGet(new GroupGet.GroupGetI() {
            @Override
            public void groupGet_I(int code, List<GroupGetEntity.DataBean> data) {
                // Each member's im id, username and avatar URI become a UserInfo in the cache, so
                // messages from them show a name and picture; a code other than 200, or an empty
                // list, leaves the cache as it was.
                if (code == 200 && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(data.get(i).getIm_id(), data.get(i).getUsername(), Uri.parse(data.get(i).getAvatar())));
                    }
                }
            }
        }).groupGet(targetId);
    }

    /**
     * 用自定义的扩展栏替换默认扩展栏
     */
    private void registerExtensionPlugin() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            // MyExtensionModule extends DefaultExtensionModule, so once it is registered a later
            // visit finds it here and replaces it with a new instance rather than stacking a
            // second one.
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);

                //群聊会话加上语音通话插件
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }

    }

    //自定义MyExtensionModule（static：注册在全局的扩展管理里，不持有页面）
    public static class MyExtensionModule extends DefaultExtensionModule {
        @Override
        public List<IPluginModule> getPluginModules(Conversation.ConversationType consversationType) {
            // The list from super is cleared in place and refilled, so it must be modifiable; the
            // result is the same three plugins, in this order, for every conversation type.
            List<IPluginModule> pluginModules = super.getPluginModules(consversationType);

            ListIterator<IPluginModule> iterator = pluginModules.listIterator();
            while (iterator.hasNext()) {
                IPluginModule module = iterator.next();

                //移除所有默认插件
                iterator.remove();
            }

            pluginModules.add(new ImagePlugin());
            pluginModules.add(new FilePlugin());

            pluginModules.add(new YuYinTongHua());
            return pluginModules;
        }
    }
}
