/*
 * Exercises the main screen: its bottom tabs, its one-time push-token upload, the new-orders list
 * with its accept and reject confirmations, and the grid tiles on the order-history, profile and
 * more tabs, including logout. A listener on the app's Volley queue records the URL of each queued
 * request into sent, so tests can count calls to an endpoint or rule them out. The listener is
 * added before each test and removed after it, because the queue comes from a singleton. post()
 * talks to the server directly, either to check what it stored or to change state without the app
 * knowing. main() signs in, then opens the screen with earlier starts dropped.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrolia.Activity.ActivityMyProfile;
import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Activity.ChangePasswordActivity;
import com.valrolia.Activity.CompleteActivity;
import com.valrolia.Activity.ContactUsActivity;
import com.valrolia.Activity.InProgressActivity;
import com.valrolia.Activity.MainActivity;
import com.valrolia.Activity.MyProfileActivity;
import com.valrolia.Classes.Constant;
import com.valrolia.Fragment.BookingFragment;
import com.valrolia.Fragment.MoreFragment;
import com.valrolia.Fragment.OrderHistoryFragment;
import com.valrolia.Fragment.ProfileFragment;
import com.valrolia.Volley.VolleySingleton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Main screen tabs and token, new orders accept/reject, tiles and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {
    /**
     * The listener writes to this list and the test reads it, so a thread-safe list is used.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestEventListener recorder = (request, event) -> {
        // Only REQUEST_QUEUED is recorded, so each request added to the queue appears once,
        // whatever later events it goes through.
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            sent.add(request.getUrl());
        }
    };

    @Before
    public void record() {
        // VolleySingleton hands back the queue the app's screens use, so their requests land in
        // sent.
        VolleySingleton.getInstance(context()).getRequestQueue().addRequestEventListener(recorder);
    }

    @After
    public void stopRecording() {
        // Removing the listener stops the singleton queue from feeding this instance's list during
        // later tests.
        VolleySingleton.getInstance(context()).getRequestQueue().removeRequestEventListener(recorder);
    }

    /** Posts JSON straight to the server, as another client would. */
    static JSONObject post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The body is sent as UTF-8 JSON. HttpURLConnection's getInputStream throws on a 4xx or
        // 5xx status, so a refused call fails the test instead of parsing an error.
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static MainActivity main() {
        signIn("vendor1", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the screen's posted start-up work before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        dropStarted(main); // the sign-in screen's own start of the main screen
        return main;
    }

    private static Object shown(MainActivity main) {
        // The fragment held in fragment_container is the one the selected tab shows.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Object tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        // The tab change posts its fragment transaction, so the looper must run before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    /** Taps the row's button and returns the confirm dialog it opens. */
    private static Dialog confirm(View row, int button, String head) {
        row.findViewById(button).performClick();
        // The header is checked before the dialog is returned, so a tap that opened the wrong
        // confirmation fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(head, text(dialog.getWindow().getDecorView(), R.id.txt_head));
        return dialog;
    }

    private static void clickTile(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.tiles_grid);
        // The grid has no child views until it is measured and laid out. Its width is fixed at
        // 1000, the height is left to the grid, and it is then laid out at whatever height it
        // measured.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        // performItemClick calls the grid's item-click listener, passing the tile's position as
        // both position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void tabsSwapAndTokenIsPostedOnce() throws Exception {
        signIn("vendor1", "secret1");
        // The token is saved before the screen starts, so its start-up upload sends tok-1.
        context().getSharedPreferences("Token", Context.MODE_PRIVATE).edit().putString("Token_Id", "tok-1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof BookingFragment);
        // isTokenSent turning to done shows that the upload reply has been handled.
        waitFor(() -> "done".equals(context().getSharedPreferences("Token", Context.MODE_PRIVATE)
                .getString("isTokenSent", "")));
        // Signing in directly returns the stored gcm_id, which proves the server kept tok-1.
        JSONObject login = post(Constant.Login, "{\"username\":\"vendor1\",\"password\":\"secret1\"}");
        assertEquals("tok-1", login.getJSONObject("user_data").getString("gcm_id"));

        assertTrue(tab(main, R.id.navigation_order_history) instanceof OrderHistoryFragment);
        assertTrue(tab(main, R.id.navigation_more) instanceof MoreFragment);
        assertTrue(tab(main, R.id.navigation_profile) instanceof ProfileFragment);
        assertTrue(tab(main, R.id.navigation_order) instanceof BookingFragment);
        // With the order tab selected, back finishes the main screen.
        main.onBackPressed();
        assertTrue("back closes the main screen", main.isFinishing());

        // A new token saved after isTokenSent is done must not cause a second upload, so exactly
        // one UpdateGCM_Id request is recorded across both starts.
        context().getSharedPreferences("Token", Context.MODE_PRIVATE).edit().putString("Token_Id", "tok-2").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, sent.stream().filter(Constant.UpdateGCM_Id::equals).count());
    }

    @Test
    public void acceptThenRejectEmptiesTheList() {
        MainActivity main = main();
        RecyclerView rv = loadedList(main, R.id.booking_rv, 2);
        assertEquals("Order id #101", text(row(rv, 0), R.id.txtserviceid));
        assertEquals("Order id #102", text(row(rv, 1), R.id.txtserviceid));

        Dialog dialog = confirm(row(rv, 0), R.id.btn_accept, "Are you sure you want to accept ?");
        // Cancel closes the dialog without sending UpdateStatus.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(sent.contains(Constant.UpdateStatus));

        confirm(row(rv, 0), R.id.btn_accept, "Are you sure you want to accept ?")
                .findViewById(R.id.txt_ok).performClick();
        waitFor(() -> "You have accepeted this order.".equals(ShadowToast.getTextOfLatestToast()));
        // After the accept succeeds, the list reloads with order 101 gone, leaving 102 at position
        // 0.
        rv = loadedList(main, R.id.booking_rv, 1);
        assertEquals("Order id #102", text(row(rv, 0), R.id.txtserviceid));

        // Rejecting the last order empties the list; the screen then hides the list and shows the
        // no-order panel.
        confirm(row(rv, 0), R.id.btn_reject, "Are you sure you want to reject ?")
                .findViewById(R.id.txt_ok).performClick();
        waitFor(() -> "You have rejected this order".equals(ShadowToast.getTextOfLatestToast()));
        View empty = main.findViewById(R.id.ll_no_order);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No New Order is Available", text(main, R.id.txt_noOrderFound));
        assertEquals(View.GONE, main.findViewById(R.id.booking_rv).getVisibility());
    }

    @Test
    public void acceptOnStaleListFails() throws Exception {
        MainActivity main = main();
        RecyclerView rv = loadedList(main, R.id.booking_rv, 2);
        // Approving order 101 directly leaves the app's row stale. The app's own accept of that
        // row is then expected to be refused and reported with a failure toast.
        JSONObject direct = post(Constant.UpdateStatus,
                "{\"vendor_id\":\"1\",\"assign_id\":\"1\",\"order_id\":\"101\",\"status\":\"approved\"}");
        assertEquals("true", direct.getString("status"));

        confirm(row(rv, 0), R.id.btn_accept, "Are you sure you want to accept ?")
                .findViewById(R.id.txt_ok).performClick();
        waitFor(() -> "Failed to update status.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = main();
        tab(main, R.id.navigation_order_history);
        // On the order-history tab, tile 0 opens the in-progress screen and tile 1 the completed
        // one.
        clickTile(main, 0);
        // opened() waits for and consumes one start, so each assertion sees only the tile just
        // clicked.
        assertEquals(InProgressActivity.class.getName(), opened(main));
        clickTile(main, 1);
        assertEquals(CompleteActivity.class.getName(), opened(main));

        tab(main, R.id.navigation_profile);
        // On the profile tab, tiles 0, 1 and 2 open MyProfileActivity, ActivityMyProfile and
        // ChangePasswordActivity.
        clickTile(main, 0);
        assertEquals(MyProfileActivity.class.getName(), opened(main));
        clickTile(main, 1);
        assertEquals(ActivityMyProfile.class.getName(), opened(main));
        clickTile(main, 2);
        assertEquals(ChangePasswordActivity.class.getName(), opened(main));

        tab(main, R.id.navigation_more);
        clickTile(main, 0);
        assertEquals(ContactUsActivity.class.getName(), opened(main));
    }

    @Test
    public void logoutAsksFirst() {
        MainActivity main = main();
        tab(main, R.id.navigation_more);
        GridView grid = main.findViewById(R.id.tiles_grid);
        // Tile 1 on the more tab is labelled Logout and asks for confirmation instead of logging
        // out at once.
        clickTile(main, 1);
        assertEquals("Logout", text(grid.getChildAt(1), R.id.txtView_AlbumName));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout ?", text(dialog.getWindow().getDecorView(), R.id.txt_head));
        // Cancelling keeps the login flag and starts no screen.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("done", userDetails().getString("IsLoginDone", ""));
        assertNull(shadowOf(main).getNextStartedActivity());

        clickTile(main, 1);
        // Confirming clears USER_DETAILS entirely, starts the sign-in screen and finishes the main
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(userDetails().getAll().isEmpty());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySignIn.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
