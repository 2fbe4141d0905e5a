/*
 * Mutable video record that the parsers fill field by field through setters and that is turned
 * into JSON for favourites and page arguments. The three nested comparators order lists by views,
 * likes or definition, and they read those values straight from the private fields.
 */
package com.telbevan.movie.data;

import java.util.Comparator;

/**
 * One video as the parsers fill it; kept as plain fields so Gson can store favourites.
 */
public class YouTubeVideo {

    private String videoId;
    private String title;
    private String desc;
    private String channelName;
    private String publishedDate;
    private String thumbUrl;
    private String playlistId;
    private String videoDuration;
    private String definition;
    /**
     * Views and likes stay 0 when a parser does not set them, which puts such videos last under
     * the view and like sorts.
     */
    private long views;
    private long likes;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    @Override
    public String toString() {
        return "YouTubeVideo{videoId='" + videoId + "', title='" + title + "', channelName='" + channelName
                + "', publishedDate='" + publishedDate + "', playlistId='" + playlistId
                + "', videoDuration='" + videoDuration + "', definition='" + definition
                + "', views=" + views + ", likes=" + likes + "}";
    }

    /**
     * Most viewed first.
     */
    public static class SortByViews implements Comparator<YouTubeVideo> {
        @Override
        public int compare(YouTubeVideo a, YouTubeVideo b) {
            // The arguments are swapped to give a descending order. For a 10-view video a and a
            // 40-view video b, the result is Long.compare(40, 10) = 1, so the 40-view video moves
            // ahead. Long.compare also avoids the overflow that a subtraction could hit.
            return Long.compare(b.views, a.views);
        }
    }

    /**
     * Most liked first.
     */
    public static class SortByLikes implements Comparator<YouTubeVideo> {
        @Override
        public int compare(YouTubeVideo a, YouTubeVideo b) {
            return Long.compare(b.likes, a.likes);
        }
    }

    /**
     * "hd" before "sd" (and before a missing definition).
     */
    public static class SortByDefinition implements Comparator<YouTubeVideo> {
        @Override
        public int compare(YouTubeVideo a, YouTubeVideo b) {
            return Integer.compare(rank(a), rank(b));
        }

        private static int rank(YouTubeVideo video) {
            // Calling equalsIgnoreCase on the literal lets a null definition rank 1 without a
            // NullPointerException, and "HD" also ranks 0. Ties return 0, which leaves equal
            // videos to the sort's own order.
            return "hd".equalsIgnoreCase(video.definition) ? 0 : 1;
        }
    }
}
