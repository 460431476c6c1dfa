package com.telrirex.zeev;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrirex.zeev";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.67";
  public static final int VERSION_CODE = 67;
}
