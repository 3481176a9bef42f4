/*
 * Loads images for the weex UI layer. onLoadImage first serves a drawable from an in-memory
 * weak-reference cache or, for blurred targets, from the blur bitmap cache. Otherwise it hands an
 * ImageLoadTask to TaskCoordinator. The task tags itself onto the target so onCancelImage can find
 * and cancel it, decodes the url parameter, and then either decodes an inline base64 image and
 * posts it to the main thread or fetches a sized, quality-adjusted URL through Phenix. The Phenix
 * callbacks set the image, fill both caches, notify the hosting activity of success or failure,
 * and sample decoded sizes against the view to report oversized bitmaps.
 */
package me.ele.muise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.MainThread;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.MUSImageQuality;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.widget.img.UIImageDrawable;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import me.ele.base.DebugConfig;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.DebugLog;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.page.WeexPageActivity;
import me.ele.muise.page.WeexPopupActivity;
import me.ele.muise.tools.WeexMonitor;
import me.ele.muise.utils.BlurImageCache;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Adapter to forward image url from weex to phenix to load.
 *
 */
public class MuiseImageAdapter implements IMUSImageAdapter {
    private static final String TAG = "EleImageAdapter";
    private static final String DATA_IMAGE_PREFIX = "data:image/";
    private static final String BASE64_MARKER = "base64,";

    /**
     * Decodes the text after the base64 marker into a bitmap; BitmapFactory returns null when the
     * bytes are not a decodable image.
     */
    private static Bitmap decodeBase64Bitmap(String base64) {
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    }

    /**
     * Caches up to 50 decoded static drawables by cacheKey. Entries are weak, so a drawable the UI
     * no longer holds can be collected, and the lookup in onLoadImage then falls through to a
     * fresh load.
     */
    private final LruCache<String, WeakReference<Drawable>> drawableCache = new LruCache<>(50);

    /**
     * Posts base64 results to the main looper so setImage runs there, whatever thread runs the
     * task.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The key joins the url and the target size, so one url at different sizes is cached
     * separately; for url "a.png" at 100x50 the key is "a.pngw100h50".
     */
    private static String buildCacheKey(String url, int width, int height) {
        return (url + (String.format("w%1dh%2d", width, height, Locale.getDefault())));
    }

    /**
     * Reflective handle to the target's "image" field, resolved lazily by getImageField and shared
     * by every task of this adapter.
     */
    private Field imageField;

    private Random random = new Random();

    // Sampling rate for oversize image reports outside debug builds
    private final float sampleRate = 0.1f;

    @Override
    public void onLoadImage(Context context, String url, IMUSImageAdapter.ImageTarget target,
                            MUSImageQuality quality) {
        // This is the same key the task stores under, so a finished load at this size is reused
        // without another fetch.
        String cacheKey = buildCacheKey(url, target.getWidth(), target.getHeight());
        WeakReference<Drawable> ref = drawableCache.get(cacheKey);
        if (ref != null) {
            Drawable obj = ref.get();
            if (obj != null) {
                target.setImage(obj);
                return;
            }
        }

        // Blurred targets also consult the blur bitmap cache, which is filled after a successful
        // blurred load, so the blur work is not redone.
        if (!TextUtils.isEmpty(cacheKey) && needsBlur(target)) {
            BitmapDrawable preBlurDrawable = BlurImageCache.getInstance().getDrawable(cacheKey);
            if (preBlurDrawable != null) {
                target.setImage(preBlurDrawable);
                return;
            }
        }

        // An empty url is rejected only after the cache lookups; no task is created and the target
        // is left untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Width and height are captured now; the task uses these values, not later target sizes,
        // for the URL and the size limit.
        ImageLoadTask task = new ImageLoadTask(url, target, quality, new WeakReference<>(context), target.getWidth(), target.getHeight());
        TaskCoordinator.execute(task);
    }

    @Override
    public void onReleaseImage(Drawable drawable, IMUSImageAdapter.ImageTarget target) {
        // Animated drawables are stopped on release; static ones need nothing here because the
        // cache holds only weak references.
        if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
    }

    @Override
    public void onCancelImage(String url, IMUSImageAdapter.ImageTarget target) {
        // The tag is set by the ImageLoadTask constructor, so only the latest task for this target
        // is cancelled; clearing the tag drops the target's link to it.
        if (target.getTag() instanceof ImageLoadTask) {
            ((ImageLoadTask) target.getTag()).cancel();
        }
        target.setTag(null);
    }

    private long lastNetworkCheck;
    private boolean networkSlow;

