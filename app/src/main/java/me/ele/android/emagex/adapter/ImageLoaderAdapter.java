/*
 * Renders images for the page framework by turning each request into a URL builder and passing it
 * to the app's image loader. Each applied option is also appended to a cache key. A static LRU
 * keeps builders whose load succeeded, keyed this way. On a miss the load runs on a background
 * task. On a hit the cached builder is loaded at once on the calling thread. loadImage attaches
 * the success and failure listeners, handles animated drawables, and fills the cache only after
 * success.
 */
package me.ele.android.emagex.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Trace;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedImageDrawableHelper;
import com.taobao.phenix.request.SchemeInfo;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.image.ImageRenderer;
import me.ele.android.lmagex.api.image.ImageRequest2;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageLoader2.BaseImageRequest;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.cdn.CdnConfig;
import me.ele.base.debug.TaskExecutor2;
import me.ele.component.mist.image.ImageSpeedOptimizer;

public class ImageLoaderAdapter implements ImageRenderer {

    static {
    	ReportUtil.addClassCallTime(-577633337);
    ReportUtil.addClassCallTime(-1713965719);
    }
        
    /**
     * Shared by all adapter instances and capped at 200 entries; an entry is added only in the
     * success listener of loadImage.
     */
    private static final LruCache<String, ImageUrlBuilder> imageCache = new LruCache<>(200);

    @Override
    public void renderImage(PageContext2 pageContext, final ImageRequest2 request) {
        Trace.beginSection("ImageLoaderAdapter#buildImageUrl");
        String url;
        // Asset and resource requests are wrapped into scheme strings so the loader always
        // receives a single URL form; every other type passes its URL through unchanged.
        switch (request.getImageType()) {
            case ASSERTS:
                url = SchemeInfo.wrapAsset(request.getUrl());
                break;
            case RESOURCE:
                url = SchemeInfo.wrapRes(request.getResId());
                break;
            default:
                url = request.getUrl();
                break;
        }

        // The key starts from the resolved URL and gains one suffix per applied option, so a
        // 100x50 request with quality 75 yields url + "10050quality75".
        StringBuilder cacheKeyStringBuilder = new StringBuilder(url);
        ImageUrlBuilder urlBuilder = ImageUrlBuilder
                .create(url);
        // Size is set only when both dimensions are positive; otherwise neither the builder nor
        // the key gets a size part.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            urlBuilder.setWidth(request.getWidth()).setHeight(request.getHeight());
            cacheKeyStringBuilder.append(request.getWidth()).append(request.getHeight());
        }

        urlBuilder.bizType = "Mist";
        if (request.isSpeed()) {
            ImageSpeedOptimizer.getInstance().applySpeed(urlBuilder);
            cacheKeyStringBuilder.append("speed");
        }

        if (request.isNonAnimation()) {
            urlBuilder.setSkipCache(true);
            cacheKeyStringBuilder.append("nonAnimation");
        }

        // When the global quality-downgrade flag is on, the requested quality is ignored for both
        // the URL and the key.
        if (!CdnConfig.qualityDowngrade && request.getQuality() > 0) {
            urlBuilder.setQuality(request.getQuality());
            cacheKeyStringBuilder.append("quality").append(request.getQuality());
        }

        Trace.endSection();

        Trace.beginSection("ImageLoaderAdapter#findCDNUrlCache");
        final String cacheKey = cacheKeyStringBuilder.toString();
        ImageUrlBuilder imageUrlBuilder = imageCache.get(cacheKey);
        // On a hit the cached builder replaces the one just built, which is then dropped.
        if (imageUrlBuilder != null) {
            urlBuilder = imageUrlBuilder;
        }
        Trace.endSection();

        // A miss loads off the calling thread through the task executor; fetchUrl is a final copy
        // so the Runnable can capture it.
        if (imageUrlBuilder == null) {
            Trace.beginSection("ImageLoaderAdapter#asyncFetchLoad");
            final ImageUrlBuilder fetchUrl = urlBuilder;
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    loadImage(cacheKey, request, fetchUrl);
                }
            });
            Trace.endSection();
        } else {
            Trace.beginSection("ImageLoaderAdapter#syncFetchLoad");
            loadImage(cacheKey, request, urlBuilder);
            Trace.endSection();
        }

    }

    /**
     * Builds a loader request for the given builder with the listener below, then starts it with
     * fetch2; the trace sections nest, so the fetch section closes before the outer one.
     */
    private void loadImage(final String cacheKey, final ImageRequest2 request, ImageUrlBuilder urlBuilder) {
        Trace.beginSection("ImageLoaderAdapter#EleImageLoader.load");
        final BaseImageRequest baseImageRequest = ImageLoader2.load(urlBuilder)
                .options(new ImageListenerAdapter() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        // Non-animation requests have playback stopped. Otherwise a positive
                        // priority becomes the maximum loop count, a negative one sets it to 0,
                        // and zero leaves the drawable's default.
                        if (drawable instanceof AnimatedImageDrawable) {
                            if(request.isNonAnimation()) {
                                ((AnimatedImageDrawable) drawable).stop();
                            }else {
                                AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
                                if (request.getPriority() > 0) {
                                    animatedDrawable.setMaxLoopCount(request.getPriority());
                                } else if (request.getPriority() < 0) {
                                    animatedDrawable.setMaxLoopCount(0);
                                }
                                AnimatedImageDrawableHelper animatedImageDrawableHelper = new AnimatedImageDrawableHelper(animatedDrawable);
                                animatedImageDrawableHelper.draw().onStart();
                            }
                        }
                        // The caller is notified before caching. A failed load never reaches the
                        // cache, so the next identical request builds a fresh builder and loads
                        // off-thread again.
                        request.getCallback().onImageLoaded(drawable);
                        imageCache.put(cacheKey, urlBuilder);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        request.getCallback().onImageError(t);
                    }
                });

        Trace.beginSection("ImageLoaderAdapter#EleImageLoader.load.fetch");
        baseImageRequest.fetch2();
        Trace.endSection();

        Trace.endSection();
    }

    private boolean isAbsoluteUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Relative values are split into path segments: char 0, chars 1–2, then the rest, plus '.' and
     * the suffix from index 32. A 32-char hash H followed by "png" gives
     * base/H0/H1H2/H3…H31png.png. The value must have at least 32 characters after the leading
     * slash is removed.
     */
    private String buildCdnUrl(String value) {
        if (TextUtils.isEmpty(value)) return "";
        if (isAbsoluteUrl(value)) return value;

        char firstCh = value.charAt(0);
        if (firstCh == '/') {
            value = value.substring(1);
        }

        StringBuilder sb = new StringBuilder("https://cube.cdn.example");
        sb.append('/').append(value.subSequence(0, 1))
                .append('/').append(value.subSequence(1, 3))
                .append('/').append(value.subSequence(3, value.length()))
                .append('.').append(value.subSequence(32, value.length()));
        return sb.toString();
    }
}
