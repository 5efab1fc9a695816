/* Stand-in for the Facebook Android SDK (not served here): observer of token changes. The app
   only declares a field of this type and never creates one. */
package com.facebook;

import androidx.annotation.Nullable;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(@Nullable AccessToken oldAccessToken,
                                                        @Nullable AccessToken currentAccessToken);
}
