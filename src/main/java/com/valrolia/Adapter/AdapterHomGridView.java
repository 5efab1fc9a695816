/*
 * Fills a grid with one cell per HomeGrid tile. Each cell shows the tile's title over a background
 * colored from the tile's color code, plus its image resource. Cells are inflated fresh on each
 * getView call and hold no state of their own.
 */
package com.valrolia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolia.Classes.HomeGrid;
import com.valrolia.R;

import java.util.ArrayList;

public class AdapterHomGridView extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<HomeGrid> tiles;


    public AdapterHomGridView(Context context, ArrayList<HomeGrid> tiles){
        this.context = context;
        this.tiles = tiles;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return tiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, which gives the index, this returns the tile object itself.
        return tiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Holder holder = new Holder();

        view = layoutInflater.inflate(R.layout.layout_home_gridview, parent, false);

        holder.linearLayout_GridItemItem = (LinearLayout) view.findViewById(R.id.linearLayout_GridItemItem);
        holder.imgView_AlbumCover = (ImageView) view.findViewById(R.id.imgView_AlbumCover);
        holder.txtView_AlbumName = (TextView) view.findViewById(R.id.txtView_AlbumName);

        holder.txtView_AlbumName.setText(tiles.get(position).getTitle());
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse, so every tile needs a valid code;
        // "#FF0000" becomes 0xFFFF0000.
        holder.linearLayout_GridItemItem.setBackgroundColor(Color.parseColor(tiles.get(position).getColorCode()));
        // The drawable is set as the view's background, so it is stretched to the view's bounds
        // rather than drawn as scaled image content.
        holder.imgView_AlbumCover.setBackgroundResource(tiles.get(position).getImageRes());

        return view;
    }



    public class Holder{
        LinearLayout linearLayout_GridItemItem;
        ImageView imgView_AlbumCover;
        TextView txtView_AlbumName;
    }


}
