// Stand-in for the RongCloud IM SDK's PushConfig: its builder takes the push channels (no push here).
package io.rong.push.pushconfig;

public class PushConfig {
    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableFCM(boolean enable) {
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
