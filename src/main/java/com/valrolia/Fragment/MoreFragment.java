/*
 * Gives the shared tile grid two tiles and maps their positions to actions: position 0 opens the
 * contact screen and any other position asks to log out. Confirming wipes the USER_DETAILS
 * preferences and restarts at sign-in in a new task.
 */
package com.valrolia.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valrolia.Activity.ActivitySignIn;
import com.valrolia.Activity.ContactUsActivity;
import com.valrolia.Classes.HomeGrid;
import com.valrolia.R;

import java.util.ArrayList;

/**
 * More tab: tiles for the contact screen and for logging out after a confirmation.
 */
public class MoreFragment extends TilesFragment {

    @Override
    ArrayList<HomeGrid> tiles() {
        ArrayList<HomeGrid> tiles = new ArrayList<>();
        tiles.add(new HomeGrid("Contact Us", "#EF6C00", R.drawable.tile_icon));
        tiles.add(new HomeGrid("Logout", "#C62828", R.drawable.tile_icon));
        return tiles;
    }

    @Override
    void onTileClick(int position) {
        // Positions follow the order of tiles(); reordering the list there means changing this
        // check to match.
        if (position == 0) {
            open(ContactUsActivity.class);
        } else {
            confirmLogout();
        }
    }

    private void confirmLogout() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_logout);
        // Set after setContentView so the window spans the screen width and takes the height of
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.txt_head)).setText("Are you sure you want to logout ?");
        dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // commit writes synchronously, so the cleared login data is stored before sign-in
                // starts.
                getActivity().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE).edit().clear().commit();
                Intent intent = new Intent(getActivity(), ActivitySignIn.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Back
                // cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
