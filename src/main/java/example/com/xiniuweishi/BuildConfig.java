package example.com.xiniuweishi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zy.rhinowe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tcyingyongbao";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "1.4.3";
}
