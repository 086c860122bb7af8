/*
 * Shows interstitial ads from AdMob, Audience Network and Unity Ads, driven by settings kept in
 * one private SharedPreferences file. loadBundledSettings fills that file by decoding a raw
 * resource into key/value pairs. startSession then resets per-session state, makes sure a JSON
 * config exists under "dimm", and applies it through loadConfig, which starts a preload. When
 * online, startSession also compares a version number in Firebase Realtime Database with the local
 * one, and uploads or downloads the config. preloadInterstitial and showInterstitial each walk the
 * same waterfall of up to three placements to pick one, and loadAd keeps a single load in flight
 * while recording loader state in static fields that isAdReady and showAd read. Network callbacks
 * clear the busy flags, count shows and clicks per day, and for some load errors mark the
 * placement as spent for the day and rerun the waterfall.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so one loaded ad, one set of busy flags and one session state are shared
 * by every activity that calls in.
 */
public class AdHelper {


    /**
     * Audience Network ad from the latest Facebook load. It is set to null when a load starts, and
     * again on error, dismiss or click.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * AdMob ad from the latest AdMob load. It is set to null when a load starts, when a load fails
     * and as soon as the ad is shown.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Activity the callbacks use for preferences and toasts. showInterstitial, loadAd and
     * isAdReady each overwrite it with their own argument.
     */
    private static Activity currentActivity;
    /**
     * Context for error toasts in isAdReady and showAd. It is assigned only in showInterstitial's
     * show path.
     */
    private static Context toastContext;
    /**
     * Activity passed to the network load calls. isAdReady reports nothing loaded while it is
     * null, that is, before the first loadAd.
     */
    private static Activity loadActivity;
    /**
     * Network type of the setting last loaded. preloadInterstitial clears it to null when no
     * placement qualifies, and isAdReady then returns false.
     */
    private static String adType;
    /**
     * Type string read from "guardian" in resetSession. A setting whose adType equals it is loaded
     * through AdMob.
     */
    private static String adTypeAdMob;
    /**
     * Type string read from "thong" in resetSession. It selects the Audience Network branch.
     */
    private static String adTypeFacebook;
    /**
     * Type string read from "galloway" in resetSession. It selects the Unity Ads branch.
     */
    private static String adTypeUnity;
    /**
     * Unit id of the last load. For Unity it holds a game id and a placement id joined by '#'.
     */
    private static String currentUnitId;
    /**
     * Unity placement id split from currentUnitId. Unity load and show calls use it.
     */
    private static String unityPlacementId = "";
    /**
     * Unity game id split from currentUnitId and passed to UnityAds.initialize.
     */
    private static String unityGameId = "";
    /**
     * Placement id of the last load. showAd charges shows to it, and load-failure callbacks mark
     * it as spent for the day.
     */
    private static String requestedPlacement;
    /**
     * When true, the load callbacks show the ad as soon as it arrives, if shouldSkipImpression
     * allows it.
     */
    private static boolean showOnLoad;
    private static AdRequest adRequest;
    /**
     * Set by the AdMob load callback. isAdReady returns it for AdMob once an ad object exists.
     */
    private static boolean admobAdLoaded;
    /**
     * Set by the Unity load callback. isAdReady returns it for Unity once a show listener exists.
     */
    private static boolean unityAdLoaded;
    /**
     * Unity show listener built for each Unity load. isAdReady treats null as nothing loaded, and
     * showAd passes it to UnityAds.show.
     */
    private static IUnityAdsShowListener unityShowListener;
    private static long authenticValue;
    /**
     * Session gate for showing ads. loadConfig sets it from the config's percentage, and
     * resetSession turns it on by default.
     */
    public static boolean adsEnabled;
    /**
     * True while a load is in flight. loadAd returns at once while it is set, and the load
     * callbacks clear it.
     */
    private static boolean adLoading;
    /**
     * Controls whether errors reach the user as toasts. loadConfig sets it when the config's
     * credited field equals the "maharath" preference.
     */
    private static boolean showErrorToasts;


    /**
     * Number of loadAd calls since resetSession last ran. isAdReady treats 0 as nothing loaded.
     */
    private static int loadCount;
    /**
     * Text from the "includes" preference, appended to logged exception messages.
     */
    private static String errorSuffix;
    private static int solvingLimit;
    /**
     * Value of "matches", used as the fallback when "shripal" or "vertical" is missing.
     */
    private static String matchesValue;
    /**
     * Version of the config stored locally under "quotes". startSession compares it with the
     * remote version.
     */
    private static Long localConfigVersion;
    /**
     * Default for most preference reads. It is assigned in resetSession, so those reads depend on
     * resetSession having run.
     */
    private static String emptyString;
    private static String dateSeparator;
    /**
     * Number parsed from "shripal". It is stamped as the version on every config built locally,
     * and it is the upper bound of the per-placement random draws.
     */
    private static long defaultConfigVersion;
    /**
     * Database handle, set in startSession only when online. pullRemoteConfig and pushRemoteConfig
     * run only from its callback, so it is set by then.
     */
    private static FirebaseDatabase database;
    /**
     * Setting of the last load. The load callbacks read its impression rules and ad type.
     */
    private static PlacementSetting loadedSetting;
    /**
     * Application context from the last loadAd, used for toasts inside loadAd.
     */
    private static Context appContext;
    private static Activity sessionActivity;
    /**
     * showOnLoad flag kept from startSession for every preload that loadConfig starts, including
     * the one after a remote pull.
     */
    private static boolean preloadShowOnLoad;
    /**
     * Version read from the remote "marrow" child. It falls back to defaultConfigVersion when the
     * remote node has none.
     */
    private static Long remoteConfigVersion;
    /**
     * True from the start of a show until a network callback clears it. While it is set, showAd
     * shows nothing.
     */
    private static boolean adShowing;
    /**
     * Activity given to startSession. The Firebase callbacks use it because they run later.
     */
    private static Activity mainActivity;
    /**
     * Placement setting picked by the most recent preloadInterstitial call, or null when none
     * qualified.
     */
    private static PlacementSetting selectedConfigA;
    private static String chosenPlacementId;
    private static boolean pendingLoad;
    private static SharedPreferences prefs;
    /**
     * Placement setting picked by showInterstitial. preloadInterstitial also sets it to its own
     * pick.
     */
    private static PlacementSetting selectedConfigB;
    /**
     * The three placement ids and configs last passed to preloadInterstitial. The AdMob and
     * Facebook failure callbacks rerun the waterfall with them.
     */
    private static String placementId1;
    private static String placementId2;
    private static String placementId3;
    private static String selectedPlacementId;
    /**
     * Placement id of the most recent showAd call. The click callbacks charge clicks to it.
     */
    private static String lastShownPlacement;
    private static String placementConfig3;
    private static String placementConfig1;
    private static String placementConfig2;


