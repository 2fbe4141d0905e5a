package com.telbevan.movie.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical grid with as many columns of the given width (in pixels) as the RecyclerView's width
 * holds, and at least one.
 */
public class VarColumnGridLayoutManager extends GridLayoutManager {

    private final int mColumnWidth;

    public VarColumnGridLayoutManager(Context context, int columnWidth) {
        // Starts with one column. The real count is set at each layout, once the width is known.
        super(context, 1);
        this.mColumnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before measurement the width is 0, and the previous span count is kept. Example: 1080 px
        // at 300 px per column gives 3 columns; 250 px gives max(1, 0) = 1.
        if (width > 0 && mColumnWidth > 0) {
            setSpanCount(Math.max(1, width / mColumnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
