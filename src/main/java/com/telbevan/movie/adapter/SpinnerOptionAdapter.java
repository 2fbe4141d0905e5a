/*
 * Supplies the three rows of the per-video options spinner: a hidden blank entry at index 0, then
 * the favourite and share entries, each an icon plus a label taken from parallel arrays indexed by
 * position.
 */
package com.telbevan.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevan.movie.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerOptionAdapter extends BaseAdapter {
    Context context;
    List<String> items = new ArrayList<>();
    /**
     * Parallel to items: icons[i] belongs with items.get(i), and both hold exactly the three
     * entries getCount reports.
     */
    int[] icons = new int[3];
    LayoutInflater inflater;
    public SpinnerOptionAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      // Index 0 is a placeholder the spinner can start on without triggering an action; getView
      // hides its icon and text.
      items.add("");
      items.add("Fev");
      items.add("Share");

      icons[0] = R.drawable.ic_fev;
      icons[1] = R.drawable.ic_fev;
      icons[2] = R.drawable.ic_share;
    }
    @Override
    public int getCount() {
      return 3;
    }
    @Override
    public Object getItem(int position) {
      return null;
    }
    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
      // A new row is inflated on every call; the recycled view argument is overwritten and not
      // reused.
      view = inflater.inflate(R.layout.spinner_row, viewgroup, false);
      ImageView ivIcon =  view.findViewById(R.id.ivIcon);
      TextView tvItem =  view.findViewById(R.id.tvItem);

      if (position == 0){
        ivIcon.setVisibility(View.GONE);
        tvItem.setVisibility(View.GONE);
        return view;
      }

      ivIcon.setImageResource(icons[position]);
      tvItem.setText(items.get(position));

      return view;
    }
}
