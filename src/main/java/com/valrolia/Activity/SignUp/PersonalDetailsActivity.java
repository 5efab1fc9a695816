/*
 * Collects a sign-up applicant's personal details and three picked images, checks them, and passes
 * everything to ServiceDetailsActivity as Intent extras. onCreate binds the views and sets the
 * listeners: the date field opens a picker limited to dates 18 years back, each of the three
 * select labels checks storage read permission and opens the gallery, and Next reads every field
 * and runs checkValidEntries. Picks come back through onActivityResult, which uses the
 * choose_file_type set at click time to decide which preview and path to fill. getRealPathFromUri
 * turns the returned content Uri into a file path, and Next moves on only once every required
 * value and all three paths are present.
 */
package com.valrolia.Activity.SignUp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valrolia.Classes.Constant;
import com.valrolia.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class PersonalDetailsActivity extends AppCompatActivity {

    /**
     * View references bound once in onCreate; the listeners and onActivityResult read them later,
     * so they must not be used before setContentView and the findViewById calls have run.
     */
    TextView txt_login, txt_next, txt_select_v_photo, txt_select_i_proof, txt_select_address_proof;
    CircleImageView img_v_photo, img_i_proof, img_address_proof;
    Spinner spinner_maritial_status;
    EditText edtxt_full_name, edtxt_email, edtxt_contact, edtxt_dob, edtxt_nationality, edtxt_address,
            edtxt_city, edtxt_uname, edtxt_password, edtxt_alternative_contact, edtxt_postcode;
    /**
     * The three picker request codes share the value 1, so onActivityResult cannot tell the picks
     * apart by requestCode and relies on choose_file_type instead.
     */
    public static final int RESULT_LOAD_V_IMAGE = 1;
    public static final int RESULT_LOAD_ID_IMAGE = 1;
    public static final int RESULT_LOAD_Address_IMAGE = 1;
    File photoFileforV, photoFileforID, photoFileforAddress;
    public static final int RESULT_LOAD_IMAGE = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    /**
     * A null path means that document has not been picked yet, or its pick had no file path, and
     * checkValidEntries blocks the next step until all three are set.
     */
    private String filePathfor_V = null;
    private String filePathfor_ID = null;
    private String filePathfor_Address = null;
    private String filePath = null;

    /**
     * Holds "V", "ID" or "ADD", set just before each gallery pick is launched. It is empty until
     * the first pick, and then no branch in onActivityResult matches.
     */
    String choose_file_type = "";

    //EditText Value
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Refreshed from the form on every Next click, so they always reflect the state at the last
     * click rather than live edits.
     */
    String Full_Name = "", Email = "", Contact = "", Alt_Contact = "", DOB = "", Nationality = "", Maritial_status = "", Address = "",
            City = "", Postcode="", UName = "", Password = "";

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);

        TextView toolbar_head = findViewById(R.id.toolbar_head);
        toolbar_head.setText("PERSONAL DETAILS");
        toolbar_head.setGravity(Gravity.CENTER);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));

//        Back Image View button
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        // onTouch fires on the first touch event, such as the press itself, so the screen closes
        // without waiting for a full click. Returning false leaves the event unconsumed.
        back_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });

        // Window.setStatusBarColor only exists from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        txt_login = (TextView) findViewById(R.id.txt_login);
        txt_next = (TextView) findViewById(R.id.txt_next);

        img_v_photo = (CircleImageView) findViewById(R.id.img_v_photo);
        img_i_proof = (CircleImageView) findViewById(R.id.img_i_proof);
        img_address_proof = (CircleImageView) findViewById(R.id.img_address_proof);

        txt_select_v_photo = (TextView) findViewById(R.id.txt_select_v_photo);
        txt_select_i_proof = (TextView) findViewById(R.id.txt_select_i_proof);
        txt_select_address_proof = (TextView) findViewById(R.id.txt_select_address_proof);

        //EdiText & for getValues
        edtxt_full_name = (EditText) findViewById(R.id.edtxt_full_name);
        edtxt_email = (EditText) findViewById(R.id.edtxt_email);
        edtxt_contact = (EditText) findViewById(R.id.edtxt_contact);
        edtxt_alternative_contact = (EditText) findViewById(R.id.edtxt_alternative_contact);
        edtxt_dob = (EditText) findViewById(R.id.edtxt_dob);
        edtxt_nationality = (EditText) findViewById(R.id.edtxt_nationality);
        edtxt_address = (EditText) findViewById(R.id.edtxt_address);
        edtxt_city = (EditText) findViewById(R.id.edtxt_city);
        edtxt_postcode = (EditText) findViewById(R.id.edtxt_postcode);
        edtxt_uname = (EditText) findViewById(R.id.edtxt_uname);
        edtxt_password = (EditText) findViewById(R.id.edtxt_password);

        spinner_maritial_status = findViewById(R.id.spinner_maritial_status);
        String[] marital_status_array = getResources().getStringArray(R.array.array_marital_status);
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, marital_status_array);
        spinner_maritial_status.setAdapter(aa);

        //Sign In button Click
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        //Date Picker Code Implement
        final Calendar myCalendar = Calendar.getInstance();
        // The dialog first opens 18 years back, at the latest selectable date, and then on the
        // last picked date.
        myCalendar.add(Calendar.YEAR, -18);
        // The picker reports months from zero, which Calendar.MONTH also uses. For example, year
        // 2001, monthOfYear 2 and day 5 are written into myCalendar and formatted as "05 Mar
        // 2001". Locale.US keeps the month abbreviation in English whatever the device language.
        final DatePickerDialog.OnDateSetListener datenow = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
            private void updateDate() {
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtxt_dob.setText(sdf.format(myCalendar.getTime()));
            }
        };
        // Without focus the keyboard never opens, so the date of birth can only be set through the
        // dialog below.
        edtxt_dob.setFocusable(false);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        edtxt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's start date is read from myCalendar on each click, so it reflects
                // whatever onDateSet stored last.
                DatePickerDialog dpd = new DatePickerDialog(PersonalDetailsActivity.this, android.R.style.Theme_Holo_Dialog_MinWidth, datenow,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // latest selectable date is 18 years back
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 568025136000L);
                dpd.show();
            }

        });

