/*
 * Builds a drawable id from an image number by resource name, so 7 looks up "img_7", and reads the
 * display height in pixels.
 */
package com.cynorel.wallpapers.yellow.live.wallpaper.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Image {

    public static int getImageSRC(Context context, int imgNum) {
        String imgName = "img_" + imgNum;
        // Returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
    }


    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
