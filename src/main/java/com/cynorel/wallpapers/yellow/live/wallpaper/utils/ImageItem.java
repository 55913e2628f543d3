/*
 * Pairs the drawable ids for the left and right cells of one grid row.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.utils;

public class ImageItem {
    int imgLeftSRC;
    int imgRightSRC;

    public ImageItem(int imgLeft, int imgRight) {
        this.imgLeftSRC = imgLeft;
        this.imgRightSRC = imgRight;
    }
}
