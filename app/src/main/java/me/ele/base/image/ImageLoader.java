package me.ele.base.image;

import android.graphics.Bitmap;

/**
 * The program's image loader: {@link ImageRequest}s to fill in and show, and the cache reads of
 * {@link ImageLoader2}.
 */
public class ImageLoader {

    protected ImageLoader() {
    }

    /** A new request with no URL yet; give it one with {@link ImageRequest#load(String)}. */
    public static ImageRequest getInstance() {
        return ImageRequest.of(null);
    }

    public static ImageRequest create() {
        return getInstance();
    }

    public static ImageRequest newRequest() {
        return getInstance();
    }

    public static ImageRequest newBuilder() {
        return getInstance();
    }

    public static ImageRequest instance() {
        return getInstance();
    }

    public static ImageRequest with() {
        return getInstance();
    }

    public static ImageRequest load(String url) {
        return ImageRequest.of(url);
    }

    public static ImageRequest loadUrl(String url) {
        return load(url);
    }

    public static ImageRequest fromUrl(String url) {
        return load(url);
    }

    public static ImageRequest load(ImageRequest request) {
        return request;
    }

    public static ImageRequest load(ImageUrlBuilder image) {
        return getInstance().load(image);
    }

    public static ImageRequest with(ImageRequest request) {
        return request;
    }

    /** The image if it arrives within half a second (from the cache, as a rule), else null. */
    public static Bitmap getBitmap(ImageUrlBuilder request) {
        return ImageLoader2.getBitmap(request);
    }

    public static Bitmap getCachedBitmap(ImageUrlBuilder request) {
        return ImageLoader2.getBitmap(request);
    }

    public static Bitmap loadBitmap(ImageUrlBuilder request) {
        return ImageLoader2.getBitmap(request);
    }

    public static void preload(ImageUrlBuilder request) {
        ImageLoader2.prefetch(request);
    }

    public static void clearCache() {
        ImageLoader2.clearCache();
    }
}
