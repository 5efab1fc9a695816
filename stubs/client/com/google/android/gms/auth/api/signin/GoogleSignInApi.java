/* Stand-in for the Google Sign-In client (not served here): the sign-in intent goes to the
   host's account picker, which returns the chosen account as an extra of the result intent. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.Serializable;

public final class GoogleSignInApi {

    /** Action of the intent that asks the host to pick an account. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** Result intent extra holding the chosen GoogleSignInAccount. */
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public GoogleSignInApi() {
    }

    @NonNull
    public Intent getSignInIntent(@NonNull GoogleApiClient client) {
        if (client == null) {
            throw new NullPointerException("client");
        }
        // The client is only checked for null; none of its sign-in options go into the intent.
        return new Intent(ACTION_SIGN_IN);
    }

    /** Unsuccessful when there is no data or no account in it (the user cancelled). */
    @NonNull
    @SuppressWarnings("deprecation")
    public GoogleSignInResult getSignInResultFromIntent(@Nullable Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null);
        }
        Serializable extra = data.getSerializableExtra(EXTRA_ACCOUNT);
        return new GoogleSignInResult(extra instanceof GoogleSignInAccount ? (GoogleSignInAccount) extra : null);
    }
}
