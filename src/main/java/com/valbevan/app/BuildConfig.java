package com.valbevan.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pjgzxsaaa.deersimulator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_m3839";
  public static final int VERSION_CODE = 68;
  public static final String VERSION_NAME = "6.4.3";
}
