/*
 * Builds the discover screen as a vertical list of rows, each row holding its own horizontal
 * RecyclerView. getItemViewType maps the first four positions to a RowType, and onBindViewHolder
 * dispatches on that type to one set*Row method. That method creates a fresh child adapter over
 * the matching data, attaches the shared view pool and a layout manager, and sets the row title
 * and the "more" button. Top-chart and recent rows use horizontal linear layouts with a visible
 * "more" button that reports the row type to the listener; playlist and genre rows use the grid
 * manager and hide the button.
 */
package com.telbevan.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevan.movie.R;
import com.telbevan.movie.data.Genre;
import com.telbevan.movie.data.Playlist;
import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.fragment.VideoListFragment;
import com.telbevan.movie.util.AppUtils;
import com.telbevan.movie.util.VarColumnGridLayoutManager;

import java.util.List;

public class DiscoverItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Data for the two video rows, passed unchanged to each VideoListAdapter created at bind time.
     */
    private List<YouTubeVideo> mTopVideos;
    private List<YouTubeVideo> mRecentVideos;
    private List<Playlist> mPlaylistList;
    private Context mContext;
    /**
     * Row count reported by getItemCount; only positions 0 to 3 get content, so any value above 4
     * adds rows that onBindViewHolder leaves as inflated.
     */
    private int mItemsToShowInList;
    private final VideoListFragment.OnFragmentInteractionListener mListener;
    /**
     * One pool shared by every row's inner RecyclerView, so child item views can be recycled
     * across rows instead of separately per row.
     */
    private RecyclerView.RecycledViewPool viewPool;


    public DiscoverItemsAdapter(Context mContext, List<YouTubeVideo> topVideos,
                                List<YouTubeVideo> recentVideos,
                                List<Playlist> mPlaylistList,
                                int itemsToShowInList,
                                VideoListFragment.OnFragmentInteractionListener listener) {
        this.mContext = mContext;
        this.mTopVideos = topVideos;
        this.mRecentVideos = recentVideos;
        this.mPlaylistList = mPlaylistList;
        this.mItemsToShowInList = itemsToShowInList;
        this.mListener = listener;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row type inflates the same layout; the differences between rows are applied
        // entirely during binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_list,parent, false);
        return new ItemListRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }

        // Positions past the number of row types (4) have no mapping, so the holder keeps its
        // inflated state.
        if (position >= RowType.values().length){
            return;
        }

        // The view type is a RowType ordinal, and row order differs from enum order: position 2
        // gives PlayList.ordinal() = 3, values()[3] is PlayList, so setPlaylistRow runs.
        RowType rowType = RowType.values()[getItemViewType(position)];

        switch (rowType){
            case TopCharts:
                setTopChartRow(holder);
                break;
            case LatestRelease:
                setRecentRow(holder);
                break;
            case Genres:
                setGenreRow(holder);
                break;
            case PlayList:
                setPlaylistRow(holder);
                break;
            default:
                setTopChartRow(holder);
                break;
        }

    }

    private void setPlaylistRow(RecyclerView.ViewHolder holder) {
        ItemListRowViewHolder viewHolder = (ItemListRowViewHolder)holder;

        // A new child adapter is created on every bind, so rebinding a recycled row replaces
        // whatever adapter that row showed before.
        YoutubePlaylistAdapter playlistAdapter = new YoutubePlaylistAdapter(mContext,mPlaylistList,mListener);
        viewHolder.recyclerHorizontal.setRecycledViewPool(viewPool);
        viewHolder.recyclerHorizontal.setAdapter(playlistAdapter);
        // 125 dp converted to pixels and handed to the grid layout manager; the genre row uses the
        // same value.
        int dp_width = (int)AppUtils.convertDpToPixel(125,mContext);
        VarColumnGridLayoutManager varColumnGridLayoutManager =
                new VarColumnGridLayoutManager(mContext,dp_width);
        viewHolder.recyclerHorizontal.setLayoutManager(varColumnGridLayoutManager);

        viewHolder.tvListTitle.setText(mContext.getText(R.string.playlist));
        // Hidden here; a holder recycled from a video row keeps its old click listener, which
        // stays unreachable while the button is gone.
        viewHolder.btnMore.setVisibility(View.GONE);

    }

    private void setGenreRow(RecyclerView.ViewHolder holder) {

        ItemListRowViewHolder viewHolder = (ItemListRowViewHolder)holder;

        GenreListAdapter genreListAdapter = new GenreListAdapter(mContext,getGenreList(),mListener);
        viewHolder.recyclerHorizontal.setRecycledViewPool(viewPool);
        viewHolder.recyclerHorizontal.setAdapter(genreListAdapter);
        int dp_width = (int)AppUtils.convertDpToPixel(125,mContext);
        VarColumnGridLayoutManager varColumnGridLayoutManager =
                new VarColumnGridLayoutManager(mContext,dp_width);
        viewHolder.recyclerHorizontal.setLayoutManager(varColumnGridLayoutManager);

        viewHolder.tvListTitle.setText(mContext.getText(R.string.genre));
        viewHolder.btnMore.setVisibility(View.GONE);
    }

    private List<Genre> getGenreList() {
        // Genres are fetched from AppUtils on each bind rather than kept in adapter state.
        return AppUtils.getGenreList(mContext);
    }

    private void setTopChartRow(RecyclerView.ViewHolder holder) {

        ItemListRowViewHolder viewHolder = (ItemListRowViewHolder)holder;

        VideoListAdapter videoListAdapter = new VideoListAdapter(mContext,mTopVideos,mListener);
        viewHolder.recyclerHorizontal.setRecycledViewPool(viewPool);
        viewHolder.recyclerHorizontal.setAdapter(videoListAdapter);
        viewHolder.recyclerHorizontal.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL,false));
        // Visibility is reset to VISIBLE because the same holder may earlier have been bound as a
        // playlist or genre row, which set it to GONE.
        viewHolder.btnMore.setVisibility(View.VISIBLE);
        viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "more" click passes the row type itself, not a video, to the listener.
                mListener.onFragmentInteraction(RowType.TopCharts);
            }
        });
        viewHolder.tvListTitle.setText(mContext.getText(R.string.topChart));
    }

    private void setRecentRow(RecyclerView.ViewHolder holder) {
        ItemListRowViewHolder viewHolder = (ItemListRowViewHolder)holder;

        VideoListAdapter recentVideoAdapter= new VideoListAdapter(mContext,mRecentVideos,mListener);
        viewHolder.recyclerHorizontal.setRecycledViewPool(viewPool);
        viewHolder.recyclerHorizontal.setAdapter(recentVideoAdapter);
        viewHolder.recyclerHorizontal.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL,false));
        viewHolder.btnMore.setVisibility(View.VISIBLE);
        viewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onFragmentInteraction(RowType.LatestRelease);
            }
        });

        viewHolder.tvListTitle.setText(mContext.getText(R.string.latest_release));
    }

    @Override
    public int getItemCount() {
        return mItemsToShowInList;
    }

    @Override
    public int getItemViewType(int position) {
        // Row order is Top Charts, Latest Release, Playlist, Genres.
        switch (position){
            case 1:
                return RowType.LatestRelease.ordinal();
            case 0:
                return RowType.TopCharts.ordinal();
            case 2:
                return RowType.PlayList.ordinal();
            case 3:
                return RowType.Genres.ordinal();
            default:
                // The base adapter returns 0, which is the TopCharts ordinal.
                return super.getItemViewType(position);
        }
    }

    private void loadVideoRow(ItemListRowViewHolder holder, int position){

    }
    /**
     * Holds the title, "more" button and inner horizontal list of one row; the view lookups happen
     * once per inflated row.
     */
    public class ItemListRowViewHolder extends RecyclerView.ViewHolder{

        TextView tvListTitle;
        Button btnMore;
        RecyclerView recyclerHorizontal;

        final View mView;

        ItemListRowViewHolder(View view) {

            super(view);
            mView = view;
            tvListTitle = view.findViewById(R.id.tvListTitle);
            btnMore = view.findViewById(R.id.btnMore);
            recyclerHorizontal = view.findViewById(R.id.recyclerViewItems);
        }
    }

    /**
     * The ordinals double as view type values, so reordering these constants changes which row
     * each position shows.
     */
    public enum RowType{
        TopCharts,
        LatestRelease,
        Genres,
        PlayList,
    }
}
