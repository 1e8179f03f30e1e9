package com.priralio.csatoday;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.priralio.csatoday";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "4.3";

  public static final String DATA_SERVICE_PASSWORD = "YOUR_DATA_SERVICE_PASSWORD";

  /** Default OnYard domain **/
  public static final String DEFAULT_ONYARD_URL = "https://data.yard.example:444";

  /** Default aspect ratio **/
  public static final float DESIRED_ASPECT_RATIO = (float)1.3333334;

  public static final String DEFAULT_USER_NAME = "csatoday";

  /** Default Flash Mode: Just a String value like "on", "off", "auto"  **/
  public static final String DEFAULT_FLASH_MODE = "auto";

  /** Default template type for check-in **/
  public static final String DEFAULT_CHECKIN_TEMPLATE_TYPE = "DefaultTemplate";

  public static final String DEFAULT_AUTH_TOKEN = "YOUR_AUTH_TOKEN";

  // default image type
  public static final String DEFAULT_IMAGE_TYPE = "Standard";

  public static final int DEFAULT_SYNC_INTERVAL_IN_MINUTES = 5;

}
