// Stand-in for Unity Ads, which no registry here serves: not the real SDK.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
