/*
 * Lazily created singleton, built with double-checked locking, that Component.init maps to
 * NodeDrawable.RestoreClipDrawable; its pool capacity is 15 + 15 = 30.
 */
package com.lorrezo.android.mist.flex.node.pool;

public class RestoreClipComponent extends Component {
  private volatile static RestoreClipComponent sInstance = null;

  private RestoreClipComponent() {
  }

  public static RestoreClipComponent get() {
    if (sInstance == null) {
      synchronized (RestoreClipComponent.class) {
        if (sInstance == null) {
          sInstance = new RestoreClipComponent();
        }
      }
    }

    return sInstance;
  }

  @Override
  public int poolSize() {
    return DEFAULT_MAX_PREALLOCATION + 15;
  }
}
