// Stand-in for the RongCloud IM SDK's PushConfig: which push channels are on (only FCM is set).
package io.rong.push.pushconfig;

public class PushConfig {
    public boolean fcm;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableFCM(boolean enable) {
            config.fcm = enable;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
