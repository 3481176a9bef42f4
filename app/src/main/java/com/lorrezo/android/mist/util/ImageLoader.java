/*
 * Loads images for Mist views through the resource provider from the MistCore config, and keeps an
 * in-memory LRU cache of bitmaps for local resources. A local resource is looked up in the cache
 * by package and name; on a miss it is fetched through the provider's obtainLocal and cached when
 * it is a bitmap. A remote load first resolves an optional local placeholder and reports it to the
 * callback. It then hands the url, env, placeholder, size and view to obtainRemote, and routes the
 * later result to the callback or the image view delegate. One lazily created instance holds the
 * cache and the provider, so MistCore must be configured before first use.
 */
package com.lorrezo.android.mist.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * For remote results, a true return from onSuccess means the caller has handled the drawable
     * and the view delegate is left alone; the return of onFailure changes nothing here.
     */
    public static interface OnImageDownloadedCallback {
        /** Where an image came from: the local placeholder, a cache, or the network. */
        int FROM_LOCAL = 0;
        int FROM_CACHE = 1;
        int FROM_NETWORK = 2;

        boolean onSuccess(String imageUrl, Drawable drawable, int loadedFrom);

        boolean onFailure(String imageUrl, String errorMsg, Throwable error);
    }

    /**
     * Guards only the lazy creation of the single instance.
     */
    private static final Object sLock = new Object();
    /**
     * Keys have the form "packageName$res", and entries are weighed in bytes by sizeOf below.
     */
    private LruCache<String, Bitmap> mDrawableCache;
    private static ImageLoader sInstance;

    /**
     * Read once when the instance is built; loadLocalImageInternal instead reads the provider from
     * the config on every call.
     */
    private Config.ResProvider imageProvider = MistCore.getInstance().getConfig().getResProvider();

    public static ImageLoader getInstance() {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new ImageLoader();
            }
        }
        return sInstance;
    }

    private ImageLoader() {
        // The budget is in bytes, since sizeOf counts bytes: a native heap of 67,108,864 bytes
        // gives 8,388,608 bytes of cache, with 1024 as the floor.
        int maxMemory = (int)Debug.getNativeHeapSize() / 8;
        maxMemory = Math.max(maxMemory, 1024);
        KbdLog.d("ImageLoader Cache Size:" + maxMemory);
        mDrawableCache = new LruCache<String, Bitmap>(maxMemory) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // A null bitmap weighs nothing, so it never pushes other entries out.
                return value != null ? value.getByteCount() : 0;
            }
        };
    }

    public static int[] getNearestImageSize(int width, int height) {
        return getNearestImageSize(new int[] {width, height});
    }

    /**
     * For example, if the provider answers {0, 300}, the caller's own array comes back, so the
     * result may be the very array passed in.
     */
    public static int[] getNearestImageSize(int[] origin) {
        int[] result = getInstance().imageProvider.obtainCdnSize(origin[0], origin[1]);
        if (result == null || result.length < 2 || result[0] == 0 || result[1] == 0) {
            // 如果计算错误，使用原始值
            result = origin;
        }
        return result;
    }

    /**
     * Hands the fade-in choice to the image provider: when the env or the item asks for remote
     * images to fade in, the load params carry "_imageFadeIn_" = true.
     */
    public static void parseImageFadeIn(MistContext mistContext, Env env, Map<String, Object> extra) {
        if (extra == null) {
            return;
        }
        // The env flag wins; the item's setting is consulted only when the env does not hold
        // Boolean.TRUE, and the key is only ever added, never removed.
        boolean fadeIn = env != null && Boolean.TRUE.equals(env.get("_imageFadeIn_"));
        if (!fadeIn && mistContext != null && mistContext.getMistItem() != null) {
            fadeIn = mistContext.getMistItem().isRemoteImageFadeIn();
        }
        if (fadeIn) {
            extra.put("_imageFadeIn_", Boolean.TRUE);
        }
    }

    /**
     * Same as loadImage with origin forced to true.
     */
    public static void loadOriginImage(Env env, ViewDelegate delegate, String imageUrl, String localRes,
        int width, int height, final OnImageDownloadedCallback onImageDownloadedCallback, String bizId) {
        getInstance().loadImageInternal(env, delegate, imageUrl, localRes, width,
            height, true, onImageDownloadedCallback, bizId);
    }

    public static void loadImage(Env env, ViewDelegate delegate, String imageUrl, String localRes,
                                 int width, int height, boolean origin,
                                 final OnImageDownloadedCallback onImageDownloadedCallback, String bizId) {

        getInstance().loadImageInternal(env, delegate, imageUrl, localRes, width,
                height, origin, onImageDownloadedCallback, bizId);

    }

    public static Drawable loadLocalImage(Env env, ViewDelegate delegate, String res, boolean background, boolean display) {
        // With no delegate, resources stay null, and a cache hit then falls back to the
        // application's resources.
        return loadLocalImage(env, delegate, delegate != null ? delegate.getResources() : null, res, background, display);
    }

    public static Drawable loadLocalImage(final Env env, final ViewDelegate delegate, Resources resources, String res, boolean background, boolean display) {

        // env must be non-null, as packageName is read outside the try; for package "com.a" and
        // res "icon" the key is "com.a$icon".
        String cacheKey = env.packageName + "$" + res;
        Bitmap bitmap = getInstance().mDrawableCache.get(cacheKey);

        Drawable drawable = null;
        if (bitmap != null) {
            if (resources == null) {
                resources = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext().getResources();
            }
            // Each cache hit wraps the shared bitmap in a new BitmapDrawable.
            drawable = new BitmapDrawable(resources, bitmap);
        }

        if (drawable == null) {
            // A miss asks the provider; any error is logged and null is returned.
            try {
                drawable = getInstance().loadLocalImageInternal(env, delegate, resources, res, background, display);
                // Only bitmap-backed drawables can be cached; other drawable types are fetched
                // again on every call.
                if (drawable instanceof BitmapDrawable) {
                    getInstance().mDrawableCache.put(cacheKey, ((BitmapDrawable) drawable).getBitmap());
                }
            } catch (Throwable e) {
                KbdLog.e("Can't get drawable from resource with id=" + res + " in package '" + env.packageName + "'");
            }
        }

        return drawable;
    }

    public void clearLocalCache() {
        // Empties only this local bitmap cache; whatever the provider caches for remote images is
        // untouched.
        if (mDrawableCache != null) {
            mDrawableCache.evictAll();
        }
    }

    /**
     * The returned drawable is whatever the callback stored before obtainLocal returned, so if the
     * provider answers later the method returns null while the view may still be updated.
     */
    public Drawable loadLocalImageInternal(final Env env, final ViewDelegate delegate, Resources resources, String res, final boolean background, final boolean display) {

        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = res;
        if (delegate != null) {
            param.put("view", delegate);
        }
        param.put("env", env);
        if (resources != null) {
            param.put("resources", resources);
        }
        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();

        MistCore.getInstance().getConfig().getResProvider().obtainLocal("image", param, new Config.ResProvider.Callback() {
            @Override
            public void onCallback(Config.ResProvider.ResResult providerResult) {

                Drawable drawable = (Drawable) providerResult.value;

                result.value = drawable;

                if (display && delegate != null && drawable != null) {

                    // Background mode, or a delegate that is not an image view, sets the
                    // background; otherwise the image content is set.
                    if (background || !(delegate instanceof ImageViewDelegate)) {
                        delegate.setBackgroundDrawable(drawable);
                    } else {
                        ImageViewDelegate d = (ImageViewDelegate)delegate;
                        d.setImageDrawable(drawable);
                    }
                }
            }
        }, false);

        return (Drawable) result.value;
    }

    /**
     * 加载图片
     *
     * @param env
     * @param delegate
     * @param imageUrl
     * @param localRes
     * @param width   图片宽度
     * @param height  图片高度
     * @param origin  是否加载原图
     */
    private void loadImageInternal(Env env, ViewDelegate delegate, String imageUrl, String localRes,
        int width, final int height, final boolean origin, final OnImageDownloadedCallback onImageDownloadedCallback, String bizId) {

        // With neither a delegate nor a callback there would be nobody to receive the result.
        if (delegate == null && onImageDownloadedCallback == null) {
            KbdLog.w("the delegate and downloaded callback should not be null at the same time!");
            return;
        }

        // These keys are merged into the provider params by the overload below.
        Map extra = new HashMap();
        extra.put("width", width);
        extra.put("height", height);
        extra.put("origin", origin);
        extra.put("bizId", bizId);

        loadImageInternal(env, delegate != null ? delegate.getResources() : null, delegate, imageUrl, localRes, onImageDownloadedCallback, extra);
    }

    public void loadImageInternal(final Env env, Resources resources, final ViewDelegate delegate, final String imageUrl,
            String localRes, final OnImageDownloadedCallback onImageDownloadedCallback, Map extra) {

        if (delegate == null && onImageDownloadedCallback == null) {
            KbdLog.w("the delegate and downloaded callback should not be null at the same time!");
            return;
        }

        Drawable result = null;

        // The placeholder is loaded with display off, so it is not yet shown; the callback may get
        // a null drawable if loading failed, and its return is ignored.
        if (!TextUtils.isEmpty(localRes)) {

            result = loadLocalImage(env, delegate, resources, localRes, false, false);

            if (onImageDownloadedCallback != null) {
                onImageDownloadedCallback.onSuccess(imageUrl, result, OnImageDownloadedCallback.FROM_LOCAL);
            }

        }

        // Without a url the placeholder, possibly null, goes straight onto the image or
        // background, replacing what was shown.
        if (TextUtils.isEmpty(imageUrl)) {
            if (delegate != null) {
                if (delegate instanceof ImageViewDelegate) {
                    ImageViewDelegate d = (ImageViewDelegate)delegate;
                    d.setImageDrawable(result);
                } else {
                    delegate.setBackgroundDrawable(result);
                }
            }
        } else {

            Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
            param.value = imageUrl;
            param.put("env", env);

            // May be null when no local resource was given or it failed to load.
            param.put("defaultRes", result);

            // Merged after env and defaultRes, so extra keys with those names replace them; "view"
            // is put afterwards, so the delegate always wins.
            param.putAll(extra);

            if (delegate != null) {
                param.put("view", delegate);
            }

            final long timestamp = System.nanoTime();

            Config.ResProvider.Callback callback = new Config.ResProvider.Callback() {

                long callbackStamp = timestamp;
                @Override
                public void onCallback(Config.ResProvider.ResResult result) {
                    if (callbackStamp != timestamp) {
                        return;
                    }
                    /*
                     * IGNORE 为 TRUE 代表这个更新应该忽略掉，不要更新视图
                     */
                    if (result.ignore) {
                        KbdLog.d("provider mark this invoke should be IGNORE.");
                        return;
                    }
                    if (result.success) {
                        KbdLog.d("ImageLoad.Success url=" + imageUrl);
                        // A successful result whose value is not a Drawable is dropped without
                        // notice.
                        if (result.value != null && result.value instanceof Drawable) {
                            Drawable resultImage = (Drawable) result.value;
                            // A "load_source" of "network" maps to FROM_NETWORK; any other value,
                            // or none, maps to FROM_CACHE.
                            if (onImageDownloadedCallback != null && onImageDownloadedCallback.onSuccess(imageUrl, resultImage,
                                    "network".equals(result.get("load_source")) ? OnImageDownloadedCallback.FROM_NETWORK : OnImageDownloadedCallback.FROM_CACHE)) {

                            } else {
                                // Only image view delegates are updated on success; a non-image
                                // delegate keeps its placeholder background.
                                if (delegate != null) {
                                    if (delegate instanceof ImageViewDelegate) {
                                        ImageViewDelegate d = (ImageViewDelegate)delegate;
                                        d.onImageDrawableLoaded(imageUrl, resultImage);
                                    }
                                }
                            }
                        }
                    } else {
                        KbdLog.d("ImageLoad.Failure url=" + imageUrl);
                        // On failure the view keeps the placeholder; the callback is only
                        // informed.
                        if (onImageDownloadedCallback != null && onImageDownloadedCallback.onFailure(imageUrl, result.errorMsg, result.error)) {

                        }
                    }
                }
            };
            KbdLog.d("ImageLoad.Start url=" + imageUrl);
            imageProvider.obtainRemote("image", param, callback, true);
        }
    }

    /**
     * The shape and keys of the returned map come entirely from the provider's queryCacheInfo.
     */
    public HashMap<String, Object> getImageCacheInfo(final String imageUrl) {
        Config.ResProvider.ResParam param = new Config.ResProvider.ResParam();
        param.value = imageUrl;
        return imageProvider.queryCacheInfo("image", param);
    }

}
