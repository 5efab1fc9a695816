/* Stand-in for the Facebook Android SDK (not served here): SDK setup, which only records the
   application context since nothing talks to Facebook's servers. */
package com.facebook;

import android.content.Context;

import androidx.annotation.NonNull;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(@NonNull Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        applicationContext = context.getApplicationContext();
    }
}
