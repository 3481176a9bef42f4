/*
 * Turns per-activity resume and pause into app-level foreground and background events, all run on
 * the main thread. A pause schedules the background task 500 ms later, and a resume within that
 * window cancels it, so moving between activities does not count as leaving the app. The
 * foreground flag stops onForeground from firing again while the app is already foreground.
 */
package me.ele.registry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppForegroundWatcher implements Application.ActivityLifecycleCallbacks {
  private static final long delayMillis = 500;
  private AtomicBoolean foreground = new AtomicBoolean(false);
  private Handler handler = new Handler(Looper.getMainLooper());
  private Runnable foregroundTask = new Runnable() {
    @Override
    public void run() {
      foreground.set(true);
      onForeground();
    }
  };
  private Runnable backgroundTask = new Runnable() {
    @Override
    public void run() {
      foreground.set(false);
      onBackground();
    }
  };

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  AppForegroundWatcher() {
  }

  public abstract void onForeground();

  public abstract void onBackground();

  @Override
  public final void onActivityResumed(Activity activity) {
    // Cancels a pending background event from the previous activity's pause.
    handler.removeCallbacks(backgroundTask);
    if (!foreground.get()) handler.post(foregroundTask);
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    handler.postDelayed(backgroundTask, delayMillis);
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public final void onActivityStarted(Activity activity) {
  }

  @Override
  public final void onActivityStopped(Activity activity) {
  }
}
