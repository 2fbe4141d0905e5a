package com.telbevan.movie;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.telbevan.movie.adapter.DiscoverItemsAdapter;
import com.telbevan.movie.apiUtil.SearchUtils;
import com.telbevan.movie.data.Genre;
import com.telbevan.movie.data.Playlist;
import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.fragment.VideoListFragment;
import com.telbevan.movie.util.AppUtils;
import com.telbevan.movie.util.PrefUtil;

/**
 * The start: opens the home page, refreshes the cached API responses it shows, and acts on what
 * the pages report.
 */
public class MainActivity extends AppCompatActivity implements VideoListFragment.OnFragmentInteractionListener {

    public static final String HOME_PAGE = "homePage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.openFragment(this, HOME_PAGE, VideoListFragment.newInstance());
        if (AppUtils.hasInternet(this)) {
            loadHome();
        }
    }

    /**
     * Top and recent videos take two requests each: the search, then the details of what it found.
     */
    private void loadHome() {
        SearchUtils.searchTopVideos(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SearchUtils.searchTopVideosDetails(MainActivity.this, AppUtils.parseResponse(response),
                        saveAndShow(PrefUtil.PREF_TOP_VIDEOS));
            }
        });
        SearchUtils.searchRecentVideos(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SearchUtils.searchRecentVideosDetails(MainActivity.this, AppUtils.parseResponse(response),
                        saveAndShow(PrefUtil.PREF_RECENT_VIDEOS));
            }
        });
        SearchUtils.searchPlaylist(this, saveAndShow(PrefUtil.PREF_PLAYLIST));
    }

    private Response.Listener<String> saveAndShow(final String prefKey) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PrefUtil.save(MainActivity.this, prefKey, response);
                Fragment home = getSupportFragmentManager().findFragmentByTag(HOME_PAGE);
                if (home instanceof VideoListFragment) {
                    ((VideoListFragment) home).refresh();
                }
            }
        };
    }

    @Override
    public void onFragmentInteraction(YouTubeVideo video) {
    }

    @Override
    public void onFragmentInteraction(Playlist playlist) {
    }

    @Override
    public void onFragmentInteraction(Genre genre) {
    }

    @Override
    public void onFragmentInteraction(DiscoverItemsAdapter.RowType rowType) {
    }
}
