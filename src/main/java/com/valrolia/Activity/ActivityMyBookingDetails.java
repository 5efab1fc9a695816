/*
 * Shows the details of one booking that arrives as a serialized MyBookings extra, and lets the
 * user enlarge its order photos. onCreate runs once, top to bottom: it binds the views, loads up
 * to three photos through Picasso, fills the order, price, customer and date text, then picks
 * which timeline rows to show from the booking status. Date strings go through
 * DateAndTimeConverter, and presence checks go through Constant. Tapping a shown photo opens a
 * full-screen dialog built by OpenDialog, and touching the back icon closes the screen.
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

/**
 * All state lives in fields that onCreate fills; the click listeners read the same myBookings
 * instance after onCreate has returned.
 */
public class ActivityMyBookingDetails extends AppCompatActivity {
    String UserId;
    DateAndTimeConverter dateAndTimeConverter;
    /**
     * Deserialized from the launching intent; every getter used below is called on it without a
     * null check, so the extra must be present.
     */
    MyBookings myBookings;
    TextView txtserviceid, txtbooking_date, txtProdname, txtProddesc, txtPrice, txttotal, txtUsername, txtmob, txtaddress, txtpincode,txt_rejectstatus,txt_photos;
    TextView txtdate1, txt_booking_status1, txt_booking_status2, txt_booking_status3, txt_booking_status4, txtstatus2,txtstatus3, txtname,txt_payment_mode;
    LinearLayout ll_view2,ll_view3,ll_view4,ll_view5,ll_vendorname,ll_view6,ll_view7,ll_customer_details,ll_image;
    ImageView drawerIV,img_1,img_2,img_3;

    TextView txtotp_msg,download_invoice;


