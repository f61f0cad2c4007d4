package com.obnelia.yuedashi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obnelia.yuedashi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 3000;
  public static final String VERSION_NAME = "3.0.0";
  // Fields from product flavor: yingyongbao
  public static final int CHANNEL = 3;
}
