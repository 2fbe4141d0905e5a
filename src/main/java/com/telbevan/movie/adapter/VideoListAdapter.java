/*
 * Binds videos into cards showing title, channel, a definition badge and a thumbnail loaded with
 * Picasso. Each card has a hidden spinner, created in the view holder and opened by tapping the
 * options icon, whose entries add the video to favourites or share its watch URL. The bound
 * position is stored as the card view's tag at bind time, and setFev and shareVideo read it back
 * to find the video. Tapping the card itself passes the video to the fragment listener.
 */
package com.telbevan.movie.adapter;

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

public class VideoListAdapter  extends RecyclerView.Adapter<VideoListAdapter.VideoItemViewHolder> {

    private List<YouTubeVideo> mVideoList;
    private Context mContext;
    private final VideoListFragment.OnFragmentInteractionListener mListener;


    /**
     * Package-private; DiscoverItemsAdapter builds a new one each time it binds a video row.
     */
    VideoListAdapter(Context context, List<YouTubeVideo> items,
                     VideoListFragment.OnFragmentInteractionListener listener) {
        this.mContext = context;
        this.mVideoList = items;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public VideoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item,parent, false);
        return new VideoItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoItemViewHolder holder, int position) {
        loadVideoRow(holder, position);
    }

    private void loadVideoRow(@NonNull final VideoItemViewHolder holder, int position) {
        if (position < 0){
            return ;
        }

        if(mVideoList.size()<position){
            return;
        }

        // The tag links the holder to this position for the spinner actions, which receive only
        // the holder and parse the tag back to an int.
        holder.mView.setTag(position);

        YouTubeVideo vdo = mVideoList.get(position);
        AppUtils.Log("YouTubeVideo #"+position +": "+ vdo.toString());

        holder.tvVideoTitle.setText(vdo.getTitle());
        holder.tvChannelName.setText(vdo.getChannelName());

        // The definition is upper-cased for the badge, so "hd" shows as "HD"; an empty one hides
        // the badge so a recycled card does not keep the previous video's value.
        if (AppUtils.isNotEmpty(vdo.getDefinition())) {
            String definition = vdo.getDefinition().toUpperCase();
            holder.tvDefinition.setText(definition);
            holder.tvDefinition.setVisibility(View.VISIBLE);
        }else{
            holder.tvDefinition.setVisibility(View.GONE);
        }

        // A fresh options adapter and selection listener are installed on each bind, replacing
        // those of the video this holder showed before.
        holder.spinnerMoreOption.setAdapter(new SpinnerOptionAdapter(mContext));
        holder.spinnerMoreOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // This position is the spinner entry, not the video: 1 is favourite, 2 is share, and
              // 0 is the blank entry the spinner starts on, so the default branch ignores it.
              switch (position){
                  case 1: {
                      AppUtils.Log("setFev");
                      boolean success = setFev(holder);
                      AppUtils.Log("success "+success);
                      if (success) {
                          showToast();
                      }
                      break;

                  }

                  case 2: {
                      AppUtils.Log("shareVideo");
                      shareVideo(holder);
                      break;

                  }

                  default:
                      break;

              }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        holder.ivMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // performClick opens the zero-sized spinner's dialog, giving the icon a menu without
              // a visible spinner.
              boolean open = holder.spinnerMoreOption.performClick();
              Log.d("Adapter","ivMoreOption setOnClickListener "+open);

            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onFragmentInteraction(vdo);
                }
            }
        });

        String videoUrl = "https://www.youtube.com/watch?v=" + vdo.getVideoId();
        AppUtils.Log("Videourl "+videoUrl);

        // The launcher foreground drawable is shown until Picasso delivers the thumbnail.
        Picasso.with(mContext)
                .load(vdo.getThumbUrl())
                .placeholder(R.drawable.ic_launcher_foreground)
                .into(holder.ivThumb);
    }

    private void showToast() {
        Toast.makeText(mContext,mContext.getString(R.string.action_add_favourite),Toast.LENGTH_SHORT).show();
    }

    private boolean setFev(VideoItemViewHolder holder) {
        // No tag means the holder was never bound, so there is no video to mark.
        if (holder.mView.getTag() == null){
            return false;
        }

        // The tag is the Integer set in loadVideoRow; toString then parseInt turns it back, e.g.
        // tag 3 gives index 3, used only while it is below the current list size.
        int videPosition = Integer.parseInt(holder.mView.getTag().toString());
        if (videPosition < mVideoList.size()) {
            YouTubeVideo fevVideo = mVideoList.get(videPosition);
            // The result of AppUtils.setFev is returned so the caller shows the toast only when it
            // reports success.
            return AppUtils.setFev(mContext,fevVideo);
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero cards.
        return mVideoList == null ? 0 : mVideoList.size();
    }

    private void shareVideo(VideoItemViewHolder holder) {
        if (holder.mView.getTag() == null) {
            return;
        }

        int videoPosition = Integer.parseInt(holder.mView.getTag().toString());
        // An index at or past the list size ends the share without doing anything.
        if (videoPosition >= mVideoList.size()) return;
        YouTubeVideo vdo = mVideoList.get(videoPosition);

        String url = "https://www.youtube.com/watch?v=" + vdo.getVideoId();

        // Opens the system chooser with the watch URL as plain text.
        new ShareCompat.IntentBuilder(mContext)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText(url)
                .startChooser();
    }

    class VideoItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvVideoTitle;
        ImageView ivThumb;
        TextView tvChannelName;
        TextView tvDefinition;
        ImageView ivMoreOption;
        QSpinner spinnerMoreOption;
        RelativeLayout layoutOption;
        final View mView;

        VideoItemViewHolder(View view) {

            super(view);
            mView = view;
            tvVideoTitle = view.findViewById(R.id.tvVideoTitle);
            tvChannelName = view.findViewById(R.id.tvChannelName);
            ivThumb = view.findViewById(R.id.ivThumb);
            tvDefinition = view.findViewById(R.id.tvDefinition);
            ivMoreOption = view.findViewById(R.id.ivMoreOption);
            layoutOption = view.findViewById(R.id.layoutOption);
            // zero-sized spinner, opened through ivMoreOption
            spinnerMoreOption = new QSpinner(mContext,Spinner.MODE_DIALOG);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    0);
            spinnerMoreOption.setLayoutParams(lp);
            // Attached under layoutOption so the spinner belongs to this card's view hierarchy.
            layoutOption.addView(spinnerMoreOption);
        }
    }
}
