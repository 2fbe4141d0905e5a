/*
 * Binds a list of YouTubeVideo records to RecyclerView rows that show title, channel, thumbnail
 * and definition, plus a 1-based position counter on some pages. Each bind stores the row position
 * in the row view's tag, and the row's hidden options spinner later reads it back through
 * getItemPosition to pick the video to favourite or share. A tap on the row hands the bound video
 * to the fragment listener, while a tap on the options area opens the spinner's dialog.
 * Favouriting goes through AppUtils.setFev, and sharing builds a watch URL from the video id and
 * opens the system share chooser.
 */
package com.telbevan.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevan.movie.R;
import com.telbevan.movie.data.QSpinner;
import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.fragment.VideoListFragment;
import com.telbevan.movie.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YouTubeVideoAdapter extends RecyclerView.Adapter<YouTubeVideoAdapter.VideoRowViewHolder> {
    private final VideoListFragment.OnFragmentInteractionListener mListener;
    /**
     * Assigned straight from the constructor argument, so later changes to the list must be
     * followed by an adapter notification or getItemCount and the bound rows disagree.
     */
    private List<YouTubeVideo> mVideos;
    /**
     * Same object as mActivity; used for toasts, Picasso, the spinner adapter and spinner
     * construction.
     */
    private Context mContext;
    /**
     * Kept as an Activity because ShareCompat.IntentBuilder.from needs one to start the share
     * chooser.
     */
    private Activity mActivity;
    /**
     * Decides whether the counter is shown; it must be non-null, since loadVideoRow switches on it
     * and a switch on a null String throws NullPointerException.
     */
    private String mPageTag;

    public YouTubeVideoAdapter(Activity mActivity, List<YouTubeVideo> mVideos, String mPageTag,  VideoListFragment.OnFragmentInteractionListener listener) {
        this.mActivity = mActivity;
        this.mContext = mActivity;
        this.mVideos = mVideos;
        this.mListener = listener;
        this.mPageTag = mPageTag;
    }

    @NonNull
    @Override
    public VideoRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_videos, parent, false);
        return new VideoRowViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull VideoRowViewHolder holder, int i) {
        loadVideoRow(holder, i);
    }

    /**
     * Fills one row and wires its listeners; it runs on every bind, so the listeners and the
     * spinner adapter are replaced each time a recycled holder is reused.
     */
    private void loadVideoRow(VideoRowViewHolder holder, int i) {

        if(i < 0){
            return;
        }
        if(mVideos.size() < i){
            return;
        }
        // The tag is the only link from the spinner callbacks back to the data: setFev and
        // shareVideo parse it through getItemPosition, so they act on the row's latest bound
        // position rather than the one captured here.
        holder.mView.setTag(i);

        YouTubeVideo vdo = mVideos.get(i);

        holder.tvVideoTitle.setText(vdo.getTitle());
        holder.tvChannelName.setText(vdo.getChannelName());

        if(vdo.getVideoDuration() != null) {
            // Strips the duration prefix, so for example "PT1H5M30S" becomes "1H5M30S".
            String duration = vdo.getVideoDuration().toUpperCase().replace("PT", "");
            // Keeps the text before the first "M" and turns "H" into " hr ", so "1H5M30S" gives "1
            // hr 5 min" and "4M13S" gives "4 min"; seconds are dropped.
            duration = (duration.split("M")[0].replace("H", " hr ")).concat(" min");
            holder.tvDuration.setText(duration);
            holder.tvDuration.setVisibility(View.GONE);
        }else{
            holder.tvDuration.setVisibility(View.GONE);
        }

        if(vdo.getDefinition() != null){
            String definition = vdo.getDefinition().toUpperCase();
            holder.tvDefinition.setText(definition);
            holder.tvDefinition.setVisibility(View.VISIBLE);
        }else{
            holder.tvDefinition.setVisibility(View.GONE);
        }
        // vdo is captured here, so a tap reports the video bound at this moment even if the list
        // changes later without a rebind.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onFragmentInteraction(vdo);
                }
            }
        });

        // In the options list, index 1 adds a favourite and index 2 shares; any other index only
        // hides the spinner again.
        holder.spinnerMoreOption.setAdapter(new SpinnerOptionAdapter(mContext));

        holder.spinnerMoreOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long l) {

                if (itemPosition == 1) {
                    // The toast appears only when AppUtils.setFev reports true.
                    boolean success = setFev(holder);
                    AppUtils.Log("success " + success);
                    if(success){
                        showToast();
                    }
                }else if(itemPosition == 2){
                    AppUtils.Log("shareVideo");
                    shareVideo(holder);
                }

                // Hides the spinner after every selection so it stays invisible except while its
                // dialog is open.
                holder.spinnerMoreOption.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                holder.spinnerMoreOption.setVisibility(View.INVISIBLE);
            }
        });

        holder.layoutOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner has zero size and is invisible, so it cannot be tapped directly;
                // performClick opens its dialog from this larger touch area.
                boolean success = holder.spinnerMoreOption.performClick();
                holder.spinnerMoreOption.setVisibility(View.VISIBLE);

                Log.d("Adapter", "ivMoreOption setOnClickListener " + success);
            }
        });

        // Built only for the debug log; shareVideo builds the same form of URL when sharing.
        String url = "https://www.youtube.com/watch?v=" + vdo.getVideoId();
        Log.d("Video", "url " + url);

        // The launcher foreground drawable shows until the thumbnail has loaded.
        Picasso.with(mContext).load(vdo.getThumbUrl())
                .placeholder(R.drawable.ic_launcher_foreground)
                .into(holder.ivThumb);

        // Only "topPage" and "playlistPage" rows show the counter; every other tag hides it, which
        // also clears a counter left on a recycled row.
        switch (mPageTag){
            case "topPage":
            case "playlistPage":
                showListItemCounter(holder, i);
                break;
            default:
                holder.tvCounter.setVisibility(View.GONE);
                break;
        }
    }

    private void showListItemCounter(VideoRowViewHolder holder, int i) {
        holder.tvCounter.setVisibility(View.VISIBLE);
        // Positions are zero-based, so row 0 shows "1".
        holder.tvCounter.setText(""+ (i + 1));
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }


    public class VideoRowViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView tvVideoTitle;
        TextView tvChannelName;
        ImageView ivThumb;
        TextView tvCounter;
        TextView tvDefinition;
        TextView tvDuration;
        ImageView ivMoreOption;
        RelativeLayout layoutOption;
        QSpinner spinnerMoreOption;

        public VideoRowViewHolder(View view) {
            super(view);
            this.mView = view;
            tvVideoTitle = view.findViewById(R.id.tvVideoTitle);
            tvChannelName = view.findViewById(R.id.tvVideoTag);
            ivThumb = view.findViewById(R.id.ivThumb);

            tvCounter = view.findViewById(R.id.tvCounter);
            tvDefinition = view.findViewById(R.id.tvDefinition);
            tvDuration = view.findViewById(R.id.tvDuration);
            ivMoreOption = view.findViewById(R.id.ivMoreOption);
            layoutOption = view.findViewById(R.id.layoutOption);

            // Each holder owns one dialog-mode spinner built in code; building it needs the
            // adapter's mContext, which is why the holder is an inner class.
            spinnerMoreOption = new QSpinner(mContext, Spinner.MODE_DIALOG);
            // Zero width and height keep the spinner from taking space inside layoutOption while
            // still letting it show its dialog.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            spinnerMoreOption.setLayoutParams(layoutParams);
            spinnerMoreOption.setVisibility(View.INVISIBLE);
            layoutOption.addView(spinnerMoreOption);

        }
    }

    private void showToast() {
        Toast.makeText(mContext,
                mContext.getString(R.string.action_add_favourite), Toast.LENGTH_SHORT).show();
    }

    private void shareVideo(VideoRowViewHolder holder) {

        // Reads the position stored in the row tag during binding; -1 means the row was never
        // bound.
        int itemPosition = getItemPosition(holder);

        if (itemPosition < 0) return;

        if (itemPosition > mVideos.size()) return;
        YouTubeVideo vdo = mVideos.get(itemPosition);

        String url = "https://www.youtube.com/watch?v=" + vdo.getVideoId();

        // Opens the system chooser with the watch URL as plain text.
        ShareCompat.IntentBuilder.from(mActivity)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText(url)
                .startChooser();

    }

    private boolean setFev(VideoRowViewHolder holder) {
        // Returns false with no side effects when the tag is missing or the position lies outside
        // the list, so no toast is shown.
        int itemPosition = getItemPosition(holder);
        if (itemPosition < 0) {
            return false;
        }

        if (itemPosition < mVideos.size()) {
            YouTubeVideo vdo = mVideos.get(itemPosition);
            return AppUtils.setFev(mContext, vdo);
        }

        return false;
    }

    private int getItemPosition(VideoRowViewHolder holder) {

        if (holder.mView.getTag() == null) {
            return -1;
        } else {
            // The tag holds the Integer set in loadVideoRow, so toString followed by parseInt
            // gives back the same position.
            return Integer.parseInt(holder.mView.getTag().toString());
        }
    }

}
