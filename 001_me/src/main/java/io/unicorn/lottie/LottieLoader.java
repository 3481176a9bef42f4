package io.unicorn.lottie;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.android.weex.WeexEngineConfig;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;

import io.unicorn.Log;
import io.unicorn.embedding.engine.loader.FlutterLoader;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * The entry point for loading Lottie's native dependencies
 * ({@code weex_framework} + {@code unicorn}) and running host-side init.
 *
 * <p>Loads both libraries synchronously on the first caller's thread, then
 * runs a best-effort host hook once:
 * {@code {pkg}.weex2.AppWeexEngineAutoInit.initLottie(Application)}, looked up
 * by reflection. The log warns when it is missing, since network images inside
 * animations will then not show.
 *
 * <h3>Contract</h3>
 * <ul>
 *   <li><b>{@code true}</b>: both native libs are loaded in this process.</li>
 *   <li><b>{@code false}</b>: at least one lib is not loaded; creating a
 *       LottieView would throw {@code ExceptionInInitializerError}. Hosts
 *       should branch on this result and fall back to a static image. The
 *       next call retries.</li>
 * </ul>
 */
@Keep
public final class LottieLoader {
  private static final String TAG = "LottieLoader";

  /**
   * Volatile so the unlocked fast-path read sees the true written under the lock. It becomes true
   * only after both libraries load and the host hook step has run.
   */
  private static volatile boolean sDone = false;
  /**
   * Read and written only under the class lock.
   */
  private static boolean sHostInitDone = false;

  /**
   * Ensures {@code weex_framework} + {@code unicorn} are loaded in this
   * process. After a successful load every subsequent call short-circuits.
   *
   * @param context any Context; its application is captured if none is set
   *                yet, so the host hook can run
   * @return true iff both native libs are (now) loaded
   */
  public static boolean ensureSoLoaded(@Nullable Context context) {
    if (sDone) {
      return true;
    }
    synchronized (LottieLoader.class) {
      // Re-check, because another thread may have finished loading while this one waited for the
      // lock.
      if (sDone) {
        return true;
      }
      long t0 = SystemClock.uptimeMillis();

      // Only fills an empty slot, so an application that is already set is never replaced. A
      // context whose application context is not an Application is ignored.
      if (context != null && WeexEngineConfig.application == null) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
          WeexEngineConfig.application = (Application) app;
        }
      }

      MUSCommonNativeBridge.loadSo();
      long t1 = SystemClock.uptimeMillis();
      FlutterLoader.loadSo();
      long t2 = SystemClock.uptimeMillis();

      // Success is read from both status queries rather than from the load calls, so a load that
      // fails without throwing still yields false.
      boolean weexInit = MUSCommonNativeBridge.isWeexInit();
      boolean unicornLoaded = FlutterLoader.isSoLoaded();
      if (!(weexInit && unicornLoaded)) {
        // Report and return false rather than throw; the caller decides on a fallback.
        Log.e(TAG, "ensureSoLoaded FAILED: weex_framework=" + weexInit
            + ", unicorn=" + unicornLoaded
            + " — do not create LottieView, it would throw ExceptionInInitializerError."
            + " See the SO_LOAD_FAIL report above for the underlying error."
            + " Will retry on the next call.");
        // sDone stays false, so the next call repeats the whole load.
        return false;
      }

      String hostInitStatus = "skipped";
      if (!sHostInitDone) {
        // Set before the call. If the hook step throws out of invokeHostInit, sDone stays false,
        // and the next call reloads the libraries but does not run the hook again.
        sHostInitDone = true;
        hostInitStatus = invokeHostInit();
      }

      long t3 = SystemClock.uptimeMillis();
      // Set last, so fast-path callers never see true before the hook step has finished.
      sDone = true;
      Log.i(TAG, "ensureSoLoaded done: wxfSo=" + (t1 - t0) + "ms,"
          + " unicornSo=" + (t2 - t1) + "ms,"
          + " hostInit[" + hostInitStatus + "]=" + (t3 - t2) + "ms,"
          + " total=" + (t3 - t0) + "ms");
      return true;
    }
  }

  /** Whether a prior {@link #ensureSoLoaded} succeeded in this process. */
  public static boolean isSoLoaded() {
    return sDone;
  }

  /**
   * Best-effort host-side init via
   * {@code {pkg}.weex2.AppWeexEngineAutoInit.initLottie(Application)}.
   * Returns a tag for the caller's timing log: {@code "initLottie"} /
   * {@code "initLottie(error)"} / {@code "none"}. Never fails
   * {@link #ensureSoLoaded}.
   */
  private static String invokeHostInit() {
    Application app = WeexEngineConfig.getApplication();
    if (app == null) {
      Log.w(TAG, "no Application available, host init hook skipped;"
          + " network images will not show until the host installs an image provider");
      return "none";
    }
    // Example: package "com.example.app" gives "com.example.app.weex2.AppWeexEngineAutoInit".
    String hostClassName = app.getPackageName() + ".weex2.AppWeexEngineAutoInit";

    Class<?> hostClass;
    try {
      // Only ClassNotFoundException is caught. An error raised while initializing the host class
      // passes out of ensureSoLoaded.
      hostClass = Class.forName(hostClassName);
    } catch (ClassNotFoundException cnfe) {
      Log.i(TAG, "no " + hostClassName + ", host init hook skipped");
      return "none";
    }

    Method initLottie;
    try {
      // Matches only a method declared on that class itself that takes exactly one Application
      // parameter.
      initLottie = hostClass.getDeclaredMethod("initLottie", Application.class);
    } catch (NoSuchMethodException nsme) {
      Log.e(TAG, hostClassName + " has no initLottie(Application); Lottie will run"
          + " but host-side setup is skipped — network images inside animations"
          + " will not show. Add: public static void initLottie(Application app)"
          + " { ExternalAdapterImage.instance().installProvider(<your provider>); }");
      return "none";
    }

    try {
      // The null receiver fits a static method. Any Throwable from the hook is reported through
      // the returned tag and never fails the load.
      PrivacyApi.invoke(initLottie, null, app);
      return "initLottie";
    } catch (Throwable t) {
      Log.e(TAG, "AppWeexEngineAutoInit.initLottie failed", t);
      return "initLottie(error)";
    }
  }

  private LottieLoader() {}
}
