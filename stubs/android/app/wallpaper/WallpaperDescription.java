/*
 * Stand-in, on the test class path only, for Android 16's android.app.wallpaper.WallpaperDescription.
 * Robolectric 4.18.1's ShadowWallpaperManager names this class in its fields and methods, and the
 * SDK 35 framework jar that the tests run on lacks it, so WallpaperManager could not load without it.
 * No code calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
