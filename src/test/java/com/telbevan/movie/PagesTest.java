/*
 * Checks where each tap from the home screen leads: a row's more button, a playlist or genre item,
 * a keyword search and a video tap. Each page is awaited by name through AppDriver and compared by
 * its titles and by the rank counters its rows show. Top and playlist pages number their rows,
 * while recent and genre pages hide the counter. Each test starts from a fresh launch on the home
 * screen.
 */
package com.telbevan.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevan.movie.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = AppDriver.launch();
        AppDriver.waitForHome(activity);
    }

    /** The rank each row shows, or "" where the counter is hidden. */
    private static List<String> counters(RecyclerView list) {
        // Reads only the list's attached child views, which are the rows laid out at the time.
        List<String> counters = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView counter = list.getChildAt(i).findViewById(R.id.tvCounter);
            counters.add(counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "");
        }
        return counters;
    }

    private void more(int row) {
        // Children of the page are the home rows as laid out, so row 0 is the first row shown; its
        // more button opens that row's full page.
        AppDriver.page(activity).getChildAt(row).findViewById(R.id.btnMore).performClick();
    }

    @Test
    public void moreOpensTheNumberedTopPageAndTheRecentPage() throws Exception {
        more(0);
        RecyclerView top = AppDriver.waitForPage(activity, "topPage");
        assertEquals(Arrays.asList("Highlife Night", "Ama's Wedding", "Love in Kumasi", "Accra Chase",
                "Kofi the Joker", "Old Comedy Classic"), AppDriver.titles(top));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), counters(top));

        // Back leaves the app, so the recent page is opened from a new start.
        activity = AppDriver.launch();
        AppDriver.waitForHome(activity);
        more(1);
        RecyclerView recent = AppDriver.waitForPage(activity, "recentPage");
        assertEquals(Arrays.asList("Accra Chase", "Love in Kumasi", "Kofi the Joker", "Highlife Night",
                "Ama's Wedding"), AppDriver.titles(recent));
        // The recent page keeps the counter hidden on every one of its five rows.
        assertEquals(Collections.nCopies(5, ""), counters(recent));
    }

    @Test
    public void aPlaylistOpensItsNumberedItems() throws Exception {
        // Row 2 holds the playlists; tapping Drama Series opens a page of its three videos,
        // numbered 1 to 3.
        AppDriver.tap(AppDriver.homeRow(activity, 2), "Drama Series");
        RecyclerView page = AppDriver.waitForPage(activity, "playlistPage");
        assertEquals(Arrays.asList("Ama's Wedding", "Love in Kumasi", "Accra Chase"), AppDriver.titles(page));
        assertEquals(Arrays.asList("1", "2", "3"), counters(page));
    }

    @Test
    public void aGenreOpensWhatTheChannelHasOfIt() throws Exception {
        // Row 3 holds the genres; the Comedy page lists two videos and shows no rank.
        AppDriver.tap(AppDriver.homeRow(activity, 3), "Comedy");
        RecyclerView page = AppDriver.waitForPage(activity, "genrePage");
        assertEquals(Arrays.asList("Kofi the Joker", "Old Comedy Classic"), AppDriver.titles(page));
        assertEquals(Arrays.asList("", ""), counters(page));
    }

    @Test
    public void keywordSearchOpensWhatItFindsAndAnEmptyPageForNothing() throws Exception {
        SearchView searchView = activity.findViewById(R.id.action_search);
        searchView.findViewById(androidx.appcompat.R.id.search_button).performClick();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Passing true submits the query as if the user pressed search; the lowercase keyword
        // still finds the title with Kumasi.
        searchView.setQuery("kumasi", true);
        assertEquals(Collections.singletonList("Love in Kumasi"),
                AppDriver.titles(AppDriver.waitForPage(activity, "searchPage")));

        // Both searches open a page named searchPage, so the current fragment is kept and the wait
        // below runs until the frame holds a different one; otherwise the first result page could
        // be read again.
        Fragment found = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        searchView.setQuery("nothing like this", true);
        AppDriver.runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame) != found);
        assertEquals(Collections.emptyList(), AppDriver.titles(AppDriver.waitForPage(activity, "searchPage")));
    }

    @Test
    public void tappingAVideoWatchesItOnYouTube() throws Exception {
        AppDriver.tap(AppDriver.homeRow(activity, 0), "Highlife Night");
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=nsVid005", watch.getDataString());

        more(1);
        AppDriver.tap(AppDriver.waitForPage(activity, "recentPage"), "Accra Chase");
        assertEquals("https://www.youtube.com/watch?v=nsVid004",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Robolectric starts each test with empty app storage, so the two watches in this test
        // give a counter of 2.
        assertEquals(2, AppUtils.getVideoWatchCounter(activity));
    }
}
