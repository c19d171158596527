package com.jaldalix.game.ilbulma;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jaldalix.game.ilbulma";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.3.0";
  public static final int VERSION_CODE = 3;
}
