// Stand-in for Google Play services' GoogleApiClient: nothing to connect to, so connect() posts onConnected(null)
// to each ConnectionCallbacks on the main thread, unless disconnect() came first; it never fails, so the failed
// listener is never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static final class Builder {
        private final Context context;
        private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /**
         * Drops the listener, unlike Play services, which registers it.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final ArrayList<ConnectionCallbacks> callbacks;

    private GoogleApiClient(Context context, ArrayList<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        Handler main = new Handler(Looper.getMainLooper());
        for (ConnectionCallbacks callback : callbacks) {
            main.post(() -> {
                if (callbacks.contains(callback)) {
                    callback.onConnected(null);
                }
            });
        }
    }

    // 断开后不再回调
    public void disconnect() {
        // Clearing the list also means a later connect() reaches no callback, unlike Play
        // services, where registered callbacks stay until unregistered and fire again on
        // reconnect.
        callbacks.clear();
    }
}
