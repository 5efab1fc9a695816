/*
 * Checks where the splash screen sends the user once its delay has passed, judged by the
 * IsLoginDone flag in USER_DETAILS. launch() advances the paused main looper in two steps around
 * the one-second mark and returns the intent the splash started. The first test also checks that
 * start-up created the MyNotification channel and subscribed to the general Firebase topic.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Activity.ActivitySplashScreen;
import com.valrolia.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher routes by the saved login flag after its one-second delay. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    private Intent launch() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        // 900 ms is short of the delay, so nothing may have started yet. The next 200 ms crosses
        // it, making 1100 ms in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull("nothing opens before the delay", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The splash finishes itself when it hands over to the next screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutSavedLoginOpensSignIn() {
        Intent next = launch();
        assertEquals(ActivitySignIn.class.getName(), next.getComponent().getClassName());
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("MyNotification"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("general"));
    }

    @Test
    public void withSavedLoginOpensMainScreen() {
        // commit() writes synchronously, so the flag is in place before the splash reads it.
        context().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit()
                .putString("IsLoginDone", "done").commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
