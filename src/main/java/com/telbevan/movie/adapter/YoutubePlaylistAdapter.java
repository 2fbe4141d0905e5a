/*
 * Binds Playlist records to RecyclerView rows that show a title and a Picasso-loaded image, and
 * forwards a tapped playlist to the same fragment listener type the video adapter uses. It keeps
 * no per-row state beyond the views each holder looks up once.
 */
package com.telbevan.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevan.movie.R;
import com.telbevan.movie.data.Playlist;
import com.telbevan.movie.fragment.VideoListFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YoutubePlaylistAdapter extends RecyclerView.Adapter<YoutubePlaylistAdapter.PlaylistItemViewHolder> {
    private final VideoListFragment.OnFragmentInteractionListener mListener;
    /**
     * Assigned straight from the constructor argument, so changes to the list must be followed by
     * an adapter notification to keep getItemCount in step.
     */
    private List<Playlist> playlists;
    private Context mContext;

    public YoutubePlaylistAdapter(Context mContext, List<Playlist> playlists, VideoListFragment.OnFragmentInteractionListener listener) {
        this.mContext = mContext;
        this.playlists = playlists;
        this.mListener = listener;

    }

    @NonNull
    @Override
    public PlaylistItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_playlist, parent, false);
        return new PlaylistItemViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull PlaylistItemViewHolder holder, int i) {
        loadPlaylistRow(holder, i);
    }

    /**
     * Runs on every bind, so the click listener is replaced each time a recycled holder is reused.
     */
    private void loadPlaylistRow(PlaylistItemViewHolder holder, int i) {


        if(i < 0){
            return;
        }
        if(playlists.size() < i){
            return;
        }

        Playlist playlist = playlists.get(i);

        holder.tvPlaylistTitle.setText(playlist.getTitle());

        // Loads the playlist image into the row's image view with no placeholder.
        Picasso.with(mContext).load(playlist.getPlaylistImage()).into(holder.ivPlaylistImage);

        // playlist is captured here, so a tap reports the playlist bound at this moment.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onFragmentInteraction(playlist);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }


    /**
     * Looks up the title and image views once per inflated row, so each bind avoids repeated
     * findViewById calls.
     */
    class PlaylistItemViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageView ivPlaylistImage;
        TextView tvPlaylistTitle;

        PlaylistItemViewHolder(View view) {
            super(view);
            this.mView = view;
            tvPlaylistTitle = view.findViewById(R.id.tvPlaylistTitle);
            ivPlaylistImage = view.findViewById(R.id.ivPlaylistImage);

        }
    }

}
