package in.zalvalia.onedsa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "in.zalvalia.onedsa";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.51";
  public static final int VERSION_CODE = 52;
}
