/*
 * Builds YouTube Data API v3 URLs for keyword search across all channels and for a batch
 * video-details request. Search URLs always ask for long videos of type video. The video-details
 * URL joins the ids of the given videos and asks for snippet, contentDetails and statistics, the
 * three parts parseVideoDetailsResponse in AppUtils reads.
 */
package com.telbevan.movie.util;

import android.net.Uri;
import android.util.Log;

import com.telbevan.movie.data.YouTubeVideo;

import java.util.List;

public class YouTubeUrl {

    private static final String BASE_Url = "https://www.googleapis.com/youtube/v3/";

    /**
     * one of <code>viewCount</code>, <code>rating</code>, <code>date</code>
     * <code>relevance</code>
     */
    enum SortOrder {
        viewCount, rating, date, relevance
    }

    public static String getUrl(String search, String publishedAfter, String maxResults) {
        if (search == null) return null;
        // Unlike the channel builder, the two presets search by the fixed suffix text: Popular is
        // ordered by relevance, and Recent is ordered by date after publishedAfter.
        if (search.equals("Popular" + "+" + "NsorommaADOMTV")) {
            return generateUrl("NsorommaADOMTV", null, false, maxResults, SortOrder.relevance, null);
        }

        if (search.equals("Recent" + "+" + "NsorommaADOMTV")) {
            return generateUrl("NsorommaADOMTV", publishedAfter, false, maxResults, SortOrder.date, null);
        }

        String query = getFormattedStringQuery(search);
        return generateUrl(query, publishedAfter, false, maxResults, SortOrder.relevance, null);
    }

    public static String getUrl(List<YouTubeVideo> videos) {
        // Null or empty input returns null so callers can skip the request.
        if (videos == null || videos.size() == 0) return null;

        String ids = "";
        for (YouTubeVideo video : videos) {
            // Each id is followed by a comma, so ids a and b give id=a,b, with the final comma
            // included.
            ids += video.getVideoId() + ",";
        }

        String qParam = "?id=" + ids;

        String url = BASE_Url + "videos" + qParam
                + "&part=snippet,contentDetails,statistics"
                + "&key=" + "YOUR_YOUTUBE_API_KEY";
        Log.d("YouTubeApp", "getUrl " + url);
        return url;
    }

    private static String generateUrl(String query, String publishedAfter,
                                      boolean highQuality, String maxResults,
                                      SortOrder order, SortOrder secondOrder) {
        String publishedParm = publishedAfter == null ? "" :
                "&publishedAfter=" + publishedAfter;
        String maxResultsParam = maxResults == null ? "" :
                "&maxResults=" + maxResults;
        return BASE_Url + "search?part=snippet"
                + "&q=" + query + "&type=video"//channel,playlist,video
                + "&videoDuration=long"//any, long, medium, short
                + (highQuality ? "&videoDefinition=high" : "")
                + (order == null ? "" : "&order=" + order.name())
                + (secondOrder == null ? "" : "&order=" + secondOrder.name())
                + maxResultsParam
                + publishedParm
                + "&key=" + "YOUR_YOUTUBE_API_KEY";
    }

    private static String getFormattedStringQuery(String query) {
        if (query == null) return null;
        return Uri.encode(query.trim(), " ").replace(" ", "+");
    }
}
