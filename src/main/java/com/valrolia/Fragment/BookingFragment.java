/*
 * Loads the vendor's dashboard when the view is created and a network is present. It posts the
 * stored vendor_id, keeps only orders whose status is exactly "assign", and shows them in a list
 * or in an empty-state panel. Tapping a row opens the detail screen with the whole booking as an
 * extra, and the adapter's refresh callback runs the same request again. The progress dialog is
 * created anew for each request and dismissed by whichever listener fires.
 */
package com.valrolia.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrolia.Activity.ActivityMyBookingDetails;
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

/**
 * Orders tab: the dashboard orders still waiting for the vendor ("assign"), each to accept or
 * reject; the list reloads after every change.
 */
public class BookingFragment extends Fragment {
    /**
     * Replaced on each getMyBookings call and dismissed in both the success and the error
     * listener.
     */
    ProgressDialog progress;
    /**
     * Stays empty if the preferences hold no vendor_id; the request then sends an empty string.
     */
    String vendor_id = "";
    RecyclerView booking_rv;
    LinearLayout ll_no_order;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        booking_rv = view.findViewById(R.id.booking_rv);
        booking_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_no_order = view.findViewById(R.id.ll_no_order);
        ((TextView) view.findViewById(R.id.txt_noOrderFound)).setText("No New Order is Available");
        // Read before the request so getMyBookings can put it into the body.
        vendor_id = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).getString("vendor_id", "");
        // With no network nothing is requested, and the list and empty panel keep their visibility
        // from the layout.
        if (NetworkManager.isNetworkAvailable(getActivity())) {
            getMyBookings();
        } else {
            NetworkManager.noNetworkConnection(getActivity());
        }
        return view;
    }

    private void getMyBookings() {
        progress = new ProgressDialog(getActivity());
        progress.setMessage("Please Wait..");
        // Not cancelable, so Back cannot close it; only the listeners dismiss it.
        progress.setCancelable(false);
        progress.show();
        JSONObject jsonBody = new JSONObject();
        // JSONObject.put declares JSONException, but with a non-null key and a string value it
        // does not throw.
        try {
            jsonBody.put("vendor_id", vendor_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley calls both listeners on the main thread, so they can update views directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Constant.BookingDashboard, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog closes even when the fragment has lost its
                        // activity or the reply fails to parse.
                        progress.dismiss();
                        // The reply can arrive after the fragment detaches. Without an activity
                        // there is no context for a toast or an adapter, so the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // Compared as text, ignoring case, so "true" and "TRUE" both pass. A
                            // missing status key throws, and the catch below leaves the screen as
                            // it was.
                            if (!response.getString("status").equalsIgnoreCase("true")) {
                                Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ArrayList<MyBookings> bookings = new ArrayList<>();
                            // optJSONArray gives null for a missing or non-array order_data, and
                            // the loop guard treats that as zero orders, which leads to the empty
                            // panel.
                            JSONArray orders = response.optJSONArray("order_data");
                            for (int i = 0; orders != null && i < orders.length(); i++) {
                                JSONObject o = orders.getJSONObject(i);
                                // Case-sensitive exact match, so every other status is skipped.
                                // The fields are read with getString, so one missing key in any
                                // assigned order aborts the whole parse in the catch and leaves
                                // the current list unchanged.
                                if (o.getString("status").equals("assign")) {
                                    // Argument order must match the MyBookings constructor; all
                                    // values are strings, so a misplaced key would still compile.
                                    bookings.add(new MyBookings(o.getString("assign_id"), o.getString("vendor_id"),
                                            o.getString("order_id"), o.getString("service_id"), o.getString("user_id"),
                                            o.getString("created_on"), o.getString("created_by"), o.getString("modified_by"),
                                            o.getString("modified_on"), o.getString("display"), o.getString("assign_status"),
                                            o.getString("address_id"), o.getString("category_id"), o.getString("sc_id"),
                                            o.getString("fullname"), o.getString("service_name"), o.getString("service_qty"),
                                            o.getString("service_price"), o.getString("request_day"), o.getString("request_time"),
                                            o.getString("order_price"), o.getString("status"), o.getString("otp"),
                                            o.getString("note"), o.getString("status_comment"), o.getString("service_img"),
                                            o.getString("payment_type"), o.getString("payment_status"),
                                            o.getString("category_name"), o.getString("sc_name"), o.getString("user_email"),
                                            o.getString("user_mobile"), o.getString("name"), o.getString("mobile"),
                                            o.getString("address"), o.getString("city"), o.getString("pincode"),
                                            o.getString("home"), o.getString("vendor"), o.getString("vendor_mobile"),
                                            o.getString("vendor_email"), o.getString("order_photo1"),
                                            o.getString("order_photo2"), o.getString("order_photo3")));
                                }
                            }
                            // Reached only after every order has parsed, so the list is replaced
                            // in one step.
                            showBookings(bookings);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        // Failures go only to standard output; the user sees no message and the
                        // previous list stays.
                        System.out.println("Error : " + error.toString());
                    }
                });
        // Thirty-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier, before the error listener fires.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The shared queue is bound to the application context, not to this fragment's activity.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(jsObjRequest);
    }

    private void showBookings(ArrayList<MyBookings> bookings) {
        // The panel and the list always have opposite visibility: zero bookings shows the panel,
        // and three bookings show the list instead.
        ll_no_order.setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
        booking_rv.setVisibility(bookings.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is built on every load instead of updating the old one, so the list
        // scrolls back to the top after a refresh.
        booking_rv.setAdapter(new AdapterMyBookings(getActivity(), bookings, new AdapterMyBookings.ItemListener() {
            @Override
            public void onItemClick(MyBookings myBookings) {
                Intent intent = new Intent(getActivity(), ActivityMyBookingDetails.class);
                // Allowed as an extra because MyBookings implements Serializable.
                intent.putExtra("myBookings", myBookings);
                startActivity(intent);
            }
        }, new Refresh() {
            @Override
            public void do_refresh(boolean refresh_status) {
                // A false flag leaves the list alone. True reloads from the server, and an order
                // whose status has left "assign" drops out of the new list.
                if (refresh_status) {
                    getMyBookings();
                }
            }
        }));
    }
}
