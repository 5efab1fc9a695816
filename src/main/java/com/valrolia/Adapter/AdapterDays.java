/*
 * Shows a list of Days as tappable labels, filled when a day is selected and gray otherwise. A tap
 * does not change the day itself. It sends the day's id, full name, short name, position and the
 * opposite of its current flag to the AddDays callback, then redraws every row. A label therefore
 * changes color only if that callback updates the entry in the shared list.
 */
package com.valrolia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrolia.Classes.AddDays;
import com.valrolia.Classes.Days;
import com.valrolia.R;

import java.util.ArrayList;

public class AdapterDays extends BaseAdapter {
    int selectedPosition = -1;
    private ArrayList<Days> dataList;
    Context context;
    LayoutInflater layoutInflater;
    boolean isFabOpen = false;
    AddDays addDays;

    public AdapterDays(ArrayList<Days> datalist, Context context, AddDays addDays) {
        this.dataList = datalist;
        this.context = context;
        this.addDays = addDays;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index, not the Days entry at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder holder = new Holder();
        // A new row is inflated on every call and the recycled view passed in is discarded, so no
        // state carries over between rows.
        view = layoutInflater.inflate(R.layout.custom_day_selection, parent, false);
        holder.txt_title = (TextView) view.findViewById(R.id.txtday);
        holder.txt_title.setText(dataList.get(position).getShortname());

        if (dataList.get(position).isIsselected()){
            holder.txt_title.setBackground(context.getResources().getDrawable(R.drawable.category_border_fill));
        }else {
            holder.txt_title.setBackground(context.getResources().getDrawable(R.drawable.category_border_gray_fill));
        }

        holder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is the requested new state: false for a day that is selected
                // now, true for one that is not.
                if (dataList.get(position).isIsselected()){
                    addDays.add_day(dataList.get(position).getId(),dataList.get(position).getFullname(),
                            dataList.get(position).getShortname(),position,false);
                }else{
                    addDays.add_day(dataList.get(position).getId(),dataList.get(position).getFullname(),
                            dataList.get(position).getShortname(),position,true);
                }

                // Runs after the callback, so every row is rebound against whatever the callback
                // changed in dataList.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public class Holder {
        TextView txt_title;
    }
}
