/*
 * Abstract plugin that calls complete() once the activity it tracks is destroyed. onCreate
 * registers an app-wide activity lifecycle listener and onDestroy removes it. Subclasses set
 * scheme, and the listener matches it against each new activity's "ltracker_original_scheme"
 * intent extra.
 */
package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import me.ele.android.wmxaas.plugin.BasePlugin;
import me.ele.base.BaseApplication;

public abstract class LifecyclePage extends BasePlugin {

  public static final String PAGE_NAME = "LifecyclePage";

  /**
   * Must be set before the matching activity is created; while it is null, no activity is tracked.
   */
  protected String scheme;

  // 记住第一个 scheme 匹配的页面，该页面销毁时回调 complete()
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

    private Activity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      String originalScheme = activity.getIntent().getStringExtra("ltracker_original_scheme");
      // The null check on this.activity keeps the first match; later activities with the same
      // scheme are ignored until it is destroyed.
      if (scheme != null && scheme.equals(originalScheme) && this.activity == null) {
        this.activity = activity;
      }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      if (this.activity == activity) {
        LifecyclePage.this.complete();
        // Cleared after complete() so that a later activity with the same scheme can be tracked
        // again.
        this.activity = null;
      }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
  };

  @Override
  public void onCreate() {
    BaseApplication.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  @Override
  public void onDestroy() {
    BaseApplication.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  @Override
  public String getName() {
    return "LifecyclePage";
  }

  /**
   * Called on the main thread with the lifecycle callback, once per tracked activity destruction.
   */
  protected abstract void complete();
}
