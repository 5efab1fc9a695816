/*
 * Lets a vendor edit bank account details as the last step of a profile edit flow, then uploads
 * the whole profile in one multipart POST. onCreate pre-fills the bank fields from the
 * "USER_DETAILS" preferences and collects the personal and service values passed as intent extras
 * by the earlier screens. Tapping Finish validates the required bank fields, checks the network
 * and starts DoUpdateProfile. That task posts every value plus up to three photo files, then
 * writes the returned vendor record back into the same preferences. On success it closes the
 * earlier edit screens and the old profile screen, and opens a fresh MyProfileActivity.
 */
package com.valrolia.Activity.UpdateProfile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.valrolia.Activity.MyProfileActivity;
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

public class UpdateAccountDetailsActivity extends AppCompatActivity {

    EditText edtxt_account_holder_name, edtxt_bank_name, edtxt_branch_name, edtxt_account_number, edtxt_ifsc_code,edtxt_iban_no;
    /**
     * Personal values from the first edit screen, taken from intent extras in onCreate;
     * getStringExtra returns null for a missing key, so these "" defaults are replaced by null
     * when an extra is absent.
     */
    String Full_Name = "", Email = "", Contact = "", Alt_Contact = "", DOB = "", Nationality = "", Address = "", City = "", Maritial_status = "", Postcode = "";
    TextView txt_finish, txt_previous;
    /**
     * Values read from the edit texts on each Finish tap, after trimming; DoUpdateProfile reads
     * these fields, so they must be set before the task starts.
     */
    String Account_holder_name = "", Bank_name = "", Branch_name = "", Account_number = "", IFSC_Code = "",IBAN_NUMBER = "";

    /**
     * Photo paths and service values from the earlier screens, all read from intent extras and
     * sent unchanged as multipart parts.
     */
    String photoFileforV = null, photoFileforAddress = null, photoFileforID = null, Service_type = "", Establishment_year = "", Visa = "", Select_service = "", Issued_date_of_license = "", ToTime = "", National_Security = "", FormTime = "", Category_id = "", Selectday = "";

    /**
     * Stored vendor values as they were when onCreate ran; vendor_id is the only one the upload
     * sends, and the others only pre-fill the form.
     */
    String vendor_id, isLogin, holder_name, acc_no, bank_name, branch_name, ifsc_code, vendor_image;

    /**
     * Photo files for the upload; each stays null unless its path extra was present.
     */
    File vifile, vIDfile, vAddfile;
    Intent intent;