    /**
     * Asks the image strategy whether the network is slow at most once every two seconds
     * (2,000,000,000 ns) and returns the cached answer between checks; a missing ImageInitBusinss
     * instance counts as not slow.
     */
    private boolean isNetworkSlow2() {
        long nanoTime = System.nanoTime();
        if (nanoTime - lastNetworkCheck > 2000000000L) {
            networkSlow = ImageInitBusinss.getInstance() != null && ImageInitBusinss.getInstance().getStrategySupport().isNetworkSlow();
            lastNetworkCheck = nanoTime;
        }
        return networkSlow;
    }

    /**
     * A target is blurred only when it is a UIImageDrawable with a positive blur radius; any other
     * target type is never blurred.
     */
    private boolean needsBlur(IMUSImageAdapter.ImageTarget target) {
        boolean result = false;
        if (target instanceof UIImageDrawable) {
            int blurRadius = ((UIImageDrawable) target).getBlurRadius();
            result = blurRadius > 0;
        }

        return result;
    }

    /**
     * One load for one target. cancel runs on the main thread while safeRun may run on another, so
     * target, ticket and cancelled are volatile and are read into locals before use.
     */
    public final class ImageLoadTask extends RunnableEx {
        private String rawUrl;
        private String imagePath;
        private String waterMark;
        private volatile IMUSImageAdapter.ImageTarget target;
        private final MUSImageQuality quality;
        private WeakReference<Context> contextRef;
        private volatile PhenixTicket ticket;
        private final String cacheKey;
        private final int width;
        private final int height;

        private ImageLoadTask(String url, IMUSImageAdapter.ImageTarget target, MUSImageQuality quality, WeakReference<Context> contextRef, int width, int height) {
            this.rawUrl = url;
            this.target = target;
            this.quality = quality;
            this.contextRef = contextRef;
            this.width = width;
            this.height = height;
            // Tagging the target lets onCancelImage reach this task; a later task for the same
            // target overwrites the tag.
            target.setTag(this);

            cacheKey = buildCacheKey(url, width, height);
        }

        /**
         * Set once by cancel and checked before every setImage, so a cancelled load never updates
         * the target.
         */
        private volatile boolean cancelled;

