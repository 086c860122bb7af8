/*
 * Each launch of this screen picks one of three modes and then shows a prompt for it. The modes
 * are: open a stored link, open the census screen, or ask for a rating. The mode comes from a
 * persisted launch count, AdHelper's show count and the stored "webcast" counter, and every
 * visible text is read from the "platedrelocating" preferences. The yes button acts on the chosen
 * mode, and the later button tries AdHelper.showInterstitial before closing. The "oven" preference
 * is a shared marker: onCreate and onDestroy write ovenValue into it, and the link and rate paths
 * write swazilandValue. onResume reads it on return to decide whether to close or preload again.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.Objects;

public class yamha extends AppCompatActivity
{
    SharedPreferences prefs;

    Activity activity;
    /**
     * After onCreate exactly one of these three mode flags is true. Each branch of the choice sets
     * one of them, and the ads-off override sets rateFlow while clearing the other two.
     */
    boolean openLinkFlag;
    boolean openCensus;
    boolean rateFlow;

    String gallonsValue;
    String swazilandValue;
    String substancesValue;
    String cimelValue;
    /**
     * Stored count of rate-flow taps, which the yes button increments in preferences. While it is
     * nonzero, the launch choice only alternates between link and census, and the ads-off override
     * is skipped.
     */
    long webcastCount;
    String ovenValue;
    String posesValue;
    String alamaalamValue;
    String fractionValue;

    @Override
    protected void onDestroy() {

        // Writes ovenValue back into "oven", so any swazilandValue marker left by the yes button
        // does not outlive this screen.
        getSharedPreferences("platedrelocating", MODE_PRIVATE).edit().putString("oven",ovenValue).apply();

        super.onDestroy();
    }
    long launchCount;
    boolean showingBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;

        // Restarts the counter so the onResume that directly follows creation is counted as 1 and
        // skipped. Only later resumes run the return check.
        resumeCount = 0;

        prefs = getSharedPreferences("platedrelocating", MODE_PRIVATE);
        gallonsValue = prefs.getString("gallons", "");
        swazilandValue = prefs.getString("swaziland","");
        substancesValue = prefs.getString("substances", "");
        cimelValue = prefs.getString("cimel", "");
        webcastCount = prefs.getLong("webcast", 0);
        ovenValue = prefs.getString("stimuli","");
        posesValue = prefs.getString("poses","");
        alamaalamValue = prefs.getString("alamaalam","");
        long storedLaunchCount = prefs.getLong("set_or_save_count",0);
        fractionValue = prefs.getString("fraction","");
        // The persisted counter is advanced on every creation; a stored 4 becomes launch 5, and
        // that number drives the mode choice below.
        launchCount = storedLaunchCount + 1;
        prefs.edit().putLong("set_or_save_count", launchCount).apply();
        // Clears any leftover marker by resetting "oven" to ovenValue before this screen can write
        // its own marker.
        getSharedPreferences("platedrelocating", MODE_PRIVATE).edit().putString("oven", ovenValue).apply();
        setContentView(R.layout.alkaline);
        final Button laterButton = findViewById(R.id.declares);
        final RatingBar ratingBar = findViewById(R.id.standings);
        // The rating bar starts hidden and is shown only in the rate flow.
        ratingBar.setVisibility(View.GONE);
        final TextView message1 = findViewById(R.id.advanced);
        message1.setText(prefs.getString("spain",""));
        final TextView message2 = findViewById(R.id.triumph);
        message2.setText(prefs.getString("layered",""));
        openLinkFlag = false;
        openCensus = false;
        rateFlow = false;
        long showCount=AdHelper.getShowCount(this,alamaalamValue);
        // With a show count of 4 or more, or any earlier rating, odd launches open the link and
        // even ones open census. Otherwise modes cycle in threes: launch 1 rates, 2 links, 3
        // census, 4 rates again, so launch 5 (5 % 3 == 2) opens the link.
        if ((showCount >= 4)||(webcastCount != 0))
        {
            if(launchCount % 2 == 1)
            {
                openLinkFlag = true;
            }
            else
            {
                openCensus = true;
            }
        }
        else
        {
            if (launchCount % 3 == 1)
            {
                rateFlow = true;
            }
            if (launchCount %3 == 2)
            {
                openLinkFlag = true;
            }
            if (launchCount %3 == 0)
            {
                openCensus = true;
            }
        }

        // With ads disabled and no rating recorded yet, the rate flow is forced whatever the count
        // chose, and the later button is hidden.
        if (!AdHelper.adsEnabled && (webcastCount == 0)) {

            rateFlow = true;
            openCensus = false;
            openLinkFlag = false;
            laterButton.setVisibility(View.GONE);
        }

        if(rateFlow) {
            ratingBar.setVisibility(View.VISIBLE);
            // From the fourth launch on, the rate prompt cannot be skipped with the later button;
            // only the yes and not buttons remain.
            if (launchCount>3)
            {
                laterButton.setVisibility(View.GONE);
            }
        }

        final TextView informationText = findViewById(R.id.marie);
        // Each mode has its own prompt text key; since only one flag is set, only one of these
        // texts applies.
        if(openLinkFlag) {
            informationText.setText(prefs.getString("assembler",""));
        }
        if(openCensus) {
            informationText.setText(prefs.getString("marking",""));
        }
        if(rateFlow) {
            informationText.setText(prefs.getString("jasamit",""));
        }

        Gson gson = new Gson();
        String json = prefs.getString("dimm", "");
        // Requires "dimm" to hold a JSON object for AdConfig, because its fields are read
        // straight off the result.
        final AdConfig settings = gson.fromJson(json, AdConfig.class);
        // Passes the stored ids and the three AdConfig fields to AdHelper.preloadInterstitial. The
        // later button and onResume use this same argument set when they call AdHelper.
        AdHelper.preloadInterstitial(activity, cimelValue, settings.penthouse21, fractionValue, settings.penthouse22, substancesValue,settings.penthouse23, false);

        Button notButton = findViewById(R.id.maadhav);
        notButton.setOnClickListener(new View.OnClickListener()
        {


            @Override
            public void onClick(View v)
            {

                // Closes the screen without writing any marker or counter.
                activity.finish();

            }
        });

        laterButton.setText(prefs.getString("betsy",""));
        laterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // showingBack becomes true only after the rate flow has run. From then on this
                // button, relabelled BACK, just closes the screen.
                if (showingBack)
                {
                    activity.finish();
                }
                else
                {
                    // The ad configuration is read and parsed again from "dimm" on each click
                    // instead of reusing the copy made in onCreate.
                    SharedPreferences prefs = getSharedPreferences("platedrelocating", MODE_PRIVATE);
                    String json = prefs.getString("dimm","");
                    Gson gson = new Gson();
                    AdConfig settings = gson.fromJson(json, AdConfig.class);
                    boolean started = AdHelper.showInterstitial(activity,cimelValue,settings.penthouse21,fractionValue,settings.penthouse22,substancesValue,settings.penthouse23);
                    // The screen stays open only when showInterstitial returns true.
                    if (!started) {
                        activity.finish();
                    }
                }

            }


        });


        final Button yesButton = findViewById(R.id.senmal);
        yesButton.setText(prefs.getString("remembers",""));
        yesButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v)
            {
                if(openLinkFlag) {
                    // The marker is written before leaving, so when the user returns, onResume
                    // finds "oven" equal to swazilandValue and closes the screen.
                    getSharedPreferences("platedrelocating", MODE_PRIVATE).edit().putString("oven", swazilandValue).apply();
                    String url = prefs.getString("asserted","");
                  openUrl(url);
                }
                // No marker is written for census. On return, onResume preloads again and keeps
                // the screen open unless "oven" already held a matching value.
                if(openCensus) {

                    startActivity(new Intent(activity, census.class));

                }
                if(rateFlow) {


                    getSharedPreferences("platedrelocating", MODE_PRIVATE).edit().putString("oven", swazilandValue).apply();
                    // The stored count, not the field, is incremented, so the choice on later
                    // launches sees a nonzero count. From then on the first branch takes over and
                    // the ads-off override no longer applies, so the rate flow is not chosen
                    // again.
                    getSharedPreferences("platedrelocating", MODE_PRIVATE).edit().putLong("webcast", webcastCount + 1).apply();
                    String packagename = getPackageName();
                    // Devices at Lollipop or above get the Play in-app review; older ones go
                    // straight to the store page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(packagename);

                    } else {
                        openRatePage(activity, packagename);
                    }
                    // The screen is reduced to a single BACK button: the bar, the prompt text and
                    // the yes button are hidden, and showingBack switches the later button to
                    // closing.
                    laterButton.setVisibility(View.VISIBLE);
                    laterButton.setText("BACK");
                    laterButton.setBackgroundResource(R.drawable.flores);
                    ratingBar.setVisibility(View.GONE);
                    informationText.setVisibility(View.GONE);
                    yesButton.setVisibility(View.GONE);
                    showingBack = true;


                }



            }
        });




    }

    /**
     * Shows the Play in-app review. If ReviewInfo cannot be obtained, it shows the error and falls
     * back to openRatePage.
     */
    private void requestReview(String packagename) {

        ReviewManager manager = ReviewManagerFactory.create(this.activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // The flow is launched on this activity with the ReviewInfo obtained just before;
                // launchReviewFlow needs that object from the completed request.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {



                });
            } else {
                // There was some problem, fall back to the store listing.
                Toast.makeText(activity,Objects.requireNonNull(task.getException()).getMessage(),Toast.LENGTH_SHORT).show();

                 // After the toast, the store page is opened so that a failed review request still
                 // leads the user to a rating target.
                 openRatePage(activity,packagename);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate; only later ones, after returning from a link, review,
        // census or ad, reach the check below.
        resumeCount ++;
        if (resumeCount > 1)
        {
            boolean stayOpen = false;
            SharedPreferences prefs = getSharedPreferences("platedrelocating", MODE_PRIVATE);
            // "oven" is read again from preferences rather than from a field, because the yes
            // button writes it through separate editors.
            String check = prefs.getString("oven","");

            // If "oven" matches any of these values, the user came back from a link or review and
            // the screen closes. Otherwise preloadInterstitial runs again.
            if (check.equals(gallonsValue) || check.equals(posesValue) || check.equals(swazilandValue))
            {
                stayOpen = false;
            }
            else
            {
                stayOpen = true;
            }

            // Staying open means the user came back without a link or review marker, so an
            // interstitial is prepared again for the later button.
            if (stayOpen)
            {
                Gson gson = new Gson();
                String json = prefs.getString("dimm","");
                AdConfig settings = gson.fromJson(json,AdConfig.class);
                AdHelper.preloadInterstitial(activity, cimelValue, settings.penthouse21,fractionValue, settings.penthouse22, substancesValue,settings.penthouse23, false);
            }
            if (!stayOpen)
            {
                finish();
            }
        }
    }

    /**
     * Counts resumes since onCreate; onCreate resets it to zero.
     */
    long resumeCount;
    private void openUrl(String urlvalue)
    {
        // A digits-only value gets the "hollywood" prefix and anything else gets "threesome". For
        // example, "12345" becomes the "hollywood" prefix followed by 12345, and the result is
        // opened with ACTION_VIEW.
        boolean num = TextUtils.isDigitsOnly(urlvalue);
        final SharedPreferences pref = getSharedPreferences("platedrelocating", MODE_PRIVATE);
        String url;
        if (num)
        {
            url = pref.getString("hollywood","") + urlvalue;
        }
        else
        {
            url = pref.getString("threesome","") + urlvalue;
        }

        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(myIntent);
    }

    /**
     * Public and taking a Context, so it can be called with any context. It first looks for an app
     * whose package equals the stored "fragment" value and that can handle the native link "econo"
     * + packageName. If none is found, it opens the web link "sweden" + packageName instead.
     */
    public void openRatePage(Context context, String packageName) {
        boolean status=false;
        SharedPreferences preferencesPackage = context
                .getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        String appPackageName = preferencesPackage.getString("fragment","");

        String rateWebUrl = preferencesPackage.getString("sweden","");
        String rateNativeUrl = preferencesPackage.getString("econo","");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(rateNativeUrl + packageName));
        // queryIntentActivities lists every handler of the native link. Only the one whose package
        // matches "fragment" is used, so that app opens the link instead of whichever default
        // would be chosen.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.applicationInfo.packageName
                    .equals(appPackageName)) {
                final ComponentName component = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                // NEW_TASK lets the call work from a non-activity context, and the reset and
                // clear-top flags bring the target app's task to a fresh state on this page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(component);
                context.startActivity(intent);

                status=true;
                // Only the first matching handler is launched; status marks that the web fallback
                // is not needed.
                break;
            }
        }

        // Reached when no installed handler matched "fragment"; the plain view intent lets the
        // system pick any app for the web link.
        if(!status){

            Intent intent2 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(rateWebUrl + packageName));
            context.startActivity(intent2);
        }
    }

}
