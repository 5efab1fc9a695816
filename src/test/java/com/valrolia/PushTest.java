/*
 * These tests drive the push messaging service after creating it through Robolectric. A new token
 * is written to the "Token" preferences under "Token_Id". A data-only message posts nothing, while
 * a message with a notification payload posts notification 999 on the MyNotification channel with
 * its title, body and app icon.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.valrolia.Classes.MymessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The push service keeps the token it is given and shows notification messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private static MymessagingService service() {
        // create() runs onCreate, which is enough to call the message callbacks directly.
        return Robolectric.buildService(MymessagingService.class).create().get();
    }

    @Test
    public void newTokenStoresPassedToken() {
        service().onNewToken("callback-token");
        String stored = context().getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Token_Id", null);
        assertEquals("callback-token", stored);
    }

    @Test
    public void notificationMessageIsShownDataOnlyIsNot() {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // The channel is created up front because the posted notification is expected to carry
        // this channel id.
        manager.createNotificationChannel(new NotificationChannel("MyNotification", "MyNotification",
                NotificationManager.IMPORTANCE_DEFAULT));
        MymessagingService service = service();

        // A message with data but no notification payload must not post notification 999.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("order_id", "101"), null));
        assertNull(shadowOf(manager).getNotification(999));

        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("New order", "Order 107 is assigned to you")));
        Notification shown = shadowOf(manager).getNotification(999);
        assertEquals("MyNotification", shown.getChannelId());
        assertEquals("New order", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Order 107 is assigned to you", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon is checked by resource id against the app icon.
        assertEquals(R.mipmap.app_icon, shown.getSmallIcon().getResId());
    }
}
