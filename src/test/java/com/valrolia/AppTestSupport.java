package com.valrolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import vendorapi.VendorApiServer;

/**
 * What every job test needs: a fresh stand-in API server on this machine (its URL handed to the
 * app through api.base.url), Picasso's provider, and a bounded wait on the paused main looper.
 */
public abstract class AppTestSupport {
    protected VendorApiServer server;

    @Before
    public void startServer() throws IOException {
        String base = System.getProperty("api.base.url");
        if (base == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
            System.setProperty("api.base.url", base);
        }
        server = VendorApiServer.start(Integer.parseInt(base.replaceAll(".*:(\\d+)/?$", "$1")));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting network replies arrive, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Saves vendor1 of the seed as the signed-in vendor, as a sign-in would. */
    protected static void signInAsSeedVendor() {
        context().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit()
                .putString("vendor_id", "1").putString("IsLoginDone", "done").commit();
    }
}
