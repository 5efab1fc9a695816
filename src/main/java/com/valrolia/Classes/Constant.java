/*
 * Builds every endpoint and image folder address by joining a path onto one base URL, and offers
 * small text checks and a keyboard helper. All the addresses are static fields, set once when the
 * class is initialised, so changing the property later does not change them.
 */
package com.valrolia.Classes;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Addresses of the vendor API and its image folders, all built on one base URL read from the
 * system property api.base.url, and small helpers the screens share.
 */
public class Constant {

    public static final String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8080/");

    public static final String Login = BASE_URL + "vendor/login";
    public static final String ForgetPassword = BASE_URL + "vendor/forget_password";
    public static final String GoogleLogin = BASE_URL + "vendor/google_login";
    public static final String UpdateGCM_Id = BASE_URL + "vendor/update_gcm_id";
    public static final String ChangePassword = BASE_URL + "vendor/change_password";
    public static final String BookingDashboard = BASE_URL + "vendor/booking_dashboard";
    public static final String BookingOrderHistory = BASE_URL + "vendor/booking_order_history";
    public static final String UpdateStatus = BASE_URL + "vendor/update_status";
    public static final String GetAllDetails = BASE_URL + "vendor/get_all_details";
    public static final String Registration = BASE_URL + "vendor/registration";
    public static final String VendorUpdateProfile = BASE_URL + "vendor/update_profile";

    /**
     * Each folder prefix ends with a slash, so a file name can be appended directly.
     */
    public static final String Img_Order_Url = BASE_URL + "uploads/order/";
    public static final String Img_services_Url = BASE_URL + "uploads/services/";
    public static final String vendor_photos = BASE_URL + "uploads/vendor_photos/";
    public static final String indentity_photos = BASE_URL + "uploads/indentity_photos/";
    public static final String address_photos = BASE_URL + "uploads/address_photos/";

    /** True when the text is neither null nor empty. */
    public static boolean checkForNullAndEmptyString(String text) {
        // A whitespace-only string such as " " passes, because only length is tested.
        return text != null && !text.isEmpty();
    }

    public static boolean isValidEmailAddress(String email) {
        // Null is rejected before matching, since Pattern.matcher throws on a null input.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideSoftKeyboard(View view, Context context) {
        // The view must be attached to a window, because its window token picks the window whose
        // input is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
