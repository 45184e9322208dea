package com.cynotro.sofer;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cynotro.sofer";
    public static final String VERSION_NAME = "0.1.0";
    public static final int VERSION_CODE = 1;
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String UPDATE_MANIFEST_URL = "https://updates.example/sofer/latest.json";
    public static final String SLOT_TENANT = "sofer-sofer-2026-11-02";
}
