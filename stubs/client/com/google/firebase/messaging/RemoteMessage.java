/* Stand-in for the Firebase Cloud Messaging client (not served here): a received message,
   carrying the data and notification the host or a test gives it. */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * The real class is built from a Bundle; this map-based constructor exists only here.
     */
    public RemoteMessage(@Nullable Map<String, String> data, @Nullable Notification notification) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(data));
        this.notification = notification;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    /** Null for data-only messages. */
    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        public Notification(@Nullable String title, @Nullable String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
