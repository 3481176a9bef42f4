/*
 * Lazily created singleton that Component.init maps to ImageDrawable, built with double-checked
 * locking on the volatile field; its pools hold up to 30 objects.
 */
package com.lorrezo.android.mist.flex.node.pool;

public class ImageComponent extends Component{
  private volatile static ImageComponent sInstance = null;

  private ImageComponent() {
  }

  public static ImageComponent get() {
    if (sInstance == null) {
      synchronized (ImageComponent.class) {
        if (sInstance == null) {
          sInstance = new ImageComponent();
        }
      }
    }

    return sInstance;
  }
  @Override
  public int poolSize(){
    return DEFAULT_MAX_PREALLOCATION+15;
  }
}
