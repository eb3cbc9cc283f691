package com.talvitra.service;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.talvitra.service";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_LICENSE_ACTIVATION = true;
    public static final String FLAVOR = "standard";
    public static final int VERSION_CODE = 64;
    public static final String VERSION_NAME = "2.3.9";
}
