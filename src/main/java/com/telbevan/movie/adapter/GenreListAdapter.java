/*
 * Shows genres as cells with a title and a background image, and reports a tapped genre to the
 * fragment listener. onBindViewHolder delegates to loadGenreRow, which reads the genre at the
 * position and installs a click handler capturing that genre.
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
import com.telbevan.movie.data.Genre;
import com.telbevan.movie.fragment.VideoListFragment;

import java.util.List;

public class GenreListAdapter extends RecyclerView.Adapter<GenreListAdapter.GenreItemViewHolder> {

    /**
     * Must be non-null: getItemCount calls size() on it without a check, and the list is read
     * directly at each bind.
     */
    private List<Genre> genreList;
    private Context mContext;
    private final VideoListFragment.OnFragmentInteractionListener mListener;

    public GenreListAdapter(Context mContext, List<Genre> genreList,
                             VideoListFragment.OnFragmentInteractionListener listener) {
        this.mContext = mContext;
        this.genreList = genreList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public GenreListAdapter.GenreItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_genre_item,parent, false);
        return new GenreListAdapter.GenreItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreListAdapter.GenreItemViewHolder holder, int position) {
        loadGenreRow(holder, position);
    }

    private void loadGenreRow(@NonNull GenreListAdapter.GenreItemViewHolder holder, int position) {

        // Negative positions are rejected before the list is indexed.
        if (position < 0){
            return;
        }

        if(genreList.size()<position){
            return;
        }

        final Genre genre = genreList.get(position);
        holder.tvGenreTitle.setText(genre.getTitle());
        //set background color to image
        holder.ivGenreBackground.setImageResource(genre.getBackgroundColor());

        // A new listener capturing this genre replaces the previous one on every bind; with no
        // fragment listener, taps do nothing.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onFragmentInteraction(genre);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return genreList.size();
    }

    class GenreItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvGenreTitle;
        ImageView ivGenreBackground;
        ImageView ivGenre;

        final View mView;

        GenreItemViewHolder(View view) {

            super(view);
            mView = view;
            tvGenreTitle = view.findViewById(R.id.tvGenreTitle);
            ivGenreBackground = view.findViewById(R.id.ivGenreBack);
            ivGenre = view.findViewById(R.id.ivGenre);
        }
    }
}
