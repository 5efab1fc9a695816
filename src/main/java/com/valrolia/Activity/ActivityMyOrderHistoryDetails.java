/*
 * Shows the full details of one order, passed in through the launching Intent as a serialized
 * MyBookings under the key "myBookings". onCreate binds the views of the my_booking_details layout
 * and fills the order, customer, payment and date texts. It loads up to three order photos with
 * Picasso, then sets a status timeline and banner according to the order's status string. Photo
 * taps call OpenDialog, which shows the chosen image full screen, and a touch on the drawer icon
 * closes the screen. All state lives in the view fields and in the one MyBookings read in
 * onCreate.
 */
package com.valrolia.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.valrolia.Classes.Constant;
import com.valrolia.Classes.DateAndTimeConverter;
import com.valrolia.Classes.MyBookings;
import com.valrolia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivityMyOrderHistoryDetails extends AppCompatActivity {
    TextView txtname, txtdesc, txtbooking_date,
            txtProdname, txtProddesc, txtPrice, txttotal, txt_photos,
            txtUsername, txtmob, txtaddress, txtstatusname, txtstatus2, txtstatus3,
            txtdate1, txtdate2, txtdate3, txt_reject_status, txtotp_msg, txt_payment_mode, txtserviceid, txtpincode, txt_rejectstatus;
    TextView txt_booking_status1, txt_booking_status2, txt_booking_status3, download_invoice, txt_booking_status4;
    String UserId;
    DateAndTimeConverter dateAndTimeConverter;
    /**
     * Read once in onCreate from the Intent. Every text, photo name and status branch comes from
     * it, and the photo click listeners read it again on each tap.
     */
    MyBookings myBookings;
    LinearLayout ll_view2, ll_view3, ll_view4, ll_view5, ll_view6, ll_view7, ll_image, ll_customer_details, ll_vendorname;
    ImageView img_service, drawerIV, img_1, img_2, img_3;
    ArrayList<String> arrayList;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_booking_details);

        drawerIV = findViewById(R.id.drawerIV);
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS",
                MODE_PRIVATE);
        UserId = prefs.getString("user_id", "");
        dateAndTimeConverter = new DateAndTimeConverter();

        // getSerializableExtra returns null when the extra is absent, and the getter calls below
        // would then throw, so the caller must always put this extra.
        myBookings = (MyBookings) getIntent().getSerializableExtra("myBookings");

        txtserviceid = (TextView) findViewById(R.id.txtserviceid);
        txtbooking_date = (TextView) findViewById(R.id.txtbooking_date);
        txtProdname = (TextView) findViewById(R.id.txtProdname);
        txtProddesc = (TextView) findViewById(R.id.txtProddesc);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txttotal = (TextView) findViewById(R.id.txttotal);

        txtUsername = (TextView) findViewById(R.id.txtUsername);
        txtmob = (TextView) findViewById(R.id.txtmob);
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtpincode = (TextView) findViewById(R.id.txtpincode);
        txt_rejectstatus = (TextView) findViewById(R.id.txt_rejectstatus);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        txt_photos = (TextView) findViewById(R.id.txt_photos);
        txt_payment_mode = (TextView) findViewById(R.id.txt_payment_mode);
        ll_customer_details = (LinearLayout) findViewById(R.id.ll_customer_details);

        // Address and pincode are made visible here, before the status branches. Several of those
        // branches hide the pincode and mobile again, so this order of steps has to stay.
        txtaddress.setVisibility(View.VISIBLE);
        txtpincode.setVisibility(View.VISIBLE);

        txtdate1 = (TextView) findViewById(R.id.txtdate1);

        txt_booking_status1 = (TextView) findViewById(R.id.txt_booking_status1);
        txt_booking_status2 = (TextView) findViewById(R.id.txt_booking_status2);
        txt_booking_status3 = (TextView) findViewById(R.id.txt_booking_status3);
        txt_booking_status4 = (TextView) findViewById(R.id.txt_booking_status4);

        txtstatus2 = (TextView) findViewById(R.id.txtstatus2);

        txt_reject_status = (TextView) findViewById(R.id.txt_reject_status);
        txtname = (TextView) findViewById(R.id.txtname);
        ll_view5 = (LinearLayout) findViewById(R.id.ll_view5);
        ll_view4 = (LinearLayout) findViewById(R.id.ll_view4);
        ll_view3 = (LinearLayout) findViewById(R.id.ll_view3);
        ll_view2 = (LinearLayout) findViewById(R.id.ll_view2);
        ll_view6 = (LinearLayout) findViewById(R.id.ll_view6);
        ll_view7 = (LinearLayout) findViewById(R.id.ll_view7);
        txtserviceid.setText("Order id #" + myBookings.getOrder_id());
        txtProdname.setText(myBookings.getService_name());
        txtProddesc.setText(myBookings.getSc_name() + "\n" + myBookings.getCategory_name());
        // Quantity and unit price are shown as stored, with a fixed AED suffix. For example,
        // quantity 2 and price 50 give "2 X 50 AED".
        txtPrice.setText(myBookings.getService_qty()
                + " X " + myBookings.getService_price() + " AED");
        txttotal.setText(myBookings.getOrder_price() + " AED ");
        txtUsername.setText(myBookings.getName());
        txtmob.setText("Phone: " + myBookings.getUser_mobile());
        txtaddress.setText("Address: " + myBookings.getAddress());
        txtpincode.setText("Pincode: " + myBookings.getPincode());
        // Only an exact, case-sensitive "COD" counts as cash on delivery. Any other value,
        // including "cod" or an empty string, is shown as Online.
        if (myBookings.getPayment_type().equals("COD")) {
            txt_payment_mode.setText("Payment Status : Cash On Delivery");
        } else {
            txt_payment_mode.setText("Payment Status : Online");

        }
        // Both request fields must pass Constant.checkForNullAndEmptyString. They are joined with
        // one space, so a day D and a time T reach getBookingExpDate as "D T". The complete branch
        // later overwrites this text with a Service Date label.
        if (Constant.checkForNullAndEmptyString(myBookings.getRequest_day()) &&
                Constant.checkForNullAndEmptyString(myBookings.getRequest_time())) {
            txtname.setText("Expected Delivery :\n" +
                    dateAndTimeConverter.getBookingExpDate(myBookings.getRequest_day() + " " + myBookings.getRequest_time()));
        } else {
            txtname.setText("Expected Delivery : -");
        }


        if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
            txtbooking_date.setText("Ordered On: " + dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            // txtdate1 gets the same formatted creation date as the header. When created_on fails
            // the check, txtdate1 is not set here and keeps its layout text.
            txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
        } else {
            txtbooking_date.setText("Ordered On: -");
        }

        // A photo counts as present unless its name is empty or the text "null" in any letter
        // case. One present photo is enough to show the photo strip and its caption, and nothing
        // in this code hides them again.
        if (!myBookings.getOrder_photo1().equalsIgnoreCase("") && !myBookings.getOrder_photo1().equalsIgnoreCase("null")) {
            ll_image.setVisibility(View.VISIBLE);
            txt_photos.setVisibility(View.VISIBLE);
            // The full URL is the shared order-image base followed by the stored file name.
            String imageUrl = Constant.Img_Order_Url + myBookings.getOrder_photo1();
            img_1.setScaleType(ImageView.ScaleType.FIT_XY);
            // setClipToOutline clips the image to the view's outline. It needs API 21, which the
            // RequiresApi annotation on onCreate records.
            img_1.setClipToOutline(true);
            Picasso.get().load(imageUrl).into(img_1);
        }

        if (!myBookings.getOrder_photo2().equalsIgnoreCase("") &&
                !myBookings.getOrder_photo2().equalsIgnoreCase("null")) {

            ll_image.setVisibility(View.VISIBLE);
            txt_photos.setVisibility(View.VISIBLE);
            String imageUrl = Constant.Img_Order_Url + myBookings.getOrder_photo2();
            img_2.setScaleType(ImageView.ScaleType.FIT_XY);
            img_2.setClipToOutline(true);
            Picasso.get().load(imageUrl).into(img_2);
        }

        if (!myBookings.getOrder_photo3().equalsIgnoreCase("") && !myBookings.getOrder_photo3().equalsIgnoreCase("null")) {
            ll_image.setVisibility(View.VISIBLE);
            txt_photos.setVisibility(View.VISIBLE);
            String imageUrl = Constant.Img_Order_Url + myBookings.getOrder_photo3();
            img_3.setScaleType(ImageView.ScaleType.FIT_XY);
            img_3.setClipToOutline(true);
            Picasso.get().load(imageUrl).into(img_3);
        }
        // The status checks are separate ifs, but each compares against a different literal, so at
        // most one branch runs. A status matching none of them leaves the timeline views untouched
        // by this code. For "assign", only the first two timeline rows stay, pincode and mobile
        // are hidden, and the banner appears with white text on the reject border.
        if (myBookings.getStatus().equalsIgnoreCase("assign")) {
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            txtaddress.setVisibility(View.VISIBLE);
            txtname.setVisibility(View.VISIBLE);
            txtpincode.setVisibility(View.GONE);
            txtmob.setVisibility(View.GONE);
            ll_view4.setVisibility(View.GONE);
            ll_view5.setVisibility(View.GONE);
            ll_view7.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);
            txt_booking_status1.setText("Ordered");
            txt_reject_status.setVisibility(View.VISIBLE);
            txt_reject_status.setText("YOU HAVE REJECTED THIS ORDER.");
            txt_reject_status.setTextColor(getResources().getColor(R.color.white));
            txt_reject_status.setBackground(getResources().getDrawable(R.drawable.reject_btn_border));

            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }


        }

        // Gives the same visibility as the assign branch; only the banner text differs.
        if (myBookings.getStatus().equalsIgnoreCase("rejected_by_customer")) {
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            txtpincode.setVisibility(View.GONE);
            txtaddress.setVisibility(View.VISIBLE);
            txtname.setVisibility(View.VISIBLE);
            txtmob.setVisibility(View.GONE);
            ll_view4.setVisibility(View.GONE);
            ll_view5.setVisibility(View.GONE);
            ll_view7.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);
            txt_booking_status1.setText("Ordered");
            txt_reject_status.setVisibility(View.VISIBLE);
            txt_reject_status.setText("CUSTOMER HAS CANCELLED THIS ORDER.");
            txt_reject_status.setTextColor(getResources().getColor(R.color.white));
            txt_reject_status.setBackground(getResources().getDrawable(R.drawable.reject_btn_border));
            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }
        }
        // This branch shows three timeline steps and no banner: the order is accepted.
        if (myBookings.getStatus().equalsIgnoreCase("approved")) {
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            ll_view4.setVisibility(View.VISIBLE);
            ll_view5.setVisibility(View.VISIBLE);
            // ll_view6 and ll_view7 stay hidden. Only the complete branch shows them, together
            // with the fourth label.
            ll_view7.setVisibility(View.GONE);
            txtaddress.setVisibility(View.VISIBLE);
            txtname.setVisibility(View.VISIBLE);
            ll_view6.setVisibility(View.GONE);
            txt_booking_status1.setText("Ordered");
            txt_booking_status2.setText("Assigned");
            txt_booking_status3.setText("Accepted");

            txt_reject_status.setVisibility(View.GONE);

            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }

        }
        // Shows two timeline steps labelled Ordered and Rejected and hides mobile and pincode.
        // Unlike the two banner branches, it does not change the banner.
        if (myBookings.getStatus().equalsIgnoreCase("reject")) {

            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            txtaddress.setVisibility(View.VISIBLE);
            txtname.setVisibility(View.VISIBLE);
            txtmob.setVisibility(View.GONE);
            txtpincode.setVisibility(View.GONE);
            // ll_vendorname is never bound from the layout
            if (ll_vendorname != null) {
                ll_vendorname.setVisibility(View.GONE);
            }
            ll_view4.setVisibility(View.GONE);
            ll_view5.setVisibility(View.GONE);
            txtaddress.setVisibility(View.VISIBLE);
            txtname.setVisibility(View.VISIBLE);
            ll_view7.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);

            txt_booking_status1.setText("Ordered");
            txt_booking_status2.setText("Rejected");
            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }

        }
        // Cancelled hides the later steps but leaves address, name, mobile and pincode visibility
        // as the earlier steps set them, so the pincode stays visible.
        if (myBookings.getStatus().equalsIgnoreCase("cancelled")) {

            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            if (ll_vendorname != null) {
                ll_vendorname.setVisibility(View.GONE);
            }
            ll_view4.setVisibility(View.GONE);
            ll_view5.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);
            ll_view7.setVisibility(View.GONE);
            txt_booking_status1.setText("Ordered");
            txt_booking_status2.setText("Cancelled");
            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }

        }
        // Complete shows every timeline row and all four labels, and keeps mobile and pincode
        // visible.
        if (myBookings.getStatus().equalsIgnoreCase("complete")) {
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            ll_view4.setVisibility(View.VISIBLE);
            ll_view5.setVisibility(View.VISIBLE);
            ll_view7.setVisibility(View.VISIBLE);
            ll_view6.setVisibility(View.VISIBLE);
            txt_booking_status1.setText("Ordered");
            txt_booking_status2.setText("Assigned");
            txt_booking_status3.setText("Accepted");
            txt_booking_status4.setText("Completed");
            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }
            // Replaces the Expected Delivery text set earlier with a Service Date label built from
            // the same request fields. This must stay after that earlier assignment, or the label
            // would be overwritten.
            if (Constant.checkForNullAndEmptyString(myBookings.getRequest_day()) &&
                    Constant.checkForNullAndEmptyString(myBookings.getRequest_time())) {
                txtname.setText("Service Date :\n" +
                        dateAndTimeConverter.getBookingExpDate(myBookings.getRequest_day() + " " + myBookings.getRequest_time()));
            } else {
                txtname.setText("Service Date : -");
            }
        }


        // Any touch event, normally the first ACTION_DOWN, finishes the activity. Returning false
        // leaves the event unconsumed, so the view's own click handling still receives it.
        drawerIV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                finish();
                return false;
            }
        });

        // Each tap repeats the presence check because the image view is clickable even when no
        // photo was loaded.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = Constant.Img_Order_Url + myBookings.getOrder_photo1();

                if (!myBookings.getOrder_photo1().equalsIgnoreCase("") && !myBookings.getOrder_photo1().equalsIgnoreCase("null")) {
                    OpenDialog(imageUrl);

                }

            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String imageUrl = Constant.Img_Order_Url + myBookings.getOrder_photo2();

                if (!myBookings.getOrder_photo2().equalsIgnoreCase("") && !myBookings.getOrder_photo2().equalsIgnoreCase("null")) {

                    OpenDialog(imageUrl);

                }
            }
        });

        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imageUrl = Constant.Img_Order_Url + myBookings.getOrder_photo3();

                if (!myBookings.getOrder_photo3().equalsIgnoreCase("") && !myBookings.getOrder_photo3().equalsIgnoreCase("null")) {

                    OpenDialog(imageUrl);

                }
            }
        });

    }

    /**
     * Builds a new dialog on every call, so each tap opens a separate popup.
     */
    private void OpenDialog(final String imageUrl) {
        final Dialog dialog = new Dialog(ActivityMyOrderHistoryDetails.this);
        // The no-title feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_imagepopup);
        // Setting the window size after the content makes the popup fill the screen instead of
        // wrapping the image.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView img_popup = dialog.findViewById(R.id.imgage_display);
        ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
        // Picasso loads asynchronously, so the dialog can appear before the image and fills in
        // once the download finishes.
        Picasso.get().load(imageUrl).into(img_popup);

        dialog.show();
        // The close icon dismisses the dialog on the first touch event and leaves the event
        // unconsumed.
        img_cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return false;
            }
        });

    }
}
