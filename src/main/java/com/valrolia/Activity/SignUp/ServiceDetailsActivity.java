/*
 * Runs the second step of a sign-up flow: it collects a provider's service details, checks them,
 * and forwards them with the earlier steps' data to AccountDetailsActivity. onCreate reads the
 * personal details from the starting Intent and wires two time pickers, two date pickers and a
 * seven-day grid. When a network is available it calls loadOurService, which fills a searchable
 * multi-select with categories from the server. The listeners write their picks into shared fields
 * (selectday, selectedCategoryIds and the time fields) as the user works, and the Next handler
 * reads them all at once. Next parses the two time fields and runs checkValidEntries, and it
 * starts the next screen with every value as Intent extras only when those checks pass.
 */
package com.valrolia.Activity.SignUp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsActivity extends AppCompatActivity {
    /**
     * Form inputs read when Next is pressed. The two time fields get their text only from their
     * picker dialogs, in "hh:mm AM/PM" form.
     */
    EditText  edtxt_visa, edtx_establishment_year, edtxt_issued_date_of_license, edtxt_toTime, edtxt_formTime, edtxt_national_security;
    /**
     * Hold the 24-hour hour and minute from the latest pick in each time dialog. The Next handler
     * re-parses the displayed text instead of reading these.
     */
    int totime_hr, totime_min, fromtime_hr, fromtime_min;
    AdapterDays adapterDays;
    Spinner spinner_select_service, spinner_service_type;
    AddDays addDays;
    ArrayList<String> our_service, our_service_Id;
    DateAndTimeConverter dateAndTimeConverter;
    /**
     * final_from_in_hr and final_to_in_hr hold the 24-hour hours parsed from the time text on each
     * Next press, in the range 0 to 23.
     */
    int day, month, year, final_from_in_hr, final_to_in_hr;
    WrappingGridView wrappingGridView;
    ArrayList<Days> daysArrayList;
    TextView txt_next, txt_previous;
    /**
     * Holds the selected day names joined by commas and is rebuilt after every tap in the day
     * grid. An empty value means no day is selected, and it blocks Next.
     */
    String selectday = "";
    StringBuilder total = new StringBuilder();
    /**
     * Values carried between screens. onCreate replaces the personal ones through getStringExtra,
     * which yields null for any extra the caller did not set, so the "" defaults may not hold
     * after that.
     */
    String Selected_our_service_Id = "", Full_Name = "", Email = "", Contact = "", Alt_Contact = "", DOB = "", Nationality = "", Address = "", City = "", Maritial_status = "", Postcode = "",
            UName = "", Password = "", Service_type = "", Establishment_year = "", Visa = "", Select_service = "",
            Issued_date_of_license = "", ToTime = "", FormTime = "", National_Security = "", photoFileforV = "",
            photoFileforAddress = "", photoFileforID = "";
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    MultiSpinnerSearch searchMultiSpinnerUnlimited;
    ArrayList<Service> serviceArrayList;
    /**
     * Holds the category ids joined by commas and is rebuilt on each selection change. It stays ""
     * if the list never loaded or nothing is picked.
     */
    String selectedCategoryIds="";
    Intent intent;
    /**
     * Set to "valid" only when the to time is strictly after the from time within the same day.
     * Any other value, including "", fails the timing check.
     */
    String validtime_duration;
    /**
     * Hold the times as returned by the converter for the two fields. These, not the displayed
     * text, are validated and sent onward.
     */
    String sendFromtime,sendTotime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);

        TextView title = findViewById(R.id.toolbar_head);
        title.setText("SERVICE DETAILS");
        title.setGravity(Gravity.CENTER);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Paints the toolbar black to match the status bar colour set further down.
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));

        ImageView back_btn = findViewById(R.id.back_btn);
        // The activity finishes on the first touch event the arrow receives, without waiting for a
        // full click. Returning false leaves the event unconsumed.
        back_btn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ServiceDetailsActivity.this.finish();
                return false;
            }
        });

        serviceArrayList = new ArrayList<>();

        dateAndTimeConverter = new DateAndTimeConverter();
        spinner_service_type = findViewById(R.id.spinner_service_type);
        String[] service_type = getResources().getStringArray(R.array.array_service_type);

        ArrayAdapter<String> aa = new ArrayAdapter<>(ServiceDetailsActivity.this, R.layout.support_simple_spinner_dropdown_item, service_type);
        spinner_service_type.setAdapter(aa);

        our_service = new ArrayList<>();
        our_service_Id = new ArrayList<>();

        daysArrayList = new ArrayList<>();

        edtxt_visa = findViewById(R.id.edtxt_visa);
        edtx_establishment_year = findViewById(R.id.edtx_establishment_year);
        edtxt_issued_date_of_license = findViewById(R.id.edtxt_issued_date_of_license);
        edtxt_toTime = findViewById(R.id.edtxt_toTime);
        edtxt_formTime = findViewById(R.id.edtxt_formTime);
        edtxt_national_security = findViewById(R.id.edtxt_national_security);
        searchMultiSpinnerUnlimited = findViewById(R.id.searchMultiSpinnerUnlimited);
        wrappingGridView = findViewById(R.id.wrappingGridView);

        // Without a network the category list is never requested. The multi-select then stays
        // empty and selectedCategoryIds stays "".
        if (NetworkManager.isNetworkAvailable(ServiceDetailsActivity.this)) {
            loadOurService();
        } else NetworkManager.noNetworkConnection(ServiceDetailsActivity.this);


        edtxt_formTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // The dialog opens at the current time in 12-hour mode, which is what the false
                // argument selects.
                mTimePicker = new TimePickerDialog(ServiceDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        int hour = selectedHour;
                        String timeSet;
                        // Converts the 24-hour pick to 12-hour text. For example, 13:05 becomes
                        // "01:05 PM", 12:30 stays "12:30 PM", and 00:15 becomes "12:15 AM" through
                        // the hour == 0 case below.
                        if (hour > 12) {
                            hour -= 12;
                            timeSet = "PM";
                        } else if (hour == 12) {
                            timeSet = "PM";
                        } else {
                            timeSet = "AM";
                        }
                        fromtime_hr = selectedHour;
                        fromtime_min = selectedMinute;

                        // This text format must match what the Next handler splits on: a colon,
                        // then the minutes, a space, and AM or PM.
                        edtxt_formTime.setText(String.format("%02d:%02d", hour == 0 ? 12 : hour, selectedMinute) + " " + timeSet);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        edtxt_toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                // Works like the from-time dialog, but writes to the to-time field and to
                // totime_hr and totime_min.
                mTimePicker = new TimePickerDialog(ServiceDetailsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        int hour = selectedHour;
                        String timeSet;
                        if (hour > 12) {
                            hour -= 12;
                            timeSet = "PM";
                        } else if (hour == 12) {
                            timeSet = "PM";
                        } else {
                            timeSet = "AM";
                        }
                        totime_hr = selectedHour;
                        totime_min = selectedMinute;

                        edtxt_toTime.setText(String.format("%02d:%02d", hour == 0 ? 12 : hour, selectedMinute) + " " + timeSet);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // getIntent returns the Intent that started this activity. Each extra read here is passed
        // on unchanged when Next succeeds.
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
        UName = intent.getStringExtra("UName");
        Password = intent.getStringExtra("Password");
        Maritial_status = intent.getStringExtra("Maritial_status");
        photoFileforV = intent.getStringExtra("photoFileforV");
        photoFileforAddress = intent.getStringExtra("photoFileforAddress");
        photoFileforID = intent.getStringExtra("photoFileforID");

        Log.d("Personal", "onCreate: Personal" + Full_Name + Email + Contact + Alt_Contact + DOB + Nationality + Maritial_status + Address + City + Postcode + UName + photoFileforV + photoFileforAddress + photoFileforID);

        // setStatusBarColor exists only from API 21, hence the version check. Older devices keep
        // the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(ServiceDetailsActivity.this, R.color.black));
        }
        // The ids run 1 to 7, starting on Sunday. The second value is what gets joined into
        // selectday, so the order here fixes the order of days in that string.
        daysArrayList.add(new Days("1", "Sun", "Su", false));
        daysArrayList.add(new Days("2", "Mon", "M", false));
        daysArrayList.add(new Days("3", "Tues", "Tu", false));
        daysArrayList.add(new Days("4", "Wed", "W", false));
        daysArrayList.add(new Days("5", "Thu", "Th", false));
        daysArrayList.add(new Days("6", "Fri", "F", false));
        daysArrayList.add(new Days("7", "Sat", "Sa", false));

        // Must run after the seven days are added above, because the adapter is built on
        // daysArrayList and addDays skips setup for an empty list.
        addDays();
        txt_next = findViewById(R.id.txt_next);
        txt_previous = findViewById(R.id.txt_previous);
        // Going back only finishes this screen. Nothing entered here is returned to the previous
        // step.
        txt_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The listener and the click handler share this calendar, so reopening the license picker
        // starts at the last chosen date instead of today.
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener datelicenseissue = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

            // Formats the date as day, short month and four-digit year with US month names, for
            // example "05 Mar 2021".
            private void updateDate() {
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtxt_issued_date_of_license.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // Plays the same role as myCalendar but for the establishment date, so the two pickers
        // keep separate state.
        Calendar establishedCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener establisheddate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                establishedCalendar.set(Calendar.YEAR, year);
                establishedCalendar.set(Calendar.MONTH, monthOfYear);
                establishedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                UpdateEstablishedDate();
            }

            private void UpdateEstablishedDate() {
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edtx_establishment_year.setText(sdf.format(establishedCalendar.getTime()));
            }

        };

        // Making the field not focusable stops a tap from bringing up the keyboard, so the date
        // changes only through the picker.
        edtxt_issued_date_of_license.setFocusable(false);

        Calendar c = Calendar.getInstance();
        // Both date fields start at today's date, formatted with the device's default locale. The
        // empty-date checks in checkValidEntries therefore pass unless the text is cleared.
        SimpleDateFormat dataFormat = new SimpleDateFormat("dd MMM yyyy");
        edtxt_issued_date_of_license.setText("" + dataFormat.format(c.getTime()));
        edtx_establishment_year.setText("" + dataFormat.format(c.getTime()));

        edtxt_issued_date_of_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ServiceDetailsActivity.this, android.R.style.Theme_Holo_Dialog_MinWidth,
                        datelicenseissue, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                final DatePicker picker = datePickerDialog.getDatePicker();
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Caps the picker at the current moment so no future date can be chosen. The
                // establishment picker below applies the same cap.
                picker.setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        edtx_establishment_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialogg = new DatePickerDialog(ServiceDetailsActivity.this, android.R.style.Theme_Holo_Dialog_MinWidth,
                        establisheddate, establishedCalendar.get(Calendar.YEAR), establishedCalendar.get(Calendar.MONTH),
                        establishedCalendar.get(Calendar.DAY_OF_MONTH));
                final DatePicker picker = datePickerDialogg.getDatePicker();
                datePickerDialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                picker.setMaxDate(System.currentTimeMillis());
                datePickerDialogg.show();
            }
        });


        // Reads every field, checks them, and starts AccountDetailsActivity only when all checks
        // pass. On a failure the user stays here and sees a toast.
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset first so that a valid result from an earlier press cannot carry over when
                // this press fails to parse or compare.
                validtime_duration="";
                // An empty time field has no hour to parse; the duration then stays invalid and
                // the checks below name the missing time.
                try {
                // Split "hh:mm AM/PM" into hour, minute and AM/PM marker
                String totimehr = edtxt_toTime.getText().toString().split("\\:")[0];
                // The last colon-separated piece holds the minutes and the marker. For example,
                // "03:05 PM" gives "05 PM", which splits on the space into "05" and "PM".
                String totimeminhr = edtxt_toTime.getText().toString().split("\\:")[edtxt_toTime.getText().toString().split("\\:").length - 1];
                String totimemin = totimeminhr.split("\\ ")[0];
                String pmOram = totimeminhr.split("\\ ")[totimeminhr.split("\\ ").length - 1];

                // This turns the 12-hour text back into a 24-hour value for the comparison, so
                // "03:05 PM" becomes 15, "12:30 PM" 12 and "12:30 AM" 0.
                if (pmOram.equals("PM")) {
                    final_to_in_hr = Integer.parseInt(totimehr) % 12 + 12;
                } else {
                    final_to_in_hr = Integer.parseInt(totimehr) % 12;
                }

                String fromtimehr = edtxt_formTime.getText().toString().split("\\:")[0];
                String fromtimeminhr = edtxt_formTime.getText().toString().split("\\:")[edtxt_formTime.getText().toString().split("\\:").length - 1];
                String fromtimemin = fromtimeminhr.split("\\ ")[0];
                String fromtimepmOram = fromtimeminhr.split("\\ ")[fromtimeminhr.split("\\ ").length - 1];


                if (fromtimepmOram.equals("PM")) {
                    final_from_in_hr = Integer.parseInt(fromtimehr) % 12 + 12;
                } else {
                    final_from_in_hr = Integer.parseInt(fromtimehr) % 12;
                }


                // Hours are compared first, and when they are equal the minutes must be strictly
                // greater. So 09:30 AM to 09:45 AM is valid, while 09:45 AM to 09:30 AM and 09:30
                // AM to 09:30 AM are not. 11:00 PM to 01:00 AM compares 23 with 1 and also does
                // not pass.
                if (final_to_in_hr>final_from_in_hr || (final_to_in_hr==final_from_in_hr)) {
                      if (final_to_in_hr==final_from_in_hr){
                        if (Integer.parseInt(totimemin)>Integer.parseInt(fromtimemin)){

                            validtime_duration="valid";

                        }

                      }else {
                          validtime_duration="valid";

                      }


                }
                } catch (NumberFormatException e) {
                    validtime_duration = "";
                }

                Log.d("validtiming", "onCreate: "+validtime_duration);


                // The trimmed texts below are stored in fields, but FormTime and ToTime are not
                // what gets sent. The converted times are sent instead.
                Service_type = spinner_service_type.getSelectedItem().toString();
                // Copies the ids as they stand at this moment. The category choice is not among
                // the checks, so "" passes through.
                Select_service = selectedCategoryIds;
                Visa = edtxt_visa.getText().toString().trim();
                Establishment_year = edtx_establishment_year.getText().toString().trim();
                Issued_date_of_license = edtxt_issued_date_of_license.getText().toString().trim();
                FormTime = edtxt_formTime.getText().toString().trim();
                ToTime = edtxt_toTime.getText().toString().trim();
                National_Security = edtxt_national_security.getText().toString().trim();


                 // The converter's output is what checkValidEntries tests for the two times. It is
                 // also what the next screen receives.
                 sendFromtime=  dateAndTimeConverter.getTimePoll(edtxt_formTime.getText().toString().trim());
                 sendTotime=  dateAndTimeConverter.getTimePoll(edtxt_toTime.getText().toString().trim());

                Log.d("aaaa", "onClick: "+sendFromtime);
                Log.d("aaaaaaa", "onClick: "+sendTotime);

                // The order of the checks decides which single toast the user sees.
                if (checkValidEntries(Service_type, Establishment_year, Issued_date_of_license, sendFromtime,
                        sendTotime, validtime_duration, selectday)) {
                    // Declares a new local Intent that shadows the intent field. The field still
                    // holds the Intent this screen was started with.
                    Intent intent = new Intent(ServiceDetailsActivity.this, AccountDetailsActivity.class);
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
                    intent.putExtra("photoFileforV", photoFileforV);
                    intent.putExtra("photoFileforAddress", photoFileforAddress);
                    intent.putExtra("photoFileforID", photoFileforID);
                    intent.putExtra("Service_type", Service_type);
                    // The same comma-joined ids go out under two keys, Select_service and
                    // category_id.
                    intent.putExtra("Select_service", Select_service);
                    intent.putExtra("category_id", Select_service);
                    intent.putExtra("Visa", Visa);
                    intent.putExtra("Establishment_year", Establishment_year);
                    intent.putExtra("Issued_date_of_license", Issued_date_of_license);
                    // The converted times are sent here, not the displayed "hh:mm AM/PM" text kept
                    // in FormTime and ToTime.
                    intent.putExtra("FormTime", sendFromtime);
                    intent.putExtra("ToTime", sendTotime);
                    // The day names go out comma-joined in Sunday-to-Saturday order, as addDays
                    // builds them.
                    intent.putExtra("Selectday", selectday);
                    intent.putExtra("National_Security", National_Security);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests the category list with a POST that has no body, then fills the multi-select from
     * the reply. The progress dialog cannot be cancelled, and it is dismissed on success, on a
     * JSON error and on a network error. Each attempt may take up to 30 seconds, with Volley's
     * default retry count and backoff.
     */
    private void loadOurService() {

        final ProgressDialog progressDialog = new ProgressDialog(ServiceDetailsActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        System.out.println(" URL_our_service--> " + Constant.GetAllDetails);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Constant.GetAllDetails,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                System.out.println("our_service Response -->" + response.toString());
                try {

                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    // Each category contributes only its id and name. A reply without the list,
                    // or a category missing any key read below, throws and aborts the whole list
                    // through the catch below.
                    JSONArray data = jsonObject1.getJSONArray("category_data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject object = data.getJSONObject(i);

                        String category_id = object.getString("category_id");
                        object.getString("super_category_id");
                        String category_name = object.getString("category_name");
                        object.getString("category_desc");
                        object.getString("category_img");
                        object.getString("category_about");
                        object.getString("display");

                        // Service takes the name first and the id second. The code below reads
                        // them back through getService_name and getService_id.
                        serviceArrayList.add(new Service(category_name, category_id));

                    }

                    // Builds one selectable item per category, in the order the reply lists them.
                    List<KeyPairBoolData> listArray = new ArrayList<>();
                    for (Service model : serviceArrayList) {
                        KeyPairBoolData h = new KeyPairBoolData();
                        // Each category_id must be a decimal integer string, because the
                        // multi-select keys its items by a long.
                        h.setId(Long.parseLong(model.getService_id()));
                        h.setName(model.getService_name());
                        listArray.add(h);
                    }

                    // The listener receives the full item list, so the selection is read from each
                    // item's flag rather than from a change list.
                    searchMultiSpinnerUnlimited.setItems(listArray, -1, new SpinnerListener() {
                        @Override
                        public void onItemsSelected(List<KeyPairBoolData> items) {
                            // Cleared first so the string always reflects the current selection.
                            // For example, ticking ids 3 and 7 gives "3,7".
                            selectedCategoryIds = "";


                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).isSelected()) {
                                    // Join the selected ids separated by ","
                                    if (!selectedCategoryIds.equalsIgnoreCase("")) {
                                        selectedCategoryIds += ",";

                                    }
                                    selectedCategoryIds += items.get(i).getId();

                                }
                            }
                        }
                    });

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                System.out.println(" Error : " + volleyError.toString());
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queues the request on the shared queue from VolleySingleton. Volley delivers the
        // response callbacks on the main thread, which is why they can update the dialog and views
        // directly.
        VolleySingleton.getInstance(ServiceDetailsActivity.this).getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Builds the day grid's adapter and registers a callback that keeps the Days models and
     * selectday in step with taps. The seven days are added in onCreate before this runs, so the
     * size guard passes.
     */
    private void addDays() {
        if (daysArrayList.size() > 0) {
            adapterDays = new AdapterDays(daysArrayList, ServiceDetailsActivity.this, new AddDays() {
                @Override
                public void add_day(String days_id, String dayname,
                                    String short_name, int postion,boolean isseleted) {

                    // Together the two branches set the tapped day's flag to the reported state
                    // and redraw the grid.
                    if (!isseleted) {

                        daysArrayList.get(postion).setIsselected(false);
                        adapterDays.notifyDataSetChanged();
                    }
                   else if (isseleted) {
                       daysArrayList.get(postion).setIsselected(true);
                        adapterDays.notifyDataSetChanged();
                    }


                    // The string is rebuilt in list order rather than tap order. For example,
                    // selecting Wed and then Sun gives "Sun,Wed".
                    selectday = "";
                    // Walks all seven days on every tap, so the string never holds duplicates or
                    // names of days that were deselected.
                    for (int i = 0; i < daysArrayList.size(); i++) {
                        if (daysArrayList.get(i).isIsselected()) {
                            // Join the selected day names separated by ","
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
     * Runs the checks in a fixed order and stops at the first failure, showing that check's toast
     * and returning false. It returns true only when every check passes. The visa and national
     * security values are not checked here. The two time arguments are the converted values, and
     * tiingisvalid is the flag set by the Next handler.
     */
    private boolean checkValidEntries(String service_type, String establishment_year,
                                      String issued_date_of_license, String fromtime, String totime,
                                      String tiingisvalid, String selectday) {

        // Only a spinner entry whose text is exactly "Select Service" counts as no choice. Any
        // other entry passes.
        if (service_type.equals("Select Service")) {
            Toast.makeText(this, "Select Service", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(establishment_year)) {
            Toast.makeText(this, "Enter Established Year", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(issued_date_of_license)) {
            Toast.makeText(this, "Enter Issued License Date", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(fromtime)) {
            Toast.makeText(this, "Enter From Time", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Constant.checkForNullAndEmptyString(totime)) {
            Toast.makeText(this, "Enter To Time", Toast.LENGTH_LONG).show();
            return false;
        } else  if (!Constant.checkForNullAndEmptyString(tiingisvalid)) {
        Toast.makeText(this, "Enter valid Work Timing", Toast.LENGTH_LONG).show();
        return false;
        }else if (selectday.equalsIgnoreCase("")){
        Toast.makeText(this, "Select Working days", Toast.LENGTH_LONG).show();
        return false;
    }

        return true;
    }

}
