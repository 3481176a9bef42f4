/*
 * Singleton component that Component.init maps to NodeDrawable, created lazily through
 * double-checked locking, with a pool capacity of 15 + 15 = 30.
 */
package com.lorrezo.android.mist.flex.node.pool;

public class ViewComponent extends Component {
  private volatile static ViewComponent sInstance = null;
  private ViewComponent(){}
  public static ViewComponent get() {
    if (sInstance == null) {
      synchronized (ViewComponent.class) {
        if (sInstance == null) {
          sInstance = new ViewComponent();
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
