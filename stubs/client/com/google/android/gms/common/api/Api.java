/* Stand-in for the Google Play services client API (not served here): names an API that a
   GoogleApiClient can be built with, O being the type of its options. */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public final class Api<O> {

    private final String name;

    public Api(@NonNull String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
