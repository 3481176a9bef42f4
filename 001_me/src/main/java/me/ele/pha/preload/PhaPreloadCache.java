/*
 * Holds one process-wide PhaPreloadCache, created lazily with double-checked locking; the preload
 * calls inherited from LaunchTaskConfig run on it.
 */
package me.ele.pha.preload;

import me.ele.pha.webview.PHAWVUCWebView;

public class PhaPreloadCache extends LaunchTaskConfig<PHAWVUCWebView> {

  private static PhaPreloadCache instance;

  private PhaPreloadCache() {
  }

  public static PhaPreloadCache getInstance() {
    if (null == instance) {
      synchronized (PhaPreloadCache.class) {
        if (null == instance) {
          instance = new PhaPreloadCache();
        }
      }
    }

    return instance;
  }
}
