/*
 * Routes Mist resource requests (local lookup, remote fetch, saving and cache queries) either to
 * one composite provider, when the request's "env" param is an LMagexMistEnv, or to a per-kind
 * delegate picked by the kind string. The nested image delegate has two jobs. For local names it
 * finds drawables in the APK assets or app resources. For remote URLs it builds an ImageUrlBuilder
 * from size and style options, derives a cache key from the same options, may attach a blur
 * processor, and hands the load to EleImageLoader, whose listener reports back through the
 * caller's callback. Each method first asks AndroidInstantRuntime whether its key is supported
 * and, if so, passes its arguments to $ipChange and skips its own body.
 */
package me.ele.component.mist.config;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.a.ImageGlobals;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.mist.image.ImageSpeedOptimizer;
import me.ele.log.LogUtil;

public class MistResProvider implements Config.ResProvider {

    /**
     * Static hook checked at the top of each method; when AndroidInstantRuntime.support accepts
     * the method's key, the arguments go to this object and its return value is used instead of
     * the local body.
     */
    private static transient IpChange $ipChange;

    /**
     * Per-kind delegates keyed by the first argument of each call; the constructor fills in
     * "template", "image" and "file", so any other kind finds no entry.
     */
    Map<String, Config.ResProvider> providers = new HashMap();
    /**
     * Used in place of the map for every request whose "env" param is an LMagexMistEnv, whatever
     * the kind string.
     */
    MistSdkConfig.CompositeResProvider lmagexProvider = new MistSdkConfig.CompositeResProvider();

    /**
     * Reads the "asyncImage" flag from env; an absent or non-Boolean value counts as false. env
     * must be non-null here, unlike in isImageSpeed.
     */
    public static boolean isAsyncImage(Env env) {
        if (AndroidInstantRuntime.support($ipChange, "56370")) {
            return ((Boolean) $ipChange.ipc$dispatch("56370", new Object[]{env})).booleanValue();
        }
        Object obj = env.get("asyncImage");
        if (!(obj instanceof Boolean)) {
            return false;
        }
        return ((Boolean) obj).booleanValue();
    }

    /**
     * Same rule as isAsyncImage for the "imageSpeed" key, except that a null env yields false.
     */
    public static boolean isImageSpeed(@Nullable Env env) {
        if (AndroidInstantRuntime.support($ipChange, "56376")) {
            return ((Boolean) $ipChange.ipc$dispatch("56376", new Object[]{env})).booleanValue();
        }
        if (env == null) {
            return false;
        }
        Object obj = env.get("imageSpeed");
        if (!(obj instanceof Boolean)) {
            return false;
        }
        return ((Boolean) obj).booleanValue();
    }

    /**
     * Package-private, so instances are created from within this package; the three delegates are
     * built eagerly for each instance.
     */
    MistResProvider() {
        this.providers.put("template", new TemplateResProvider());
        this.providers.put("image", new ImageResProvider());
        this.providers.put("file", new FileResProvider());
    }