    String poi, poa;
    String iban_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_details);


        TextView toolbar_head = (TextView) findViewById(R.id.toolbar_head);
        toolbar_head.setText("ACCOUNT DETAILS");
        toolbar_head.setGravity(Gravity.CENTER);

        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        // Finishes on the first touch event the button receives, for example the initial press,
        // rather than waiting for a full click.
        back_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });

        // The same preferences file that DoUpdateProfile rewrites after a successful response, so
        // these values reflect the last saved profile.
        SharedPreferences preferences = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        isLogin = preferences.getString("IsLoginDone", "");

        vendor_id = preferences.getString("vendor_id", "");
        holder_name = preferences.getString("holder_name", "");
        acc_no = preferences.getString("acc_no", "");
        bank_name = preferences.getString("bank_name", "");
        branch_name = preferences.getString("branch_name", "");
        ifsc_code = preferences.getString("ifsc_code", "");
        vendor_image = preferences.getString("vendor_image", "");
        poi = preferences.getString("poi", "");
        poa = preferences.getString("poa", "");

        iban_number = preferences.getString("iban_number", "");

        edtxt_account_holder_name = (EditText) findViewById(R.id.edtxt_account_holder_name);
        edtxt_bank_name = (EditText) findViewById(R.id.edtxt_bank_name);
        edtxt_branch_name = (EditText) findViewById(R.id.edtxt_branch_name);
        edtxt_account_number = (EditText) findViewById(R.id.edtxt_account_number);
        edtxt_ifsc_code = (EditText) findViewById(R.id.edtxt_ifsc_code);
        edtxt_iban_no = (EditText) findViewById(R.id.edtxt_iban_no);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        // Values collected on the previous profile screens
        intent = getIntent();
        Full_Name = intent.getStringExtra("Full_Name");
        Email = intent.getStringExtra("Email");
        Contact = intent.getStringExtra("Contact");
        Alt_Contact = intent.getStringExtra("Alt_Contact");
        DOB = intent.getStringExtra("DOB");
        Nationality = intent.getStringExtra("Nationality");
        Address = intent.getStringExtra("Address");
        City = intent.getStringExtra("City");
        Postcode = intent.getStringExtra("Postcode");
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


        // Only a non-null path yields a File; whether the file exists on disk is checked later,
        // just before it is attached.
        if (photoFileforV != null) {
            vifile = new File(photoFileforV);
        }
        if (photoFileforAddress != null) {
            vAddfile = new File(photoFileforAddress);
        }
        if (photoFileforID != null) {
            vIDfile = new File(photoFileforID);
        }

        Log.d("Personal Services", "onCreate: Services received");

        txt_finish = (TextView) findViewById(R.id.txt_finish);
        txt_previous = (TextView) findViewById(R.id.txt_previous);

        // Going back only closes this screen, so the earlier edit screens stay on the stack with
        // their own state.
        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Pre-fills the form with the stored bank details, so an unchanged field is sent back with
        // its stored value.
        edtxt_account_holder_name.setText(holder_name);
        edtxt_account_number.setText(acc_no);
        edtxt_bank_name.setText(bank_name);
        edtxt_branch_name.setText(branch_name);
        edtxt_ifsc_code.setText(ifsc_code);
        if(edtxt_iban_no.equals(null)){
            edtxt_iban_no.setText("");
        }else {
            edtxt_iban_no.setText(iban_number);
        }

        // Reads all six fields on every tap, so the values uploaded are always the ones on screen
        // at that moment.
        txt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Account_holder_name = edtxt_account_holder_name.getText().toString().trim();
                Bank_name = edtxt_bank_name.getText().toString().trim();
                Branch_name = edtxt_branch_name.getText().toString().trim();
                Account_number = edtxt_account_number.getText().toString().trim();
                IFSC_Code = edtxt_ifsc_code.getText().toString().trim();
                IBAN_NUMBER = edtxt_iban_no.getText().toString().trim();

                // Only five fields are required; the IBAN may be empty and is still sent as an
                // empty part.
                if (checkValidEntries(Account_holder_name, Bank_name, Branch_name, Account_number, IFSC_Code)) {

                    if (NetworkManager.isNetworkAvailable(UpdateAccountDetailsActivity.this)) {

                        // A new task instance is made per tap, because an AsyncTask instance can
                        // be executed only once.
                        new DoUpdateProfile().execute();

                    } else {
                        NetworkManager.noNetworkConnection(UpdateAccountDetailsActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first one the helper rejects, showing
     * one toast for it. For example, with a holder name but an empty bank name, it shows "Enter
     * Bank Name" and returns false without checking the later fields.
     */
    private boolean checkValidEntries(String account_holder_name, String bank_name, String branch_name, String account_number, String ifsc_code) {
        if (!Constant.checkForNullAndEmptyString(account_holder_name)) {
            Toast.makeText(UpdateAccountDetailsActivity.this, "Enter Account Holder Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(bank_name)) {
            Toast.makeText(UpdateAccountDetailsActivity.this, "Enter Bank Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(branch_name)) {
            Toast.makeText(UpdateAccountDetailsActivity.this, "Enter Branch Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(account_number)) {
            Toast.makeText(UpdateAccountDetailsActivity.this, "Enter Account Number", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(ifsc_code)) {
            Toast.makeText(UpdateAccountDetailsActivity.this, "Enter IFSC No", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    // Uploads the updated profile and stores the returned vendor data

    private class DoUpdateProfile extends AsyncTask<Void, Void, Void> {
        /**
         * Response state shared between the background work and onPostExecute; getStatus and msg
         * start as "" so a failed request leaves them empty.
         */
        JSONObject jsonObject;


        String getStatus = "";
        String msg = "";
        byte[] byte_arr;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(UpdateAccountDetailsActivity.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();

        }


        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; it builds the request, waits for the reply, parses it and
            // saves the result, catching I/O and JSON errors so the method always returns null.
            HttpClient httpClient = new DefaultHttpClient();

            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost_default = new HttpPost(Constant.VendorUpdateProfile);

            try {
                // Browser-compatible mode writes the parts in the form a web browser would use for
                // a file upload form.
                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);


                // Each photo part is added only when its file was built and still exists, so the
                // server receives between zero and three file parts.
                if (vifile != null && vifile.exists()) {
                    entity.addPart("vendor_image", new FileBody(vifile));
                }
                if (vIDfile != null && vIDfile.exists()) {
                    entity.addPart("indentity_photos", new FileBody(vIDfile));
                }
                if (vAddfile != null && vAddfile.exists()) {
                    entity.addPart("address_photos", new FileBody(vAddfile));
                }

                // Every text part is always sent, including values the user did not change on this
                // screen, so the server gets the full profile in one request.
                entity.addPart("vender_id", new StringBody(vendor_id));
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


                httpPost_default.setEntity(entity);

                System.out.println("reqqqq" + entity);

                // Blocks this background thread until the server replies or an IOException is
                // thrown, which skips the parsing below.
                HttpResponse response_default = httpClient.execute(
                        httpPost_default, localContext);

                HttpEntity resEntity_default = response_default.getEntity();

                if (response_default != null) {
                    InputStream inputStream = resEntity_default.getContent();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream)
                    );
                    StringBuilder stringBuilder = new StringBuilder();

                    String bufferedStrChunk = null;

                    // readLine drops line breaks, so a multi-line JSON body is joined into one
                    // string; JSON does not need the breaks to parse.
                    while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                        stringBuilder.append(bufferedStrChunk);
                    }

                    String respo = stringBuilder.toString();
                    // The response carries the password, so its body is not printed
                    System.out.println("Upload album images  Response received");

                    // status and msg are read first, so they are kept even if a later getString
                    // throws JSONException on a missing key and skips the save.
                    jsonObject = new JSONObject(respo);
                    getStatus = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");


                    // The vendor record arrives as a nested object; each getString below throws if
                    // its key is absent, which aborts before anything is written to preferences.
                    String user_data = jsonObject.getString("user_data");

                    JSONObject object = new JSONObject(user_data.toString());

                    String vendor_id = object.getString("vendor_id");
                    String role_id = object.getString("role_id");
                    String category_id = object.getString("category_id");
                    String vender_type = object.getString("vender_type");
                    String fullname = object.getString("fullname");
                    String username = object.getString("username");
                    String password = object.getString("password");
                    String working_hr = object.getString("working_hr");
                    String working_hr_to = object.getString("working_hr_to");
                    String visa = object.getString("visa");
                    String ntl_security = object.getString("ntl_security");
                    String dob = object.getString("dob");
                    String nationality = object.getString("nationality");
                    String marital_status = object.getString("marital_status");
                    String week_days = object.getString("week_days");
                    String establishment_year = object.getString("establishment_year");
                    String license_date = object.getString("license_date");
                    String email = object.getString("email");
                    String mobile = object.getString("mobile");
                    String alt_contact_no = object.getString("alt_contact_no");
                    String address1 = object.getString("address1");
                    String city = object.getString("city");
                    String pincode = object.getString("pincode");
                    String vendor_image = object.getString("vendor_image");
                    String poi = object.getString("poi");
                    String poa = object.getString("poa");
                    String status = object.getString("status");
                    String created_by = object.getString("created_by");
                    String created_on = object.getString("created_on");
                    String modified_by = object.getString("modified_by");
                    String modified_on = object.getString("modified_on");
                    String display = object.getString("display");
                    String holder_name = object.getString("holder_name");
                    String acc_no = object.getString("acc_no");
                    String bank_name = object.getString("bank_name");
                    String branch_name = object.getString("branch_name");
                    String ifsc_code = object.getString("ifsc_code");
                    String iban_number = object.getString("iban_number");

                    // All new values are staged in one editor and written together by the commit
                    // below, so a parse failure leaves the old preferences untouched.
                    SharedPreferences.Editor editor = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit();

                    editor.putString("vendor_id", vendor_id);
                    editor.putString("role_id", role_id);
                    editor.putString("category_id", category_id);
                    editor.putString("vender_type", vender_type);
                    editor.putString("fullname", fullname);
                    editor.putString("username", username);
                    // The stored entry for the password key is cleared rather than filled with the
                    // returned value.
                    editor.remove("password");
                    editor.putString("working_hr", working_hr);
                    editor.putString("working_hr_to", working_hr_to);
                    editor.putString("visa", visa);
                    editor.putString("ntl_security", ntl_security);
                    editor.putString("dob", dob);
                    editor.putString("nationality", nationality);
                    editor.putString("marital_status", marital_status);
                    editor.putString("week_days", week_days);
                    editor.putString("establishment_year", establishment_year);
                    editor.putString("license_date", license_date);
                    editor.putString("email", email);
                    editor.putString("mobile", mobile);
                    editor.putString("alt_contact_no", alt_contact_no);
                    editor.putString("address1", address1);
                    editor.putString("city", city);
                    editor.putString("pincode", pincode);
                    editor.putString("vendor_image", vendor_image);
                    editor.putString("poi", poi);
                    editor.putString("poa", poa);
                    editor.putString("status", status);
                    editor.putString("created_by", created_by);
                    editor.putString("created_on", created_on);
                    editor.putString("modified_by", modified_by);
                    editor.putString("modified_on", modified_on);
                    editor.putString("display", display);
                    editor.putString("holder_name", holder_name);
                    editor.putString("acc_no", acc_no);
                    editor.putString("bank_name", bank_name);
                    editor.putString("branch_name", branch_name);
                    editor.putString("ifsc_code", ifsc_code);
                    editor.putString("iban_number", iban_number);
                    // Marks the vendor as logged in, the same key onCreate reads into isLogin.
                    editor.putString("IsLoginDone", "done");

                    // commit writes synchronously, which is acceptable here because this runs on
                    // the background thread and the data must be saved before onPostExecute opens
                    // the profile screen.
                    editor.commit();

                    System.out.println("getStatus-->" + getStatus);

            }

        } catch(IOException e){
            // On a network failure getStatus stays "", so onPostExecute takes the failure branch
            // and shows an empty toast.
            e.printStackTrace();
            Log.d("image error", "doInBackground: " + e.toString());
            System.out.println("Error in HTTP Connection" + e.toString());
            e.printStackTrace();
        } catch(
        JSONException e)

        {
            // A JSON failure after status was parsed can still leave getStatus as "true", so
            // onPostExecute reports success even though the preferences were not updated.
            e.printStackTrace();
            Log.d("image error", "doInBackground: " + e.toString());
            System.out.println("Error in HTTP Connection" + e.toString());
            e.printStackTrace();
        }

        // Results are passed through the fields above, not through the return value.
        return null;
    }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread; only the exact string "true" counts as success, and any
            // other status, including "", shows the server message and stays on this screen.
            if (getStatus.equals("true")) {


                // All success steps are inside this check, so they run only while the dialog is
                // still showing.
                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();
                    Toast.makeText(UpdateAccountDetailsActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    // Finishes the activities held in the static fields of the two earlier edit
                    // screens and of MyProfileActivity, so the back stack no longer holds the old
                    // profile flow.
                    UpdatePersonalDetailsActivity.updatePersonalDetailsActivity.finish();
                    UpdateServiceDetailsActivity.updateServiceDetailsActivity.finish();
                    MyProfileActivity.myProfileActivity.finish();

                    // A new MyProfileActivity is started after the old one is finished, so it
                    // reads the freshly saved preferences.
                    Intent intent = new Intent(UpdateAccountDetailsActivity.this, MyProfileActivity.class);
                    startActivity(intent);
                    finish();


                }
            } else {
                // msg is shown as the server sent it; after a network or parse failure before msg
                // was set, this toast is empty.
                Log.d("not uploading", "onPostExecute: " + msg);
                Toast.makeText(UpdateAccountDetailsActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }
}
