// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A load answers on the main looper with a loaded ad; showing reports the ad shown, then
 * dismissed. Only tests set the two static fields below.
 */
public class InterstitialAd {
    /** When not 0, the next load fails with this error code, and the field goes back to 0. */
    public static int failNextLoadWithCode;
    /** When true, a shown ad reports one click before it is dismissed. */
    public static boolean clickWhenShown;

    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        final int code = failNextLoadWithCode;
        failNextLoadWithCode = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                loadCallback.onAdFailedToLoad(new LoadAdError(code, "No ad for " + adUnitId));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        if (clickWhenShown) {
            callback.onAdClicked();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
