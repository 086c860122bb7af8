// Stand-in for a class of the host: Robolectric's WallpaperManager shadow names this Android 36
// class, which android-all 35 lacks. Empty on purpose; nothing of the app uses it.
package android.app.wallpaper;

public class WallpaperDescription {
}
