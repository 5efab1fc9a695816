/*
 * Drives the password change and contact screens under Robolectric, using shared helpers to sign
 * in, type into fields, wait for asynchronous replies and read the stored login data. One test
 * checks the order of the validation messages and a wrong current password. Another changes the
 * password, then shows that the old one fails and the new one signs in. The last checks that the
 * back button closes the contact screen.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Activity.ChangePasswordActivity;
import com.valrolia.Activity.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password, and the contact screen's back button. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

    /**
     * Clears earlier toasts first, so the text returned belongs to this click.
     */
    private static String submit(ChangePasswordActivity screen, String old, String pass, String again) {
        ShadowToast.reset();
        type(screen, R.id.oldpasswordET, old, R.id.passwordET, pass, R.id.passwordAgainET, again);
        screen.findViewById(R.id.finishSignUpBtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksInOrderBeforeSending() {
        signIn("vendor1", "secret1");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each case fills the earlier fields correctly and breaks only the next one, so the
        // messages show the check order: old, new, confirm, mismatch, then minimum length.
        assertEquals(screen.getString(R.string.oldpassword_error), submit(screen, "", "abcd", "abcd"));
        assertEquals(screen.getString(R.string.newpassword_error), submit(screen, "secret1", "", "abcd"));
        assertEquals(screen.getString(R.string.confirmpassword_error), submit(screen, "secret1", "abcd", ""));
        assertEquals(screen.getString(R.string.mismatchmpassword_error), submit(screen, "secret1", "abc", "abd"));
        // Four matching characters still fail the length check, so the minimum is above four.
        assertEquals(screen.getString(R.string.minpassword_error), submit(screen, "secret1", "abcd", "abcd"));
        // A validation failure leaves the screen open.
        assertFalse(screen.isFinishing());

        // These values pass the local checks, so the message comes from the server; waitFor polls
        // until that toast appears.
        submit(screen, "wrong1", "newpass1", "newpass1");
        waitFor(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changedPasswordSignsIn() {
        signIn("vendor1", "secret1");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        submit(screen, "secret1", "newpass1", "newpass1");
        // Success finishes the screen, and the toast is checked only after that.
        waitFor(screen::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // Cleared so the sign-in screen starts logged out and IsLoginDone reflects only the next
        // attempt.
        userDetails().edit().clear().commit();
        ActivitySignIn signInScreen = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        type(signInScreen, R.id.edtxt_uname, "vendor1", R.id.edtxt_password, "secret1");
        signInScreen.findViewById(R.id.txt_login).performClick();
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected sign-in with the old password stores no login flag.
        assertEquals("", userDetails().getString("IsLoginDone", ""));

        signIn("vendor1", "newpass1");
        // The new password signs in and stores vendor id "1".
        assertEquals("1", userDetails().getString("vendor_id", ""));
    }

    @Test
    public void contactUsBackCloses() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("Contact Us", text(screen, R.id.toolbar_head));
        View back = screen.findViewById(R.id.back_btn);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertFalse(screen.isFinishing());
        // A down event and an up event at the same point, 50 ms apart, form a tap that goes
        // through the view's real touch handling.
        long now = SystemClock.uptimeMillis();
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The screen is finishing right after the up event, with no waiting, so closing does not
        // depend on any reply.
        assertTrue(screen.isFinishing());
    }
}
