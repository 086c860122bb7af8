/*
 * Holds one ad config that AdHelper builds from decoded preferences, stores as Gson JSON under
 * "dimm" and syncs through Firebase.
 */
package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

/**
 * Plain data holder with public fields and no logic. Strings stay null and longs stay 0 until
 * assigned.
 */
public class AdConfig {
    /**
     * Error toasts appear only when this equals the stored "maharath" value.
     */
    public String credited;
    /**
     * penthouse11 to penthouse13 are the preloaded placements' settings, in waterfall order.
     */
    public String penthouse11;
    public String penthouse12;
    public String penthouse13;
    public String penthouse14;
    public String penthouse15;
    public String penthouse16;
    public String penthouse21;
    public String penthouse22;
    public String penthouse23;
    public String penthouse24;
    public String penthouse25;
    public String penthouse26;
    public String penthouse31;
    public String penthouse32;
    public String penthouse33;
    public String penthouse34;
    public String penthouse35;
    public String penthouse36;
    public String kriday;
    public long insured;
    public long stockholm;
    public String andorra;
    public long petite;
    /**
     * Percentage of sessions with ads on: a random 1..100 at or below it enables ads.
     */
    public long honourable;
    public long guadeloupe;
    public String stuff;
}
