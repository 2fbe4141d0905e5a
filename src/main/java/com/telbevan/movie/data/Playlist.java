/*
 * Mutable holder for one playlist's id, title and image URL, filled by
 * AppUtils.parsePlaylistResponse; MainActivity passes the id to SearchUtils.searchPlaylistItems to
 * load the playlist's videos.
 */
package com.telbevan.movie.data;

public class Playlist {

    private String playlistId;
    private String title;
    private String playlistImage;

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaylistImage() {
        return playlistImage;
    }

    public void setPlaylistImage(String playlistImage) {
        this.playlistImage = playlistImage;
    }
}
