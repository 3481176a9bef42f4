/*
 * Implements IMUSHandler with a plain Handler bound to the main looper, so the posting calls used
 * for background threads run work on the UI thread instead.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MainHandler implements IMUSHandler {
  private final Handler handler;

  public MainHandler() {
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void post(Runnable r) {
    handler.post(r);
  }

  @Override
  public void removeCallbacksAndMessages(Object token) {
    handler.removeCallbacksAndMessages(token);
  }

  @Override
  public void postAtTime(Runnable r, Object token, long eventUptime) {
    handler.postAtTime(r, token, eventUptime);
  }

  @Override
  public void postDelayed(Runnable r, long delay) {
    handler.postDelayed(r, delay);
  }

  @Override
  public void removeCallbacks(Runnable r) {
    handler.removeCallbacks(r);
  }

  @Override
  public Looper getLooper() {
    return handler.getLooper();
  }

  /**
   * The instance argument is ignored; the runnable is posted exactly as in post(Runnable).
   */
  @Override
  public void post(Runnable r, MUSDKInstance instance) {
    handler.post(r);
  }

  /**
   * Nothing was taken from a pool, so there is nothing to give back.
   */
  @Override
  public void release() {
  }
}
