package com.telbevan.movie.data;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * A Spinner that reports each pick to its OnItemSelectedListener once, a pick of the entry already
 * selected too (a plain Spinner reports only a change), so that picking the same option twice in a
 * row acts twice. Selections that no pick made, such as the first entry shown, are not reported.
 */
public class QSpinner extends Spinner {

    private OnItemSelectedListener mListener;
    /**
     * Set only by setSelection, the path a pick takes, and cleared at the first report. A
     * selection the platform makes without a pick therefore goes unreported.
     */
    private boolean mPickPending;

    public QSpinner(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
        // Every platform report passes through reportPick. A null listener clears both this
        // wrapper and mListener.
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reportPick(view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Passed straight on, whether or not a pick is pending.
                mListener.onNothingSelected(parent);
            }
        });
    }

    /**
     * Called with the entry picked in the dialog.
     */
    @Override
    public void setSelection(int position) {
        // Read before super.setSelection, which would make the two positions equal.
        boolean sameSelected = position == getSelectedItemPosition();
        mPickPending = true;
        super.setSelection(position);
        // No selection change follows, so the platform reports nothing.
        if (sameSelected) {
            reportPick(getSelectedView(), position, getSelectedItemId());
        }
    }

    private void reportPick(View view, int position, long id) {
        if (!mPickPending || mListener == null) return;
        // Cleared before calling out, so one pick is reported once even if the platform also
        // reports the change.
        mPickPending = false;
        mListener.onItemSelected(this, view, position, id);
    }
}
