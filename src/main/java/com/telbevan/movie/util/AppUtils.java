/*
 * Collects static helpers for a YouTube browsing app: fragment switching, logging, dp/pixel
 * conversion, search-string building, and parsing of YouTube Data API JSON into YouTubeVideo and
 * Playlist objects. Cached API responses are read from PrefUtil as raw JSON strings and parsed by
 * the parse methods; the top and recent lists are then ordered with two stable sorts. Favourites
 * are stored in preferences as a Gson-serialized list that setFev toggles. A watch counter and a
 * mode flag, both in preferences, drive the reward-ad and force-update decisions.
 */
package com.telbevan.movie.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.api.services.youtube.model.SearchResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telbevan.movie.R;
import com.telbevan.movie.data.Genre;
import com.telbevan.movie.data.Playlist;
import com.telbevan.movie.data.Video;
import com.telbevan.movie.data.YouTubeVideo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Swaps the fragment shown in R.id.frame for f under the given tag, with fade animations; the
     * tag lets callers find it later through the fragment manager.
     */
    public static void openFragment(AppCompatActivity activity, String tag, Fragment f) {
        Log("open fragment : " + tag);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.frame, f, tag);
        // commitAllowingStateLoss does not throw if the activity has already saved its state, at
        // the price that this change may be dropped if that state is restored.
        ft.commitAllowingStateLoss();
        // Rebuilds the options menu so it reflects the newly shown fragment.
        activity.invalidateOptionsMenu();
    }

    /**
     * Writes msg at debug level under the tag YouTubeApp so app messages can be filtered together.
     */
    public static void Log(String msg) {
        Log.d("YouTubeApp", msg);
    }

    /**
     * Toggles a video in the stored favourites: a video with the same id is removed if present,
     * otherwise yv is put at the front, and the new list is written back. Returns the preference
     * commit result, so false means the write failed or context was null.
     */
    public static boolean setFev(Context context, YouTubeVideo yv) {
        String videosJson = PrefUtil.get(context, PrefUtil.PREF_FEV, "");
        Log("videosJson " + videosJson);
        List<YouTubeVideo> arr = toList(videosJson);
        // Gson gives null for the empty default string, so a first-time call starts from an empty
        // list.
        if (arr == null) {
            arr = new ArrayList<>();
        }
        for (YouTubeVideo yt : arr) {
            if (yt.getVideoId().equals(yv.getVideoId())) {
                // The return right after the removal keeps the for-each from advancing over the
                // modified list, which would throw ConcurrentModificationException.
                arr.remove(yt);
                return PrefUtil.save(context, PrefUtil.PREF_FEV, toJson(arr));
            }
        }
        // Index 0 makes the most recently added favourite appear first.
        arr.add(0, yv);
        return PrefUtil.save(context, PrefUtil.PREF_FEV, toJson(arr));
    }

    /**
     * Can return null when no favourites were ever saved, since the empty default parses to null.
     */
    public static List<YouTubeVideo> getFev(Context context) {
        String videosJson = PrefUtil.get(context, PrefUtil.PREF_FEV, "");
        Log("videosJson " + videosJson);
        return toList(videosJson);
    }

    /**
     * Builds the top list from the cached video-details JSON; with nothing cached the parse yields
     * an empty list, which the sort returns unchanged.
     */
    public static List<YouTubeVideo> getTopVideos(Context context) {
        List<YouTubeVideo> videoList = parseVideoDetailsResponse(getTopVideoResponseRawData(context));
        return getSortedTopVideoList(videoList);
    }

    /**
     * Same path as getTopVideos but reading the recent-videos cache and ordering by definition
     * first.
     */
    public static List<YouTubeVideo> getRecentVideos(Context context) {
        List<YouTubeVideo> videoList = parseVideoDetailsResponse(getRecentVideoResponseRawData(context));
        return getSortedRecentVideoList(videoList);
    }

    public static List<Playlist> getPlaylistList(Context context) {
        return parsePlaylistResponse(getPlaylistResponseRawData(context));
    }

    private static String getTopVideoResponseRawData(Context context) {
        return PrefUtil.get(context, PrefUtil.PREF_TOP_VIDEOS, "");
    }

    private static String getRecentVideoResponseRawData(Context context) {
        return PrefUtil.get(context, PrefUtil.PREF_RECENT_VIDEOS, "");
    }

    private static String getPlaylistResponseRawData(Context context) {
        return PrefUtil.get(context, PrefUtil.PREF_PLAYLIST, "");
    }

    /**
     * A new Gson is built per call; the output is the JSON array format that toList reads back.
     */
    public static String toJson(List<YouTubeVideo> listYt) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(listYt);
    }

    /**
     * Returns null for an empty string and throws Gson's JsonSyntaxException on malformed JSON;
     * the callers here pass stored preference text.
     */
    public static List<YouTubeVideo> toList(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, new TypeToken<List<YouTubeVideo>>() {
        }.getType());
    }

    /**
     * Maps client-library SearchResult objects into Video objects; publishedAt is stored as its
     * epoch-millisecond value turned into a string.
     */
    public static List<Video> parseResponse(List<SearchResult> results) {
        List<Video> videos = new ArrayList<>();
        try {
            for (SearchResult searchResult : results) {
                Video video = new Video(
                        searchResult.getId().getVideoId(),
                        searchResult.getSnippet().getTitle(),
                        searchResult.getSnippet().getDescription(),
                        searchResult.getSnippet().getPublishedAt().getValue() + "",
                        searchResult.getSnippet().getChannelId(),
                        searchResult.getSnippet().getChannelTitle(),
                        searchResult.getSnippet().getThumbnails().getDefault().getUrl(),
                        searchResult.getSnippet().getThumbnails().getHigh().getUrl(),
                        searchResult.getSnippet().getThumbnails().getMedium().getUrl()
                );
                Log("video.toString(): " + video.toString());
                videos.add(video);
            }
            Log.d("", "videos size = " + videos.size());
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Playlist> getPlayList(Context context) {
        List<Playlist> data = new ArrayList<>();
        return data;
    }

    /**
     * Returns nine genres in a fixed order, each pairing a string resource with one colour
     * resource used for all three colour arguments; genre_type_9 sits in sixth place with
     * colorGenre6, so list position and string number differ from there on.
     */
    public static List<Genre> getGenreList(Context context) {
        List<Genre> data = new ArrayList<>();
        data.add(new Genre(
                context.getString(R.string.genre_type_1),
                R.color.colorGenre1,
                R.color.colorGenre1,
                R.color.colorGenre1));
        data.add(new Genre(
                context.getString(R.string.genre_type_2),
                R.color.colorGenre2,
                R.color.colorGenre2,
                R.color.colorGenre2));
        data.add(new Genre(
                context.getString(R.string.genre_type_3),
                R.color.colorGenre3,
                R.color.colorGenre3,
                R.color.colorGenre3));
        data.add(new Genre(context.getString(R.string.genre_type_4),
                R.color.colorGenre4,
                R.color.colorGenre4,
                R.color.colorGenre4));
        data.add(new Genre(
                context.getString(R.string.genre_type_5),
                R.color.colorGenre5,
                R.color.colorGenre5,
                R.color.colorGenre5));
        data.add(new Genre(
                context.getString(R.string.genre_type_9),
                R.color.colorGenre6,
                R.color.colorGenre6,
                R.color.colorGenre6));
        data.add(new Genre(
                context.getString(R.string.genre_type_6),
                R.color.colorGenre7,
                R.color.colorGenre7,
                R.color.colorGenre7));
        data.add(new Genre(
                context.getString(R.string.genre_type_7),
                R.color.colorGenre8,
                R.color.colorGenre8,
                R.color.colorGenre8));
        data.add(new Genre(
                context.getString(R.string.genre_type_8),
                R.color.colorGenre9,
                R.color.colorGenre9,
                R.color.colorGenre9));
        return data;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: on a 320 dpi screen 10 dp gives 10 × 2 = 20
     * px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Inverse of convertDpToPixel: 20 px on a 320 dpi screen gives 20 / 2 = 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null or a zero-length string; a string of only spaces counts as not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null ||
                str.equals("") ||
                str.length() == 0;
    }

    /**
     * Builds the search text for a genre: names containing sport or racing in any case get " video
     * game", so "Racing" becomes "Racing video game"; every other name gets a space and the fixed
     * suffix used throughout these URL helpers.
     */
    public static String getGenreSearchStr(String oldGenre) {
        if (oldGenre == null) return null;
        if (oldGenre.toLowerCase().contains("sport") || oldGenre.toLowerCase().contains("racing")) {
            oldGenre += " video game";
        } else {
            oldGenre += " " + "NsorommaADOMTV";
        }
        return oldGenre;
    }

    /**
     * Appends the fixed suffix only when it is not already in the text, so calling it twice gives
     * the same result.
     */
    public static String getSearchStr(String oldStr) {
        if (oldStr == null) return null;
        if (oldStr.contains("NsorommaADOMTV")) return oldStr;
        return oldStr + " " + "NsorommaADOMTV";
    }

    /**
     * Returns the date one year and two days before now, as yyyy-MM-dd followed by T00:00:00Z, the
     * form the search API's publishedAfter parameter takes; the day comes from the device's
     * default time zone.
     */
    public static String getPublishedAfter() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        cal.add(Calendar.DATE, -2);//days
        return dateFormat.format(cal.getTime()) + "T00:00:00Z";
    }

    /**
     * Parses a search-endpoint response, where each item's id is an object holding videoId and the
     * medium thumbnail is kept.
     */
    public static List<YouTubeVideo> parseResponse(String response) {
        List<YouTubeVideo> videos = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray ja = jobj.getJSONArray("items");
            for (int i = 0; i < ja.length(); i++) {
                YouTubeVideo video = new YouTubeVideo();
                JSONObject item = ja.getJSONObject(i);
                video.setVideoId(item.getJSONObject("id").getString("videoId"));
                video.setTitle(item.getJSONObject("snippet").getString("title"));
                video.setDesc(item.getJSONObject("snippet").getString("description"));
                video.setChannelName(item.getJSONObject("snippet").getString("channelTitle"));
                video.setPublishedDate(item.getJSONObject("snippet").getString("publishedAt"));
                video.setThumbUrl(
                        item.getJSONObject("snippet")
                                .getJSONObject("thumbnails")
                                .getJSONObject("medium").getString("url")
                );
                videos.add(video);
            }
            Log("videos size = " + videos.size());
            return videos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Parses a playlistItems response: the video id sits under snippet.resourceId rather than
     * under id, and the playlist id is copied onto each video.
     */
    public static List<YouTubeVideo> parsePlaylistItemResponse(String response) {
        List<YouTubeVideo> videos = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray ja = jobj.getJSONArray("items");
            for (int i = 0; i < ja.length(); i++) {
                YouTubeVideo video = new YouTubeVideo();
                JSONObject snippet = ja.getJSONObject(i).getJSONObject("snippet");
                video.setVideoId(snippet.getJSONObject("resourceId").getString("videoId"));
                video.setTitle(snippet.getString("title"));
                video.setDesc(snippet.getString("description"));
                video.setChannelName(snippet.getString("channelTitle"));
                video.setPlaylistId(snippet.getString("playlistId"));
                video.setPublishedDate(snippet.getString("publishedAt"));
                video.setThumbUrl(
                        snippet.getJSONObject("thumbnails")
                                .getJSONObject("medium").getString("url")
                );
                videos.add(video);
            }
            Log.d("", "videos size = " + videos.size());
            return videos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Parses a videos-endpoint response, where id is a plain string, adding duration and
     * definition from contentDetails and view and like counts from statistics; this is the shape
     * the top and recent caches hold.
     */
    public static List<YouTubeVideo> parseVideoDetailsResponse(String response) {
        List<YouTubeVideo> videos = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray ja = jobj.getJSONArray("items");
            Log("ja size: " + ja.length());
            for (int i = 0; i < ja.length(); i++) {
                YouTubeVideo video = new YouTubeVideo();

                JSONObject item = ja.getJSONObject(i);
                video.setVideoId(item.getString("id"));

                JSONObject snippet = item.getJSONObject("snippet");
                JSONObject details = item.getJSONObject("contentDetails");
                JSONObject statistics = item.getJSONObject("statistics");

                video.setTitle(snippet.getString("title"));
                video.setChannelName(snippet.getString("channelTitle"));
                video.setPublishedDate(snippet.getString("publishedAt"));
                video.setThumbUrl(snippet.getJSONObject("thumbnails")
                        .getJSONObject("medium").getString("url"));

                video.setVideoDuration(details.getString("duration"));
                video.setDefinition(details.getString("definition"));

                // Counts arrive as strings; a non-numeric value throws NumberFormatException,
                // which the JSONException handler below does not catch, while an absent likeCount
                // is a JSONException that ends parsing with a partial list.
                video.setViews(Long.parseLong(statistics.getString("viewCount")));
                video.setLikes(Long.parseLong(statistics.getString("likeCount")));

                videos.add(video);
            }
            Log("videos size = " + videos.size());
            return videos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Parses a playlists response into id, title and medium thumbnail per playlist, with the same
     * partial-result behaviour on a missing key.
     */
    public static List<Playlist> parsePlaylistResponse(String response) {
        List<Playlist> playlists = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray ja = jobj.getJSONArray("items");
            Log("ja size: " + ja.length());
            for (int i = 0; i < ja.length(); i++) {
                Playlist playlist = new Playlist();
                JSONObject item = ja.getJSONObject(i);
                playlist.setPlaylistId(item.getString("id"));

                JSONObject snippet = item.getJSONObject("snippet");
                playlist.setTitle(snippet.getString("title"));
                playlist.setPlaylistImage(snippet.getJSONObject("thumbnails")
                        .getJSONObject("medium").getString("url"));
                playlists.add(playlist);
            }
            Log("playlists size = " + playlists.size());
            return playlists;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playlists;
    }

    public static void showKeyboard(SearchView mSearchView, Context context) {
        // The service can be null, in which case nothing is shown; SHOW_FORCED keeps the keyboard
        // up until it is explicitly hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(mSearchView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Once this is stored as true, shouldForceUpdate returns false from then on.
     */
    public static void setYouTuberMode(Context context) {
        PrefUtil.save(context, PrefUtil.PREF_YOUTUBER_MODE, true);
    }

    /**
     * Reads and then writes the counter in two separate preference operations, so the increment is
     * not atomic across threads.
     */
    public static void increaseVideoWatchingCounter(Context context) {
        PrefUtil.save(context, "VIDEO_WATCH_COUNTER", getVideoWatchCounter(context) + 1);
    }

    public static int getVideoWatchCounter(Context context) {
        return PrefUtil.get(context, "VIDEO_WATCH_COUNTER", 0);
    }

    /**
     * True when the count is a multiple of five, including 0 before any video is counted; counts 5
     * and 10 give true, while 7 gives false.
     */
    public static boolean shouldShowRewardAd(Context context) {
        return getVideoWatchCounter(context) % 5 == 0;
    }

    /**
     * Collections.sort is stable, so the second sort by likes decides the final order and the
     * earlier sort by views only orders videos with equal likes. The list is sorted in place and
     * the same object is returned.
     */
    public static List<YouTubeVideo> getSortedTopVideoList(List<YouTubeVideo> list) {
        if (list == null || list.size() == 0) return list;
        Collections.sort(list, new YouTubeVideo.SortByViews());
        Collections.sort(list, new YouTubeVideo.SortByLikes());
        int i = 0;
        for (YouTubeVideo item : list) {
            Log("Sorted YouTubeVideo #" + (i++) + ": " + item.toString());
        }
        return list;
    }

    /**
     * Same two-pass scheme as the top list: definition is the primary key and likes break ties.
     */
    public static List<YouTubeVideo> getSortedRecentVideoList(List<YouTubeVideo> list) {
        if (list == null || list.size() == 0) return list;
        Collections.sort(list, new YouTubeVideo.SortByLikes());
        Collections.sort(list, new YouTubeVideo.SortByDefinition());
        int i = 0;
        for (YouTubeVideo item : list) {
            Log("Sorted YouTubeVideo #" + (i++) + ": " + item.toString());
        }
        return list;
    }

    /**
     * True while a network is connected or still connecting, and false when the service or the
     * active network is absent.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * True until setYouTuberMode has stored the flag, because an absent flag reads as false.
     */
    public static boolean shouldForceUpdate(Context context) {
        return !PrefUtil.get(context, PrefUtil.PREF_YOUTUBER_MODE, false);
    }

    /**
     * Converts milliseconds to h:mm:ss, with --: in place of hours below one hour; 3,725,000 ms
     * gives 3725 s, so 1:02:05, and 125,000 ms gives --:02:05.
     */
    private String formatTime(int ms) {
        ms = ms / 1000;
        int seconds = ms % 60;
        int minutes = (ms / 60) % 60;
        int hours = (ms / 60) / 60;
        String h = hours == 0 ? "--:" : hours + ":";
        return h + String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Unlike hasInternet, this treats a network that is still connecting as offline.
     */
    private boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
