/*
 * Routes Mist resource requests by resource name and by environment type, and handles image
 * resources, whether local drawables or remote images. Any request whose param "env" is an
 * LMagexMistEnv goes to one MistSdkConfig provider. Other requests look up a provider in a map
 * keyed "template", "image" or "file", and obtainLocal and obtainRemote do nothing when the name
 * is not in the map. For remote images, obtainRemote turns style options into an ImageUrlBuilder
 * and a string cache key, then loadImage reads blur effects, starts an ImageLoader2 request and
 * reports the drawable or error through the caller's Callback. A static LRU cache, shared by every
 * instance, maps cache keys to the URL builders of earlier successful loads.
 */
package me.ele.component.mist.config;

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
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.mist.MistSdkConfig;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.a.ImageGlobals;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.component.mist.image.ImageSpeedOptimizer;
import me.ele.log.LogFacade;

public class CompositeResProvider implements Config.ResProvider {
    /**
     * Providers keyed by the resource name that callers pass as resName; filled once in the
     * constructor and never changed in the shown code.
     */
    Map<String, Config.ResProvider> providers = new HashMap<>();

    CompositeResProvider() {
        providers.put("template", new TemplateResProvider());
        providers.put("image", new ImageResProvider());
        providers.put("file", new MistResourceProvider());
    }

    @Override
    public int[] obtainCdnSize(int width, int height) {
        // An empty array here, unlike ImageResProvider, which returns the requested width and
        // height unchanged.
        return new int[0];
    }

    /**
     * Handles every call whose env is an LMagexMistEnv, bypassing the providers map entirely.
     */
    MistSdkConfig.CompositeResProvider lmagexProvider = new MistSdkConfig.CompositeResProvider();

    @Override
    public void obtainLocal(String resName, ResParam param, Callback callback, boolean async) {
        // The environment type is checked before the name lookup, so an LMagexMistEnv request is
        // never served by the map providers, even for "image".
        if ((Env) param.get("env") instanceof LMagexMistEnv) {
            lmagexProvider.obtainLocal(resName, param, callback, async);
        } else {
            // An unknown resName gives null here and the callback is never invoked, so callers
            // waiting on it get no answer.
            Config.ResProvider provider = providers.get(resName);
            if (provider != null) {
                provider.obtainLocal(resName, param, callback, async);
            }
        }
    }

    public static boolean isAsyncImage(Env env) {
        // Only a real Boolean counts; a string such as "true" or a missing key yields false.
        Object asyncImageValue = env.get("asyncImage");
        if (!(asyncImageValue instanceof Boolean)) {
            return false;
        }

        return (Boolean) asyncImageValue;
    }

    /**
     * Same check as isAsyncImage but tolerates a null env; obtainRemote ORs this with the
     * per-request "image-speed" style.
     */
    public static boolean isImageSpeed(@Nullable Env env) {
        if (env == null) {
            return false;
        }
        Object imageSpeedValue = env.get("imageSpeed");
        if (!(imageSpeedValue instanceof Boolean)) {
            return false;
        }

        return (Boolean) imageSpeedValue;
    }

    @Override
    public void obtainRemote(String resName, ResParam param, Callback callback, boolean async) {

        if ((Env) param.get("env") instanceof LMagexMistEnv) {
            lmagexProvider.obtainRemote(resName, param, callback, async);
        } else {
            Config.ResProvider provider = providers.get(resName);
            if (provider != null) {
                provider.obtainRemote(resName, param, callback, async);
            }
        }
    }

