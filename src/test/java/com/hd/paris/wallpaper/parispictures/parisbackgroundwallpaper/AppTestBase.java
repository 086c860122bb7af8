package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and follows it from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The colours of the placeholder wallpapers, in the order of R.array.sudan. */
    static final int[] WALLPAPER_COLOURS = {0xFF466EAA, 0xFFC8A028, 0xFF1E8C82};

    final Application app = RuntimeEnvironment.getApplication();
    /** The image decodes (AsyncTask) wait here until the test runs them. */
    final List<Runnable> background = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("platedrelocating", 0);
    }

    /** The day part of the keys under which shows ("force") and clicks ("their") are counted. */
    static String today() {
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    void runBackground() {
        List<Runnable> queued = new ArrayList<>(background);
        background.clear();
        queued.forEach(Runnable::run);
        idle();
    }

    /** The activity that the manifest names MAIN/LAUNCHER, started as a device starts it. */
    tennessee launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(tennessee.class.getName(), intent.getComponent().getClassName());
        tennessee activity = Robolectric.buildActivity(tennessee.class, intent).setup().get();
        idle();
        runBackground();
        return activity;
    }

    /** Starts the activity that the app asked for last, as the system would. */
    <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** The rate screen, as setting the selected wallpaper on the home screen opens it. */
    ActivityController<yamha> openRateScreen(tennessee activity) {
        activity.findViewById(R.id.stern).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rockville).performClick();
        idle();
        return follow(yamha.class);
    }

    static void select(tennessee activity, int position) {
        ((Gallery) activity.findViewById(R.id.randolph)).setSelection(position);
        idle();
    }

    static int previewColour(tennessee activity) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.curious)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
