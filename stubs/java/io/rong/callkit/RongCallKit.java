// Stand-in for the RongCloud IM SDK's RongCallKit: no call is placed; it logs the call it would
// place (tag RongCallKit): "startMultiCall <media type> <conversation type> <target id> [<member ids>]".
package io.rong.callkit;

import android.content.Context;
import android.util.Log;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class RongCallKit {
    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO
    }

    public static void startMultiCall(Context context, Conversation.ConversationType conversationType, String targetId,
                                      CallMediaType mediaType, ArrayList<String> userIds) {
        Log.i("RongCallKit", "startMultiCall " + mediaType + " " + conversationType + " " + targetId + " " + userIds);
    }
}
