package com.valrolia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;
import com.valrolia.Activity.ActivitySignIn;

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

    /** Signs in through the sign-in screen, which saves the vendor's details as the app keeps them. */
    protected static void signIn(String username, String password) {
        ActivitySignIn screen = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtxt_uname)).setText(username);
        ((EditText) screen.findViewById(R.id.edtxt_password)).setText(password);
        screen.findViewById(R.id.txt_login).performClick();
        waitFor(() -> "done".equals(userDetails().getString("IsLoginDone", "")));
    }

    protected static SharedPreferences userDetails() {
        return context().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
    }
}
