/*
 * Drives the options dialog of video rows. pick taps a row's options icon, idles the main looper
 * so the dialog shows, clicks an entry by index, then idles again so the entry's effect lands. One
 * test toggles a favourite from two home rows and from the favourites page, and checks the stored
 * ids through AppUtils. The other shares from a home row and from the top page, and reads the URL
 * out of the started chooser intent.
 */
package com.telbevan.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Zero-based positions of entries in the options dialog's list, as clickOnItem counts them.
     */
    private static final int FEV = 1;
    private static final int SHARE = 2;

    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = AppDriver.launch();
        AppDriver.waitForHome(activity);
    }

    /** Taps the row's options icon (a tap the icon doesn't take goes to its parent) and picks an entry. */
    private static void pick(View row, int entry) {
        View icon = row.findViewById(R.id.ivMoreOption);
        (icon.hasOnClickListeners() ? icon : (View) icon.getParent()).performClick();
        // Runs what the tap posted to the main looper, so the dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * AppUtils.getFev can give null; that case becomes an empty list so it compares equal to
     * emptyList.
     */
    private List<String> favouriteIds() {
        List<String> ids = new ArrayList<>();
        List<YouTubeVideo> favourites = AppUtils.getFev(activity);
        if (favourites != null) for (YouTubeVideo video : favourites) ids.add(video.getVideoId());
        return ids;
    }

    private String sharedText() {
        // getNextStartedActivity removes the intent it returns, so each call reads one share; the
        // shared text sits on the inner intent carried as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void fevTogglesAVideoAndTheFavouritesPageListsWhatIsSaved() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_fev);
        assertEquals(Collections.emptyList(), AppDriver.titles(AppDriver.waitForPage(activity, "fevPage")));

        activity = AppDriver.launch();
        AppDriver.waitForHome(activity);
        View highlife = AppDriver.item(AppDriver.homeRow(activity, 0), "Highlife Night");
        // Picking the favourite entry twice on the same row first adds nsVid005 and then removes
        // it, so the entry toggles.
        pick(highlife, FEV);
        assertEquals(activity.getString(R.string.action_add_favourite), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("nsVid005"), favouriteIds());
        pick(highlife, FEV);
        assertEquals(Collections.emptyList(), favouriteIds());
        pick(AppDriver.item(AppDriver.homeRow(activity, 1), "Ama's Wedding"), FEV);
        assertEquals(Collections.singletonList("nsVid002"), favouriteIds());

        shadowOf(activity).clickMenuItem(R.id.action_fev);
        assertEquals(Collections.singletonList("Ama's Wedding"), AppDriver.titles(AppDriver.waitForPage(activity, "fevPage")));
        // The favourites page's own options entry removes the saved video from the store too.
        pick(AppDriver.page(activity).getChildAt(0), FEV);
        assertEquals(Collections.emptyList(), favouriteIds());
    }

    @Test
    public void shareOffersTheWatchUrlFromAHomeRowAndAPageRow() throws Exception {
        pick(AppDriver.item(AppDriver.homeRow(activity, 0), "Highlife Night"), SHARE);
        assertEquals("https://www.youtube.com/watch?v=nsVid005", sharedText());

        AppDriver.page(activity).getChildAt(0).findViewById(R.id.btnMore).performClick();
        pick(AppDriver.item(AppDriver.waitForPage(activity, "topPage"), "Kofi the Joker"), SHARE);
        assertEquals("https://www.youtube.com/watch?v=nsVid001", sharedText());
    }
}