//        Next Button Click
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every text field is trimmed, so a field holding only spaces reaches validation
                // as an empty string.
                Full_Name = edtxt_full_name.getText().toString().trim();
                Email = edtxt_email.getText().toString().trim();
                Contact = edtxt_contact.getText().toString().trim();
                Alt_Contact = edtxt_alternative_contact.getText().toString().trim();
                DOB = edtxt_dob.getText().toString().trim();
                Nationality = edtxt_nationality.getText().toString().trim();
                Address = edtxt_address.getText().toString().trim();
                City = edtxt_city.getText().toString().trim();
                Postcode= edtxt_postcode.getText().toString().trim();
                UName = edtxt_uname.getText().toString().trim();
                Password = edtxt_password.getText().toString().trim();
                Maritial_status = spinner_maritial_status.getSelectedItem().toString();
                // The adapter's "Marital Status" entry acts as a placeholder, and choosing it
                // sends an empty status. Marital status, date of birth and postcode are not passed
                // to checkValidEntries and may be sent empty.
                if (Maritial_status.equals("Marital Status"))
                    Maritial_status = "";

                // Validation stops at the first failing field, shows one toast for it and leaves
                // the screen unchanged.
                if (checkValidEntries(Full_Name, Email, Contact, Alt_Contact, Nationality, Address, City, UName, Password, filePathfor_V, filePathfor_ID, filePathfor_Address)) {

                    Intent i = new Intent(PersonalDetailsActivity.this, ServiceDetailsActivity.class);
                    i.putExtra("Full_Name", Full_Name);
                    i.putExtra("Email", Email);
                    i.putExtra("Contact", Contact);
                    i.putExtra("Alt_Contact", Alt_Contact);
                    i.putExtra("DOB", DOB);
                    i.putExtra("Nationality", Nationality);
                    i.putExtra("Address", Address);
                    i.putExtra("City", City);
                    i.putExtra("Postcode", Postcode);
                    i.putExtra("UName", UName);
                    i.putExtra("Password", Password);
                    i.putExtra("Maritial_status", Maritial_status);
                    Log.d("fileimg", "onClick:  "+photoFileforV+photoFileforAddress+photoFileforID);
                    // The extras carry the path strings, not the File objects, under keys named
                    // after the File fields; the receiving screen must read them with
                    // getStringExtra.
                    i.putExtra("photoFileforV", filePathfor_V);
                    i.putExtra("photoFileforAddress", filePathfor_Address);
                    i.putExtra("photoFileforID", filePathfor_ID);

                    startActivity(i);

                }

            }
        });

        // choose_file_type must be set before the picker starts, because onActivityResult reads it
        // to choose which slot to fill. When permission is missing, this tap only asks for it and
        // does not open the gallery.
        txt_select_v_photo.setOnClickListener(new View.OnClickListener() {    // for V Photo
            @Override
            public void onClick(View v) {

                if (checkAndRequestPermissions()) {

                    choose_file_type = "V";

                    Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(choosePhotoIntent, RESULT_LOAD_V_IMAGE);

                }
            }
        });

        txt_select_i_proof.setOnClickListener(new View.OnClickListener() {     // for I proof
            @Override
            public void onClick(View v) {

                if (checkAndRequestPermissions()) {

                    choose_file_type = "ID";

                    Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(choosePhotoIntent, RESULT_LOAD_ID_IMAGE);

                }
            }
        });

        txt_select_address_proof.setOnClickListener(new View.OnClickListener() {     // for address proof
            @Override
            public void onClick(View v) {

                if (checkAndRequestPermissions()) {

                    choose_file_type = "ADD";

                    Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(choosePhotoIntent, RESULT_LOAD_Address_IMAGE);

                }
            }
        });

    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it requests the
     * permission and returns false, so callers skip the pick this time. The list holds one entry
     * at most.
     */
    private boolean checkAndRequestPermissions() {

        int permissionReadStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<String>();
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_STORAGE_PERMISSION);
            return false;
        } else
            return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data leaves every earlier preview and path as it was.
        // Because all three request codes are equal, this check passes for any of the three picks.
        if (requestCode == RESULT_LOAD_V_IMAGE && resultCode == RESULT_OK && data != null) {

            if (choose_file_type.equals("V")) {

                // The preview is set from the Uri even when no path can be found. In that case the
                // path becomes null, clearing an earlier valid pick for this slot, and Next is
                // blocked until it is picked again.
                img_v_photo.setImageURI(data.getData());

                filePathfor_V = getRealPathFromUri(PersonalDetailsActivity.this, data.getData());
                if (filePathfor_V != null)
                    photoFileforV = new File(filePathfor_V);
            }

            // The three checks are separate ifs, but choose_file_type holds a single value, so at
            // most one of them runs for each result.
            if (choose_file_type.equals("ADD")) {

                img_address_proof.setImageURI(data.getData());

                filePathfor_Address = getRealPathFromUri(PersonalDetailsActivity.this, data.getData());
                if (filePathfor_Address != null)
                    photoFileforAddress = new File(filePathfor_Address);

            }

            if (choose_file_type.equals("ID")) {

                img_i_proof.setImageURI(data.getData());

                filePathfor_ID = getRealPathFromUri(PersonalDetailsActivity.this, data.getData());
                if (filePathfor_ID != null)
                    photoFileforID = new File(filePathfor_ID);

            }

        }

    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the given Uri and returns the
     * first row's value. getColumnIndexOrThrow throws IllegalArgumentException when the provider
     * has no such column.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null)
                return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // No cursor, no row or no path gives null, and the pick is then not taken.
            if (!cursor.moveToFirst())
                return null;
            return cursor.getString(column_index);
        } finally {
            // The finally block closes the cursor on every exit, including the early null returns
            // and a thrown exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //    CHeck Valid Entries
    private boolean checkValidEntries(String full_name, String email, String contact, String alt_contact, String nationality, String address, String city, String UserName, String password, String v_photo_filepath, String ID_Proof_filepath, String add_Proof_filepath) {

        // Each check shows its own toast and returns false at the first failure, so the order here
        // decides which message the user sees first.
        if (!Constant.checkForNullAndEmptyString(full_name)) {
            Toast.makeText(this, "Enter Full Name", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Constant.checkForNullAndEmptyString(email)) {
            Toast.makeText(this, "Enter Your Email", Toast.LENGTH_LONG).show();
            return false;
        }

        // Email format is judged by Constant.isValidEmailAddress, not by the emailPattern field.
        if (!Constant.isValidEmailAddress(email)) {
            Toast.makeText(this, "Enter Valid Email", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Constant.checkForNullAndEmptyString(contact)) {
            Toast.makeText(this, "Enter Contact No", Toast.LENGTH_LONG).show();
            return false;
        }

        // String.matches needs the whole string to match, so only digits pass. For example,
        // "0712345678" passes, while "+44 7123" fails on the plus sign and the space.
        if (!contact.matches("[0-9]+")) {
            Toast.makeText(this, "Enter Mobile No", Toast.LENGTH_LONG).show();
            return false;
        }

        // The alternative number is required, like the main one, and must also be digits only.
        if (!Constant.checkForNullAndEmptyString(alt_contact)) {
            Toast.makeText(this, "Enter Alt Contact No", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!alt_contact.matches("[0-9]+")) {
            Toast.makeText(this, "Enter Alt Contact No", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!Constant.checkForNullAndEmptyString(nationality)) {
            Toast.makeText(this, "Enter Nationality", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(address)) {
            Toast.makeText(this, "Enter Address", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(city)) {
            Toast.makeText(this, "Enter City", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(UserName)) {
            Toast.makeText(this, "Enter Username", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(password)) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_LONG).show();
            return false;
        }
        // The image paths are only checked for null; whether the file exists or can be read is not
        // checked here.
        if (v_photo_filepath == null) {
            Toast.makeText(this, "Upload Vendor Photo", Toast.LENGTH_LONG).show();
            return false;
        }
        if (ID_Proof_filepath == null) {
            Toast.makeText(this, "Upload ID Proof", Toast.LENGTH_LONG).show();
            return false;
        }
        if (add_Proof_filepath == null) {
            Toast.makeText(this, "Upload Address Proof", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
