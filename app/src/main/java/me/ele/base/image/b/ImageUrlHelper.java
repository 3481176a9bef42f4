/*
 * Static shortcuts that forward an options object to UrlBuilder.buildUrl and a path to
 * UrlBuilder.toOssPath.
 */
package me.ele.base.image.b;

import androidx.annotation.NonNull;

import me.ele.base.image.a.ImageOptions2;

public class ImageUrlHelper {
    public static String buildUrl(@NonNull ImageOptions2 options2) {
        return UrlBuilder.buildUrl(options2);
    }

    public static String toUrl(String url) {
        return UrlBuilder.toOssPath(url);
    }
}
