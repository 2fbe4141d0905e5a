package com.telbevan.movie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevan.movie.util.AppUtils;
import com.telbevan.movie.util.PrefUtil;
import com.telbevan.movie.util.VolleyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtubeapi.YouTubeApiStub;

/**
 * Starts MainActivity against the YouTube API stand-in, runs the main looper while answers
 * arrive, and reads the titles that the screen shows.
 */
public final class AppDriver {

    /**
     * Started once for the whole test run and reused by every later launch.
     */
    private static YouTubeApiStub stub;

    public static MainActivity launch() throws IOException {
        if (stub == null) stub = YouTubeApiStub.start();
        // Written before the activity is built, so the requests sent from onCreate already go to
        // this server.
        PrefUtil.save(RuntimeEnvironment.getApplication(), VolleyUtils.PREF_API_URL, stub.getApiUrl());
        // setup() runs create, start and resume, so loadHome's requests are out when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Volley hands answers to the main looper, and under Robolectric they run only when
            // the test advances it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            // A real sleep, because the requests travel on Volley's own threads in real time.
            Thread.sleep(10);
        }
    }

    /** Waits until the home's three API answers are cached and shown. */
    public static void waitForHome(MainActivity activity) throws InterruptedException {
        runUntil(() -> AppUtils.isNotEmpty(PrefUtil.get(activity, PrefUtil.PREF_TOP_VIDEOS, ""))
                && AppUtils.isNotEmpty(PrefUtil.get(activity, PrefUtil.PREF_RECENT_VIDEOS, ""))
                && AppUtils.isNotEmpty(PrefUtil.get(activity, PrefUtil.PREF_PLAYLIST, "")));
        // The extra idle lets the rebuilt lists lay out their items before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the page with this tag shows, and gives its list. */
    public static RecyclerView waitForPage(MainActivity activity, String tag) throws InterruptedException {
        runUntil(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page(activity);
    }

    /** The items of the home's row at this position. */
    public static RecyclerView homeRow(MainActivity activity, int position) {
        // getChildAt counts only laid-out children, so position counts rows on screen.
        return page(activity).getChildAt(position).findViewById(R.id.recyclerViewItems);
    }

    /** The item of the list that shows this title. */
    public static View item(RecyclerView list, String title) {
        // Only laid-out items are searched; an item scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title(list.getChildAt(i)).equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + title + " in " + titles(list));
    }

    /** Taps the item of the list that shows this title. */
    public static void tap(RecyclerView list, String title) {
        item(list, title).performClick();
        // Runs what the click posted, such as opening the next page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the page in R.id.frame. */
    public static RecyclerView page(MainActivity activity) {
        // Relies on the page fragment's view being the RecyclerView that
        // VideoListFragment.onCreateView returns.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Each home row as "Title: item, item, ...". */
    public static List<String> homeRows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView home = page(activity);
        for (int i = 0; i < home.getChildCount(); i++) {
            View row = home.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvListTitle)).getText() + ": "
                    + String.join(", ", titles(row.findViewById(R.id.recyclerViewItems))));
        }
        return rows;
    }

    /** The title of each item that a list shows. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(title(list.getChildAt(i)));
        }
        return titles;
    }

    private static String title(View item) {
        for (int id : new int[]{R.id.tvVideoTitle, R.id.tvPlaylistTitle, R.id.tvGenreTitle}) {
            View view = item.findViewById(id);
            if (view != null) return ((TextView) view).getText().toString();
        }
        // An item with none of the three title views is named by its child count, for example "3
        // views".
        return ((ViewGroup) item).getChildCount() + " views";
    }
}
