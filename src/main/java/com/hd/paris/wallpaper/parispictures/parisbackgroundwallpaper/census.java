/*
 * Builds a screen of text labels and tappable images whose texts and link parts all come from the
 * private SharedPreferences file "platedrelocating". onCreate loads the URL prefixes and target
 * package into fields, and openLink reads them later, so onCreate must run before any tap. Each
 * image tap reads a stored suffix, and openLink opens primary prefix plus suffix in an activity of
 * the stored package if that package handles it. Otherwise it opens fallback prefix plus suffix
 * with a plain view intent. The value under "gallons" is also copied to the "oven" key, both at
 * creation and at destruction.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class census extends AppCompatActivity {

    /**
     * Default for every preference lookup, so a missing key yields an empty label or an empty link
     * suffix.
     */
    String emptyString;
    /**
     * Link suffixes are read from this at tap time, while prefixes and the target package are
     * fixed once in onCreate.
     */
    SharedPreferences prefs;

    /**
     * Used by openLink only when no activity of targetPackage resolves the primary URI.
     */
    String fallbackUrlPrefix;
    String primaryUrlPrefix;
    String targetPackage;
    /**
     * Read from "gallons" and saved back under "oven".
     */
    String ovenValue;




    @Override
    protected void onDestroy() {
        // Rewrites the same value already stored in onCreate, since ovenValue is not changed after
        // it is loaded; apply writes asynchronously.
        SharedPreferences mPrefs = getSharedPreferences("platedrelocating", MODE_PRIVATE);
        mPrefs.edit().putString("oven", ovenValue).apply();
        super.onDestroy();

    }


    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it
     * closes the screen like the close button does.
     */
    public void exits(View vi){

        finish();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.pursuing);


        Button closeButton = findViewById(R.id.stringent);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {

                finish();

            }
        });

        prefs = getSharedPreferences("platedrelocating", MODE_PRIVATE);
        emptyString = "";
        // An empty targetPackage matches no installed package, so openLink always uses the fallback
        // link.
        targetPackage = prefs.getString("fragment", emptyString);
        fallbackUrlPrefix  = prefs.getString("sweden", emptyString);
        ovenValue = prefs.getString("gallons", emptyString);
        primaryUrlPrefix = prefs.getString("econo", emptyString);
// Saving here as well as in onDestroy keeps "oven" stored even if onDestroy never runs.
SharedPreferences mPrefs1 = getSharedPreferences("platedrelocating",MODE_PRIVATE);
        mPrefs1.edit().putString("oven", ovenValue).apply();
        ((TextView) findViewById(R.id.glitter)).setText(prefs.getString("grooming", emptyString));
        ((TextView) findViewById(R.id.inverted)).setText(prefs.getString("chaotic", emptyString));
        ((TextView) findViewById(R.id.vinayak)).setText(prefs.getString("mass", emptyString));

        // Every image below follows the same pattern: its own label text, a shared "mass" text,
        // and a tap that passes a per-image preference value as the link suffix.
        ImageView im = findViewById(R.id.savior);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {

                openLink(census.this, prefs.getString("changes", emptyString));

            }
        });

        ((TextView) findViewById(R.id.apparajito)).setText(prefs.getString("malls", emptyString));
        ((TextView) findViewById(R.id.presario)).setText(prefs.getString("mass", emptyString));

        ImageView im2 = findViewById(R.id.employees);
        im2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                openLink(census.this, prefs.getString("auditory", emptyString));

            }
        });

        ((TextView) findViewById(R.id.eddie)).setText(prefs.getString("binoculars", emptyString));
        ((TextView) findViewById(R.id.monster)).setText(prefs.getString("mass", emptyString));
        ImageView im3 = findViewById(R.id.decimal);
        im3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {

                openLink(census.this, prefs.getString("wish", emptyString));

            }
        });


        ((TextView) findViewById(R.id.wholesale)).setText(prefs.getString("homme", emptyString));
        ((TextView) findViewById(R.id.turtles)).setText(prefs.getString("mass", emptyString));
        ImageView im4 = findViewById(R.id.tissues);
        im4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {

                openLink(census.this, prefs.getString("paranoid", emptyString));

            }
        });


        ((TextView) findViewById(R.id.cream)).setText(prefs.getString("willing", emptyString));
        ((TextView) findViewById(R.id.situated)).setText(prefs.getString("mass", emptyString));
        ImageView im5 = findViewById(R.id.bobby);
        im5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {

                openLink(census.this, prefs.getString("meghashyam", emptyString));

            }
        });



        ((TextView) findViewById(R.id.intentions)).setText(prefs.getString("michigan", emptyString));

        ((TextView) findViewById(R.id.racer)).setText(prefs.getString("mass", emptyString));
        ImageView im7 = findViewById(R.id.appleton);
        im7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {

                openLink(census.this, prefs.getString("joints", emptyString));

            }
        });


        ((TextView) findViewById(R.id.kalya)).setText(prefs.getString("planners", emptyString));

        ((TextView) findViewById(R.id.brooklyn)).setText(prefs.getString("mass", emptyString));
        ImageView im8 = findViewById(R.id.selecting);
        im8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                openLink(census.this, prefs.getString("climate", emptyString));
            }
        });

        ((TextView) findViewById(R.id.inganam)).setText(prefs.getString("decoration", emptyString));

        ((TextView) findViewById(R.id.addressed)).setText(prefs.getString("mass", emptyString));
        // The ninth-named image, though only eight images are wired here, since no im6 exists.
        ImageView im9 = findViewById(R.id.xxxx);
        im9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                openLink(census.this, prefs.getString("bauer", emptyString));

            }
        });



        // Sets a black background on this view in code.
        findViewById(R.id.pollution).setBackgroundColor(Color.rgb(0, 0, 0));



    }

    /**
     * Joins each prefix with urlSuffix by plain string concatenation. For example,
     * primaryUrlPrefix "a:" and suffix "b" give the URI "a:b", with no separator added.
     */
    public void openLink(Context context,String urlSuffix){



        Intent appCheck = new Intent(Intent.ACTION_VIEW,Uri.parse(primaryUrlPrefix+urlSuffix));

        PackageManager pm = context.getPackageManager();
        // With flags 0, the query lists every activity that can view the primary URI, across all
        // installed packages.
        List<ResolveInfo> handlers  = pm.queryIntentActivities(appCheck, 0);
        boolean opened = false;
        for (ResolveInfo info : handlers) {

            // Only a handler from targetPackage is used, and the break means the first matching
            // activity in the list wins.
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                opened = true;
                // Pins the intent to that exact activity so no chooser is shown.
                ComponentName cn=new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

                Intent openMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(primaryUrlPrefix+urlSuffix));
                openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK starts the activity in its own task, and CLEAR_TOP removes activities
                // above an existing instance of it.
                openMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                openMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openMarket.setComponent(cn);
                context.startActivity(openMarket);

                break;
            }
        }
        // Reached when targetPackage has no handler, including when the query returned nothing.
        if (!opened) {
            // Fail over web
            Intent openMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(fallbackUrlPrefix+urlSuffix));
            // Unlike the primary path, no component or flags are set, so the system picks the
            // handler for the fallback URI.
            context.startActivity(openMarket);
        }
    }
}
