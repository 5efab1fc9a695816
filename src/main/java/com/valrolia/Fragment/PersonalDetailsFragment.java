/*
 * Fills the personal page from the USER_DETAILS preferences each time the view is created. It
 * joins the address parts with commas and labels the phone and email lines.
 */
package com.valrolia.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrolia.R;

/**
 * Read-only page with the vendor's personal details saved under the USER_DETAILS preferences.
 */
public class PersonalDetailsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_details_fragment, container, false);
        // Each missing key reads as an empty string; the name line is then blank, while the
        // labelled lines keep their label.
        SharedPreferences prefs = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.txt_name)).setText(prefs.getString("fullname", ""));
        ((TextView) view.findViewById(R.id.txt_address)).setText(prefs.getString("address1", "") + ","
                + prefs.getString("city", "") + "," + prefs.getString("pincode", ""));
        ((TextView) view.findViewById(R.id.txt_phn_no)).setText("Phone : " + prefs.getString("mobile", ""));
        ((TextView) view.findViewById(R.id.txt_email)).setText("Email : " + prefs.getString("email", ""));
        return view;
    }
}
