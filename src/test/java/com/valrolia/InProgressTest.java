/*
 * Drives the in-progress and completed order screens against the local VendorApiServer, after
 * AppTestSupport.signIn has saved the vendor's details, which each test does first so the screens
 * load that vendor's orders. The first test takes one vendor's two approved orders through the OTP
 * completion dialog: an empty OTP, a wrong one, then the right ones, watching the list shrink from
 * two rows to one and then to the empty panel. The second checks that a vendor with no orders gets
 * the empty panels on both screens. The third opens a completed order from the history list.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolia.Activity.ActivityMyBookingDetails;
import com.valrolia.Activity.ActivityMyOrderHistoryDetails;
import com.valrolia.Activity.CompleteActivity;
import com.valrolia.Activity.InProgressActivity;
import com.valrolia.Classes.MyBookings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** In-progress orders completed with the OTP, and the completed-order history. */
@RunWith(RobolectricTestRunner.class)
public class InProgressTest extends AppTestSupport {

    /** Taps complete on the row, types the OTP and sends it; returns the OTP dialog. */
    private static Dialog sendOtp(View row, String otp) {
        // The row's complete button opens the OTP dialog, and getLatestDialog is read straight
        // after the click, so it is the dialog this tap created.
        row.findViewById(R.id.txt_complete_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtxt_otp)).setText(otp);
        dialog.findViewById(R.id.btn_complete).performClick();
        // The dialog is returned so callers can retype into the same one, since a wrong OTP leaves
        // it open.
        return dialog;
    }

    @Test
    public void completesApprovedOrdersWithTheirOtp() {
        // vendor1's in-progress list is expected to hold orders 103 and 104, in that order.
        signIn("vendor1", "secret1");
        InProgressActivity screen = Robolectric.buildActivity(InProgressActivity.class).setup().get();
        // loadedList waits for the reply and also lays the list out at 1000 x 4000; without that
        // layout, row() would find no view holder for a position.
        RecyclerView rv = loadedList(screen, R.id.booking_rv, 2);
        assertEquals("Order id #103", text(row(rv, 0), R.id.txtserviceid));
        assertEquals("Order id #104", text(row(rv, 1), R.id.txtserviceid));
        assertEquals("Payment Status : Cash On Delivery", text(row(rv, 0), R.id.txt_payment_mode));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_order).getVisibility());

        // A row tap on this screen starts ActivityMyBookingDetails, carrying the order as the
        // serializable extra myBookings.
        row(rv, 1).performClick();
        Intent details = nextStarted(screen);
        assertEquals(ActivityMyBookingDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("104", ((MyBookings) details.getSerializableExtra("myBookings")).getOrder_id());
        // The same extras are aimed at the history details screen to check that it shows an
        // approved order as Accepted, with no rejected banner.
        ActivityMyOrderHistoryDetails accepted = open(ActivityMyOrderHistoryDetails.class,
                new Intent(details).setClass(context(), ActivityMyOrderHistoryDetails.class));
        assertEquals("Accepted", text(accepted, R.id.txt_booking_status3));
        assertEquals("no rejected banner", View.GONE, accepted.findViewById(R.id.txt_reject_status).getVisibility());

        // An empty OTP is refused on the device with a toast, so the assertion needs no wait.
        Dialog otp = sendOtp(row(rv, 0), "");
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.edtxt_otp)).setText("9999");
        otp.findViewById(R.id.btn_complete).performClick();
        // A wrong OTP is checked by the server and the toast appears only once the reply is
        // handled, so this waits instead of asserting at once.
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("a wrong OTP keeps the dialog open", otp.isShowing());

        ((EditText) otp.findViewById(R.id.edtxt_otp)).setText("1234");
        // 1234 is the OTP expected to complete order 103: the list reloads to one row and the OTP
        // dialog closes.
        otp.findViewById(R.id.btn_complete).performClick();
        rv = loadedList(screen, R.id.booking_rv, 1);
        assertFalse(otp.isShowing());
        // The notice for this cash-on-delivery order tells the vendor to collect the amount, AED
        // 120, from the named customer.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Well done. You have completed this order.Please collect order payment AED 120 from John Smith",
                text(notice.getWindow().getDecorView(), R.id.txt_alert_header));
        // Once the notice is dismissed, order 104 is the only row left and sits at position 0.
        notice.findViewById(R.id.btn_collected).performClick();
        assertEquals("Order id #104", text(row(rv, 0), R.id.txtserviceid));

        // 5678 completes order 104. With no rows left, the empty panel shows, and the notice
        // instead says the customer has already paid.
        sendOtp(row(rv, 0), "5678");
        waitFor(() -> screen.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        // The empty-list message is shown as a toast as well as in the panel.
        assertEquals("No Ongoing Order is Available", ShadowToast.getTextOfLatestToast());
        assertEquals("Well done. You have completed this order. Ahmed Khan has already paid for this order.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_alert_header));
    }

    @Test
    public void vendorWithoutOrdersSeesEmptyPanels() {
        // vendor2 has no orders, so both lists come back empty.
        signIn("vendor2", "secret2");
        InProgressActivity inProgress = Robolectric.buildActivity(InProgressActivity.class).setup().get();
        // This waits on the panel rather than the adapter, because with no rows the list is hidden
        // instead of filled.
        waitFor(() -> inProgress.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inProgress.findViewById(R.id.booking_rv).getVisibility());
        assertEquals("No Ongoing Order is Available", text(inProgress, R.id.txt_noOrderFound));

        // The completed screen uses its own list id, order_history_rv, but the same ll_no_order
        // panel.
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class).setup().get();
        waitFor(() -> complete.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, complete.findViewById(R.id.order_history_rv).getVisibility());
    }

    @Test
    public void historyShowsCompletedBannerAndOpensDetails() {
        signIn("vendor1", "secret1");
        CompleteActivity screen = Robolectric.buildActivity(CompleteActivity.class).setup().get();
        // The history list is expected to hold orders 105 and 106. Its rows read "Ordered id",
        // while the details screen reads "Order id".
        RecyclerView rv = loadedList(screen, R.id.order_history_rv, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_order).getVisibility());
        assertEquals("Ordered id #105", text(row(rv, 0), R.id.txtserviceid));
        assertEquals("WELL DONE!! ORDER COMPLETED.", text(row(rv, 0), R.id.txt_order_status));
        assertEquals("Ordered id #106", text(row(rv, 1), R.id.txtserviceid));

        // Unlike the in-progress list, a history row tap goes straight to
        // ActivityMyOrderHistoryDetails.
        row(rv, 0).performClick();
        Intent details = nextStarted(screen);
        assertEquals(ActivityMyOrderHistoryDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("105", ((MyBookings) details.getSerializableExtra("myBookings")).getOrder_id());
        // Opening the started intent unchanged shows the same order the row held.
        ActivityMyOrderHistoryDetails shown = open(ActivityMyOrderHistoryDetails.class, details);
        assertEquals("Order id #105", text(shown, R.id.txtserviceid));
    }
}
