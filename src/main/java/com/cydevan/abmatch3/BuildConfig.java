package com.cydevan.abmatch3;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cydevan.abmatch3";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 24022202;
    public static final String VERSION_NAME = "7.8.0";
}
