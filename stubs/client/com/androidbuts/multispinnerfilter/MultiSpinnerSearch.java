/* Stand-in for the MultiSpinnerSearch library (not served here): a spinner that shows the
   ticked names and, when clicked, a multi-choice dialog over its items. */
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinnerSearch extends Spinner {

    private static final String HINT = "Select";

    private final ArrayAdapter<String> textAdapter;
    private List<KeyPairBoolData> items = new ArrayList<>();
    private int limit = -1;
    private SpinnerListener listener;

    public MultiSpinnerSearch(Context context) {
        super(context);
        textAdapter = newTextAdapter(context);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        textAdapter = newTextAdapter(context);
    }

    // The spinner's single entry is the summary text.
    private ArrayAdapter<String> newTextAdapter(Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapter.add(HINT);
        setAdapter(adapter);
        return adapter;
    }

    /** Keeps the items (not a copy); a limit of -1 (or 0) allows any number of ticks. */
    public void setItems(List<KeyPairBoolData> items, int limit, SpinnerListener listener) {
        this.items = items == null ? new ArrayList<KeyPairBoolData>() : items;
        this.limit = limit;
        this.listener = listener;
        showSelection();
    }

    /**
     * This dialog has no search box, unlike the library's, which filters the list as the user
     * types.
     */
    @Override
    public boolean performClick() {
        final int count = items.size();
        CharSequence[] names = new CharSequence[count];
        final boolean[] ticks = new boolean[count];
        final boolean[] before = new boolean[count];
        for (int i = 0; i < count; i++) {
            names[i] = items.get(i).getName();
            ticks[i] = items.get(i).isSelected();
            before[i] = ticks[i];
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(names, ticks, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked && limit > 0 && countTicked() >= limit) {
                            // Over the limit: undo the tick in the list.
                            ticks[which] = false;
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            return;
                        }
                        ticks[which] = isChecked;
                        items.get(which).setSelected(isChecked);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSelection();
                        if (listener != null) {
                            listener.onItemsSelected(items);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissed without OK: restore the ticks as they were.
                        for (int i = 0; i < count && i < items.size(); i++) {
                            items.get(i).setSelected(before[i]);
                        }
                    }
                })
                .show();
        // The list applies ticks only when its rows are bound; set them now so clicks toggle
        // from the right state.
        for (int i = 0; i < count; i++) {
            dialog.getListView().setItemChecked(i, ticks[i]);
        }
        return true;
    }

    private int countTicked() {
        int ticked = 0;
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                ticked++;
            }
        }
        return ticked;
    }

    // Ticked names joined with ", ", or the hint when none is ticked.
    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(item.getName());
            }
        }
        textAdapter.clear();
        textAdapter.add(text.length() > 0 ? text.toString() : HINT);
        textAdapter.notifyDataSetChanged();
    }
}
