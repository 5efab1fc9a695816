/*
 * Gives the shared grid three tiles and opens a screen for the tapped position: 0 the profile, 1
 * the tabbed profile details, and any other position the password change.
 */
package com.valrolia.Fragment;

import com.valrolia.Activity.ActivityMyProfile;
import com.valrolia.Activity.ChangePasswordActivity;
import com.valrolia.Activity.MyProfileActivity;
import com.valrolia.Classes.HomeGrid;
import com.valrolia.R;

import java.util.ArrayList;

/**
 * Profile tab: tiles for the profile, the tabbed profile details and the password change.
 */
public class ProfileFragment extends TilesFragment {

    @Override
    ArrayList<HomeGrid> tiles() {
        ArrayList<HomeGrid> tiles = new ArrayList<>();
        tiles.add(new HomeGrid("My Profile", "#6A1B9A", R.drawable.tile_icon));
        tiles.add(new HomeGrid("Profile Details", "#00838F", R.drawable.tile_icon));
        tiles.add(new HomeGrid("Change Password", "#AD1457", R.drawable.tile_icon));
        return tiles;
    }

    @Override
    void onTileClick(int position) {
        // Positions match the order of tiles(); any position past 1 reaches the password screen.
        if (position == 0) {
            open(MyProfileActivity.class);
        } else if (position == 1) {
            open(ActivityMyProfile.class);
        } else {
            open(ChangePasswordActivity.class);
        }
    }
}
