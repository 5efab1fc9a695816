/* Stand-in for the Facebook Android SDK (not served here): graph requests answered from the
   access token's own account, delivered on the main looper. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private static final String DEFAULT_FIELDS = "id,name,email";

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(@Nullable AccessToken accessToken, @Nullable String graphPath,
                        @Nullable Bundle parameters, @Nullable HttpMethod httpMethod,
                        @Nullable Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    /** A GET of the token's user, answered as a JSON object. */
    public static GraphRequest newMeRequest(@Nullable AccessToken accessToken,
                                            @Nullable final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.json(), response);
                }
            }
        });
    }

    public void setParameters(@Nullable Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /**
     * Answers locally, posted to the main looper, and returns nothing, while the SDK sends the
     * request over the network and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("No access token for " + graphPath));
        }
        String path = normalise(graphPath);
        try {
            if (path.equals("me") && httpMethod == HttpMethod.GET) {
                return new GraphResponse(me(), null);
            }
            if (path.equals("me/permissions") && httpMethod == HttpMethod.DELETE) {
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        // Any path or method other than these two gets an error here, while the SDK sends any
        // graph path to the Graph API.
        return new GraphResponse(null,
                new FacebookException("Unsupported request: " + httpMethod + " " + graphPath));
    }

    // The requested "fields" the token knows, e.g. "id,name,gender" gives id and name.
    private JSONObject me() throws JSONException {
        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            // With no fields this stub also returns email, while the Graph API's me gives only id
            // and name by default.
            fields = DEFAULT_FIELDS;
        }
        JSONObject json = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            String value = null;
            if (name.equals("id")) {
                value = accessToken.userId();
            } else if (name.equals("name")) {
                value = accessToken.name();
            } else if (name.equals("email")) {
                value = accessToken.email();
            }
            if (value != null) {
                json.put(name, value);
            }
        }
        return json;
    }

    // "/me/permissions/" -> "me/permissions"
    private static String normalise(@Nullable String path) {
        String result = path == null ? "" : path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public interface Callback {

        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(@Nullable JSONObject object, GraphResponse response);
    }
}
