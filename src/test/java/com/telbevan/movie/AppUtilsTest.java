/*
 * Checks AppUtils under Robolectric, which supplies the application context whose preferences hold
 * caches and favourites. Small helpers build API answers with only the fields the parsers read, so
 * a test can leave one field out and show the effect. The tests cover the JSON parsers and how
 * they stop at an incomplete item, the two sort orders, the favourites toggle, the search-string
 * rules, and the parser for the API client's own model.
 */
package com.telbevan.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.telbevan.movie.data.Playlist;
import com.telbevan.movie.data.Video;
import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Only the medium thumbnail is given, so the parsed thumb URL and the playlist image both come
     * from it.
     */
    private static final String THUMBS = "\"thumbnails\":{\"medium\":{\"url\":\"http://t/m.png\"}}";

    private static String page(String... items) {
        // Wraps the items in the top-level "items" array that the parsers read.
        return "{\"items\":[" + String.join(",", items) + "]}";
    }

    private static String searchItem(String id, String title) {
        return "{\"id\":{\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\"" + title
                + "\",\"description\":\"d\",\"channelTitle\":\"c\",\"publishedAt\":\"2026\"," + THUMBS + "}}";
    }

    /**
     * A null likes leaves likeCount out entirely, which is the case the details parser stops at;
     * views and definition feed the sort test.
     */
    private static String detailsItem(String id, String definition, long views, String likes) {
        return "{\"id\":\"" + id + "\",\"snippet\":{\"title\":\"" + id + "\",\"channelTitle\":\"c\","
                + "\"publishedAt\":\"2026\"," + THUMBS + "},\"contentDetails\":{\"duration\":\"PT5M\","
                + "\"definition\":\"" + definition + "\"},\"statistics\":{\"viewCount\":\"" + views + "\""
                + (likes == null ? "" : ",\"likeCount\":\"" + likes + "\"") + "}}";
    }

    /**
     * Reduces a list to its ids so that whole orders can be compared in one assertEquals.
     */
    private static List<String> ids(List<YouTubeVideo> videos) {
        List<String> ids = new ArrayList<>();
        for (YouTubeVideo video : videos) ids.add(video.getVideoId());
        return ids;
    }

    @Test
    public void parsersReadTheApiResponsesAndStopAtAMissingField() {
        // search: the second item has no videoId.
        List<YouTubeVideo> found = AppUtils.parseResponse(page(searchItem("a", "First"),
                "{\"id\":{\"kind\":\"youtube#channel\"},\"snippet\":{}}", searchItem("c", "Third")));
        // The count is one, not two: the third item is valid but is dropped, because parsing ends
        // at the item with no videoId.
        assertEquals(1, found.size());
        assertEquals("First", found.get(0).getTitle());
        assertEquals("http://t/m.png", found.get(0).getThumbUrl());

        // videos: the second item has no likeCount.
        List<YouTubeVideo> details = AppUtils.parseVideoDetailsResponse(
                page(detailsItem("v1", "hd", 10, "3"), detailsItem("v2", "sd", 20, null)));
        // In the same way, v2 lacks likeCount and ends the list after v1.
        assertEquals(Collections.singletonList("v1"), ids(details));
        assertEquals("hd", details.get(0).getDefinition());
        assertEquals("PT5M", details.get(0).getVideoDuration());

        // playlistItems: the id is in snippet.resourceId; the second item has no playlistId.
        String playlistItem = "{\"snippet\":{\"resourceId\":{\"videoId\":\"p1\"},\"title\":\"In list\","
                + "\"description\":\"d\",\"channelTitle\":\"c\",\"playlistId\":\"PL\",\"publishedAt\":\"2026\"," + THUMBS + "}}";
        // The same item appears twice, the second time without playlistId, which leaves only the
        // first.
        assertEquals(Collections.singletonList("p1"), ids(AppUtils.parsePlaylistItemResponse(
                page(playlistItem, playlistItem.replace("\"playlistId\":\"PL\",", "")))));

        // playlists: the second item has no thumbnails.
        List<Playlist> playlists = AppUtils.parsePlaylistResponse(page(
                "{\"id\":\"PL1\",\"snippet\":{\"title\":\"One\"," + THUMBS + "}}",
                "{\"id\":\"PL2\",\"snippet\":{\"title\":\"Two\"}}"));
        assertEquals(1, playlists.size());
        assertEquals("PL1", playlists.get(0).getPlaylistId());
        assertEquals("One", playlists.get(0).getTitle());
        assertEquals("http://t/m.png", playlists.get(0).getPlaylistImage());

        // Nothing cached yet: every parser gives an empty list.
        assertEquals(0, AppUtils.parseResponse("").size());
        // getTopVideos reads the still-empty cache of the fresh test application.
        assertEquals(0, AppUtils.getTopVideos(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void topSortsByLikesThenViewsAndRecentByDefinitionThenLikes() {
        // Likes and views are chosen so that each sort key decides at least one pair.
        List<YouTubeVideo> videos = AppUtils.parseVideoDetailsResponse(page(
                detailsItem("sdPopular", "sd", 50, "9"), detailsItem("hdLessViewed", "hd", 10, "5"),
                detailsItem("hdMoreViewed", "hd", 40, "5"), detailsItem("hdLiked", "hd", 5, "7")));
        // The top order follows likes: 9, then 7, then the two with 5, where 40 views come before
        // 10.
        assertEquals(Arrays.asList("sdPopular", "hdLiked", "hdMoreViewed", "hdLessViewed"),
                ids(AppUtils.getSortedTopVideoList(new ArrayList<>(videos))));
        // The recent order puts the three hd videos first and orders them by likes: 7, then the
        // two with 5, which keep their parse order (hdLessViewed was listed first). The sd video
        // comes last despite its 9 likes. Each call gets its own copy of the list, so neither sees
        // the other's result.
        assertEquals(Arrays.asList("hdLiked", "hdLessViewed", "hdMoreViewed", "sdPopular"),
                ids(AppUtils.getSortedRecentVideoList(new ArrayList<>(videos))));
    }

    @Test
    public void setFevAddsNewestFirstAndRemovesAVideoPickedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        List<YouTubeVideo> videos = AppUtils.parseResponse(page(searchItem("a", "A"), searchItem("b", "B")));
        // With no favourites stored yet, the getter gives null rather than an empty list.
        assertNull(AppUtils.getFev(context));

        AppUtils.setFev(context, videos.get(0));
        AppUtils.setFev(context, videos.get(1));
        // b was added last, so it comes first.
        assertEquals(Arrays.asList("b", "a"), ids(AppUtils.getFev(context)));

        AppUtils.setFev(context, videos.get(0));
        // Adding a again removes it instead of storing a duplicate.
        assertEquals(Collections.singletonList("b"), ids(AppUtils.getFev(context)));
    }

    @Test
    public void searchStringsNarrowToTheChannelOnce() {
        // Comedy gets the channel suffix, while Sports and Car Racing get " video game" instead.
        assertEquals("Comedy NsorommaADOMTV", AppUtils.getGenreSearchStr("Comedy"));
        assertEquals("Sports video game", AppUtils.getGenreSearchStr("Sports"));
        assertEquals("Car Racing video game", AppUtils.getGenreSearchStr("Car Racing"));
        assertEquals("love NsorommaADOMTV", AppUtils.getSearchStr("love"));
        // Text that already ends with the suffix is left as it is, so the suffix appears only
        // once.
        assertEquals("love NsorommaADOMTV", AppUtils.getSearchStr("love NsorommaADOMTV"));
        assertNull(AppUtils.getSearchStr(null));
    }

    @Test
    public void parseResponseReadsTheApiClientModelAndDropsABatchWithAMissingThumbnail() {
        Thumbnail small = new Thumbnail().setUrl("http://t/d.png");
        SearchResultSnippet snippet = new SearchResultSnippet().setTitle("Title").setDescription("Desc")
                .setPublishedAt(new DateTime(1000L)).setChannelId("UC1").setChannelTitle("Channel")
                .setThumbnails(new ThumbnailDetails().setDefault(small)
                        .setHigh(new Thumbnail().setUrl("http://t/h.png"))
                        .setMedium(new Thumbnail().setUrl("http://t/m.png")));
        SearchResult result = new SearchResult().setId(new ResourceId().setVideoId("vid")).setSnippet(snippet);

        // This overload takes the API client's SearchResult objects and returns Video, not
        // YouTubeVideo.
        List<Video> videos = AppUtils.parseResponse(Collections.singletonList(result));
        // The publish time comes out as "1000", the millisecond value given to DateTime.
        assertEquals("Video{videoId='vid', title='Title', description='Desc', publishedAt='1000',"
                + " channelId='UC1', channelTitle='Channel', thumbDefault='http://t/d.png',"
                + " thumbHigh='http://t/h.png', thumbMedium='http://t/m.png'}", videos.get(0).toString());

        // Only the default thumbnail remains, so the high and medium thumbnails are missing.
        snippet.setThumbnails(new ThumbnailDetails().setDefault(small));
        // The whole call gives null rather than a shorter list; the list holds the same result
        // twice, so both entries lack those thumbnails.
        assertNull(AppUtils.parseResponse(Arrays.asList(result, result)));
    }
}
