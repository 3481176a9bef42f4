/*
 * Wraps the Phenix image library behind the ImageLoader2.BaseRequest2 request API. The constructor
 * builds one PhenixCreator for the processed URL, with a size limit and an optional
 * remote-configured priority. That creator is null when PreloadCache already holds the bitmap.
 * Most configuration methods then forward to the creator and do nothing when it is null. into,
 * withCallback, withOptions and doLoad attach listeners that push drawables to a weakly held
 * ImageView and to caller callbacks. The load itself starts in into(ImageView), cancel2 or
 * setDebug, so listeners and the target view must be set before those calls. Static state shared
 * by every instance is kept in cachedUrls, preloadUrls, urlExtras and displayInfo.
 */
package me.ele.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ali.alihadeviceevaluator.display.AliHADisplayInfo;
import com.ali.alihadeviceevaluator.util.Global;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.phenix.bitmap.BitmapCacheStrategy;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.cache.PreloadCache;
import com.taobao.phenix.cache.memory.PassableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.strategy.ModuleStrategy;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.apm.trace.PageTracer;
import me.ele.base.BaseApplication;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;

public class PhenixImageLoader extends ImageLoader2.BaseRequest2 {
    /**
     * Dispatch hook checked at the top of each method here: when AndroidInstantRuntime reports
     * support for the method's key, the call goes through ipc$dispatch and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "Ele_Phenix";
    /**
     * Processed URLs recorded by reset(). findPreloadedRequest reads this set, and withOptions
     * uses it to try a direct cache hit before loading. It is shared by all instances and returned
     * as-is by getCachedUrls.
     */
    private static Set<String> cachedUrls = new HashSet<>();
    /**
     * URLs that were listed in cachedUrls but had no bitmap in either cache when withOptions ran,
     * so they fell through to a normal load.
     */
    private static Set<String> preloadUrls = new HashSet<>();
    /**
     * Per-URL extras handed to HomeImageCacheManager.cacheImageUrl on every constructor call.
     */
    private static Map<String, JSONArray> urlExtras = new ConcurrentHashMap<>();
    /**
     * Screen metrics loaded lazily by ensureDisplayInfo. They size the square limit used when the
     * builder gives no positive width and height.
     */
    private static AliHADisplayInfo displayInfo;
    private static final AtomicInteger sequenceCounter = new AtomicInteger(1);
    /**
     * Null when buildLoadCreator found the image in PreloadCache. In that case every method except
     * into(ImageView), placeholder, intoImageView, dispatch and the static helpers returns without
     * effect.
     */
    private final PhenixCreator creator;
    /**
     * Weak so that a pending request does not keep the view alive. Listeners and cancel2/setDebug
     * skip the view once it has been collected.
     */
    private WeakReference<ImageView> targetView;
    @DrawableRes
    private int placeholderRes;
    /**
     * Processed URL captured at construction. It is the key for PreloadCache and cachedUrls
     * lookups in into(ImageView), withOptions and doLoad.
     */
    public String url2;
    public static final String KEEP_IMAGE_THREAD_KEY = "keep_image_thread";

    private static void ensureDisplayInfo() {
        if (AndroidInstantRuntime.support($ipChange, "81456")) {
            $ipChange.ipc$dispatch("81456", new Object[0]);
            return;
        }
        // Loaded once and then reused. If the lookup returns null, the next call tries again.
        if (displayInfo == null) {
            displayInfo = AliHADisplayInfo.getDisplayInfo(Global.context);
        }
    }

