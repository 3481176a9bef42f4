/*
 * Loads images for Weex UI targets. onLoadImage first tries a size-keyed weak drawable cache, then
 * a blur cache for blurred targets, and otherwise queues an ImageLoadTask on a worker pool. The
 * task unpacks the source, then either decodes inline base64 data or builds a sized,
 * quality-adjusted URL and fetches it through Phenix. It sets the drawable on the target, fills
 * both caches and tells the hosting Weex activity whether the load succeeded or failed. Each task
 * stores itself as its target's tag so onCancelImage can find and cancel it, and a volatile
 * cancelled flag keeps late results off cancelled targets.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.AppConfig3;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.LogUtils2;
import me.ele.muise.page.WeexPageActivity;
import me.ele.muise.page.WeexPopupActivity;
import me.ele.muise.render.EleWeexRenderMonitor;
import me.ele.muise.tools.MuiseMonitor;
import me.ele.muise.utils.BlurImageCache;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EleImageAdapter implements IMUSImageAdapter {
    /**
     * Inline data sources carry their payload after this marker; loadBase64Image decodes
     * everything past it.
     */
    private static final String BASE64_MARKER = "base64,";
    /**
     * Sources starting with this prefix are decoded in the app instead of fetched.
     */
    private static final String DATA_IMAGE_PREFIX = "data:image/";
    /**
     * Base64 results are posted through this handler so setImage runs on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final String TAG = "EleImageAdapter";
    /**
     * Whenever AndroidInstantRuntime.support reports true for this field and a method's id, that
     * method passes its arguments to ipc$dispatch and returns that result instead of running its
     * own body; the same guard opens every method below.
     */
    private static transient IpChange $ipChange;
    /**
     * Keyed by buildCacheKey and capped at 50 entries; values are weak, so a hit can still yield
     * null once the drawable has been collected, and onLoadImage then treats it as a miss.
     */
    private final LruCache<String, WeakReference<Drawable>> drawableCache = new LruCache<>(50);
    private final ThreadPoolExecutor executor;
    /**
     * Reflective handle on the drawable's image field, resolved by getImageField and shared by all
     * tasks of this adapter.
     */
    private Field imageField;
    /**
     * Time of the last network check; it is updated together with slowNetwork, which
     * isNetworkSlow2 returns between checks.
     */
    private long lastNetworkCheckNanos;
    private Random random = new Random();
    /**
     * Fraction of non-debug loads that checkImageSpec examines: a nextDouble above 0.1 skips the
     * check, so about one load in ten is measured.
     */
    private final float sampleRate = 0.1f;
    private boolean slowNetwork;

    public EleImageAdapter() {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core and maximum size both equal the processor count and the queue is unbounded, so
        // extra loads wait in the queue instead of adding threads; because core timeout is allowed
        // below, every thread exits after 600 idle seconds.
        this.executor = new ThreadPoolExecutor(availableProcessors, availableProcessors, 600, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26334")) {
                    return (Thread) ipChange.ipc$dispatch("26334", new Object[]{this, runnable});
                }
                return new Thread(runnable, "ele_weex_image_thread");
            }
        });
        this.executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Base64 flag 0 selects the default alphabet; decodeByteArray yields null when the bytes are
     * not an image format BitmapFactory can read.
     */
    private static Bitmap decodeBase64(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26239")) {
            return (Bitmap) ipChange.ipc$dispatch("26239", new Object[]{str});
        }
        byte[] decode = Base64.decode(str, 0);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    // The network state is re-read at most every two seconds
    private boolean isNetworkSlow2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26256")) {
            return ((Boolean) ipChange.ipc$dispatch("26256", new Object[]{this})).booleanValue();
        }
        // Example: if the last check was 1.5 s ago, the stored answer is returned; at 2.1 s the
        // strategy is asked again. A missing ImageInitBusinss instance counts as a fast network.
        long nanoTime = System.nanoTime();
        if (nanoTime - this.lastNetworkCheckNanos > 2000000000) {
            boolean isSlow = false;
            if (ImageInitBusinss.getInstance() != null && ImageInitBusinss.getInstance().getStrategySupport().isNetworkSlow()) {
                isSlow = true;
            }
            this.slowNetwork = isSlow;
            this.lastNetworkCheckNanos = nanoTime;
        }
        return this.slowNetwork;
    }

    /**
     * Only UIImageDrawable targets carry a blur radius; any other target, or a radius of zero or
     * less, means no blur.
     */
    private boolean shouldBlur(IMUSImageAdapter.ImageTarget imageTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26261")) {
            return ((Boolean) ipChange.ipc$dispatch("26261", new Object[]{this, imageTarget})).booleanValue();
        } else if (!(imageTarget instanceof UIImageDrawable)) {
            return false;
        } else {
            return ((UIImageDrawable) imageTarget).getBlurRadius() > 0;
        }
    }

    /**
     * Appends the target size so the same source at different sizes gets separate entries, e.g.
     * "a.png" at 100x200 becomes "a.pngw100h200". Both onLoadImage and the ImageLoadTask
     * constructor build the key from the raw, undecoded source, so lookups and stores match.
     */
    private static String buildCacheKey(String str, int width, int height) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26246") ? (String) ipChange.ipc$dispatch("26246", new Object[]{str, Integer.valueOf(width), Integer.valueOf(height)}) : str + String.format("w%1dh%2d", Integer.valueOf(width), Integer.valueOf(height), Locale.getDefault());
    }

    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter
    public void onLoadImage(Context context, String str, IMUSImageAdapter.ImageTarget imageTarget, MUSImageQuality quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26268")) {
            ipChange.ipc$dispatch("26268", new Object[]{this, context, str, imageTarget, quality});
            return;
        }
        // The key uses the target's current size, which the task also captures, so after a resize
        // the lookup hits a different entry.
        String buildCacheKey = buildCacheKey(str, imageTarget.getWidth(), imageTarget.getHeight());
        WeakReference<Drawable> weakReference = this.drawableCache.get(buildCacheKey);
        Drawable cachedDrawable = weakReference != null ? weakReference.get() : null;
        if (cachedDrawable == null) {
            // Blurred bitmaps come from their own cache, which the success listener fills under
            // the same key.
            if (!TextUtils.isEmpty(buildCacheKey) && shouldBlur(imageTarget)) {
                BitmapDrawable drawableFromCache = BlurImageCache.getInstance().getDrawableFromCache(buildCacheKey);
                if (drawableFromCache != null) {
                    imageTarget.setImage(drawableFromCache);
                    return;
                }
            }
            // An empty source starts no task, so the target gets neither an image nor a failure
            // callback.
            if (!TextUtils.isEmpty(str)) {
                // Width and height are read again here and fixed in the task; the context is held
                // weakly so a pending load does not keep the activity reachable.
                this.executor.execute(new ImageLoadTask(str, imageTarget, quality, new WeakReference(context), imageTarget.getWidth(), imageTarget.getHeight()));
            }
        } else {
            imageTarget.setImage(cachedDrawable);
        }
    }

    /**
     * Stops a running animation when its drawable is released; any other drawable type is left
     * untouched, and neither cache changes.
     */
    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter
    public void onReleaseImage(Drawable drawable, IMUSImageAdapter.ImageTarget imageTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26275")) {
            ipChange.ipc$dispatch("26275", new Object[]{this, drawable, imageTarget});
        } else if (drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).stop();
        }
    }

    @Override // com.taobao.android.weex_framework.adapter.IMUSImageAdapter
    public void onCancelImage(String str, IMUSImageAdapter.ImageTarget imageTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26264")) {
            ipChange.ipc$dispatch("26264", new Object[]{this, str, imageTarget});
            return;
        }
        // The tag is the ImageLoadTask set in its constructor; any other tag object is ignored.
        // The tag is cleared either way, so a second cancel does nothing.
        if (imageTarget.getTag() instanceof ImageLoadTask) {
            ((ImageLoadTask) imageTarget.getTag()).cancel();
        }
        imageTarget.setTag(null);
    }

    /**
     * One load for one target: the constructor records the task as the target's tag, safeRun runs
     * on the pool, and results arrive later on Phenix or main-thread callbacks, which is why
     * cancelled, target and ticket are volatile.
     */
    public final class ImageLoadTask extends RunnableEx {
        private static transient IpChange $ipChange;
        /**
         * If the activity is collected before the load ends, get() returns null and the callbacks
         * skip the activity report.
         */
        private WeakReference<Context> contextRef;
        private volatile boolean cancelled;
        private final String cacheKey;
        private final int height;
        /**
         * imagePath and waterMark stay null until safeRun unpacks payload.
         */
        private String imagePath;
        private final MUSImageQuality quality;
        private String waterMark;
        private final int width;
        /**
         * Set to null by cancel; readers copy it to a local first and stop or skip on null.
         */
        private volatile IMUSImageAdapter.ImageTarget target;
        private volatile PhenixTicket ticket;
        /**
         * The raw source string given to onLoadImage; safeRun replaces it with its URL-decoded
         * form.
         */
        private String payload;

        private void loadFromNetwork() {
            String url;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26441")) {
                ipChange.ipc$dispatch("26441", new Object[]{this});
                return;
            }
            // The listeners use this local copy, since cancel nulls the field; they check the
            // cancelled flag instead.
            final IMUSImageAdapter.ImageTarget imageTarget = this.target;
            if (imageTarget == null) {
                return;
            }
            // Example: a 200x0 target with any quality other than ORIGINAL gets a sized URL at
            // quality 75, or 50 while the network counts as slow, with the watermark as fallback;
            // a 0x0 target or ORIGINAL quality uses the bare path.
            if ((this.width > 0 || this.height > 0) && this.quality != MUSImageQuality.ORIGINAL) {
                url = ImageUrlBuilder.from(this.imagePath).setWidth(this.width).setHeight(this.height).setQuality(EleImageAdapter.this.isNetworkSlow2() ? 50 : 75).setFallback(ImageUrlBuilder.from(this.waterMark)).getProcessedUrl();
            } else {
                url = ImageUrlBuilder.from(this.imagePath).getPath();
            }
            // A single-element array so the retry handler can set, and both listeners can read,
            // whether Phenix asked for a retry.
            final boolean[] retried = {false};
            final String requestUrl = url;
            PhenixCreator creator = Phenix.instance().load(url).releasableDrawable(true).scaleFromLarge(true).retryHandler(new IRetryHandlerOnFailure() {
                private static transient IpChange $ipChange;

                @Override // com.taobao.phenix.intf.event.IRetryHandlerOnFailure
                public String getRetryUrl(PhenixCreator phenixCreator, Throwable th) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26283")) {
                        return (String) ipChange.ipc$dispatch("26283", new Object[]{this, phenixCreator, th});
                    }
                    // The retry requests the same URL again; the flag is passed on to the activity
                    // reports.
                    retried[0] = true;
                    return requestUrl;
                }
            }).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient IpChange $ipChange;

                @Override // com.taobao.phenix.intf.event.IPhenixListener
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    return onSuccess(succPhenixEvent);
                }

                public boolean onSuccess(SuccPhenixEvent succPhenixEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26318")) {
                        return ((Boolean) ipChange.ipc$dispatch("26318", new Object[]{this, succPhenixEvent})).booleanValue();
                    }
                    // A cancelled task still returns true but leaves the target and both caches
                    // untouched.
                    if (!ImageLoadTask.this.cancelled) {
                        imageTarget.setImage(succPhenixEvent.getDrawable());
                        // Animated drawables are started and never cached; static ones go into the
                        // weak cache, and blurred ones also have their bitmap saved to the blur
                        // cache.
                        if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable) {
                            ((AnimatedImageDrawable) succPhenixEvent.getDrawable()).start();
                        } else {
                            EleImageAdapter.this.drawableCache.put(ImageLoadTask.this.cacheKey, new WeakReference(succPhenixEvent.getDrawable()));
                            if (EleImageAdapter.this.shouldBlur(imageTarget)) {
                                BlurImageCache.getInstance().saveBitmap(ImageLoadTask.this.cacheKey, succPhenixEvent.getDrawable().getBitmap());
                            }
                        }
                        // Only the two Weex activity types receive load results; other contexts,
                        // or one already collected, get nothing.
                        if (ImageLoadTask.this.contextRef != null) {
                            Context context = (Context) ImageLoadTask.this.contextRef.get();
                            if (context instanceof WeexPageActivity) {
                                ((WeexPageActivity) context).onImageLoadSuccess(requestUrl, retried[0]);
                            } else if (context instanceof WeexPopupActivity) {
                                ((WeexPopupActivity) context).onImageLoadSuccess(requestUrl, retried[0]);
                            }
                        }
                        // Runs after setImage; its own exceptions are caught and logged inside.
                        ImageLoadTask.this.checkImageSpec(succPhenixEvent.getDrawable());
                    }
                    return true;
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() {
                private static transient IpChange $ipChange;

                @Override // com.taobao.phenix.intf.event.IPhenixListener
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    return onFailure(failPhenixEvent);
                }

                public boolean onFailure(FailPhenixEvent failPhenixEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26212")) {
                        return ((Boolean) ipChange.ipc$dispatch("26212", new Object[]{this, failPhenixEvent})).booleanValue();
                    }
                    // Only the target notification depends on cancellation; the reports below run
                    // for cancelled loads too.
                    if (!ImageLoadTask.this.cancelled) {
                        imageTarget.loadImageFail();
                    }
                    // Read on each failure and defaulting to "true"; it gates only the search-page
                    // report, not the activity callbacks.
                    boolean equals = TextUtils.equals("true", OrangeConfig.getInstance().getConfig("eleme_weex_page", "upload_image_failed", "true"));
                    if (ImageLoadTask.this.contextRef != null) {
                        Context context = (Context) ImageLoadTask.this.contextRef.get();
                        if (context instanceof WeexPageActivity) {
                            ((WeexPageActivity) context).onImageLoadFailed(requestUrl, failPhenixEvent.getResultCode(), failPhenixEvent.getHttpCode(), failPhenixEvent.getHttpMessage(), retried[0]);
                        } else if (context instanceof WeexPopupActivity) {
                            ((WeexPopupActivity) context).onImageLoadFailed(requestUrl, failPhenixEvent.getResultCode(), failPhenixEvent.getHttpCode(), failPhenixEvent.getHttpMessage(), retried[0]);
                        } else if (equals && context != null && context.getClass().getName().equals("me.ele.search.XSearchActivity")) {
                            MuiseMonitor.getInstance().reportImageFailure(requestUrl, failPhenixEvent.getResultCode(), failPhenixEvent.getHttpMessage());
                        }
                    }
                    return true;
                }
            });
            // Reads this.target rather than the local copy, so a task cancelled in the meantime
            // skips blurring; errors creating the processor are printed and the load goes on
            // unblurred.
            if (this.target instanceof UIImageDrawable) {
                try {
                    int blurRadius = ((UIImageDrawable) this.target).getBlurRadius();
                    if (blurRadius > 0) {
                        creator.bitmapProcessors(new BlurBitmapProcessor(MUSEnvironment.getApplication(), blurRadius));
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            int targetWidth = this.width;
            int targetHeight = this.height;
            // Example: a 200x-1 target limits decoding to 200x0 after clamping, while a target
            // with no positive side is capped at 3500x3500.
            if (targetWidth > 0 || targetHeight > 0) {
                creator.limitSize(null, Math.max(targetWidth, 0), Math.max(targetHeight, 0));
            } else {
                creator.limitSize(null, 3500, 3500);
            }
            LogUtils2.debug(EleImageAdapter.TAG, "target with:" + imageTarget.getWidth() + ", height:" + imageTarget.getHeight());
            // Keeping the ticket lets cancel stop the request while it is in flight.
            this.ticket = creator.fetch();
        }

        @SuppressLint({"RestrictedApi"})
        private String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26369")) {
                return (String) ipChange.ipc$dispatch("26369", new Object[]{this});
            }
            try {
                Field field;
                if ((this.target instanceof UIImageDrawable) && (field = getImageField()) != null) {
                    Object obj = field.get(this.target);
                    if ((obj instanceof UINode) && (((UINode) obj).getInstance() instanceof MUSDKAdapterInstance)) {
                        return ((MUSDKAdapterInstance) ((UINode) obj).getInstance()).getBundleUrl();
                    }
                }
            } catch (Exception e) {
                TLog.loge("ElemeMuise", "checkImageSpec", e.getMessage());
            }
            return null;
        }

        // The drawable's private "image" field leads to the node that owns it
        private Field getImageField() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26376")) {
                return (Field) ipChange.ipc$dispatch("26376", new Object[]{this});
            }
            // The lookup runs only while the shared field is null and the target is a
            // UIImageDrawable, using the runtime class of that first target; a failed lookup is
            // logged and tried again on the next call.
            if (EleImageAdapter.this.imageField == null && (this.target instanceof UIImageDrawable)) {
                UIImageDrawable imageDrawable = (UIImageDrawable) this.target;
                try {
                    EleImageAdapter.this.imageField = imageDrawable.getClass().getDeclaredField("image");
                } catch (NoSuchFieldException e) {
                    TLog.loge("ElemeMuise", "checkImageSpec", e.getMessage());
                }
                if (EleImageAdapter.this.imageField != null) {
                    // The field is private, so without this field.get would throw
                    // IllegalAccessException, which getPageName catches.
                    EleImageAdapter.this.imageField.setAccessible(true);
                }
            }
            return EleImageAdapter.this.imageField;
        }

        private void loadBase64Image() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26434")) {
                ipChange.ipc$dispatch("26434", new Object[]{this});
                return;
            }
            // Anything before the marker is ignored; a source without the marker does nothing,
            // leaving the target with neither image nor failure.
            int indexOf = this.imagePath.indexOf(EleImageAdapter.BASE64_MARKER);
            if (indexOf >= 0) {
                // Decoding runs on the pool thread and only setImage moves to the main thread;
                // these bitmaps go into neither cache.
                final Bitmap bitmap = EleImageAdapter.decodeBase64(this.imagePath.substring(indexOf + EleImageAdapter.BASE64_MARKER.length()));
                // Cancellation is checked here and again inside the posted runnable, since cancel
                // may run on the main thread between the post and its execution.
                if (!this.cancelled) {
                    EleImageAdapter.MAIN_HANDLER.post(new RunnableEx() {
                        private static transient IpChange $ipChange;

                        @Override // com.taobao.android.weex_framework.util.RunnableEx
                        public void safeRun() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "26309")) {
                                ipChange.ipc$dispatch("26309", new Object[]{this});
                                return;
                            }
                            IMUSImageAdapter.ImageTarget imageTarget = ImageLoadTask.this.target;
                            if (imageTarget != null && !ImageLoadTask.this.cancelled) {
                                imageTarget.setImage(new BitmapDrawable(bitmap));
                            }
                        }
                    });
                }
            }
        }

        // Reports bitmaps clearly larger than their view; outside debug builds only a sample is checked
        private void checkImageSpec(Drawable drawable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26361")) {
                ipChange.ipc$dispatch("26361", new Object[]{this, drawable});
                return;
            }
            // Debug builds check every image.
            if (!AppConfig3.debug && EleImageAdapter.this.random.nextDouble() > EleImageAdapter.this.sampleRate) {
                return;
            }
            if (drawable != null) {
                try {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    int viewWidth = this.target.getWidth();
                    int viewHeight = this.target.getHeight();
                    // Each side is tested separately, so one oversized side is enough to report.
                    if (isOversize(intrinsicWidth, viewWidth) || isOversize(intrinsicHeight, viewHeight)) {
                        // getPageName may return null, which is passed on to EleWeexRenderMonitor
                        // unchanged.
                        String pageName = EleWeexRenderMonitor.getPageName(getPageName());
                        if (AppConfig3.debug) {
                            LogUtils2.debug("ImageSpecWarn", "\u56fe\u7247Bitmap\u7684\u5c3a\u5bf8\u660e\u663e\u5927\u4e8e\u89c6\u56fe\u5c3a\u5bf8, \u89c6\u56fe\u5bbd\u9ad8:" + viewWidth + "x" + viewHeight + ", Bitmap\u5bbd\u9ad8:" + intrinsicWidth + "x" + intrinsicHeight + ", src:" + this.imagePath + ", pageName:" + pageName);
                        }
                        // The page name is the only dimension; the view size, bitmap size and
                        // source path go in as values.
                        HashMap<String, String> dimensions = new HashMap<>();
                        dimensions.put("pageName", pageName);
                        HashMap<String, Object> values = new HashMap<>();
                        values.put("\u89c6\u56fe\u5bbd\u9ad8", viewWidth + "x" + viewHeight);
                        values.put("Bitmap\u5bbd\u9ad8", intrinsicWidth + "x" + intrinsicHeight);
                        values.put("src", this.imagePath);
                        reportOversize(dimensions, values);
                    }
                } catch (Exception e) {
                    TLog.loge("ElemeMuise", "checkImageSpec", e.getMessage());
                }
            }
        }

        private void reportOversize(HashMap<String, String> hashMap, HashMap<String, Object> hashMap2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26450")) {
                ipChange.ipc$dispatch("26450", new Object[]{this, hashMap, hashMap2});
            } else {
                // Recorded as an info-level OversizeImage event under the weex2 tag, with the
                // values map passed before the dimensions map.
                APFAnswers.getInstance().recordSimpleWithModifier("OversizeImage", hashMap2, hashMap, "weex2", LogLevel2.Info);
            }
        }

        /**
         * Oversize needs both more than 20% above expected and more than 20 pixels over. Example:
         * view 100, bitmap 130 gives 130 > 120 and 30 > 20, so true; bitmap 115 fails 115 > 120;
         * view 50, bitmap 65 passes 65 > 60 but fails 15 > 20. A view side of 0 flags any bitmap
         * side above 20.
         */
        private boolean isOversize(int actual, int expected) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "26421")) {
                return ((float) actual) > 1.2f * ((float) expected) && actual - expected > 20;
            }
            return ((Boolean) ipChange.ipc$dispatch("26421", new Object[]{this, Integer.valueOf(actual), Integer.valueOf(expected)})).booleanValue();
        }

        @Override // com.taobao.android.weex_framework.util.RunnableEx
        public void safeRun() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26461")) {
                ipChange.ipc$dispatch("26461", new Object[]{this});
                return;
            }
            // The source is either URL-encoded JSON with imagePath and waterMark or the plain path
            try {
                // If URL decoding succeeds but JSON parsing fails, imagePath is the decoded text,
                // e.g. "a%20b.png" becomes "a b.png"; only a decoding failure leaves the raw
                // string. Both fallbacks set waterMark to "".
                this.payload = URLDecoder.decode(this.payload, "UTF-8");
                JSONObject parseObject = JSON.parseObject(this.payload);
                this.imagePath = parseObject.getString("imagePath");
                this.waterMark = parseObject.getString("waterMark");
            } catch (Exception e) {
                this.imagePath = this.payload;
                this.waterMark = "";
            }
            // A task cancelled while still queued skips both loaders.
            if (!this.cancelled && this.target != null) {
                if (this.imagePath.startsWith(EleImageAdapter.DATA_IMAGE_PREFIX)) {
                    loadBase64Image();
                } else {
                    loadFromNetwork();
                }
            }
        }

        @MainThread
        private void cancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26358")) {
                ipChange.ipc$dispatch("26358", new Object[]{this});
            } else if (!this.cancelled) {
                this.cancelled = true;
                if (this.ticket != null) {
                    this.ticket.cancel();
                    this.ticket = null;
                }
                this.target = null;
            }
        }

        /**
         * Runs on the caller's thread before the task is queued, so onCancelImage can find the
         * task through the target's tag even before safeRun starts; the cache key comes from the
         * raw payload to match onLoadImage.
         */
        private ImageLoadTask(String payload, IMUSImageAdapter.ImageTarget imageTarget, MUSImageQuality quality, WeakReference<Context> contextRef, int width, int height) {
            this.payload = payload;
            this.target = imageTarget;
            this.quality = quality;
            this.contextRef = contextRef;
            this.width = width;
            this.height = height;
            imageTarget.setTag(this);
            this.cacheKey = EleImageAdapter.buildCacheKey(payload, width, height);
        }
    }
}
