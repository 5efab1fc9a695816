/*
 * Gives the shared grid two tiles; position 0 opens the orders in progress and every other
 * position opens the completed ones.
 */
package com.valrolia.Fragment;

import com.valrolia.Activity.CompleteActivity;
import com.valrolia.Activity.InProgressActivity;
import com.valrolia.Classes.HomeGrid;
import com.valrolia.R;

import java.util.ArrayList;

/**
 * Order history tab: tiles for the orders in progress and the completed ones.
 */
public class OrderHistoryFragment extends TilesFragment {

    @Override
    ArrayList<HomeGrid> tiles() {
        ArrayList<HomeGrid> tiles = new ArrayList<>();
        tiles.add(new HomeGrid("In Progress", "#1565C0", R.drawable.tile_icon));
        tiles.add(new HomeGrid("Complete", "#2E7D32", R.drawable.tile_icon));
        return tiles;
    }

    @Override
    void onTileClick(int position) {
        // Any position other than 0 opens the completed screen, so a third tile added to tiles()
        // would open it too.
        open(position == 0 ? InProgressActivity.class : CompleteActivity.class);
    }
}
