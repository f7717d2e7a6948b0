// Stand-in for a piece of the host: Robolectric 4.18.1's WallpaperManager shadow refers to this
// class, which Android 15 (SDK 35) lacks; with it on the class path WallpaperManager works there.
package android.app.wallpaper;

/**
 * Has no members, unlike Android's class of this name, which describes a wallpaper.
 */
public class WallpaperDescription {
}
