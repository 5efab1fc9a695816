/*
 * Shows a vendor's service details read from the "USER_DETAILS" shared preferences and routes the
 * back key to the personal details page. onCreateView inflates the layout, binds seven text views,
 * reads ten stored strings and writes seven labelled lines. It then makes its root view focusable
 * and focused so its key listener gets the back press, which swaps this fragment for a new
 * PersonalDetailsFragment in the same container.
 */
package com.valrolia.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valrolia.R;

public class ServiceDetailsFragment extends Fragment
{
    View view;
    /**
     * Filled once per onCreateView from preferences; they keep the values only until the view is
     * rebuilt.
     */
    String ntl_security, visa, establishment_year, license_date, isLogin, vendor_id, vender_type, working_hr, working_hr_to, week_days;
    TextView txt_type, txt_time, txt_workingdays, txt_established_on, txt_licence_on, txt_visa, txt_national_security;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.service_details_fragment, container, false);
        txt_type = view.findViewById(R.id.txt_type);
        txt_time = view.findViewById(R.id.txt_time);
        txt_workingdays = view.findViewById(R.id.txt_workingdays);
        txt_established_on = view.findViewById(R.id.txt_established_on);
        txt_licence_on = view.findViewById(R.id.txt_licence_on);
        txt_visa = view.findViewById(R.id.txt_visa);
        txt_national_security = view.findViewById(R.id.txt_national_security);
        //shareedpreferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        // A missing key gives an empty string, so a label then shows only its prefix, such as
        // "Time :  to ".
        isLogin = sharedPreferences.getString("IsLoginDone", "");
        vendor_id = sharedPreferences.getString("vendor_id", "");
        vender_type = sharedPreferences.getString("vender_type", "");
        working_hr = sharedPreferences.getString("working_hr", "");
        working_hr_to = sharedPreferences.getString("working_hr_to", "");
        establishment_year = sharedPreferences.getString("establishment_year", "");
        license_date = sharedPreferences.getString("license_date", "");
        visa = sharedPreferences.getString("visa", "");
        ntl_security = sharedPreferences.getString("ntl_security", "");
        week_days = sharedPreferences.getString("week_days", "");
        // For example, a stored type of "Salon" displays as "(Salon)"; an empty one shows "()".
        txt_type.setText("(" + vender_type + ")");
        // With "9 AM" and "6 PM" stored, this reads "Time : 9 AM to 6 PM".
        txt_time.setText("Time : "+working_hr + " to " + working_hr_to);
        txt_workingdays.setText("On : " + week_days);
        txt_established_on.setText("Established On : " + establishment_year);
        txt_licence_on.setText("License Date : " + license_date);
        txt_visa.setText("VISA " + visa);
        txt_national_security.setText("National Scurity : " + ntl_security);
        // Key events go to the focused view, so without these two calls the listener below would
        // not receive the back press.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // back key returns to the personal details screen
        view.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Both the key-down and key-up events reach here; only the key-down replaces the
                // page, so one press commits one transaction.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // No back stack entry is added here, so this replace cannot be undone with a
                    // later back press.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, new PersonalDetailsFragment());
                    ft.commit();
                    // Returning true consumes the press, so the activity does not also handle
                    // back.
                    return true;
                }
                return false;
            }
        });
        return view;
    }

}
