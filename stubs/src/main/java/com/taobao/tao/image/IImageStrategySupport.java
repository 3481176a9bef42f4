// Stand-in for the image CDN library's host hooks (com.taobao.tao.image.IImageStrategySupport).
package com.taobao.tao.image;

/** What the image CDN library asks of the app: its settings, WebP support and network speed. */
public interface IImageStrategySupport {
    /** The setting under group and key, or defaultValue. */
    String getConfigString(String group, String key, String defaultValue);

    boolean isSupportWebP();

    boolean isNetworkSlow();
}
