package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

/**
 * A plain holder of a restoring value and a long, both public.
 */
public class vatsal
{

    public restoring brief;
    public long marrow;
}
