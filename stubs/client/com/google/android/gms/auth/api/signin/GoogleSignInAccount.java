/* Stand-in for the Google Sign-In client (not served here): the account the user picked. */
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Serializable here; the SDK's account is Parcelable.
 */
public final class GoogleSignInAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String email;
    private final String displayName;

    /** Made by the host's account picker for the result intent. */
    public GoogleSignInAccount(@Nullable String email, @Nullable String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }
}
