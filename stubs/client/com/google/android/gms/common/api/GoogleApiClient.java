/* Stand-in for the Google Play services client API (not served here): an offline client that
   counts as connected once built; nothing connects to a network. */
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    private GoogleApiClient() {
    }

    /**
     * Always true here, even before any connect; the real client reports its live connection
     * state.
     */
    public boolean isConnected() {
        return true;
    }

    /** No default account is remembered offline, so there is nothing to clear. */
    public void clearDefaultAccountAndReconnect() {
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {

        public Builder(@NonNull Context context) {
        }

        /** Connecting offline cannot fail, so the listener is never called. */
        @NonNull
        public Builder enableAutoManage(@NonNull FragmentActivity activity,
                                        OnConnectionFailedListener listener) {
            return this;
        }

        @NonNull
        public <O> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
            return this;
        }

        @NonNull
        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
