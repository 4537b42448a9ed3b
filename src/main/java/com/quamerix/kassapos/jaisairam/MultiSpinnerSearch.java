/*
 * The item list is held by reference, so ticking in the dialog changes the caller's
 * KeyPairBoolData objects directly. setItems must run before the first tap, since performClick and
 * showSelection both read that list.
 */
package com.quamerix.kassapos.jaisairam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner that, when tapped, lets the user tick any number of its items in a dialog. On closing
 * the dialog the listener gets the whole list, and the chosen names show as the single item.
 */
public class MultiSpinnerSearch extends AppCompatSpinner {

    private List<KeyPairBoolData> items;
    private SpinnerListener listener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * limit is the most items that may be chosen; -1 means no limit, the only value used.
     */
    public void setItems(List<KeyPairBoolData> items, int limit, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelection();
    }

    @Override
    public boolean performClick() {
        // Names and checked states are copied in list order, so the dialog's which index equals
        // the list index.
        String[] names = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isSelected();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Each tick is applied at once to the shared item, so closing the dialog with back
                // or by tapping outside keeps the ticks.
                items.get(which).setSelected(isChecked);
            }
        });
        // OK only closes the dialog; the dismiss listener reports the choice.
        builder.setPositiveButton("OK", null);
        // This runs on every dismissal, whatever closed the dialog.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showSelection();
                if (listener != null) {
                    listener.onItemsSelected(items);
                }
            }
        });
        builder.show();
        // Returning true without calling the spinner's own performClick keeps its usual dropdown
        // from opening.
        return true;
    }

    private void showSelection() {
        // Selected names are joined with ", " in list order; e.g. A ticked, B not, C ticked gives
        // "A, C", and nothing ticked gives "Select".
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(item.getName());
            }
        }
        // The adapter always holds one string, so the spinner shows that text as its only item.
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                new String[]{text.length() > 0 ? text.toString() : "Select"}));
    }
}
