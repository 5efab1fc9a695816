/*
 * These Robolectric tests cover the vendor profile screens for a signed-in vendor1. The main test
 * walks the update chain: the profile screen starts the personal step, which starts the service
 * step, which starts the account step, which opens a fresh profile screen. Each screen is built
 * from the intent its predecessor started, and the test checks the values prefilled from the
 * stored vendor details along the way. Other tests check each step's field checks and time
 * conversion, literal "null" dates, and the tabbed details screen with its back key.
 */
package com.valrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrolia.Activity.ActivityMyProfile;
import com.valrolia.Activity.MyProfileActivity;
import com.valrolia.Activity.UpdateProfile.UpdateAccountDetailsActivity;
import com.valrolia.Activity.UpdateProfile.UpdatePersonalDetailsActivity;
import com.valrolia.Activity.UpdateProfile.UpdateServiceDetailsActivity;
import com.valrolia.Classes.Constant;
import com.valrolia.Fragment.PersonalDetailsFragment;
import com.valrolia.Fragment.ServiceDetailsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** My profile, its three update steps, and the tabbed profile details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {
    /**
     * JUnit creates this folder for each test and deletes it afterwards, so the copied photo never
     * outlives a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Signs in and drops the main-screen intent sign-in leaves behind. */
    private static void signInVendor1() {
        signIn("vendor1", "secret1");
        // Sign-in leaves a started intent queued; popping it here means the first intent a test
        // reads is one started by the screen under test.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        // The click's work can be posted to the main looper, so idling it lets that work finish
        // before the caller asserts anything.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean chipSelected(GridView grid, int i) {
        View chip = grid.getChildAt(i).findViewById(R.id.txtday);
        // Drawables loaded from one resource share a ConstantState, so equal states mean the
        // chip's background is the filled border used for a selected day.
        return chip.getBackground().getConstantState()
                == context().getDrawable(R.drawable.category_border_fill).getConstantState();
    }

    @Test
    public void updateProfileSavesAndShowsNewValues() throws Exception {
        signInVendor1();
        // With no intent, the screen can only take its values from what sign-in stored.
        MyProfileActivity profile = open(MyProfileActivity.class, null);
        assertEquals("Omar Haddad", text(profile, R.id.txt_name));
        assertEquals("Phone : 0501234567", text(profile, R.id.txt_phn_no));
        assertEquals("Email : vendor1@example.com", text(profile, R.id.txt_email));
        assertEquals("Time : 09:00:00 to 18:00:00", text(profile, R.id.txt_time));
        assertEquals("Bank Name: Emirates Bank", text(profile, R.id.txt_bank_name));

        click(profile, R.id.btn_update_profile);
        // The update screen is built from the intent the profile button started, so it gets the
        // same extras a real start would give it.
        UpdatePersonalDetailsActivity personal = open(UpdatePersonalDetailsActivity.class, nextStarted(profile));
        assertEquals("Omar Haddad", text(personal, R.id.edtxt_full_name));
        assertEquals("vendor1@example.com", text(personal, R.id.edtxt_email));
        assertEquals("0501234567", text(personal, R.id.edtxt_contact));
        assertEquals("Married", ((Spinner) personal.findViewById(R.id.spinner_maritial_status)).getSelectedItem());
        // All three image slots (photo, ID proof, address proof) must have loaded an image before
        // any of them is replaced.
        for (int id : new int[] {R.id.img_v_photo, R.id.img_i_proof, R.id.img_address_proof}) {
            loaded(personal.findViewById(id));
        }

        File photo = new File(folder.getRoot(), "new.png");
        Files.copy(Paths.get("stubs/server/images/vendor_photos/vendor2.png"), photo.toPath());
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // With the read permission granted, tapping a select link starts the picker straight away
        // instead of a permission request, as SignUpTest shows happens without it.
        shadowOf(personal.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(NoPath.class, "cloud");
        // The first pick answers with a URI from the provider registered as "cloud"; the file pick
        // that follows must still be the one that gets saved.
        personal.findViewById(R.id.txt_select_v_photo).performClick();
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/photo/1")));
        pick(personal, R.id.txt_select_v_photo, photo);

        type(personal, R.id.edtxt_full_name, "Omar Haddad Jr", R.id.edtxt_city, "Sharjah");
        click(personal, R.id.txt_next);
        UpdateServiceDetailsActivity service = open(UpdateServiceDetailsActivity.class, nextStarted(personal));
        Spinner categories = service.findViewById(R.id.searchMultiSpinnerUnlimited);
        // The category names load asynchronously, so the test polls until the spinner shows both
        // saved categories joined by ", ".
        waitFor(() -> "Home Cleaning, Electrical".equals(categories.getSelectedItem()));
        assertEquals("Individual", ((Spinner) service.findViewById(R.id.spinner_service_type)).getSelectedItem());
        assertEquals("09:00 AM", text(service, R.id.edtxt_formTime));
        assertEquals("06:00 PM", text(service, R.id.edtxt_toTime));
        assertEquals("2015", text(service, R.id.edtx_establishment_year));
        assertEquals("01 Jan 2016", text(service, R.id.edtxt_issued_date_of_license));
        GridView days = service.findViewById(R.id.wrappingGridView);
        // The grid has no child views until it is measured and laid out, so getChildAt would
        // return null without this.
        layOut(days, 1000, 2000);
        for (int i = 0; i < 7; i++) {
            assertEquals("day " + i, i < 3, chipSelected(days, i));
        }

        click(service, R.id.txt_next);
        UpdateAccountDetailsActivity account = open(UpdateAccountDetailsActivity.class, nextStarted(service));
        assertEquals("Omar Haddad", text(account, R.id.edtxt_account_holder_name));
        assertEquals("Emirates Bank", text(account, R.id.edtxt_bank_name));
        type(account, R.id.edtxt_bank_name, "Gulf Bank", R.id.edtxt_iban_no, "AE070331234567890000001");
        click(account, R.id.txt_finish);

        // Finishing the last step opens a new profile screen rather than going back to the first
        // one.
        MyProfileActivity shown = openNext(account, MyProfileActivity.class);
        // All four earlier screens finish, so pressing back on the new profile cannot reach a
        // stale step.
        assertTrue(account.isFinishing() && personal.isFinishing() && service.isFinishing() && profile.isFinishing());
        assertEquals("Omar Haddad Jr", text(shown, R.id.txt_name));
        // The address is joined with bare commas, and the city now reads Sharjah from the personal
        // step.
        assertEquals("12 Palm Street, Al Barsha,Sharjah,00000", text(shown, R.id.txt_address));
        assertEquals("Bank Name: Gulf Bank", text(shown, R.id.txt_bank_name));
        assertEquals("IBAN Number : AE070331234567890000001", text(shown, R.id.txt_ibanno));
        assertEquals("1,3", userDetails().getString("category_id", ""));
        assertEquals("Sun,Mon,Tues", userDetails().getString("week_days", ""));
        // No password is stored after an update, as after sign-in.
        assertNull(userDetails().getString("password", null));
        String image = userDetails().getString("vendor_image", "");
        assertNotEquals("vendor1.png", image);
        // Fetching the new name from the vendor photo path checks that the upload reached the
        // server under that name.
        download(Constant.vendor_photos + image);
    }

    @Test
    public void eachStepStopsOnItsFirstBadField() {
        signInVendor1();
        // Each step is opened directly without an intent, so its checks run on the stored values
        // plus whatever is typed.
        UpdatePersonalDetailsActivity personal = open(UpdatePersonalDetailsActivity.class, null);
        type(personal, R.id.edtxt_full_name, "");
        click(personal, R.id.txt_next);
        assertEquals("Enter Full Name", ShadowToast.getTextOfLatestToast());
        // A contact with "+" and a space is not empty, so it fails the mobile number check
        // instead.
        type(personal, R.id.edtxt_full_name, "Omar", R.id.edtxt_contact, "+971 50");
        click(personal, R.id.txt_next);
        assertEquals("Enter Mobile No", ShadowToast.getTextOfLatestToast());
        // A refused step starts nothing.
        assertNull(shadowOf(personal).getNextStartedActivity());

        UpdateServiceDetailsActivity service = open(UpdateServiceDetailsActivity.class, null);
        type(service, R.id.edtxt_formTime, "");
        click(service, R.id.txt_next);
        assertEquals("Enter From Time", ShadowToast.getTextOfLatestToast());
        // The prefilled to time is 06:00 PM, so a 07:00 PM start falls after the end and is
        // refused.
        type(service, R.id.edtxt_formTime, "07:00 PM");
        click(service, R.id.txt_next);
        assertEquals("Enter valid Work Timing", ShadowToast.getTextOfLatestToast());
        time(service, R.id.edtxt_formTime, 12, 0);
        assertEquals("12:00 PM", text(service, R.id.edtxt_formTime));
        click(service, R.id.txt_next);
        // Noon is shown as 12:00 PM but is sent in 24-hour form as 12:00:00.
        assertEquals("12:00:00", nextStarted(service).getStringExtra("FormTime"));
        // An 11:00 end before the 12:00 start is refused.
        time(service, R.id.edtxt_toTime, 11, 0);
        click(service, R.id.txt_next);
        assertEquals("Enter valid Work Timing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(service).getNextStartedActivity());
        time(service, R.id.edtxt_formTime, 0, 30);
        assertEquals("12:30 AM", text(service, R.id.edtxt_formTime));
        click(service, R.id.txt_next);
        // 12:30 AM is sent as 00:30:00, and it is before the 11:00 end, so the step passes.
        assertEquals("00:30:00", nextStarted(service).getStringExtra("FormTime"));

        UpdateAccountDetailsActivity account = open(UpdateAccountDetailsActivity.class, null);
        type(account, R.id.edtxt_bank_name, "");
        click(account, R.id.txt_finish);
        assertEquals("Enter Bank Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void storedNullDatesShowEmptyAndAreRequired() {
        signInVendor1();
        // The literal text "null" is stored for both dates, and the screen must treat it as no
        // value.
        userDetails().edit().putString("establishment_year", "null").putString("license_date", "null").commit();
        UpdateServiceDetailsActivity service = open(UpdateServiceDetailsActivity.class, null);
        assertEquals("", text(service, R.id.edtx_establishment_year));
        assertEquals("", text(service, R.id.edtxt_issued_date_of_license));
        click(service, R.id.txt_next);
        // The cleared establishment year is required, so the first check that fails is this one.
        assertEquals("Enter Established Year", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsShowSavedDetailsAndBackKeyShowsPersonalPage() {
        signInVendor1();
        ActivityMyProfile screen = open(ActivityMyProfile.class, null);
        // Idling briefly lets the screen attach its tab pages before the tabs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("PERSONAL DETAILS", tabs.getTabAt(0).getText());
        assertEquals("Omar Haddad", text(screen, R.id.txt_name));

        tabs.getTabAt(2).view.performClick();
        // The pager scrolls to the clicked tab, so the looper is run long enough for the page
        // change to settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Bank Name: Emirates Bank", text(screen, R.id.txt_bank_name));

        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
        // The service page wraps the service type in parentheses and prefixes the working days
        // with "On : ".
        assertEquals("(Individual)", text(screen, R.id.txt_type));
        assertEquals("On : Sun,Mon,Tues", text(screen, R.id.txt_workingdays));

        View servicePage = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceDetailsFragment) {
                servicePage = f.getView();
            }
        }
        // The service page must hold focus, or the back key dispatched to it below would not reach
        // its key handling.
        assertTrue(servicePage.hasFocus());
        servicePage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the service page does not finish the screen; instead the personal details
        // fragment is placed in fragment_container.
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertSame(PersonalDetailsFragment.class, shown.getClass());
        assertEquals("Omar Haddad", text(shown.getView(), R.id.txt_name));
    }
}
