// Stand-in for the image CDN's URL decider (com.taobao.tao.util.ImageStrategyDecider). Resized and re-encoded
// variants are made by the CDN, which is not here: the decided URL is the image's own URL.
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

/** Picks the URL to load an image from for a target size and settings. */
public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }

    /** Moves the URL to the CDN's common host and asks for WebP; with no CDN here it stays as it is. */
    public static String justConvergeAndWebP(String url) {
        return url;
    }
}
