// Stand-in for the RongCloud IM SDK's RongIM: connects without a server, keeps the providers and
// cached user/group infos it is given, and opens a conversation through its rong:// address.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
    private static final RongIM instance = new RongIM();
    public static UserInfoProvider userInfoProvider;
    public static GroupInfoProvider groupInfoProvider;
    // 缓存，以 id 为键
    public final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    public final Map<String, Group> groupInfoCache = new ConcurrentHashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey) {
        // No SDK is set up here. The app key is only logged.
        Log.i("RongIM", "init " + appKey);
    }

    // 没有服务器：非空 token 即连接成功（用户 id 取 token），空 token 为 token 错误；都在主线程回调
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token)) {
                callback.onTokenIncorrect();
            } else {
                callback.onSuccess(token);
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored here, unlike the SDK, which uses it to decide whether infos
        // are cached. In this stub only refreshUserInfoCache fills userInfoCache.
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.userId, userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groupInfoCache.put(group.id, group);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