    @Override
    public void saveResource(String resName, ResParam param, Callback callback, boolean isKBD) {
        // Only the LMagexMistEnv branch saves anything; other environments make this a no-op and
        // never call back.
        if ((Env) param.get("env") instanceof LMagexMistEnv) {
            lmagexProvider.saveResource(resName, param, callback, isKBD);
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String resName, ResParam param) {
        if ((Env) param.get("env") instanceof LMagexMistEnv) {
            return lmagexProvider.queryCacheInfo(resName, param);
        } else {
            // Unlike the obtain methods, this path does not check that resName is present in the
            // map before calling into it.
            return providers.get(resName).queryCacheInfo(resName, param);
        }
    }

    /**
     * Serves the "image" resource name: obtainLocal reads packaged drawables or assets,
     * obtainRemote builds a CDN URL and delegates to loadImage.
     */
    public static class ImageResProvider implements Config.ResProvider {
        @Override
        public int[] obtainCdnSize(int width, int height) {
            return new int[]{width, height};
        }

        @Override
        public void obtainLocal(String resName, ResParam param, Callback callback, boolean async) {
            // Starts empty so that every early return still calls back once, with no value, rather
            // than leaving the caller waiting.
            Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
            String resourceId = (String) param.value;

            if (TextUtils.isEmpty(resourceId)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(result);
                return;
            }

            Env env = (Env) param.get("env");
            Resources resources = BaseApplication.get().getResources();

            if (resources == null) {
                KbdLog.e("Error occur while get resourcesId:" + resourceId + " bundleName:" + env.bundleName);
                callback.onCallback(result);
                return;
            }

            // Asset URLs have their scheme prefix cut at Config.RES_ASSET_NAME_OFFSET and are
            // decoded from the APK assets; a missing asset is logged and the empty result is still
            // delivered.
            if (resourceId.startsWith("asset://")) {
                try {
                    String assetName = resourceId.substring(Config.RES_ASSET_NAME_OFFSET);
                    result.value = Drawable.createFromStream(resources.getAssets().open(assetName), assetName);
                } catch (Throwable throwable) {
                    MistLogger.logError("LMagex", "error in LMagexMistImageResProvider.obtainLocal().", throwable);
                }
                callback.onCallback(result);
                return;
            }

            try {
                // getIdentifier returns 0 when nothing matches, so the resource is first looked up
                // in env.packageName and then in the same name with ".build" appended; if both
                // miss, the result stays empty.
                int resId = resources.getIdentifier(resourceId, "drawable", env.packageName);
                if (resId > 0) {
                    result.value = resources.getDrawable(resId);
                } else {
                    int buildId = resources.getIdentifier(resourceId, "drawable", env.packageName + ".build");
                    if (buildId > 0) {
                        result.value = resources.getDrawable(buildId);
                    }
                }
            } catch (Throwable t) {
                KbdLog.e("Error occur while get resourcesId:" + resourceId, t);
            }

            callback.onCallback(result);

        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static void parseEffects(Object effectsValue, List<Effect> effects) {
            if (effects == null) {
                return;
            }
            if (effectsValue instanceof List) {
                for (Object obj : (List) effectsValue) {
                    if (obj instanceof Map) {
                        parseEffects((Map) obj, effects);
                    }
                }
            } else if (effectsValue instanceof Map) {
                Map effectMap = (Map) effectsValue;
                String type = null;
                // The type is null only when the key is absent; a null value becomes the string
                // "null" and is reported as unsupported below.
                if (effectMap.containsKey("type")) {
                    type = String.valueOf(effectMap.get("type"));
                }
                if (type == null) {
                    KbdLog.w("effect format is invalid.");
                    return;
                }
                if ("blur".equals(type)) {
                    // {"type":"blur","radius":10}
                    BlurEffect blurEffect = new BlurEffect();
                    blurEffect.type = type;
                    Object radius = effectMap.get("radius");
                    // Non-numeric or missing fields fall back to radius 0, sampling 1 and factor
                    // 2, matching the BlurEffect field defaults.
                    blurEffect.radius = radius instanceof Number ? ((Number) radius).floatValue() : 0f;
                    Object sampling = effectMap.get("sampling");
                    blurEffect.sampling = sampling instanceof Number ? ((Number) sampling).intValue() : 1;
                    Object factor = effectMap.get("factor");
                    blurEffect.factor = factor instanceof Number ? ((Number) factor).floatValue() : 2f;
                    effects.add(blurEffect);
                } else {
                    KbdLog.w("effect '" + type + "' has not supported.");
                }
            }
        }

        /**
         * Blur parameters parsed from style "effects"; radius 0 means no blur is applied in
         * loadImage.
         */
        static class BlurEffect extends Effect {
            float radius = 0;
            int sampling = 1;
            float factor = 2;
        }

        @Override
        public void obtainRemote(final String resName, final ResParam param, final Callback callback, boolean async) {
            Logger2.trace("MistResProvider#obtainRemote");
            final String url = (String) param.value;
            final int width, height, nonAnimation, quality, asImage, cropOptimize;
            final boolean imageSpeed;
            final StringBuilder cacheKeyBuilder = new StringBuilder(url);
            final Env env = (Env) param.get("env");
            // Width and height come from top-level param keys, while every other option below is
            // read from the "style" map.
            width = param.containsKey("width") ? ((Number) param.get("width")).intValue() : 0;
            height = param.containsKey("height") ? ((Number) param.get("height")).intValue() : 0;
            quality = getIntStyle(param, "quality");
            nonAnimation = getIntStyle(param, "non-animation");
            imageSpeed = getBooleanStyle(param, "image-speed");
            asImage = getBooleanStyle(param, "download-original") ? 1 : 0; // 是否加载原图
            cropOptimize = getIntStyle(param, "crop-optimize");
            final ImageUrlBuilder builder = ImageUrlBuilder.of(url);
            // With "download-original" set, no size is put on the URL or the key, so the image is
            // requested at its original dimensions.
            if (asImage != 1 && width > 0 && height > 0) {
                builder.setWidth(width).setHeight(height);
                // Each option that changes the URL also appends to the key, so distinct requests
                // map to distinct cache entries; for example "a.png" at 100x50 with image speed on
                // and quality 75 gives "a.png10050imageSpeed75".
                cacheKeyBuilder.append(width);
                cacheKeyBuilder.append(height);
            }

            builder.setScene("Mist");

            if (isImageSpeed(env) || imageSpeed) {
                ImageSpeedOptimizer.getInstance().applySpeed(builder);
                cacheKeyBuilder.append("imageSpeed");
            }

            // Quality is applied only when positive and not globally disabled, so 0 from a missing
            // or unparsable style leaves the URL default.
            if (!ImageGlobals.qualityDisabled && quality > 0) {
                builder.setQuality(quality);
                cacheKeyBuilder.append(quality);
            }

            // Only the exact value 1 enables these options; any other number is ignored and leaves
            // the key unchanged.
            if (cropOptimize == 1) {
                builder.setEnableSharpen(true);
                cacheKeyBuilder.append(cropOptimize);
            }
            if (nonAnimation == 1) {
                builder.setEnableCrop(true);
                cacheKeyBuilder.append(nonAnimation);
            }

            final String cacheKey = cacheKeyBuilder.toString();
            // The cache is read only in async mode; synchronous requests always use the freshly
            // built URL, although successful loads still write to the cache.
            final ImageUrlBuilder cachedUrl = bitmapCache.get(cacheKey);
            final boolean asyncImage = isAsyncImage(env);
            ImageUrlBuilder imageUrl = builder;
            if (asyncImage && cachedUrl != null) {
                imageUrl = cachedUrl;
            }
            // A cache miss in async mode moves the load onto TaskExecutor2; a hit, or synchronous
            // mode, loads on the calling thread.
            if (asyncImage && cachedUrl == null) {
                // The anonymous Runnable can only capture effectively final locals, and imageUrl
                // is reassigned above, hence this copy.
                final ImageUrlBuilder builderCopy = imageUrl;
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadImage(url, builderCopy, cacheKey, param, callback);
                    }
                });
            } else {
                loadImage(url, imageUrl, cacheKey, param, callback);
            }
            // Reset runs right after the load is dispatched, not when it completes.
            Logger2.reset();
        }

