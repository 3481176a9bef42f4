/*
 * Posts device information as JSON to a registry endpoint at a fixed interval, but only while the
 * app is in the foreground. register builds one uploader whose URL is the environment host plus a
 * path made from the app's info, then hooks lifecycle callbacks so foreground starts a
 * single-thread schedule and background stops it. The scheduler field is the only mutable state,
 * and each schedule replaces any previous executor.
 */
package me.ele.registry;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

public class RegistryUploader {
  /**
   * The two %s slots take the app-info pair's first and second values; for example "p" and "v"
   * give api/registry/apps/p/versions/v.
   */
  private static final String apiPath = "api/registry/apps/%s/versions/%s";

  private final URL url;
  private final SSLSocketFactory sslSocketFactory;
  private final long intervalSeconds;
  private final DeviceInfoProvider provider;

  private ScheduledThreadPoolExecutor scheduler;

  public static void start(Environment2 env, InputStream certIns, long intervalSeconds, DeviceInfoProvider provider) {
    RegistryUploader.register(RegistryUtils.currentApplication(), env, certIns, intervalSeconds, provider);
  }

  public static void register(Application application, Environment2 env, InputStream certIns, long intervalSeconds, DeviceInfoProvider provider) {
    // With a null application or provider nothing is registered, so no upload ever runs.
    if (application == null || provider == null) return;

    final RegistryUploader uploader = new RegistryUploader(buildUrl(application, env.host), certIns, intervalSeconds, provider);
    application.registerActivityLifecycleCallbacks(new AppForegroundWatcher() {
      @Override
      public void onForeground() {
        uploader.schedule();
      }

      @Override
      public void onBackground() {
        uploader.cancel();
      }
    });
  }

  private static URL buildUrl(Context context, String baseUrl) {
    Pair<String, String> packageAndVersion = RegistryUtils.getAppInfo(context);
    // When no app info is available, the null URL is passed on to the constructor.
    if (packageAndVersion == null) return null;

    try {
      // appendEncodedPath adds the formatted path without re-encoding it, so the values are
      // inserted as they are.
      return new URL(Uri.parse(baseUrl).buildUpon()
          .appendEncodedPath(String.format(apiPath, packageAndVersion.first, packageAndVersion.second))
          .build().toString());
    } catch (MalformedURLException e) {
      return null;
    }
  }

  private RegistryUploader(URL url, InputStream certIns, long intervalSeconds, DeviceInfoProvider provider) {
    this.url = url;
    // The socket factory is built once here and reused by every post.
    this.sslSocketFactory = RegistryUtils.createSocketFactory(certIns);
    this.intervalSeconds = intervalSeconds;
    this.provider = provider;
  }

  private void schedule() {
    // Cancelling first keeps at most one executor alive, even if the foreground callback fires
    // twice in a row.
    cancel();

    scheduler = new ScheduledThreadPoolExecutor(1);
    // An initial delay of 0 posts right away on each foreground, then again every intervalSeconds.
    scheduler.scheduleAtFixedRate(new Runnable() {

      @Override
      public void run() {
        // Catching everything is needed because with scheduleAtFixedRate an exception escaping run
        // would suppress all later runs.
        try {
          RegistryUtils.postJson(url, sslSocketFactory, provider.get().toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 0, intervalSeconds, TimeUnit.SECONDS);
  }

  private void cancel() {
    if (scheduler != null) {
      // shutdownNow interrupts a post in progress and drops pending runs; clearing the field lets
      // the next schedule start fresh.
      scheduler.shutdownNow();
      scheduler = null;
    }
  }

  public interface DeviceInfoProvider {
    /**
     * This is called on the executor thread at every tick, and the result's toString becomes the
     * request body.
     */
    DeviceInfo2 get() throws Exception;
  }
}
