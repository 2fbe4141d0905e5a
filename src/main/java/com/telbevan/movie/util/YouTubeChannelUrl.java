/*
 * Builds YouTube Data API v3 request URLs restricted to one fixed channel id: search URLs through
 * getUrl and generateUrl, plus playlist and playlist-item URLs. getUrl maps two preset search
 * strings to fixed orderings and sends any other text as an encoded query. Every URL built here
 * ends with the key parameter taken from a string literal.
 */
package com.telbevan.movie.util;

import android.net.Uri;

public class YouTubeChannelUrl {

    private static final String BASE_PLAYLIST_URL = "https://www.googleapis.com/youtube/v3/playlists?part=snippet";

    private static final String BASE_PLAYLIST_ITEM_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet";

    /**
     * one of <code>viewCount</code>, <code>rating</code>, <code>date</code>
     * <code>relevance</code>
     */
    enum SortOrder {
        viewCount, rating, date, relevance
    }

    public static String getUrl(String search, String publishedAfter, String maxResults) {
        if (search == null) return null;
        // Exact match only: Popular joined by '+' to the suffix searches the channel with no
        // query, ordered by view count and with no date limit; Recent does the same, ordered by
        // date and limited by publishedAfter.
        if (search.equals("Popular" + "+" + "NsorommaADOMTV")) {
            return generateUrl(null, null, false, maxResults, SortOrder.viewCount, null);
        }

        if (search.equals("Recent" + "+" + "NsorommaADOMTV")) {
            return generateUrl(null, publishedAfter, false, maxResults, SortOrder.date, null);
        }

        // Free text keeps publishedAfter and is ranked by relevance; for example, " rock & roll "
        // becomes q=rock+%26+roll.
        String query = getFormattedStringQuery(search);
        return generateUrl(query, publishedAfter, false, maxResults, SortOrder.relevance, null);
    }

    public static String getPlaylistUrl(String maxResults) {
        String maxResultsParam = "&maxResults=" + maxResults;
        // maxResults is appended as given, so a null becomes the text null.
        return BASE_PLAYLIST_URL + "&channelId=" + "UCKlgbbF9wphTKATOWiG5jPQ" + maxResultsParam +
                "&key=" + "YOUR_YOUTUBE_API_KEY";
    }

    public static String getPlaylistItemsUrl(String playlistId) {
        // playlistId is inserted without encoding, and the page size is fixed at 50.
        String playlistParam = "&playlistId=" + playlistId;
        return BASE_PLAYLIST_ITEM_URL + playlistParam +
                "&maxResults=50&key=" + "YOUR_YOUTUBE_API_KEY";
    }

    /**
     * highQuality is not added to the URL here.
     */
    private static String generateUrl(String query, String publishedAfter,
                                      boolean highQuality, String maxResults,
                                      SortOrder order, SortOrder secondOrder) {
        // Each optional piece collapses to an empty string when null, so a null maxResults or
        // publishedAfter simply leaves that parameter out.
        String qParam = (query == null ? "" : "&q=" + query);
        String publishedParm = publishedAfter == null ? "" :
                "&publishedAfter=" + publishedAfter;
        String maxResultsParam = maxResults == null ? "" :
                "&maxResults=" + maxResults;
        return "https://www.googleapis.com/youtube/v3/search?part=snippet"
                + qParam + "&type=video"
                + "&channelId=" + "UCKlgbbF9wphTKATOWiG5jPQ"
                + (order == null ? "" : "&order=" + order.name())
                + (secondOrder == null ? "" : "&order=" + secondOrder.name())
                + maxResultsParam
                + publishedParm
                + "&key=" + "YOUR_YOUTUBE_API_KEY";
    }

    /**
     * Spaces become '+'; other reserved characters are percent-encoded.
     */
    private static String getFormattedStringQuery(String query) {
        if (query == null) return null;
        return Uri.encode(query.trim(), " ").replace(" ", "+");
    }


}
