package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

/**
 * A plain holder of an AdConfig and its version number, both public.
 */
public class RemoteConfig
{

    public AdConfig brief;
    public long marrow;
}
