package com.fenrozo.three;

public final class BuildConfig {
    public static final String APPLICATION_ID = "jp.co.ipproductions.sangokushi.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "flavorGoogle";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.0.3";
}
