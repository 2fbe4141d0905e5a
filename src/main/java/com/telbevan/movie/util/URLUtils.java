/*
 * Gives callers one entry point for request URLs: search and playlist URLs come from
 * YouTubeChannelUrl, and video-details URLs come from YouTubeUrl.
 */
package com.telbevan.movie.util;

import com.telbevan.movie.data.YouTubeVideo;

import java.util.List;

public class URLUtils {

    public static String getUrl(String search, String publishedAfter, String maxResults) {
        return YouTubeChannelUrl.getUrl(search, publishedAfter, maxResults);
    }

    public static String getUrl(List<YouTubeVideo> videos) {
        return YouTubeUrl.getUrl(videos);
    }

    public static String getPlaylistUrl() {
        // 50 is the page size passed straight into maxResults.
        return YouTubeChannelUrl.getPlaylistUrl("50");
    }

    public static String getPlaylistItemsUrl(String playlistId) {
        return YouTubeChannelUrl.getPlaylistItemsUrl(playlistId);
    }
}
