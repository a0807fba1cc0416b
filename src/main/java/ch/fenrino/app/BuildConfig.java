package ch.fenrino.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ch.fenrino";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.11.0";
    public static final int VERSION_CODE = 13;
    public static final String UPDATE_BASE_URL = "https://updates.example";
}
