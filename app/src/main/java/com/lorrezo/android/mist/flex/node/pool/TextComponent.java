/*
 * Singleton component that Component.init maps to TextDrawable, created once through
 * double-checked locking; pools for it hold up to 30 objects.
 */
package com.lorrezo.android.mist.flex.node.pool;

public class TextComponent extends Component {
  private volatile static TextComponent sInstance = null;
  private TextComponent(){}
  public static TextComponent get(){
    if (sInstance == null) {
      synchronized (TextComponent.class) {
        if (sInstance == null) {
          sInstance = new TextComponent();
        }
      }
    }

    return sInstance;
  }
  @Override
  public int poolSize() {
    return DEFAULT_MAX_PREALLOCATION+15;
  }
}
