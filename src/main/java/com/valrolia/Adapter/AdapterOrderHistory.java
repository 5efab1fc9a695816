/*
 * Shows past orders in a RecyclerView with no action besides a row-tap callback.
 * onCreateViewHolder inflates custom_order_history, and onBindViewHolder passes each MyBookings to
 * setData. setData formats the dates with DateAndTimeConverter, picks the payment label and sets a
 * status banner. The listener gets the product last bound to the tapped row.
 */
package com.valrolia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrolia.Classes.Constant;
import com.valrolia.Classes.DateAndTimeConverter;
import com.valrolia.Classes.MyBookings;
import com.valrolia.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterOrderHistory extends RecyclerView.Adapter<AdapterOrderHistory.ViewHolder> {
    /**
     * The caller's list, stored by reference and only read here.
     */
    private ArrayList<MyBookings> productArrayList;
    private Context mContext;
    protected ItemListener mListener;
    DateAndTimeConverter dateAndTimeConverter;

    /**
     * The listener may be null; row taps then do nothing.
     */
    public AdapterOrderHistory(Context context, ArrayList<MyBookings> values, ItemListener itemListener) {
        productArrayList = values;
        mContext = context;
        mListener = itemListener;
        dateAndTimeConverter = new DateAndTimeConverter();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyBookings product;
        TextView txtserviceid, txtbooking_date, txtname,txt_contact, txtaddress,txt_expected_delivery,txt_order_status, txt_payment_mode;
        LinearLayout ll,ll_customer_details;
        CircleImageView img_service;
        TextView txtbooking_service_name;


        /**
         * Only the row itself gets a click listener; the holder has no buttons.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtserviceid = itemView.findViewById(R.id.txtserviceid);
            txtbooking_date = itemView.findViewById(R.id.txtbooking_date);
            txtname = itemView.findViewById(R.id.txtname);
            txt_contact = itemView.findViewById(R.id.txt_contact);
            txtaddress = itemView.findViewById(R.id.txtaddress);
            txt_expected_delivery = itemView.findViewById(R.id.txt_expected_delivery);
            txt_order_status = itemView.findViewById(R.id.txt_order_status);
            txt_payment_mode = itemView.findViewById(R.id.txt_payment_mode);
            ll_customer_details = itemView.findViewById(R.id.ll_customer_details);
            ll = itemView.findViewById(R.id.ll);
            img_service = itemView.findViewById(R.id.img_service);
            txtbooking_service_name = itemView.findViewById(R.id.txtbooking_service_name);
        }

        /**
         * Fills text and image for every status; only the status banner and the contact's
         * visibility depend on the status. getStatus and getPayment_type must be non-null, since
         * methods are called on both results.
         */
        public void setData(MyBookings myBookings) {
            product = myBookings;

            // Both day and time must pass the check; they are joined as "day time" before
            // formatting, and otherwise a dash is shown.
            if (Constant.checkForNullAndEmptyString(myBookings.getRequest_day()) && Constant.checkForNullAndEmptyString(myBookings.getRequest_time())) {
                String time = dateAndTimeConverter.getBookingExpDate(myBookings.getRequest_day() + " " + myBookings.getRequest_time());
                txt_expected_delivery.setText("Service Date & Time:\n" + time);
            } else {
                txt_expected_delivery.setText("Service Date & Time: -");
            }
            txtserviceid.setText("Ordered id #" + myBookings.getOrder_id());
            if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                String created_on = dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on());
                txtbooking_date.setText("Ordered On: " + created_on);
            } else {
                txtbooking_date.setText("Ordered On: -");
            }
            txt_contact.setText(myBookings.getMobile());
            txtname.setText(myBookings.getFullname());
            txtaddress.setText(myBookings.getAddress());
            // Exact, case-sensitive match: only "COD" gives the cash text, so "cod" or any other
            // value shows Online.
            if(myBookings.getPayment_type().equals("COD"))
            {
                txt_payment_mode.setText("Payment Status : Cash On Delivery");

            }
            else
            {
                txt_payment_mode.setText("Payment Status : Online");
            }
            txtbooking_service_name.setText("Order Name: " +myBookings.getService_name());
            String service_image= Constant.Img_services_Url +myBookings.getService_img();
            Picasso.get().load(service_image).into(img_service);

            // Four separate ifs on distinct values, so at most one runs. "complete" shows the
            // customer details block and the contact; the other three hide the contact. A status
            // matching none leaves the banner and visibility as this holder last had them.
            if (myBookings.getStatus().equalsIgnoreCase("complete")){
                ll_customer_details.setVisibility(View.VISIBLE);
                txt_contact.setVisibility(View.VISIBLE);
                txt_order_status.setText("WELL DONE!! ORDER COMPLETED.");
                txt_order_status.setTextColor(mContext.getResources().getColor(R.color.white));
                txt_order_status.setBackground(mContext.getResources().getDrawable(R.drawable.completed_border));
            }
            if (myBookings.getStatus().equalsIgnoreCase("assign")) {
                txt_contact.setVisibility(View.GONE);
                txt_order_status.setText("YOU HAVE REJECTED THIS ORDER.");
                txt_order_status.setTextColor(mContext.getResources().getColor(R.color.white));
                txt_order_status.setBackground(mContext.getResources().getDrawable(R.drawable.reject_btn_border));
            }
            if (myBookings.getStatus().equalsIgnoreCase("approved")){
                txt_contact.setVisibility(View.GONE);
                txt_order_status.setText("YOU HAVE REJECTED THIS ORDER.");
                txt_order_status.setTextColor(mContext.getResources().getColor(R.color.white));
                txt_order_status.setBackground(mContext.getResources().getDrawable(R.drawable.reject_btn_border));
            }
            if (myBookings.getStatus().equalsIgnoreCase("rejected_by_customer")){
                txt_contact.setVisibility(View.GONE);
                txt_order_status.setText("CUSTOMER HAS CANCELLED THIS ORDER.");
                txt_order_status.setTextColor(mContext.getResources().getColor(R.color.white));
                txt_order_status.setBackground(mContext.getResources().getDrawable(R.drawable.reject_btn_border));
            }
        }

        /**
         * Reports the booking last bound to this holder, if a listener was given.
         */
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                // Notify item clicked
                mListener.onItemClick(product);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the view itself.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.custom_order_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Hands the booking at this position to setData for display.
        MyBookings product = productArrayList.get(position);
        holder.setData(product);
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    public interface ItemListener {
        void onItemClick(MyBookings product);
    }
}
