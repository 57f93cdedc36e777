package fenlatro.oep;

/**
 * Automatically generated file. DO NOT MODIFY
 * <p>
 * 东莞环境 正式版
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "fenlatro.oep";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "GD_Dongguan_Production";
    public static final int VERSION_CODE = 28;
    public static final String VERSION_NAME = "2.4.4";
    public static final boolean IsDebugMode = DEBUG;
}
