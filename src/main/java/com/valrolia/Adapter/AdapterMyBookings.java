/*
 * Shows bookings in a RecyclerView and lets the vendor accept or reject each one through a confirm
 * dialog followed by a JSON POST to the status endpoint. Each ViewHolder reads the login flag and
 * vendor id from the USER_DETAILS preferences into adapter fields shared by all rows, and wires
 * both buttons once, when the holder is created. On OK, the tapped row's assign and order ids are
 * copied into adapter fields. A progress dialog, also held in one adapter field, is shown, and the
 * body goes out through the shared Volley queue. The reply decides whether the Refresh callback
 * gets true or false; the list itself changes only through updateReceiptsList.
 */
package com.valrolia.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.DateAndTimeConverter;
import com.valrolia.Classes.MyBookings;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.Classes.Refresh;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMyBookings extends RecyclerView.Adapter<AdapterMyBookings.ViewHolder> {
    /**
     * The caller's list itself, not a copy. Binding, counting and both button taps index into it,
     * and updateReceiptsList edits it in place.
     */
    private ArrayList<MyBookings> productArrayList;
    private Context mContext;
    /**
     * Receives a row's MyBookings when the row is tapped; may be null, in which case row taps do
     * nothing.
     */
    protected ItemListener mListener;
    DateAndTimeConverter dateAndTimeConverter;
    /**
     * One spinner shared by every row: each status request creates a new one and stores it here,
     * and the listeners dismiss whatever dialog this field holds when they run.
     */
    ProgressDialog progress;
    String isLogin = "";
    /**
     * Handle to this adapter; setData writes it on every bind.
     */
    public AdapterMyBookings myadapter;
    /**
     * Overwritten by every ViewHolder constructor with the stored vendor id, or empty if none is
     * stored; sent as vendor_id in every status update.
     */
    String vendor_id = "";
    /**
     * assign_id, order_id and status are overwritten on each OK tap just before the request is
     * built, then passed as arguments, so each request carries the values from its own tap.
     */
    String assign_id = "";
    String order_id = "";
    String status = "";
    String OTP = "";
    /**
     * Told the outcome of a status update: do_refresh(true) after a "true" status reply,
     * do_refresh(false) after any other non-empty status.
     */
    Refresh refresh;

    AdapterMyBookings adapterMyBookings;
    int myposition;


    /**
     * Stores the list reference, context, optional listener and refresh callback. The refresh
     * callback is invoked on every non-empty server status, so it must be non-null.
     */
    public AdapterMyBookings(Context context, ArrayList<MyBookings> values, ItemListener itemListener, Refresh refresh) {
        productArrayList = values;
        mContext = context;
        mListener = itemListener;
        dateAndTimeConverter = new DateAndTimeConverter();
        this.refresh = refresh;

    }

    /**
     * Row holder. The button listeners are attached once here and look up the row's data at tap
     * time through getAdapterPosition, not through the bound product field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyBookings product;
        TextView txtserviceid, txtbooking_date, txtname, txtaddress, txt_contact, txt_expected_delivery;
        LinearLayout ll,ll_full,ll_btn;
        CircleImageView img_service;
        Button btn_reject, btn_accept;
        TextView txt_complete_status,txtbooking_service_name;
        LinearLayout ll_status;


        public ViewHolder(View itemView) {
            super(itemView);
            // Taps on the row body go to onClick below; the buttons have their own listeners and
            // do not reach it.
            itemView.setOnClickListener(this);
            txtserviceid = itemView.findViewById(R.id.txtserviceid);
            txtbooking_date = itemView.findViewById(R.id.txtbooking_date);
            txtname = itemView.findViewById(R.id.txtname);
            txtaddress = itemView.findViewById(R.id.txtaddress);
            txt_contact = itemView.findViewById(R.id.txt_contact);
            txt_expected_delivery = itemView.findViewById(R.id.txt_expected_delivery);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            btn_accept = itemView.findViewById(R.id.btn_accept);
            ll = itemView.findViewById(R.id.ll);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            ll_full = itemView.findViewById(R.id.ll_full);
            img_service = itemView.findViewById(R.id.img_service);
            txtbooking_service_name = itemView.findViewById(R.id.txtbooking_service_name);
            // Label fixed once at creation; setData never changes it.
            btn_accept.setText("ACCEPT");

            // Read once per created holder. Each read overwrites the adapter-wide isLogin and
            // vendor_id, so the value in effect is the last one read.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
            isLogin = sharedPreferences.getString("IsLoginDone", "");
            vendor_id = sharedPreferences.getString("vendor_id", "");

            // Accept flow: the tap builds a confirm dialog from custom_dialog_logout with its
            // heading replaced. Only OK goes on to the request; Cancel just closes the dialog.
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_logout);
                    // Makes the dialog fill the window width, with its height sized to its
                    // content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView txt_head=dialog.findViewById(R.id.txt_head);
                    TextView txt_cancel=dialog.findViewById(R.id.txt_cancel);
                    TextView txt_ok=dialog.findViewById(R.id.txt_ok);

                    txt_head.setText("Are you sure you want to accept ?");
                    txt_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getAdapterPosition is read when OK is tapped rather than when the
                            // row was bound, so the ids come from the row's current place in the
                            // list. If the row is removed while the dialog is open, it returns
                            // NO_POSITION (-1) and the tap is ignored.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            assign_id = productArrayList.get(getAdapterPosition()).getAssign_id();
                            order_id = productArrayList.get(getAdapterPosition()).getOrder_id();
                            // Literal status the server receives for acceptance; the reject path
                            // sends "reject" instead.
                            status = "approved";
                            // Without connectivity nothing is sent and no spinner appears; the
                            // confirm dialog stays open and NetworkManager reports the missing
                            // connection.
                            if (NetworkManager.isNetworkAvailable(mContext)) {
                                UpdateStatus(vendor_id,assign_id,order_id,status);
                            } else {
                                NetworkManager.noNetworkConnection(mContext);
                            }

                        }
                        // Shows a non-cancelable spinner, posts vendor_id, assign_id, order_id and
                        // status as JSON to Constant.UpdateStatus, and handles the reply through
                        // Volley's listeners on the main thread. A "true" status closes the
                        // confirm dialog and calls refresh with true. Any other non-empty status
                        // keeps the dialog open and calls refresh with false. An empty status, or
                        // a reply without a status key, only hides the spinner.
                        public void UpdateStatus(final String vendor_id, final String assign_id,final String order_id,final String status) {
                            progress = new ProgressDialog(mContext);
                            progress.setMessage("Please Wait..");
                            // Non-cancelable, so the back button cannot hide it; only the response
                            // and error listeners dismiss it.
                            progress.setCancelable(false);
                            progress.show();
                            JSONObject jsonParam = new JSONObject();
                            // Keys are literals and values are strings, so this catch only logs;
                            // if it ever ran, the request would still be sent with the keys added
                            // so far.
                            try {
                                jsonParam.put("vendor_id", vendor_id);
                                jsonParam.put("assign_id", assign_id);
                                jsonParam.put("order_id", order_id);
                                jsonParam.put("status", status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            System.out.println("Params UpdateStatus--> " + jsonParam.toString());

                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                                    Constant.UpdateStatus, jsonParam,
                                    new Response.Listener<JSONObject>() {

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // Hidden before parsing, so the spinner goes away
                                            // whatever the body contains.
                                            progress.dismiss();
                                            System.out.println("UpdateStatus Response -->"
                                                    + response.toString());
                                            Log.d("ersponse", "onResponse: "+response.toString());
                                            try {
                                                // Reparses the already parsed reply. getString
                                                // throws JSONException when "status" is absent; that
                                                // lands in the catch below, with no toast and no
                                                // refresh.
                                                JSONObject jsonObject = new JSONObject(
                                                        response.toString());
                                                String STATUS = jsonObject.getString("status");
                                                // An empty status string skips both branches: no
                                                // toast, no refresh call, and the dialog stays open.
                                                if (STATUS != null && !STATUS.equalsIgnoreCase("")) {
                                                    // Exact, case-sensitive string compare, so a reply
                                                    // of "True" takes the failure branch.
                                                    if (STATUS.equals("true")) {
                                                        // Reading "msg" throws when that key is absent. This
                                                        // happens before dismiss and refresh run, so a true
                                                        // reply without msg ends in the catch with the
                                                        // dialog still open.
                                                        Log.d("ersponse", "msg: "+jsonObject.getString("msg"));
                                                        dialog.dismiss();
                                                        // Only asks the host to reload; the adapter's list
                                                        // is not changed here.
                                                        refresh.do_refresh(true);
                                                        Toast.makeText(mContext, "You have accepeted this order.", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        refresh.do_refresh(false);
                                                        Toast.makeText(mContext, "Failed to update status.", Toast.LENGTH_LONG).show();
                                                        progress.dismiss();
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                progress.dismiss();
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network or HTTP error the spinner is hidden and the
                                    // failure is shown; the confirmation dialog stays open, and no
                                    // refresh is requested.
                                    progress.dismiss();
                                    Toast.makeText(mContext, "Failed to update status.", Toast.LENGTH_LONG).show();
                                    System.out.println("Error : " + error.toString());
                                }
                            });
                            // 30000 ms initial timeout, with Volley's default retry count and
                            // backoff multiplier.
                            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            /**
                             * The volley request
                             */
                            VolleySingleton.getInstance(mContext).getRequestQueue().add(jsonObjReq);
                        }

                    });
                    // Shown only after both handlers are set. The dialog is captured by the OK
                    // handler so the response listener can dismiss it later.
                    dialog.show();

                }
            });

            // Reject flow, identical to accept except for the heading, the "reject" status sent
            // and the success toast. On success, refresh is called before the dialog is dismissed.
            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_logout);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView txt_head=dialog.findViewById(R.id.txt_head);
                    TextView txt_cancel=dialog.findViewById(R.id.txt_cancel);
                    TextView txt_ok=dialog.findViewById(R.id.txt_ok);

                    txt_head.setText("Are you sure you want to reject ?");
                    txt_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    txt_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same stale-position guard as in the accept dialog.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            assign_id = productArrayList.get(getAdapterPosition()).getAssign_id();
                            order_id = productArrayList.get(getAdapterPosition()).getOrder_id();
                            status = "reject";
                            if (NetworkManager.isNetworkAvailable(mContext)) {
                                UpdateStatus(vendor_id,assign_id,order_id,status);
                            } else {
                                NetworkManager.noNetworkConnection(mContext);
                            }

                        }
                        public void UpdateStatus(final String vendor_id, final String assign_id,final String order_id,final String status) {
                            progress = new ProgressDialog(mContext);
                            progress.setMessage("Please Wait..");
                            progress.setCancelable(false);
                            progress.show();
                            JSONObject jsonParam = new JSONObject();
                            try {
                                jsonParam.put("vendor_id", vendor_id);
                                jsonParam.put("assign_id", assign_id);
                                jsonParam.put("order_id", order_id);
                                jsonParam.put("status", status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            System.out.println("Params UpdateStatus--> " + jsonParam.toString());

                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                                    Constant.UpdateStatus, jsonParam,
                                    new Response.Listener<JSONObject>() {

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            progress.dismiss();
                                            System.out.println("UpdateStatus Response -->"
                                                    + response.toString());
                                            Log.d("ersponse", "onResponse: "+response.toString());
                                            try {
                                                JSONObject jsonObject = new JSONObject(
                                                        response.toString());
                                                String STATUS = jsonObject.getString("status");
                                                if (STATUS != null && !STATUS.equalsIgnoreCase("")) {
                                                    if (STATUS.equals("true")) {
                                                        // As in accept, a missing msg key throws before
                                                        // refresh and dismiss run.
                                                        Log.d("ersponse", "msg: "+jsonObject.getString("msg"));
                                                        refresh.do_refresh(true);
                                                        dialog.dismiss();
                                                        Toast.makeText(mContext, "You have rejected this order", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // On a non-true status the confirm dialog stays
                                                        // open, so OK can be tapped again to resend.
                                                        refresh.do_refresh(false);
                                                        Toast.makeText(mContext, "Failed to update status.", Toast.LENGTH_LONG).show();
                                                        progress.dismiss();
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                progress.dismiss();
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progress.dismiss();
                                    Toast.makeText(mContext, "Failed to update status.", Toast.LENGTH_LONG).show();
                                    System.out.println("Error : " + error.toString());
                                }
                            });
                            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            /**
                             * The volley request
                             */
                            VolleySingleton.getInstance(mContext).getRequestQueue().add(jsonObjReq);
                        }

                    });
                    // The dialog and its handlers are built anew on every tap of the reject
                    // button.
                    dialog.show();
                }
            });
        }

        /**
         * Binds only rows whose status is "assign", in any letter case: the buttons are shown and
         * the text, dates and image are filled. For any other status this method does not touch
         * the views. getStatus must be non-null, since equalsIgnoreCase is called on its result.
         */
        public void setData(MyBookings myBookings) {
            product = myBookings;
            myadapter = AdapterMyBookings.this;


            if (myBookings.getStatus().equalsIgnoreCase("assign")) {
                ll_btn.setVisibility(View.VISIBLE);
                btn_accept.setVisibility(View.VISIBLE);
                btn_reject.setVisibility(View.VISIBLE);
                // Both day and time must pass the check. They are joined with a space before
                // formatting, so day D and time T become "D T"; if either fails, a dash is shown.
                if (Constant.checkForNullAndEmptyString(myBookings.getRequest_day()) && Constant.checkForNullAndEmptyString(myBookings.getRequest_time())) {
                    String time = dateAndTimeConverter.getBookingExpDate(myBookings.getRequest_day() + " " + myBookings.getRequest_time());
                    txt_expected_delivery.setText("Expected Delivery:\n" + time);
                } else {
                    txt_expected_delivery.setText("Expected Delivery: -");
                }
                txtserviceid.setText("Order id #" + myBookings.getOrder_id());
                // The order date goes through getBookingHeader, a different formatter from the
                // delivery time, and falls back to a dash.
                if (Constant.checkForNullAndEmptyString(myBookings.getCreated_on())) {
                    String created_on = dateAndTimeConverter.getBookingHeader(myBookings.getCreated_on());
                    txtbooking_date.setText("Ordered On: " + created_on);
                } else {
                    txtbooking_date.setText("Ordered On: -");
                }
                txt_contact.setText(myBookings.getMobile());
                txtname.setText(myBookings.getFullname());
                txtaddress.setText(myBookings.getAddress());
                txtbooking_service_name.setText("Order Name: " +myBookings.getService_name());
                // The image URL is the services base URL with the image name appended; Picasso
                // loads it asynchronously into the circle view.
                String service_image= Constant.Img_services_Url +myBookings.getService_img();
                Picasso.get().load(service_image).into(img_service);
            }
        }

        /**
         * Reports the product last bound to this holder; taps on the two buttons are handled by
         * their own listeners and do not come here.
         */
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                // Notify item clicked
                mListener.onItemClick(product);
            }
        }
    }

    /**
     * Inflated with attachToRoot false, so RecyclerView adds the view itself while the parent's
     * layout params still apply.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.custom_my_bookings, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    /**
     * Hands the booking at this position to setData; position is always below getItemCount.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyBookings product = productArrayList.get(position);
        holder.setData(product);
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    /**
     * Implemented by the host to receive row taps with the tapped booking.
     */
    public interface ItemListener {
        void onItemClick(MyBookings product);
    }

    /**
     * Replaces the contents in place and redraws every row. Because the stored list is the
     * caller's, the caller's list changes too; passing that same list as newlist clears it first,
     * so it ends up empty.
     */
    public void updateReceiptsList(ArrayList<MyBookings> newlist) {
        productArrayList.clear();
        productArrayList.addAll(newlist);
        notifyDataSetChanged();
    }
}
