/*
 * These tests drive the sign-in screen through password login, the forgot-password dialog, and
 * Google and Facebook sign-in results. Console output is captured for each test, so
 * assertOpensMain can check both what the vendor details store holds and that the reply's password
 * and IBAN never reach System.out. Requests show a progress dialog, and awaitReply waits for it to
 * close before the reply's toast is read. Google and Facebook tests feed the started intent back
 * through receiveResult to imitate the provider's answer.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Activity.MainActivity;
import com.valrolia.Activity.SignUp.PersonalDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** Sign in with a password, forgot password, Google and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {
    /**
     * Each test gets a freshly set-up screen from open().
     */
    private ActivitySignIn screen;
    /**
     * The real stream is kept so restoreOut can put it back after the test.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void open() {
        // Output is redirected before the screen is built, so anything printed during setup is
        // captured too; autoflush makes each println visible at once.
        System.setOut(new PrintStream(printed, true));
        screen = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
    }

    @After
    public void restoreOut() {
        // Without this, later tests would keep printing into a buffer nobody reads.
        System.setOut(out);
    }

    private void login(String user, String pass) {
        type(screen, R.id.edtxt_uname, user, R.id.edtxt_password, pass);
        // The click is not followed by idling, so callers wait for the reply themselves.
        screen.findViewById(R.id.txt_login).performClick();
    }

    /** Waits until the request's "Please Wait.." dialog (the latest dialog) is dismissed. */
    private static void awaitReply() {
        // The dialog is captured before waiting, so a dialog opened afterwards cannot be mistaken
        // for it.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertOpensMain() {
        assertEquals(MainActivity.class.getName(), opened(screen));
        assertTrue(screen.isFinishing());
        assertEquals("done", userDetails().getString("IsLoginDone", ""));
        // These values come from the server's vendor1 record, whichever way the login was started.
        assertEquals("1", userDetails().getString("vendor_id", ""));
        assertEquals("vendor1@example.com", userDetails().getString("email", ""));
        assertEquals("AE070331234567890123456", userDetails().getString("iban_number", ""));
        // The vendor details must contain no password key at all, not even an empty one.
        assertFalse("the password is not kept", userDetails().contains("password"));
        assertFalse("the reply's password is not printed", printed.toString().contains("secret1"));
        assertFalse("nor its bank details", printed.toString().contains("AE070331234567890123456"));
    }

    @Test
    public void signInSavesVendorAndOpensMain() {
        login("vendor1", "secret1");
        assertOpensMain();
        assertEquals("vendor1", userDetails().getString("username", ""));
        assertEquals("1,3", userDetails().getString("category_id", ""));
        assertEquals("Sun,Mon,Tues", userDetails().getString("week_days", ""));
    }

    @Test
    public void signInChecksFieldsThenShowsServerError() {
        // A whitespace-only user name counts as empty, as does a whitespace-only password.
        login("   ", "");
        assertEquals("Enter User Name", toast());
        login("vendor1", "  ");
        assertEquals("Enter User Password", toast());
        // No dialog has appeared yet, so neither refused login sent a request.
        assertNull("no request before the checks pass", ShadowDialog.getLatestDialog());

        login("vendor1", "wrong");
        awaitReply();
        assertEquals("Invalid username or password", toast());
        // A failed login leaves IsLoginDone unset and opens nothing.
        assertEquals("", userDetails().getString("IsLoginDone", ""));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private Dialog openForgotPassword() {
        screen.findViewById(R.id.txt_forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void sendEmail(Dialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.edtxt_email)).setText(email);
        dialog.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void forgotPasswordSendsRegisteredEmail() {
        Dialog dialog = openForgotPassword();
        sendEmail(dialog, "vendor1@example.com");
        awaitReply();
        assertEquals("Password reset instructions sent to vendor1@example.com", toast());
        // A successful reset closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordRejectsBadEmailsAndLinksToSignUp() {
        Dialog dialog = openForgotPassword();
        // An address with no dot in the domain is refused before any request is sent.
        sendEmail(dialog, "vendor1@example");
        assertEquals("Enter Registered Email", toast());
        // The latest dialog is still the forgot-password one, so no progress dialog opened.
        assertTrue("no request for an invalid email", ShadowDialog.getLatestDialog() == dialog);

        sendEmail(dialog, "nobody@example.com");
        awaitReply();
        assertEquals("Email is not registered", toast());
        // An unregistered address keeps the dialog open so another can be tried.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.txt_signup).performClick();
        assertEquals(PersonalDetailsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private IntentForResult clickForResult(int id, String action, int requestCode) {
        screen.findViewById(id).performClick();
        // The start is read from the for-result queue to check its request code.
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The same start also sits in the plain started queue; reading it here empties that queue,
        // so the later assertNull checks on started activities hold.
        assertEquals(action, shadowOf(screen).getNextStartedActivity().getAction()); // the same start
        return started;
    }

    @Test
    public void googleSignInLogsInWithAccountEmail() {
        // Google sign-in is started for result with request code 2002.
        IntentForResult started = clickForResult(R.id.btn_google, GoogleSignInApi.ACTION_SIGN_IN, 2002);
        Intent data = new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT,
                new GoogleSignInAccount("vendor1@example.com", "Vendor One"));
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertOpensMain();
    }

    @Test
    public void googleSignInCancelledDoesNothing() {
        IntentForResult started = clickForResult(R.id.btn_google, GoogleSignInApi.ACTION_SIGN_IN, 2002);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // The looper runs a full second, so any delayed request would have shown its dialog by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("no GoogleLogin request", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", userDetails().getString("IsLoginDone", ""));
    }

    @Test
    public void facebookSignInLogsInWithProfileEmail() {
        // Facebook login uses LoginManager's own action and request code.
        IntentForResult started = clickForResult(R.id.fb, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE);
        Intent data = new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1")
                .putExtra(LoginManager.EXTRA_NAME, "Vendor One")
                .putExtra(LoginManager.EXTRA_EMAIL, "vendor1@example.com");
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertOpensMain();
    }

    @Test
    public void facebookSignInCancelledShowsToast() {
        IntentForResult started = clickForResult(R.id.fb, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled Facebook login shows a toast, while a cancelled Google one shows nothing.
        assertEquals("Login Cancelled!!", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
