package com.cynorel.wallpapers.yellow.live.wallpaper.screens;

/**
 * Told by ImageAdapter which image was tapped: the row position and the column, 0 left, 1 right.
 */
public interface ImageClickListener {
    void imageClickListener(int position, int column);
}
