package com.telbevan.movie.data;

/**
 * A genre tile: its title and colour resources (AppUtils.getGenreList gives all three the same
 * colour; the tile draws the background one).
 */
public class Genre {

    private final String title;
    private final int backgroundColor;
    private final int titleColor;
    private final int iconColor;

    /**
     * All three colours are plain ints in the order background, title, icon, so swapping two of
     * them still compiles.
     */
    public Genre(String title, int backgroundColor, int titleColor, int iconColor) {
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.iconColor = iconColor;
    }

    public String getTitle() {
        return title;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
