/*
 * Implemented by the host; the result arrives through an EIMBitmapCallback, not as a return value.
 */
package me.ele.im.uikit;

/**
 * 宿主提供的位图加载：按地址加载图片并交给回调。
 */
public interface EIMBitmapLoaderAdapter {

    void loadBitmap(String url, EIMBitmapCallback callback);
}
