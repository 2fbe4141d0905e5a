/*
 * One fragment class serves every page: null arguments mean the home, while newInstance(List,
 * String) stores the videos as JSON plus a page tag. refresh picks the adapter from that, and the
 * host can call it again whenever cached data changes. It does nothing until onCreateView has made
 * the list. When the host activity implements OnFragmentInteractionListener, it is handed to each
 * adapter to receive taps.
 */
package com.telbevan.movie.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevan.movie.adapter.DiscoverItemsAdapter;
import com.telbevan.movie.adapter.YouTubeVideoAdapter;
import com.telbevan.movie.data.Genre;
import com.telbevan.movie.data.Playlist;
import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Without arguments, the home page: the DiscoverItemsAdapter rows built from the cached API
 * responses. With arguments, a page listing the given videos through YouTubeVideoAdapter.
 */
public class VideoListFragment extends Fragment {

    private static final String ARG_VIDEOS = "videos";
    private static final String ARG_PAGE_TAG = "pageTag";

    /**
     * Stays null if the host does not implement the interface, and the adapters then get null.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;

    /**
     * No arguments are set, which refresh takes to mean the home page.
     */
    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    /**
     * The videos travel as JSON in the arguments; a null list gives an empty page.
     */
    public static VideoListFragment newInstance(List<YouTubeVideo> videos, String pageTag) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        // As JSON, the list fits in a Bundle string although YouTubeVideo is neither Parcelable
        // nor Serializable.
        args.putString(ARG_VIDEOS, AppUtils.toJson(videos));
        args.putString(ARG_PAGE_TAG, pageTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment does not keep a detached activity as its listener.
        mListener = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code, with no layout file, and is returned as the whole view, which
        // is why AppDriver casts the fragment's view to RecyclerView.
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Fills the list now, because any call to refresh before this point returned early.
        refresh();
        return mRecyclerView;
    }

    /**
     * Rebuilds the list; the home page reads the cache again, so new API answers show.
     */
    public void refresh() {
        // Before onCreateView, for example when a network answer asks for a refresh too early,
        // there is no list to fill.
        if (mRecyclerView == null) return;
        Bundle args = getArguments();
        if (args == null) {
            Context context = requireContext();
            // The number of RowType values is passed as the row count.
            mRecyclerView.setAdapter(new DiscoverItemsAdapter(context,
                    AppUtils.getTopVideos(context),
                    AppUtils.getRecentVideos(context),
                    AppUtils.getPlaylistList(context),
                    DiscoverItemsAdapter.RowType.values().length,
                    mListener));
        } else {
            // Each refresh parses a fresh list from the stored JSON.
            List<YouTubeVideo> videos = AppUtils.toList(args.getString(ARG_VIDEOS));
            mRecyclerView.setAdapter(new YouTubeVideoAdapter(requireActivity(),
                    videos == null ? new ArrayList<YouTubeVideo>() : videos,
                    args.getString(ARG_PAGE_TAG), mListener));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(YouTubeVideo video);

        void onFragmentInteraction(Playlist playlist);

        void onFragmentInteraction(Genre genre);

        void onFragmentInteraction(DiscoverItemsAdapter.RowType rowType);
    }
}
