package com.cynorel.wallpapers.yellow.live.wallpaper.preferences;

import android.content.Context;

/**
 * The app's own settings: the stars the user gave in the rating dialog.
 */
public class AppsPrefs {

    private static final String PREFS_NAME = "LiveWallpaperPrefs";
    private static final String PREFS_RATING = "prefs_rating";

    // 0 while the user hasn't rated.
    public static int getRating(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(PREFS_RATING, 0);
    }

    public static void setRating(Context context, int rating) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(PREFS_RATING, rating).apply();
    }
}
