/*
 * Detects when the activity whose context created the tracker is resumed again after another
 * resume, and then notifies the listener. register attaches one LifecycleCallbacks to both the
 * activity callbacks and the app-level callbacks of BaseApplication, and unregister removes it.
 * Each resume shifts the last page key into currentPage, and going to the background clears both
 * keys.
 */
package me.ele.homepage.rerank;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.BaseApplication;

/**
 * 监听页面重新出现：从其他页面返回到创建时所在的页面时，通知监听者。
 */

public class PageAppearTracker {

  private LifecycleCallbacks callbacks = null;
  /**
   * Key of the previously resumed activity; it is empty before any resume and after the app goes
   * to the background.
   */
  private String currentPage = "";
  private String initialPage = "";
  private String lastPage = "";
  private PageAppearListener listener;

  public PageAppearTracker(Context context, PageAppearListener listener) {
    // Keys are hashCode strings, so this only matches a resumed activity whose hash equals this
    // context's, as when the context is that Activity itself.
    this.initialPage = computePageKey(context);
    this.listener = listener;
  }

  /**
   * Does nothing when BaseApplication.get() returns null, leaving callbacks null so that
   * unregister also returns early.
   */
  public void register() {
    BaseApplication app = BaseApplication.get();
    if (app != null) {
      callbacks = new LifecycleCallbacks(this);
      app.registerApplicationLifecycleCallbacksForApp(callbacks);
      app.registerActivityLifecycleCallbacks(callbacks);
    }
  }

  private String computePageKey(Context context) {
    if (context == null) {
      return "NULL";
    }
    return String.valueOf(context.hashCode());
  }

  public void onPageAppearEvent() {
    if (this.listener != null) {
      this.listener.notifyPageAppear();
    }
  }

  public void unregister() {
    if (callbacks == null) {
      return;
    }
    BaseApplication app = BaseApplication.get();
    if (app != null) {
      app.unregisterApplicationLifecycleCallbacksForApp(callbacks);
      app.unregisterActivityLifecycleCallbacks(callbacks);
    }
  }

  public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {

    private PageAppearTracker owner;

    public LifecycleCallbacks(PageAppearTracker tracker) {
      this.owner = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      // Example: resuming initial A gives an empty currentPage, so no event. Resuming B sets
      // currentPage to A's key. Resuming A again sets currentPage to B's key, and since lastPage
      // equals initialPage, the listener fires.
      owner.currentPage = owner.lastPage;
      owner.lastPage = owner.computePageKey(activity);
      // 从其他页面返回到初始页面
      if (!TextUtils.isEmpty(owner.currentPage) && TextUtils.equals(owner.initialPage, owner.lastPage)) {
        owner.onPageAppearEvent();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
      // Clearing both keys means the first resume after returning to the foreground sees an empty
      // currentPage and does not fire, even for the initial page.
      owner.lastPage = "";
      owner.currentPage = "";
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity,long timestamp) {

    }

    @Override
    public void onApplicationEnter(Activity activity,Bundle outState) {

    }

    @Override
    public void onApplicationExit() {

    }
  }

  public interface PageAppearListener {

    void notifyPageAppear();
  }

}
