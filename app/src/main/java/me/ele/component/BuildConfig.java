package me.ele.component;

final public class BuildConfig {
    final public static boolean DEBUG = false;
    final public static String LIBRARY_PACKAGE_NAME = "me.ele.component";
    
    final public static String BUILD_TYPE = "release";
    final public static String FLAVOR = "";
    final public static int VERSION_CODE = -1;
    final public static String VERSION_NAME = "";
}
