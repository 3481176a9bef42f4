package com.lorrezo.android.mist.flex.node.pool;

/**
 *  Prepare for reuse again
 */
public interface ComponentReusable {
  void onRelease();
}
