/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is logged and stored under
 * Token_Id in the private preferences file Token. An incoming message becomes a local notification
 * with its title and body only when it has a notification payload.
 */
package com.valrolia.Classes;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valrolia.R;

public class MymessagingService extends FirebaseMessagingService
{
    @Override
    public void onNewToken(@NonNull String newToken)
    {
        Log.d("mytoken", "onNewToken: " + newToken);
        SharedPreferences pref = getSharedPreferences("Token", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Token_Id", newToken);
        // commit writes synchronously, so the token is stored before the superclass callback runs.
        editor.commit(); // commit changes
        super.onNewToken(newToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        // data-only messages carry no notification payload
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null)
        {
            return;
        }

        showNotification(notification.getTitle(), notification.getBody());
    }

    public void showNotification(String title, String body)
    {
        // Posts on the channel id MyNotification, using the app icon as the small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MyNotification")
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.app_icon)
                .setAutoCancel(true)
                .setContentText(body);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(MymessagingService.this);
        // The fixed id 999 means each new notification replaces the previous one while it is still
        // showing.
        managerCompat.notify(999, builder.build());
    }

}
