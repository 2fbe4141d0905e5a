/*
 * Builds Volley GET requests for video searches, video details, playlists and playlist items, and
 * adds them to the shared queue from VolleyUtils. Every URL comes from URLUtils, and the raw
 * response body reaches the caller's listener as a String that the caller must parse. Errors are
 * only logged, so a failed request never calls the caller's listener and gives it no error signal.
 * Each public method sends its request at once and returns nothing.
 */
package com.telbevan.movie.apiUtil;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telbevan.movie.data.YouTubeVideo;
import com.telbevan.movie.util.AppUtils;
import com.telbevan.movie.util.URLUtils;
import com.telbevan.movie.util.VolleyUtils;

import java.util.List;

public class SearchUtils {

    /**
     * Every public method goes through here, so all requests share the one queue that
     * VolleyUtils.getInstance returns for the context.
     */
    private static void addToRequestQueue(Context context, StringRequest stringRequest) {
        VolleyUtils.getInstance(context).add(stringRequest);
    }

    public static void getSearchVideosRequest(Context context, String keyword, Response.Listener<String> responseListener) {
        // AppUtils turns the keyword into a search string before the URL is built.
        String searchStr = AppUtils.getSearchStr(keyword);

        // No publication-date filter is passed; "50" is the result limit, handed to URLUtils as
        // text.
        StringRequest stringRequest = getStringRequest(searchStr, null, "50", responseListener);

        addToRequestQueue(context, stringRequest);
    }

    public static void searchRecentVideos(Context context, Response.Listener<String> responseListener) {
        String searchStr = "Recent+NsorommaADOMTV";
        // Adds the date from AppUtils.getPublishedAfter to the fixed search phrase, which is the
        // only difference in the request from searchTopVideos apart from the phrase.
        String publishedAfter = AppUtils.getPublishedAfter();
        StringRequest stringRequest = getStringRequest(searchStr, publishedAfter, "50", responseListener);

        addToRequestQueue(context, stringRequest);
    }

    /**
     * Sends one request for the whole list, with its URL built by URLUtils.getUrl(List).
     */
    public static void searchRecentVideosDetails(Context context, List<YouTubeVideo> videos, Response.Listener<String> responseListener) {
        StringRequest stringRequest = getStringRequestForVideoDetail(videos, responseListener);

        addToRequestQueue(context, stringRequest);
    }

    public static void searchTopVideos(Context context, Response.Listener<String> responseListener) {
        // Same fixed-phrase search style as searchRecentVideos but with null for publishedAfter.
        String searchStr = "Popular+NsorommaADOMTV";
        StringRequest stringRequest = getStringRequest(searchStr, null, "50", responseListener);

        AppUtils.Log("searchTopVideos url : " + stringRequest.getUrl());

        addToRequestQueue(context, stringRequest);
    }

    public static void searchTopVideosDetails(Context context, List<YouTubeVideo> videos, Response.Listener<String> responseListener) {
        StringRequest stringRequest = getStringRequestForVideoDetail(videos, responseListener);

        AppUtils.Log("searchTopVideosDetails url : " + stringRequest.getUrl());

        addToRequestQueue(context, stringRequest);
    }

    public static void searchPlaylist(Context context, Response.Listener<String> responseListener) {
        StringRequest stringRequest = getStringRequestForPlaylist(responseListener);

        addToRequestQueue(context, stringRequest);
    }

    /**
     * The playlist id goes straight to URLUtils to build the items URL.
     */
    public static void searchPlaylistItems(Context context, String playlistId, Response.Listener<String> responseListener) {
        StringRequest stringRequest = getStringRequestForPlaylistItems(playlistId, responseListener);

        addToRequestQueue(context, stringRequest);
    }

    /**
     * getSearchVideosRequest and searchTopVideos pass null for publishedAfter; only
     * searchRecentVideos supplies a value.
     */
    private static StringRequest getStringRequest(String searchStr, String publishedAfter, String limit, Response.Listener<String> responseListener) {
        String baseUrl = URLUtils.getUrl(searchStr, publishedAfter, limit);
        AppUtils.Log("YouTubeUrl.getUrl = " + baseUrl);
        // Errors go only to the debug log; responseListener runs only on success.
        return new StringRequest(Request.Method.GET, baseUrl, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
            }
        });
    }


    private static StringRequest getStringRequestForPlaylist(Response.Listener<String> responseListener) {
        String baseUrl = URLUtils.getPlaylistUrl();
        AppUtils.Log("YouTubeUrl.plalist url = " + baseUrl);
        return new StringRequest(Request.Method.GET, baseUrl, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
            }
        });
    }

    private static StringRequest getStringRequestForPlaylistItems(String playlistId, Response.Listener<String> responseListener) {
        String baseUrl = URLUtils.getPlaylistItemsUrl(playlistId);
        AppUtils.Log("YouTubeUrl.plalist Items url = " + baseUrl);
        return new StringRequest(Request.Method.GET, baseUrl, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
            }
        });
    }

    private static StringRequest getStringRequestForVideoDetail(List<YouTubeVideo> videos, Response.Listener<String> responseListener) {
        AppUtils.Log("videos " + videos);
        // The check guards only the size log; the list goes to URLUtils.getUrl unchanged, null
        // included.
        if (videos != null) {
            AppUtils.Log("videos size: " + videos.size());
        }
        String baseUrl = URLUtils.getUrl(videos);
        AppUtils.Log("YouTubeUrl.getUrl = " + baseUrl);
        return new StringRequest(Request.Method.GET, baseUrl, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
            }
        });
    }
}