        private void loadBase64Image() {
            // Without the base64 marker nothing is decoded and the target receives no image.
            int index = imagePath.indexOf(BASE64_MARKER);
            if (index >= 0) {
                final Bitmap bitmap = decodeBase64Bitmap(imagePath.substring(index + BASE64_MARKER.length()));

                // Decoding can take time, so cancellation is checked both before posting and again
                // on the main thread.
                if (cancelled) {
                    return;
                }

                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() {
                        ImageTarget imageTarget = target;
                        if (imageTarget != null && !cancelled) {
                            imageTarget.setImage(new BitmapDrawable(bitmap));
                        }
                    }
                });
            }
        }

        private void loadRemoteImage() {


            // Captured once so the Phenix callbacks keep a target even after cancel clears the
            // field; they rely on cancelled instead.
            final ImageTarget imageTarget = target;
            if (imageTarget == null) {
                return;
            }

            String imageUrl;
            // Resizing and recompression apply only when at least one dimension is known and
            // original quality was not requested. For example, 300x0 on a fast network gives
            // quality 75 and on a slow one gives 50, with waterMark as the fallback URL.
            if ((width > 0 || height > 0)
                    && quality != MUSImageQuality.ORIGINAL) {
                int quality;
                if (isNetworkSlow2()) {
                    quality = 50;
                } else {
                    quality = 75;
                }
                ImageUrlBuilder builder = ImageUrlBuilder.of(imagePath)
                        .setWidth(width)
                        .setHeight(height)
                        .setQuality(quality)
                        .setFallback(ImageUrlBuilder.of(waterMark));
                imageUrl = builder.buildUrl();
            } else {
                // Otherwise the base URL from ImageUrlBuilder is loaded without any size or
                // quality change.
                ImageUrlBuilder builder = ImageUrlBuilder.of(imagePath);
                imageUrl = builder.getBaseUrl();
            }
            // An array so the anonymous callbacks can flip it. The retry handler answers with the
            // same URL and records that a retry was requested, and both the success and the
            // failure reports pass that flag on.
            final boolean[] retried = new boolean[]{false};
            final String retryUrl = imageUrl;
            PhenixCreator creator = Phenix.instance().load(imageUrl)
                    .releasableDrawable(true)
                    .scaleFromLarge(true)
                    .retryHandler(new IRetryHandlerOnFailure() {
                        @Override
                        public String getRetryUrl(PhenixCreator creator, Throwable throwable) {
                            retried[0] = true;
                            return retryUrl;
                        }
                    })
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            if (!cancelled) {
                                imageTarget.setImage(event.getDrawable());

                                if (event.getDrawable() instanceof AnimatedImageDrawable) {
                                    ((AnimatedImageDrawable) event.getDrawable()).start();
                                } else {
                                    // Only static drawables are cached; animated ones are started
                                    // instead and are never stored in either cache.
                                    drawableCache.put(cacheKey, new WeakReference<Drawable>(event.getDrawable()));

                                    // Saved under the same key so the blur cache lookup in
                                    // onLoadImage can find it.
                                    if (needsBlur(imageTarget)) {
                                        BlurImageCache.getInstance().saveBitmap(cacheKey, event.getDrawable().getBitmap());
                                    }
                                }


                                // 上报图片加载成功
                                if (contextRef != null) {
                                    Context context = contextRef.get();
                                    // Page and popup activities are told which URL loaded and
                                    // whether it needed a retry; other contexts get no success
                                    // report.
                                    if (context instanceof WeexPageActivity) {
                                        ((WeexPageActivity) context).dispatchWeexFlag(retryUrl, retried[0]);
                                    } else if (context instanceof WeexPopupActivity) {
                                        ((WeexPopupActivity) context).notifyFragment(retryUrl, retried[0]);
                                    }
                                }

                                // Runs only for successes that were not cancelled.
                                checkImageSpec(event.getDrawable());
                            }
                            return true;
                        }
                    })
                    .failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent failEvent) {
                            if (!cancelled) {
                                // The failure reporting below runs even when the load was
                                // cancelled.
                                imageTarget.loadImageFail();
                            }
                            // Remote switch, defaulting to "true", that gates only the branch for
                            // a context whose class name matches the string; page and popup
                            // activities are always notified.
                            boolean enabled = TextUtils.equals("true",
                                    OrangeConfig.getInstance().getConfig("eleme_weex_page", "upload_image_failed", "true"));
                            if (contextRef != null) {
                                Context context = contextRef.get();
                                if (context instanceof WeexPageActivity) {
                                    ((WeexPageActivity) context).dispatchWeexEvent(retryUrl, failEvent.getResultCode(), failEvent.getHttpCode(), failEvent.getHttpMessage(), retried[0]);
                                } else if (context instanceof WeexPopupActivity) {
                                    ((WeexPopupActivity) context).dispatchFragmentEvent(retryUrl, failEvent.getResultCode(), failEvent.getHttpCode(), failEvent.getHttpMessage(), retried[0]);
                                } else if (enabled && context != null && context.getClass().getName().equals("me.ele.search.XSearchActivity")) {
                                    WeexMonitor.getInstance().reportImageFailure(retryUrl, failEvent.getResultCode(), failEvent.getHttpMessage());
                                }
                            }
                            return true;
                        }
                    });

            // Blur is applied by Phenix as a bitmap processor; any error while setting it up is
            // printed, and the image then loads unblurred.
            if (target instanceof UIImageDrawable) {
                try {
                    UIImageDrawable imageDrawable = (UIImageDrawable) target;
                    int blurRadius = imageDrawable.getBlurRadius();
                    if (blurRadius > 0) {
                        creator.bitmapProcessors(new BlurBitmapProcessor(MUSEnvironment.getApplication(), blurRadius));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // With no known size the decode is limited to 3500x3500; otherwise negative dimensions
            // are clamped to 0, so 300x-1 limits to 300x0.
            if (this.width <= 0 && this.height <= 0) {
                creator.limitSize(null, 3500, 3500);
            } else {
                final int width = Math.max(this.width, 0);
                final int height = Math.max(this.height, 0);
                creator.limitSize(null, width, height);
            }
            DebugLog.logDebug(TAG, "target with:" + imageTarget.getWidth() + ", height:" + imageTarget.getHeight());

            // Stored so cancel can stop the request in flight; if cancel runs before this line,
            // only the cancelled checks in the callbacks keep the result from reaching the target.
            this.ticket = creator.fetch();
        }

        @Override
        public void safeRun() {
            // The url param may be a url-encoded json string like
            // {"imagePath":"...", "waterMark":""}; decode and parse it,
            // otherwise the url itself is used as the image path.
            try {
                // Decoding happens first and replaces rawUrl, so a plain URL that fails JSON
                // parsing is used in its decoded form.
                this.rawUrl = URLDecoder.decode(this.rawUrl, "UTF-8");
                // Any parse failure falls back to treating the whole decoded string as the image
                // path, with an empty waterMark.
                JSONObject params = JSON.parseObject(this.rawUrl);
                this.imagePath = params.getString("imagePath");
                this.waterMark = params.getString("waterMark");
            } catch (Exception e) {
                this.imagePath = this.rawUrl;
                this.waterMark = "";
            }

            // Checked after parsing so a task cancelled while queued does no network or decode
            // work.
            if (cancelled) {
                return;
            }

            ImageTarget imageTarget = target;
            if (imageTarget == null) {
                return;
            }

            // Inline data URIs are decoded locally; everything else goes through Phenix.
            if (imagePath.startsWith(DATA_IMAGE_PREFIX)) {
                loadBase64Image();
            } else {
                loadRemoteImage();
            }
        }

        /**
         * Repeated calls do nothing. The first call cancels the Phenix ticket if fetch has already
         * returned it and drops the target, so later reads see null.
         */
        @MainThread
        private void cancel() {
            if (cancelled) {
                return;
            }

            cancelled = true;

            PhenixTicket sticket = ticket;
            if (sticket != null) {
                sticket.cancel();
                ticket = null;
            }

            ImageTarget stgt = target;
            if (stgt != null) {
                target = null;
            }
        }

        private void checkImageSpec(Drawable drawable) {
            // Outside debug builds about one success in ten is checked: a nextDouble above 0.1
            // skips the check.
            if (!DebugConfig.enabled && random.nextDouble() > sampleRate) {
                return;
            }

            try {

                if (drawable != null) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();

                    // Compares the intrinsic drawable size with the current target size; any
                    // exception raised here is only logged.
                    int tWidth = target.getWidth();
                    int tHeight = target.getHeight();

                    // Either dimension alone can trigger the report.
                    boolean report = isOversized(width, tWidth) || isOversized(height, tHeight);
                    if (report) {
                        String pageName = WeexRenderMonitor.getPageNameFromUrl(getPageName());
                        if (DebugConfig.enabled) {
                            DebugLog.logDebug("ImageSpecWarn", "图片Bitmap的尺寸明显大于视图尺寸, 视图宽高:" + tWidth + "x" + tHeight
                                    + ", Bitmap宽高:" + width + "x" + height + ", src:" + imagePath
                                    + ", pageName:" + pageName);
                        }
                        // The page name goes into the tags, and the sizes and source go into the
                        // params of the OversizeImage event.
                        HashMap<String, String> extraMap = new HashMap<>();
                        extraMap.put("pageName", pageName);

                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("视图宽高", tWidth + "x" + tHeight);
                        paramsMap.put("Bitmap宽高", width + "x" + height);
                        paramsMap.put("src", imagePath);
                        reportOversize(extraMap, paramsMap);
                    }

                }
            } catch (Exception e) {
                TLog.loge("ElemeMuise", "checkImageSpec", e.getMessage());
            }
        }

        /**
         * Returns the bundle URL of the MUSDKAdapterInstance that owns the target's UINode, found
         * by reflection; any other object shape or any failure yields null.
         */
        @SuppressLint("RestrictedApi")
        private String getPageName() {
            try {
                if (target instanceof UIImageDrawable) {
                    Field f = getImageField();
                    if (f != null) {
                        Object nodeObj = f.get(target);
                        if (nodeObj instanceof UINode) {
                            UINode node = (UINode) nodeObj;
                            if (node.getInstance() instanceof MUSDKAdapterInstance) {
                                MUSDKAdapterInstance instance = (MUSDKAdapterInstance) node.getInstance();
                                return instance.getBundleUrl();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TLog.loge("ElemeMuise", "checkImageSpec", e.getMessage());
            }
            return null;
        }

        private Field getImageField() {
            // Resolved once per adapter from the first UIImageDrawable class seen.
            // getDeclaredField searches only that class, not its superclasses, and a missing field
            // is logged and left null so later calls try again.
            if (imageField == null && target instanceof UIImageDrawable) {
                Class<? extends UIImageDrawable> targetClass = ((UIImageDrawable) target).getClass();
                try {
                    imageField = targetClass.getDeclaredField("image");
                } catch (NoSuchFieldException e) {
                    TLog.loge("ElemeMuise", "checkImageSpec", e.getMessage());
                }
                if (imageField != null) {
                    imageField.setAccessible(true);
                }
            }
            return imageField;
        }


        private void reportOversize(HashMap<String, String> tags, HashMap<String, Object> params) {
            APFAnswers.getInstance().trackClickWithBuilder("OversizeImage", params, tags, "weex2", LogLevel2.Info);
        }


        /**
         * True only when the bitmap side exceeds the view side by more than 20% and by more than
         * 20 pixels. A 100 view with a 130 bitmap reports (130 > 120, difference 30); a 50 view
         * with a 65 bitmap does not (65 > 60 but difference 15).
         */
        private boolean isOversized(int bWidth, int vWidth) {
            return bWidth > 1.2f * vWidth &&
                    bWidth - vWidth > 20;
        }
    }
}
