/*
 * Provides a chat extension-bar plugin with a phone icon and a fixed title that starts a group
 * audio call. A tap looks up the group's members through GroupGet using the conversation's target
 * id, and when the reply carries code 200 and at least one member, it starts a multi-party audio
 * call on the main thread inviting every member's im id.
 */
package com.valrador.securityapplication.View.IM;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valrador.securityapplication.Entitys.GroupGetEntity;
import com.valrador.securityapplication.Mode.IM.GroupGet;
import com.valrador.securityapplication.R;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class YuYinTongHua implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_phone_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Log.e("ss0012", "123456");
        // The target id of the conversation this plugin bar belongs to serves as the group id for
        // both GroupGet and RongCallKit.
        getData(currentFragment, extension.getTargetId());
    }

    /**
     * This plugin starts nothing for a result, so there is nothing to handle here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private void getData(final Fragment fragment,final String targetId) {
        new GroupGet(new GroupGet.GroupGetI() {
            @Override
            public void groupGet_I(int code, final List<GroupGetEntity.DataBean> data) {
                if (code == 200 && data.size() > 0) {
                    // The call screen is launched on the UI thread, not directly inside the
                    // callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked here, on the UI thread where the call is placed: a reply
                            // handled after the conversation was left starts nothing.
                            if (fragment.getActivity() == null) return;
                            // For members with im ids a and b, userIds is [a, b] in the order the
                            // reply lists them; that list goes to startMultiCall as the invitees
                            // of a GROUP audio call on the target id.
                            ArrayList<String> userIds = new ArrayList<>();
                            RongCallKit.CallMediaType requestCallType = RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO;
                            for (int j = 0; j < data.size(); j++) {
                                userIds.add(data.get(j).getIm_id());
                            }
                            RongCallKit.startMultiCall(
                                    fragment.getActivity(),
                                    Conversation.ConversationType.GROUP,
                                    targetId,
                                    requestCallType,
                                    userIds);
                        }
                    });
                }
            }
        }).groupGet(targetId);
    }

}
