/*
 * Inflates the account page and fills each text view from the USER_DETAILS preferences, putting a
 * label in front of each stored value. The preferences are read once each time the view is
 * created, so later changes appear only when the view is rebuilt.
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
 * Read-only page with the vendor's bank account saved under the USER_DETAILS preferences.
 */
public class AccountDetailsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.account_details_fragment, container, false);
        // getActivity() is non-null while onCreateView runs. A missing key reads as an empty
        // string, so the line shows only its label, for example "Bank Name: ".
        SharedPreferences prefs = getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.txt_bank_details)).setText("BANK ACCOUNT DETAILS");
        ((TextView) view.findViewById(R.id.txt_account_holder_name)).setText("Account Holder Name: " + prefs.getString("holder_name", ""));
        ((TextView) view.findViewById(R.id.txt_bank_name)).setText("Bank Name: " + prefs.getString("bank_name", ""));
        ((TextView) view.findViewById(R.id.txt_branch_name)).setText("Branch: " + prefs.getString("branch_name", ""));
        ((TextView) view.findViewById(R.id.txt_acount_no)).setText("Account No: " + prefs.getString("acc_no", ""));
        ((TextView) view.findViewById(R.id.txt_ifsc_code)).setText("Swift Code: " + prefs.getString("ifsc_code", ""));
        ((TextView) view.findViewById(R.id.txt_ibanno)).setText("IBAN Number : " + prefs.getString("iban_number", ""));
        return view;
    }
}