        private static void deliverDrawable(String url, BitmapDrawable bitmapDrawable, final int nonAnimation,
                                            Config.ResProvider.ResResult result, Callback callback) {
            // Animated drawables are frozen when "non-animation" is 1 and started otherwise;
            // static bitmaps skip this step.
            if (bitmapDrawable instanceof AnimatedImageDrawable) {
                if (nonAnimation == 1) {
                    ((AnimatedImageDrawable) bitmapDrawable).stop();
                } else {
                    new AnimatedImageDrawableHelper((AnimatedImageDrawable) bitmapDrawable).draw().onStart();
                }
            }

            // Bounds are set to the intrinsic size so the receiver can draw the drawable before
            // placing it into a view.
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
            callback.onCallback(result.setValue(bitmapDrawable).putExtra("url", url));
        }

        /**
         * The url is not attached to the error result, unlike the success path, which adds it as
         * the "url" extra.
         */
        private static void deliverError(String url, Throwable exception, Callback callback) {
            callback.onCallback(
                    Config.ResProvider.ResResult.createNew(false).setError("download failed exception", exception));
        }

        private static void loadImage(final String url, final ImageUrlBuilder imageUrl, final String cacheKey, final ResParam param,
                                      final Callback callback) {
            Logger2.trace("MistResProvider#loadImageInternal");
            final int nonAnimation = getIntStyle(param, "non-animation");
            final Drawable defaultDrawable = (Drawable) param.get("defaultRes");
            final ViewDelegate viewDelegate = (ViewDelegate) param.get("view");
            final ImageView imageView;
            // Only image view delegates are notified that loading has started; other delegates get
            // no notice.
            if (viewDelegate instanceof ImageViewDelegate) {
                ((ImageViewDelegate)viewDelegate).onStartLoadImageDrawable(url);
                imageView = viewDelegate.getTarget(ImageView.class);
            } else {
                imageView = null;
            }
            Object styleObject = param.get("style");
            BlurEffect blurEffect = null;
            if (styleObject instanceof Map) {
                Object effectsObject = ((Map) styleObject).get("effects");
                if (effectsObject != null) {
                    List<Effect> effects = new ArrayList<>();
                    parseEffects(effectsObject, effects);
                    // If several blur effects are listed, the last one wins.
                    for (Effect effect : effects) {
                        if (TextUtils.equals("blur", effect.type)) {
                            blurEffect = (BlurEffect) effect;
                        }
                    }
                }
            }
            int blurRadius = 0;
            if (blurEffect != null && blurEffect.radius > 0) {
                // For URLs matching the listed host substrings the radius is scaled by factor, for
                // example radius 10 with factor 2 becomes 20; for other URLs it is just rounded,
                // so 10 stays 10.
                if (!url.isEmpty() && (url.indexOf("elemecdn") > 0
                        || url.indexOf("alicdn") > 0
                        || url.indexOf("elenet") > 0)) {
                    blurRadius = Math.round(blurEffect.radius * blurEffect.factor);
                } else {
                    blurRadius = Math.round(blurEffect.radius);
                }
            }
            Logger2.trace("EleImageLoader#fetch");
            final int radius = blurRadius;
            ImageLoader2.RequestBuilder requestBuilder = ImageLoader2.load(imageUrl).withOptions(new ImageLoadCallback2() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, LoadSource source) {
                    Config.ResProvider.ResResult result = Config.ResProvider.ResResult.createNew(true);
                    if (bitmapDrawable instanceof AnimatedImageDrawable) {
                        result.put("animate", true);
                        // A positive count caps loops at that number, a negative count passes 0 to
                        // setMaxLoopCount, and 0 leaves the drawable's own setting.
                        int animateCount = getIntStyle(param, "animate-count");
                        if (animateCount > 0) {
                            ((AnimatedImageDrawable) bitmapDrawable).setMaxLoopCount(animateCount);
                        } else if (animateCount < 0) {
                            ((AnimatedImageDrawable) bitmapDrawable).setMaxLoopCount(0);
                        }
                    }
                    result.put("load_source", sourceName(source));
                    deliverDrawable(url, bitmapDrawable, nonAnimation, result, callback);
                    // Blurred loads are stored under the key plus "_blur" and the radius, so the
                    // plain-key lookup in obtainRemote only ever finds unblurred entries.
                    if (radius > 0) {
                        bitmapCache.put(cacheKey + "_blur" + radius, imageUrl);
                    } else {
                        bitmapCache.put(cacheKey, imageUrl);
                    }
                }

                @Override
                public void onFailure(Throwable exception) {
                    deliverError(url, exception, callback);
                }
            });
            if (blurRadius > 0) {
                // The blur processor is attached before fetch(), so the image goes through it
                // before onSuccess receives it.
                requestBuilder.process(new BitmapProcessor[]{
                        new BlurBitmapProcessor(BaseApplication.get(), blurRadius, blurEffect.sampling)});
            }
            requestBuilder.fetch();
            Logger2.reset();
            Logger2.reset();
        }

        private static String sourceName(ImageLoadCallback2.LoadSource source) {
            // FROM_DISK maps to "disk", FORM_NET to "network", and every other source to
            // "mem_cache".
            switch (source) {
                case FROM_DISK:
                    return "disk";
                case FORM_NET:
                    return "network";
                default:
                    return "mem_cache";
            }
        }

        /**
         * Reads a flag from the "style" map: a Boolean is returned as is, a string is true only
         * for "true" in any letter case, and anything else, including a null param, gives false.
         */
        private static boolean getBooleanStyle(ResParam param, String key) {
            if (param == null) {
                return false;
            }
            Object styleObject = param.get("style");
            if (styleObject instanceof Map) {
                Object objectValue = ((Map) styleObject).get(key);
                if (objectValue instanceof Boolean) {
                    return (Boolean) objectValue;
                } else if (objectValue instanceof String) {
                    String stringValue = (String) objectValue;
                    try {
                        return Boolean.parseBoolean(stringValue);
                    } catch (Exception e) {
                        LogFacade.logMessage("MistResProvider", "obtainRemote", Log.ERROR, e.getMessage());
                    }
                }
            }
            return false;
        }


        /**
         * Reads an integer from the "style" map: numbers are truncated, so 2.7 gives 2; numeric
         * strings are parsed; unparsable strings are logged; anything else, or a missing style,
         * gives 0.
         */
        private static int getIntStyle(ResParam param, String key) {
            if (param == null) {
                return 0;
            }
            Object styleObject = param.get("style");
            if (styleObject instanceof Map) {
                Object objectValue = ((Map) styleObject).get(key);
                if (objectValue instanceof Number) {
                    return ((Number) objectValue).intValue();
                } else if (objectValue instanceof String) {
                    String intValue = (String) objectValue;
                    try {
                        return Integer.parseInt(intValue);
                    } catch (Exception e) {
                        LogFacade.logMessage("MistResProvider", "key:" + key, Log.ERROR, e.getMessage());
                    }
                }
            }
            return 0;
        }

        @Override
        public HashMap<String, Object> queryCacheInfo(String resName, ResParam param) {
            // Image requests report no cache info; callers must accept null.
            return null;
        }

        @Override
        public void saveResource(String resName, ResParam param, Callback callback, boolean isKBD) {

        }

        /**
         * Static, so all provider instances share at most 50 cache entries, with the least
         * recently used entry evicted first.
         */
        private final static LruCache<String, ImageUrlBuilder> bitmapCache = new LruCache<>(50);
    }
}
