/* Stand-in for the Google Sign-In client (not served here): outcome of a sign-in. */
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public final class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(@Nullable GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    /** Null unless the sign-in succeeded. */
    @Nullable
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
