// Stand-in for the RongCloud IM SDK's RongPushClient: takes the push config it is given (no push here).
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    public static void setPushConfig(PushConfig config) {
    }
}
