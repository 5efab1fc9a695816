/* Stand-in for the Facebook Android SDK (not served here): answer to a graph request. */
package com.facebook;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject json;
    private final FacebookException error;

    GraphResponse(@Nullable JSONObject json, @Nullable FacebookException error) {
        this.json = json;
        this.error = error;
    }

    @Nullable
    JSONObject json() {
        return json;
    }

    /** Null when the request succeeded. */
    @Nullable
    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + json
                + ", error: " + (error == null ? null : error.getMessage()) + "}";
    }
}
