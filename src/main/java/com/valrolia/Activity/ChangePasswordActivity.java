/*
 * Lets a signed-in vendor change their password. The user fills three masked fields: current, new
 * and confirm. Tapping the finish button runs checkValidEntries, then the network check, then
 * ChangePassword, which posts the vendor id saved in the "USER_DETAILS" preferences together with
 * the current and new passwords. Text watchers on the new and confirm fields show tick images as
 * the user types; they work apart from the checks made on submit. A status of "true" closes the
 * screen and shows the server's message; any other non-empty status shows the message and keeps
 * the screen open.
 */
package com.valrolia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener{

    Context context;

    TextView titleTextView;
    EditText oldpasswordET,passwordET,reTypePasswordET;
    TextView finishSignUpBtn,errorMessage;
    ImageView passImageView,confirmPassImageView;

    ProgressDialog progress;
    String isLogin = "";
    String vendor_id = "";
    /**
     * Static reference that onCreate sets to the most recently created instance; nothing in this
     * class clears it.
     */
    public static ChangePasswordActivity setPasswordActivityInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password_activity);
        context=this;
        setPasswordActivityInstance=this;

        oldpasswordET=findViewById(R.id.oldpasswordET);
        reTypePasswordET = (EditText) findViewById(R.id.passwordAgainET);
        // Each password field gets the default typeface and a password transformation, so its text
        // is drawn with the normal font but shown masked.
        reTypePasswordET.setTypeface(Typeface.DEFAULT);
        oldpasswordET.setTypeface(Typeface.DEFAULT);
        reTypePasswordET.setTransformationMethod(new PasswordTransformationMethod());
        oldpasswordET.setTransformationMethod(new PasswordTransformationMethod());

        passwordET = (EditText) findViewById(R.id.passwordET);
        passwordET.setTypeface(Typeface.DEFAULT);
        passwordET.setTransformationMethod(new PasswordTransformationMethod());

        finishSignUpBtn = (TextView) findViewById(R.id.finishSignUpBtn);
        titleTextView = (TextView) findViewById(R.id.title);
        passImageView = findViewById(R.id.passImageView);
        confirmPassImageView = findViewById(R.id.confirmPassImageView);

        finishSignUpBtn.setOnClickListener(this);

        TextView setHeadText= findViewById(R.id.toolbar_head);
        setHeadText.setText("Change Password");
        setHeadText.setGravity(Gravity.CENTER);

        ImageView backBtn=findViewById(R.id.back_btn);
        // Finishes on the first touch event, the press itself, without waiting for a release;
        // returning false leaves the event unconsumed.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });

        // Both values fall back to an empty string when they were never saved; vendor_id is sent
        // as-is in the change request.
        SharedPreferences userPrefs = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        isLogin = userPrefs.getString("IsLoginDone", "");
        vendor_id = userPrefs.getString("vendor_id", "");

        passwordET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tick appears once the new password has at least 5 characters, which is the
                // same minimum checkValidEntries enforces; "abcd" hides it and "abcde" shows it.
                if (s.length() < 5) {
                    passImageView.setVisibility(View.INVISIBLE);
                } else {
                    passImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        reTypePasswordET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm tick needs at least 5 characters and an exact match with the new
                // password. It is only re-evaluated when this field changes, so editing the new
                // password afterwards leaves the tick as it was.
                if (s.length() < 5) {
                    confirmPassImageView.setVisibility(View.INVISIBLE);
                } else {
                    if (passwordET.getText().toString().equals(reTypePasswordET.getText().toString())) {
                        confirmPassImageView.setVisibility(View.VISIBLE);
                    } else {
                        confirmPassImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


    }

    @Override
    public void onClick(View v) {
        String oldpassword= oldpasswordET.getText().toString();
        String agreepassword = reTypePasswordET.getText().toString();
        String new_password = passwordET.getText().toString();
        // The request starts only when every local check passes; each failed check has already
        // shown its own toast.
        if (checkValidEntries(oldpassword,new_password, agreepassword)) {
            if (NetworkManager.isNetworkAvailable(this)) {
                ChangePassword(vendor_id,oldpassword,new_password);
            } else {
                NetworkManager.noNetworkConnection(this);
            }
        }
    }


    /**
     * Shows a non-cancelable progress dialog so the user cannot resubmit while the request is
     * pending; both callbacks dismiss it. A new dialog replaces the field on each call.
     */
    private void ChangePassword(String vendor_id,String old_pass, String new_pass) {
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();

        JSONObject params = new JSONObject();
        try {
            // The server expects the keys vendor_id, curr_pass and new_pass in the JSON body.
            params.put("vendor_id", vendor_id);
            params.put("curr_pass", old_pass);
            params.put("new_pass", new_pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                Constant.ChangePassword,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progress.dismiss();
                System.out.println("ChangePassword Response -->" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");
                    // A reply without "status" throws JSONException and is handled below. An empty
                    // status shows nothing and keeps the screen open, with the dialog already
                    // dismissed.
                    if (status != null && !status.equalsIgnoreCase("")) {
                        if (status.equals("true")) {
                            String msg = jsonObject.getString("msg");
                            // The activity finishes before the toast is shown; the application
                            // context lets the message appear even though this screen is closing.
                            finish();
                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
                        } else {
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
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
                // Network and server errors close the dialog with a message; the screen stays open.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Failed to change password.", Toast.LENGTH_LONG).show();
                System.out.println("Error : " + error.toString());
            }
        });
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * The checks run in a fixed order: current, new and confirm must each pass
     * Constant.checkForNullAndEmptyString, then the new and confirm values must match, then the
     * new password must be at least 5 characters long. The first failure shows its toast and
     * returns false. Because the match is checked before the length, "abc" and "abd" report a
     * mismatch, while "abcd" typed in both fields passes the match and fails on length.
     */
    private boolean checkValidEntries(String oldpassword,String new_password, String agreepassword) {
        if (!Constant.checkForNullAndEmptyString(oldpassword)) {
            Toast.makeText(this, getString(R.string.oldpassword_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(new_password)) {
            Toast.makeText(this, getString(R.string.newpassword_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(agreepassword))
        {
            Toast.makeText(this, getString(R.string.confirmpassword_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!new_password.equals(agreepassword))
        {
            Toast.makeText(this, getString(R.string.mismatchmpassword_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (new_password.length() < 5)
        {
            Toast.makeText(this, getString(R.string.minpassword_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
