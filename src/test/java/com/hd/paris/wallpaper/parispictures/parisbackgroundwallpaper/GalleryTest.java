/*
 * Exercises the home activity's gallery from end to end: decoding on selection, the interstitial
 * triggered by item views, downloading, sharing and setting the wallpaper. AppTestBase's paused
 * AsyncTask executor queues the image decodes in background until runBackground or an explicit
 * loop runs them, which lets the selection test finish decodes out of order. Files, MediaStore
 * streams, wallpapers and started intents are read back from Robolectric shadows. Strings stored
 * under the app's preference keys supply the expected names and prefixes. Download and set both
 * start yamha afterwards, and each loop follows it, so the next iteration's started-activity
 * checks see only their own intent.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Browse the gallery, download, share and set the selected wallpaper. */
public class GalleryTest extends AppTestBase {
    /**
     * Both storage permissions are granted together by the tests whose download or share must go
     * through.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void selectingDecodesChosenWallpaperAndNewerSelectionWins() {
        tennessee activity = launch();
        select(activity, 2);
        // Runs the queued decode for position 2, so the preview takes its colour.
        runBackground();
        assertEquals(WALLPAPER_COLOURS[2], previewColour(activity));

        // Two selections queue two decodes; neither has run yet, and the loop below runs the
        // newest first.
        select(activity, 1);
        select(activity, 0);
        // The older decode would finish last; it was cancelled, so the newer one stays.
        for (int i = background.size() - 1; i >= 0; i--) {
            background.remove(i).run();
        }
        idle();
        assertEquals(WALLPAPER_COLOURS[0], previewColour(activity));
    }

    @Test
    public void manyItemViewsAskForAnInterstitial() {
        tennessee activity = launch();
        String placement = prefs().getString("retaining", null);
        // Starts the item-view count from zero, whatever views the launch itself made.
        activity.viewCounter = 0;
        // First pass: views 1..32 and then one more, so the show comes on view 33; second pass:
        // views 1..25 and then one more, so 26 views later.
        int[] viewsBeforeShow = {33, 26};
        for (int shows = 1; shows <= viewsBeforeShow.length; shows++) {
            showItemViews(activity, 1, viewsBeforeShow[shows - 1]);
            // No new show yet after 32 (then 25) views; the next single view brings it.
            assertEquals(shows - 1, AdHelper.getShowCount(activity, placement));
            showItemViews(activity, 0, 1);
            assertEquals(shows, AdHelper.getShowCount(activity, placement));
        }
    }

    @Test
    public void thirdGalleryPlacementCountsUnderItsOwnIdUpToItsCap() {
        tennessee activity = launch();
        // Reads the stored ad settings under dimm, changes the three gallery placements and writes
        // them back with both earlier placements already at 1 show today.
        AdConfig settings = new Gson().fromJson(prefs().getString("dimm", null), AdConfig.class);
        settings.penthouse11 = "1,0,9,0,1,99,admob,u1";
        settings.penthouse12 = "1,0,9,0,1,99,admob,u2";
        // Only the third placement has a show cap of 3; the first two have cap 1 and are already
        // at 1, so every request falls through to the third.
        settings.penthouse13 = "3,0,9,0,1,99,admob,u3";
        String second = prefs().getString("honored", null);
        String third = prefs().getString("concordia", null);
        prefs().edit().putString("dimm", new Gson().toJson(settings))
                .putLong("force" + today() + prefs().getString("retaining", null), 1)
                .putLong("force" + today() + second, 1).apply();
        activity.viewCounter = 0;
        for (int call = 1; call <= 4; call++) {
            // 33 views for the first request and 26 for each later one, the same spacing as in the
            // previous test.
            showItemViews(activity, 0, call == 1 ? 33 : 26);
            // The third placement counts 1, 2, 3 and then stays at its cap of 3 on the fourth
            // request.
            assertEquals(Math.min(call, 3), AdHelper.getShowCount(activity, third));
            assertEquals(1, AdHelper.getShowCount(activity, second));
        }
    }

    /** Makes the gallery's item views from to to - 1, as scrolling does, and lets the ad work run. */
    private static void showItemViews(tennessee activity, int from, int to) {
        Gallery gallery = activity.findViewById(R.id.randolph);
        BaseAdapter adapter = (BaseAdapter) gallery.getAdapter();
        for (int i = from; i < to; i++) {
            // The index wraps with % getCount(), so more views than items can be made.
            adapter.getView(i % adapter.getCount(), null, gallery);
        }
        idle();
    }

