/*
 * Declares each option of an image load as a pair of default methods, in which each method only
 * calls its partner with the same arguments and returns what the partner returns. No state is kept
 * here. Whatever the overriding method returns, the same builder or a new one, is what both names
 * return, so setter chains depend on that override. If an implementation overrides neither name of
 * a pair, a call to either name recurses between them until the stack overflows.
 */
package com.lorradex.bridge3;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

/**
 * Collects the options of one image request and starts it. BuilderProxy (codes 1 loadWithSize,
 * 2 load, 3 loadInto, 4 setUrl, 5 setKey, 6 setTransformation, 7 setTag, 8 setScaleType,
 * 9 setConfig, 10 setSize, 11 setMaxWidth, 12 setPlaceholderRes, 13 setListener, 14 setEnabled,
 * 15 setCacheable, 16 setExecutor, 17 setDecoder, 18 setDuration, 19 setPriority, 20 setRetry,
 * 21 setPlaceholder, 22 setFadeIn) and ImageRequest2.Builder name every call differently; each
 * name forwards to its partner, so an implementation overrides one name of each pair.
 */
public interface Builder {

    /**
     * The name into is overloaded three ways: a Callback2 with a size, a Callback2 alone, and an
     * ImageView. Each overload pairs with a differently named start method, so overriding
     * into(Callback2) does not cover loadWithSize or loadInto.
     */
    default Options2 loadWithSize(Callback2 callback, int size) {
        return into(callback, size);
    }

    default Options2 into(Callback2 callback, int size) {
        return loadWithSize(callback, size);
    }

    default Options2 load(Callback2 callback) {
        return into(callback);
    }

    default Options2 into(Callback2 callback) {
        return load(callback);
    }

    default Options2 loadInto(ImageView imageView) {
        return into(imageView);
    }

    default Options2 into(ImageView imageView) {
        return loadInto(imageView);
    }

    /**
     * The setters from here down return Builder, while only the three start pairs above return
     * Options2.
     */
    default Builder setUrl(String url) {
        return url(url);
    }

    default Builder url(String url) {
        return setUrl(url);
    }

    default Builder setKey(String key) {
        return cacheKey(key);
    }

    default Builder cacheKey(String key) {
        return setKey(key);
    }

    default Builder setTransformation(ResourceInfo2 fetcher) {
        return fetcher(fetcher);
    }

    default Builder fetcher(ResourceInfo2 fetcher) {
        return setTransformation(fetcher);
    }

    default Builder setTag(String tag) {
        return tag(tag);
    }

    default Builder tag(String tag) {
        return setTag(tag);
    }

    default Builder setScaleType(ImageView.ScaleType scaleType) {
        return scaleType(scaleType);
    }

    default Builder scaleType(ImageView.ScaleType scaleType) {
        return setScaleType(scaleType);
    }

    default Builder setConfig(Bitmap.Config config) {
        return bitmapConfig(config);
    }

    default Builder bitmapConfig(Bitmap.Config config) {
        return setConfig(config);
    }

    /**
     * setSize passes its int on to error under the parameter name resId, so an implementation that
     * overrides error receives whatever value the caller gave setSize.
     */
    default Builder setSize(int resId) {
        return error(resId);
    }

    default Builder error(int resId) {
        return setSize(resId);
    }

    default Builder setMaxWidth(int width) {
        return width(width);
    }

    default Builder width(int width) {
        return setMaxWidth(width);
    }

    default Builder setPlaceholderRes(int resId) {
        return placeholder(resId);
    }

    default Builder placeholder(int resId) {
        return setPlaceholderRes(resId);
    }

    /**
     * The Listener reaches the override through transformer, so overriding transformer alone is
     * enough to receive it from a setListener call.
     */
    default Builder setListener(Listener listener) {
        return transformer(listener);
    }

    default Builder transformer(Listener listener) {
        return setListener(listener);
    }

    default Builder setEnabled(boolean enabled) {
        return memoryCache(enabled);
    }

    default Builder memoryCache(boolean enabled) {
        return setEnabled(enabled);
    }

    default Builder setCacheable(boolean enabled) {
        return diskCache(enabled);
    }

    default Builder diskCache(boolean enabled) {
        return setCacheable(enabled);
    }

    default Builder setExecutor(ExecutorService executor) {
        return executor(executor);
    }

    default Builder executor(ExecutorService executor) {
        return setExecutor(executor);
    }

    default Builder setDecoder(Decoder decoder) {
        return bitmapTransform(decoder);
    }

    default Builder bitmapTransform(Decoder decoder) {
        return setDecoder(decoder);
    }

    /**
     * setDuration and setPriority both take an int named count but pair with different partners,
     * maxRetry and retryCount. Overriding one of those partners leaves the other pair unhandled.
     */
    default Builder setDuration(int count) {
        return maxRetry(count);
    }

    default Builder maxRetry(int count) {
        return setDuration(count);
    }

    default Builder setPriority(int count) {
        return retryCount(count);
    }

    default Builder retryCount(int count) {
        return setPriority(count);
    }

    /**
     * A boolean given to setRetry arrives at runSync unchanged.
     */
    default Builder setRetry(boolean enabled) {
        return runSync(enabled);
    }

    default Builder runSync(boolean enabled) {
        return setRetry(enabled);
    }

    /**
     * The MessageSink goes to decoder, which takes a different parameter type from setDecoder's
     * Decoder, whose partner is bitmapTransform.
     */
    default Builder setPlaceholder(MessageSink sink) {
        return decoder(sink);
    }

    default Builder decoder(MessageSink sink) {
        return setPlaceholder(sink);
    }

    /**
     * This last pair has no fallback value either: override setFadeIn or lowMemory, or a call
     * recurses.
     */
    default Builder setFadeIn(boolean enabled) {
        return lowMemory(enabled);
    }

    default Builder lowMemory(boolean enabled) {
        return setFadeIn(enabled);
    }
}
