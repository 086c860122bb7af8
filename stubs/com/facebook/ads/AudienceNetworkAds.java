// Stand-in for Meta Audience Network, which no registry here serves: not the real SDK.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
