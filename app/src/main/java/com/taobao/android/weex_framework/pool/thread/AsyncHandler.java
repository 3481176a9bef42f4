/*
 * Adapts a pooled worker thread to the IMUSHandler interface, so callers can post and cancel work
 * on a background looper. The thread is taken from a MUSWorkManager when the object is built.
 * Every call is forwarded to that thread, and release() hands the thread back to the shared
 * manager.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

public class AsyncHandler implements IMUSHandler {
  private final HandlerThreadEx thread;

  public AsyncHandler() {
    thread = MUSWorkManager.getInstance().acquireThread();
  }

  /**
   * With true, the thread comes from a newly created MUSWorkManager instead of the shared
   * instance; with false it behaves like the no-argument constructor.
   */
  public AsyncHandler(boolean useIndependentThreadPool) {
    if (useIndependentThreadPool) {
      thread = new MUSWorkManager().acquireThread();
    } else {
      thread = MUSWorkManager.getInstance().acquireThread();
    }
  }

  @Override
  public void post(Runnable r) {
    thread.post(r);
  }

  @Override
  public void removeCallbacksAndMessages(Object token) {
    thread.removeCallbacksAndMessages(token);
  }

  @Override
  public void postAtTime(Runnable r, Object token, long eventUptime) {
    thread.postAtTime(r, token, eventUptime);
  }

  @Override
  public void postDelayed(Runnable r, long delay) {
    thread.postDelayed(r, delay);
  }

  @Override
  public void removeCallbacks(Runnable r) {
    thread.removeCallbacks(r);
  }

  @Override
  public Looper getLooper() {
    return thread.getLooper();
  }

  @Override
  public void release() {
    MUSWorkManager.getInstance().releaseThread(thread);
  }

  @Override
  public void post(Runnable r, MUSDKInstance instance) {
    thread.post(r, instance);
  }
}
