package me.ele.android.lmagex.mist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.delegate.ImageViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.service.image.DrawableWrapper2;
import me.ele.android.lmagex.service.image.ImageCallback;
import me.ele.android.lmagex.service.image.ImageRequest2;
import me.ele.android.lmagex.service.image.RequestProcessor;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * Mist resource provider that loads local and remote images through the LMagex image service.
 */
public class MistImageResProvider implements Config.ResProvider {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, every method here
     * forwards its arguments to ipc$dispatch on this object and returns that result instead of
     * running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ImageLoader";

    /**
     * Indexed by a DrawableWrapper2 mode in cacheTypeName, so mode 2 yields "disk", which is
     * reported to Mist as the result's load_source.
     */
    static final String[] CACHE_TYPE_NAMES = new String[]{"none", "mem_cache", "disk", "network"};


    /**
     * Reads a boolean from the "style" map inside param. A Boolean is used as is, and a String
     * goes through Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false. A null param,
     * a non-Map style, a missing key or any other value type gives false.
     */
    private static boolean getBooleanStyle(Config.ResProvider.ResParam param, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76791")) {
            return ((Boolean) ipChange.ipc$dispatch("76791", new Object[]{param, key})).booleanValue();
        } else if (param == null) {
            return false;
        } else {
            Object styleObj = param.get("style");
            if (!(styleObj instanceof Map)) {
                return false;
            }
            Object valueObj = ((Map) styleObj).get(key);
            if (valueObj instanceof Boolean) {
                return ((Boolean) valueObj).booleanValue();
            }
            if (!(valueObj instanceof String)) {
                return false;
            }
            try {
                return Boolean.parseBoolean((String) valueObj);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads an int from the style map. A Number is truncated by intValue, so 80.7 becomes 80. A
     * String is parsed, so "80" gives 80, while "80px" makes parseInt throw and gives 0. A null
     * param, a non-Map style or any other type also gives 0.
     */
    private static int getIntStyle(Config.ResProvider.ResParam param, String key) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "76795")) {
            return ((Integer) ipChange.ipc$dispatch("76795", new Object[]{param, key})).intValue();
        } else if (param == null) {
            return 0;
        } else {
            Object styleObj = param.get("style");
            if (!(styleObj instanceof Map)) {
                return 0;
            }
            Object valueObj = ((Map) styleObj).get(key);
            if (valueObj instanceof Number) {
                return ((Number) valueObj).intValue();
            }
            if (!(valueObj instanceof String)) {
                return 0;
            }
            try {
                return Integer.parseInt((String) valueObj);
            } catch (Exception e) {
                e.printStackTrace();
                return i;
            }
        }
    }

    /**
     * Returns the style entry only when it is a String. A missing key, a non-String value, a null
     * param or a non-Map style all give null, which obtainRemote treats as not set.
     */
    private static String getStringStyle(Config.ResProvider.ResParam param, String key) {
        IpChange ipChange = $ipChange;
        String str = null;
        if (AndroidInstantRuntime.support(ipChange, "76798")) {
            return (String) ipChange.ipc$dispatch("76798", new Object[]{param, key});
        } else if (param == null) {
            return null;
        } else {
            Object styleObj = param.get("style");
            if (!(styleObj instanceof Map)) {
                return null;
            }
            Object valueObj = ((Map) styleObj).get(key);
            if (valueObj instanceof String) {
                str = (String) valueObj;
            }
            return str;
        }
    }

    /**
     * Returns an empty array for every view size, so no CDN dimensions are proposed.
     */
    @Override // com.lorrezo.android.mist.api.Config.ResProvider
    public int[] obtainCdnSize(int viewWidth, int viewHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76813")) {
            return (int[]) ipChange.ipc$dispatch("76813", new Object[]{this, new Integer(viewWidth), new Integer(viewHeight)});
        }
        return new int[0];
    }

    /**
     * Loads synchronously on the calling thread and writes into the caller's result, ending each
     * of its three branches with one callback call. param.value must be a String. The "env" entry
     * is cast to LMagexMistEnv but is only dereferenced in the drawable-name branch.
     */
    private void loadLocalDrawable(final Config.ResProvider.ResParam param, final Config.ResProvider.Callback callback, final Config.ResProvider.ResResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76807")) {
            ipChange.ipc$dispatch("76807", new Object[]{this, param, callback, result});
            return;
        }
        String local = (String) param.value;
        LMagexMistEnv mMistEnv = (LMagexMistEnv) param.get("env");
        Context context = LMagexInitializer.getContext();
        Resources resources = context.getResources();
        // Absolute paths are decoded with BitmapFactory. A null bitmap marks the result
        // unsuccessful but records no error or message.
        if (local.startsWith(File.separator)) {
            Bitmap bm = BitmapFactory.decodeFile(local);
            if (bm == null) {
                result.success = false;
            } else {
                result.value = new BitmapDrawable(resources, bm);
            }
            callback.onCallback(result);
        } else if (local.startsWith("asset://")) {
            try {
                // Config.RES_ASSET_NAME_OFFSET strips the scheme prefix, so the remainder is the
                // path handed to AssetManager.open. A missing asset throws and is stored as the
                // result's error.
                String name = local.substring(Config.RES_ASSET_NAME_OFFSET);
                result.value = Drawable.createFromStream(resources.getAssets().open(name), name);
            } catch (Throwable e) {
                MagexLogger.logDebugThrowable(TAG, "obtainLocal get Asserts error", e);
                result.error = e;
                result.errorMsg = "obtainLocal get Asserts error";
            }
            callback.onCallback(result);
        } else {
            try {
                // Look the drawable up in the env package first, then in its ".build" variant
                int resId = resources.getIdentifier(local, "drawable", mMistEnv.packageName);
                // getIdentifier returns 0 when nothing matches, hence the > 0 checks. If neither
                // package has the name, the callback still fires with result.value unset and no
                // error recorded.
                if (resId > 0) {
                    result.value = resources.getDrawable(resId);
                } else {
                    int resId2 = resources.getIdentifier(local, "drawable", mMistEnv.packageName + ".build");
                    if (resId2 > 0) {
                        result.value = resources.getDrawable(resId2);
                    }
                }
            } catch (Throwable e2) {
                MagexLogger.logDebugThrowable(TAG, "obtainLocal get drawable error", e2);
                result.error = e2;
                result.errorMsg = "obtainLocal get drawable name error";
            }
            callback.onCallback(result);
        }
    }

    @Override // com.lorrezo.android.mist.api.Config.ResProvider
    public void obtainLocal(String oriUrl, final Config.ResProvider.ResParam param, final Config.ResProvider.Callback callback, boolean async) {
        int width;
        int height;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76816")) {
            ipChange.ipc$dispatch("76816", new Object[]{this, oriUrl, param, callback, new Boolean(async)});
            return;
        }
        TraceUtil2.log("MistImageResprovider#obtainLocal");
        LMagexMistEnv mMistEnv = (LMagexMistEnv) param.get("env");
        CardModel model = mMistEnv.getCardModel();
        // Loading is skipped for pre-created cards. The trace section logged above is flushed on
        // each early return so it is not left open.
        if (model != null && model.isPreCreate()) {
            callback.onCallback(Config.ResProvider.ResResult.createNew(false));
            TraceUtil2.flush();
            return;
        }
        long start = SystemClock.uptimeMillis();
        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        final String local = (String) param.value;
        if (TextUtils.isEmpty(local)) {
            callback.onCallback(result);
            TraceUtil2.flush();
            return;
        }
        Context context = LMagexInitializer.getContext();
        Resources resources = context.getResources();
        if (resources == null) {
            callback.onCallback(result);
            TraceUtil2.flush();
            return;
        }
        // On the default path the result is delivered before this method returns.
        if (!LMagexInitializer.getInitConfig().isCustomLoadLocalDrawable()) {
            loadLocalDrawable(param, callback, result);
        } else {
            // Present width and height values are read as Numbers. Absent keys become 0, which is
            // set on the request unchanged.
            if (param.containsKey("width")) {
                width = ((Number) param.get("width")).intValue();
            } else {
                width = 0;
            }
            if (param.containsKey("height")) {
                height = ((Number) param.get("height")).intValue();
            } else {
                height = 0;
            }
            final int quality = getIntStyle(param, "quality");
            final boolean speed = getBooleanStyle(param, "image-speed");
            ImageRequest2 request = null;
            if (local.startsWith("asset://")) {
                try {
                    String name = local.substring(Config.RES_ASSET_NAME_OFFSET);
                    ImageRequest2 request2 = new ImageRequest2(name);
                    request2.setImageType(ImageRequest2.ImageType.ASSERTS);
                    request = request2;
                } catch (Throwable e) {
                    MagexLogger.logDebugThrowable(TAG, "obtainLocal isCustomLoadLocalDrawable get Asserts error", e);
                    result.error = e;
                    result.errorMsg = "obtainLocal isCustomLoadLocalDrawable get Asserts name error";
                }
            } else {
                try {
                    int resId = resources.getIdentifier(local, "drawable", mMistEnv.packageName);
                    if (resId <= 0) {
                        resId = resources.getIdentifier(local, "drawable", mMistEnv.packageName + ".build");
                    }
                    request = new ImageRequest2(resId);
                } catch (Throwable e2) {
                    MagexLogger.logDebugThrowable(TAG, "obtainLocal isCustomLoadLocalDrawable get drawable error", e2);
                    result.error = e2;
                    result.errorMsg = "obtainLocal isCustomLoadLocalDrawable get drawable id error";
                }
            }
            // request stays null only when building it threw. In that case the callback receives
            // the result that holds the recorded error and message.
            if (request != null) {
                request.setWidth(width);
                request.setHeight(height);
                request.setSpeed(speed);
                request.setQuality(quality);
                // Both outcomes share the result object created above. Success stores the
                // drawable, while failure ignores the throwable and reruns loadLocalDrawable with
                // the same result and callback, so Mist gets one answer either way.
                request.setListener(new ImageCallback() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.android.lmagex.service.image.ImageCallback
                    public void onSuccess(Drawable drawable) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "76758")) {
                            ipChange.ipc$dispatch("76758", new Object[]{this, drawable});
                            return;
                        }
                        result.value = drawable;
                        callback.onCallback(result);
                    }

                    @Override // me.ele.android.lmagex.service.image.ImageCallback
                    public void onFailure(Throwable t) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "76755")) {
                            ipChange.ipc$dispatch("76755", new Object[]{this, t});
                        } else {
                            // Fall back to loading the drawable directly
                            MistImageResProvider.this.loadLocalDrawable(param, callback, result);
                        }
                    }
                });
                ((RequestProcessor) LMagexInitializer.getService(RequestProcessor.class)).process(mMistEnv.getLMagexContext(), request);
            } else {
                callback.onCallback(result);
            }
        }
        // loadLocalImage measures only the work done before this method returns; if the image
        // service answers later, that wait is not included.
        long end = SystemClock.uptimeMillis();
        TaskMonitor taskMonitor = null;
        if (mMistEnv.getLMagexContext() != null) {
            taskMonitor = mMistEnv.getLMagexContext().getPageModel();
        }
        if (taskMonitor != null) {
            taskMonitor.addActionCount("loadLocalImage", end - start);
        }
        TraceUtil2.flush();
    }

    /**
     * Blur settings parsed from a style effect. The field defaults equal the fallbacks
     * parseEffects uses when a key is missing or is not a Number.
     */
    public static class BlurEffect extends Config.ResProvider.Effect {
        public float factor = 2.0f;
        public float radius = 0.0f;
        public int sampling = 1;

        public BlurEffect() {
        }
    }

    /**
     * Flattens the style's "effects" value into effectList. A List is walked and each Map element
     * is parsed recursively, while a Map counts as one effect. Only type "blur" adds an entry, and
     * a missing or other type is logged and skipped. Example:
     * [{"type":"blur","radius":8},{"type":"shadow"}] yields one BlurEffect with radius 8.0,
     * sampling 1 and factor 2.0, plus a warning for shadow.
     */
    private static void parseEffects(Object effectObj, List<Config.ResProvider.Effect> effectList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76825")) {
            ipChange.ipc$dispatch("76825", new Object[]{effectObj, effectList});
        } else if (effectList != null) {
            if (effectObj instanceof List) {
                for (Object obj : (List) effectObj) {
                    if (obj instanceof Map) {
                        parseEffects((Map) obj, effectList);
                    }
                }
            } else if (effectObj instanceof Map) {
                String effectType = null;
                Map effectMap = (Map) effectObj;
                if (effectMap.containsKey("type")) {
                    // String.valueOf turns any type value into text, so a numeric type or a null
                    // value is compared as "1" or "null" and ends up unsupported.
                    effectType = String.valueOf(effectMap.get("type"));
                }
                if (effectType == null) {
                    KbdLog.w("effect format is invalid.");
                } else if ("blur".equals(effectType)) {
                    BlurEffect effect = new BlurEffect();
                    effect.type = effectType;
                    Object radius = effectMap.get("radius");
                    effect.radius = radius instanceof Number ? ((Number) radius).floatValue() : 0.0f;
                    Object sampling = effectMap.get("sampling");
                    effect.sampling = sampling instanceof Number ? ((Number) sampling).intValue() : 1;
                    Object factor = effectMap.get("factor");
                    effect.factor = factor instanceof Number ? ((Number) factor).floatValue() : 2.0f;
                    effectList.add(effect);
                } else {
                    KbdLog.w("effect '" + effectType + "' has not supported.");
                }
            }
        }
    }

    /**
     * Looks up a DrawableWrapper2 mode by array index, so valid modes are 0 to 3.
     */
    private static String cacheTypeName(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76801")) {
            return (String) ipChange.ipc$dispatch("76801", new Object[]{new Integer(i)});
        }
        return CACHE_TYPE_NAMES[i];
    }

    @Override // com.lorrezo.android.mist.api.Config.ResProvider
    public void obtainRemote(String oriUrl2, final Config.ResProvider.ResParam param, final Config.ResProvider.Callback callback, boolean async2) {
        String templateId;
        int width;
        int height;
        int animateCount;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76821")) {
            ipChange.ipc$dispatch("76821", new Object[]{this, oriUrl2, param, callback, new Boolean(async2)});
            return;
        }
        TraceUtil2.log("MistImageResprovider#obtainRemote");
        LMagexMistEnv mMistEnv = (LMagexMistEnv) param.get("env");
        CardModel model = mMistEnv.getCardModel();
        if (model != null && model.isPreCreate()) {
            callback.onCallback(Config.ResProvider.ResResult.createNew(false));
            TraceUtil2.flush();
            return;
        }
        TraceUtil2.log("MistImageResprovider#obtainRemote#buildImageRequest");
        final long start = SystemClock.uptimeMillis();
        final String originUrl = (String) param.value;
        if (param.containsKey("width")) {
            width = ((Number) param.get("width")).intValue();
        } else {
            width = 0;
        }
        if (param.containsKey("height")) {
            height = ((Number) param.get("height")).intValue();
        } else {
            height = 0;
        }
        // quality and image-speed are read as in obtainLocal. non-animation and download-original
        // are booleans, and download-scale-type is a string that becomes the request's cache key
        // when set.
        int quality = getIntStyle(param, "quality");
        boolean speed = getBooleanStyle(param, "image-speed");
        boolean nonAnimation = getBooleanStyle(param, "non-animation");
        boolean downloadOriginal = getBooleanStyle(param, "download-original");
        // The template id, or an empty string when absent, is tagged on the request as its biz
        // type.
        templateId = param.containsKey("templateId") ? (String) param.get("templateId") : "";
        String downloadStyleValue = getStringStyle(param, "download-scale-type");
        ImageRequest2 request = new ImageRequest2(originUrl);
        // With download-original the request is not given the view size, so it keeps whatever size
        // it was created with.
        if (!downloadOriginal) {
            request.setWidth(width);
            request.setHeight(height);
        }
        if (downloadStyleValue != null) {
            request.setCacheKey(downloadStyleValue);
        }
        request.setSpeed(speed);
        request.setNonAnimation(nonAnimation);
        request.setQuality(quality);
        request.setBizType(templateId);
        // The animate-count style value is handed to setMaxRetry; when unset it is 0.
        animateCount = getIntStyle(param, "animate-count");
        request.setMaxRetry(animateCount);
        if (originUrl.startsWith(File.separator)) {
            request.setImageType(ImageRequest2.ImageType.FILE);
        } else if (originUrl.startsWith("asset://")) {
            request.setImageType(ImageRequest2.ImageType.ASSERTS);
        }
        // defaultRes must be a Drawable when present, and it becomes the placeholder; a missing
        // entry passes null.
        Drawable placeholder = (Drawable) param.get("defaultRes");
        ViewDelegate viewDelegate = (ViewDelegate) param.get("view");
        // For image view delegates, the delegate is told the URL before loading starts, and the
        // target ImageView, if there is one, is attached to the request.
        if (viewDelegate instanceof ImageViewDelegate) {
            ((ImageViewDelegate) viewDelegate).onStartLoadImageDrawable(originUrl);
            ImageView imageView = viewDelegate.getTarget(ImageView.class);
            if (imageView != null) {
                request.setImageView(imageView);
            }
        }
        Object style = param.get("style");
        BlurEffect effect = null;
        // Only a blur effect from style.effects is forwarded, as the request's mist data. With no
        // effects or no blur, null is set.
        if (style instanceof Map) {
            Object effect2 = ((Map) style).get("effects");
            if (effect2 != null) {
                List<Config.ResProvider.Effect> effectList = new ArrayList<>();
                parseEffects(effect2, effectList);
                // The last blur effect wins
                for (Config.ResProvider.Effect tEffect : effectList) {
                    if (TextUtils.equals("blur", tEffect.type)) {
                        effect = (BlurEffect) tEffect;
                    }
                }
            }
        }
        TaskMonitor taskMonitor = null;
        if (mMistEnv.getLMagexContext() != null) {
            taskMonitor = mMistEnv.getLMagexContext().getPageModel();
        }
        // A final copy is kept so both listener methods can record the completion time against the
        // same page monitor.
        final TaskMonitor monitor = taskMonitor;
        request.setMistData(effect);
        request.setPlaceholder(placeholder);
        // Records whether the request was issued on the main looper. Both callbacks send
        // !mainThread as forceCancel, so a request started off the main thread always reports
        // forceCancel true, whatever thread the callback runs on.
        final boolean mainThread = MainThreads.isOnMainLooper();
        request.setListener(new ImageCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.android.lmagex.service.image.ImageCallback
            public void onSuccess(Drawable drawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76857")) {
                    ipChange.ipc$dispatch("76857", new Object[]{this, drawable});
                    return;
                }
                MagexLogger.logWarn(MistImageResProvider.TAG, "success callback image to mist isMainThread = " + mainThread + ", callback = " + callback + ", originUrl = " + originUrl);
                Config.ResProvider.ResResult result = Config.ResProvider.ResResult.createNew(true);
                Drawable d = drawable;
                // A DrawableWrapper2 is unwrapped: its flag sets animate=true, its mode becomes
                // load_source, and the inner drawable is delivered. Other drawables pass through
                // without either key.
                if (drawable instanceof DrawableWrapper2) {
                    DrawableWrapper2 wrapper = (DrawableWrapper2) drawable;
                    if (wrapper.isFlag()) {
                        result.put("animate", true);
                    }
                    result.put("load_source", MistImageResProvider.cacheTypeName(wrapper.getMode()));
                    d = wrapper.getDrawable();
                }
                // The original URL is attached as the "url" extra, next to the drawable and
                // forceCancel.
                callback.onCallback(result.setValue(d).putExtra("forceCancel", Boolean.valueOf(!mainThread)).putExtra("url", originUrl));
                // loadRemoteImageCompleted spans from before the request was built until the
                // callback returns, on success and on failure alike.
                long end = SystemClock.uptimeMillis();
                TaskMonitor currentMonitor = monitor;
                if (currentMonitor != null) {
                    currentMonitor.addActionCount("loadRemoteImageCompleted", end - start);
                }
            }

            @Override // me.ele.android.lmagex.service.image.ImageCallback
            public void onFailure(Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76848")) {
                    ipChange.ipc$dispatch("76848", new Object[]{this, e});
                    return;
                }
                MagexLogger.logWarn(MistImageResProvider.TAG, "error callback image to mist isMainThread = " + mainThread + ", originUrl = " + originUrl);
                MagexLogger.logDebugThrowable(MistImageResProvider.TAG, "obtainRemote get error", e);
                // A failure is reported as an unsuccessful result carrying the throwable under the
                // message "download failed exception", plus the same forceCancel extra.
                callback.onCallback(Config.ResProvider.ResResult.createNew(false).putExtra("forceCancel", Boolean.valueOf(!mainThread)).setError("download failed exception", e));
                long end = SystemClock.uptimeMillis();
                TaskMonitor currentMonitor = monitor;
                if (currentMonitor != null) {
                    currentMonitor.addActionCount("loadRemoteImageCompleted", end - start);
                }
            }
        });
        TraceUtil2.flush();
        MagexLogger.logWarn(TAG, "request image to mist isMainThread = " + mainThread + ", callback = " + callback + ", originUrl = " + originUrl);
        ((RequestProcessor) LMagexInitializer.getService(RequestProcessor.class)).process(mMistEnv.getLMagexContext(), request);
        // loadRemoteImage covers only building and submitting the request, up to the return of
        // process.
        long end = SystemClock.uptimeMillis();
        if (monitor != null) {
            monitor.addActionCount("loadRemoteImage", end - start);
        }
        TraceUtil2.flush();
    }


    /**
     * Offers no cache information and returns null.
     */
    @Override // com.lorrezo.android.mist.api.Config.ResProvider
    public HashMap<String, Object> queryCacheInfo(String oriUrl2, Config.ResProvider.ResParam param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76830")) {
            return (HashMap) ipChange.ipc$dispatch("76830", new Object[]{this, oriUrl2, param});
        }
        return null;
    }

    @Override // com.lorrezo.android.mist.api.Config.ResProvider
    public void saveResource(String oriUrl2, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean sync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76832")) {
            ipChange.ipc$dispatch("76832", new Object[]{this, oriUrl2, param, callback, new Boolean(sync)});
        }
    }
}
