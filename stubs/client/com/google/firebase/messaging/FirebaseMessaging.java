/* Stand-in for the Firebase Cloud Messaging client (not served here): records topic
   subscriptions in this process; nothing is sent over the network. */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class FirebaseMessaging {

    // Topic names FCM accepts: letters, digits and -_.~% only.
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9_.~%-]+");

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to a topic; an invalid topic name gives a failed task. */
    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return Task.failed(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (topics) {
            topics.add(topic);
        }
        return Task.succeeded();
    }

    /** Topics subscribed so far, for tests to read. */
    @NonNull
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }
}
