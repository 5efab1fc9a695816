/*
 * Opens the two order-details screens from list rows and checks which status steps, photo strip
 * and photos they show for new, completed, rejected and photo-less orders. tapRow() waits for the
 * list, drops starts made before the tap, taps one row and returns the intent it starts. Each test
 * then opens that intent, or the same extras aimed at the other details class, to compare how the
 * two screens render one order. popup() checks that tapping a photo opens a new dialog and that
 * Picasso fills its image.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolia.Activity.ActivityMyBookingDetails;
import com.valrolia.Activity.ActivityMyOrderHistoryDetails;
import com.valrolia.Activity.CompleteActivity;
import com.valrolia.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Order details screens reached from the new-orders and completed lists. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends AppTestSupport {

    /** Waits for the list's rows, taps row i and returns the intent the screen starts. */
    private static Intent tapRow(Activity screen, int listId, int rows, int i) {
        RecyclerView rv = loadedList(screen, listId, rows);
        // Without this, nextStarted could return an earlier start, such as one left over from a
        // previous tap on the same screen.
        dropStarted(screen); // screens started before the tap
        row(rv, i).performClick();
        return nextStarted(screen);
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Taps the photo and checks the popup that shows it. */
    private static void popup(Activity a, int photo) {
        // Comparing with the dialog from before the tap proves the tap created a new dialog and
        // the check is not reading an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(photo).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotSame(before, popup);
        assertTrue(popup.isShowing());
        // Waits until Picasso has put a bitmap into the popup's image view.
        loaded(popup.findViewById(R.id.imgage_display));
    }

    @Test
    public void newOrderDetailsFromRowTap() {
        signIn("vendor1", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the new-orders list, row 0 is order 101, and a row tap starts
        // ActivityMyBookingDetails.
        Intent first = tapRow(main, R.id.booking_rv, 2, 0);
        assertEquals(ActivityMyBookingDetails.class.getName(), first.getComponent().getClassName());

        ActivityMyBookingDetails details = open(ActivityMyBookingDetails.class, first);
        assertEquals("Order id #101", text(details, R.id.txtserviceid));
        // Order 101 is one item at 350 AED: it shows as "1 X 350 AED", and the total "350 AED "
        // keeps its trailing space.
        assertEquals("1 X 350 AED", text(details, R.id.txtPrice));
        assertEquals("350 AED ", text(details, R.id.txttotal));
        assertEquals("Ordered", text(details, R.id.txt_booking_status1));
        // A new order reaches only the Ordered step, so the later step panel ll_view4 stays
        // hidden.
        assertEquals(View.GONE, shown(details, R.id.ll_view4));
        assertEquals(View.VISIBLE, shown(details, R.id.ll_image));
        loaded(details.findViewById(R.id.img_1));
        loaded(details.findViewById(R.id.img_2));
        // Order 101 has photos in img_1 and img_2 but none in img_3, so tapping img_3 must open no
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.img_3).performClick();
        assertSame("no third photo, no popup", before, ShadowDialog.getLatestDialog());
        popup(details, R.id.img_1);

        // Given the same new order, the history screen shows the rejected banner.
        ActivityMyOrderHistoryDetails history = open(ActivityMyOrderHistoryDetails.class,
                new Intent(first).setClass(context(), ActivityMyOrderHistoryDetails.class));
        assertEquals(View.VISIBLE, shown(history, R.id.txt_reject_status));
        assertEquals("YOU HAVE REJECTED THIS ORDER.", text(history, R.id.txt_reject_status));

        // Row 1 is order 102, which has no photos, so the whole photo strip is hidden.
        Intent second = tapRow(main, R.id.booking_rv, 2, 1);
        details = open(ActivityMyBookingDetails.class, second);
        assertEquals("Order id #102", text(details, R.id.txtserviceid));
        assertEquals(View.GONE, shown(details, R.id.ll_image));
    }

    @Test
    public void completedOrderDetailsFromHistoryList() {
        signIn("vendor1", "secret1");
        CompleteActivity list = Robolectric.buildActivity(CompleteActivity.class).setup().get();
        // History rows start ActivityMyOrderHistoryDetails, and row 0 is completed order 105.
        Intent complete = tapRow(list, R.id.order_history_rv, 2, 0);
        assertEquals(ActivityMyOrderHistoryDetails.class.getName(), complete.getComponent().getClassName());

        ActivityMyOrderHistoryDetails history = open(ActivityMyOrderHistoryDetails.class, complete);
        assertEquals("Order id #105", text(history, R.id.txtserviceid));
        // A completed order shows the Completed step and its panel ll_view7, and the name line
        // carries the service date.
        assertEquals("Completed", text(history, R.id.txt_booking_status4));
        assertEquals(View.VISIBLE, shown(history, R.id.ll_view7));
        assertTrue(text(history, R.id.txtname).startsWith("Service Date :"));
        assertEquals(View.VISIBLE, shown(history, R.id.ll_image));
        loaded(history.findViewById(R.id.img_3));
        popup(history, R.id.img_3);

        // Given the same completed order, the booking-details screen shows both the Accepted and
        // the Completed steps.
        ActivityMyBookingDetails details = open(ActivityMyBookingDetails.class,
                new Intent(complete).setClass(context(), ActivityMyBookingDetails.class));
        assertEquals("Accepted", text(details, R.id.txt_booking_status3));
        assertEquals("Completed", text(details, R.id.txt_booking_status4));
        assertEquals(View.VISIBLE, shown(details, R.id.ll_view7));

        // Row 1 is order 106. Step 2 reads Rejected, and both the later step panel and the photo
        // strip stay hidden.
        history = open(ActivityMyOrderHistoryDetails.class, tapRow(list, R.id.order_history_rv, 2, 1));
        assertEquals("Order id #106", text(history, R.id.txtserviceid));
        assertEquals("Rejected", text(history, R.id.txt_booking_status2));
        assertEquals(View.GONE, shown(history, R.id.ll_view4));
        assertEquals(View.GONE, shown(history, R.id.ll_image));
    }
}
