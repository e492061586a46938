package uni.jiazheng.shang;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String OAK = "YOUR_OAK";
  public static final String APPLICATION_ID = "uni.jiazheng.shang";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 291;
  public static final String VERSION_NAME = "1.4.77";
}
