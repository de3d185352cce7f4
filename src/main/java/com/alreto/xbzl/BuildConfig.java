package com.alreto.xbzl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alreto.xbzl";
    public static final String BUILD_TYPE = "release";
    public static final String OAK = "YOUR_OAK";
    public static final int VERSION_CODE = 244;
    public static final String VERSION_NAME = "2.4.4";

    public static final String UTSVersion = "36323146464536";
}
