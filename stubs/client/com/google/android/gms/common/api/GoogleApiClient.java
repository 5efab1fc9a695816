/* Stand-in for the Google Play services client API (not served here): an offline client that
   counts as connected while its auto-managing activity is started. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    private volatile boolean connected;

    private GoogleApiClient() {
    }

    public boolean isConnected() {
        return connected;
    }

    /** No default account is remembered offline, so this only checks the client is connected. */
    public void clearDefaultAccountAndReconnect() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    // Follows the managing activity: connected while started, released once destroyed.
    private void manage(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity a) {
                if (a == activity) {
                    connected = true;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity a) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity a) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity a) {
                if (a == activity) {
                    connected = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle state) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity a) {
                if (a == activity) {
                    connected = false;
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {

        private int apiCount;
        private FragmentActivity managingActivity;

        public Builder(@NonNull Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
        }

        /** Connecting offline cannot fail, so the listener is never called. */
        @NonNull
        public Builder enableAutoManage(@NonNull FragmentActivity activity,
                                        OnConnectionFailedListener listener) {
            if (activity == null) {
                throw new NullPointerException("activity");
            }
            managingActivity = activity;
            return this;
        }

        /** Options only shape the real service's behaviour; offline they are just checked. */
        @NonNull
        public <O> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
            if (api == null || options == null) {
                throw new NullPointerException("api and options are required");
            }
            apiCount++;
            return this;
        }

        @NonNull
        public GoogleApiClient build() {
            if (apiCount == 0) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            GoogleApiClient client = new GoogleApiClient();
            client.connected = true;
            if (managingActivity != null) {
                client.manage(managingActivity);
            }
            return client;
        }
    }
}
