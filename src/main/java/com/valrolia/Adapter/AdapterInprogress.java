/*
 * Lists MyBookings orders in a RecyclerView; approved orders show their full details and a
 * complete control. Tapping complete copies the row's assignment id, order id and OTP into adapter
 * fields and opens a non-cancelable OTP dialog. Submitting that dialog posts the vendor id, those
 * ids, the typed OTP and status "complete" to Constant.UpdateStatus through Volley. When the
 * server answers with status "true", the Refresh callback receives true and a payment dialog
 * appears, worded by whether the order is cash on delivery. UpdateStatus is a public variant that
 * sends no OTP and reports both outcomes to Refresh. The request fields and the progress dialog
 * are shared by every row.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrolia.Activity.InProgressActivity;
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

public class AdapterInprogress extends RecyclerView.Adapter<AdapterInprogress.ViewHolder> {
    AdapterInprogress adapterInprogress;
    private ArrayList<MyBookings> productArrayList;
    private Context mContext;
    /**
     * Typed to the ItemListener declared in AdapterMyBookings, not the one declared at the end of
     * this class; row taps pass the bound booking to it.
     */
    protected AdapterMyBookings.ItemListener mListener;
    /**
     * Turns the raw created_on and request day/time strings into the display text used in setData.
     */
    DateAndTimeConverter dateAndTimeConverter;
    LinearLayout ll;
    /**
     * Every bind stores this adapter here.
     */
    public AdapterInprogress myadapter;
    /**
     * Receives true after a successful completion or status post; UpdateStatus passes false when
     * the server reports failure.
     */
    Refresh refresh;
    /**
     * Both values are reloaded from the USER_DETAILS preferences each time a ViewHolder is
     * constructed and default to an empty string when the key is absent; vendor_id goes into every
     * request body.
     */
    String isLogin = "";
    String vendor_id = "";
    /**
     * Shared by all rows: each complete tap overwrites these, and the OTP submit reads them, so
     * the request always carries the values of the most recently tapped row.
     */
    String assign_id = "";
    String order_id = "";
    String status = "";
    /**
     * Replaced by each new request; the response handlers dismiss whatever dialog this field holds
     * when they run.
     */
    ProgressDialog progress;
    /**
     * Copied from the booking on tap, but the request sends the OTP typed into the dialog, not
     * this value.
     */
    String OTP = "";

    /**
     * The activity serves as the Context for inflating rows, reading preferences, dialogs, toasts
     * and the Volley queue.
     */
    public AdapterInprogress(InProgressActivity context, ArrayList<MyBookings> productArrayList, AdapterMyBookings.ItemListener itemListener, Refresh refresh) {
        this.productArrayList = productArrayList;
        this.mContext = context;
        this.mListener = itemListener;
        this.dateAndTimeConverter = new DateAndTimeConverter();
        this.refresh = refresh;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_inprogress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder for this row receives the booking at its current position.
        holder.setData(productArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    /**
     * Empties and refills the adapter's own list in place. newlist must be a different list
     * object: if it were the same list, clear() would empty it first and addAll would add nothing.
     */
    public void updateReceiptsList(ArrayList<MyBookings> newlist) {
        productArrayList.clear();
        productArrayList.addAll(newlist);
        this.notifyDataSetChanged();
    }

    int myposition;

    /**
     * Holds one row's views and is itself the click listener for the whole row; the complete
     * control gets its own listener in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyBookings product;
        CircleImageView img_service;
        TextView txtserviceid, txtbooking_date, txtbooking_service_name, txtname, txt_contact, txtaddress, txt_expected_delivery, txt_payment_mode, txt_complete_status;
        LinearLayout ll, ll_status;
        Button btn_accept, btn_reject;
        LinearLayout ll_btn;

        /**
         * Runs only when a new holder is created, not on every bind, so the preference reads and
         * the complete listener are set up once per holder.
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
            txt_payment_mode = itemView.findViewById(R.id.txt_payment_mode);
            ll = itemView.findViewById(R.id.ll);
            ll_status = itemView.findViewById(R.id.ll_status);
            txt_complete_status = itemView.findViewById(R.id.txt_complete_status);
            img_service = itemView.findViewById(R.id.img_service);
            txtbooking_service_name = itemView.findViewById(R.id.txtbooking_service_name);
            SharedPreferences prefs = mContext.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
            isLogin = prefs.getString("IsLoginDone", "");
            vendor_id = prefs.getString("vendor_id", "");
            txt_complete_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time so the ids match the row now shown,
                    // even after the list has changed since binding; a row that has no place
                    // while the list is refreshed ignores the tap.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    assign_id = productArrayList.get(getAdapterPosition()).getAssign_id();
                    order_id = productArrayList.get(getAdapterPosition()).getOrder_id();
                    OTP = productArrayList.get(getAdapterPosition()).getOtp();
                    // The literal status value sent to the server for an OTP completion.
                    status = "complete";
                    CompleteDialog();
                }

                // Builds the OTP dialog. Cancel-on-back and outside taps are turned off, so only
                // img_cancel, btn_close or a successful response close it.
                private void CompleteDialog() {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_putotp);
                    Window window = dialog.getWindow();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    // Must follow setContentView; it widens the dialog to the full screen width
                    // while keeping its height to its content.
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final EditText edtxt_otp = dialog.findViewById(R.id.edtxt_otp);

                    ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
                    TextView txt_otp_header = dialog.findViewById(R.id.txt_otp_header);
                    TextView txt_otp_text = dialog.findViewById(R.id.txt_otp_text);
                    final Button btn_complete = dialog.findViewById(R.id.btn_complete);
                    Button btn_close = dialog.findViewById(R.id.btn_close);
                    txt_otp_header.setText("Enter OTP");
                    txt_otp_text.setText("To complete this order enter OTP which is already provided to customer.");
                    btn_complete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String edt_otp = edtxt_otp.getText().toString();
                            // Only an empty field is refused; whitespace or any other text is sent
                            // to the server as typed.
                            if (!edt_otp.equalsIgnoreCase("")) {
                                Constant.hideSoftKeyboard(v, mContext);
                                // Without a network the request is not built at all and
                                // NetworkManager shows its no-connection notice instead.
                                if (NetworkManager.isNetworkAvailable(mContext)) {
                                    // Reads vendor_id, assign_id, order_id and status at submit
                                    // time, so the values sent are those in the shared fields at
                                    // that moment.
                                    CompleteOrder(vendor_id, assign_id, order_id, edt_otp, status);
                                } else {
                                    NetworkManager.noNetworkConnection(mContext);
                                }
                            } else {
                                Toast.makeText(mContext, "Please Enter OTP", Toast.LENGTH_LONG).show();
                            }

                        }

                        // The parameters shadow the adapter fields of the same names; only these
                        // parameter values go into the body.
                        private void CompleteOrder(String vender_id, String assign_id, String order_id, String edt_otp, String status) {
                            progress = new ProgressDialog(mContext);
                            progress.setMessage("Please Wait..");
                            progress.setCancelable(false);
                            progress.show();
                            // Example body:
                            // {"vendor_id":"12","assign_id":"5","order_id":"900","otp":"4821","status":"complete"};
                            // the keys are literals, so put has nothing here that would throw.
                            JSONObject paramsObj = new JSONObject();
                            try {
                                paramsObj.put("vendor_id", vender_id);
                                paramsObj.put("assign_id", assign_id);
                                paramsObj.put("order_id", order_id);
                                paramsObj.put("otp", edt_otp);
                                paramsObj.put("status", status);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            System.out.println("Params UpdateStatus--> " + paramsObj.toString());

                            String url = Constant.UpdateStatus;

                            // POST with the JSON object as body; both listeners run on the main
                            // thread, so they can touch views and dialogs.
                            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, url, paramsObj,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // Dismissed before parsing, so the spinner closes on
                                            // success, on a rejected OTP and on an unreadable
                                            // reply alike.
                                            progress.dismiss();
                                            System.out.println("UpdateStatus Response -->" + response.toString());

                                            try {
                                                JSONObject object = new JSONObject(response.toString());
                                                // getString also returns text for non-string values,
                                                // so both "true" and the boolean true match below; a
                                                // missing status key throws and falls to the catch.
                                                String status = object.getString("status");
                                                if (status != null && !status.equalsIgnoreCase("")) {
                                                    if (status.equals("true")) {
                                                        // msg is read before the refresh, so a success reply
                                                        // without msg throws into the catch and neither
                                                        // refreshes nor closes the OTP dialog.
                                                        String message = object.getString("msg");
                                                        // Order matters: the list is refreshed and the
                                                        // payment dialog shown before the OTP dialog is
                                                        // closed.
                                                        refresh.do_refresh(true);
                                                        AlertDialogForPAymentCollect();
                                                        dialog.dismiss();
                                                    } else {
                                                        String message = object.getString("msg");
                                                        // Any status other than "true" or empty keeps the
                                                        // OTP dialog open so the user can enter the code
                                                        // again.
                                                        Toast.makeText(mContext, "Invalid OTP", Toast.LENGTH_LONG).show();
                                                        progress.dismiss();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                progress.dismiss();
                                                e.printStackTrace();
                                            }


                                        }
                                    }, new Response.ErrorListener() {
                                // Network or HTTP errors also leave the OTP dialog open for a
                                // retry.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progress.dismiss();
                                    Toast.makeText(mContext, "Failed to update status.", Toast.LENGTH_LONG).show();
                                    System.out.println("Error : " + error.toString());
                                }
                            });

                            // Each attempt waits up to 30000 ms; the retry count and backoff
                            // multiplier are Volley's defaults.
                            getRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    30000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            // at last we need to add this to our RequestQueue in order for the
                            // request to finally execute!
                            VolleySingleton.getInstance(mContext).getRequestQueue().add(getRequest);
                        }
                    });

                    // Both close controls only dismiss the dialog; nothing is sent and the shared
                    // fields keep their values.
                    img_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }

                // Reads the holder's product as bound when the response arrives, which supplies
                // the payment type, price and customer name.
                private void AlertDialogForPAymentCollect() {
                    // Case-sensitive match: only exactly "COD" asks the user to collect cash, and
                    // every other value gets the already-paid message.
                    if (product.getPayment_type().equals("COD")) {
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_alertforcollectmoney);
                        Window window = dialog.getWindow();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
                        TextView txt_alert_header = dialog.findViewById(R.id.txt_alert_header);
                        Button btn_collected = dialog.findViewById(R.id.btn_collected);
                        // Example: price "150" and name "Sam" give "...Please collect order
                        // payment AED 150 from Sam".
                        txt_alert_header.setText("Well done. You have completed this order." + "Please collect order payment AED " + product.getOrder_price() + " from " + product.getFullname());
                        img_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Collecting is only acknowledged by closing the dialog; no request is
                        // sent.
                        btn_collected.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // Uses the same layout as the cash branch; only the header text differs.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_alertforcollectmoney);
                        Window window = dialog.getWindow();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ImageView img_cancel = dialog.findViewById(R.id.img_cancel);
                        TextView txt_alert_header = dialog.findViewById(R.id.txt_alert_header);
                        Button btn_collected = dialog.findViewById(R.id.btn_collected);
                        txt_alert_header.setText("Well done. You have completed this order. " + product.getFullname() + " has already paid for this order.");
                        img_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btn_collected.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

                }
            });

        }


        /**
         * Called on every bind, including when a holder is reused for another booking, so each row
         * resets the views it controls here.
         */
        public void setData(MyBookings product) {
            this.product = product;
            myadapter = AdapterInprogress.this;
            // The status match ignores case. Other statuses hide only ll; the service name, image
            // and payment mode below are still set for every row.
            if (product.getStatus().equalsIgnoreCase("approved")) {
                ll.setVisibility(View.VISIBLE);
                ll_status.setVisibility(View.VISIBLE);
                txt_complete_status.setVisibility(View.VISIBLE);
                // The expected date appears only when Constant.checkForNullAndEmptyString accepts
                // both parts. They are then joined with a space before formatting; otherwise a
                // dash is shown.
                if (Constant.checkForNullAndEmptyString(product.getRequest_day()) && Constant.checkForNullAndEmptyString(product.getRequest_time())) {
                    txt_expected_delivery.setText("Expected Delivery:\n" + dateAndTimeConverter.getBookingExpDate(product.getRequest_day() + " " + product.getRequest_time()));
                } else {
                    txt_expected_delivery.setText("Expected Delivery: -");
                }
                txtserviceid.setText("Order id #" + product.getOrder_id());
                // The same check guards created_on; a rejected value shows a dash rather than
                // being passed to the converter.
                if (Constant.checkForNullAndEmptyString(product.getCreated_on())) {
                    txtbooking_date.setText("Ordered On: " + dateAndTimeConverter.getBookingHeader(product.getCreated_on()));
                } else {
                    txtbooking_date.setText("Ordered On: -");
                }
                txt_contact.setText(product.getMobile());
                txtname.setText(product.getFullname());
                txtaddress.setText(product.getAddress());
            } else {
                ll.setVisibility(View.GONE);
            }
            txtbooking_service_name.setText("Order Name: " + product.getService_name());
            // The image URL is the fixed base from Constant followed by the booking's service_img;
            // Picasso loads it asynchronously into the circular view.
            String img_url = Constant.Img_services_Url + product.getService_img();
            Picasso.get().load(img_url).into(img_service);
            // The same exact "COD" match as the completion dialog, so both label the payment the
            // same way.
            if (product.getPayment_type().equals("COD")) {
                txt_payment_mode.setText("Payment Status : Cash On Delivery");
            } else {
                txt_payment_mode.setText("Payment Status : Online");
            }

        }

        /**
         * Row taps pass the booking bound in setData; with no listener set, the tap does nothing.
         */
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(product);
            }
        }

    }

    /**
     * Callback type for a tapped booking; the adapter's mListener uses AdapterMyBookings'
     * interface instead.
     */
    public interface ItemListener {
        void onItemClick(MyBookings item);
    }


    /**
     * Posts a status change without an OTP using values the caller supplies, not the shared
     * fields. It reuses the progress field and the same endpoint as the completion dialog.
     */
    public void UpdateStatus(String vendor_id, String assign_id, String order_id, String status) {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("vendor_id", vendor_id);
            paramsObj.put("assign_id", assign_id);
            paramsObj.put("order_id", order_id);
            paramsObj.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        System.out.println("Params UpdateStatus--> " + paramsObj.toString());

        String url = Constant.UpdateStatus;

        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, url, paramsObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        System.out.println("UpdateStatus Response -->" + response.toString());
                        Log.d("ersponse", "onResponse: " + response.toString());

                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String status = object.getString("status");
                            if (status != null && !status.equalsIgnoreCase("")) {
                                // A "true" status refreshes, rebinds every row from the current
                                // list and shows the server's msg.
                                if (status.equals("true")) {
                                    String message = object.getString("msg");
                                    Log.d("ersponse", "msg: " + message);
                                    refresh.do_refresh(true);
                                    // Rebinding uses whatever productArrayList holds now; the rows
                                    // change only if the refresh callback or updateReceiptsList
                                    // has replaced the list contents.
                                    notifyDataSetChanged();
                                    Toast.makeText(mContext, message + "", Toast.LENGTH_LONG).show();
                                } else {
                                    // On failure the refresh callback gets false and the toast
                                    // shows the server's msg.
                                    refresh.do_refresh(false);
                                    Toast.makeText(mContext, "" + object.getString("msg"), Toast.LENGTH_LONG).show();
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
                // Network errors only close the spinner; unlike the OTP path, no toast is shown
                // and Refresh is not called.
                progress.dismiss();
                System.out.println("Error : " + error.toString());
            }
        });

        // Same timeout and Volley default retries as the completion request.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // at last we need to add this to our RequestQueue in order for the
        // request to finally execute!
        VolleySingleton.getInstance(mContext).getRequestQueue().add(getRequest);
    }
}
