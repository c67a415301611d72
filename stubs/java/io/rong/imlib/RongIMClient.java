// Stand-in for the RongCloud IM SDK's RongIMClient: the connect callback and its error codes.
package io.rong.imlib;

public class RongIMClient {
    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    // 替身从不连接失败，故无错误码
    public enum ErrorCode {
    }
}
