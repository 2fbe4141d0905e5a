/*
 * Checks the request URLs the app builds for the YouTube Data API. These are channel searches by
 * popularity, by date with a publishedAfter bound and by trimmed keyword, plus playlist items by
 * id and video details for a list of ids. The test also covers the null results for a null keyword
 * and an empty list.
 */
package com.telbevan.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.util.URLUtils;
import com.telbevan.movie.util.YouTubeUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlTest {

    private static final String SEARCH = "https://www.googleapis.com/youtube/v3/search?part=snippet";
    private static final String CHANNEL = "&channelId=UCKlgbbF9wphTKATOWiG5jPQ";
    private static final String KEY = "&key=YOUR_YOUTUBE_API_KEY";

    @Test
    public void channelSearchUrlsForPopularRecentAndKeyword() {
        // The popular keyword yields no q parameter and viewCount order; the recent keyword
        // switches to date order and adds the publishedAfter value as given.
        assertEquals(SEARCH + "&type=video" + CHANNEL + "&order=viewCount&maxResults=50" + KEY,
                URLUtils.getUrl("Popular+NsorommaADOMTV", null, "50"));
        assertEquals(SEARCH + "&type=video" + CHANNEL + "&order=date&maxResults=50"
                        + "&publishedAfter=2025-12-10T00:00:00Z" + KEY,
                URLUtils.getUrl("Recent+NsorommaADOMTV", "2025-12-10T00:00:00Z", "50"));
        // Any other keyword is trimmed, its inner spaces become +, and the search is ordered by
        // relevance.
        assertEquals(SEARCH + "&q=Love+in+Kumasi&type=video" + CHANNEL + "&order=relevance&maxResults=50" + KEY,
                URLUtils.getUrl(" Love in Kumasi ", null, "50"));
        assertNull(URLUtils.getUrl(null, null, "50"));
        assertEquals("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=PL1"
                + "&maxResults=50" + KEY, URLUtils.getPlaylistItemsUrl("PL1"));
    }

    @Test
    public void videoDetailsUrlListsEveryIdAndNeedsOne() {
        List<YouTubeVideo> videos = new ArrayList<>();
        for (String id : Arrays.asList("a1", "b2")) {
            YouTubeVideo video = new YouTubeVideo();
            video.setVideoId(id);
            videos.add(video);
        }
        // Each id is followed by a comma, so the list ends with a trailing comma before the part
        // parameter.
        assertEquals("https://www.googleapis.com/youtube/v3/videos?id=a1,b2,"
                + "&part=snippet,contentDetails,statistics" + KEY, URLUtils.getUrl(videos));
        assertNull(YouTubeUrl.getUrl(new ArrayList<YouTubeVideo>()));
    }
}
