/*
 * Routes Mist resource requests to a handler chosen by kind name, except that any request whose
 * env is a MagexMistEnv goes to one shared MistConfig.MistResProvider instead. The nested image
 * provider finds local drawables in assets or app resources, and it loads remote images through
 * ImageLoader2 using a URL builder shaped by size and style options. A string key built from the
 * same options maps to the builder of the last successful load. In async mode, a miss on that key
 * moves the load onto TaskExecutor2, while a hit reuses the cached builder on the calling thread.
 */
package me.ele.component.mist.provider;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.KbdLog;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedImageDrawableHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.android.lmagex.mist.MistConfig;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.cdn.CdnConfig;
import me.ele.component.mist.speed.ImageSpeedHelper;
import me.ele.log.LogFacade;

public class MistResourceRouter implements Config.ResProvider {

    /**
     * env is dereferenced without a null check, so callers must pass one; a missing or non-Boolean
     * "asyncImage" value gives false.
     */
    public static boolean isAsyncImage(Env env) {
        Object o = env.get("asyncImage");
        if (!(o instanceof Boolean)) {
            return false;
        } else {
            return (boolean) o;
        }
    }

    /**
     * Unlike isAsyncImage, a null env is tolerated here and simply means false.
     */
    public static boolean isImageSpeed(@Nullable Env env) {
        if (env == null) {
            return false;
        }
        Object o = env.get("imageSpeed");
        if (!(o instanceof Boolean)) {
            return false;
        } else {
            return (boolean) o;
        }
    }

    public static class ImageResProvider implements Config.ResProvider {

        /**
         * The cache is static, so every ImageResProvider instance shares it, and it holds at most
         * 50 entries. Keys come from obtainRemote's option string and map to the builder used in a
         * successful load.
         */
        private static final LruCache<String, ImageUrlBuilder> bitmapCache;

        static {
            bitmapCache = new LruCache<>(50);
        }

        @Override
        public int[] obtainCdnSize(int width, int height) {
            // Sizes are passed through unchanged; this provider does no CDN size rounding.
            return new int[]{width, height};
        }

        @Override
        public void obtainLocal(String name, final ResParam param,
                                final Config.ResProvider.Callback callback, boolean sync) {
            Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
            // param.value must hold a String resource name, otherwise the cast throws.
            String resourceId = (String) param.value;
            // An empty or null name still calls back once, with a result whose value is unset.
            if (TextUtils.isEmpty(resourceId)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(resResult);
                return;
            }
            // env is needed below for its bundleName and packageName, so it must be non-null on
            // those paths.
            Env env = (Env) param.get("env");
            Resources resource = BaseApplication.get().getResources();
            if (null == resource) {
                KbdLog.e("Error occur while get resourcesId:" + resourceId + " bundleName:" + env.bundleName);
                callback.onCallback(resResult);
                return;
            }
            // Names with the asset prefix are opened from assets after skipping
            // Config.RES_ASSET_NAME_OFFSET characters. A failed open is only logged, and the
            // callback still gets a result with no value.
            if (resourceId.startsWith("asset://")) {
                try {
                    String resName = resourceId.substring(Config.RES_ASSET_NAME_OFFSET);
                    InputStream inputStream = resource.getAssets().open(resName);
                    resResult.value = Drawable.createFromStream(inputStream, resName);
                } catch (Throwable e) {
                    LMagexLogger.errorWithThrowable("LMagex",
                            "error in LMagexMistImageResProvider.obtainLocal().", e);
                }
                callback.onCallback(resResult);
                return;
            }
            try {
                // getIdentifier returns 0 when no drawable matches, which is why only positive ids
                // are used.
                int resId = resource.getIdentifier(resourceId, "drawable", env.packageName);
                if (resId > 0) {
                    resResult.value = resource.getDrawable(resId);
                } else {
                    // Fall back to the ".build" package name
                    resId = resource.getIdentifier(resourceId, "drawable", env.packageName + ".build");
                    if (resId > 0) {
                        resResult.value = resource.getDrawable(resId);
                    }
                }
            } catch (Throwable e) {
                KbdLog.e("Error occur while get resourcesId:" + resourceId, e);
            }
            // If neither package yields a drawable or the lookup throws, the callback still fires
            // once with an empty result.
            callback.onCallback(resResult);
        }

