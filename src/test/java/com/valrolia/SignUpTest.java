/*
 * These tests cover the three-step vendor sign-up: the personal details step starts the service
 * details step, which starts the account details step, whose finish sends the registration and
 * returns to sign-in. walk and refused check that each step reports its first missing or bad
 * field, in order, and starts nothing until all pass. The end-to-end test then signs in as the new
 * vendor and compares the stored fields and the downloaded photos with what was entered. Other
 * tests replace the API server to get a failed category load, build the account step with a
 * prepared intent to get a duplicate-username refusal, and check the old sign-up screen's login
 * link.
 */
package com.valrolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Activity.ActivitySignUp;
import com.valrolia.Activity.SignUp.AccountDetailsActivity;
import com.valrolia.Activity.SignUp.PersonalDetailsActivity;
import com.valrolia.Activity.SignUp.ServiceDetailsActivity;
import com.valrolia.Classes.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import vendorapi.VendorApiServer;

/** The three-step sign-up with its checks and photo picks, and the old sign-up screen's login link. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestSupport {
    /**
     * Picked images are written here, and JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File png(String name, int width) throws Exception {
        File file = temp.newFile(name + ".png");
        // Each image gets its own width, so the three picks have different bytes and each download
        // can be matched to its file.
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** For each toast, id, text: the button is refused with that toast, then the text is typed. */
    private static void walk(Activity screen, int button, Object... steps) {
        // Steps come in threes (toast, field id, text); typing the text clears that check, so the
        // next tap reaches the following one.
        for (int i = 0; i < steps.length; i += 3) {
            refused(screen, button, (String) steps[i]);
            type(screen, steps[i + 1], steps[i + 2]);
        }
    }

    /** Taps the button and checks its toast and that no screen opened. */
    private static void refused(Activity screen, int button, String toast) {
        screen.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused tap must start no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void tapDays(Activity screen, int... days) {
        GridView grid = screen.findViewById(R.id.wrappingGridView);
        // Laying the grid out creates its day views, which getChildAt needs.
        layOut(grid, 1000, 1000);
        for (int day : days) {
            // Each tap toggles a day, so tapping one index twice leaves it unselected.
            grid.getChildAt(day).findViewById(R.id.txtday).performClick();
        }
    }

    @Test
    public void signUpInThreeStepsThenSignIn() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        signIn.findViewById(R.id.txt_signup).performClick();
        PersonalDetailsActivity personal = openNext(signIn, PersonalDetailsActivity.class);

        personal.findViewById(R.id.txt_select_v_photo).performClick();
        // Without the read permission, the select link starts a permission request and not the
        // picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(personal).getNextStartedActivity().getAction());
        // Reading the queue again finds nothing, so the picker was not started alongside the
        // request.
        assertNull("no picker before the permission", shadowOf(personal).getNextStartedActivity());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(personal).getLastRequestedPermission().requestedPermissions[0]);
        // The three picks below then open the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = png("photo", 3);
        File id = png("id", 4);
        File address = png("address", 5);
        pick(personal, R.id.txt_select_v_photo, photo);
        pick(personal, R.id.txt_select_i_proof, id);
        pick(personal, R.id.txt_select_address_proof, address);
        type(personal, R.id.edtxt_full_name, "Nina Park", R.id.edtxt_email, "nina@example.com",
                R.id.edtxt_contact, "5550101", R.id.edtxt_alternative_contact, "5550102",
                R.id.edtxt_nationality, "Korean", R.id.edtxt_address, "1 Main St", R.id.edtxt_city, "Seoul",
                R.id.edtxt_postcode, "04524", R.id.edtxt_uname, "nina", R.id.edtxt_password, "pw123");
        ((Spinner) personal.findViewById(R.id.spinner_maritial_status)).setSelection(2);
        personal.findViewById(R.id.txt_next).performClick();

        ServiceDetailsActivity service = openNext(personal, ServiceDetailsActivity.class);
        // The service step loads its categories behind a progress dialog, which must close before
        // the list can be opened.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        service.findViewById(R.id.searchMultiSpinnerUnlimited).performClick();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, categories.getListView().getCount());
        categories.getListView().performItemClick(null, 1, 1);
        categories.getListView().performItemClick(null, 3, 3);
        categories.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) service.findViewById(R.id.spinner_service_type)).setSelection(1);
        time(service, R.id.edtxt_formTime, 9, 30);
        time(service, R.id.edtxt_toTime, 18, 15);
        // An 18:15 pick is shown in 12-hour form as 06:15 PM.
        assertEquals("06:15 PM", text(service, R.id.edtxt_toTime));
        // Day indices start at Sunday, so tapping 1 and 3 sends "Mon,Wed".
        tapDays(service, 1, 3);
        service.findViewById(R.id.txt_next).performClick();

        AccountDetailsActivity account = openNext(service, AccountDetailsActivity.class);
        type(account, R.id.edtxt_account_holder_name, "Nina Park", R.id.edtxt_bank_name, "First Bank",
                R.id.edtxt_branch_name, "Downtown", R.id.edtxt_account_number, "123456789",
                R.id.edtxt_ifsc_code, "FBK0001");
        account.findViewById(R.id.txt_finish).performClick();
        assertEquals(ActivitySignIn.class.getName(), opened(account));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        // Registration returns to sign-in with a toast and finishes the account step.
        assertTrue(account.isFinishing());

        // Signing in as the new vendor stores the server's copy of the registration, which the
        // loop then compares field by field.
        signIn("nina", "pw123");
        // Marital status position 2 is sent as "Unmarried", service type position 1 as
        // "Individual", and the times in 24-hour form with seconds.
        String[] sent = {"fullname", "Nina Park", "marital_status", "Unmarried", "vender_type", "Individual",
            "category_id", "2,4", "week_days", "Mon,Wed", "working_hr", "09:30:00", "working_hr_to", "18:15:00",
            "ifsc_code", "FBK0001"};
        for (int i = 0; i < sent.length; i += 2) {
            assertEquals(sent[i], sent[i + 1], userDetails().getString(sent[i], ""));
        }
        // Each uploaded image must come back byte for byte from its own folder.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                download(Constant.vendor_photos + userDetails().getString("vendor_image", "")));
        assertArrayEquals(Files.readAllBytes(id.toPath()),
                download(Constant.indentity_photos + userDetails().getString("poi", "")));
        assertArrayEquals(Files.readAllBytes(address.toPath()),
                download(Constant.address_photos + userDetails().getString("poa", "")));
    }

    @Test
    public void personalDetailsChecksInOrder() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalDetailsActivity screen = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        int next = R.id.txt_next;
        // The email and both contact fields are each checked twice, once for empty and once for
        // format; "+555 0101" fails the mobile check and "555-0102" fails the alternative check,
        // which shows the same toast for both cases.
        walk(screen, next, "Enter Full Name", R.id.edtxt_full_name, "Nina",
                "Enter Your Email", R.id.edtxt_email, "nina@example",
                "Enter Valid Email", R.id.edtxt_email, "nina@example.com",
                "Enter Contact No", R.id.edtxt_contact, "+555 0101",
                "Enter Mobile No", R.id.edtxt_contact, "5550101",
                "Enter Alt Contact No", R.id.edtxt_alternative_contact, "555-0102",
                "Enter Alt Contact No", R.id.edtxt_alternative_contact, "5550102",
                "Enter Nationality", R.id.edtxt_nationality, "Korean",
                "Enter Address", R.id.edtxt_address, "1 Main St",
                "Enter City", R.id.edtxt_city, "Seoul",
                "Enter Username", R.id.edtxt_uname, "nina",
                "Enter Password", R.id.edtxt_password, "pw");
        // Once every text field passes, the three photos are required in order.
        refused(screen, next, "Upload Vendor Photo");
        Robolectric.setupContentProvider(NoPath.class, "cloud");
        screen.findViewById(R.id.txt_select_v_photo).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/photo/1")));
        // A pick whose URI comes from the "cloud" provider does not count, so the vendor photo is
        // still missing.
        refused(screen, next, "Upload Vendor Photo");
        pick(screen, R.id.txt_select_v_photo, png("v", 2));
        refused(screen, next, "Upload ID Proof");
        pick(screen, R.id.txt_select_i_proof, png("i", 2));
        refused(screen, next, "Upload Address Proof");
        pick(screen, R.id.txt_select_address_proof, png("a", 2));
        screen.findViewById(next).performClick();
        Intent service = nextStarted(screen);
        // No marital status was chosen, so an empty string is sent.
        assertEquals("", service.getStringExtra("Maritial_status"));
        // The address proof is passed on as a path that ends with the picked file's name.
        assertTrue(service.getStringExtra("photoFileforAddress").endsWith("a.png"));
    }

    @Test
    public void serviceDetailsChecksInOrder() throws Exception {
        ServiceDetailsActivity screen = Robolectric.buildActivity(ServiceDetailsActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int next = R.id.txt_next;
        // The service type is checked first; position 2 is sent as "Firm".
        refused(screen, next, "Select Service");
        ((Spinner) screen.findViewById(R.id.spinner_service_type)).setSelection(2);
        // Both date fields start filled; each value is read, cleared to trigger its check, then
        // typed back.
        String today = text(screen, R.id.edtx_establishment_year);
        type(screen, R.id.edtx_establishment_year, "");
        walk(screen, next, "Enter Established Year", R.id.edtx_establishment_year, today);
        type(screen, R.id.edtxt_issued_date_of_license, "");
        walk(screen, next, "Enter Issued License Date", R.id.edtxt_issued_date_of_license, today);
        refused(screen, next, "Enter From Time");
        time(screen, R.id.edtxt_formTime, 14, 0);
        refused(screen, next, "Enter To Time");
        time(screen, R.id.edtxt_toTime, 11, 0);
        // An end before the start is refused, and so is an equal end, so the end must be strictly
        // later.
        refused(screen, next, "Enter valid Work Timing");
        time(screen, R.id.edtxt_toTime, 14, 0);
        refused(screen, next, "Enter valid Work Timing");
        time(screen, R.id.edtxt_toTime, 15, 30);
        refused(screen, next, "Select Working days");
        // Tapping Sunday twice leaves no day selected.
        tapDays(screen, 0, 0);
        refused(screen, next, "Select Working days");
        tapDays(screen, 6, 0);
        screen.findViewById(next).performClick();
        Intent account = nextStarted(screen);
        assertEquals("Firm", account.getStringExtra("Service_type"));
        // Saturday was tapped first but is sent second, so days follow weekday order and not tap
        // order.
        assertEquals("Sun,Sat", account.getStringExtra("Selectday"));
        assertEquals("15:30:00", account.getStringExtra("ToTime"));
        assertEquals("14:00:00", account.getStringExtra("FormTime"));

        time(screen, R.id.edtxt_formTime, 12, 30);
        assertEquals("12:30 PM", text(screen, R.id.edtxt_formTime));
        screen.findViewById(next).performClick();
        // 12:30 PM is sent as 12:30:00 and is not moved to 00.
        assertEquals("12:30:00", nextStarted(screen).getStringExtra("FormTime"));
        time(screen, R.id.edtxt_formTime, 0, 30);
        assertEquals("12:30 AM", text(screen, R.id.edtxt_formTime));

        // The API server is stopped so its port can be rebound by a server whose replies always
        // report failure.
        int port = server.port();
        server.stop();
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"status\":\"false\",\"msg\":\"No categories\"}".getBytes();
            // The reply is sent as HTTP 200 with the exact body length, so the failure is reported
            // only inside the JSON.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        Robolectric.buildActivity(ServiceDetailsActivity.class).setup();
        // Even when the category load fails, the screen must close its progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        refusing.stop(0);
        // The normal server is started again on the same port so later tests find it there.
        server = VendorApiServer.start(port);
    }

    @Test
    public void accountDetailsChecksThenServerRefusal() {
        Intent intent = new Intent(context(), AccountDetailsActivity.class);
        // Every earlier step's extra is set to a placeholder, so the account step has all the
        // values it reads.
        for (String key : new String[] {"Full_Name", "Contact", "Alt_Contact", "DOB", "Nationality", "Address",
                "City", "Postcode", "Maritial_status", "photoFileforV", "photoFileforAddress", "photoFileforID",
                "Service_type", "Establishment_year", "Visa", "Issued_date_of_license", "ToTime",
                "FormTime", "category_id", "Selectday", "National_Security"}) {
            intent.putExtra(key, "x");
        }
        // vendor1 already exists, so the registration is expected to be refused for its user name.
        intent.putExtra("UName", "vendor1").putExtra("Password", "pw").putExtra("Email", "new@example.com");
        AccountDetailsActivity screen = Robolectric.buildActivity(AccountDetailsActivity.class, intent).setup().get();
        int finish = R.id.txt_finish;
        walk(screen, finish, "Enter Account Holder Name", R.id.edtxt_account_holder_name, "Nina",
                "Enter Bank Name", R.id.edtxt_bank_name, "Bank",
                "Enter Branch Name", R.id.edtxt_branch_name, "Branch",
                "Enter Account Number", R.id.edtxt_account_number, "1",
                "Enter IFSC No", R.id.edtxt_ifsc_code, "I1");
        screen.findViewById(finish).performClick();
        // The refusal arrives asynchronously, so the test polls for its toast.
        waitFor(() -> "Username already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused registration keeps the account step open and starts nothing.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void oldSignUpLoginLinkOpensSignIn() {
        ActivitySignUp screen = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
        screen.findViewById(R.id.txt_login).performClick();
        // The old sign-up screen's login link opens sign-in and finishes itself.
        assertEquals(ActivitySignIn.class.getName(), opened(screen));
        assertTrue(screen.isFinishing());
    }
}
