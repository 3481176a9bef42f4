// Stand-in for the web container's offline package cache (android.taobao.windvane.packageapp): the container SDK and its package server are not had here.
package android.taobao.windvane.packageapp;

/** How offline packages are configured; here only which folder holds them (see WVPackageAppRuntime). */
public class WVPackageAppConfig {
}
