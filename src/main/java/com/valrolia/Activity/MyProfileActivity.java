/*
 * Shows the vendor's profile and bank details that are stored in the "USER_DETAILS" preferences,
 * with a button that opens UpdatePersonalDetailsActivity. onCreate binds the text views, copies
 * each stored value into a String field and writes labelled text into the views. Missing keys read
 * as empty strings, so only the label text shows. onRestart rewrites the views from those same
 * fields rather than from the preferences, and the static myProfileActivity exposes the most
 * recently created instance.
 */
package com.valrolia.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrolia.Activity.UpdateProfile.UpdatePersonalDetailsActivity;
import com.valrolia.R;

public class MyProfileActivity extends AppCompatActivity {

    /**
     * Each view shows one field with a fixed label prefix, assigned in onCreate and again in
     * onRestart.
     */
    TextView txt_name, txt_address, txt_phn_no, txt_email, txt_type, txt_time, txt_workingdays,
            txt_established_on, txt_licence_on, txt_visa, txt_national_security, txt_bank_details,
            txt_account_holder_name, txt_bank_name, txt_branch_name, txt_acount_no, txt_ifsc_code,
            txt_ibanno;

    Button btn_update_profile;
    String isLogin = "";
    /**
     * Defaults to empty strings and is overwritten from preferences in onCreate only. These fields
     * are the source onRestart reads from.
     */
    String vendor_id = "", fullname = "", address1 = "", city = "", pincode = "", email = "",
            mobile = "", vender_type = "", working_hr = "", working_hr_to = "", establishment_year = "",
            license_date = "", visa = "", ntl_security = "", week_days = "", holder_name = "", acc_no = "",
            bank_name = "", branch_name = "", ifsc_code = "", iban_number = "";
    /**
     * Set to the current instance in onCreate and never cleared in this class, so it points to the
     * latest instance even after that instance is finished.
     */
    public static MyProfileActivity myProfileActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Assigned before the views are bound, so another class reading the static field may see
        // an instance whose views are not set up yet.
        myProfileActivity = MyProfileActivity.this;

        TextView toolbar_head = (TextView) findViewById(R.id.toolbar_head);
        toolbar_head.setText("My Profile");

        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        // finish() runs on the first touch event, the press, and returning false leaves the event
        // unconsumed.
        back_btn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        btn_update_profile = (Button) findViewById(R.id.btn_update_profile);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_phn_no = (TextView) findViewById(R.id.txt_phn_no);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_workingdays = (TextView) findViewById(R.id.txt_workingdays);
        txt_established_on = (TextView) findViewById(R.id.txt_established_on);
        txt_licence_on = (TextView) findViewById(R.id.txt_licence_on);
        txt_visa = (TextView) findViewById(R.id.txt_visa);
        txt_national_security = (TextView) findViewById(R.id.txt_national_security);
        txt_bank_details = (TextView) findViewById(R.id.txt_bank_details);
        txt_account_holder_name = (TextView) findViewById(R.id.txt_account_holder_name);
        txt_bank_name = (TextView) findViewById(R.id.txt_bank_name);
        txt_branch_name = (TextView) findViewById(R.id.txt_branch_name);
        txt_acount_no = (TextView) findViewById(R.id.txt_acount_no);
        txt_ifsc_code = (TextView) findViewById(R.id.txt_ifsc_code);
        txt_ibanno = (TextView) findViewById(R.id.txt_ibanno);

