/*
 * Signs a user in by typed username and password, by a Google account or by a Facebook account,
 * and also offers password recovery by email. Typed sign-in goes through DoLogin, which posts the
 * credentials. Google and Facebook sign-in both pass only the account's email address to
 * GoogleLogin. When the server answers with status "true", the user_data object is copied key by
 * key into the USER_DETAILS preferences and flagged with IsLoginDone, and then MainActivity opens
 * and this activity finishes. The progress field is shared by every request path, and
 * onActivityResult sends Google results by REQ_CODE and every other result to the Facebook
 * callback manager.
 */
package com.valrolia.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valrolia.Activity.SignUp.PersonalDetailsActivity;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySignIn extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * View references are bound once in onCreate, and the click listeners set up there read them
     * later.
     */
    TextView txt_forgot_password, txt_dont_hv_account, txt_signup, txt_login,txt_facebook;
    EditText edtxt_uname, edtxt_password;
    /**
     * Holds the trimmed text of the two fields, refreshed on each login tap just before DoLogin is
     * called with these values.
     */
    String UserName = "", Password = "";
    /**
     * Shared by the recovery request, DoLogin and GoogleLogin. Each of them puts a new dialog here
     * before sending, and each response or error callback dismisses whichever dialog the field
     * holds when it runs.
     */
    ProgressDialog progress;
    String isTokenSent, Token_Id,email;
    public static String vendor_id = "";
    /**
     * Built in onCreate with the email-requesting sign-in options. SignIn uses it both to get the
     * sign-in intent and to clear the remembered account.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the Google sign-in screen. onActivityResult handles only this code as a
     * Google result and forwards any other code to callbackManager.
     */
    private static final int REQ_CODE = 2002;
    ImageView img_logo;
    Button btn_google;



    LoginButton loginButton;
    private static final String EMAIL = "email";
    /**
     * Passed to setAuthType on the Facebook login button in onCreate.
     */
    private static final String AUTH_TYPE = "rerequest";
    /**
     * Created in onCreate and fed from onActivityResult, so Facebook login results reach the
     * callback registered on loginButton.
     */
    private CallbackManager callbackManager;

    AccessTokenTracker tokenTracker;

    /**
     * Binds the views and builds the Google client. It also ends any cached Facebook session,
     * wires the Facebook, Google, forgot-password, sign-up and login actions, and sends no request
     * of its own until the user taps something.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        txt_login = findViewById(R.id.txt_login);
        txt_forgot_password = findViewById(R.id.txt_forgot_password);
        txt_dont_hv_account = findViewById(R.id.txt_dont_hv_account);
        txt_signup = findViewById(R.id.txt_signup);
        edtxt_uname = findViewById(R.id.edtxt_uname);
        edtxt_password = findViewById(R.id.edtxt_password);

        img_logo=findViewById(R.id.img_logo);
        btn_google=findViewById(R.id.btn_google);
        loginButton=findViewById(R.id.login_button);

        // The visible Facebook button does no login itself: it fires loginButton's click listener
        // below, so the read-permission request and the registered callback are shared by both
        // buttons.
        Button fb_login = (Button) findViewById(R.id.fb);
        fb_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.performClick();
            }
        });

        // Starts the Google account chooser. Its outcome comes back through onActivityResult with
        // REQ_CODE.
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn();
            }
        });

        // requestEmail is what lets handleresult read a non-null email from the account, and that
        // email is the only value sent to GoogleLogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed here.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API,gso)
                .build();

        //Facebook code


        callbackManager = CallbackManager.Factory.create();
        // The callback manager must exist before registerCallback below, because Facebook results
        // reach the callback through it.
        loginButton.setAuthType(AUTH_TYPE);
        // When a Facebook token is still cached from an earlier visit, a DELETE on /me/permissions
        // revokes the app's permissions, and once that request completes, logOut clears the local
        // session. The next Facebook login then starts fresh and asks for permissions again.
        if(AccessToken.getCurrentAccessToken() != null){
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                    .Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    LoginManager.getInstance().logOut();
                }
            }).executeAsync();
        }


        // Replaces the widget's own click handling with a direct LoginManager call for the listed
        // read permissions. The outcome still goes to the callback registered on loginButton,
        // because onActivityResult passes it to callbackManager.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK is initialised again on every click, before LoginManager is used.
                FacebookSdk.sdkInitialize(getApplicationContext());
                LoginManager.getInstance()
                        .logInWithReadPermissions(
                                ActivitySignIn.this,
                                Arrays.asList("email", "basic_info","public_profile"));
            }
        });



        /**Register login button callback**/
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // After a successful Facebook login, a Graph "me" request is made for the user's
            // profile, and only its email is used, to sign in through GoogleLogin just like a
            // Google account.
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken accessToken = loginResult.getAccessToken();
                /**Get User Login Info***/
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                        // A Graph error only prints a message, so no progress dialog or backend
                        // request is started in that case.
                        if (response.getError() != null) {
                            System.out.println("ERROR");
                        } else {
                            System.out.println("Success");

                            String jsonresult = String.valueOf(jsonObject);
                            System.out.println("JSON Result" + jsonresult);

                            // optString gives an empty string instead of throwing when a field is
                            // absent. A profile without an email therefore still reaches
                            // GoogleLogin, with an empty address.
                            String str_id = jsonObject.optString("id");
                            String str_name = jsonObject.optString("name");
                            String str_email = jsonObject.optString("email");
                            GoogleLogin(str_email);



                        }
                        // The response is logged whether or not the request failed.
                        Log.v("FaceBook Response :", response.toString());
                    }
                });
                // The fields parameter limits the Graph "me" reply to the listed profile fields.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }


            // Cancelling the Facebook dialog only shows a toast, and the user stays on this
            // screen.
            @Override
            public void onCancel() {
                Toast.makeText(ActivitySignIn.this, "Login Cancelled!!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException e) {

            }
        });



        // Each tap builds a fresh recovery dialog. Its views and listeners exist only for that
        // dialog, and the email field is final so the inner listeners can read it.
        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(ActivitySignIn.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_forgetpwd);
                // The layout is set after setContentView so the dialog spans the screen width and
                // its height wraps its content.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                final EditText edtxt_email = (EditText) dialog.findViewById(R.id.edtxt_email);
                ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
                TextView txt_header = (TextView) dialog.findViewById(R.id.txt_fpwd_header);
                TextView txt_signup = (TextView) dialog.findViewById(R.id.txt_signup);
                TextView txt_pwd = (TextView) dialog.findViewById(R.id.txt_pwd_text);
                Button btn_complete = (Button) dialog.findViewById(R.id.btn_complete);
                Button btn_login = (Button) dialog.findViewById(R.id.btn_login);

                // The shared dialog layout gets its recovery header and prompt here at runtime.
                txt_header.setText("Password Recovery");
                txt_pwd.setText("To recover your password please fill in your email address");

                // Opens the sign-up screen on top while leaving the recovery dialog open
                // underneath.
                txt_signup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivitySignIn.this, PersonalDetailsActivity.class);
                        startActivity(intent);
                    }
                });

                // Checks in order: email format first, then network. Only when both pass is the
                // recovery request sent; otherwise a toast or the no-network notice is shown and
                // the dialog stays open.
                btn_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String StrEmail = edtxt_email.getText().toString();
                        if (checkEmail(StrEmail)) {
                            if (NetworkManager.isNetworkAvailable(ActivitySignIn.this)) {
                                //Call Service
                                SendEmailToRecoverPassword(StrEmail);
                            } else {
                                NetworkManager.noNetworkConnection(ActivitySignIn.this);
                            }
                        }
                    }

                    // Posts the email to the ForgetPassword endpoint. Only a status of exactly
                    // "true" closes the dialog; any other status keeps it open so the user can
                    // correct the address and try again.
                    private void SendEmailToRecoverPassword(String strEmail) {
                        progress = new ProgressDialog(ActivitySignIn.this);
                        progress.setMessage("Please Wait..");
                        progress.setCancelable(false);
                        progress.show();

                        // Add Params In json Object
                        JSONObject params = null;
                        // put can only throw for a null key or a non-finite number, so with the
                        // fixed "email" key the catch is not expected to run.
                        params = new JSONObject();
                        try {
                            params.put("email", strEmail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("Params ForgetPassword--> " + params.toString());

                        // Volley post request with parameters
                        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, Constant.ForgetPassword, params,
                                new Response.Listener<JSONObject>() {
                                    // The progress dialog is dismissed before parsing, so it never
                                    // stays up, even if parsing fails.
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        progress.dismiss();
                                        //Process os success response
                                        System.out.println("ForgetPassword Response -->" + response.toString());

                                        try {
                                            // The response is parsed again from its text, so the
                                            // code below works on a copy of the object.
                                            JSONObject responseObj = new JSONObject(response.toString());
                                            // getString throws JSONException when the key is
                                            // missing. That case is caught below and leaves the
                                            // recovery dialog open.
                                            String status = responseObj.getString("status");
                                            // An empty status shows nothing and leaves the
                                            // recovery dialog open. For example,
                                            // {"status":"","msg":"x"} produces no toast at all.
                                            if (status != null && !status.equalsIgnoreCase("")) {
                                                // The comparison is exact and case-sensitive. "true"
                                                // shows msg and closes the dialog, while "True" or
                                                // "false" falls to the else branch and only shows
                                                // msg.
                                                if (status.equals("true")) {
                                                    String msg = responseObj.getString("msg");
                                                    final Toast toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                    toast.show();
                                                    dialog.dismiss();
                                                } else {
                                                    String msg = responseObj.getString("msg");
                                                    final Toast toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                                    toast.show();
                                                    // The progress dialog was already dismissed at the
                                                    // top of onResponse, so this second dismiss has no
                                                    // further effect.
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
                                // Network and HTTP errors only dismiss the progress dialog and
                                // print the error. The user gets no toast and the recovery dialog
                                // stays open.
                                progress.dismiss();
                                //Process os error response
                                System.out.println("Error : " + error.toString());
                            }
                        });

                        // Each attempt waits up to 30000 ms, and Volley's default retry count and
                        // backoff multiplier apply. A slow server can therefore keep the
                        // non-cancelable progress dialog up for more than one timeout.
                        request_json.setRetryPolicy(new DefaultRetryPolicy(
                                30000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Adding request to request queue
                        VolleySingleton.getInstance(ActivitySignIn.this).getRequestQueue().add(request_json);
                    }

                    // Validation is left to Constant.isValidEmailAddress. A failed check shows the
                    // "Enter Registered Email" toast and stops the send.
                    private boolean checkEmail(String strEmail) {
                        if (!Constant.isValidEmailAddress(strEmail)) {
                            Toast.makeText(ActivitySignIn.this, "Enter Registered Email", Toast.LENGTH_LONG).show();
                            return false;
                        } else {
                            return true;
                        }
                    }
                });

                // Closes the recovery dialog without sending anything.
                img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Returns to the login form by closing the dialog. No login is started from here.
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySignIn.this, PersonalDetailsActivity.class);
                startActivity(intent);
            }
        });

        // Both fields are trimmed before checking, so spaces alone count as empty. For example, a
        // username of "  bob " with password "   " gives UserName "bob", then fails the password
        // check and shows "Enter User Password".
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserName = edtxt_uname.getText().toString().trim();
                Password = edtxt_password.getText().toString().trim();
                // The username is checked first, then the password, then the network, so only the
                // first missing input is reported.
                if (!edtxt_uname.getText().toString().trim().equalsIgnoreCase("")) {
                    if (!edtxt_password.getText().toString().trim().equalsIgnoreCase("")) {
                        if (NetworkManager.isNetworkAvailable(ActivitySignIn.this)) {
                            //Call Login Service
                            DoLogin(UserName,Password);
                        } else {
                            NetworkManager.noNetworkConnection(ActivitySignIn.this);
                        }
                    } else {
                        Toast.makeText(ActivitySignIn.this, "Enter User Password", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivitySignIn.this, "Enter User Name", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the trimmed username and password to the Login endpoint. On status "true" it stores
     * the returned user_data in USER_DETAILS and moves to MainActivity.
     */
    private void DoLogin(String userName, String password) {
        progress = new ProgressDialog(ActivitySignIn.this);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();

        // Add Params In json Object
        JSONObject params = null;
        // With the fixed keys, put is not expected to throw here.
        params = new JSONObject();
        try {
            params.put("username",userName);
            params.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the username is printed, so the password does not show up in the log output.
        System.out.println("Params Login--> username=" + userName);

        // Volley post request with parameters
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, Constant.Login, params,
                new Response.Listener<JSONObject>() {
                    // Success handling mirrors GoogleLogin: first the status check, then user_data
                    // is copied into preferences, and only after that does navigation happen.
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        //Process os success response
                        // The response carries the password and bank details, so its body is not printed
                        System.out.println("Login Response received");
                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            String status = responseObj.getString("status");
                            if (status != null && !status.equalsIgnoreCase("")) {
                                if (status.equals("true")) {
                                    String msg = responseObj.getString("msg");
                                    // user_data is read as a string and parsed again. getString on
                                    // a nested JSON object returns its JSON text, so this works
                                    // whether the server sends an object or a string holding JSON.
                                    String jsonApiResponse = responseObj.getString("user_data");
                                    JSONObject responseApiObject = new JSONObject(jsonApiResponse.toString());

                                    // Every key below is read with getString, which throws when a
                                    // key is absent. One missing field, such as iban_number, sends
                                    // control to the catch block: nothing is saved and no
                                    // navigation takes place.
                                    String vendor_id= responseApiObject.getString("vendor_id");
                                    String role_id= responseApiObject.getString("role_id");
                                    String category_id= responseApiObject.getString("category_id");
                                    String vender_type= responseApiObject.getString("vender_type");
                                    String fullname= responseApiObject.getString("fullname");
                                    String username= responseApiObject.getString("username");
                                    // The password from the response is read but never written to
                                    // preferences.
                                    String password= responseApiObject.getString("password");
                                    String working_hr= responseApiObject.getString("working_hr");
                                    String working_hr_to= responseApiObject.getString("working_hr_to");
                                    String visa= responseApiObject.getString("visa");
                                    String ntl_security= responseApiObject.getString("ntl_security");
                                    String dob= responseApiObject.getString("dob");
                                    String nationality= responseApiObject.getString("nationality");
                                    String marital_status= responseApiObject.getString("marital_status");
                                    String week_days= responseApiObject.getString("week_days");
                                    String establishment_year= responseApiObject.getString("establishment_year");
                                    String license_date= responseApiObject.getString("license_date");
                                    String email= responseApiObject.getString("email");
                                    String mobile= responseApiObject.getString("mobile");
                                    String alt_contact_no= responseApiObject.getString("alt_contact_no");
                                    String address1= responseApiObject.getString("address1");
                                    String city= responseApiObject.getString("city");
                                    String pincode= responseApiObject.getString("pincode");
                                    String vendor_image= responseApiObject.getString("vendor_image");
                                    String poi= responseApiObject.getString("poi");
                                    String status_api= responseApiObject.getString("status");
                                    String poa= responseApiObject.getString("poa");
                                    String created_by= responseApiObject.getString("created_by");
                                    String created_on= responseApiObject.getString("created_on");
                                    String modified_by= responseApiObject.getString("modified_by");
                                    String modified_on= responseApiObject.getString("modified_on");
                                    String display= responseApiObject.getString("display");
                                    String holder_name= responseApiObject.getString("holder_name");
                                    String acc_no= responseApiObject.getString("acc_no");
                                    String bank_name= responseApiObject.getString("bank_name");
                                    String branch_name= responseApiObject.getString("branch_name");
                                    String ifsc_code= responseApiObject.getString("ifsc_code");
                                    String iban_number= responseApiObject.getString("iban_number");


                                    // All values go into a single editor, so nothing is stored
                                    // until commit, and a missing field above means no partial
                                    // write happens.
                                    SharedPreferences.Editor edt=ActivitySignIn.this.getSharedPreferences("USER_DETAILS",MODE_PRIVATE).edit();
                                    edt.putString("vendor_id",vendor_id);
                                    edt.putString("role_id",role_id);
                                    edt.putString("category_id",category_id);
                                    edt.putString("vender_type",vender_type);
                                    edt.putString("fullname",fullname);
                                    edt.putString("username",username);
                                    // The password key is removed instead of written, which also
                                    // drops any value stored under that key by an earlier sign-in.
                                    edt.remove("password");
                                    edt.putString("working_hr",working_hr);
                                    edt.putString("working_hr_to",working_hr_to);
                                    edt.putString("visa",visa);
                                    edt.putString("ntl_security",ntl_security);
                                    edt.putString("dob",dob);
                                    edt.putString("nationality",nationality);
                                    edt.putString("marital_status",marital_status);
                                    edt.putString("week_days",week_days);
                                    edt.putString("establishment_year",establishment_year);
                                    edt.putString("license_date",license_date);
                                    edt.putString("email",email);
                                    edt.putString("mobile",mobile);
                                    edt.putString("alt_contact_no",alt_contact_no);
                                    edt.putString("address1",address1);
                                    edt.putString("city",city);
                                    edt.putString("pincode",pincode);
                                    edt.putString("vendor_image",vendor_image);
                                    edt.putString("poi",poi);
                                    edt.putString("poa",poa);
                                    edt.putString("status",status_api);
                                    edt.putString("created_by",created_by);
                                    edt.putString("created_on",created_on);
                                    edt.putString("modified_by",modified_by);
                                    edt.putString("modified_on",modified_on);
                                    edt.putString("display",display);
                                    edt.putString("holder_name",holder_name);
                                    edt.putString("acc_no",acc_no);
                                    edt.putString("bank_name",bank_name);
                                    edt.putString("branch_name",branch_name);
                                    edt.putString("ifsc_code",ifsc_code);
                                    edt.putString("iban_number",iban_number);

                                    // Marks a completed sign-in in the same commit as the user
                                    // fields, so the flag and the data are saved together.
                                    edt.putString("IsLoginDone","done");
                                    // commit writes synchronously, so the stored fields can be
                                    // read by the time MainActivity starts.
                                    edt.commit();


                                    // finish removes the sign-in screen, so Back from MainActivity
                                    // does not return here.
                                    Intent intent = new Intent(ActivitySignIn.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // For any status other than "true", the server's msg is shown
                                    // and the user stays on the form. The dismiss that follows
                                    // repeats the one at the top of onResponse.
                                    String msg = responseObj.getString("msg");
                                    final Toast toast = Toast.makeText(getApplicationContext(), "" + msg,Toast.LENGTH_LONG);
                                    toast.show();
                                    progress.dismiss();
                                }

                            }

                        } catch (JSONException e) {
                            // A malformed body or any missing key ends here. The error is printed
                            // and the user stays on the form without a toast.
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }

                    private void PostToken(String token) {
                        progress = new ProgressDialog(ActivitySignIn.this);
                        progress.setMessage("Please Wait..");
                        progress.setCancelable(false);
                        progress.show();

                        // Add Params In json Object
                        JSONObject params = new JSONObject();
                        try {
                            params.put("vendor_id", ActivitySignIn.vendor_id);
                            params.put("gcm_id", token);
                            params.put("os_type", "Android");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("Params Tokensent--> " + params.toString());

                        // Volley post request with parameters
                        JsonObjectRequest request_token = new JsonObjectRequest(Request.Method.POST, Constant.UpdateGCM_Id, params,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        progress.dismiss();
                                        System.out.println("UpdateGCM_Id Response -->" + response.toString());
                                        try {
                                            JSONObject responseObj = new JSONObject(response.toString());
                                            String status = responseObj.getString("status");
                                            if (status != null && !status.equalsIgnoreCase("") && status.equals("true")) {
                                                String msg = responseObj.getString("msg");
                                                getSharedPreferences("Token", MODE_PRIVATE).edit()
                                                        .putString("isTokenSent", "done").commit();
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
                                System.out.println("Error : " + error.toString());
                            }
                        });

                        request_token.setRetryPolicy(new DefaultRetryPolicy(
                                30000,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        VolleySingleton.getInstance(ActivitySignIn.this).getRequestQueue().add(request_token);
                    }
                }, new Response.ErrorListener() {
            // Transport and HTTP errors only dismiss the progress dialog and print the error, so
            // the user gets no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                //Process os error response
                System.out.println("Error : " + error.toString());
            }
        });

        // Uses the same 30000 ms per-attempt timeout and default retries as the other requests in
        // this activity.
        request_json.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(this).getRequestQueue().add(request_json);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * The intent is obtained before the reset. If the client is already connected,
     * clearDefaultAccountAndReconnect forgets the last chosen account, so the chooser lets the
     * user pick again instead of reusing it.
     */
    private void SignIn() {
        Intent intent= Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        if(googleApiClient!=null && googleApiClient.isConnected()){
            googleApiClient.clearDefaultAccountAndReconnect();
        }
        startActivityForResult(intent,REQ_CODE);
    }

    /**
     * REQ_CODE results are turned into a GoogleSignInResult. Every other request code goes to
     * callbackManager, and that is how Facebook login results reach the registered callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==REQ_CODE){
            GoogleSignInResult result=Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleresult(result);
        }else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


    private void loadProfile(AccessToken newAccessToken){
        GraphRequest request=GraphRequest.newMeRequest(newAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    String email=object.getString("email");
                    Log.d("fb_email", "onCompleted: "+email);
                    Toast.makeText(getApplicationContext(), ""+email, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //request only the email field
        Bundle bundle=new Bundle();
        bundle.putString("fields","email");
        request.setParameters(bundle);
        request.executeAsync();
    }



    //read the Google account and log in with its email
    private void handleresult(GoogleSignInResult result) {
        // Only a successful result continues. A cancelled or failed Google sign-in returns here
        // silently, with no toast and no request.
        if(result.isSuccess()){
        GoogleSignInAccount account=result.getSignInAccount();


        String g_name=account.getDisplayName();
         String email=account.getEmail();

            // Google sign-in sends only the email to the backend. No Google token is sent.
            GoogleLogin(email);
        }
    }

    /**
     * Shared by the Google and Facebook paths. It posts only email_id to the GoogleLogin endpoint
     * and handles the reply the same way DoLogin does.
     */
    private void GoogleLogin(String email) {

        progress = new ProgressDialog(ActivitySignIn.this);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();

        // Add Params In json Object
        JSONObject params = null;
        // With the fixed key, put is not expected to throw, even for a null or empty email.
        params = new JSONObject();
        try {
            params.put("email_id",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Params GoogleLogin--> " + params.toString());

        // Volley post request with parameters
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, Constant.GoogleLogin, params,
                new Response.Listener<JSONObject>() {
                    // The progress dialog is dismissed before parsing, so a JSONException below
                    // cannot leave it showing.
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        //Process os success response
                        // The response carries the password and bank details, so its body is not printed
                        System.out.println("GoogleLogin Response received");
                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            // A missing status key throws and goes to the catch block. An empty
                            // status does nothing, and only the exact string "true" leads to
                            // saving and navigation.
                            String status = responseObj.getString("status");
                            if (status != null && !status.equalsIgnoreCase("")) {
                                if (status.equals("true")) {
                                    String msg = responseObj.getString("msg");
                                    // As in DoLogin, user_data is parsed from its string form, and
                                    // any missing key below aborts the whole save.
                                    String jsonApiResponse = responseObj.getString("user_data");
                                    JSONObject responseApiObject = new JSONObject(jsonApiResponse.toString());

                                    String vendor_id = responseApiObject.getString("vendor_id");
                                    String role_id = responseApiObject.getString("role_id");
                                    String category_id = responseApiObject.getString("category_id");
                                    String vender_type = responseApiObject.getString("vender_type");
                                    String fullname = responseApiObject.getString("fullname");
                                    String username = responseApiObject.getString("username");
                                    String password = responseApiObject.getString("password");
                                    String working_hr = responseApiObject.getString("working_hr");
                                    String working_hr_to = responseApiObject.getString("working_hr_to");
                                    String visa = responseApiObject.getString("visa");
                                    String ntl_security = responseApiObject.getString("ntl_security");
                                    String dob = responseApiObject.getString("dob");
                                    String nationality = responseApiObject.getString("nationality");
                                    String marital_status = responseApiObject.getString("marital_status");
                                    String week_days = responseApiObject.getString("week_days");
                                    String establishment_year = responseApiObject.getString("establishment_year");
                                    String license_date = responseApiObject.getString("license_date");
                                    String email = responseApiObject.getString("email");
                                    String mobile = responseApiObject.getString("mobile");
                                    String alt_contact_no = responseApiObject.getString("alt_contact_no");
                                    String address1 = responseApiObject.getString("address1");
                                    String city = responseApiObject.getString("city");
                                    String pincode = responseApiObject.getString("pincode");
                                    String vendor_image = responseApiObject.getString("vendor_image");
                                    String poi = responseApiObject.getString("poi");
                                    String status_api = responseApiObject.getString("status");
                                    String poa = responseApiObject.getString("poa");
                                    String created_by = responseApiObject.getString("created_by");
                                    String created_on = responseApiObject.getString("created_on");
                                    String modified_by = responseApiObject.getString("modified_by");
                                    String modified_on = responseApiObject.getString("modified_on");
                                    String display = responseApiObject.getString("display");
                                    String holder_name = responseApiObject.getString("holder_name");
                                    String acc_no = responseApiObject.getString("acc_no");
                                    String bank_name = responseApiObject.getString("bank_name");
                                    String branch_name = responseApiObject.getString("branch_name");
                                    String ifsc_code = responseApiObject.getString("ifsc_code");
                                    String iban_number = responseApiObject.getString("iban_number");


                                    // The same USER_DETAILS keys as DoLogin are written here, so
                                    // MainActivity gets the same stored fields whichever sign-in
                                    // route was used.
                                    SharedPreferences.Editor edt = ActivitySignIn.this.getSharedPreferences("USER_DETAILS", MODE_PRIVATE).edit();
                                    edt.putString("vendor_id", vendor_id);
                                    edt.putString("role_id", role_id);
                                    edt.putString("category_id", category_id);
                                    edt.putString("vender_type", vender_type);
                                    edt.putString("fullname", fullname);
                                    edt.putString("username", username);
                                    // The returned password is not kept, and any password stored
                                    // earlier is removed in this same commit.
                                    edt.remove("password");
                                    edt.putString("working_hr", working_hr);
                                    edt.putString("working_hr_to", working_hr_to);
                                    edt.putString("visa", visa);
                                    edt.putString("ntl_security", ntl_security);
                                    edt.putString("dob", dob);
                                    edt.putString("nationality", nationality);
                                    edt.putString("marital_status", marital_status);
                                    edt.putString("week_days", week_days);
                                    edt.putString("establishment_year", establishment_year);
                                    edt.putString("license_date", license_date);
                                    edt.putString("email", email);
                                    edt.putString("mobile", mobile);
                                    edt.putString("alt_contact_no", alt_contact_no);
                                    edt.putString("address1", address1);
                                    edt.putString("city", city);
                                    edt.putString("pincode", pincode);
                                    edt.putString("vendor_image", vendor_image);
                                    edt.putString("poi", poi);
                                    edt.putString("poa", poa);
                                    edt.putString("status", status_api);
                                    edt.putString("created_by", created_by);
                                    edt.putString("created_on", created_on);
                                    edt.putString("modified_by", modified_by);
                                    edt.putString("modified_on", modified_on);
                                    edt.putString("display", display);
                                    edt.putString("holder_name", holder_name);
                                    edt.putString("acc_no", acc_no);
                                    edt.putString("bank_name", bank_name);
                                    edt.putString("branch_name", branch_name);
                                    edt.putString("ifsc_code", ifsc_code);
                                    edt.putString("iban_number", iban_number);

                                    edt.putString("IsLoginDone", "done");
                                    // The synchronous commit stores IsLoginDone and the user
                                    // fields before MainActivity is started.
                                    edt.commit();


                                    Intent intent = new Intent(ActivitySignIn.this, MainActivity.class);
                                    // Unlike DoLogin, this path shows the server's msg on success,
                                    // just before moving on.
                                    final Toast toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                    toast.show();
                                    startActivity(intent);
                                    finish();


                                } else {
                                    // On a non-"true" status, the server's msg is shown and the
                                    // user stays on this screen. For a Facebook login the Facebook
                                    // session set up earlier is left as it is.
                                    String msg = responseObj.getString("msg");
                                    final Toast toast = Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG);
                                    toast.show();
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
                // Errors only dismiss the progress dialog and print the error, so a failed Google
                // or Facebook backend login leaves the user here with no message.
                progress.dismiss();
                //Process os error response
                System.out.println("Error : " + error.toString());
            }
        });

        // Uses the same 30000 ms timeout and default retry policy as the other requests in this
        // activity.
        request_json.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(this).getRequestQueue().add(request_json);
    }

}
