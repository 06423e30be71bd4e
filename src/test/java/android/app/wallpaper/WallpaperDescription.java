/*
 * Robolectric 4.18.1's wallpaper shadow names this class of Android SDK 36, which SDK 35 lacks, so
 * Context.setWallpaper would fail with NoClassDefFoundError; an empty class lets it load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
