// Stand-in for the RongCloud IM SDK's Conversation: its conversation types.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, PUBLIC_SERVICE, APP_PUBLIC_SERVICE, SYSTEM;

        // 小写名，大写后 valueOf 可还原
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
