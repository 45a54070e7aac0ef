package cn.rongcloud.im;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.rongcloud.im.example";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VARIANT = "publishstore";
  public static final String FLAVOR = "publishstore";
  public static final int VERSION_CODE = 25090214;
  public static final String VERSION_NAME = "5.0.0";
  public static final String SEALTALK_APP_KEY = "";
  public static final String SEALTALK_APP_NAME = "SealTalk";
  public static final String SEALTALK_DATA_CENTER = "{  \"dataCenterList\":[    {      \"resourceName\":\"data_center_singapore\",      \"code\":\"singapore\",      \"naviUrl\": \"navsg01.cn.ronghub.com\",      \"appKey\": \"YOUR_APP_KEY_SG\",      \"appServer\": \"https://app-sg.example/server-api\"    },    {      \"resourceName\":\"data_center_north_america\",      \"code\":\"north_america\",      \"naviUrl\": \"nav-us.ronghub.com\",      \"appKey\": \"YOUR_APP_KEY_US\",      \"appServer\": \"https://app-us.example/server-api\"    },    {      \"resourceName\":\"data_center_lvbu\",      \"code\":\"lvbu\",      \"naviUrl\": \"nav-qa.example\",      \"appKey\": \"YOUR_APP_KEY_QA\",      \"appServer\": \"http://app-qa.example:8080\"    }  ]}";
  public static final String SEALTALK_FILE_SERVER = "";
  public static final String SEALTALK_NAVI_SERVER = "nav.cn.ronghub.com";
  public static final String SEALTALK_SERVER = "https://app.example/server-api";
  public static final String SEALTALK_UMENG_APPKEY = "";
  public static final String SEALTALK_UMENG_CHANNEL = "RongCloudApp";
}
