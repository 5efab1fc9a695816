/*
 * Collects a vendor's service details for a profile update, pre-filling the form from the
 * "USER_DETAILS" shared preferences and fetching the service categories from the server into a
 * searchable multi-select. The user picks working hours, working days and two dates. The Next
 * handler validates the entries and forwards them, together with the personal-detail extras
 * received from the previous screen, to UpdateAccountDetailsActivity. Three pieces of state are
 * shared between callbacks: selectedCategoryIds is built by the network response and then replaced
 * by the spinner listener, selectday is seeded from the stored week_days and rebuilt by the day
 * adapter, and the displayed time texts are parsed again on Next.
 */
package com.valrolia.Activity.UpdateProfile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.valrolia.Adapter.AdapterDays;
import com.valrolia.Classes.AddDays;
import com.valrolia.Classes.Constant;
import com.valrolia.Classes.DateAndTimeConverter;
import com.valrolia.Classes.Days;
import com.valrolia.Classes.NetworkManager;
import com.valrolia.Classes.Service;
import com.valrolia.Classes.WrappingGridView;
import com.valrolia.R;
import com.valrolia.Volley.VolleySingleton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServiceDetailsActivity extends AppCompatActivity {

    MultiSpinnerSearch searchMultiSpinnerUnlimited;
    ArrayList<Service> serviceArrayList;
    /**
     * Assigned in onCreate, so it holds the most recently created instance of this activity.
     */
    public static  UpdateServiceDetailsActivity updateServiceDetailsActivity;
    EditText edtxt_formTime, edtxt_visa, edtx_establishment_year, edtxt_issued_date_of_license, edtxt_toTime,edtxt_national_security;
    Spinner spinner_select_service, spinner_service_type;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    ArrayList<Days> daysArrayList;
    AdapterDays adapterDays;
    AddDays addDays;
    TextView txt_next, txt_previous;
    int day, month, year;
    int fromtime_hr, fromtime_min;
    int totime_hr, totime_min;
    /**
     * Comma-separated category ids. It is first built from the stored category_id when the
     * categories arrive, then rebuilt from scratch on every spinner selection. It stays "" if the
     * categories never load.
     */
    String selectedCategoryIds = "";
    public static String day1, day2, day3, day4, day5, day6, day7;
    WrappingGridView wrappingGridView;
    /**
     * Comma-separated full day names in Sunday-to-Saturday order, such as "Mon,Fri". It is seeded
     * from the stored week_days and is what the working-days check and the "Selectday" extra read.
     */
    String selectday = "";
    StringBuilder total = new StringBuilder();
    String Selected_our_service_Id = "";
    //Variable  get from intent
    String Full_Name = "", Email = "", Contact = "", Alt_Contact = "", DOB = "", Nationality = "", Address = "", City = "", Maritial_status = "", Postcode = "";
    String Service_type = "", Establishment_year = "", Visa = "", Select_service = "",  Issued_date_of_license = "",
            ToTime = "", FormTime = "", National_Security = "",vendor_id;
    /**
     * Raw profile values read from shared preferences, each defaulting to "" when its key is
     * absent. They are used only to pre-fill the form.
     */
    String visa,license_date,ntl_security,week_days,category_id,establishment_year;
    String vender_type;
    String photoFileforV = null, photoFileforAddress = null, photoFileforID = null;
    Intent intent;
    DateAndTimeConverter dateAndTimeConverter;
    String sendTotime;
    String sendFromtime;
    String working_hr;
    String working_hr_to;
    String validtime_duration;
    /**
     * Hours on a 24-hour clock, parsed back out of the displayed time texts when Next is pressed.
     * These parsed values, not the picker fields, decide whether the timing is valid.
     */
    int final_to_in_hr,final_from_in_hr,final_service_position;
    String isLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        updateServiceDetailsActivity =  this;
        TextView toolbar_head = findViewById(R.id.toolbar_head);
        toolbar_head.setText("SERVICE DETAILS");
        toolbar_head.setGravity(Gravity.CENTER);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));
        ImageView back_btn=(ImageView)findViewById(R.id.back_btn);
        // onTouch runs for every motion event, so finish() already fires on the initial press.
        // Returning false leaves the event unconsumed.
        back_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        dateAndTimeConverter = new DateAndTimeConverter();

        spinner_service_type = findViewById(R.id.spinner_service_type);
        // The service type spinner is filled from a resource array. The selection code further
        // down assumes positions 1 and 2 hold the individual and firm types.
        String[] items = getResources().getStringArray(R.array.array_service_type);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, items);
        spinner_service_type.setAdapter(adapter);

        searchMultiSpinnerUnlimited = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnerUnlimited);
        serviceArrayList = new ArrayList<>();
        daysArrayList = new ArrayList<>();

        // Every key falls back to "" when missing, so the later string comparisons and split calls
        // get a non-null value for any absent key.
        SharedPreferences sharedPreferences1=getSharedPreferences("USER_DETAILS", MODE_PRIVATE);
        isLogin=sharedPreferences1.getString("IsLoginDone", "");
        vendor_id = sharedPreferences1.getString("vendor_id","");
        vender_type = sharedPreferences1.getString("vender_type","");
        working_hr = sharedPreferences1.getString("working_hr","");
        working_hr_to = sharedPreferences1.getString("working_hr_to","");
        establishment_year = sharedPreferences1.getString("establishment_year","");
        license_date = sharedPreferences1.getString("license_date","");
        visa = sharedPreferences1.getString("visa","");
        ntl_security = sharedPreferences1.getString("ntl_security","");
        week_days = sharedPreferences1.getString("week_days","");
        category_id = sharedPreferences1.getString("category_id","");
        // Seeding selectday from the stored days lets an unchanged profile pass the working-days
        // check without the user tapping any day.
        selectday   = week_days ;

        edtxt_visa = findViewById(R.id.edtxt_visa);
        edtx_establishment_year = findViewById(R.id.edtx_establishment_year);
        edtxt_issued_date_of_license = findViewById(R.id.edtxt_issued_date_of_license);
        edtxt_toTime = findViewById(R.id.edtxt_toTime);
        edtxt_formTime = findViewById(R.id.edtxt_formTime);
        edtxt_national_security = findViewById(R.id.edtxt_national_security);
        wrappingGridView=(WrappingGridView)findViewById(R.id.wrappingGridView);
        // Categories load only when a network is available. Without it, the multi-spinner stays
        // empty and selectedCategoryIds stays "", so Select_service is sent empty.
        if (NetworkManager.isNetworkAvailable(UpdateServiceDetailsActivity.this)) {
            loadOurService();
        } else {
            NetworkManager.noNetworkConnection(UpdateServiceDetailsActivity.this);
        }

        // The picker opens at the current time in 12-hour mode (last argument false). The result
        // is written as "hh:mm AM/PM", the form the Next handler parses.
        edtxt_formTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                int currentMinute = cal.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(UpdateServiceDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String timeSet;
                        int time = selectedHour;
                        // Hour 0 is shown as 12 "AM", 1 to 11 unchanged with "AM", hour 12 with "PM"
                        if (time > 12) {
                            time -= 12;
                            timeSet = "PM";
                        } else if (time == 12) {
                            timeSet = "PM";
                        } else {
                            timeSet = "AM";
                        }

                        // The raw 24-hour selection is kept in fields, but validation re-reads the
                        // text in the field instead.
                        fromtime_hr = selectedHour;
                        fromtime_min = selectedMinute;

                        // Example: picking 14:05 displays "02:05 PM", and picking 00:30 displays
                        // "12:30 AM".
                        String strHrsToShow = String.format("%02d", time == 0 ? 12 : time) + ":" + String.format("%02d", selectedMinute);
                        edtxt_formTime.setText(strHrsToShow + " " + timeSet);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();

            }
        });

        edtxt_toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                int currentMinute = cal.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(UpdateServiceDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String timeSet;
                        int time = selectedHour;
                        // Hour 0 is shown as 12 "AM", 1 to 11 unchanged with "AM", hour 12 with "PM"
                        if (time > 12) {
                            time -= 12;
                            timeSet = "PM";
                        } else if (time == 12) {
                            timeSet = "PM";
                        } else {
                            timeSet = "AM";
                        }

                        totime_hr = selectedHour;
                        totime_min = selectedMinute;

                        String strHrsToShow = String.format("%02d", time == 0 ? 12 : time) + ":" + String.format("%02d", selectedMinute);
                        edtxt_toTime.setText(strHrsToShow + " " + timeSet);

                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });




        // Missing extras come back as null and are forwarded unchanged. The exception is the three
        // photo paths, which are added to the next Intent only when non-null.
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

        Log.d("Personal", "onCreate: Personal" + Full_Name + Email + Contact + Alt_Contact + DOB + Nationality + Maritial_status +
                Address + City + Postcode + photoFileforV + photoFileforAddress + photoFileforID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }

        // The ids run 1 to 7 starting with Sunday. The full names ("Sun", "Mon", ...) are what
        // stored week_days entries are matched against and what selectday is built from.
        daysArrayList.add(new Days("1", "Sun","Su", false));
        daysArrayList.add(new Days("2", "Mon", "M",false));
        daysArrayList.add(new Days("3", "Tues", "Tu",false));
        daysArrayList.add(new Days("4", "Wed", "W", false));
        daysArrayList.add(new Days("5", "Thu", "Th",false));
        daysArrayList.add(new Days("6", "Fri", "F",false));
        daysArrayList.add(new Days("7", "Sat","Sa", false));


        addDays();


        txt_next = findViewById(R.id.txt_next);
        txt_previous = findViewById(R.id.txt_previous);
        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The calendar is captured by both the listener and the click handler, so reopening the
        // dialog starts from the last chosen date instead of today.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener datelicenseissue = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

            // Formats the chosen date as two-digit day, US short month name and four-digit year.
            private void updateDate() {
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtxt_issued_date_of_license.setText(sdf.format(myCalendar.getTime()));
            }
        };

        final Calendar myCalendar1 = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener establisheddate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                UpdateEstablishedDate();
            }

            private void UpdateEstablishedDate() {
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtx_establishment_year.setText(sdf.format(myCalendar1.getTime()));
            }


        };

        // Making the license field non-focusable means a tap opens the date picker rather than the
        // keyboard.
        edtxt_issued_date_of_license.setFocusable(false);

        // Today's date is only an initial fill. The stored values assigned further down replace it
        // in both fields.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df.format(c.getTime());

        edtxt_issued_date_of_license.setText(""+formattedDate);
        edtx_establishment_year.setText(""+formattedDate);

        edtxt_issued_date_of_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateServiceDetailsActivity.this,
                        android.R.style.Theme_Holo_Dialog_MinWidth, datelicenseissue, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // setMaxDate with the current time stops the user from choosing a future date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        edtx_establishment_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(UpdateServiceDetailsActivity.this,
                        android.R.style.Theme_Holo_Dialog_MinWidth, establisheddate, myCalendar1.get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH), myCalendar1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog1.show();

            }
        });

        edtxt_visa.setText(visa);
        // Only the literal text "null" clears the field. Any other stored value, including "", is
        // shown as it stands.
        if (establishment_year.equalsIgnoreCase("null"))
        {
            edtx_establishment_year.setText("");
        }else {
            edtx_establishment_year.setText(establishment_year);
        }
        if (license_date.equalsIgnoreCase("null"))
        {
            edtxt_issued_date_of_license.setText("");
        }else {
            edtxt_issued_date_of_license.setText(license_date);
        }
        // The stored hours are converted for display by DateAndTimeConverter. The Next handler
        // later parses these texts by splitting on ":" and a space, expecting the "hh:mm AM/PM"
        // shape the pickers produce.
        edtxt_toTime.setText(dateAndTimeConverter.getAdExpireTime(working_hr_to));
        edtxt_formTime.setText(dateAndTimeConverter.getAdExpireTime(working_hr));
        edtxt_national_security.setText(ntl_security);

        List<String> selectedDays = null;
        // An empty week_days still splits into one "" element, which matches no day. Entries are
        // compared untrimmed and ignoring case, so "Sun,Mon" marks both days, while in "Sun, Mon"
        // the entry " Mon" matches nothing.
        String[] days1 = week_days.split("\\,");
        selectedDays = new ArrayList<String>(Arrays.asList(days1));
        Log.d("alreadyselecteddays", "onCreate: "+selectedDays.size());
        if (daysArrayList.size() >0 &&
                selectedDays.size() >0)
        {
            for (int i = 0; i<daysArrayList.size();i++)
            {
                String aa = daysArrayList.get(i).getFullname();
                for (int j = 0; j<selectedDays.size(); j++)
                {
                    if (aa.equalsIgnoreCase(selectedDays.get(j)))
                    {
                        daysArrayList.get(i).setIsselected(true);
                    }

                }
            }
        }


        // Each comparison ignores case. A value other than "Individual", "Firm" or "" leaves the
        // spinner at its default first position.
        if (vender_type.equalsIgnoreCase("Individual")) {
            spinner_service_type.setSelection(1);
        }
        if (vender_type.equalsIgnoreCase("Firm")) {
            spinner_service_type.setSelection(2);
        }
        if (vender_type.equalsIgnoreCase("")) {
            spinner_service_type.setSelection(0);
        }


        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                validtime_duration = "";
                // An empty time field has no hour to parse; the duration then stays invalid and
                // the checks below name the missing time.
                try {
                // Example: "02:05 PM" splits on ":" into "02" and "05 PM", then on the space into
                // "05" and "PM". The last piece is taken as the AM/PM marker.
                String timeToNumber = edtxt_toTime.getText().toString();
                String[] toTimeArray = timeToNumber.split("\\:");
                String toTime = toTimeArray[0];
                String toMinTime = toTimeArray[toTimeArray.length - 1];
                String[] to_minute_array = toMinTime.split("\\ ");
                String to_minute = to_minute_array[0];
                String totimes = to_minute_array[to_minute_array.length - 1];

                // The hour is taken modulo 12 and "PM" adds 12, so "12:xx AM" parses back to 0
                // and "12:xx PM" to 12, as the pickers label them.
                if (totimes.equals("PM")) {
                    // Example: "02:05 PM" gives 2 % 12 + 12 = 14, and "12:30 AM" gives 12 % 12 =
                    // 0.
                    final_to_in_hr = Integer.parseInt(toTime) % 12 + 12;
                } else {
                    final_to_in_hr = Integer.parseInt(toTime) % 12;
                }


                String timeFromNumber = edtxt_formTime.getText().toString();
                String[] fromTimeArray = timeFromNumber.split("\\:");
                String fromTime = fromTimeArray[0];
                String fromMinTime = fromTimeArray[fromTimeArray.length - 1];
                String[] from_minute_array = fromMinTime.split("\\ ");
                String from_minute = from_minute_array[0];
                String fromtimes = from_minute_array[from_minute_array.length - 1];

                if (fromtimes.equals("PM")) {
                    final_from_in_hr = Integer.parseInt(fromTime) % 12 + 12;
                } else {
                    final_from_in_hr = Integer.parseInt(fromTime) % 12;
                }



                // The end time must be strictly later on the same day. From 09:30 AM to 09:45 AM
                // is valid (equal hours, 45 > 30). Equal times are rejected, and so is an
                // overnight span such as 10:00 PM to 06:00 AM (6 is not above 22).
                if (final_to_in_hr > final_from_in_hr) {
                    validtime_duration = "valid";
                } else if (final_to_in_hr == final_from_in_hr){
                    if (Integer.parseInt(to_minute) > Integer.parseInt(from_minute))
                    {
                        validtime_duration = "valid";
                    }
                }
                else {
                    validtime_duration = "";
                }
                } catch (NumberFormatException e) {
                    validtime_duration = "";
                }
                Log.d("validtiming", "onCreate: "+ validtime_duration);


                // getSelectedItem returns the adapter entry, and its text is compared against
                // "Select Service" in checkValidEntries.
                Service_type = spinner_service_type.getSelectedItem().toString();
                // selectedCategoryIds holds the chosen category ids, comma separated. It is sent under both
                // Select_service and category_id.
                Select_service = selectedCategoryIds;
                Visa = edtxt_visa.getText().toString().trim();
                Establishment_year = edtx_establishment_year.getText().toString().trim();
                Issued_date_of_license = edtxt_issued_date_of_license.getText().toString().trim();
                FormTime = edtxt_formTime.getText().toString().trim();
                ToTime = edtxt_toTime.getText().toString().trim();
                National_Security = edtxt_national_security.getText().toString().trim();
                // The display texts are converted by DateAndTimeConverter.getTimePoll. These
                // converted values, not the display texts, are checked for presence and forwarded
                // as FormTime and ToTime.
                sendFromtime = dateAndTimeConverter.getTimePoll(edtxt_formTime.getText().toString().trim());
                sendTotime = dateAndTimeConverter.getTimePoll(edtxt_toTime.getText().toString().trim());
                Log.d("aaaa", "onClick: "+sendFromtime);
                Log.d("aaaaaaa", "onClick: "+sendTotime);

                // Only the service type, the two dates, the two times, the timing and the days are
                // checked. The category selection, Visa and National Security may be forwarded
                // empty.
                if (checkValidEntries(Service_type, Establishment_year, Issued_date_of_license, sendFromtime, sendTotime,validtime_duration, selectday)) {
                    // This local Intent shadows the field that holds the incoming one.
                    Intent intent = new Intent(UpdateServiceDetailsActivity.this, UpdateAccountDetailsActivity.class);
                    intent.putExtra("Full_Name", Full_Name);
                    intent.putExtra("Email", Email);
                    intent.putExtra("Contact", Contact);
                    intent.putExtra("Alt_Contact", Alt_Contact);
                    intent.putExtra("DOB", DOB);
                    intent.putExtra("Nationality", Nationality);
                    intent.putExtra("Address", Address);
                    intent.putExtra("City", City);
                    intent.putExtra("Postcode", Postcode);
                    intent.putExtra("Maritial_status", Maritial_status);
                    if (photoFileforV != null) {
                        intent.putExtra("photoFileforV", photoFileforV);
                    }
                    if (photoFileforAddress != null) {
                        intent.putExtra("photoFileforAddress", photoFileforAddress);
                    }
                    if (photoFileforID != null) {
                        intent.putExtra("photoFileforID", photoFileforID);
                    }

                    intent.putExtra("Service_type", Service_type);
                    intent.putExtra("Select_service", Select_service);
                    intent.putExtra("category_id", Select_service);

                    intent.putExtra("Visa", Visa);
                    intent.putExtra("Establishment_year", Establishment_year);
                    intent.putExtra("Issued_date_of_license", Issued_date_of_license);
                    intent.putExtra("FormTime", sendFromtime);
                    intent.putExtra("ToTime", sendTotime);
                    intent.putExtra("Selectday", selectday);
                    intent.putExtra("National_Security", National_Security);
                    startActivity(intent);

                }


            }
        });


    }

    /**
     * Shows a non-cancelable progress dialog and posts to Constant.GetAllDetails with no body. The
     * dialog is dismissed on success, on a parse failure or on a network error. On success it
     * fills the multi-spinner and pre-selects the stored categories.
     */
    private void loadOurService() {

        final ProgressDialog pDialog = new ProgressDialog(UpdateServiceDetailsActivity.this);

        pDialog.setMessage("Please wait...");

        pDialog.setCancelable(false);

        pDialog.show();

        String URL_our_service = Constant.GetAllDetails;

        System.out.println(" URL_our_service--> " + URL_our_service);

        // Volley delivers both listeners on the main thread, so they can update the views and
        // fields directly.
        JsonObjectRequest jasonRequest = new JsonObjectRequest(Request.Method.POST, URL_our_service, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        System.out.println("our_service Response -->" + response.toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.toString());
                            // Every element of category_data needs all seven string keys.
                            // getString throws on a missing key, which aborts the whole parse and
                            // leaves the spinner unfilled.
                            JSONArray allCategoryDetails = jsonObject.getJSONArray("category_data");
                            // Reading every category of the response
                            for (int i = 0; i < allCategoryDetails.length(); i++) {
                                JSONObject categoryDetails = allCategoryDetails.getJSONObject(i);

                                String category_id = categoryDetails.getString("category_id");
                                String super_category_id = categoryDetails.getString("super_category_id");
                                String category_name = categoryDetails.getString("category_name");
                                String category_desc = categoryDetails.getString("category_desc");
                                String category_img = categoryDetails.getString("category_img");
                                String category_about = categoryDetails.getString("category_about");
                                String display = categoryDetails.getString("display");

                                // Only the name and id are kept. The other fields read above are
                                // parsed but not stored.
                                serviceArrayList.add(new Service(category_name, category_id));

                            }

                            List<KeyPairBoolData> listArray = new ArrayList<>();

                            for (Service searchlist : serviceArrayList) {

                                KeyPairBoolData h = new KeyPairBoolData();
                                // Category ids must parse as long values to become spinner item
                                // ids.
                                h.setId(Long.parseLong(searchlist.getService_id()));
                                h.setName(searchlist.getService_name());
                                // Each stored id that equals this category's id, after trimming,
                                // marks the entry selected and is appended to selectedCategoryIds. Example:
                                // stored "3, 7" gives selectedCategoryIds "3,7" when both exist.
                                if (category_id != null)
                                {
                                    String[] getid = category_id.split(",");
                                    for (String aa : getid)
                                    {
                                        if (aa.trim().equals(searchlist.getService_id().trim()))
                                        {
                                            h.setSelected(true);
                                            if(!selectedCategoryIds.equalsIgnoreCase("")) {
                                                selectedCategoryIds = selectedCategoryIds + ",";
                                            }
                                            selectedCategoryIds = selectedCategoryIds + aa;

                                        }
                                    }
                                }else {
                                    h.setSelected(false);
                                }

                                listArray.add(h);

                            }

                            // The listener discards the previous ids and joins the ids of all
                            // currently selected items in list order. For example, items with ids
                            // 3 and 7 selected give "3,7", and no selection gives "".
                            searchMultiSpinnerUnlimited.setItems(listArray, -1, new SpinnerListener() {
                                @Override
                                public void onItemsSelected(List<KeyPairBoolData> items) {
                                    selectedCategoryIds = "";
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).isSelected()) {
                                            if(!selectedCategoryIds.equalsIgnoreCase("")) {
                                                selectedCategoryIds = selectedCategoryIds + ",";
                                            }
                                            selectedCategoryIds = selectedCategoryIds + items.get(i).getId();
                                        }
                                    }

                                }
                            });


                        } catch (JSONException e) {
                            // A parse failure only dismisses the dialog and logs. The spinner
                            // keeps no items, and selectedCategoryIds keeps whatever was built
                            // before the failure.
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the spinner stays empty and selectedCategoryIds stays "", so
                // Next sends no categories.
                pDialog.dismiss();
                System.out.println(" Error : " + error.toString());
            }
        });

        // Allows 30 seconds per attempt, using Volley's default retry count and backoff
        // multiplier.
        jasonRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleySingleton.getInstance(UpdateServiceDetailsActivity.this).getRequestQueue().add(jasonRequest);

    }

    /**
     * Binds the seven days to the grid. Each tap reports the new state of one day, which is
     * stored, and the adapter is then refreshed.
     */
    private void addDays() {

        if (daysArrayList.size() > 0) {
            adapterDays = new AdapterDays(daysArrayList, UpdateServiceDetailsActivity.this, new AddDays() {
                @Override
                public void add_day(String Id, String Fullname, String Shortname, int Position, boolean IsSelected) {

                    if (!IsSelected) {
                        daysArrayList.get(Position).setIsselected(false);
                        adapterDays.notifyDataSetChanged();

                    } else if (IsSelected) {
                        daysArrayList.get(Position).setIsselected(true);
                        adapterDays.notifyDataSetChanged();

                    }

                    // selectday is rebuilt from every flagged day in the fixed Sunday-to-Saturday
                    // list order rather than in tap order. Days marked from storage count as well.
                    // Example: tapping Fri and then Mon gives "Mon,Fri".
                    selectday = "";
                    for (int i = 0; i < daysArrayList.size(); i++) {
                        if (daysArrayList.get(i).isIsselected()) {
                            if (selectday.equalsIgnoreCase("")) {
                                selectday = daysArrayList.get(i).getFullname();
                            } else {
                                selectday = selectday + "," + daysArrayList.get(i).getFullname();
                            }
                        }

                    }
                    System.out.println(selectday);


                }
            });

            wrappingGridView.setAdapter(adapterDays);
            adapterDays.notifyDataSetChanged();
        }

    }


    /**
     * The checks run in a fixed order, and the first failing one shows its toast and returns
     * false, so only one message appears per tap. A field fails when
     * Constant.checkForNullAndEmptyString returns false for it. The presence checks on the times
     * come before the timing check, so a missing time gets its own message first.
     */
    private boolean checkValidEntries(String service, String established, String license, String time_from, String time_to, String validtime,String alldays) {

        if (service.equals("Select Service")) {
            Toast.makeText(this, "Select Service", Toast.LENGTH_LONG).show();
            return false;

        } else if (!Constant.checkForNullAndEmptyString(established)) {
            Toast.makeText(this, "Enter Established Year", Toast.LENGTH_LONG).show();

            return false;
        } else if (!Constant.checkForNullAndEmptyString(license)) {
            Toast.makeText(this, "Enter Issued License Date", Toast.LENGTH_LONG).show();
            return false;
        }  else if (!Constant.checkForNullAndEmptyString(time_from)) {
            Toast.makeText(this, "Enter From Time", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(time_to)) {
            Toast.makeText(this, "Enter To Time", Toast.LENGTH_LONG).show();
            return false;
        }  else if (!validtime.equals("valid")) {
            Toast.makeText(this, "Enter valid Work Timing", Toast.LENGTH_LONG).show();
            return false;
        }  else if (alldays.equalsIgnoreCase("")) {
            Toast.makeText(this, "Select Working days", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }
}
