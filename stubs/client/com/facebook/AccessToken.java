/* Stand-in for the Facebook Android SDK (not served here): the signed-in user's token,
   holding the account the login returned. */
package com.facebook;

import androidx.annotation.Nullable;

public final class AccessToken {

    private static volatile AccessToken current;

    private final String userId;
    private final String name;
    private final String email;

    AccessToken(String userId, @Nullable String name, @Nullable String email) {
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("userId is required");
        }
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only stores the token in a static field, while the SDK's version also caches it and notifies
     * AccessTokenTracker observers.
     */
    public static void setCurrentAccessToken(@Nullable AccessToken token) {
        current = token;
    }

    String userId() {
        return userId;
    }

    @Nullable
    String name() {
        return name;
    }

    @Nullable
    String email() {
        return email;
    }
}
