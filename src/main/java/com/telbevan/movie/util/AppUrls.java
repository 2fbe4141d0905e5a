/*
 * Holds base URLs for the YouTube Data API v3 and query fragments; PART_SNIPPET begins a query
 * with '?', while PART_ALL extends one with '&'.
 */
package com.telbevan.movie.util;

public class AppUrls {

    public static final String BASE_Url = "https://www.googleapis.com/youtube/v3";
    public static final String BASE_SEARCH_Url = BASE_Url + "/search?part=snippet";
    public static final String BASE_VIDEO_DETAILS_URL = BASE_Url + "/videos";

    public static final String PART_SNIPPET = "?part=snippet";
    public static final String PART_ALL = "&part=snippet,contentDetails,statistics";
}
