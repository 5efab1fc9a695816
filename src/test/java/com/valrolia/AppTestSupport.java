package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valrolia.Activity.ActivitySignIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import vendorapi.VendorApiServer;

/**
 * What every test needs: a fresh stand-in API server on this machine (its URL handed to the
 * app through api.base.url), Picasso's provider, and a bounded wait on the paused main looper.
 */
public abstract class AppTestSupport {
    /**
     * A new server is started before each test and stopped after it, so no test sees another's
     * changes to its data.
     */
    protected VendorApiServer server;

    @Before
    public void startServer() throws IOException {
        // Once the property is set, it stays for the rest of the JVM, so every later test's server
        // listens on that same port and the app keeps one URL.
        String base = System.getProperty("api.base.url");
        if (base == null) {
            // Port 0 makes the system pick a free port. The socket closes before the server binds
            // it, so the port is only known to be free at that moment.
            try (ServerSocket socket = new ServerSocket(0)) {
                base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            }
            System.setProperty("api.base.url", base);
        }
        server = VendorApiServer.start(Integer.parseInt(base.replaceAll(".*:(\\d+)/?$", "$1")));
        // Picasso takes its context from this provider, so it has to be registered before a screen
        // loads a photo.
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
        // The deadline is wall-clock time. A condition that already holds returns before the
        // looper runs at all.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Each round moves the paused looper's clock 50 ms and runs what is due. The real 20
            // ms sleep gives network threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set. Later sleeps then return at once, and the loop
                // still ends on the condition or the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        // A one-element array because the lambda cannot assign a local. The lambda both polls and
        // keeps what it got.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so this start is consumed.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start another one and returns that one's class name. */
    protected static String opened(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Drops the starts the activity has made so far. */
    protected static void dropStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // each call takes one
        }
    }

    /** Signs in through the sign-in screen, which saves the vendor's details as the app keeps them. */
    protected static void signIn(String username, String password) {
        ActivitySignIn screen = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        type(screen, R.id.edtxt_uname, username, R.id.edtxt_password, password);
        screen.findViewById(R.id.txt_login).performClick();
        waitFor(() -> "done".equals(userDetails().getString("IsLoginDone", "")));
    }

    protected static SharedPreferences userDetails() {
        return context().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
    }

    /** Gallery stand-in: content://gallery/<file path> answers its DATA column with that path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picker whose provider has no row for the image (a null cursor), as cloud pickers can. */
    public static class NoPath extends Gallery {
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    }

    /** Taps the select link (permission granted) and answers the gallery pick with the file. */
    protected static void pick(Activity screen, int link, File file) {
        screen.findViewById(link).performClick();
        // This must be the picker intent, so any earlier starts have to be consumed before the
        // tap.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        Uri uri = Uri.parse("content://gallery" + file.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Builds and sets up the screen from the intent (null: a plain start). */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start the screen of that class, checks the class, and opens it. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The text of the TextView with that id below the parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types the texts into the fields: id, text, id, text... */
    protected static void type(Activity screen, Object... fields) {
        // Fields come in id/text pairs. An odd count throws ArrayIndexOutOfBoundsException, and a
        // swapped pair throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /** Sets a time through the field's TimePickerDialog and its OK button. */
    protected static void time(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        // The latest dialog has to be the one this click opened.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted, so the field shows the time when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures the view at exactly width x height and lays it out there. */
    protected static void layOut(View view, int width, int height) {
        // EXACTLY makes the view take this size whatever its layout params say. Without layout a
        // RecyclerView binds no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Waits for the list to hold that many rows and lays it out at 1000 x 4000. */
    protected static RecyclerView loadedList(Activity screen, int listId, int rows) {
        RecyclerView rv = screen.findViewById(listId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        // 4000 px tall, so every row of these short lists is bound and row() finds it.
        layOut(rv, 1000, 4000);
        return rv;
    }

    /** The row's view at that adapter position. */
    protected static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if that position was not laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until Picasso has put the downloaded photo into the view. */
    protected static void loaded(ImageView view) {
        // Only a BitmapDrawable ends the wait. An empty view keeps it going.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
    }

    /** Gets the URL, checks the reply is 200 and returns its bytes. */
    protected static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Checks the code before reading, so a non-200 reply fails with its code rather than with
        // an IOException from getInputStream.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
