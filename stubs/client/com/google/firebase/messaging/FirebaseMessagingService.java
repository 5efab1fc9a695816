/* Stand-in for the Firebase Cloud Messaging client (not served here): base service whose
   callbacks the host or a test invokes directly. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    /** Called when a new registration token is issued. */
    public void onNewToken(@NonNull String token) {
    }

    /** Called for each incoming message. */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
