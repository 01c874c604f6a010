package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this class of SDK 36 in its method
 * signatures, so WallpaperManager can't load on SDK 35 without it. Nothing calls it.
 */
public final class WallpaperDescription {
}
