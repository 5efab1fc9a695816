/*
 * Shows the vendor's saved personal details in an editable form, lets the user pick three images
 * from the gallery, checks the entries, and passes everything on to UpdateServiceDetailsActivity
 * as intent extras. onCreate reads the "USER_DETAILS" shared preferences, fills the fields and
 * spinner, loads the stored images, and wires up every listener. Each image button first checks
 * the storage permission, then records which slot it is filling in choose_file_type and opens the
 * gallery picker. onActivityResult reads choose_file_type to send the returned image into the
 * matching preview and path field. The Next handler reads these paths together with the field
 * values.
 */
package com.valrolia.Activity.UpdateProfile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One step of the profile update flow; it keeps entries only in fields and hands them forward
 * through an Intent rather than saving them itself.
 */
public class UpdatePersonalDetailsActivity extends AppCompatActivity {
    /**
     * Set to this instance in onCreate; nothing in this class clears it, so it still points at the
     * last created screen after that screen finishes.
     */
    public static UpdatePersonalDetailsActivity updatePersonalDetailsActivity;
    /**
     * Filled from shared preferences in onCreate; only the personal fields and the three image
     * names are read here, and the rest stay null in this class.
     */
    String email,mobile,fullname,alt_contact_no,nationality,address1,city,vender_type,
            working_hr,working_hr_to,pincode,bank_name,branch_name,holder_name,acc_no,ifsc_code,dob,marital_status,
            visa,week_days,ntl_security,license_date,vendor_id,vendor_image,poi,poa,
            establishment_year,username,password;
    /**
     * txt_login is relabelled "PREVIOUS" and only closes this screen; txt_next runs validation and
     * moves forward.
     */
    TextView txt_login,txt_next,txt_select_v_photo,txt_select_i_proof,txt_select_address_proof, txt_uname, txt_pwd;
    EditText edtxt_full_name,edtxt_email,edtxt_contact,edtxt_alternative_contact,
            edtxt_nationality,edtxt_address,edtxt_city,edtxt_postcode,edtxt_uname,edtxt_password,edtxt_dob;
    Spinner spinner_maritial_status;
    CircleImageView img_v_photo, img_i_proof, img_address_proof;
    /**
     * Built only when a picked image's path resolves; in this class they are used only in the
     * debug log.
     */
    File photoFileforV,photoFileforID,photoFileforAddress;
    /**
     * Absolute file paths from getRealPathFromUri, null until an image is picked for that slot;
     * only non-null paths become extras.
     */
    private String filePathfor_V = null,filePathfor_ID = null,filePathfor_Address = null;
    private String filePath = null;
    public static final int RESULT_LOAD_IMAGE = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    /**
     * Names the slot the next gallery result belongs to: "V" for the vendor photo, "ID" for the
     * identity proof, "ADD" for the address proof; it stays empty until a picker button is tapped.
     */
    String choose_file_type = "";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Snapshot of the form taken on each Next tap; UName and Password are never read from the
     * hidden fields, so they always go forward as empty strings.
     */
    String Full_Name = "";
    String Email = "";
    String Contact = "";
    String Alt_Contact = "";
    String DOB = "";
    String Nationality = "";
    String Maritial_status = "";
    String Address = "";
    String City = "";
    String Postcode = "";
    String UName = "";
    String Password = "";
    /**
     * These codes and RESULT_LOAD_IMAGE all equal 1, so requestCode cannot tell the three pickers
     * apart; choose_file_type makes that choice instead.
     */
    public static final int RESULT_LOAD_ID_IMAGE = 1;
    public static final int RESULT_LOAD_V_IMAGE = 1;
    public static final int RESULT_LOAD_Address_IMAGE = 1;
    String isLogin;