        @Override
        public void obtainRemote(final String name, final ResParam param,
                                 final Config.ResProvider.Callback callback, boolean sync) {
            final String value = (String) param.value;
            final StringBuilder cacheKeyBuilder = new StringBuilder(value);
            Env env = (Env) param.get("env");
            // Width and height come from top-level param keys, not the style map, and default to
            // 0.
            final int width = param.containsKey("width") ? ((Number) param.get("width")).intValue() : 0;
            final int height = param.containsKey("height") ? ((Number) param.get("height")).intValue() : 0;
            final int quality = getIntStyle(param, "quality");
            final int nonAnimation = getIntStyle(param, "non-animation");
            final boolean imageSpeed = getBooleanStyle(param, "image-speed");
            final int resSharpen = getIntStyle(param, "crop-optimize");
            final ImageUrlBuilder urlBuilder = ImageUrlBuilder.create(value);
            // Size is applied only when both sides are positive, and it extends the cache key. For
            // example, value "u" with width 100 and height 50 gives key "u10050".
            if (width > 0 && height > 0) {
                urlBuilder.setWidth(width)
                        .setHeight(height);
                cacheKeyBuilder.append(width).append(height);
            }
            urlBuilder.setBizCode("Mist");
            // Speed tuning is on if either the env flag or the "image-speed" style is true; the
            // key gains the literal "imageSpeed".
            if (isImageSpeed(env) || imageSpeed) {
                ImageSpeedHelper.getInstance().apply(urlBuilder);
                cacheKeyBuilder.append("imageSpeed");
            }
            // Quality is applied only when CdnConfig.qualityDowngrade is false and the style value
            // is positive.
            if (!CdnConfig.qualityDowngrade && quality > 0) {
                urlBuilder.setQuality(quality);
                cacheKeyBuilder.append(quality);
            }
            if (resSharpen == 1) {
                urlBuilder.setSharpen(true);
                cacheKeyBuilder.append(resSharpen);
            }
            // A "non-animation" style of 1 sets grayscale on the URL here and also stops animation
            // later in deliverDrawable.
            if (nonAnimation == 1) {
                urlBuilder.setGrayscale(true);
                cacheKeyBuilder.append(nonAnimation);
            }
            // The key mirrors every option applied above, so an equal key means an equivalently
            // configured builder.
            final String cacheKey = cacheKeyBuilder.toString();
            ImageUrlBuilder builderCache = bitmapCache.get(cacheKey);
            boolean async = isAsyncImage(env);
            // The cache is consulted only in async mode; otherwise the fresh builder is always
            // used, though successful loads still fill the cache.
            final ImageUrlBuilder finalBuilder = async && builderCache != null ? builderCache : urlBuilder;
            // Only an async miss is dispatched to TaskExecutor2; an async hit and every sync call
            // load on the current thread.
            if (async && builderCache == null) {
                TaskExecutor2.execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadImage(value, finalBuilder, cacheKey, param, callback);
                            }
                        }
                );
            } else {
                loadImage(value, finalBuilder, cacheKey, param, callback);
            }
        }

        /**
         * Does nothing and never invokes the callback.
         */
        @Override
        public void saveResource(String name, ResParam param, Callback callback, boolean sync) {

        }

        @Override
        public HashMap<String, Object> queryCacheInfo(String name, ResParam param) {
            return null;
        }

        /**
         * Animated drawables are either stopped or started through AnimatedImageDrawableHelper,
         * depending on nonAnimation. Bounds are set to the intrinsic size before delivery, and the
         * success result carries the original url as the "url" extra.
         */
        private static void deliverDrawable(final String url, BitmapDrawable drawable, int nonAnimation, final Callback callback) {
            if (drawable instanceof AnimatedImageDrawable) {
                if (nonAnimation == 1) {
                    ((AnimatedImageDrawable) drawable).stop();
                } else {
                    new AnimatedImageDrawableHelper((AnimatedImageDrawable) drawable).draw().onStart();
                }
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            callback.onCallback(Config.ResProvider.ResResult.createNew(true).setValue(drawable).putExtra("url", url));
        }

        private static void deliverError(String url, Throwable e, Callback callback) {
            // The failure result carries the throwable but not the url.
            callback.onCallback(Config.ResProvider.ResResult.createNew(false).setError("download failed exception", e));
        }

        private static void loadImage(final String url, final ImageUrlBuilder builder, final String cacheKey,
                                      final ResParam param, final Callback callback) {
            // The "non-animation" style is read again here because loadImage receives only param,
            // not obtainRemote's locals.
            final int nonAnimation = getIntStyle(param, "non-animation");
            Drawable defaultDrawable = (Drawable) param.get("defaultRes");
            ViewDelegate viewDelegate = (ViewDelegate) param.get("view");
            // An ImageViewDelegate is told the url before the request starts.
            if (viewDelegate instanceof ImageViewDelegate) {
                ((ImageViewDelegate) viewDelegate).onStartLoadImageDrawable(url);
                ImageView imageView = viewDelegate.getTarget(ImageView.class);
            }

            ImageLoader2.load(builder).setListener(new ImageListenerAdapter() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    if (drawable instanceof AnimatedImageDrawable) {
                        // A positive "animate-count" caps the loop count, a negative one sets it
                        // to 0, and 0 or absent leaves the drawable's own setting.
                        int animateCount = getIntStyle(param, "animate-count");
                        if (animateCount > 0) {
                            ((AnimatedImageDrawable) drawable).setMaxLoopCount(animateCount);
                        } else if (animateCount < 0) {
                            ((AnimatedImageDrawable) drawable).setMaxLoopCount(0);
                        }
                    }
                    deliverDrawable(url, drawable, nonAnimation, callback);
                    // The cache is written only after successful delivery, so failed loads never
                    // leave an entry.
                    bitmapCache.put(cacheKey, builder);
                }

                @Override
                public void onFailure(Throwable error) {
                    deliverError(url, error, callback);
                }
            }).execute();
        }

        /**
         * Returns false for a null param, a missing style map, a missing key or any other value
         * type. String values go through Boolean.parseBoolean, so "TRUE" gives true and "yes"
         * gives false.
         */
        private static boolean getBooleanStyle(ResParam param, String key) {
            if (param == null) {
                return false;
            }
            Object obj = param.get("style");
            if (obj instanceof Map) {
                Object value = ((Map) obj).get(key);
                if (value instanceof Boolean) {
                    return (boolean) value;
                } else if (value instanceof String) {
                    try {
                        return Boolean.parseBoolean((String) value);
                    } catch (Exception e) {
                        LogFacade.logLong("MistResProvider", "obtainRemote", Log.ERROR, e.getMessage());
                    }
                }
            }
            return false;
        }

        /**
         * Numbers are truncated by intValue, so 2.7 gives 2. Unparsable strings such as "abc" are
         * logged and give 0, the same as a missing key, so callers cannot tell the two apart.
         */
        private static int getIntStyle(ResParam param, String key) {
            if (param == null) {
                return 0;
            }
            Object obj = param.get("style");
            if (obj instanceof Map) {
                Object value = ((Map) obj).get(key);
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                } else if (value instanceof String) {
                    try {
                        return Integer.parseInt((String) value);
                    } catch (Exception e) {
                        LogFacade.logLong("MistResProvider", "key:" + key, Log.ERROR, e.getMessage());
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Maps kind names ("template", "image", "file") to the handlers used for non-LMagex requests.
     */
    Map<String, Config.ResProvider> providers;
    MistConfig.MistResProvider lmagexProvider;

    /**
     * Package-private; the providers map is filled once here and is not changed afterwards in this
     * class.
     */
    MistResourceRouter() {
        providers = new HashMap<>();
        lmagexProvider = new MistConfig.MistResProvider();
        providers.put("template", new TemplateResProvider());
        providers.put("image", new ImageResProvider());
        providers.put("file", new MistResProvider());
    }

    @Override
    public int[] obtainCdnSize(int width, int height) {
        // The router itself reports an empty size array rather than delegating.
        return new int[0];
    }

    @Override
    public void obtainLocal(String name, ResParam param, Callback callback, boolean sync) {
        Env env = (Env) param.get("env");
        // LMagex envs bypass the name lookup entirely, so one provider serves every kind for them.
        if(env instanceof MagexMistEnv){
            lmagexProvider.obtainLocal(name, param, callback, sync);
        } else {
            Config.ResProvider provider = providers.get(name);
            // An unregistered name does nothing, and the callback is never invoked.
            if (provider != null) {
                provider.obtainLocal(name, param, callback, sync);
            }
        }
    }

    @Override
    public void obtainRemote(String name, ResParam param, Callback callback, boolean sync) {
        Env env = (Env) param.get("env");
        if(env instanceof MagexMistEnv){
            lmagexProvider.obtainRemote(name, param, callback, sync);
        } else {
            Config.ResProvider provider = providers.get(name);
            if (provider != null) {
                provider.obtainRemote(name, param, callback, sync);
            }
        }
    }

    @Override
    public void saveResource(String name, ResParam param, Callback callback, boolean sync) {
        Env env = (Env) param.get("env");
        // Saving is handled only for LMagex envs; any other env is silently ignored.
        if(env instanceof MagexMistEnv){
            lmagexProvider.saveResource(name, param, callback, sync);
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String name, ResParam param) {
        Env env = (Env) param.get("env");
        if(env instanceof MagexMistEnv){
            return lmagexProvider.queryCacheInfo(name, param);
        } else {
            // name must be a registered kind here; otherwise providers.get returns null and the
            // call throws NullPointerException.
            return providers.get(name).queryCacheInfo(name, param);
        }
    }
}
