/*
 * Shows the signed-in vendor's order history. onCreate posts the vendor id from the "USER_DETAILS"
 * preferences to the booking-history endpoint. If the reply has a "true" status and a history
 * array, each entry becomes a MyBookings and the list is shown in a RecyclerView. Tapping an item
 * opens ActivityMyOrderHistoryDetails with that booking. An empty array, a "false" history value,
 * a status other than true, or a network error shows the no-order placeholder instead. A
 * non-cancelable progress dialog covers the screen from the start of the request until one of the
 * callbacks dismisses it.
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
import com.valrolia.Adapter.AdapterOrderHistory;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.MyBookings;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteActivity extends AppCompatActivity {

    private RecyclerView order_history_rv;
    AdapterOrderHistory adapterOrderHistory;
    LinearLayout ll_no_order;
    TextView  txt_noOrderFound;
    /**
     * Holds the parsed bookings. It is rebuilt as a new list on each successful reply and then
     * handed to a new adapter.
     */
    ArrayList<MyBookings> myorderArrayList;
    private JsonObjectRequest jsonObjectRequest;
    ProgressDialog progress;
    String isLogin="";
    String vendor_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);

        TextView setHeadText= findViewById(R.id.toolbar_head);
        setHeadText.setText("Complete");
        ImageView btnBack = (ImageView)findViewById(R.id.back_btn);
        // Closes the screen on the first touch of the back button; returning false leaves the
        // event unconsumed.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        setHeadText.setGravity(Gravity.CENTER);

        order_history_rv=findViewById(R.id.order_history_rv);
        ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
        txt_noOrderFound = (TextView) findViewById(R.id.txt_noOrderFound);
        // The placeholder text is set in code, so every branch that shows ll_no_order shows this
        // message.
        txt_noOrderFound.setText("You haven't completed a order yet");

        // vendor_id falls back to an empty string when it was never saved and is sent as-is in the
        // request.
        SharedPreferences userPrefs = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        isLogin = userPrefs.getString("IsLoginDone", "");
        vendor_id = userPrefs.getString("vendor_id", "");

        // History is fetched only here, so the list is not reloaded when the user returns from the
        // details screen.
        if (NetworkManager.isNetworkAvailable(this)) {
            getMyOrderHistory();
        } else {
            NetworkManager.noNetworkConnection(this);
        }
    }


    //################################################## OrderHistory Details WebService ##################################################

    private void getMyOrderHistory() {
        // A non-cancelable dialog blocks the screen while the request runs; each callback path
        // dismisses it.
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();
        JSONObject params = new JSONObject();
        try {
            // The only body field is vendor_id; the server selects the history from it.
            params.put("vendor_id", vendor_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.BookingOrderHistory;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        System.out.println("Get_dashboard Response -->" + response.toString());
                        try {
                            // "status" and "msg" are read with getString, so a reply missing
                            // either one throws and goes to the catch below, which only dismisses
                            // the dialog.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            // The field is read as a string first because the server may send the
                            // literal "false" instead of an array when there is no history. When
                            // it is an array, the string is its JSON text and never equals
                            // "false"; a failure reply without it reads as empty.
                            String vendor_order_history = jsonObject.optString("vendor_order_history");

                            // equalsIgnoreCase accepts "true" in any letter case.
                            if (status.equalsIgnoreCase("true")) {
                                if (!vendor_order_history.equalsIgnoreCase("false")) {
                                    myorderArrayList = new ArrayList<>();
                                    // If the field is missing or holds something that is neither
                                    // an array nor "false", getJSONArray throws here and the catch
                                    // below handles it; the list is not built.
                                    JSONArray jsonArray = jsonObject.getJSONArray("vendor_order_history");
                                    System.out.println("jsonArray Response -->" + jsonArray.toString());
                                    if (jsonArray.length() > 0) {
                                        ll_no_order.setVisibility(View.GONE);
                                        // Every entry key is read with getString, so a single
                                        // missing key in any entry throws and discards the whole
                                        // list, including entries already parsed.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.getJSONObject(i);

                                            String assign_id = obj.getString("assign_id");
                                            // This local vendor_id hides the field of the same
                                            // name; each booking keeps the vendor_id from its own
                                            // entry.
                                            String vendor_id = obj.getString("vendor_id");
                                            String order_id = obj.getString("order_id");
                                            String service_id = obj.getString("service_id");
                                            String user_id = obj.getString("user_id");
                                            String created_by = obj.getString("created_by");
                                            String created_on = obj.getString("created_on");
                                            String modified_by = obj.getString("modified_by");
                                            String modified_on = obj.getString("modified_on");
                                            String display = obj.getString("display");
                                            String assign_status = obj.getString("assign_status");
                                            String address_id = obj.getString("address_id");
                                            String category_id = obj.getString("category_id");
                                            String sc_id = obj.getString("sc_id");
                                            String fullname = obj.getString("fullname");
                                            String service_name = obj.getString("service_name");
                                            String service_qty = obj.getString("service_qty");
                                            String service_price = obj.getString("service_price");
                                            String request_day = obj.getString("request_day");
                                            String request_time = obj.getString("request_time");
                                            String order_price = obj.getString("order_price");
                                            String status1 = obj.getString("status");
                                            String otp = obj.getString("otp");
                                            String note = obj.getString("note");
                                            String status_comment = obj.getString("status_comment");
                                            String service_img = obj.getString("service_img");
                                            String payment_type = obj.getString("payment_type");
                                            String payment_status = obj.getString("payment_status");
                                            String category_name = obj.getString("category_name");
                                            String sc_name = obj.getString("sc_name");
                                            String user_email = obj.getString("user_email");
                                            String user_mobile = obj.getString("user_mobile");
                                            String name = obj.getString("name");
                                            String mobile = obj.getString("mobile");
                                            String address = obj.getString("address");
                                            String city = obj.getString("city");
                                            String pincode = obj.getString("pincode");
                                            String home = obj.getString("home");
                                            String vendor = obj.getString("vendor");
                                            String vendor_mobile = obj.getString("vendor_mobile");
                                            String vendor_email = obj.getString("vendor_email");
                                            String order_photo1 = obj.getString("order_photo1");
                                            String order_photo2 = obj.getString("order_photo2");
                                            String order_photo3 = obj.getString("order_photo3");
                                            // The arguments are passed by position, so their order
                                            // must match the parameter order of the MyBookings
                                            // constructor.
                                            myorderArrayList.add(new MyBookings(assign_id, vendor_id, order_id, service_id,
                                                    user_id,created_on, created_by, modified_by, modified_on, display,
                                                    assign_status, address_id, category_id, sc_id,fullname, service_name,
                                                    service_qty, service_price, request_day, request_time, order_price,
                                                    status1, otp,note, status_comment, service_img,payment_type,payment_status,
                                                    category_name, sc_name, user_email,user_mobile, name, mobile,
                                                    address, city, pincode, home, vendor,vendor_mobile, vendor_email,
                                                    order_photo1, order_photo2, order_photo3));

                                            // Logs the running count after each entry; for three
                                            // entries it logs 1, 2 and 3.
                                            Log.d("custom_services", "categoryArrayList: " + myorderArrayList.size());
                                        }
                                    } else {
                                        ll_no_order.setVisibility(View.VISIBLE);
                                    }

                                    // The adapter is built even when the array is empty, so the
                                    // list simply shows no rows behind the placeholder. Passing
                                    // the tapped booking through putExtra requires MyBookings to
                                    // be Serializable or Parcelable.
                                    adapterOrderHistory = new AdapterOrderHistory(CompleteActivity.this, myorderArrayList, new AdapterOrderHistory.ItemListener() {
                                        @Override
                                        public void onItemClick(final MyBookings mybookings) {

                                            Intent iDetail = new Intent(CompleteActivity.this, ActivityMyOrderHistoryDetails.class);
                                            iDetail.putExtra("myBookings", mybookings);
                                            startActivity(iDetail);
                                        }
                                    });

                                    // A new layout manager and adapter are attached each time a
                                    // successful reply arrives.
                                    order_history_rv.setLayoutManager(new LinearLayoutManager(CompleteActivity.this));

                                    order_history_rv.setAdapter(adapterOrderHistory);
                                    adapterOrderHistory.notifyDataSetChanged();

                                } else {
                                    // Only this branch also hides the RecyclerView; the other
                                    // placeholder paths leave its visibility unchanged.
                                    ll_no_order.setVisibility(View.VISIBLE);
                                    order_history_rv.setVisibility(View.GONE);
                                }
                            } else {
                                // On a non-true status the server's message is shown before the
                                // placeholder appears.
                                Toast.makeText(CompleteActivity.this,msg, Toast.LENGTH_SHORT).show();
                                progress.dismiss();
                                ll_no_order.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Parse failures only dismiss the dialog and log the error; the
                            // placeholder and list keep their current visibility.
                            progress.dismiss();
                            e.printStackTrace();
                            System.out.println("Error : " + e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are printed and the placeholder is shown.
                progress.dismiss();
                ll_no_order.setVisibility(View.VISIBLE);
                System.out.println("Error : " + error.toString());
            }
        });
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

}
