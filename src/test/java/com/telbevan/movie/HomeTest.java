/*
 * Launches the app, waits until the home screen has loaded, and checks the home rows as AppDriver
 * reads them back, one string per row. Each string is a row heading followed by its items in
 * display order, so the assertion fixes the number of rows, their order and the order within each
 * row.
 */
package com.telbevan.movie;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheChannelRowsFromTheApi() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.waitForHome(activity);

        assertEquals(Arrays.asList(
                // The channel's videos, by likes, then views.
                "Top Charts: Highlife Night, Ama's Wedding, Love in Kumasi, Accra Chase, Kofi the Joker,"
                        + " Old Comedy Classic",
                // Those of the past year, HD first, then by likes.
                "Latest Release: Accra Chase, Love in Kumasi, Kofi the Joker, Highlife Night, Ama's Wedding",
                "Playlist: Comedy Nights, Drama Series",
                "Genre: Comedy, Drama, Romance, Action, Music, Sports, Horror, Kids, Documentary"),
                AppDriver.homeRows(activity));
    }
}
