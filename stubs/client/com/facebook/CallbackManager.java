/* Stand-in for the Facebook Android SDK (not served here): routes activity results to the
   login callbacks registered with it. */
package com.facebook;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface CallbackManager {

    /** Returns true when the request code belonged to a Facebook login. */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
