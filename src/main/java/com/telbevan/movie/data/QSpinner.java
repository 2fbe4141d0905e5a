package com.telbevan.movie.data;

import android.content.Context;
import android.widget.Spinner;

/**
 * A Spinner that also reports a pick of the entry already selected, so that picking the same
 * option twice in a row acts twice.
 */
public class QSpinner extends Spinner {

    public QSpinner(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