    @Override
    public int[] obtainCdnSize(int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "56385")) {
            return (int[]) $ipChange.ipc$dispatch("56385", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
        // Returns an empty array rather than the requested size; the image delegate's version
        // returns the inputs instead.
        return new int[0];
    }

    @Override
    public void obtainLocal(String str, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "56389")) {
            $ipChange.ipc$dispatch("56389", new Object[]{this, str, resParam, callback, Boolean.valueOf(z)});
        } else if (((Env) resParam.get("env")) instanceof LMagexMistEnv) {
            this.lmagexProvider.obtainLocal(str, resParam, callback, z);
        } else {
            Config.ResProvider resProvider = this.providers.get(str);
            if (resProvider != null) {
                resProvider.obtainLocal(str, resParam, callback, z);
            }
        }
    }

    @Override
    public void obtainRemote(String str, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "56399")) {
            $ipChange.ipc$dispatch("56399", new Object[]{this, str, resParam, callback, Boolean.valueOf(z)});
        } else if (((Env) resParam.get("env")) instanceof LMagexMistEnv) {
            this.lmagexProvider.obtainRemote(str, resParam, callback, z);
        } else {
            Config.ResProvider resProvider = this.providers.get(str);
            if (resProvider != null) {
                resProvider.obtainRemote(str, resParam, callback, z);
            }
        }
    }

    @Override
    public void saveResource(String str, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "56417")) {
            $ipChange.ipc$dispatch("56417", new Object[]{this, str, resParam, callback, Boolean.valueOf(z)});
        } else if (((Env) resParam.get("env")) instanceof LMagexMistEnv) {
            this.lmagexProvider.saveResource(str, resParam, callback, z);
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String str, Config.ResProvider.ResParam resParam) {
        if (AndroidInstantRuntime.support($ipChange, "56413")) {
            return (HashMap) $ipChange.ipc$dispatch("56413", new Object[]{this, str, resParam});
        } else if (((Env) resParam.get("env")) instanceof LMagexMistEnv) {
            return this.lmagexProvider.queryCacheInfo(str, resParam);
        } else {
            // For non-LMagex envs the kind must be one of the three registered keys, since the map
            // entry is called directly.
            return this.providers.get(str).queryCacheInfo(str, resParam);
        }
    }

    public static class ImageResProvider implements Config.ResProvider {

        private static transient IpChange $ipChange;

        /**
         * Static, so it is shared by all image delegates; it keeps at most 50 builders, evicting
         * the least recently used, keyed by the composite key from obtainRemote.
         */
        private static final LruCache<String, ImageUrlBuilder> imageCache = new LruCache<>(50);

        /**
         * Parsed form of a style effect whose type is "blur"; the field initializers match the
         * defaults collectEffects applies when a value is missing or not numeric.
         */
        static class BlurEffect extends Config.ResProvider.Effect {
            int sampling = 1;
            /**
             * Multiplies the radius only for URLs on the recognised CDN hosts; see loadImage.
             */
            float factor = 2f;
            /**
             * Zero or negative turns blurring off in loadImage.
             */
            float radius = 0f;
        }

        @Override
        public int[] obtainCdnSize(int i, int i2) {
            if (AndroidInstantRuntime.support($ipChange, "56230")) {
                return (int[]) $ipChange.ipc$dispatch("56230", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            }
            // Returns the requested width and height unchanged.
            return new int[]{i, i2};
        }

        @Override
        public void obtainLocal(String str, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean z) {
            if (AndroidInstantRuntime.support($ipChange, "56243")) {
                $ipChange.ipc$dispatch("56243", new Object[]{this, str, resParam, callback, Boolean.valueOf(z)});
                return;
            }
            // Starts empty. Every exit path below calls back with this result, so a failure shows
            // as an unset value rather than as an error.
            Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
            // resParam.value is taken as either a drawable resource name or an asset path.
            String str2 = (String) resParam.value;
            if (TextUtils.isEmpty(str2)) {
                KbdLog.e("Error occur while resources name is empty.");
                callback.onCallback(resResult);
                return;
            }
            Env env = (Env) resParam.get("env");
            Resources resources = BaseApplication.get().getResources();
            if (resources == null) {
                KbdLog.e("Error occur while get resourcesId:" + str2 + " bundleName:" + env.bundleName);
                callback.onCallback(resResult);
                return;
            }
            // Names with the asset scheme are read from the APK assets after cutting the string at
            // Config.RES_ASSET_NAME_OFFSET; any open or decode failure is only logged, and the
            // callback still fires.
            if (str2.startsWith("asset://")) {
                try {
                    String substring = str2.substring(Config.RES_ASSET_NAME_OFFSET);
                    resResult.value = Drawable.createFromStream(resources.getAssets().open(substring), substring);
                } catch (Throwable th) {
                    MagexLogger.logDebugThrowable("LMagex", "error in LMagexMistImageResProvider.obtainLocal().", th);
                }
                callback.onCallback(resResult);
                return;
            }
            try {
                // Looks the name up as a drawable in env.packageName first, then again in that
                // package name with ".build" appended. getIdentifier returns 0 when a name is not
                // found, so a name absent from both leaves the value unset.
                int identifier = resources.getIdentifier(str2, "drawable", env.packageName);
                if (identifier > 0) {
                    resResult.value = resources.getDrawable(identifier);
                } else {
                    int identifier2 = resources.getIdentifier(str2, "drawable", env.packageName + ".build");
                    if (identifier2 > 0) {
                        resResult.value = resources.getDrawable(identifier2);
                    }
                }
            } catch (Throwable th2) {
                KbdLog.e("Error occur while get resourcesId:" + str2, th2);
            }
            callback.onCallback(resResult);
        }

        /**
         * Flattens an effects value into list. A List is walked and only its Map elements are
         * parsed, recursively. A Map needs a "type" key, and only "blur" produces an effect; any
         * other type just logs a warning. A null list makes this a no-op.
         */
        private static void collectEffects(Object obj, List<Config.ResProvider.Effect> list) {
            if (!AndroidInstantRuntime.support($ipChange, "56269")) {
                if (list != null) {
                    if (obj instanceof List) {
                        for (Object obj2 : (List) obj) {
                            if (obj2 instanceof Map) {
                                collectEffects(obj2, list);
                            }
                        }
                    } else if (obj instanceof Map) {
                        Map map = (Map) obj;
                        // String.valueOf turns a present but null type into the text "null", which
                        // then lands in the unsupported-type branch.
                        String str = map.containsKey("type") ? String.valueOf(map.get("type")) : null;
                        if (str == null) {
                            KbdLog.w("effect format is invalid.");
                        } else if ("blur".equals(str)) {
                            BlurEffect blurEffect = new BlurEffect();
                            blurEffect.type = str;
                            Object obj3 = map.get("radius");
                            // Missing or non-numeric values fall back to radius 0, sampling 1 and
                            // factor 2; for example a radius given as the string "5" leaves radius
                            // at 0, because a String is not a Number.
                            blurEffect.radius = obj3 instanceof Number ? ((Number) obj3).floatValue() : 0.0f;
                            Object obj4 = map.get("sampling");
                            blurEffect.sampling = obj4 instanceof Number ? ((Number) obj4).intValue() : 1;
                            Object obj5 = map.get("factor");
                            blurEffect.factor = obj5 instanceof Number ? ((Number) obj5).floatValue() : 2.0f;
                            list.add(blurEffect);
                        } else {
                            KbdLog.w("effect '" + str + "' has not supported.");
                        }
                    }
                }
            } else {
                $ipChange.ipc$dispatch("56269", new Object[]{obj, list});
            }
        }

        /**
         * Performs the fetch for obtainRemote. str is the original URL reported to the callback,
         * imageUrlBuilder is the request, and str2 is the cache key under which the builder is
         * remembered on success. It may run on the caller's thread or inside a TaskCoordinator
         * task.
         */
        private static void loadImage(String str, final ImageUrlBuilder imageUrlBuilder, final String str2, final Config.ResProvider.ResParam resParam, final Config.ResProvider.Callback callback) {
            if (AndroidInstantRuntime.support($ipChange, "56211")) {
                $ipChange.ipc$dispatch("56211", new Object[]{str, imageUrlBuilder, str2, resParam, callback});
                return;
            }
            final String str3 = str;
            me.ele.base.log.LogUtil2.setTag("MistResProvider#loadImageInternal");
            // Read before the load starts, so deliverDrawable can stop animations when the style
            // sets "non-animation" to 1.
            final int intStyle = getIntStyle(resParam, "non-animation");
            Drawable drawable = (Drawable) resParam.get("defaultRes");
            ViewDelegate viewDelegate = (ViewDelegate) resParam.get("view");
            // Tells an image view delegate which URL it is starting to load.
            if (viewDelegate instanceof ImageViewDelegate) {
                ((ImageViewDelegate) viewDelegate).onStartLoadImageDrawable(str3);
                ImageView target = viewDelegate.getTarget(ImageView.class);
            }
            MistResProvider.ImageResProvider.BlurEffect blurEffect = null;
            // If several blur effects are listed, the last one wins.
            Object obj = resParam.get("style");
            if (obj instanceof Map) {
                Object obj2 = ((Map) obj).get("effects");
                if (obj2 != null) {
                    ArrayList<Config.ResProvider.Effect> arrayList = new ArrayList<>();
                    collectEffects(obj2, arrayList);
                    for (Config.ResProvider.Effect effect : arrayList) {
                        if (TextUtils.equals("blur", effect.type)) {
                            blurEffect = (BlurEffect) effect;
                        }
                    }
                }
            }
            int i;
            // Works out the blur radius handed to the processor, where 0 means no blur. A URL
            // counts as CDN-hosted only when one of the three host words occurs after its first
            // character (indexOf > 0). Example: radius 3.4 with factor 2 on a CDN URL gives
            // round(6.8) = 7; on another host it gives round(3.4) = 3.
            if (blurEffect == null || blurEffect.radius <= 0.0f) {
                i = 0;
            } else if (str3.isEmpty() || (str3.indexOf("elemecdn") <= 0 && str3.indexOf("alicdn") <= 0
                    && str3.indexOf("elenet") <= 0)) {
                i = Math.round(blurEffect.radius);
            } else {
                // CDN-hosted images get the blur radius scaled by the effect's factor
                i = Math.round(blurEffect.radius * blurEffect.factor);
            }
            me.ele.base.log.LogUtil2.setTag("EleImageLoader#fetch");
            // Effectively final copy for the listener, which also uses it to build the blurred
            // cache key.
            final int i3 = i;
            EleImageLoader.BaseRequestBuilder start = EleImageLoader.load(imageUrlBuilder).setOptions(new ImageLoadListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull BitmapDrawable bitmapDrawable, ImageLoadListener.DataSource dataSource) {
                    if (AndroidInstantRuntime.support($ipChange, "56337")) {
                        $ipChange.ipc$dispatch("56337", new Object[]{this, bitmapDrawable, dataSource});
                        return;
                    }
                    // Success result; deliverDrawable adds the drawable and the "url" extra.
                    Config.ResProvider.ResResult createNew = Config.ResProvider.ResResult.createNew(true);
                    if (bitmapDrawable instanceof AnimatedImageDrawable) {
                        createNew.put("animate", true);
                        // An "animate-count" style above zero caps the loop count at that number,
                        // a negative value sets the cap to 0, and 0 or an absent key leaves the
                        // drawable's own setting.
                        int loopCount = ImageResProvider.getIntStyle(resParam, "animate-count");
                        if (loopCount > 0) {
                            ((AnimatedImageDrawable) bitmapDrawable).setMaxLoopCount(loopCount);
                        } else if (loopCount < 0) {
                            ((AnimatedImageDrawable) bitmapDrawable).setMaxLoopCount(0);
                        }
                    }
                    // Records whether the bitmap came from disk, the network or memory; see
                    // cacheSourceName.
                    createNew.put("load_source", ImageResProvider.cacheSourceName(dataSource));
                    ImageResProvider.deliverDrawable(str3, bitmapDrawable, intStyle, createNew, callback);
                    // Blurred results are remembered under a separate key. For example, the key
                    // "u10050" with radius 7 is stored as "u10050_blur7", so a blurred builder
                    // never sits under the plain key.
                    if (i3 > 0) {
                        MistResProvider.ImageResProvider.imageCache.put(str2 + "_blur" + i3, imageUrlBuilder);
                    } else {
                        MistResProvider.ImageResProvider.imageCache.put(str2, imageUrlBuilder);
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    if (AndroidInstantRuntime.support($ipChange, "56334")) {
                        $ipChange.ipc$dispatch("56334", new Object[]{this, th});
                    } else {
                        ImageResProvider.deliverError(str3, th, callback);
                    }
                }
            });
            // The processor is attached only for a positive radius, which also means blurEffect is
            // non-null here.
            if (i > 0) {
                start.setProcessors(new BitmapProcessor[]{new BlurBitmapProcessor(BaseApplication.get(), i, blurEffect.sampling)});
            }
            // The load is asynchronous, so this method returns before either listener method runs.
            start.start();
            me.ele.base.log.LogUtil2.init();
            me.ele.base.log.LogUtil2.init();
        }

        @Override
        public void obtainRemote(String str, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean z) {
            if (AndroidInstantRuntime.support($ipChange, "56255")) {
                $ipChange.ipc$dispatch("56255", new Object[]{this, str, resParam, callback, Boolean.valueOf(z)});
                return;
            }
            me.ele.base.log.LogUtil2.setTag("MistResProvider#obtainRemote");
            // resParam.value is the image URL; it also seeds the cache key, which each option
            // applied below extends.
            String str2 = (String) resParam.value;
            final StringBuilder sb = new StringBuilder(str2);
            Env env = (Env) resParam.get("env");
            // Width and height must be Numbers when present; a missing key counts as 0.
            int intValue = resParam.containsKey("width") ? ((Number) resParam.get("width")).intValue() : 0;
            final String str3 = str2;
            int intValue2 = resParam.containsKey("height") ? ((Number) resParam.get("height")).intValue() : 0;
            int intStyle = getIntStyle(resParam, "quality");
            int intStyle2 = getIntStyle(resParam, "non-animation");
            boolean booleanStyle = getBooleanStyle(resParam, "image-speed");
            boolean booleanStyle2 = getBooleanStyle(resParam, "download-original");
            int intStyle3 = getIntStyle(resParam, "crop-optimize");
            ImageUrlBuilder of = ImageUrlBuilder.of(str2);
            // Size is applied only when both dimensions are positive and "download-original" is
            // not true; the key then gains both numbers, so URL u at 100×50 becomes "u10050".
            if (!booleanStyle2 && intValue > 0 && intValue2 > 0) {
                of.setWidth(intValue).setHeight(intValue2);
                sb.append(intValue).append(intValue2);
            }
            of.setScene("Mist");
            // Either the env flag or the "image-speed" style turns on ImageSpeedOptimizer, marked
            // in the key by the text "imageSpeed".
            if (MistResProvider.isImageSpeed(env) || booleanStyle) {
                ImageSpeedOptimizer.getInstance().applySpeed(of);
                sb.append("imageSpeed");
            }
            // Quality is skipped when ImageGlobals.qualityDisabled is set or the style value is 0
            // or less.
            if (!ImageGlobals.qualityDisabled && intStyle > 0) {
                of.setQuality(intStyle);
                sb.append(intStyle);
            }
            // Only the exact value 1 turns on skipCache, and that 1 is appended to the key.
            if (intStyle3 == 1) {
                of.setSkipCache(true);
                sb.append(intStyle3);
            }
            // Likewise only the value 1 makes the request adaptive; the same style also stops
            // animations on delivery.
            if (intStyle2 == 1) {
                of.setAdaptive(true);
                sb.append(intStyle2);
            }
            // Worked key: URL u at 100×50 with quality 75 and crop-optimize 1 gives "u" + "100" +
            // "50" + "75" + "1" = "u10050751".
            final String sb2 = sb.toString();
            ImageUrlBuilder imageUrlBuilder = imageCache.get(sb2);
            boolean isAsyncImage = MistResProvider.isAsyncImage(env);
            // A remembered builder replaces the freshly built one only in async mode; in sync mode
            // the cache entry is ignored.
            if (isAsyncImage && imageUrlBuilder != null) {
                of = imageUrlBuilder;
            }
            final ImageUrlBuilder imageUrlBuilder2 = of;
            // Sync mode, or async mode with a cache hit, loads on the calling thread; only an
            // async cache miss is handed to TaskCoordinator.
            if (!isAsyncImage || imageUrlBuilder != null) {
                loadImage(str3, imageUrlBuilder2, sb2, resParam, callback);
            } else {
                TaskCoordinator.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "56361")) {
                            $ipChange.ipc$dispatch("56361", new Object[]{this});
                        } else {
                            loadImage(str3, imageUrlBuilder2, sb2, resParam, callback);
                        }
                    }
                });
            }
            me.ele.base.log.LogUtil2.init();
        }

        /**
         * A "non-animation" value of 1 stops an animated drawable; any other value starts it
         * through the helper. Bounds are set to the intrinsic size before the callback, which
         * receives the drawable plus the original URL as the "url" extra.
         */
        private static void deliverDrawable(String str, BitmapDrawable bitmapDrawable, int i, Config.ResProvider.ResResult resResult, Config.ResProvider.Callback callback) {
            if (AndroidInstantRuntime.support($ipChange, "56163")) {
                $ipChange.ipc$dispatch("56163", new Object[]{str, bitmapDrawable, Integer.valueOf(i), resResult, callback});
                return;
            }
            if (bitmapDrawable instanceof AnimatedImageDrawable) {
                if (i == 1) {
                    ((AnimatedImageDrawable) bitmapDrawable).stop();
                } else {
                    new AnimatedImageDrawableHelper((AnimatedImageDrawable) bitmapDrawable).draw().onStart();
                }
            }
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
            callback.onCallback(resResult.setValue(bitmapDrawable).putExtra("url", str));
        }

        private static void deliverError(String str, Throwable th, Config.ResProvider.Callback callback) {
            if (AndroidInstantRuntime.support($ipChange, "56144")) {
                $ipChange.ipc$dispatch("56144", new Object[]{str, th, callback});
            } else {
                // The failure result carries the fixed message together with the thrown cause.
                callback.onCallback(Config.ResProvider.ResResult.createNew(false).setError("download failed exception", th));
            }
        }

        /**
         * Maps loader data sources to the names stored under "load_source"; any source other than
         * disk or network, memory hits included, is reported as "mem_cache".
         */
        private static String cacheSourceName(ImageLoadListener.DataSource dataSource) {
            if (AndroidInstantRuntime.support($ipChange, "56198")) {
                return (String) $ipChange.ipc$dispatch("56198", new Object[]{dataSource});
            }
            switch (dataSource) {
                case FROM_DISK:
                    return "disk";
                case FORM_NET:
                    return "network";
                default:
                    return "mem_cache";
            }
        }

        @Override
        public HashMap<String, Object> queryCacheInfo(String str, Config.ResProvider.ResParam resParam) {
            if (AndroidInstantRuntime.support($ipChange, "56284")) {
                return (HashMap) $ipChange.ipc$dispatch("56284", new Object[]{this, str, resParam});
            }
            // Returns null for every query.
            return null;
        }

        @Override
        public void saveResource(String str, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean z) {
            if (AndroidInstantRuntime.support($ipChange, "56292")) {
                $ipChange.ipc$dispatch("56292", new Object[]{this, str, resParam, callback, Boolean.valueOf(z)});
            }
        }

        /**
         * Reads an int from the "style" map in resParam. Numbers are truncated with intValue (2.9
         * becomes 2) and numeric strings are parsed. A null param, a missing style or key, or an
         * unparsable string such as "80%" all give 0; only the unparsable string is logged.
         */
        private static int getIntStyle(Config.ResProvider.ResParam resParam, String str) {
            if (AndroidInstantRuntime.support($ipChange, "56185")) {
                return ((Integer) $ipChange.ipc$dispatch("56185", new Object[]{resParam, str})).intValue();
            } else if (resParam == null) {
                return 0;
            } else {
                Object obj = resParam.get("style");
                if (obj instanceof Map) {
                    Object obj2 = ((Map) obj).get(str);
                    if (obj2 instanceof Number) {
                        return ((Number) obj2).intValue();
                    }
                    if (obj2 instanceof String) {
                        try {
                            return Integer.parseInt((String) obj2);
                        } catch (Exception e) {
                            LogUtil.log("MistResProvider", "key:".concat(String.valueOf(str)), 6, e.getMessage());
                        }
                    }
                }
                return 0;
            }
        }

        /**
         * Boolean counterpart of getIntStyle. A Boolean is used directly, and a string is true
         * only when it equals "true" ignoring case. Every other case returns false.
         */
        private static boolean getBooleanStyle(Config.ResProvider.ResParam resParam, String str) {
            if (AndroidInstantRuntime.support($ipChange, "56175")) {
                return ((Boolean) $ipChange.ipc$dispatch("56175", new Object[]{resParam, str})).booleanValue();
            } else if (resParam == null) {
                return false;
            } else {
                Object obj = resParam.get("style");
                if (obj instanceof Map) {
                    Object obj2 = ((Map) obj).get(str);
                    if (obj2 instanceof Boolean) {
                        return ((Boolean) obj2).booleanValue();
                    }
                    if (obj2 instanceof String) {
                        try {
                            return Boolean.parseBoolean((String) obj2);
                        } catch (Exception e) {
                            LogUtil.log("MistResProvider", "obtainRemote", 6, e.getMessage());
                        }
                    }
                }
                return false;
            }
        }
    }
}
