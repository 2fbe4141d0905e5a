/*
 * Opens the home list at start and, when online, fetches the top, recent and playlist data, whose
 * raw answers are cached in preferences and read back by the home page. Each answer is saved
 * before the home fragment is looked up by its tag and rebuilt, so the screen reads what was just
 * stored. Taps reported by VideoListFragment through its listener interface open a YouTube link,
 * run a new search or request, or open a page built from cached lists. Every page is a
 * VideoListFragment that carries its videos and a tag.
 */
package com.telbevan.movie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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

import java.util.List;

/**
 * The start: opens the home page, refreshes the cached API responses it shows, and acts on what
 * the pages report.
 */
public class MainActivity extends AppCompatActivity implements VideoListFragment.OnFragmentInteractionListener {

    /**
     * Each tag names the fragment in the fragment manager and is also the page kind passed to the
     * list adapter; saveAndShow finds the home by HOME_PAGE.
     */
    private static final String HOME_PAGE = "homePage";
    // YouTubeVideoAdapter numbers the rows of "topPage" and "playlistPage" only.
    private static final String TOP_PAGE = "topPage";
    private static final String PLAYLIST_PAGE = "playlistPage";
    private static final String RECENT_PAGE = "recentPage";
    private static final String GENRE_PAGE = "genrePage";
    private static final String SEARCH_PAGE = "searchPage";
    private static final String FEV_PAGE = "fevPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The home opens before any request, so cached lists show at once, even offline.
        AppUtils.openFragment(this, HOME_PAGE, VideoListFragment.newInstance());
        // Without a connection no request is made, and the home shows only what earlier runs
        // cached.
        if (AppUtils.hasInternet(this)) {
            loadHome();
        }
    }

    /**
     * Top and recent videos take two requests each: the search, then the details of what it found.
     */
    private void loadHome() {
        // The three requests do not wait for one another, so their answers can arrive and refresh
        // the home in any order.
        SearchUtils.searchTopVideos(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The search answer is parsed only to get the videos that the details request
                // needs; the details answer is what gets cached.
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
        // Playlists need a single request, so that answer is cached straight away.
        SearchUtils.searchPlaylist(this, saveAndShow(PrefUtil.PREF_PLAYLIST));
    }

    /**
     * Builds a listener bound to one preference key, so the three home requests share the
     * save-then-refresh step.
     */
    private Response.Listener<String> saveAndShow(final String prefKey) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PrefUtil.save(MainActivity.this, prefKey, response);
                Fragment home = getSupportFragmentManager().findFragmentByTag(HOME_PAGE);
                // The instanceof check also covers a missing fragment, since null fails it.
                if (home instanceof VideoListFragment) {
                    ((VideoListFragment) home).refresh();
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showKeyboard(searchView, MainActivity.this);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only a submitted query runs a search; its results open as a new page.
                searchVideos(query, SEARCH_PAGE);
                searchView.clearFocus();
                // True marks the submit as handled, so SearchView does not start its default
                // search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves typing to SearchView's default handling; nothing is searched on
                // each keystroke.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_fev) {
            // getFev gives null before the first favourite: the page is then empty.
            openPage(AppUtils.getFev(this), FEV_PAGE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Watches the video in whatever app handles YouTube links.
     */
    @Override
    public void onFragmentInteraction(YouTubeVideo video) {
        AppUtils.increaseVideoWatchingCounter(this);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + video.getVideoId())));
    }

    @Override
    public void onFragmentInteraction(Playlist playlist) {
        // The playlist's items need one more request, and the page opens only when that request
        // answers.
        SearchUtils.searchPlaylistItems(this, playlist.getPlaylistId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                openPage(AppUtils.parsePlaylistItemResponse(response), PLAYLIST_PAGE);
            }
        });
    }

    @Override
    public void onFragmentInteraction(Genre genre) {
        // The genre title is turned into a search string first; for example, "Sports" becomes
        // "Sports video game", as AppUtilsTest shows.
        searchVideos(AppUtils.getGenreSearchStr(genre.getTitle()), GENRE_PAGE);
    }

    /**
     * A row's "More" button: the whole cached list.
     */
    @Override
    public void onFragmentInteraction(DiscoverItemsAdapter.RowType rowType) {
        // Row types other than these two do nothing here.
        if (rowType == DiscoverItemsAdapter.RowType.TopCharts) {
            openPage(AppUtils.getTopVideos(this), TOP_PAGE);
        } else if (rowType == DiscoverItemsAdapter.RowType.LatestRelease) {
            openPage(AppUtils.getRecentVideos(this), RECENT_PAGE);
        }
    }

    private void searchVideos(String keyword, final String pageTag) {
        // pageTag is final so that the answer listener can open the page under the tag the caller
        // chose.
        SearchUtils.getSearchVideosRequest(this, keyword, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                openPage(AppUtils.parseResponse(response), pageTag);
            }
        });
    }

    private void openPage(List<YouTubeVideo> videos, String pageTag) {
        AppUtils.openFragment(this, pageTag, VideoListFragment.newInstance(videos, pageTag));
    }
}