    // Decodes the bundled protocol resource and stores its key/value pairs in the preferences
    public static void loadBundledSettings(Activity activity) {
        // All state lives in this one private preferences file, and every method here opens it by
        // the same name.
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        BufferedReader bufferedReader = null;
        try {
            // The resource holds hex text, and every two hex characters decode to one character.
            InputStream raw = activity.getResources().openRawResource(R.raw.protocol);
            bufferedReader = new BufferedReader(new InputStreamReader(raw));
            // The buffer is sized from available() on the raw stream and filled by a single read.
            char[] buffer = new char[raw.available()];
            bufferedReader.read(buffer);
            bufferedReader.close();
            String encoded = new String(buffer);
            // The key is the hex text that xorHex produces from two fixed strings. xorDecode then
            // uses those hex characters themselves as key characters.
            String key = xorHex("com.hd.paris.wallpaper.parispictures.parisbackgroundwallpapergoogle", "repapllawdnuorgkcabsirap.serutcipsirap.repapllaw.sirap.dh.moc");
            String decoded = xorDecode(encoded, key);
            SharedPreferences.Editor editor = sp.edit();
            // Each decoded line is split on double quotes. The line "a":"b" splits into "", a, :
            // and b, so a is stored under key a with value b. Lines with fewer than four parts are
            // skipped.
            String[] split = decoded.split("\n");
            for (int i = 0; i < split.length; i++) {
                String[] s = split[i].split("\"");
                if (s.length > 3) {
                    editor.putString(s[1], s[3]);
                }
            }
            // apply writes to disk in the background, but later reads through this file see the
            // values at once.
            editor.apply();
        } catch (IOException ex) {
            // On an IOException nothing is applied, so the preferences stay as they were. A
            // NumberFormatException or StringIndexOutOfBoundsException from xorDecode is not
            // caught here and leaves the method.
            Log.e("ContentValues", ex.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    Log.e("ContentValues", ex.getMessage());
                }
            }
        }
    }


    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    private static boolean isOnline(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns today's show count for a placement, or 0 when none is stored. Because the day is
     * part of the key, each day starts from 0.
     */
    public static long getShowCount(Activity activity, String placementId) {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        String strTodayDate = new Date(System.currentTimeMillis()).toString();
        if (strTodayDate == null) {
            SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date currentDate = new java.util.Date();
            strTodayDate = form1.format(currentDate);
        }
        // java.sql.Date prints yyyy-mm-dd, and removing the dashes gives yyyymmdd. The key is
        // "force" followed by those eight digits and the placement id.
        String key = "force" + strTodayDate.replace("-", "") + placementId;
        return sp.getLong(key, 0);
    }

    /**
     * Returns today's click count for a placement, built like getShowCount but with the "their"
     * prefix. The click callbacks increment it.
     */
    private static long getClickCount(Activity activity, String placementId) {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        String strTodayDate = new Date(System.currentTimeMillis()).toString();
        if (strTodayDate == null) {
            SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date currentDate = new java.util.Date();
            strTodayDate = form1.format(currentDate);
        }
        // Same day-stamped form as the show key, but with the "their" prefix.
        String key = "their" + strTodayDate.replace("-", "") + placementId;
        return sp.getLong(key, 0);
    }

    /**
     * Reads the whole remote config node once, stores it locally and applies it. startSession
     * calls this only when the remote version is newer.
     */
    private static void pullRemoteConfig(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        // The node path is the "sailor" and "teach" preferences joined together. Pushing, pulling
        // and the version check all use this same path.
        DatabaseReference mDatabase = database.getReference(
                sp.getString("sailor", emptyString) + sp.getString("teach", emptyString));

        // A single-value listener fires once with the current data and is then removed.
        mDatabase.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Replaces the local config and version with the remote ones, then
                        // reapplies them. That recomputes adsEnabled and starts a new preload.
                        RemoteConfig remoteConfig = dataSnapshot.getValue(RemoteConfig.class);

                        // When the node is empty or does not map to RemoteConfig, the local config
                        // stays unchanged.
                        if (remoteConfig != null) {
                            SharedPreferences.Editor localEditor = mainActivity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE).edit();
                            // The stored JSON and version use the same keys that saveConfig writes
                            // and that loadConfig and startSession read.
                            localEditor.putString("dimm", new Gson().toJson(remoteConfig.brief));
                            localEditor.putLong("quotes", remoteConfig.marrow);
                            localEditor.apply();
                            loadConfig(mainActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // This toast appears whatever the value of showErrorToasts.
                        Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });


    }

    /**
     * Uploads a config built from the decoded preferences, together with defaultConfigVersion as
     * its version. "assault", "means", "nora" and "ball" must hold numbers. Otherwise
     * Long.parseLong throws inside the Firebase callback.
     */
    private static void pushRemoteConfig(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        // The fields are filled from the same preference keys as in saveConfig, so a first upload
        // matches the local defaults.
        AdConfig brief = new AdConfig();
        brief.honourable = Long.parseLong(sp.getString("assault", emptyString));
        brief.penthouse11 = sp.getString("subset11", "");
        brief.penthouse23 = sp.getString("subset23", "");
        brief.penthouse22 = sp.getString("subset22", "");
        brief.guadeloupe = Long.parseLong(sp.getString("means", emptyString));
        brief.penthouse32 = sp.getString("subset32", "");
        brief.stuff = sp.getString("asserted", emptyString);
        brief.penthouse34 = sp.getString("subset34", "");
        brief.petite = Long.parseLong(sp.getString("nora", emptyString));
        brief.credited = sp.getString("selector", emptyString);
        brief.penthouse26 = sp.getString("subset26", "");
        brief.penthouse15 = sp.getString("subset15", "");
        brief.penthouse12 = sp.getString("subset12", "");
        brief.penthouse31 = sp.getString("subset31", "");
        brief.penthouse36 = sp.getString("subset36", "");
        brief.penthouse35 = sp.getString("subset35", "");
        brief.penthouse33 = sp.getString("subset33", "");
        brief.penthouse24 = sp.getString("subset24", "");
        brief.andorra = sp.getString("ligand", emptyString);
        brief.stockholm = Long.parseLong(sp.getString("ball", emptyString));
        brief.penthouse13 = sp.getString("subset13", "");
        brief.penthouse25 = sp.getString("subset25", "");
        brief.penthouse14 = sp.getString("subset14", "");
        // insured is set to 0 both here and in saveConfig.
        brief.insured = 0L;
        brief.kriday = sp.getString("spent", emptyString);
        brief.penthouse16 = sp.getString("subset16", "");
        brief.penthouse21 = sp.getString("subset21", "");


        // marrow carries the version that startSession's check reads, and brief carries the config
        // that pullRemoteConfig copies to "dimm".
        RemoteConfig contract = new RemoteConfig();
        contract.marrow = defaultConfigVersion;
        contract.brief = brief;
        DatabaseReference mDatabase = database.getReference(sp.getString("sailor", emptyString) + sp.getString("teach", emptyString));
        // setValue replaces whatever the node held.
        mDatabase.setValue(contract);
    }

    /**
     * Applies the stored config. It sets adsEnabled and showErrorToasts, then starts a preload of
     * the three configured placements.
     */
    private static void loadConfig(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("dimm", emptyString);
        // Gson parses the JSON under "dimm". Callers make sure saveConfig or pullRemoteConfig
        // wrote it first.
        AdConfig currentConfig = gson.fromJson(json, AdConfig.class);
        Random r = new Random();
        // value is spread over 1..100, so honourable works as a percentage of sessions that have
        // ads on. With 30, about 30 in 100 calls set adsEnabled. With 0, none do. With 100 or more,
        // every call does.
        long value = r.nextInt(100) + 1;
        // With honourable 30, draws from 31 to 100 turn ads off and draws from 1 to 30 turn them
        // on.
        if (value > currentConfig.honourable) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }
        // The credited field works as a switch for error toasts, on when it equals the "maharath"
        // preference.
        if (currentConfig.credited.equals(sp.getString("maharath", emptyString))) {
            showErrorToasts = true;
        } else {
            showErrorToasts = false;
        }

        // The first placement uses the id from "retaining" with setting penthouse11, the second
        // "honored" with penthouse12, and the third "concordia" with penthouse13.
        String honoredValue = sp.getString("honored", emptyString);
        String concordiaValue = sp.getString("concordia", emptyString);
        String retainingValue = sp.getString("retaining", emptyString);
        // Because pullRemoteConfig calls this method again, a remote update recomputes adsEnabled
        // and starts a fresh preload.
        preloadInterstitial(activity, retainingValue, currentConfig.penthouse11, honoredValue, currentConfig.penthouse12, concordiaValue, currentConfig.penthouse13, preloadShowOnLoad);

    }

    /**
     * Builds the default config from the decoded preferences and stores it as JSON under "dimm",
     * with defaultConfigVersion under "quotes". The same four numeric keys as in pushRemoteConfig
     * must parse as numbers.
     */
    private static void saveConfig(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        AdConfig currentConfig = new AdConfig();
        currentConfig.stuff = sp.getString("asserted", emptyString);
        currentConfig.penthouse14 = sp.getString("subset14", "");
        currentConfig.guadeloupe = Long.parseLong(sp.getString("means", emptyString));
        currentConfig.penthouse34 = sp.getString("subset34", "");
        currentConfig.penthouse32 = sp.getString("subset32", "");
        currentConfig.penthouse25 = sp.getString("subset25", "");
        currentConfig.credited = sp.getString("selector", emptyString);
        currentConfig.penthouse31 = sp.getString("subset31", "");
        currentConfig.penthouse33 = sp.getString("subset33", "");
        currentConfig.honourable = Long.parseLong(sp.getString("assault", emptyString));
        // insured is set to 0 here as well.
        currentConfig.insured = 0L;
        currentConfig.penthouse21 = sp.getString("subset21", "");

        currentConfig.penthouse35 = sp.getString("subset35", "");
        currentConfig.penthouse36 = sp.getString("subset36", "");
        currentConfig.andorra = sp.getString("ligand", emptyString);
        currentConfig.penthouse22 = sp.getString("subset22", "");
        currentConfig.penthouse15 = sp.getString("subset15", "");
        currentConfig.stockholm = Long.parseLong(sp.getString("ball", emptyString));
        currentConfig.penthouse11 = sp.getString("subset11", "");
        currentConfig.penthouse24 = sp.getString("subset24", "");
        currentConfig.penthouse13 = sp.getString("subset13", "");
        currentConfig.petite = Long.parseLong(sp.getString("nora", emptyString));
        currentConfig.penthouse16 = sp.getString("subset16", "");
        currentConfig.penthouse26 = sp.getString("subset26", "");
        currentConfig.penthouse12 = sp.getString("subset12", "");
        currentConfig.penthouse23 = sp.getString("subset23", "");
        currentConfig.kriday = sp.getString("spent", emptyString);


        Gson gson = new Gson();
        String json = gson.toJson(currentConfig);
        SharedPreferences.Editor editor = sp.edit();
        // loadConfig runs right after saveConfig in startSession. It can read these values at once
        // because apply updates the in-memory preferences before the disk write.
        editor.putLong("quotes", defaultConfigVersion);
        editor.putString("dimm", json);
        editor.apply();

    }


    // Fetch fresh ad preference from Shared Preference
    public static void resetSession(Activity activity) {
        // The completion callback does nothing, so loads that start next do not wait for the SDK
        // to finish initializing.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AudienceNetworkAds.initialize(activity);


        // Other methods use these as defaults for preference reads, so this has to run before any
        // of them.
        emptyString = "";
        dateSeparator = "-";
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);

        matchesValue = sp.getString("matches", emptyString);
        // The same "shripal" text becomes both the bound for the random draws below and the
        // default config version. It must parse as a positive number, or parseInt or nextInt
        // throws.
        int high = Integer.parseInt(sp.getString("shripal", matchesValue));
        defaultConfigVersion = Long.parseLong(sp.getString("shripal", matchesValue));

        String fractionValue = sp.getString("fraction", emptyString);
        String andrewsValue = sp.getString("andrews", emptyString);
        String visionValue = sp.getString("vision", emptyString);
        String cimelValue = sp.getString("cimel", emptyString);
        String airesValue = sp.getString("aires", emptyString);
        String nortelValue = sp.getString("nortel", emptyString);
        String favoredValue = sp.getString("favored", emptyString);
        String millValue = sp.getString("mill", emptyString);

        String upwardValue = sp.getString("upward", emptyString);
        String spamValue = sp.getString("spam", emptyString);
        String substancesValue = sp.getString("substances", emptyString);
        String honoredValue = sp.getString("honored", emptyString);
        String sushilValue = sp.getString("sushil", emptyString);
        String concordiaValue = sp.getString("concordia", emptyString);
        String chapmanValue = sp.getString("chapman", emptyString);
        String stripeValue = sp.getString("stripe", emptyString);
        String assembliesValue = sp.getString("assemblies", emptyString);
        String retainingValue = sp.getString("retaining", emptyString);

        // Clearing the busy flags lets a load or show that was left pending in an earlier session
        // stop blocking this one.
        adLoading = false;
        showErrorToasts = false;
        adsEnabled = true;
        adShowing = false;

        SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putLong("through", 0l);
        localEditor.putLong("wonderland", 0l);
        localEditor.putLong("technician", 0l);

        // Each placement gets a random "abeer" value from 1 to high. shouldSkipImpression allows
        // impressions only while that value is below impressionMax. With high 10 and impressionMax
        // 4, only the values 1 to 3 pass, so about 3 sessions in 10 allow impressions for that
        // placement.
        int low = 1;
        int rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + spamValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + nortelValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + assembliesValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + honoredValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + cimelValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + airesValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + andrewsValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + fractionValue, rand);

        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + sushilValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + upwardValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + chapmanValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + favoredValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + visionValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + retainingValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + stripeValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + millValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + concordiaValue, rand);
        rand = new Random().nextInt(high) + low;
        localEditor.putLong("abeer" + substancesValue, rand);
        localEditor.apply();

        // A zero count makes isAdReady report nothing loaded until loadAd runs in this session.
        loadCount = 0;
        errorSuffix = sp.getString("includes", emptyString);
        matchesValue = sp.getString("matches", emptyString);
        solvingLimit = Integer.parseInt(sp.getString("vertical", matchesValue));
        // Each setting's adType is compared with these three strings to choose the network.
        adTypeAdMob = sp.getString("guardian", emptyString);
        adTypeUnity = sp.getString("galloway", emptyString);
        adTypeFacebook = sp.getString("thong", emptyString);

        localConfigVersion = 0l;
        // A non-empty "dimm" makes the stored "quotes" the local version. Otherwise the version
        // stays 0 and the defaults are written next.
        if (!sp.getString("dimm", emptyString).equals(emptyString)) {
            localConfigVersion = sp.getLong("quotes", 0);
        }
        if (localConfigVersion == 0l) {
            saveConfig(activity);
            localConfigVersion = defaultConfigVersion;
        }
    }

    /**
     * Call once per session before showInterstitial or preloadInterstitial. It resets session
     * state through resetSession, makes sure a local config exists, applies it, and then, when
     * online, checks Firebase for a newer one. preloadShowOnLoad is kept for the preload started by
     * loadConfig.
     */
    public static void startSession(Activity activity, boolean preloadShowOnLoad) {
        // resetSession must run first, because it sets emptyString, the network type strings and
        // the per-placement random values that everything below reads.
        resetSession(activity);
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        localConfigVersion = 0l;
        Gson gson = new Gson();
        // Kept in a static field because loadConfig also runs later from pullRemoteConfig, which
        // has no such parameter.
        AdHelper.preloadShowOnLoad = preloadShowOnLoad;
        String stringOfData = sp.getString("dimm", emptyString);
        // Set before any Firebase call, because the callbacks below use it instead of the local
        // activity.
        mainActivity = activity;
        if (!stringOfData.equals(emptyString)) {
            localConfigVersion = sp.getLong("quotes", 0);
        }
        // A stored "quotes" of 0 means no usable config. The defaults are then rebuilt from
        // preferences, and defaultConfigVersion becomes the local version.
        if (localConfigVersion == 0l) {
            saveConfig(activity);
            localConfigVersion = defaultConfigVersion;
        }

        loadConfig(activity);
        if (isOnline(activity)) { // Check if internet connection is available
            try {
                remoteConfigVersion = null;
                // The Firebase app is initialized here, before getInstance, on every online
                // session start.
                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();

                DatabaseReference mDatabase = database.getReference(
                        sp.getString("sailor", emptyString) + sp.getString("teach", emptyString));

                // Only the "marrow" child is fetched here. The full config is downloaded only when
                // this version turns out to be newer.
                mDatabase.child("marrow").addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                remoteConfigVersion = dataSnapshot.getValue(Long.class);
                                // No remote version means the node is empty. The local defaults
                                // are uploaded and their version is treated as the remote one, so
                                // the next check finds nothing newer.
                                if (remoteConfigVersion == null) {
                                    pushRemoteConfig(mainActivity);
                                    remoteConfigVersion = defaultConfigVersion;
                                }
                                // With local 3 and remote 5 the config is pulled. With equal
                                // versions nothing happens, and the config already applied by
                                // loadConfig stays.
                                if (remoteConfigVersion > localConfigVersion) {
                                    pullRemoteConfig(mainActivity);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A cancelled read leaves the local config in place.
                                if (showErrorToasts) {
                                    Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

            } catch (Exception ex) {
                // Exceptions from Firebase setup are shown only when error toasts are on, and the
                // session keeps its local config.
                if (showErrorToasts) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * XORs the two strings character by character and writes each result as at least two lowercase
     * hex digits, so 'A' (0x41) XOR 'B' (0x42) gives "03".
     */
    private static String xorHex(String a, String b) {
        String ret = "";
        // first make sure the key is at least as long as the input
        while (b.length() < a.length()) {
            // Doubling the key repeats it. A five-character key for a twelve-character input grows
            // to 10 and then 20 characters.
            b += b;
        }
        // now, get the xor for each character.
        for (int i = 0; i < a.length(); ++i) {
            String tmp = Integer.toHexString(Integer.valueOf(a.charAt(i))
                    ^ Integer.valueOf(b.charAt(i)));
            // Results below 16 get a leading zero so that each character takes a fixed two-digit
            // slot, which xorDecode depends on.
            tmp = (tmp.length() < 2)? ("0" + tmp) : tmp;
            ret += tmp;
        }
        return ret;
    }

    /**
     * Reverses the hex form: each pair of hex digits becomes a number, which is XORed with the key
     * character at half that position to give one output character.
     */
    private static String xorDecode(String a, String b) {
        StringBuilder ret = new StringBuilder();
        // first make sure the key is at least as long as the input
        while (b.length() < a.length() / 2) {
            b += b;
        }
        // now, get the xor for each character.
        for (int i = 0; i < a.length(); i+=2) {
            // An odd-length input makes this substring run past the end and throw. A pair that is
            // not hex makes parseInt throw.
            String tmp = a.substring(i, i + 2);
            int tmp_i = Integer.parseInt(tmp, 16);
            char c = b.charAt(i / 2);
            tmp_i ^= c;
            ret.append(Character.toString((char) tmp_i));
        }
        return ret.toString();
    }

    /**
     * Counts every call per placement under "flare" + id, so the counter also grows when the
     * impression is skipped. An impression is allowed only when the count is past
     * impressionOffset, lands on every impressionInterval-th call after that, and the placement's
     * "abeer" value is below impressionMax. Example: impressionOffset 2 and impressionInterval 3
     * allow calls 3, 6 and 9, and skip 1, 2, 4, 5, 7 and 8. impressionInterval must not be zero,
     * or the remainder throws.
     */
    private static boolean shouldSkipImpression(Activity activity, String placementId, Long impressionOffset, Long impressionInterval, Long impressionMax)
    {
        SharedPreferences prefs = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Every call is counted under "flare" plus the placement id, including calls that end up
        // skipping.
        editor.putLong("flare" + placementId, prefs.getLong("flare" + placementId,0) + 1);
        editor.apply();
        // Reading back right after apply gives the incremented value, because apply updates memory
        // before the disk write.
        long callCount = prefs.getLong("flare" + placementId,0);
        // Without resetSession having run for this placement, the value is 0, which passes any
        // positive impressionMax.
        long abeerValue = prefs.getLong("abeer" + placementId,0);

        // The offset of 1 makes the first allowed call the one just past impressionOffset. With
        // impressionOffset 2 and count 3, comp is 0, so that call shows.
        long comp = callCount - impressionOffset - 1;

        if (callCount > impressionOffset && comp % impressionInterval == 0 && abeerValue < impressionMax) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when it shows an ad or starts a load for one. It returns false when ads are
     * off, no placement qualifies, the impression is skipped or the show throws.
     */
    public static boolean showInterstitial(Activity activity, String placementId1, String placementConfig1, String placementId2, String placementConfig2, String placementId3, String placementConfig3) {
        currentActivity = activity;
        // A null setting becomes an empty string, so PlacementSetting is always given a string.
        if (placementConfig1 == null) {
            placementConfig1 = "";

        }
        PlacementSetting config1 = new PlacementSetting(placementConfig1);

        if (placementConfig2 == null) {
            placementConfig2 = "";
        }

        PlacementSetting config2 = new PlacementSetting(placementConfig2);

        if (placementConfig3 == null) {
            placementConfig3 = "";
        }
        PlacementSetting config3 = new PlacementSetting(placementConfig3);


        // While adsEnabled is false, no ad is selected, loaded or shown.
        if (adsEnabled) {
            // Waterfall: the first placement with a non-empty unit id and with today's shows and
            // clicks under its daily limits is chosen.
            long showCount = getShowCount(activity, placementId1);
            long clickCount = getClickCount(activity, placementId1);
            selectedConfigB = null;
            selectedPlacementId = " ";

            // With dailyShowLimit 3 and three shows today, placement 1 fails and placement 2 is
            // tried. A placement marked 9999 after a load failure fails for the rest of the day
            // unless its limit is above 9999.
            if (!config1.unitId.equals("") && showCount < config1.dailyShowLimit && clickCount < config1.dailyClickLimit) {
                selectedConfigB = config1;
                selectedPlacementId = placementId1;
            } else {
                showCount = getShowCount(activity, placementId2);
                clickCount = getClickCount(activity, placementId2);
                if (!config2.unitId.equals("") && showCount < config2.dailyShowLimit && clickCount < config2.dailyClickLimit) {
                    selectedConfigB = config2;
                    selectedPlacementId = placementId2;
                } else {
                    showCount = getShowCount(activity, placementId3);
                    clickCount = getClickCount(activity, placementId3);
                    if (!config3.unitId.equals("") && showCount < config3.dailyShowLimit && clickCount < config3.dailyClickLimit) {
                        selectedConfigB = config3;
                        selectedPlacementId = placementId3;
                    }
                }
            }

            if (selectedConfigB != null) {
                // When the chosen ad is not loaded, a load starts with showOnLoad true so that it
                // appears on arrival. true is returned even if loadAd dropped the call because
                // another load was running.
                if (!isAdReady(activity, selectedConfigB.adType, selectedConfigB.unitId)) {
                    loadAd(selectedConfigB, activity, selectedPlacementId, true);
                    return true;
                } else {
                    /* other - check if we should skip the impression */

                    if (! shouldSkipImpression(activity, selectedPlacementId, selectedConfigB.impressionOffset, selectedConfigB.impressionInterval, selectedConfigB.impressionMax)) {
                        try {
                            sessionActivity = activity;
                            // toastContext is assigned before showAd, so error toasts during the
                            // show have a context.
                            toastContext = activity.getApplicationContext();
                            showAd(activity, selectedConfigB.adType, selectedPlacementId);
                            return true;
                        } catch (Exception ex) {
                            Log.e("parsing", ex.getMessage() + errorSuffix);
                            if (showErrorToasts) {
                                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Preload entry point. Uses the same waterfall as showInterstitial but only loads. It keeps
     * the ids and settings in static fields so that load-failure callbacks can call it again with
     * the same set. Returns true when a load was requested.
     */
    public static boolean preloadInterstitial(Activity activity, String placementId1, String placementConfig1, String placementId2, String placementConfig2, String placementId3, String placementConfig3, boolean showOnLoad) {
        // These are stored before the null checks, so a null argument is stored as an empty string
        // just below.
        AdHelper.placementId2 = placementId2;
        AdHelper.placementId1 = placementId1;
        AdHelper.placementConfig3 = placementConfig3;
        AdHelper.placementConfig1 = placementConfig1;
        AdHelper.placementConfig2 = placementConfig2;
        AdHelper.placementId3 = placementId3;

        if (placementConfig1 == null) {
            AdHelper.placementConfig1 = "";
        }
        PlacementSetting config1 = new PlacementSetting(AdHelper.placementConfig1);

        if (AdHelper.placementConfig2 == null) {
            AdHelper.placementConfig2 = "";
        }

        PlacementSetting config2 = new PlacementSetting(AdHelper.placementConfig2);

        if (AdHelper.placementConfig3 == null) {
            AdHelper.placementConfig3 = "";
        }
        PlacementSetting config3 = new PlacementSetting(AdHelper.placementConfig3);


        // Same waterfall as showInterstitial, except that the pick goes to selectedConfigA and
        // chosenPlacementId.
        if (adsEnabled) {
            long showCount = getShowCount(activity, placementId1);
            long clickCount = getClickCount(activity, placementId1);
            selectedConfigA = null;
            chosenPlacementId = " ";

            if (!config1.unitId.equals("") && showCount < config1.dailyShowLimit && clickCount < config1.dailyClickLimit) {
                selectedConfigA = config1;
                chosenPlacementId = placementId1;
            } else {
                showCount = getShowCount(activity, placementId2);
                clickCount = getClickCount(activity, placementId2);
                if (!config2.unitId.equals("") && showCount < config2.dailyShowLimit && clickCount < config2.dailyClickLimit) {
                    selectedConfigA = config2;
                    chosenPlacementId = placementId2;
                } else {
                    showCount = getShowCount(activity, placementId3);
                    clickCount = getClickCount(activity, placementId3);
                    if (!config3.unitId.equals("") && showCount < config3.dailyShowLimit && clickCount < config3.dailyClickLimit) {
                        selectedConfigA = config3;
                        chosenPlacementId = placementId3;
                    }
                }
            }

            if (selectedConfigA != null) {
                // Lets a later showInterstitial call see which setting was preloaded.
                selectedConfigB = selectedConfigA;
                loadAd(selectedConfigA, activity, chosenPlacementId, showOnLoad);
                return true;
            } else {
                // no suitable ads available
                adType = null;
                currentUnitId = null;
            }
        }
        return false;
    }

    /**
     * Starts loading one ad for the given setting. Only one load runs at a time: adLoading is set
     * here and cleared by the load, failure and dismiss callbacks, or at once when no load starts.
     * A call made during a load is dropped. Loader state such as type, unit id and placement is kept
     * in statics and read by isAdReady and showAd.
     */
    private static void loadAd(PlacementSetting setting, Activity activity, String placementId, boolean showOnLoad) {
        // A second request made while a load is running is dropped, even if it is for another
        // placement or network.
        if (adLoading) {
            return;
        }
        adLoading = true;
        prefs = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);

        requestedPlacement = placementId;
        loadedSetting = setting;
        AdHelper.showOnLoad = showOnLoad;
        appContext = activity.getApplicationContext();
        currentActivity = activity;
        adType = setting.adType;
        currentUnitId = setting.unitId;
        authenticValue = setting.authentic;
        // Counts loads in this session. isAdReady treats 0 as nothing loaded.
        loadCount = loadCount + 1;
        loadActivity = activity;

        try {
            // Objects from any earlier load are dropped first, so isAdReady cannot report a
            // leftover ad from another network as ready.
            admobAdLoaded = false;
            unityShowListener = null;
            facebookInterstitial = null;
            unityAdLoaded = false;
            admobInterstitial = null;

            pendingLoad = false;

            if (adType.equals(adTypeAdMob)) {

                // Registers the listed test device ids with the SDK before the request is built.
                List<String> testDeviceIds = Arrays.asList("your device id should go here");
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);

                adRequest = new AdRequest.Builder().build();

                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A dismissed ad or a failed show frees both flags, which lets the next
                        // load or show go ahead.
                        adLoading = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        adLoading = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // With the ad set to null once shown, isAdReady reports false afterwards,
                        // so the next showInterstitial starts a new load.
                        admobInterstitial = null;
                    }

                    @Override
                    public void onAdClicked() {
                        // A click adds one to today's click count for the shown placement and for
                        // the placement named by "alamaalam". With dailyClickLimit 1, one click
                        // removes that placement from today's waterfall.
                        SharedPreferences sp = currentActivity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                        SharedPreferences.Editor localEditor = sp.edit();
                        String strTodayDate = new Date(System.currentTimeMillis()).toString();
                        if (strTodayDate == null) {
                            SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date currentDate = new java.util.Date();
                            strTodayDate = form1.format(currentDate);
                        }
                        String key = "their" + strTodayDate.replace("-", "") + lastShownPlacement;
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));

                        key = "their" + strTodayDate.replace("-", "") + sp.getString("alamaalam", emptyString);
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));

                        localEditor.apply();
                        // no more impressions on this any more
                        adShowing = false;
                    }

                };

                InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The content callback is attached as soon as the ad arrives, so dismiss,
                        // show and click events reach the counters.
                        admobInterstitial = ad;
                        admobAdLoaded = true;
                        adLoading = false;
                        admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        // When showOnLoad is set, the ad is shown as soon as it arrives,
                        // provided the impression check passes.
                        if (AdHelper.showOnLoad) {
                            if (! shouldSkipImpression(currentActivity, requestedPlacement, loadedSetting.impressionOffset, loadedSetting.impressionInterval, loadedSetting.impressionMax)) {
                                showAd(currentActivity, loadedSetting.adType, requestedPlacement);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Setting the ad to null and clearing adLoading lets the retry below start
                        // a new load.
                        admobInterstitial = null;
                        adLoading = false;

                        Log.i("austin", loadAdError.getMessage());
                        // Only error codes 3 and 1 mark the placement as spent and retry. Any
                        // other failure just ends the load.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            SharedPreferences.Editor localEditor = currentActivity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE).edit();
                            String strTodayDate = new Date(System.currentTimeMillis()).toString();
                            if (strTodayDate == null) {
                                SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                java.util.Date currentDate = new java.util.Date();
                                strTodayDate = form1.format(currentDate);
                            }
                            String key = "force" + strTodayDate.replace("-", "") + requestedPlacement;
                            // Writing 9999 as today's show count removes the placement from the
                            // rest of today's waterfall when its dailyShowLimit is 9999 or less,
                            // so the retry moves on to the next placement.
                            localEditor.putLong(key, 9999l);
                            localEditor.apply();

                            // now load next config
                            preloadInterstitial(currentActivity, placementId1, placementConfig1, placementId2, placementConfig2, placementId3, placementConfig3, AdHelper.showOnLoad);
                        }
                    }
                };

                InterstitialAd.load(loadActivity, currentUnitId, adRequest, adLoadCallback);

            } else if (adType.equals(adTypeFacebook)) {


                // The Audience Network object is created here, and the load is requested once the
                // listener below is attached.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, currentUnitId);


                InterstitialAdListener fbAdListener = new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad arg0) {
                        // Here adShowing is cleared as soon as the ad is displayed. On AdMob it
                        // stays set until the ad is dismissed.
                        adShowing = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad arg0) {
                        adShowing = false;
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onError(Ad arg0, AdError ae) {
                        adShowing = false;
                        facebookInterstitial = null;
                        adLoading = false;
                        System.out.println(ae.getErrorMessage());
                        if (showErrorToasts) {
                            Toast.makeText(currentActivity, ae.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Only these five error codes mark the placement as spent for today and
                        // rerun the waterfall. Other errors end the load with no retry.
                        if (ae.getErrorCode() == 1001 || ae.getErrorCode() == 1002 || ae.getErrorCode() == 1011 || ae.getErrorCode() == 1012 || ae.getErrorCode() == 1203) {
                            SharedPreferences.Editor localEditor = currentActivity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE).edit();
                            String strTodayDate = new Date(System.currentTimeMillis()).toString();
                            if (strTodayDate == null) {
                                SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                java.util.Date currentDate = new java.util.Date();
                                strTodayDate = form1.format(currentDate);
                            }
                            String key = "force" + strTodayDate.replace("-", "") + requestedPlacement;
                            localEditor.putLong(key, 9999l);
                            localEditor.apply();
                            preloadInterstitial(currentActivity, placementId1, placementConfig1, placementId2, placementConfig2, placementId3, placementConfig3, AdHelper.showOnLoad);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // No loaded flag is set here, because isAdReady asks the ad object itself
                        // through isAdLoaded.
                        adLoading = false;
                        if (AdHelper.showOnLoad) {
                            if (! shouldSkipImpression(currentActivity, requestedPlacement, loadedSetting.impressionOffset, loadedSetting.impressionInterval, loadedSetting.impressionMax)) {
                                showAd(currentActivity, loadedSetting.adType, requestedPlacement);
                            }
                        }


                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences sp = currentActivity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                        SharedPreferences.Editor localEditor = sp.edit();

                        String strTodayDate = new Date(System.currentTimeMillis()).toString();
                        if (strTodayDate == null) {
                            SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date currentDate = new java.util.Date();
                            strTodayDate = form1.format(currentDate);
                        }
                        // Clicks are counted exactly as in the AdMob click callback, against the
                        // shown placement and against "alamaalam".
                        String key = "their" + strTodayDate.replace("-", "") + lastShownPlacement;
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));

                        key = "their" + strTodayDate.replace("-", "") + sp.getString("alamaalam", emptyString);
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));

                        // clean up / reset flags
                        facebookInterstitial = null;
                        adShowing = false;
                        localEditor.apply();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Logging an impression also frees adShowing.
                        adShowing = false;
                    }

                };
                // Load a new interstitial.
                facebookInterstitial.loadAd(
                        facebookInterstitial.buildLoadAdConfig()
                                .withAdListener(fbAdListener)
                                .build());


            } else if (adType.equals(adTypeUnity)) {

                String[] parts;
                // The unit id is expected as a game id and a placement id joined by '#', so
                // "123#inter" gives game 123 and placement inter. Any other number of parts ends
                // the load without starting one.
                parts = currentUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacementId = parts[1];


                    // Each Unity show callback clears adShowing. A click also adds one to today's
                    // click counts, as on the other networks.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(
                                String placementId,
                                UnityAds.UnityAdsShowError error,
                                String message) {
                            adShowing = false;
                        }
                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            adShowing = false;
                        }
                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            adShowing = false;

                            SharedPreferences sp = currentActivity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
                            SharedPreferences.Editor localEditor = sp.edit();
                            String strTodayDate = new Date(System.currentTimeMillis()).toString();
                            if (strTodayDate == null) {
                                SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                java.util.Date currentDate = new java.util.Date();
                                strTodayDate = form1.format(currentDate);
                            }
                            String key = "their" + strTodayDate.replace("-", "") + lastShownPlacement;
                            localEditor.putLong(key, 1 + sp.getLong(key, 0));
                            key = "their" + strTodayDate.replace("-", "") + sp.getString("alamaalam", emptyString);
                            localEditor.putLong(key, 1 + sp.getLong(key, 0));

                            localEditor.apply();
                        }
                        @Override
                        public void onUnityAdsShowComplete(
                                String placementId,
                                UnityAds.UnityAdsShowCompletionState state) {
                            adShowing = false;
                        }
                    };

                    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsFailedToLoad(
                                String placementId,
                                UnityAds.UnityAdsLoadError error,
                                String message) {
                            // A failed Unity load only clears adLoading. There is no mark for the
                            // day and no retry of the waterfall.
                            adLoading = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for "
                                    + placementId + " with error: [" + error + "] " + message);
                        }
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            unityAdLoaded = true;
                            adLoading = false;
                            if (AdHelper.showOnLoad) {
                                if (! shouldSkipImpression(currentActivity, requestedPlacement, loadedSetting.impressionOffset, loadedSetting.impressionInterval, loadedSetting.impressionMax)) {
                                    // showAd counts the show, as on the other networks.
                                    showAd(currentActivity, loadedSetting.adType, requestedPlacement);
                                }
                            }
                        }
                    };
                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            // The load starts only after initialization completes, because Unity
                            // Ads needs a game id before it can load.
                            UnityAds.load(unityPlacementId, unityAdsLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                            // A failed initialization ends the load, and no listener result
                            // follows.
                            adLoading = false;
                        }
                    };
                    // The third argument false requests live ads, not test mode.
                    UnityAds.initialize(loadActivity, unityGameId, false, unityAdsInitializationListener);
                } else {
                    adLoading = false;
                }

            } else {
                // An adType that matches none of the three type strings ends the load at once.
                // When toasts are on, the "jong" text is shown.
                adLoading = false;
                if (showErrorToasts) {
                    Toast.makeText(appContext, appContext.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE).getString("jong", emptyString), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception ex) {
            // Any exception during setup clears adLoading, so later loads are not blocked.
            adLoading = false;
            System.out.println(ex.getMessage());
            Log.e("parsing", ex.getMessage() + errorSuffix);
            if (showErrorToasts) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when the last load was for this exact type and unit id, has not been
     * cleared, and the network reports the ad loaded.
     */
    private static boolean isAdReady(Activity activity, String type, String unitId) {
        // This also sets currentActivity as a side effect, which later callbacks use.
        currentActivity = activity;

        if (adType == null) {
            return false;
        }
        if (! adType.equals(type)) {
            return false;
        }
        // Matching both type and unit id keeps an ad loaded for one placement from being used for
        // another that shares the network.
        if (! currentUnitId.equals(unitId)) {
            return false;
        }
        if (loadActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        try {
            // A zero loadCount means no load has started since resetSession, so anything left over
            // from before is ignored.
            if (loadCount == 0) {
                return false;
            } else if (type.equals(adTypeAdMob)) {
                if (admobInterstitial == null) {
                    return false;
                } else {
                    // The object can exist before its loaded flag is set, so both are checked.
                    return admobAdLoaded;
                }
            } else if (type.equals(adTypeFacebook)) {
                if (facebookInterstitial == null) {
                    return false;
                } else {
                    return facebookInterstitial.isAdLoaded();
                }
            } else if (type.equals(adTypeUnity)) {
                if (unityShowListener == null) {
                    return false;
                } else {
                    // The listener is created before the load starts, so unityAdLoaded decides the
                    // result.
                    return unityAdLoaded;
                }
            } else {
                // nothing to show!!
                return false;
            }
        } catch (Exception ex) {
            Log.e("parsing", ex.getMessage() + errorSuffix);
            if (showErrorToasts) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the loaded ad for the given type. adShowing blocks a second show until a callback
     * clears it. Before showing, it adds one to today's show count for the requested placement and
     * for the "alamaalam" placement. It records placementId so that click callbacks know which
     * placement to charge.
     */
    private static void showAd(Activity activity, String type, String placementId)  {
        SharedPreferences sp = activity.getSharedPreferences("platedrelocating", Context.MODE_PRIVATE);
        lastShownPlacement = placementId;

        try {
            // "poses" is copied into "oven" on every show attempt for AdMob and Facebook, even
            // when adShowing blocks the show. For Unity it is copied on every attempt.
            String posesValue = sp.getString("poses", emptyString);
            if (type.equals(adTypeAdMob)) {
                if (admobInterstitial != null) {
                    sp.edit().putString("oven", posesValue).apply();
                    // adShowing is set before the counts and the show call, so a second call that
                    // arrives before the first callback shows nothing.
                    if (!adShowing) {
                        adShowing = true;
                        SharedPreferences.Editor localEditor = sp.edit();
                        String strTodayDate = new Date(System.currentTimeMillis()).toString();
                        if (strTodayDate == null) {
                            SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date currentDate = new java.util.Date();
                            strTodayDate = form1.format(currentDate);
                        }
                        // The count key uses requestedPlacement, the placement of the last load,
                        // not placementId.
                        String key = "force" + strTodayDate.replace("-", "") + requestedPlacement;
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));

                        // Each show also counts against the placement named by "alamaalam", so
                        // that placement's daily limit caps shows across every placement.
                        key = "force" + strTodayDate.replace("-", "") + sp.getString("alamaalam", emptyString);
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));
                        localEditor.apply();
                        // The AdMob ad needs the activity to present itself. The content callback
                        // attached on load then reports dismiss, failure and clicks.
                        admobInterstitial.show(activity);
                    }
                }
            } else if (type.equals(adTypeFacebook)) {
                if (facebookInterstitial != null) {
                    sp.edit().putString("oven", posesValue).apply();
                    if (!adShowing) {
                        adShowing = true;
                        SharedPreferences.Editor localEditor = sp.edit();
                        String strTodayDate = new Date(System.currentTimeMillis()).toString();
                        if (strTodayDate == null) {
                            SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date currentDate = new java.util.Date();
                            strTodayDate = form1.format(currentDate);
                        }
                        String key = "force" + strTodayDate.replace("-", "") + requestedPlacement;
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));

                        key = "force" + strTodayDate.replace("-", "") + sp.getString("alamaalam", emptyString);
                        localEditor.putLong(key, 1 + sp.getLong(key, 0));
                        localEditor.apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (type.equals(adTypeUnity)) {
                // The Unity branch checks no ad object. Callers reach it only after isAdReady or
                // the Unity load callback, so a Unity ad has loaded first.
                sp.edit().putString("oven", posesValue).apply();
                if (!adShowing) {
                    adShowing = true;
                    SharedPreferences.Editor localEditor = sp.edit();
                    String strTodayDate = new Date(System.currentTimeMillis()).toString();
                    if (strTodayDate == null) {
                        SimpleDateFormat form1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        java.util.Date currentDate = new java.util.Date();
                        strTodayDate = form1.format(currentDate);
                    }
                    String key = "force" + strTodayDate.replace("-", "") + requestedPlacement;
                    localEditor.putLong(key, 1 + sp.getLong(key, 0));
                    key = "force" + strTodayDate.replace("-", "") + sp.getString("alamaalam", emptyString);
                    localEditor.putLong(key, 1 + sp.getLong(key, 0));
                    localEditor.apply();

                    // The listener built in loadAd receives the show events and clears adShowing.
                    UnityAds.show(activity, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
                }
            } else {
                // A type that matches none of the three networks shows nothing and, when toasts
                // are on, shows the "jong" text.
                if (showErrorToasts) {
                    Toast.makeText(toastContext, sp.getString("jong", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // An exception is logged, but adShowing may stay set if it was set before the failing
            // call.
            Log.e("parsing", ex.getMessage());
            if (showErrorToasts) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Returns the placement id given to the most recent showAd call, or null before any show in
     * this process.
     */
    public static String getLastShownPlacement() {
        return lastShownPlacement;
    }

}
