package com.gartavel.vendor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.gartavel.vendor";
  public static final String BUILD_TYPE = "release";
  public static final String user_Name = "CONSUMER_KEY_PLACEHOLDER";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String Base_URL = "https://store.example/wp-json/wc/v3/";
  public static final String Token_URL = "https://store.example/wp-json/jwt-auth/v1/";
  public static final String WC_Base_URL = "https://store.example/wp-json/custom-plugin/";
  public static final String passwords = "CONSUMER_SECRET_PLACEHOLDER";
}
