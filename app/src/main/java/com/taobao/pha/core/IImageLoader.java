package com.taobao.pha.core;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Implemented by the host to load images into ImageViews; quality and strategy are optional hints
 * passed through the longer overload.
 */
public interface IImageLoader {
  /**
   * PHA 加载图片时的质量
   */
  enum ImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO;
  }

  /**
   * PHA 加载图片时的加载完成之后的回调
   */
  interface ImageListener {
    /**
     * 加载图片成功或失败后的回调
     * @param originUrl 原始url
     * @param imageView 设置的ImageView
     * @param success 是否成功
     * @param bitmapDrawableCache 对于整个Activity中维护的badge的缓存，当需要更新cache时，仅仅需要写入这个cache即可
     */
    void onImageFinish (String originUrl, ImageView imageView, boolean success, Map<String, WeakReference<BitmapDrawable>> bitmapDrawableCache);
  }

  /**
   * 设置图片策略
   */
  class ImageStrategy {
    /**
     * 是否需要锐化处理
     */
    public boolean isSharpen;

    /**
     * 模糊半径
     */
    public int blurRadius;

    /**
     * placeHolder
     */
    public String placeHolder;

    /**
     * 监听回调
     */
    public ImageListener listener;
  }

  void setImageUrl (ImageView view, String url);

  /**
   * The listener's cache maps to weak references, so a stored drawable may already be collected;
   * check get() for null.
   */
  void setImageUrl (ImageView imageView, String originUrl, ImageQuality quality, ImageStrategy strategy);
}