    /**
     * Inflates the layout before any findViewById call, then styles the toolbar, loads the stored
     * profile into the views, and attaches every listener. No entry is saved here; values leave
     * the screen only through the Next intent.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        updatePersonalDetailsActivity = this;

        TextView title = findViewById(R.id.toolbar_head);
        title.setText("UPDATE PERSONAL DETAILS");
        title.setGravity(Gravity.CENTER);

        ImageView imgback = findViewById(R.id.back_btn);

        // Finishes on the first touch event it receives, usually the press, and returns false so
        // the event is not marked as consumed.
        imgback.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        Toolbar bar = findViewById(R.id.toolbar);
        bar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));

        // Window.setStatusBarColor exists only from Lollipop, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        }

        //init
        {
            txt_next = findViewById(R.id.txt_next);

            txt_login = findViewById(R.id.txt_login);
            txt_login.setText("PREVIOUS");


            txt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            img_v_photo =  findViewById(R.id.img_v_photo);
            img_i_proof =  findViewById(R.id.img_i_proof);
            img_address_proof =  findViewById(R.id.img_address_proof);
            txt_select_v_photo =  findViewById(R.id.txt_select_v_photo);
            txt_select_i_proof =  findViewById(R.id.txt_select_i_proof);
            txt_select_address_proof =  findViewById(R.id.txt_select_address_proof);
            edtxt_full_name= (EditText)findViewById(R.id.edtxt_full_name);
            edtxt_email= (EditText)findViewById(R.id.edtxt_email);
            edtxt_contact= (EditText)findViewById(R.id.edtxt_contact);
            edtxt_alternative_contact= (EditText)findViewById(R.id.edtxt_alternative_contact);
            edtxt_dob = (EditText)findViewById(R.id.edtxt_dob);
            edtxt_nationality= (EditText)findViewById(R.id.edtxt_nationality);
            edtxt_address= (EditText)findViewById(R.id.edtxt_address);
            edtxt_city= (EditText)findViewById(R.id.edtxt_city);
            edtxt_postcode= (EditText)findViewById(R.id.edtxt_postcode);
            edtxt_uname= (EditText)findViewById(R.id.edtxt_uname);
            edtxt_password= (EditText)findViewById(R.id.edtxt_password);
            txt_pwd = (TextView)findViewById(R.id.txt_pwd);
            txt_uname = (TextView)findViewById(R.id.txt_uname);

            // The username and password rows are hidden on this update screen, which is why UName
            // and Password are never filled.
            txt_pwd.setVisibility(View.GONE);
            txt_uname.setVisibility(View.GONE);
            edtxt_uname.setVisibility(View.GONE);
            edtxt_password.setVisibility(View.GONE);


            // A missing key gives "" rather than null, so every field below gets text and the
            // string comparisons later cannot hit null.
            SharedPreferences sharedPreferences = getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
            isLogin = sharedPreferences.getString("IsLoginDone", "");

            vendor_id = sharedPreferences.getString("vendor_id", "");
            fullname = sharedPreferences.getString("fullname", "");
            email = sharedPreferences.getString("email", "");
            mobile = sharedPreferences.getString("mobile", "");
            alt_contact_no = sharedPreferences.getString("alt_contact_no", "");
            dob = sharedPreferences.getString("dob", "");
            nationality =  sharedPreferences.getString("nationality", "");
            marital_status = sharedPreferences.getString("marital_status", "");
            address1 = sharedPreferences.getString("address1", "");
            city = sharedPreferences.getString("city", "");
            pincode = sharedPreferences.getString("pincode", "");
            vendor_image = sharedPreferences.getString("vendor_image", "");
            poi = sharedPreferences.getString("poi", "");
            poa = sharedPreferences.getString("poa", "");
            spinner_maritial_status = (Spinner)findViewById(R.id.spinner_maritial_status);
            Resources res = getResources();
            String[] m_status  = res.getStringArray(R.array.array_marital_status);
            // Spinner entries come from the array_marital_status resource; the Next handler treats
            // an entry reading "Marital Status" as no choice and turns it into "".
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, m_status);
            spinner_maritial_status.setAdapter(adapter);


            // Shared by the date listener and the click handler: onDateSet writes the picked date
            // into it, so the next dialog opens on that date.
            final Calendar myCalendar = Calendar.getInstance();
            // The dialog first opens 18 years back, at the latest selectable date, and then on
            // the last picked date.
            myCalendar.add(Calendar.YEAR, -18);

            //date of birth picker
            DatePickerDialog.OnDateSetListener datenow = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateDate();
                }

                // Formats with Locale.US so the month stays an English abbreviation on any device;
                // for example, 5 March 2000 becomes "05 Mar 2000".
                private void updateDate() {
                    String myFormat = "dd MMM yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                    edtxt_dob.setText(sdf.format(myCalendar.getTime()));
                }

            };
            // Not focusable, so tapping never opens the keyboard; the click listener opens the
            // date dialog instead.
            edtxt_dob.setFocusable(false);
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            edtxt_dob.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    {
                        // A new dialog is built on every tap from myCalendar's current year, month
                        // and day, so it reflects the last pick.
                        DatePickerDialog dialog = new DatePickerDialog(UpdatePersonalDetailsActivity.this,
                                android.R.style.Theme_Holo_Dialog_MinWidth, datenow, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        // latest selectable date is roughly 18 years ago
                        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 568025136000L);
                        dialog.show();

                    }
                }
            });

            // Each URL is a base path constant followed by the stored file name; when a name is
            // empty the URL is only the base path.
            String v_img = Constant.vendor_photos + vendor_image;
            String i_img = Constant.indentity_photos + poi;
            String a_img = Constant.address_photos + poa;

            // Picasso loads these asynchronously; a later gallery pick replaces a preview through
            // setImageURI in onActivityResult.
            Picasso.get().load(v_img).into(img_v_photo);
            Picasso.get().load(i_img).into(img_i_proof);
            Picasso.get().load(a_img).into(img_address_proof);

            // Maps the stored status to a spinner position, relying on the array order
            // placeholder, Married, Unmarried, Divorced. Matching ignores case, so "married"
            // selects 1. Any other stored value leaves the spinner on its default first entry.
            if(marital_status.equalsIgnoreCase("Married")){
                spinner_maritial_status.setSelection(1);
            }
            if(marital_status.equalsIgnoreCase("Unmarried")){
                spinner_maritial_status.setSelection(2);
            }
            if(marital_status.equalsIgnoreCase("Divorced")){
                spinner_maritial_status.setSelection(3);
            }
            if(marital_status.equalsIgnoreCase("")){
                spinner_maritial_status.setSelection(0);
            }


            edtxt_full_name.setText(fullname);
            edtxt_email.setText(email);
            edtxt_contact.setText(mobile);
            edtxt_alternative_contact.setText(alt_contact_no);

            if(dob.equals(null)){
                edtxt_dob.setText("");
            }
            else{
                edtxt_dob.setText(dob);
            }
            edtxt_dob.setText(dob);
            edtxt_nationality.setText(nationality);
            edtxt_address.setText(address1);
            edtxt_city.setText(city);
            edtxt_postcode.setText(pincode);

            // Reads and trims every field, checks them, and only on success starts the next screen
            // with all values as string extras.
            txt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Full_Name = edtxt_full_name.getText().toString().trim();
                    Email = edtxt_email.getText().toString().trim();
                    Contact = edtxt_contact.getText().toString().trim();
                    Alt_Contact = edtxt_alternative_contact.getText().toString().trim();
                    DOB = edtxt_dob.getText().toString().trim();
                    Nationality = edtxt_nationality.getText().toString().trim();
                    Address = edtxt_address.getText().toString().trim();
                    City = edtxt_city.getText().toString().trim();
                    Postcode = edtxt_postcode.getText().toString().trim();
                    // getSelectedItem returns the array entry itself, so the label text is sent,
                    // not the position.
                    Maritial_status = spinner_maritial_status.getSelectedItem().toString();

                    if(Maritial_status.equals("Marital Status")) {
                        Maritial_status = "";
                    }

                    // Only seven fields are checked; DOB, Postcode and marital status may be empty
                    // and are still passed on.
                    if (checkValidEntries(Full_Name, Email, Contact, Alt_Contact, Nationality, Address, City)) {
                        {


                            Intent intent = new Intent(UpdatePersonalDetailsActivity.this, UpdateServiceDetailsActivity.class);
                            intent.putExtra("Full_Name", Full_Name);
                            intent.putExtra("Email", Email);
                            intent.putExtra("Contact", Contact);
                            intent.putExtra("Alt_Contact", Alt_Contact);
                            intent.putExtra("DOB", DOB);
                            intent.putExtra("Nationality", Nationality);
                            intent.putExtra("Address", Address);
                            intent.putExtra("City", City);
                            intent.putExtra("Postcode", Postcode);
                            intent.putExtra("UName", UName);
                            intent.putExtra("Password", Password);
                            intent.putExtra("Maritial_status", Maritial_status);
                            Log.d("fileimg", "onClick:  " + photoFileforV + photoFileforAddress + photoFileforID);
                            // Path extras are added only for slots where a gallery pick resolved
                            // to a path, so the next screen finds no key for images left
                            // unchanged.
                            if(filePathfor_V != null) {
                                intent.putExtra("photoFileforV",filePathfor_V);
                            }
                            if(filePathfor_Address != null){
                                intent.putExtra("photoFileforAddress", filePathfor_Address);
                            }
                            if(filePathfor_ID != null){
                                intent.putExtra("photoFileforID", filePathfor_ID);
                            }
                            // This screen is not finished here, so pressing back from the next
                            // screen returns to it with the entries still in place.
                            startActivity(intent);
                        }
                    }
                }
            });

            txt_select_v_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the permission is missing, the request is made and the picker is not
                    // opened; this class does not override onRequestPermissionsResult, so the user
                    // must tap again after granting.
                    if (checkAndRequestPermissions()) {
                        choose_file_type = "V";
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, RESULT_LOAD_V_IMAGE);
                    }
                }



            });

            txt_select_i_proof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAndRequestPermissions()) {
                        choose_file_type = "ID";
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, RESULT_LOAD_ID_IMAGE);
                    }
                }
            });

            txt_select_address_proof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAndRequestPermissions()) {
                        choose_file_type = "ADD";
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, RESULT_LOAD_Address_IMAGE);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * system permission request and returns false at once, before the user answers.
     */
    private boolean checkAndRequestPermissions() {
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_STORAGE_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Acts only on RESULT_OK with non-null data, so a cancelled pick keeps the earlier preview and
     * path. The preview is set straight from the URI before the path lookup, so the image still
     * shows when no file path can be found. In that case the slot's path becomes null and no extra
     * is sent for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_V_IMAGE && resultCode == RESULT_OK && data != null) {
            if (choose_file_type.equals("V")) {
                Uri uri = data.getData();
                img_v_photo.setImageURI(uri);//set image
                filePathfor_V = getRealPathFromUri(this, data.getData());
                if (filePathfor_V != null) {
                    photoFileforV = new File(filePathfor_V);
                }
            }
            if (choose_file_type.equals("ADD")) {
                Uri uri = data.getData();
                img_address_proof.setImageURI(uri);//set image
                filePathfor_Address = getRealPathFromUri(this, data.getData());
                if (filePathfor_Address != null) {
                    photoFileforAddress = new File(filePathfor_Address);
                }
            }
            if (choose_file_type.equals("ID")) {
                Uri uri = data.getData();
                img_i_proof.setImageURI(uri);//set image
                filePathfor_ID = getRealPathFromUri(this, data.getData());
                if (filePathfor_ID != null) {
                    photoFileforID = new File(filePathfor_ID);
                }
            }
        }


    }

    //get real path from selected image uri
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //use for check validations
    private boolean checkValidEntries(String userName, String userEmail, String userMobNo,String AlcontactNo,String usernational,String useraddress,String usercity) {
        if (!Constant.checkForNullAndEmptyString(userName)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Full Name", Toast.LENGTH_LONG).show();
            return false;
        }
        // Presence is checked first, so an empty email gets "Enter Your Email" rather than the
        // format message.
        if (!Constant.checkForNullAndEmptyString(userEmail)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Your Email", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.isValidEmailAddress(userEmail)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Valid Email", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(userMobNo)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Contact No", Toast.LENGTH_LONG).show();
            return false;
        }
        // matches needs the whole string to be one or more digits, so "98 76" with a space or
        // "+4412" with a plus sign is rejected.
        if (!userMobNo.matches("[0-9]+")) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Mobile No", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(AlcontactNo)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Alt Contact No", Toast.LENGTH_LONG).show();
            return false;
        }
        // The alternative number is required too and must also be digits only; both checks show
        // the same message.
        if (!AlcontactNo.matches("[0-9]+")) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Alt Contact No", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(usernational)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Nationality", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(useraddress)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Constant.checkForNullAndEmptyString(usercity)) {
            Toast.makeText(UpdatePersonalDetailsActivity.this, "Enter City", Toast.LENGTH_LONG).show();
            return false;
        }


        // Reached only when all seven checks pass; the caller then builds and starts the intent.
        return true;
    }
}
