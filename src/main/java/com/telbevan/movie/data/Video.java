/*
 * Immutable record of one search result from the API client's model; every field is a string,
 * including the publish time.
 */
package com.telbevan.movie.data;

/**
 * A search result as read from the YouTube API client's model by AppUtils.parseResponse(List).
 */
public class Video {

    /**
     * Each field is set once in the constructor and read only by toString.
     */
    private final String videoId;
    private final String title;
    private final String description;
    private final String publishedAt;
    private final String channelId;
    private final String channelTitle;
    private final String thumbDefault;
    private final String thumbHigh;
    private final String thumbMedium;

    public Video(String videoId, String title, String description, String publishedAt,
                 String channelId, String channelTitle, String thumbDefault, String thumbHigh,
                 String thumbMedium) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.publishedAt = publishedAt;
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.thumbDefault = thumbDefault;
        this.thumbHigh = thumbHigh;
        this.thumbMedium = thumbMedium;
    }

    @Override
    public String toString() {
        // AppUtilsTest compares this exact text, so any change to the field order or quoting
        // breaks that test unless the test changes with it.
        return "Video{videoId='" + videoId + "', title='" + title + "', description='" + description
                + "', publishedAt='" + publishedAt + "', channelId='" + channelId
                + "', channelTitle='" + channelTitle + "', thumbDefault='" + thumbDefault
                + "', thumbHigh='" + thumbHigh + "', thumbMedium='" + thumbMedium + "'}";
    }
}
