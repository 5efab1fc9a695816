/*
 * Collects bank account details as the last step of a multi-screen sign-up, merges them with the
 * earlier fields passed in through the launching Intent, and uploads everything as one multipart
 * POST. onCreate copies the intent extras into fields and wires the buttons. The finish button
 * reads the form into fields, runs checkValidEntries, checks connectivity and then starts
 * DoRegistration. DoRegistration shows a blocking dialog on the UI thread, builds and sends the
 * request on a background thread from those same activity fields, and parses the JSON reply into a
 * status and a message. A "true" status opens the sign-in screen and closes this one; any other
 * outcome shows the server message and stays here.
 */
package com.valrolia.Activity.SignUp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailsActivity extends AppCompatActivity {

    TextView txt_finish,txt_previous;
    EditText edtxt_account_holder_name,edtxt_bank_name,edtxt_branch_name,edtxt_account_number,edtxt_ifsc_code,edtxt_iban_no;

    /**
     * Values carried over from earlier sign-up screens. onCreate overwrites each one with the
     * matching intent extra, so an absent extra replaces the "" default with null. The three
     * photoFile values are file paths, not file contents.
     */
    String Full_Name="",Email="",Contact="",Alt_Contact="",DOB="",Nationality="",Address="",City="",Maritial_status="",Postcode="",UName="",Password="",photoFileforV="",photoFileforAddress="",photoFileforID="";

    String Service_type = "",Establishment_year="",Visa = "",Select_service="",Issued_date_of_license="",ToTime="",National_Security="",FormTime="",Category_id="",Selectday="";
    /**
     * Filled from the form only when finish is tapped, just before validation, so DoRegistration
     * sends the values present at that tap.
     */
    String Account_holder_name = "",Bank_name="",Branch_name="",Account_number="",IFSC_Code="",IBAN_NUMBER="";
    Intent intent;

    /**
     * Built once in onCreate from the path extras; DoRegistration checks that each file exists
     * before attaching it, so a path that names no file is left out of the request without any
     * message.
     */
    File vifile,vIDfile,vAddfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        TextView txt = (TextView)findViewById(R.id.toolbar_head);
        txt.setText("ACCOUNT DETAILS");
        txt.setGravity(Gravity.CENTER);
        ImageView back = (ImageView) findViewById(R.id.back_btn);
        // A touch listener rather than a click listener, so finish runs on the first touch event
        // of any kind; returning false lets the event continue to other handlers.
        back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });

        edtxt_account_holder_name = (EditText)findViewById(R.id.edtxt_account_holder_name);
        edtxt_bank_name = (EditText)findViewById(R.id.edtxt_bank_name);
        edtxt_branch_name = (EditText)findViewById(R.id.edtxt_branch_name);
        edtxt_account_number = (EditText)findViewById(R.id.edtxt_account_number);
        edtxt_ifsc_code = (EditText)findViewById(R.id.edtxt_ifsc_code);
        edtxt_iban_no = (EditText)findViewById(R.id.edtxt_iban_no);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        }

        intent = getIntent();

        // Keys must match the names the previous screen put into the Intent; note that
        // "category_id" is lowercase, unlike the other keys.
        Full_Name = intent.getStringExtra("Full_Name");
        Email = intent.getStringExtra("Email");
        Contact = intent.getStringExtra("Contact");
        Alt_Contact = intent.getStringExtra("Alt_Contact");
        DOB = intent.getStringExtra("DOB");
        Nationality = intent.getStringExtra("Nationality");
        Address = intent.getStringExtra("Address");
        City = intent.getStringExtra("City");
        Postcode = intent.getStringExtra("Postcode");
        UName = intent.getStringExtra("UName");
        Password = intent.getStringExtra("Password");
        Maritial_status = intent.getStringExtra("Maritial_status");
        photoFileforV = intent.getStringExtra("photoFileforV");
        photoFileforAddress = intent.getStringExtra("photoFileforAddress");
        photoFileforID = intent.getStringExtra("photoFileforID");
        Service_type = intent.getStringExtra("Service_type");
        Establishment_year = intent.getStringExtra("Establishment_year");
        Visa = intent.getStringExtra("Visa");
        Select_service = intent.getStringExtra("Select_service");
        Issued_date_of_license = intent.getStringExtra("Issued_date_of_license");
        ToTime = intent.getStringExtra("ToTime");
        FormTime = intent.getStringExtra("FormTime");
        Category_id = intent.getStringExtra("category_id");
        Selectday = intent.getStringExtra("Selectday");
        National_Security = intent.getStringExtra("National_Security");

        // The File(String) constructor throws NullPointerException on a null path, so all three
        // photo path extras must be present or onCreate fails here.
        vifile = new File(photoFileforV);
        vIDfile = new File(photoFileforID);
        vAddfile = new File(photoFileforAddress);

        Log.d("Personal Services", "onCreate: Services"+Full_Name+" "+Email+" "+Contact+" "+Alt_Contact+" "+DOB+" "+Nationality+" "+Maritial_status+" "+Address+" "+City+" "+Postcode+" "+UName+" "+
                photoFileforV+" "+photoFileforAddress+" "+photoFileforID+" "+Service_type+" "+Select_service+" "+Visa+Establishment_year+" "+Issued_date_of_license+" "+FormTime+" "+ToTime+" "+Category_id+" "+Selectday);


        txt_finish = (TextView)findViewById(R.id.txt_finish);
        txt_previous = (TextView)findViewById(R.id.txt_previous);
        // Previous only closes this screen to return to the earlier step; nothing typed here is
        // passed back.
        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Five fields are trimmed before checking. IBAN is not passed to
                // checkValidEntries, so it is optional and is sent as typed, even when empty.
                Account_holder_name = edtxt_account_holder_name.getText().toString().trim();
                Bank_name = edtxt_bank_name.getText().toString().trim();
                Branch_name = edtxt_branch_name.getText().toString().trim();
                Account_number = edtxt_account_number.getText().toString().trim();
                IFSC_Code = edtxt_ifsc_code.getText().toString().trim();
                IBAN_NUMBER = edtxt_iban_no.getText().toString();

                // Validation runs before the connectivity check, so missing-field toasts appear
                // even when offline. A new DoRegistration is created on each tap because an
                // AsyncTask instance can be executed only once.
                if(checkValidEntries(Account_holder_name,Bank_name,Branch_name,Account_number,IFSC_Code)) {
                    if (NetworkManager.isNetworkAvailable(AccountDetailsActivity.this)) {
                        new DoRegistration().execute();
                    } else {
                        NetworkManager.noNetworkConnection(AccountDetailsActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first one that
     * Constant.checkForNullAndEmptyString rejects, so only one toast appears per tap. For example,
     * a blank bank name and a blank branch name show just "Enter Bank Name". The parameters shadow
     * the activity fields of the same names.
     */
    private boolean checkValidEntries(String Account_holder_name, String Bank_name, String Branch_name, String Account_number, String ifsc_code) {
        if (!Constant.checkForNullAndEmptyString(Account_holder_name)) {
            Toast.makeText(AccountDetailsActivity.this, "Enter Account Holder Name", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(Bank_name)) {
            Toast.makeText(AccountDetailsActivity.this, "Enter Bank Name", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(Branch_name)) {
            Toast.makeText(AccountDetailsActivity.this, "Enter Branch Name", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(Account_number)) {
            Toast.makeText(AccountDetailsActivity.this, "Enter Account Number", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(ifsc_code)) {
            Toast.makeText(AccountDetailsActivity.this, "Enter IFSC No", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * getStatus and msg start as "" so that onPostExecute can compare and show them even when the
     * request or the parsing fails before they are assigned.
     */
    private class DoRegistration extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONObject jsonObject;
        String getStatus="",msg="";
        byte[] byte_arr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread and made non-cancelable, so the user cannot dismiss it
            // while the upload is running.
            progressDialog = new ProgressDialog(AccountDetailsActivity.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(Constant.Registration);

            // The request body is a multipart form with three optional file parts followed by text
            // parts.
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            try {
                // Each photo part is added only when its file exists on disk; the server receives
                // fewer parts otherwise.
                if(vifile!= null) {
                    if(vifile.exists())
                        entity.addPart("vendor_image", new FileBody(vifile));
                }

                if(vIDfile!= null) {
                    if(vIDfile.exists())
                        entity.addPart("indentity_photos", new FileBody(vIDfile));
                }

                if(vAddfile!= null) {
                    if(vAddfile.exists())
                        entity.addPart("address_photos", new FileBody(vAddfile));
                }

                // The part names are the keys the server reads, so they must stay spelled as shown
                // even where they differ from the Java field names.
                entity.addPart("vender_type", new StringBody(Service_type));
                entity.addPart("fullname", new StringBody(Full_Name));
                entity.addPart("email", new StringBody(Email));
                entity.addPart("mobile", new StringBody(Contact));
                entity.addPart("alt_contact_no", new StringBody(Alt_Contact));
                entity.addPart("dob", new StringBody(DOB));
                entity.addPart("nationality", new StringBody(Nationality));
                entity.addPart("marital_status", new StringBody(Maritial_status));
                entity.addPart("address1", new StringBody(Address));
                entity.addPart("city", new StringBody(City));
                entity.addPart("pincode", new StringBody(Postcode));
                entity.addPart("username", new StringBody(UName));
                entity.addPart("password", new StringBody(Password));
                entity.addPart("category_id", new StringBody(Category_id));
                entity.addPart("visa", new StringBody(Visa));
                entity.addPart("ntl_security", new StringBody(National_Security));
                entity.addPart("establishment_year", new StringBody(Establishment_year));
                entity.addPart("license_date", new StringBody(Issued_date_of_license));
                entity.addPart("working_hr", new StringBody(FormTime));
                entity.addPart("working_hr_to", new StringBody(ToTime));
                entity.addPart("week_days", new StringBody(Selectday));
                entity.addPart("holder_name", new StringBody(Account_holder_name));
                entity.addPart("bank_name", new StringBody(Bank_name));
                entity.addPart("branch_name", new StringBody(Branch_name));
                entity.addPart("acc_no", new StringBody(Account_number));
                entity.addPart("ifsc_code", new StringBody(IFSC_Code));
                entity.addPart("iban_number", new StringBody(IBAN_NUMBER));

                httpPost.setEntity(entity);
                System.out.println("reqqqq" + entity);

                // Blocking network call, made on the background thread. An IOException here skips
                // to the catch block and leaves getStatus as "".
                HttpResponse response = httpclient.execute(httpPost, localContext);
                HttpEntity resEntity = response.getEntity();

                if (response != null) {
                    InputStream in = resEntity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;
                    // Joins the body lines without separators. This does not affect JSON parsing,
                    // because line breaks between JSON tokens carry no meaning.
                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }
                    String text = str.toString();
                    System.out.println("Upload album images  Response-->" + text);
                    // The reply must be a JSON object holding "status" and "msg". For example,
                    // {"status":"true","msg":"Registered"} sets getStatus to "true" and msg to
                    // "Registered". getString throws JSONException on a missing key. If "status"
                    // is present but "msg" is missing, getStatus keeps its parsed value and msg
                    // stays "".
                    jsonObject = new JSONObject(text);
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus-->" + getStatus);
                    msg = jsonObject.getString("msg");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("image error", "doInBackground: "+e.toString());
                System.out.println("Error in HTTP Connection" + e.toString());
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("image error", "doInBackground: "+e.toString());
                System.out.println("Error in HTTP Connection" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Plain string comparison: any status other than exactly "true", including the "" left
            // by a failed request, takes the else branch.
            if (getStatus.equals("true")) {
                // On success the dialog is dismissed, the server message is shown, and the sign-in
                // screen is started. Calling finish afterwards removes this screen from the back
                // stack, so pressing back from sign-in does not return here.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Toast.makeText(AccountDetailsActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(AccountDetailsActivity.this, ActivitySignIn.class);
                    startActivity(i);
                    finish();
                }
            } else {
                // Failure path: the message is empty when the request or the parsing failed. The
                // dialog is dismissed so the user can correct the form and tap finish again.
                Log.d("not uploading", "onPostExecute: "+ msg);
                Toast.makeText(AccountDetailsActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }
}