    @Test
    public void downloadWritesSelectedWallpaperWhenGranted() {
        shadowOf(app).grantPermissions(STORAGE);
        tennessee activity = launch();
        String[] names = app.getResources().getStringArray(R.array.sudan);
        for (int position : new int[] {1, 2}) {
            select(activity, position);
            activity.findViewById(R.id.tandem).performClick();
            idle();

            // The saved name is the fixed prefix, the string under madam, the wallpaper's name
            // from R.array.sudan, and the string under detox.
            String name = "ParisWallpapers" + prefs().getString("madam", null) + names[position] + prefs().getString("detox", null);
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            // The ints are compared as doubles within 0x060606 of each other, a tolerance on the
            // packed ARGB value, so a slightly changed saved pixel still passes.
            assertEquals(WALLPAPER_COLOURS[position], saved.getPixel(10, 10), 0x060606);
            // After a download, layered holds the string under maiden followed by the file name.
            assertEquals(prefs().getString("maiden", null) + name, prefs().getString("layered", null));
            // Takes the rate-screen start the download made, so the next loop reads fresh intents.
            follow(yamha.class);
        }
    }

    @Test
    public void downloadWritesNothingWhenDenied() {
        tennessee activity = launch();
        // No permission was granted here, so the click goes to Dexter's request activity.
        activity.findViewById(R.id.tandem).performClick();
        idle();

        Activity ask = follow(DexterActivity.class).get();
        var request = shadowOf(ask).getLastRequestedPermission();
        // Dexter's activity itself starts the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Answers both requested permissions as denied, which ends the download flow.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The downloads directory may not exist at all, hence the null check.
        assertTrue(downloads.list() == null || downloads.list().length == 0);
        assertEquals("", prefs().getString("layered", ""));
        // No rate screen is started after a denial.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsSelectedWallpaperAsJpeg() {
        shadowOf(app).grantPermissions(STORAGE);
        tennessee activity = launch();
        int[] positions = {0, 2};
        for (int k = 0; k < positions.length; k++) {
            int position = positions[k];
            select(activity, position);
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            // Each share inserts the next MediaStore entry, numbered from 1 here.
            Uri entry = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(k + 1));
            // Captures the bytes the app writes to that entry so they can be decoded below.
            shadowOf(app.getContentResolver()).registerOutputStream(entry, written);
            activity.findViewById(R.id.relax).performClick();
            idle();

            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real SEND intent as its extra.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(entry, send.getParcelableExtra(Intent.EXTRA_STREAM));
            byte[] jpeg = written.toByteArray();
            Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            assertEquals(WALLPAPER_COLOURS[position], sent.getPixel(10, 10), 0x060606);
        }
    }

    @Test
    public void setWallpaperDialogSetsHomeLockOrBoth() {
        tennessee activity = launch();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        int[] buttons = {R.id.rockville, R.id.sizes, R.id.bosses};
        // Row i tells whether button i sets the home and the lock wallpaper: home only, lock only,
        // or both.
        boolean[][] setsHomeLock = {{true, false}, {false, true}, {true, true}};
        for (int i = 0; i < buttons.length; i++) {
            select(activity, i);
            activity.findViewById(R.id.stern).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            idle();

            assertFalse(dialog.isShowing());
            assertColour(setsHomeLock[i][0], i, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertColour(setsHomeLock[i][1], i, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
            // Both counters, under through and avinash, rise by one with each set.
            assertEquals(i + 1, prefs().getLong("through", 0));
            assertEquals(i + 1, prefs().getLong("avinash", 0));
            assertEquals(prefs().getString("enamel", null), prefs().getString("layered", null));
            follow(yamha.class);
        }

        // A fourth open cancelled with harrington closes the dialog and leaves through at 3.
        activity.findViewById(R.id.stern).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.harrington).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs().getLong("through", 0));
    }

    private static void assertColour(boolean set, int position, Bitmap bitmap) {
        if (set) {
            assertEquals(WALLPAPER_COLOURS[position], bitmap.getPixel(10, 10));
        } else {
            // A target left unset may have no bitmap, or one from an earlier loop.
            assertTrue(bitmap == null || bitmap.getPixel(10, 10) != WALLPAPER_COLOURS[position]);
        }
    }
}
