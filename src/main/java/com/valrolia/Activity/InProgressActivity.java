/*
 * Shows the vendor's orders whose status is "approved" as a list, with a panel and toasts when
 * there are none. onCreate sets up the toolbar and back button, reads vendor_id from the
 * "USER_DETAILS" preferences and, if the network is up, calls getMyBookings. getMyBookings blocks
 * the screen with a progress dialog and POSTs the vendor id to Constant.BookingDashboard on the
 * shared Volley queue. On a reply it rebuilds two lists: every order goes into
 * myBookingsArrayList, and only approved ones go into inprogressArrayList, which backs a new
 * AdapterInprogress. The adapter's Refresh callback clears both lists and calls getMyBookings
 * again, so the fields are rebuilt on every load.
 */
package com.valrolia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrolia.Adapter.AdapterInprogress;
import com.valrolia.Adapter.AdapterMyBookings;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.MyBookings;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.Classes.Refresh;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InProgressActivity extends AppCompatActivity {
    /**
     * Replaced by a new dialog on every getMyBookings call. The success, parse-failure and
     * network-error paths each dismiss it, because the dialog cannot be cancelled by the user.
     */
    ProgressDialog progress;
    String isLogin = "";
    /**
     * Read once in onCreate and sent as the only field of the request body. It is an empty string
     * when the preference is absent, and the request is still sent.
     */
    String vendor_id = "";
    private RecyclerView booking_rv;
    /**
     * Holds only orders whose status is exactly "approved". This list is the one handed to the
     * adapter, so the refresh callback must clear it before reloading.
     */
    ArrayList<MyBookings> inprogressArrayList;
    /**
     * Receives every order in the reply, whatever its status. Example: three orders with statuses
     * approved, pending and approved give 3 entries here and 2 in inprogressArrayList.
     */
    ArrayList<MyBookings> myBookingsArrayList;
    /**
     * Stays null until a reply contains at least one approved order. After that it holds the
     * adapter from the latest such reply.
     */
    AdapterInprogress adapterInprogress;
    TextView txt_noOrderFound;
    LinearLayout ll_no_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_progress);

        TextView toolbar_head = (TextView) findViewById(R.id.toolbar_head);
        toolbar_head.setText("In Progress");
        toolbar_head.setGravity(Gravity.CENTER);

        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setVisibility(View.VISIBLE);
        // finish() runs on the first touch event, which is the press rather than the release.
        // Returning false leaves the event unconsumed.
        back_btn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        ll_no_order=(LinearLayout)findViewById(R.id.ll_no_order);
        txt_noOrderFound=(TextView)findViewById(R.id.txt_noOrderFound);
        txt_noOrderFound.setText("No Ongoing Order is Available");

        booking_rv = (RecyclerView) findViewById(R.id.booking_rv);
        // Missing keys read as an empty string. With no stored vendor_id, the request below goes
        // out with an empty id.
        SharedPreferences sharedPreferences = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        isLogin = sharedPreferences.getString("IsLoginDone", "");
        vendor_id = sharedPreferences.getString("vendor_id", "");
        // With no network, no request is made and nothing here retries. The list stays empty until
        // the activity is created again.
        if (NetworkManager.isNetworkAvailable(InProgressActivity.this)) {
            getMyBookings();
        } else {
            NetworkManager.noNetworkConnection(InProgressActivity.this);
        }
    }

    /**
     * Each call sends one request and lays out the screen from its reply alone. Both onCreate and
     * the adapter's refresh callback use it, and the lists and adapter are replaced rather than
     * appended to.
     */
    private void getMyBookings() {
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        // Not cancellable, so the dialog closes only through one of the Volley callbacks below.
        progress.setCancelable(false);
        progress.show();
        JSONObject jsonBody = new JSONObject();
        try {
            // If put fails, only the stack trace is printed, and the request is still sent with
            // whatever the body holds.
            jsonBody.put("vendor_id", vendor_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.BookingDashboard;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so the dialog closes even when the reply turns
                        // out to be malformed.
                        progress.dismiss();
                        System.out.println("Get_dashboard Response -->" + response.toString());
                        try {
                            // The response is serialised and parsed back into a fresh JSONObject.
                            // getString throws JSONException when "status" or "msg" is missing,
                            // and that exception lands in the catch below.
                            JSONObject obj = new JSONObject(response.toString());
                            String status = obj.getString("status");
                            String msg = obj.getString("msg");
                            // "order_data" is read as a string first so that a literal false can
                            // be told apart from an array. When it is an array, optString returns
                            // its JSON text, which never equals "false"; a failure reply without
                            // it reads as empty.
                            String order_data = obj.optString("order_data");

                            // Compared as text and ignoring case. A JSON boolean true also passes,
                            // because getString turns it into "true".
                            if (status.equalsIgnoreCase("true")) {
                                if (!order_data.equalsIgnoreCase("false")) {
                                    // Fresh lists are made for each reply. The previous adapter
                                    // keeps its own references to the old lists until it is
                                    // replaced below.
                                    myBookingsArrayList = new ArrayList<>();
                                    inprogressArrayList = new ArrayList<>();
                                    // Throws when order_data is present but is neither an array
                                    // nor "false", for example another string. That exception
                                    // jumps to the catch, and no adapter is bound for this reply.
                                    JSONArray getjsonArray = obj.getJSONArray("order_data");
                                    System.out.println("jsonArray Response -->" + getjsonArray.toString());
                                    // An empty array shows the no-order panel here. Because the
                                    // in-progress list is then also empty, the size check below shows
                                    // the panel again with a second toast.
                                    if (getjsonArray.length() > 0) {
                                        ll_no_order.setVisibility(View.GONE);
                                        for (int i = 0; i < getjsonArray.length(); i++) {
                                            JSONObject jsonObject = getjsonArray.getJSONObject(i);
                                            // getString throws on any missing key. One incomplete
                                            // order therefore stops the whole loop partway, with
                                            // earlier orders already added but no adapter built.
                                            // Inside the loop, this vendor_id shadows the field.
                                            String assign_id = jsonObject.getString("assign_id");
                                            String vendor_id = jsonObject.getString("vendor_id");
                                            String order_id = jsonObject.getString("order_id");
                                            String service_id = jsonObject.getString("service_id");
                                            String user_id = jsonObject.getString("user_id");
                                            String created_by = jsonObject.getString("created_by");
                                            String created_on = jsonObject.getString("created_on");
                                            String modified_by = jsonObject.getString("modified_by");
                                            String modified_on = jsonObject.getString("modified_on");
                                            String display = jsonObject.getString("display");
                                            String assign_status = jsonObject.getString("assign_status");
                                            String address_id = jsonObject.getString("address_id");
                                            String category_id = jsonObject.getString("category_id");
                                            String sc_id = jsonObject.getString("sc_id");
                                            String fullname = jsonObject.getString("fullname");
                                            String service_name = jsonObject.getString("service_name");
                                            String service_qty = jsonObject.getString("service_qty");
                                            String service_price = jsonObject.getString("service_price");
                                            String request_day = jsonObject.getString("request_day");
                                            String request_time = jsonObject.getString("request_time");
                                            String order_price = jsonObject.getString("order_price");
                                            String status2 = jsonObject.getString("status");
                                            String otp = jsonObject.getString("otp");
                                            String note = jsonObject.getString("note");
                                            String status_comment = jsonObject.getString("status_comment");
                                            String service_img = jsonObject.getString("service_img");
                                            String payment_type = jsonObject.getString("payment_type");
                                            String payment_status = jsonObject.getString("payment_status");
                                            String category_name = jsonObject.getString("category_name");
                                            String sc_name = jsonObject.getString("sc_name");
                                            String user_email = jsonObject.getString("user_email");
                                            String user_mobile = jsonObject.getString("user_mobile");
                                            String name = jsonObject.getString("name");
                                            String mobile = jsonObject.getString("mobile");
                                            String address = jsonObject.getString("address");
                                            String city = jsonObject.getString("city");
                                            String pincode = jsonObject.getString("pincode");
                                            String home = jsonObject.getString("home");
                                            String vendor = jsonObject.getString("vendor");
                                            String vendor_mobile = jsonObject.getString("vendor_mobile");
                                            String vendor_email = jsonObject.getString("vendor_email");


                                            String order_photo1 = jsonObject.getString("order_photo1");
                                            String order_photo2 = jsonObject.getString("order_photo2");
                                            String order_photo3 = jsonObject.getString("order_photo3");

                                            // The check is exact and case-sensitive. An "Approved"
                                            // order goes only to myBookingsArrayList and never
                                            // appears on this screen.
                                            if (status2.equals("approved")) {

                                                // Note that created_on is passed before created_by,
                                                // which is the reverse of the order they are read
                                                // above. Keep the argument order in step with the
                                                // MyBookings constructor's parameters.
                                                inprogressArrayList.add(new MyBookings(assign_id, vendor_id,
                                                        order_id, service_id, user_id, created_on, created_by, modified_by, modified_on, display,
                                                        assign_status, address_id, category_id, sc_id, fullname, service_name,
                                                        service_qty, service_price, request_day, request_time, order_price, status2, otp,
                                                        note, status_comment, service_img, payment_type, payment_status,
                                                        category_name, sc_name, user_email, user_mobile, name, mobile,
                                                        address, city, pincode, home, vendor,
                                                        vendor_mobile, vendor_email, order_photo1, order_photo2, order_photo3));

                                            }

                                            Log.d("size inprogress", "onResponse: +" + inprogressArrayList.size());

                                            myBookingsArrayList.add(new MyBookings(assign_id, vendor_id,
                                                    order_id, service_id, user_id, created_on, created_by, modified_by, modified_on, display,
                                                    assign_status, address_id, category_id, sc_id, fullname, service_name,
                                                    service_qty, service_price, request_day, request_time, order_price, status2, otp,
                                                    note, status_comment, service_img, payment_type, payment_status,
                                                    category_name, sc_name, user_email, user_mobile, name, mobile,
                                                    address, city, pincode, home, vendor,
                                                    vendor_mobile, vendor_email, order_photo1, order_photo2, order_photo3));
                                            Log.d("custom_services", "categoryArrayList: " + myBookingsArrayList.size());
                                        }

                                    } else {
                                        // A second dismiss on the same dialog, after the one at
                                        // the top of onResponse.
                                        progress.dismiss();
                                        ll_no_order.setVisibility(View.VISIBLE);
                                        Toast.makeText(InProgressActivity.this, "No Order is Available", Toast.LENGTH_LONG).show();
                                    }

                                    // When nothing is approved, adapterInprogress keeps its
                                    // earlier value. It is null on the first load, so setAdapter below
                                    // then binds no adapter, or binds the previous one if this is
                                    // a refresh.
                                    if (inprogressArrayList.size() > 0) {
                                        // A new adapter is built on every reply that has approved
                                        // orders. It receives the click listener and the refresh
                                        // callback defined inline here.
                                        adapterInprogress = new AdapterInprogress(InProgressActivity.this,
                                                inprogressArrayList, new AdapterMyBookings.ItemListener() {
                                            @Override
                                            public void onItemClick(MyBookings myBookings) {
                                                Intent intent = new Intent(InProgressActivity.this,
                                                        ActivityMyBookingDetails.class);
                                                // The tapped item travels under the key
                                                // "myBookings", which is the key the details screen
                                                // has to read.
                                                intent.putExtra("myBookings", myBookings);
                                                startActivity(intent);
                                            }
                                        }, new Refresh() {
                                            @Override
                                            public void do_refresh(boolean isRefresh) {
                                                // The lists are cleared and the adapter is notified
                                                // before refetching, so the rows vanish at once. The
                                                // dialog then covers the screen until the new reply
                                                // builds fresh lists and a new adapter.
                                                if (isRefresh) {
                                                    Log.d("test", "do_refresh: true ");
                                                    if (NetworkManager.isNetworkAvailable(InProgressActivity.this)) {
                                                        myBookingsArrayList.clear();
                                                        inprogressArrayList.clear();
                                                        adapterInprogress.notifyDataSetChanged();
                                                        getMyBookings();
                                                    } else {
                                                        NetworkManager.noNetworkConnection(InProgressActivity.this);
                                                    }
                                                } else {
                                                    if (isRefresh) {
                                                        Log.d("test", "do_refresh: false ");
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        ll_no_order.setVisibility(View.VISIBLE);
                                        Toast.makeText(InProgressActivity.this, "No Ongoing Order is Available", Toast.LENGTH_LONG).show();
                                    }
                                    // A new LinearLayoutManager replaces the previous one on every
                                    // reply that carries an order array.
                                    booking_rv.setLayoutManager(new LinearLayoutManager(InProgressActivity.this));
                                    booking_rv.setAdapter(adapterInprogress);
                                } else {
                                    // A literal false for order_data hides the list itself.
                                    // Nothing in this class sets booking_rv back to VISIBLE, so
                                    // later replies with orders are bound to a hidden view.
                                    ll_no_order.setVisibility(View.VISIBLE);
                                    booking_rv.setVisibility(View.GONE);
                                }

                            } else {
                                // Shows the server's msg, and the list and panel keep whatever
                                // state they had before.
                                Toast.makeText(InProgressActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Dismissing here covers failures thrown before the dismiss at the top
                            // of onResponse. It also means parse errors leave the screen without a
                            // toast.
                            progress.dismiss();
                            e.printStackTrace();
                            System.out.println("Error : " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        // Any network or server error shows the no-order panel. It does not hide
                        // the list, so rows from an earlier load stay on screen.
                        ll_no_order.setVisibility(View.VISIBLE);
                        System.out.println("Error : " + error.toString());
                    }
                });
        // The first attempt waits 30000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 60000 ms, so the user may be blocked for about 90
        // seconds.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
    }
}
