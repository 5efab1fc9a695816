/*
 * Hosts the vendor's four bottom-navigation tabs and, until the server has confirmed it once,
 * reports the stored push token. onCreate reads isTokenSent and Token_Id from the "Token"
 * preferences and vendor_id from "USER_DETAILS". When isTokenSent is empty, it calls PostToken,
 * which POSTs vendor_id, gcm_id and os_type to Constant.UpdateGCM_Id. A "true" status stores
 * "done", so later launches skip the call, while any failure leaves the flag empty so the next
 * launch tries again. Tab selection swaps a new fragment into fragment_container, and a first
 * start selects the order tab through the menu.
 */
package com.valrolia.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrolia.Classes.Constant;
import com.valrolia.Fragment.BookingFragment;
import com.valrolia.Fragment.MoreFragment;
import com.valrolia.Fragment.OrderHistoryFragment;
import com.valrolia.Fragment.ProfileFragment;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private TextView mTextMessage;
    /**
     * Filled in onCreate before PostToken runs, because the request body reads this field rather
     * than a parameter.
     */
    String vendor_id = "";

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        Fragment fragment = null;
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_order:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BookingFragment()).commit();
                    return true;
                case R.id.navigation_order_history:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new OrderHistoryFragment()).commit();
                    return true;
                case R.id.navigation_more:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MoreFragment()).commit();
                    return true;
                case R.id.navigation_profile:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ProfileFragment()).commit();
                    return true;
            }
            return false;
        }
    };

    /**
     * The annotation only affects lint. The runtime check below is what guards the status-bar call
     * on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getSharedPreferences("Token", Context.MODE_PRIVATE);
        String isTokenSent = sharedPreferences.getString("isTokenSent", "");
        String token = sharedPreferences.getString("Token_Id", "");
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        vendor_id = prefs.getString("vendor_id", "");
        // An empty flag means the server has not yet answered "true". Token_Id may also be empty
        // if it was never stored, and it is sent as is.
        if (isTokenSent.equalsIgnoreCase("")) {
            PostToken(token);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat
                    .getColor(MainActivity.this, R.color.black));
        }

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Only on a fresh start, since after recreation the fragment manager restores the current
        // fragment. performIdentifierAction goes through the menu, so the listener above loads
        // BookingFragment.
        if (savedInstanceState == null) {
            navView.getMenu().performIdentifierAction(R.id.navigation_order, 0);
        }
    }

    /**
     * This checks the framework FragmentManager, not getSupportFragmentManager, which is what the
     * tabs use; the tabs keep no back stack, so Back closes the activity.
     */
    public void onBackPressed() {
        if (this.getFragmentManager().getBackStackEntryCount() > 0) {
            this.getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fire-and-forget: the result is only reflected in the "isTokenSent" preference, and no UI
     * depends on it.
     */
    private void PostToken(String token) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("vendor_id", vendor_id);
            jsonBody.put("gcm_id", token);
            jsonBody.put("os_type", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Params Tokensent--> " + jsonBody.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Constant.UpdateGCM_Id, jsonBody,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        System.out.println("UpdateGCM_Id Response -->" + response.toString());
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            String status = obj.getString("status");
                            // The flag is stored only when status is exactly "true". A missing
                            // "status" or "msg" throws into the catch and leaves the flag unset,
                            // so the call repeats on the next onCreate.
                            if (status != null && !status.equalsIgnoreCase("")) {
                                if (status.equals("true")) {
                                    String msg = obj.getString("msg");
                                    SharedPreferences sharedPreferences = getSharedPreferences("Token", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("isTokenSent", "done");
                                    // commit() writes synchronously, so the flag is on disk before
                                    // the listener returns.
                                    editor.commit();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged, and the flag stays empty, so the token is posted again the
                        // next time onCreate runs.
                        System.out.println("Error : " + error.toString());
                    }
                });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsObjRequest);
    }
}
