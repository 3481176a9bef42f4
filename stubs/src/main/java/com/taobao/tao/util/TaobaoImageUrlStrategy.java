// Stand-in for the image CDN's URL strategy (com.taobao.tao.util.TaobaoImageUrlStrategy).
package com.taobao.tao.util;

/** Image quality levels that a CDN URL can ask for. */
public class TaobaoImageUrlStrategy {
    public enum ImageQuality {
        q30,
        q50,
        q60,
        q75,
        q90
    }
}
