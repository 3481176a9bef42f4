// Stand-in for the web container's offline package cache (android.taobao.windvane.packageapp): the container SDK and its package server are not had here.
package android.taobao.windvane.packageapp;

/** Holds the offline package configuration that the program registers. */
public class WVPackageAppService {
    private static volatile WVPackageAppConfig config;

    public static void registerWvPackageAppConfig(WVPackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }
}
