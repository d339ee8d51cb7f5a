package com.raltevel.wishtree;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.raltevel.wishtree";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 103;
    public static final String VERSION_NAME = "1.0.3";
    public static final String CONFIG_KEY = "YOUR_APP_KEY";
    public static final String BASE_URL = System.getProperty("wishtree.baseUrl", "https://m.app.example");
}
