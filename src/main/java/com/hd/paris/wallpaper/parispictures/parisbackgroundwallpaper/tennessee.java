/*
 * Shows a scrollable gallery of bundled wallpaper thumbnails with a full-size preview of the
 * selected one, and lets the user save, share or apply that image. In onCreate, resource names
 * from two string arrays are resolved into thumbnailIds and imageIds, and a shared gallery
 * position indexes both lists. Selecting an item starts an ImageLoadTask that decodes the full
 * image in the background and swaps it into the preview, recycling the previous bitmap. The save,
 * share and set buttons all run through onClick, which decodes the selected image and either
 * writes it, shares it or applies it. Settings and counters live in the "platedrelocating"
 * preferences, and AdHelper is called for banner and interstitial ads based on view and resume
 * counts.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class tennessee extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{

    /**
     * The retaining, honored and concordia values are read in onCreate and passed in pairs with
     * AdConfig fields to AdHelper on every preload and show call.
     */
    String retainingValue, honoredValue, posesValue, matches;
    boolean loadingDisabled;
    int viewCounter;
    String concordiaValue,prefix, empty, resourceType, appName;
    String ovenValue, stimuliValue;
    /**
     * adsShown decides which view threshold applies in ImageAdapter.getView; resumeCount decides
     * when onResume starts preloading interstitials.
     */
    long adsShown,resumeCount;
    /**
     * JPEG quality for both saving and sharing, parsed in onCreate; Bitmap.compress accepts 0 to
     * 100.
     */
    int quality;

    private ArrayList<Integer> imageIds;
    private ArrayList<Integer> thumbnailIds;
    private Gallery gallery;
    private ImageView preview;
    /**
     * Holds the running preview decode, or null once it has finished or the activity is destroyed.
     */
    private ImageLoadTask loadTask;
    /**
     * The bitmap now shown in preview; this activity owns it and recycles it when a newer decode
     * replaces it.
     */
    private Bitmap currentBitmap;
    AppCompatActivity host;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Activity activeActivity;

    /**
     * Resolves each name in the two arrays to a resource id of type resourceType in this package
     * and appends it, skipping names that resolve to 0. Since a gallery position indexes both
     * lists, and onClick also indexes the raw "sudan" array with it, the arrays must resolve the
     * same names in the same order or positions will point at different images.
     */
    private void loadResourceIds(Resources r, String packageName, int full, int thumbs)
    {

        String names[] = r.getStringArray(thumbs);
        for (String name : names)
        {
            int id = r.getIdentifier(name, resourceType, packageName);
            if (id != 0)
            {
                thumbnailIds.add(id);
            }

        }

        names = r.getStringArray(full);
        for (String name : names)
        {
            int id = r.getIdentifier(name, resourceType, packageName);
            if (id != 0)
            {
                imageIds.add(id);
            }
        }

    }


    /**
     * Only used on API 24 and above, where WallpaperManager can target the home and lock screens
     * separately. Each of the three choice buttons calls applyWallpaper with its target and then
     * dismisses the dialog, so a failed set still closes it.
     */
    private void showWallpaperDialog()
    {
        // this is opening the code to show the dialog
        final Dialog dialog = new Dialog(tennessee.this);

        // remove the dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.souvenirs);
        // we set outside touch of the dialog
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the shape drawn by the souvenirs layout show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // here we show the dialog
        dialog.show();


        final Button homeButton = dialog.findViewById(R.id.rockville);
        final Button lockButton = dialog.findViewById(R.id.sizes);
        final ImageView closeButton = dialog.findViewById(R.id.harrington);
        final Button bothButton = dialog.findViewById(R.id.bosses);

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        bothButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                applyWallpaper("home_and_lock");
                dialog.dismiss();
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                applyWallpaper("lock");
                dialog.dismiss();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                applyWallpaper("home");
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume()
    {


        // onCreate sets resumeCount to 0 and the first onResume raises it to 1, so preloading
        // starts only from the second resume, for example after returning from the next page.
        super.onResume();
        //Counts times the activity resumes
        resumeCount++;


        // Resetting the view count means the interstitial threshold in getView starts over after
        // every return to this page.
        viewCounter = 0;
        //After the first resume, hands the saved settings to AdHelper.preloadInterstitial
        if (resumeCount > 1 )
        {
            SharedPreferences prefs = this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String szAdSettings = prefs.getString("dimm", "");
            // The fields of settings are read at once, so "dimm" must hold a JSON AdConfig object
            // by the time the page resumes again.
            AdConfig settings = gson.fromJson(szAdSettings, AdConfig.class);


            AdHelper.preloadInterstitial(host, retainingValue, settings.penthouse11, honoredValue, settings.penthouse12, concordiaValue, settings.penthouse13, false);

        }

    }

    /**
     * Inserts a new JPEG row into the shared image collection, writes the bitmap into it at the
     * configured quality, and hands that content Uri to a share chooser, so receiving apps read
     * the image through the content resolver rather than a file path.
     */
    private void shareBitmap(Bitmap bitmap)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, "title");
        Uri uri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        OutputStream outstream;
        try
        {
            outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
            outstream.close();
        }
        catch (Exception e)
        {
            // A failed insert or write is only printed, and no chooser opens.
            System.err.println(e.toString());
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancelling here stops a pending decode from posting its result into an activity that has
        // already been destroyed.
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED))
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    /**
     * Called for each new gallery selection, including while scrolling with the keys;
     * setCallbackDuringFling(false) in onCreate keeps flings from firing it for every item passed.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {


        // Cancelling the previous decode first, including the native decode through its options,
        // keeps quick selections from stacking up full-size decodes that would only be recycled.
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED))
        {
            loadTask.cancelDecode();
        }

        if (!loadingDisabled)
        {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    /**
     * Writes the bitmap as a JPEG named finalWallpaper in the public Downloads folder, or in a
     * subfolder when directoryName has non-blank text; passing "" as onClick does uses Downloads
     * itself. An existing file of the same name is deleted first. Returns false on any write
     * error, including a folder that could not be created, because opening the stream then fails.
     */
    private boolean saveBitmap(Bitmap bitmap, String finalWallpaper, String directoryName)
    {//Save wallpapers to a folder in the public Downloads directory
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String targetDir = root;
        if (directoryName != null && !directoryName.equals("") && !directoryName.trim().equals(""))
            targetDir = root + "/" + directoryName;

        File myDir = new File(targetDir);

        try
        {
            if (!myDir.exists())
                myDir.mkdirs();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            File file = new File(myDir, finalWallpaper);
            if (file.exists())
                file.delete();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onClick(View view)
    {
        int position;
        int viewId = view.getId();
        //Download button
        if (viewId == R.id.tandem)
        {
                // The position is read from the gallery at click time, so the saved image is
                // whatever is selected, not necessarily what the preview has finished decoding.
                position = gallery.getSelectedItemPosition();
                int resID = imageIds.get(position);
                final String siteName = prefs.getString("madam", empty);
                final String appName1 = prefs.getString("detox", empty);
                // The full image is decoded before the permission check, so it is in hand when the
                // asynchronous callback runs.
                final Bitmap mBitmap = BitmapFactory.decodeStream(host.getResources().openRawResource(resID));
                String[] images = getResources().getStringArray(R.array.sudan);
                // With appName "A B" the prefix is "AB", so a site name "s", image name "img" and
                // suffix ".jpg" give "ABsimg.jpg"; the name is fixed before permission is asked.
                final String finalWallpaper = prefix + siteName + images[position] + appName1;

                // Dexter asks for storage access at run time and reports all results together in
                // one callback.
                Dexter.withContext(host).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport)
                    {
                        // If any permission is denied, nothing is saved and no page is opened. If the
                        // file cannot be written, no name is stored and no page is opened either.
                        if (multiplePermissionsReport.areAllPermissionsGranted())
                        {
                            //Save bitmap to the Downloads folder
                            if (!saveBitmap(mBitmap, finalWallpaper, ""))
                                return;
                            //Save the generated filename to sharePreferences
                            SharedPreferences prefs = host.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            final String siteName1 = prefs.getString("maiden", empty);
                            // Stores the path that the next page presumably reads, built from the
                            // "maiden" prefix plus the file name that was just written.
                            editor.putString("layered", siteName1 + finalWallpaper);
                            editor.apply();
                            //Launch the next page with intent
                            Intent i = new Intent(host, yamha.class);
                            host.startActivity(i);

                        }
                    }


                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                    {
                        // Continuing without a rationale sends the user straight back to the
                        // system permission prompt.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();


        }
        //Share button
        else if (viewId == R.id.relax)
        {
                position = gallery.getSelectedItemPosition();

                // Decodes the full-size image, not the thumbnail, so the shared file matches the
                // wallpaper.
                int resid = imageIds.get(position);
                final Bitmap mbitmap = BitmapFactory.decodeStream(host.getResources().openRawResource(resid));
                Dexter.withContext(host).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport)
                    {
                        if (multiplePermissionsReport.areAllPermissionsGranted())
                        {
                            //Share wallpaper
                            shareBitmap(mbitmap);
                        }
                    }


                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken)
                    {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
        }
        //Set wallpaper
        else if (viewId == R.id.stern)
        {
                // Build.VERSION_CODES.N (API 24) is the first level whose
                // WallpaperManager.setBitmap takes flags for the home or lock screen, so newer
                // devices get the choice dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // show Dialog box

                    showWallpaperDialog();
                }
                else
                {
                    position = gallery.getSelectedItemPosition();
                    try (InputStream stream = getResources().openRawResource(imageIds.get(position)))
                    {
                        // Context.setWallpaper streams the resource straight to the system
                        // wallpaper without a Bitmap; try-with-resources closes the stream on
                        // either path.
                        setWallpaper(stream);
                        setResult(RESULT_OK);
                    }
                    catch (IOException e)
                    {
                        Log.e("flora", String.valueOf(e.getMessage()));
                        // On failure the return skips the counters and navigation, so they track
                        // only wallpapers that were actually set.
                        return;
                    }
                    //Store the value of 'enamel' under 'layered' and count the wallpapers set
                    editor = prefs.edit();
                    String siteName1 = prefs.getString("enamel", empty);
                    editor.putString("layered", siteName1);
                    final long noOfWallpapersSet = prefs.getLong("through", 0);
                    editor.putLong("through", noOfWallpapersSet + 1);
                    final long noOfWallpapersSet2 = prefs.getLong("avinash", 0);
                    editor.putLong("avinash", noOfWallpapersSet2 + 1);
                    editor.apply();
                    prefs = this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                    //Launch the next page with intent
                    Intent i = new Intent(this, yamha.class);
                    startActivity(i);

                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        //Initialise variables
        super.onCreate(savedInstanceState);
        adsShown = 0;
        resumeCount = 0;
        // host is kept so the anonymous listeners and the adapter can reach this activity for
        // Dexter, AdHelper and startActivity.
        host = this;


        AdHelper.loadBundledSettings(this);
        AdHelper.resetSession(this);
        AdHelper.startSession(this, false);

        //Load the saved values from sharedPreferences
        prefs = this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        editor = prefs.edit();
        empty = "";
        matches = prefs.getString("matches", empty);
        // If neither "shripal" nor "matches" holds an integer string, parseInt throws and the
        // activity cannot start, so one of them must be set before this page opens.
        quality = Integer.parseInt(prefs.getString("shripal", matches));
        retainingValue = prefs.getString("retaining", empty);
        honoredValue = prefs.getString("honored", empty);
        posesValue = prefs.getString("poses", empty);
        concordiaValue = prefs.getString("concordia", empty);
        viewCounter = 0;
        appName = prefs.getString("charudatta", empty);
        // Spaces are stripped so the app name can start a saved file name, as in "A B" becoming
        // "AB".
        prefix = appName.replace(" ", "");
        // Resource type name passed to getIdentifier in loadResourceIds, so it must be set before
        // that call.
        resourceType = prefs.getString("chemicals", empty);
        ovenValue = prefs.getString("prisoners", empty);
        stimuliValue = prefs.getString("stimuli", empty);

        //Tracks the number of times this page is created, saved on sharedPreferences//
        editor = prefs.edit();
        // Copies the "prisoners" value into "oven" and raises the "beard" counter by one each time
        // this activity is created.
        editor.putString("oven", ovenValue);
        final long noOfAppOpenings = prefs.getLong("beard", 0);
        editor.putLong("beard", noOfAppOpenings + 1);
        editor.apply();
        prefs = tennessee.this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);

        Resources r = getResources();
        // 24 is only the starting capacity; the lists grow to however many names resolve.
        imageIds = new ArrayList<>(24);

        setContentView(R.layout.acceptable);
        final String packageName = getApplication().getPackageName();
        thumbnailIds = new ArrayList<>(24);

        //Loads the Banner Ad Units in the layout
        AdView adView = findViewById(R.id.odessa);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // "sudan" holds the full-size image names and "crochet" the thumbnail names, matching the
        // full and thumbs parameters.
        loadResourceIds(r, packageName, R.array.sudan, R.array.crochet);
        gallery = findViewById(R.id.randolph);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.relax).setOnClickListener(this);
        findViewById(R.id.tandem).setOnClickListener(this);
        findViewById(R.id.stern).setOnClickListener(this);


        preview = findViewById(R.id.curious);
    }

    /**
     * Decodes the selected image, sets it on the chosen screen or both, then does the same
     * preference bookkeeping as onClick and opens the next page. An option other than the three
     * cases does nothing after decoding. Since the bookkeeping sits inside the try, an IOException
     * from setBitmap shows a toast and skips counting and navigation.
     */
    private void applyWallpaper(String selectedOption)
    {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(tennessee.this);
        int pos = gallery.getSelectedItemPosition();
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(pos)));
        try
        {
            switch (selectedOption)
            {
                case "home":

                        myWallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                        editor = prefs.edit();
                        String siteName1 = prefs.getString("enamel", empty);
                        editor.putString("layered", siteName1);
                        final long noOfWallpapersSet = prefs.getLong("through", 0);
                        editor.putLong("through", noOfWallpapersSet + 1);
                        final long noOfWallpapersSet2 = prefs.getLong("avinash", 0);
                        editor.putLong("avinash", noOfWallpapersSet2 + 1);
                        editor.apply();
                        prefs = this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                        //Launch the next page with intent
                        Intent i = new Intent(this, yamha.class);
                        startActivity(i);


                    break;

                case "lock":

                        myWallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                        //Tracks the number of times wallpapers have been set, saved on sharedPreferences//
                        editor = prefs.edit();
                        String siteName2 = prefs.getString("enamel", empty);
                        editor.putString("layered", siteName2);
                        final long noOfWallpapersSet3 = prefs.getLong("through", 0);
                        editor.putLong("through", noOfWallpapersSet3 + 1);
                        final long noOfWallpapersSet4 = prefs.getLong("avinash", 0);
                        editor.putLong("avinash", noOfWallpapersSet4 + 1);
                        editor.apply();
                        prefs = this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                        //Launch the next page with intent
                        Intent i2 = new Intent(this, yamha.class);
                        startActivity(i2);


                    break;

                case "home_and_lock":

                        // Two separate calls are used for both screens, so if the lock call fails
                        // after the home call succeeded, the home screen keeps the new image while
                        // nothing is counted.
                        myWallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                        myWallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);

                        //Tracks the number of times wallpapers have been set, saved on sharedPreferences//
                        editor = prefs.edit();
                        final long noOfWallpapersSet5 = prefs.getLong("through", 0);
                        editor.putLong("through", noOfWallpapersSet5 + 1);
                        final long noOfWallpapersSet6 = prefs.getLong("avinash", 0);
                        editor.putLong("avinash", noOfWallpapersSet6 + 1);
                        final String siteName3 = prefs.getString("enamel", empty);
                        editor.putString("layered", siteName3);
                        editor.apply();
                        prefs = this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                        //Launch the next page with intent
                        Intent i3 = new Intent(this, yamha.class);
                        startActivity(i3);

                    break;
            }


        }
        catch (IOException e)
        {
            Toast.makeText(tennessee.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }


    /**
     * Feeds thumbnails to the gallery; since the gallery builds a view for each item it shows,
     * getView is also the place where views are counted for interstitial pacing.
     */
    class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        tennessee activity;

        ImageAdapter(tennessee a)
        {
            activity = a;
            inflater = a.getLayoutInflater();
        }

        @Override
        public int getCount()
        {
            // The gallery count comes from thumbnails, so every position it hands out must also be
            // valid for imageIds.
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // This raises the outer activity's counter, the same one read through activity since
            // the adapter is built with this activity.
            viewCounter++;
            //calls AdHelper.showInterstitial after more than 32 views at first, then after more than 25 views each time//
            if (adsShown == 0 && activity.viewCounter > 32 || (adsShown != 0 && activity.viewCounter > 25))
            {
                SharedPreferences prefs = tennessee.this.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String szAdSettings = prefs.getString("dimm", "");
                // The fields of settings are read at once, so "dimm" has to hold a JSON object of
                // type AdConfig by the time this runs.
                AdConfig settings = gson.fromJson(szAdSettings, AdConfig.class);
                // Resetting the counter and raising adsShown before the call moves later ads to
                // the shorter interval of 25 views.
                activity.viewCounter = 0;
                adsShown++;
                AdHelper.showInterstitial(host, retainingValue, settings.penthouse11, honoredValue,
                        settings.penthouse12, concordiaValue, settings.penthouse13);
            }

            ImageView imageView;
            int imgId = thumbnailIds.get(position);
            // Reuses a recycled view when the gallery supplies one, inflating only when none is
            // available.
            if (convertView == null)
            {
                imageView = (ImageView) inflater.inflate(R.layout.sorted, parent, false);
            }
            else
            {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(imgId);
            Drawable d = imageView.getDrawable();
            if (d != null)
            {
                // Dithering smooths colour banding when the thumbnail is drawn on a lower depth
                // surface.
                d.setDither(true);
            }
            else
            {
                Log.e("uploading", String.format("emphasizes", imgId, position));
            }
            return imageView;
        }
    }

    /**
     * Decodes one full-size image off the main thread for the preview and hands it over in
     * onPostExecute; each selection gets its own task, and the activity's loadTask points at the
     * newest one.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap>
    {

        tennessee activity;
        BitmapFactory.Options options;

        ImageLoadTask(tennessee a)
        {
            activity = a;
            options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour for the preview, so no dithering is needed while
            // decoding.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode already in progress, which
         * AsyncTask.cancel alone would not stop, and also sets options.mCancel, which
         * onPostExecute checks.
         */
        void cancelDecode()
        {
            options.requestCancelDecode();
            super.cancel(true);
        }


        @Override
        protected Bitmap doInBackground(Integer... position)
        {
            // A task cancelled before it starts skips the decode and returns null.
            if (isCancelled()) return null;

            try
            {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.imageIds.get(position[0]), options);
            }
            catch (OutOfMemoryError er)
            {
                // A large image that runs out of memory yields null, which leaves the current
                // preview unchanged.
                return null;
            }
        }


        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            if (bitmap == null) return;

            // A decode that finished after being cancelled is freed at once so it is never shown
            // or kept.
            if (isCancelled() || options.mCancel)
            {
                bitmap.recycle();
                return;
            }

            if (activity.currentBitmap != null)
            {
                // The old bitmap is recycled here, before the new one is set, because preview
                // holds the only other reference to it.
                activity.currentBitmap.recycle();
            }

            activity.preview.setImageBitmap(bitmap);
            activity.currentBitmap = bitmap;

            final Drawable drawable = activity.preview.getDrawable();
            // Filtering and dithering smooth the preview when the image is scaled to fit the view.
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            activity.preview.postInvalidate();

            // Clearing the field tells onItemSelected and onDestroy there is no running decode
            // left to cancel.
            activity.loadTask = null;
        }
    }
}
