/*
 * A template for tile tabs: subclasses supply the tile list and the tap handler. This class
 * inflates the grid, binds an adapter to the list, and passes each tap's position on. tiles() is
 * called once each time the view is created, so the grid shows the list from that call.
 */
package com.valrolia.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrolia.Adapter.AdapterHomGridView;
import com.valrolia.Classes.HomeGrid;
import com.valrolia.Classes.WrappingGridView;
import com.valrolia.R;

import java.util.ArrayList;

/**
 * A tab of the main screen made of coloured tiles; a tap on a tile is handed to onTileClick with
 * its position.
 */
abstract class TilesFragment extends Fragment {

    abstract ArrayList<HomeGrid> tiles();

    abstract void onTileClick(int position);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiles, container, false);
        WrappingGridView grid = view.findViewById(R.id.tiles_grid);
        // Position n in the grid is index n of the list returned here, which is what onTileClick
        // relies on.
        grid.setAdapter(new AdapterHomGridView(getActivity(), tiles()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the position is passed on; the tapped view and the row id are ignored.
                onTileClick(position);
            }
        });
        return view;
    }

    void open(Class<?> screen) {
        // Starts the screen with no extras, using the hosting activity as the context.
        startActivity(new Intent(getActivity(), screen));
    }
}
