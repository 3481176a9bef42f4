/*
 * Keeps one static pending callback: requestFocus fires the previous callback with null before
 * storing the new one, and clearFocus fires and drops it, so at most one callback waits at a time.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import androidx.annotation.MainThread;

import com.taobao.android.searchbaseframe.event.CommonPageEvent;

public class MaskLayerManager {

  private static CommonPageEvent.NxHandleEvent.NxJSCallback mFocusCallback;

  @MainThread
  public static void requestFocus(CommonPageEvent.NxHandleEvent.NxJSCallback callback) {
    trigger();
    mFocusCallback = callback;
  }

  private static void trigger() {
    if (mFocusCallback != null) {
      mFocusCallback.invoke(null);
      mFocusCallback = null;
    }
  }

  @MainThread
  public static void clearFocus() {
    trigger();
  }

}