    /**
     * setClipToOutline, used on the photo views below, needs API 21 (Lollipop), which is why the
     * method carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_booking_details);

        drawerIV = findViewById(R.id.drawerIV);

        // The stored user id falls back to an empty string when no "user_id" key has been saved.
        SharedPreferences settings = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        UserId = settings.getString("user_id", "");

        dateAndTimeConverter = new DateAndTimeConverter();
        // The key "myBookings" must match the name the caller used with putExtra, or this returns
        // null and the first getter call throws.
        myBookings = (MyBookings) getIntent().getSerializableExtra("myBookings");

        txtserviceid = findViewById(R.id.txtserviceid);
        txtbooking_date = findViewById(R.id.txtbooking_date);
        txtProdname = findViewById(R.id.txtProdname);
        txtProddesc = findViewById(R.id.txtProddesc);
        txtPrice = findViewById(R.id.txtPrice);
        txttotal = findViewById(R.id.txttotal);
        txtUsername = findViewById(R.id.txtUsername);
        txtmob = findViewById(R.id.txtmob);
        txtaddress = findViewById(R.id.txtaddress);
        txtpincode = findViewById(R.id.txtpincode);

        txt_rejectstatus = findViewById(R.id.txt_rejectstatus);
        txt_photos = findViewById(R.id.txt_photos);
        txt_payment_mode= findViewById(R.id.txt_payment_mode);

        img_1= findViewById(R.id.img_1);
        img_2= findViewById(R.id.img_2);
        img_3= findViewById(R.id.img_3);

        ll_image = findViewById(R.id.ll_image);

        txtdate1 = findViewById(R.id.txtdate1);
        txt_booking_status1 = findViewById(R.id.txt_booking_status1);
        txt_booking_status2 = findViewById(R.id.txt_booking_status2);
        txt_booking_status3 = findViewById(R.id.txt_booking_status3);
        txt_booking_status4 = findViewById(R.id.txt_booking_status4);
        txtstatus2 = findViewById(R.id.txtstatus2);
        txtname = findViewById(R.id.txtname);

        ll_view5 = findViewById(R.id.ll_view5);
        ll_view4 = findViewById(R.id.ll_view4);
        ll_view3= findViewById(R.id.ll_view3);
        ll_view2 = findViewById(R.id.ll_view2);
        ll_view6= findViewById(R.id.ll_view6);
        ll_view7= findViewById(R.id.ll_view7);
        ll_customer_details= findViewById(R.id.ll_customer_details);


        // A photo counts as present only if its field is neither empty nor the literal text
        // "null", compared ignoring case. Each of the three blocks makes the shared container and
        // caption visible on its own, so one present photo, for example only photo3, is enough to
        // show them. The getter must not return null, since equalsIgnoreCase is called on its
        // result.
        if (!myBookings.getOrder_photo1().equalsIgnoreCase("") && !myBookings.getOrder_photo1().equalsIgnoreCase("null")){
            ll_image.setVisibility(View.VISIBLE);
            txt_photos.setVisibility(View.VISIBLE);
            img_1.setVisibility(View.VISIBLE);
            img_1.setClickable(true);

            // The stored value is a file name appended to a fixed base, so "a.jpg" loads
            // Constant.Img_Order_Url + "a.jpg"; Picasso fetches it in the background and sets the
            // bitmap when it arrives.
            String imageUrl = Constant.Img_Order_Url+myBookings.getOrder_photo1();
            // FIT_XY stretches the image to the view bounds, and clipping to the outline makes a
            // rounded background shape crop the picture.
            img_1.setScaleType(ImageView.ScaleType.FIT_XY);
            img_1.setClipToOutline(true);
            Picasso.get().load(imageUrl).into(img_1);
        }
        if (!myBookings.getOrder_photo2().equalsIgnoreCase("") && !myBookings.getOrder_photo2().equalsIgnoreCase("null")){
            ll_image.setVisibility(View.VISIBLE);
            img_2.setVisibility(View.VISIBLE);
            txt_photos.setVisibility(View.VISIBLE);
            img_2.setClickable(true);

            String imageUrl = Constant.Img_Order_Url+myBookings.getOrder_photo2();
            img_2.setScaleType(ImageView.ScaleType.FIT_XY);
            img_2.setClipToOutline(true);
            Picasso.get().load(imageUrl).into(img_2);
        }
        if (!myBookings.getOrder_photo3().equalsIgnoreCase("") && !myBookings.getOrder_photo3().equalsIgnoreCase("null")){
            ll_image.setVisibility(View.VISIBLE);
            img_3.setVisibility(View.VISIBLE);
            txt_photos.setVisibility(View.VISIBLE);
            img_3.setClickable(true);

            String imageUrl = Constant.Img_Order_Url+myBookings.getOrder_photo3();
            img_3.setScaleType(ImageView.ScaleType.FIT_XY);
            img_3.setClipToOutline(true);
            Picasso.get().load(imageUrl).into(img_3);
        }


        // The match is exact and case-sensitive, unlike the status checks further down, so "cod"
        // or any other value is shown as Online.
        if (myBookings.getPayment_type().equals("COD")){
            txt_payment_mode.setText("Payment Status : Cash On Delivery");
        }else {
            txt_payment_mode.setText("Payment Status : Online");
        }



        txtserviceid.setText("Order id #"+myBookings.getOrder_id());
        txtProdname.setText(myBookings.getService_name());
        txtProddesc.setText(myBookings.getSc_name() + "\n" + myBookings.getCategory_name());
        // Quantity and unit price are joined as text, not multiplied; for example qty "2" and
        // price "50" give "2 X 50 AED". The total on the next line comes straight from the order
        // price, with a trailing space after AED.
        txtPrice.setText(myBookings.getService_qty() + " X " + myBookings.getService_price()+(" AED"));
        txttotal.setText(myBookings.getOrder_price()+(" AED "));
        txtUsername.setText(myBookings.getName());
        txtmob.setText("Phone: " + myBookings.getUser_mobile());
        txtaddress.setText("Address: " + myBookings.getAddress());
        txtpincode.setText("Pincode: " + myBookings.getPincode());


        // Day and time are joined with one space before formatting, and the date is shown only
        // when both pass the presence check; otherwise a dash is shown. The complete status later
        // replaces this text with a Service Date label.
        if (Constant.checkForNullAndEmptyString(myBookings.getRequest_day()) && Constant.checkForNullAndEmptyString(myBookings.getRequest_time())) {
            txtname.setText("Expected Delivery :\n"+dateAndTimeConverter.getBookingExpDate(myBookings.getRequest_day()+ " "+ myBookings.getRequest_time()));
        } else {
            txtname.setText("Expected Delivery : -");
        }

        // txtdate1 is filled here for every status, so it is set even when the status matches none
        // of the blocks below.
        if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
            txtbooking_date.setText("Ordered On: " + dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));


        } else {
            txtbooking_date.setText("Ordered On: -");

        }



       // Each status block is a separate if rather than else-if, but the literals differ, so at
       // most one block runs. Any other status leaves the layout's default visibility untouched.
       // getStatus must be non-null. Here the timeline stops at the second and third rows, and the
       // phone, pin code and payment mode are hidden.
       if (myBookings.getStatus().equalsIgnoreCase("assign")){
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            txtaddress.setVisibility(View.VISIBLE);
            txtpincode.setVisibility(View.GONE);
            ll_customer_details.setVisibility(View.VISIBLE);
            txtmob.setVisibility(View.GONE);
            txt_payment_mode.setVisibility(View.GONE);
            txtpincode.setVisibility(View.GONE);
            ll_view4.setVisibility(View.GONE);
            ll_view5.setVisibility(View.GONE);

            ll_view7.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);



            txt_booking_status1.setText("Ordered");


            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }


        }

        // Approved shows the first four timeline rows with labels Ordered, Assigned and Accepted,
        // leaving rows six and seven hidden and the customer fields at their layout defaults.
        if (myBookings.getStatus().equalsIgnoreCase("approved")){
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            ll_view4.setVisibility(View.VISIBLE);
            ll_view5.setVisibility(View.VISIBLE);
            ll_view7.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);



            txt_booking_status1.setText("Ordered");
            txt_booking_status2.setText("Assigned");
            txt_booking_status3.setText("Accepted");


            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }


        }
        // Reject shows the same customer fields as assign, but labels the second step Rejected
        // instead of continuing the timeline.
        if (myBookings.getStatus().equalsIgnoreCase("reject")){
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.VISIBLE);
            txtaddress.setVisibility(View.VISIBLE);
            txtpincode.setVisibility(View.GONE);
            ll_customer_details.setVisibility(View.VISIBLE);
            txtmob.setVisibility(View.GONE);
            txt_payment_mode.setVisibility(View.GONE);
            txtpincode.setVisibility(View.GONE);
            // ll_vendorname is never looked up in this layout
            if (ll_vendorname != null) {
                ll_vendorname.setVisibility(View.GONE);
            }
            ll_view4.setVisibility(View.GONE);
            ll_view5.setVisibility(View.GONE);
            ll_view7.setVisibility(View.GONE);
            ll_view6.setVisibility(View.GONE);

            txt_booking_status1.setText("Ordered");
            txt_booking_status2.setText("Rejected");

            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                txtdate1.setText(dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on()));
            }


        }

        // Cancelled shows only rows two and three, labelled Ordered and Cancelled, and does not
        // change the customer detail fields.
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


        // Complete is the only status that shows all six timeline rows, with all four step labels
        // filled in.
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

            // Overwrites the Expected Delivery text set earlier, using the same day and time join
            // but a Service Date label.
            if (Constant.checkForNullAndEmptyString(myBookings.getRequest_day()) && Constant.checkForNullAndEmptyString(myBookings.getRequest_time())) {
                txtname.setText("Service Date :\n"+dateAndTimeConverter.getBookingExpDate(myBookings.getRequest_day()+ " "+ myBookings.getRequest_time()));
            } else {
                txtname.setText("Service Date : -");
            }

        }




        // The screen finishes on the first touch event delivered, usually the press, not on a full
        // click. Returning false leaves the event unconsumed.
        drawerIV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ActivityMyBookingDetails.this.finish();

                return false;
            }
        });

        // The click handler repeats the presence check used for display, so an image whose field
        // is empty or "null" never opens the dialog even if it is tapped.
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imageUrl = Constant.Img_Order_Url+myBookings.getOrder_photo1();
                if (!myBookings.getOrder_photo1().equalsIgnoreCase("") && !myBookings.getOrder_photo1().equalsIgnoreCase("null")){
                    OpenDialog(imageUrl);
                }
            }
        });
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imageUrl = Constant.Img_Order_Url+myBookings.getOrder_photo2();
                if (!myBookings.getOrder_photo2().equalsIgnoreCase("") && !myBookings.getOrder_photo2().equalsIgnoreCase("null")){
                    OpenDialog(imageUrl);
                }
            }
        });
        img_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imageUrl = Constant.Img_Order_Url+myBookings.getOrder_photo3();
                if (!myBookings.getOrder_photo3().equalsIgnoreCase("") && !myBookings.getOrder_photo3().equalsIgnoreCase("null")){
                    OpenDialog(imageUrl);
                }
            }
        });

    }

    /**
     * Builds a new dialog on each call, so every tap creates and shows a fresh instance, and loads
     * the image again from the given URL into its large view.
     */
    private void OpenDialog(String imageUrl) {
        final Dialog dialog = new Dialog(this);
        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_imagepopup);
        // Setting MATCH_PARENT on the window after the content is set makes the dialog fill the
        // screen instead of wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView IV_Close,img_display;

        img_display = dialog.findViewById(R.id.imgage_display);
        IV_Close = dialog.findViewById(R.id.img_cancel);
        Picasso.get().load(imageUrl).into(img_display);

        dialog.show();
        // As with the back icon, the dialog is dismissed on the first touch event and the event is
        // not consumed.
        IV_Close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dialog.dismiss();
                return false;
            }
        });

    }

}