    /**
     * Linear scan of cachedUrls for an entry equal to either the raw or the processed URL of the
     * builder. On a match it returns a fresh builder made from the stored string. It returns null
     * for a null builder, an empty raw URL or no match.
     */
    public static ImageUrlBuilder findPreloadedRequest(ImageUrlBuilder imageUrlBuilder) {
        if (AndroidInstantRuntime.support($ipChange, "81300")) {
            return (ImageUrlBuilder) $ipChange.ipc$dispatch("81300", new Object[]{imageUrlBuilder});
        }
        if (imageUrlBuilder != null && !TextUtils.isEmpty(imageUrlBuilder.getUrl())) {
            Iterator<String> it = cachedUrls.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String next = it.next();
                if (TextUtils.equals(next, imageUrlBuilder.getUrl()) || TextUtils.equals(next, imageUrlBuilder.getProcessedUrl())) {
                    return ImageUrlBuilder.fromUrl(next);
                }
            }
        }
        return null;
    }

    /**
     * Builds a creator for load2 only. Unlike buildLoadCreator it does not consult PreloadCache,
     * record the URL, or apply module priority, so it never returns null on the size-limit path.
     */
    private static PhenixCreator buildCreator(@Nullable ImageUrlBuilder imageUrlBuilder) {
        if (AndroidInstantRuntime.support($ipChange, "81200")) {
            return (PhenixCreator) $ipChange.ipc$dispatch("81200", new Object[]{imageUrlBuilder});
        }
        String processedUrl = imageUrlBuilder.getProcessedUrl();
        // An empty processed URL is replaced by a single space so Phenix is always given a
        // non-empty string. The failure then arrives through the listeners.
        String str = StringUtils2.isEmpty(processedUrl) ? " " : processedUrl;
        if (str == null) {
            return Phenix.instance().load(str);
        }
        // The builder's own bounds are used only when both width and height are positive. For
        // example, 300x0 falls through to the screen-based limit below.
        PhenixCreator phenixCreator = (imageUrlBuilder.getWidth() <= 0 || imageUrlBuilder.getHeight() <= 0) ? null : Phenix.instance().load(str).limitSize((View) null, imageUrlBuilder.getWidth(), imageUrlBuilder.getHeight());
        if (phenixCreator == null) {
            ensureDisplayInfo();
            if (displayInfo != null) {
                // Square bound of 1.5 times the screen width. For example, a 1080-pixel-wide
                // screen gives a 1620x1620 limit.
                int i = (int) (displayInfo.mWidthPixels * 1.5f);
                phenixCreator = Phenix.instance().load(str).limitSize((View) null, i, i);
            } else {
                // Fixed 3500x3500 bound when display metrics could not be read.
                phenixCreator = Phenix.instance().load(str).limitSize((View) null, 3500, 3500);
            }
        }
        attachTrace(phenixCreator);
        return phenixCreator;
    }

    /**
     * Builds the creator held by each instance. It records the URL with HomeImageCacheManager
     * first, so recording happens even when it then returns null because PreloadCache already has
     * the bitmap.
     */
    private static PhenixCreator buildLoadCreator(@Nullable ImageUrlBuilder imageUrlBuilder) {
        if (AndroidInstantRuntime.support($ipChange, "81205")) {
            return (PhenixCreator) $ipChange.ipc$dispatch("81205", new Object[]{imageUrlBuilder});
        }
        String processedUrl = imageUrlBuilder.getProcessedUrl();
        String str = StringUtils2.isEmpty(processedUrl) ? " " : processedUrl;
        HomeImageCacheManager.getInstance().cacheImageUrl(imageUrlBuilder, urlExtras, str);
        // A hit here makes the constructor store a null creator. into(ImageView) then shows the
        // preloaded bitmap directly instead of loading.
        if (PreloadCache.getBitmap(str) != null) {
            LogFacade.logMessage("PhenixLoaderCreator", LOG_TAG, 6, "already cached, ready to return: " + str);
            LogFacade.errorCode(LOG_TAG, "already cached, ready to return: " + str);
            PreloadCache.showMemInfo();
            return null;
        }
        if (str == null) {
            return Phenix.instance().load(str);
        }
        // Same sizing rule as buildCreator: use the builder's bounds when both are positive,
        // otherwise 1.5 times the screen width, otherwise 3500.
        PhenixCreator phenixCreator = (imageUrlBuilder.getWidth() <= 0 || imageUrlBuilder.getHeight() <= 0) ? null : Phenix.instance().load(str).limitSize((View) null, imageUrlBuilder.getWidth(), imageUrlBuilder.getHeight());
        if (phenixCreator == null) {
            ensureDisplayInfo();
            if (displayInfo != null) {
                int i = (int) (displayInfo.mWidthPixels * 1.5f);
                phenixCreator = Phenix.instance().load(str).limitSize((View) null, i, i);
            } else {
                phenixCreator = Phenix.instance().load(str).limitSize((View) null, 3500, 3500);
            }
        }
        String suffix = imageUrlBuilder.getSuffix();
        // Priority loading applies only to modules whose suffix appears in the remotely configured
        // name list.
        if (NetworkConfigListener.getStringSet("image_remote_priority_module_name_list").contains(suffix)) {
            ModuleStrategy.Priority priority = ModuleStrategy.Priority.MEDIUM;
            // Maps the builder's retry count to a priority. A count of 3 gives HIGH, 1 gives LOW,
            // and any other value, such as 0 or 2, keeps MEDIUM.
            if (imageUrlBuilder.getMaxRetry() == 3) {
                priority = ModuleStrategy.Priority.HIGH;
            } else if (imageUrlBuilder.getMaxRetry() == 1) {
                priority = ModuleStrategy.Priority.LOW;
            }
            // Priority loads are delivered through the main-thread handler after a configured
            // delay, which defaults to 1000 ms.
            phenixCreator = phenixCreator.moduleName(suffix).priorityLoad(true).priority(priority).handler(MainHandlerHolder.MainThreadHandler).delayMillis(NetworkConfigListener.getInteger("image_remote_priority_module_delay_millis", 1000).intValue());
        }
        attachTrace(phenixCreator);
        return phenixCreator;
    }

    /**
     * Attaches the current page's trace context and page name to the request when a span is
     * active. Any exception is swallowed so tracing can never stop the image load.
     */
    private static void attachTrace(@Nullable PhenixCreator phenixCreator) {
        if (AndroidInstantRuntime.support($ipChange, "81251")) {
            $ipChange.ipc$dispatch("81251", new Object[]{phenixCreator});
        } else if (phenixCreator != null) {
            try {
                FalcoBusinessSpan currentSpan = PageTracer.getCurrentSpan();
                if (currentSpan != null) {
                    Map<String, String> injectContextToMap = FalcoGlobalTracer.get().injectContextToMap(currentSpan.context());
                    phenixCreator.addLoaderExtra("bundle_biz_code", PageTracer.getActivityPageName());
                    phenixCreator.setOpenTraceContext(injectContextToMap);
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * url2 is set before the creator is built so both use the same processed URL. The creator may
     * come back null, as described for buildLoadCreator.
     */
    public PhenixImageLoader(ImageUrlBuilder imageUrlBuilder) {
        super(imageUrlBuilder);
        this.url2 = imageUrlBuilder.getProcessedUrl();
        this.creator = buildLoadCreator(imageUrlBuilder);
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 placeholder(@DrawableRes int i) {
        if (AndroidInstantRuntime.support($ipChange, "81424")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81424", new Object[]{this, Integer.valueOf(i)});
        }
        this.placeholderRes = i;
        try {
            this.creator.placeholder(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 placeholder(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "81434")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81434", new Object[]{this, drawable});
        }
        try {
            this.creator.placeholder(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 into(ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "81325")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81325", new Object[]{this, imageView});
        }
        // Cancels a request still pending on this view, for example a recycled list cell, so the
        // older image cannot overwrite the new one.
        if (imageView.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) imageView.getTag()).cancel();
        }
        if (this.creator != null) {
            imageView.setTag(this.creator.into(imageView));
        } else {
            // No creator means the constructor found the bitmap in PreloadCache. It is shown
            // directly, and if it has since gone, the view is left unchanged.
            PassableBitmapDrawable bitmap = PreloadCache.getBitmap(this.url2);
            if (bitmap != null) {
                imageView.setImageDrawable(bitmap);
            }
        }
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 withCallback(final ImageLoadCallback imageLoadCallback) {
        if (AndroidInstantRuntime.support($ipChange, "81395")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81395", new Object[]{this, imageLoadCallback});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.succListener(new IPhenixListener<SuccPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.1
            private static transient IpChange $ipChange;

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                if (AndroidInstantRuntime.support($ipChange, "81522")) {
                    return ((Boolean) $ipChange.ipc$dispatch("81522", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // The drawable goes to the target view only when it is non-null and the view
                // registered through intoImageView is still reachable.
                if (!(drawable == null || PhenixImageLoader.this.targetView == null)) {
                    ImageView imageView = PhenixImageLoader.this.targetView != null ? (ImageView) PhenixImageLoader.this.targetView.get() : null;
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
                // onSuccess is called even when the event carries a null drawable.
                imageLoadCallback.onSuccess(drawable);
                return true;
            }

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                return handleSuccess(succPhenixEvent);
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.2
            private static transient IpChange $ipChange;

            public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                if (AndroidInstantRuntime.support($ipChange, "81511")) {
                    return ((Boolean) $ipChange.ipc$dispatch("81511", new Object[]{this, failPhenixEvent})).booleanValue();
                }
                // The failure event is not forwarded; the callback only learns that the load
                // failed.
                imageLoadCallback.onFailure();
                return true;
            }

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return handleFailure(failPhenixEvent);
            }
        });
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 withOptions(final ImageLoadCallback2 imageLoadCallback2) {
        if (AndroidInstantRuntime.support($ipChange, "81403")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81403", new Object[]{this, imageLoadCallback2});
        }
        if (cachedUrls.contains(this.url2)) {
            Bitmap loadBitmapByUrl = BitmapCacheStrategy.loadBitmapByUrl(this.url2);
            // BitmapCacheStrategy is tried first. Only when it has no bitmap is PreloadCache
            // consulted.
            final BitmapDrawable bitmap = loadBitmapByUrl == null ? PreloadCache.getBitmap(this.url2) : new BitmapDrawable(BaseApplication.get().getResources(), loadBitmapByUrl);
            if (bitmap != null) {
                // The FROM_CACHE callback always runs on the main thread. It is called inline when
                // already on that thread and posted to the main handler otherwise.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    imageLoadCallback2.onSuccess(bitmap, ImageLoadCallback2.LoadSource.FROM_CACHE);
                    LogFacade.logMessage("PhenixLoaderCreator", LOG_TAG, 6, "direct return chaced bitmapdrawble: " + this.url2);
                } else {
                    MainHandlerHolder.MainThreadHandler.post(new Runnable() { // from class: me.ele.base.image.PhenixImageLoader.3
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "81500")) {
                                $ipChange.ipc$dispatch("81500", new Object[]{this});
                                return;
                            }
                            imageLoadCallback2.onSuccess(bitmap, ImageLoadCallback2.LoadSource.FROM_CACHE);
                            LogFacade.logMessage("PhenixLoaderCreator", PhenixImageLoader.LOG_TAG, 6, "direct return chaced bitmapdrawble: " + PhenixImageLoader.this.url2);
                        }
                    });
                }
                // The single-argument onSuccess runs immediately on the calling thread, whichever
                // branch above was taken.
                imageLoadCallback2.onSuccess(bitmap);
                LogFacade.errorCode(LOG_TAG, "direct return chaced bitmapdrawble: " + this.url2);
            } else {
                // The URL was listed as cached but no bitmap was found, so it is tracked in
                // preloadUrls and loaded normally.
                preloadUrls.add(this.url2);
                LogFacade.logMessage("PhenixLoaderCreator", LOG_TAG, 6, "already preload this, not return: " + this.url2);
                doLoad(imageLoadCallback2);
            }
        } else {
            doLoad(imageLoadCallback2);
        }
        return this;
    }

    /**
     * Registers listeners that report the load source and always end with onFinish, after either
     * the success or the failure path.
     */
    private void doLoad(final ImageLoadCallback2 imageLoadCallback2) {
        if (AndroidInstantRuntime.support($ipChange, "81210")) {
            $ipChange.ipc$dispatch("81210", new Object[]{this, imageLoadCallback2});
        } else if (this.creator != null) {
            this.creator.succListener(new IPhenixListener<SuccPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.4
                private static transient IpChange $ipChange;

                public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                    if (AndroidInstantRuntime.support($ipChange, "81487")) {
                        return ((Boolean) $ipChange.ipc$dispatch("81487", new Object[]{this, succPhenixEvent})).booleanValue();
                    }
                    BitmapDrawable drawable = succPhenixEvent.getDrawable();
                    if (drawable != null) {
                        // Only logs; a URL in cachedUrls does not change how the result is
                        // delivered.
                        if (PhenixImageLoader.cachedUrls.contains(PhenixImageLoader.this.url2)) {
                            LogFacade.logMessage("PhenixLoaderCreator", PhenixImageLoader.LOG_TAG, 6, "onHappen contain key: " + PhenixImageLoader.this.url2 + "  " + Thread.currentThread().getName());
                        }
                        if (PhenixImageLoader.this.targetView != null) {
                            ImageView imageView = PhenixImageLoader.this.targetView != null ? (ImageView) PhenixImageLoader.this.targetView.get() : null;
                            if (imageView != null) {
                                imageView.setImageDrawable(drawable);
                            }
                        }
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            StringBuilder append = new StringBuilder().append("onHappen: imagUrl: ").append(PhenixImageLoader.this.url2).append("  isImmediate: ").append(succPhenixEvent.isImmediate()).append("  isFromDisk:  ").append(succPhenixEvent.isFromDisk()).append(" ");
                            LogFacade.errorCode(PhenixImageLoader.LOG_TAG, append.append(Thread.currentThread().getName()).toString());
                        }
                        // Picks the source from the event flags in order. An immediate result
                        // counts as FROM_CACHE even if it is also from disk, then disk gives
                        // FROM_DISK, and anything else gives FORM_NET.
                        if (succPhenixEvent.isImmediate()) {
                            imageLoadCallback2.onSuccess(drawable, ImageLoadCallback2.LoadSource.FROM_CACHE);
                        } else if (succPhenixEvent.isFromDisk()) {
                            imageLoadCallback2.onSuccess(drawable, ImageLoadCallback2.LoadSource.FROM_DISK);
                        } else {
                            imageLoadCallback2.onSuccess(drawable, ImageLoadCallback2.LoadSource.FORM_NET);
                        }
                        // The single-argument onSuccess follows the sourced one for the same
                        // drawable.
                        imageLoadCallback2.onSuccess(drawable);
                    } else {
                        // A success event without a drawable is reported as a failure, and
                        // onFinish still runs below.
                        imageLoadCallback2.onFailure(new RuntimeException("bitmapDrawable == null."));
                    }
                    imageLoadCallback2.onFinish();
                    return true;
                }

                @Override // com.taobao.phenix.intf.event.IPhenixListener
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    return handleSuccess(succPhenixEvent);
                }
            }).failListener(new IPhenixListener<FailPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.5
                private static transient IpChange $ipChange;

                public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                    if (AndroidInstantRuntime.support($ipChange, "81550")) {
                        return ((Boolean) $ipChange.ipc$dispatch("81550", new Object[]{this, failPhenixEvent})).booleanValue();
                    }
                    // A null event comes from cancel2 or setDebug when there is no view and the
                    // processed URL is empty. It gets a plain RuntimeException because there is no
                    // event to convert.
                    if (failPhenixEvent != null) {
                        ImageLoadException convert = ImageLoadException.convert(failPhenixEvent);
                        imageLoadCallback2.onFailure(convert);
                    } else {
                        imageLoadCallback2.onFailure(new RuntimeException("phenix load failed:  failPhenixEvent = null"));
                    }
                    imageLoadCallback2.onFinish();
                    return true;
                }

                @Override // com.taobao.phenix.intf.event.IPhenixListener
                public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                    return handleFailure(failPhenixEvent);
                }
            });
        }
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 transform(final ProgressCallback progressCallback) {
        if (AndroidInstantRuntime.support($ipChange, "81462")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81462", new Object[]{this, progressCallback});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.progressListener(5, new IPhenixListener<ProgressPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.6
            private static transient IpChange $ipChange;

            public boolean handleProgress(ProgressPhenixEvent progressPhenixEvent) {
                if (AndroidInstantRuntime.support($ipChange, "81545")) {
                    return ((Boolean) $ipChange.ipc$dispatch("81545", new Object[]{this, progressPhenixEvent})).booleanValue();
                }
                progressCallback.onProgress(progressPhenixEvent.getProgress());
                return true;
            }

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(ProgressPhenixEvent progressPhenixEvent) {
                return handleProgress(progressPhenixEvent);
            }
        });
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 into(View view) {
        if (AndroidInstantRuntime.support($ipChange, "81376")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81376", new Object[]{this, view});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.limitSize(view);
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 intoSized(@Nullable View view, int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "81385")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81385", new Object[]{this, view, Integer.valueOf(i), Integer.valueOf(i2)});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.limitSize(view, i, i2);
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 process(BitmapProcessor... bitmapProcessorArr) {
        if (AndroidInstantRuntime.support($ipChange, "81190")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81190", new Object[]{this, bitmapProcessorArr});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.bitmapProcessors(bitmapProcessorArr);
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 setCrop(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "81468")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81468", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.releasableDrawable(z);
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 skipCache(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "81366")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81366", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.addLoaderExtra(KEEP_IMAGE_THREAD_KEY, z ? "1" : "0");
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 intoImageView(ImageView imageView) {
        if (AndroidInstantRuntime.support($ipChange, "81470")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81470", new Object[]{this, imageView});
        }
        this.targetView = new WeakReference<>(imageView);
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public ImageLoader2.BaseRequest2 setLowRes(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "81447")) {
            return (ImageLoader2.BaseRequest2) $ipChange.ipc$dispatch("81447", new Object[]{this, Boolean.valueOf(z)});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.preloadWithSmall(z);
        return this;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public void dispatch() {
        if (AndroidInstantRuntime.support($ipChange, "81195")) {
            $ipChange.ipc$dispatch("81195", new Object[]{this});
        } else {
            Phenix.instance().clearCache(this.url.getProcessedUrl());
        }
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "81440")) {
            $ipChange.ipc$dispatch("81440", new Object[]{this});
            return;
        }
        cachedUrls.add(this.url.getProcessedUrl());
        setDebug(true);
    }

    public static Set<String> getCachedUrls() {
        // Returns the shared set itself rather than a copy, so changes made by callers are seen by
        // all loaders.
        return AndroidInstantRuntime.support($ipChange, "81322") ? (Set) $ipChange.ipc$dispatch("81322", new Object[0]) : cachedUrls;
    }

    public static Set<String> getPreloadUrls() {
        return AndroidInstantRuntime.support($ipChange, "81312") ? (Set) $ipChange.ipc$dispatch("81312", new Object[0]) : preloadUrls;
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public void load3(final ResultCallback resultCallback) {
        if (AndroidInstantRuntime.support($ipChange, "81235")) {
            $ipChange.ipc$dispatch("81235", new Object[]{this, resultCallback});
        } else {
            load2(resultCallback, null);
        }
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public void load2(final ResultCallback resultCallback, Handler handler) {
        if (AndroidInstantRuntime.support($ipChange, "81242")) {
            $ipChange.ipc$dispatch("81242", new Object[]{this, resultCallback, handler});
            return;
        }
        PhenixCreator failListener = buildCreator(this.url).succListener(new IPhenixListener<SuccPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.7
            private static transient IpChange $ipChange;

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                if (AndroidInstantRuntime.support($ipChange, "81539")) {
                    return ((Boolean) $ipChange.ipc$dispatch("81539", new Object[]{this, succPhenixEvent})).booleanValue();
                }
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable != null) {
                    resultCallback.onResult(drawable.getBitmap());
                } else {
                    resultCallback.onResult(null);
                }
                return true;
            }

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                return handleSuccess(succPhenixEvent);
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() { // from class: me.ele.base.image.PhenixImageLoader.8
            private static transient IpChange $ipChange;

            public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                if (AndroidInstantRuntime.support($ipChange, "81534")) {
                    return ((Boolean) $ipChange.ipc$dispatch("81534", new Object[]{this, failPhenixEvent})).booleanValue();
                }
                resultCallback.onResult(null);
                return true;
            }

            @Override // com.taobao.phenix.intf.event.IPhenixListener
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return handleFailure(failPhenixEvent);
            }
        });
        // With a handler the fetch is high priority and delivered through that handler. Without
        // one, onlyCache restricts it to cached images.
        if (handler != null) {
            failListener.priorityLoad(true).priority(ModuleStrategy.Priority.HIGH).handler(handler).fetch();
        } else {
            failListener.onlyCache().fetch();
        }
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public void cancel2() {
        if (AndroidInstantRuntime.support($ipChange, "81215")) {
            $ipChange.ipc$dispatch("81215", new Object[]{this});
        } else if (this.creator != null) {
            ImageView imageView = (this.targetView == null || this.targetView.get() == null) ? null : this.targetView.get();
            if (imageView != null) {
                if (imageView.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) imageView.getTag()).cancel();
                }
                if (this.placeholderRes != 0) {
                    imageView.setImageResource(this.placeholderRes);
                } else {
                    imageView.setImageDrawable((Drawable) null);
                }
                imageView.setTag(this.creator.fetch());
            } else if (StringUtils2.isNotEmpty(this.url.getProcessedUrl())) {
                this.creator.fetch();
            } else {
                // An empty URL with no view fails at once. The failure listener, if one was set,
                // gets a null event, which doLoad's handler turns into a RuntimeException.
                IPhenixListener<FailPhenixEvent> failureListener = this.creator.getFailureListener();
                if (failureListener != null) {
                    failureListener.onHappen(null);
                }
            }
        }
    }

    @Override // me.ele.base.image.ImageLoader2.BaseRequest2
    public void setDebug(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "81226")) {
            $ipChange.ipc$dispatch("81226", new Object[]{this, Boolean.valueOf(z)});
        } else if (this.creator != null) {
            ImageView imageView = this.targetView != null ? this.targetView.get() : null;
            if (imageView != null) {
                if (imageView.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) imageView.getTag()).cancel();
                }
                if (this.placeholderRes != 0) {
                    imageView.setImageResource(this.placeholderRes);
                } else {
                    imageView.setImageDrawable((Drawable) null);
                }
                imageView.setTag(this.creator.fetch(z));
            } else if (StringUtils2.isNotEmpty(this.url.getProcessedUrl())) {
                this.creator.fetch(z);
            } else {
                // With no view and an empty URL, registered failure listeners are invoked with a
                // null event instead of fetching.
                IPhenixListener<FailPhenixEvent> failureListener = this.creator.getFailureListener();
                if (failureListener != null) {
                    failureListener.onHappen(null);
                }
            }
        }
    }
}