        btn_update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen. When the user comes back, this activity restarts and
                // onRestart runs.
                Intent intent = new Intent(MyProfileActivity.this, UpdatePersonalDetailsActivity.class);
                startActivity(intent);
            }
        });


        // Every value below uses an empty string as its default, so nothing here is null.
        SharedPreferences sharedPreferences = getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        isLogin = sharedPreferences.getString("IsLoginDone", "");
        vendor_id = sharedPreferences.getString("vendor_id", "");
        fullname = sharedPreferences.getString("fullname", "");
        address1 = sharedPreferences.getString("address1", "");
        city = sharedPreferences.getString("city", "");
        pincode = sharedPreferences.getString("pincode", "");
        email = sharedPreferences.getString("email", "");
        mobile = sharedPreferences.getString("mobile", "");
        vender_type = sharedPreferences.getString("vender_type", "");
        working_hr = sharedPreferences.getString("working_hr", "");
        working_hr_to = sharedPreferences.getString("working_hr_to", "");
        establishment_year = sharedPreferences.getString("establishment_year", "");
        license_date = sharedPreferences.getString("license_date", "");
        visa = sharedPreferences.getString("visa", "");
        ntl_security = sharedPreferences.getString("ntl_security", "");
        week_days = sharedPreferences.getString("week_days", "");
        holder_name = sharedPreferences.getString("holder_name", "");
        acc_no = sharedPreferences.getString("acc_no", "");
        bank_name = sharedPreferences.getString("bank_name", "");
        branch_name = sharedPreferences.getString("branch_name", "");
        ifsc_code = sharedPreferences.getString("ifsc_code", "");
        iban_number = sharedPreferences.getString("iban_number", "");

        txt_name.setText(fullname);
        // Parts are joined with bare commas and no space. Example: address1 "A", city "B" and an
        // empty pincode give "A,B,"; all three empty give ",,".
        txt_address.setText(address1 + "," + city + "," + pincode);
        txt_phn_no.setText("Phone : " + mobile);
        txt_email.setText("Email : " + email);
        txt_type.setText("(" + vender_type + ")");
        // With both working-hour fields empty this shows "Time :  to ".
        txt_time.setText("Time : " + working_hr + " to " + working_hr_to);
        txt_workingdays.setText("On : " + week_days);
        txt_established_on.setText("Established On : " + establishment_year);
        txt_licence_on.setText("License Date : " + license_date);
        txt_visa.setText("VISA " + visa);
        txt_national_security.setText("Emirates ID : " + ntl_security);
        txt_bank_details.setText("BANK ACCOUNT DETAILS");
        txt_account_holder_name.setText("Account Holder Name: " + holder_name);
        txt_bank_name.setText("Bank Name: " + bank_name);
        txt_branch_name.setText("Branch: " + branch_name);
        txt_acount_no.setText("Account No: " + acc_no);
        // ifsc_code is shown under the label "Swift Code".
        txt_ifsc_code.setText("Swift Code: " + ifsc_code);
        txt_ibanno.setText("IBAN Number : " + iban_number);
    }

    /**
     * Because the fields are not re-read from preferences, this writes the same text onCreate
     * already set. It skips txt_ibanno, which keeps its onCreate value.
     */
    @Override
    protected void onRestart() {
        txt_name.setText(fullname);
        txt_address.setText(address1 + "," + city + "," + pincode);
        txt_phn_no.setText("Phone : " + mobile);
        txt_email.setText("Email : " + email);
        txt_type.setText("(" + vender_type + ")");
        txt_time.setText("Time : " + working_hr + " to " + working_hr_to);
        txt_workingdays.setText("On : " + week_days);
        txt_established_on.setText("Established On : " + establishment_year);
        txt_licence_on.setText("License Date : " + license_date);
        txt_visa.setText("VISA " + visa);
        txt_national_security.setText("Emirates ID : " + ntl_security);
        txt_bank_details.setText("BANK ACCOUNT DETAILS");
        txt_account_holder_name.setText("Account Holder Name: " + holder_name);
        txt_bank_name.setText("Bank Name: " + bank_name);
        txt_branch_name.setText("Branch: " + branch_name);
        txt_acount_no.setText("Account No: " + acc_no);
        txt_ifsc_code.setText("Swift Code: " + ifsc_code);
        // The framework requires the super call; here it comes after the views are updated.
        super.onRestart();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
