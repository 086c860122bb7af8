package com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hd.paris.wallpaper.parispictures.parisbackgroundwallpaper";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.07";
}
