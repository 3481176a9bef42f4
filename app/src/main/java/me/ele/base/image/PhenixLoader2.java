/*
 * Adapts the Phenix image library to the app's generic request builder. The constructor turns an
 * ImageUrlBuilder into a size-limited PhenixCreator, the chained setters configure it, and into,
 * start, setRetain or loadAsync start the fetch. When PreloadCache already holds a bitmap for the
 * built URL, no creator is made, so most setters do nothing and into shows the cached bitmap
 * directly. Static sets shared by all instances record URLs marked by cancel2 and URLs requested
 * while marked but not yet cached; setOptions reads the first to answer straight from memory.
 * Methods first hand the call to a runtime dispatch hook when it claims the method's string key.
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.apm.trace.PageSpanTracer;
import me.ele.base.BaseApplication;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.EleImageLoader.BaseRequestBuilder;
import me.ele.base.network.NetworkConfigListener;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;

public class PhenixLoader2 extends BaseRequestBuilder {

    /**
     * Runtime dispatch hook consulted at the top of each method; when
     * AndroidInstantRuntime.support accepts a key, the hook's result replaces the method body.
     */
    private static transient IpChange $ipChange;
    public static final String KEEP_IMAGE_THREAD = "keep_image_thread";
    private static final String LOG_TAG = "Ele_Phenix";
    /**
     * Display metrics, read lazily by initDisplayInfo and kept for the life of the process once
     * found.
     */
    private static AliHADisplayInfo displayInfo;
    /**
     * URLs marked by cancel2. They are matched by findPreloaded and checked by setOptions to
     * answer from cache, and they are shared across every loader instance.
     */
    private static Set<String> preloadedUrls = new HashSet<String>();
    /**
     * URLs that setOptions found marked as preloaded but without a cached bitmap; they are exposed
     * through getPendingUrls.
     */
    private static Set<String> pendingUrls = new HashSet<String>();
    /**
     * Concurrent map handed to HomeImageCacheManager on every construction, so its contents
     * persist across loader instances.
     */
    private static Map<String, JSONArray> jsonCache = new ConcurrentHashMap<String, JSONArray>();
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Null when the image was already in PreloadCache at construction; most setters below check
     * for this and become no-ops.
     */
    private final PhenixCreator creator;
    /**
     * Weak reference set by intoTarget, so a pending load does not keep the view alive; success
     * handlers and start read it at call time.
     */
    private WeakReference<ImageView> viewRef;
    /**
     * Zero means no placeholder; start and setRetain then clear the view instead of showing a
     * resource.
     */
    @DrawableRes
    private int placeholderRes;
    /**
     * Built URL captured in the constructor before the creator is made; into and setOptions use it
     * to query the caches.
     */
    public String url;

    /**
     * Fetches display metrics only while none are stored. A null result leaves the field null, so
     * the next call tries again.
     */
    private static void initDisplayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98429")) {
            ipChange.ipc$dispatch("98429", new Object[0]);
            return;
        }
        // Uses the global context, so this needs that context to be set up before the first
        // size-less request.
        if (PhenixLoader2.displayInfo == null) {
            PhenixLoader2.displayInfo = AliHADisplayInfo.getDisplayInfo(Global.context);
        }
    }

    /**
     * Returns a builder for the stored preloaded URL that equals either the builder's raw URL or
     * its built URL. Returns null for a null builder, an empty raw URL, or no match.
     */
    public static ImageUrlBuilder findPreloaded(final ImageUrlBuilder imageUrlBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98325")) {
            return (ImageUrlBuilder) ipChange.ipc$dispatch("98325", new Object[]{imageUrlBuilder});
        }
        if (imageUrlBuilder == null || TextUtils.isEmpty(imageUrlBuilder.getUrl())) {
            return null;
        }
        // Linear scan, because a match may be on either URL form and a set lookup handles only one
        // key.
        for (final String next : PhenixLoader2.preloadedUrls) {
            if (TextUtils.equals(next, imageUrlBuilder.getUrl()) || TextUtils.equals(next, imageUrlBuilder.buildUrl())) {
                return ImageUrlBuilder.of(next);
            }
        }
        return null;
    }

    /**
     * Makes a size-limited creator for loadAsync. Unlike createCreator it skips the preload-cache
     * check and the module priority, so it always returns a creator.
     */
    private static PhenixCreator buildCreator(@Nullable final ImageUrlBuilder imageUrlBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98239")) {
            return (PhenixCreator) ipChange.ipc$dispatch("98239", new Object[]{imageUrlBuilder});
        }
        final String s = imageUrlBuilder.buildUrl();
        // An empty built URL is swapped for a single space, so the loader is never handed an empty
        // string.
        final String s2 = StringUtils2.isEmpty(s) ? " " : s;
        if (s2 == null) {
            return Phenix.instance().load(s2);
        }
        PhenixCreator phenixCreator;
        // Both dimensions must be positive to use the requested size. A builder giving width 200
        // and height 0 falls through to the display-based limit.
        if (imageUrlBuilder.getWidth() > 0 && imageUrlBuilder.getHeight() > 0) {
            phenixCreator = Phenix.instance().load(s2).limitSize(null, imageUrlBuilder.getWidth(), imageUrlBuilder.getHeight());
        } else {
            // No explicit size: the limit is a square of 1.5 times the screen width. For a 1080 px
            // wide screen that is (int)(1080 × 1.5) = 1620, so 1620 × 1620.
            initDisplayInfo();
            final AliHADisplayInfo displayInfo = PhenixLoader2.displayInfo;
            if (displayInfo != null) {
                final int widthPixels = (int) (displayInfo.mWidthPixels * 1.5f);
                phenixCreator = Phenix.instance().load(s2).limitSize(null, widthPixels, widthPixels);
            } else {
                // Fallback square limit used when display metrics could not be obtained.
                phenixCreator = Phenix.instance().load(s2).limitSize(null, 3500, 3500);
            }
        }
        // Tracing is attached only after the size limit, so the returned creator carries both.
        attachTracing(phenixCreator);
        return phenixCreator;
    }

    /**
     * Builds the constructor's creator. It records the image with HomeImageCacheManager and
     * returns null when PreloadCache already has the bitmap. Otherwise it applies the same size
     * rule as buildCreator and, for configured modules, a priority and delay.
     */
    private static PhenixCreator createCreator(@Nullable final ImageUrlBuilder imageUrlBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98242")) {
            return (PhenixCreator) ipChange.ipc$dispatch("98242", new Object[]{imageUrlBuilder});
        }
        final String s = imageUrlBuilder.buildUrl();
        final String s2 = StringUtils2.isEmpty(s) ? " " : s;
        // Runs before the cache check, so every request is recorded, including one that is then
        // served from PreloadCache.
        HomeImageCacheManager.getInstance().cacheHomeImage(imageUrlBuilder, PhenixLoader2.jsonCache, s2);
        // A hit here means no network creator is needed. The null return is what into uses to fall
        // back to PreloadCache.getBitmap.
        if (PreloadCache.getBitmap(s2) != null) {
            LogUtil2.log("PhenixLoaderCreator", LOG_TAG, 6, "already cached, ready to return: " + s2);
            LogUtil2.error2(LOG_TAG, "already cached, ready to return: " + s2);
            PreloadCache.showMemInfo();
            return null;
        }
        if (s2 == null) {
            return Phenix.instance().load(s2);
        }
        PhenixCreator phenixCreator;
        if (imageUrlBuilder.getWidth() > 0 && imageUrlBuilder.getHeight() > 0) {
            phenixCreator = Phenix.instance().load(s2).limitSize(null, imageUrlBuilder.getWidth(), imageUrlBuilder.getHeight());
        } else {
            initDisplayInfo();
            final AliHADisplayInfo displayInfo = PhenixLoader2.displayInfo;
            if (displayInfo != null) {
                final int widthPixels = (int) (displayInfo.mWidthPixels * 1.5f);
                phenixCreator = Phenix.instance().load(s2).limitSize(null, widthPixels, widthPixels);
            } else {
                phenixCreator = Phenix.instance().load(s2).limitSize(null, 3500, 3500);
            }
        }
        final String suffix = imageUrlBuilder.getSuffix();
        // Priority handling applies only when the builder's suffix is in the remote string-set
        // config; the suffix then also becomes the module name.
        if (NetworkConfigListener.getStringSetConfig("image_remote_priority_module_name_list").contains(suffix)) {
            ModuleStrategy.Priority priority = ModuleStrategy.Priority.MEDIUM;
            // Sharpness maps to priority: 3 gives HIGH, 1 gives LOW, and any other value, such as
            // 2, keeps MEDIUM.
            if (imageUrlBuilder.getSharpness() == 3) {
                priority = ModuleStrategy.Priority.HIGH;
            } else if (imageUrlBuilder.getSharpness() == 1) {
                priority = ModuleStrategy.Priority.LOW;
            }
            // Callbacks go to the main handler, and the load is delayed by the remote integer
            // config, which defaults to 1000 ms when unset.
            phenixCreator = phenixCreator.moduleName(suffix).priorityLoad(true).priority(priority).handler(MainHandler2.mainHandler).delayMillis(NetworkConfigListener.getIntegerConfig("image_remote_priority_module_delay_millis", 1000).intValue());
        }
        attachTracing(phenixCreator);
        return phenixCreator;
    }

    /**
     * When a page span is active, copies its trace context and the current page title onto the
     * creator. It does nothing for a null creator or when no span exists.
     */
    private static void attachTracing(@Nullable final PhenixCreator phenixCreator) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98265")) {
            ipChange.ipc$dispatch("98265", new Object[]{phenixCreator});
            return;
        }
        if (phenixCreator == null) {
            return;
        }
        // Any exception from the tracer is swallowed, so tracing can never stop an image from
        // loading.
        try {
            final FalcoBusinessSpan currentSpan = PageSpanTracer.getCurrentSpan();
            if (currentSpan != null) {
                // The context is serialized into a string map before being attached, which lets
                // the loader carry it with the request.
                final Map<String, String> injectContextToMap = FalcoGlobalTracer.get().injectContextToMap(currentSpan.context());
                phenixCreator.addLoaderExtra("bundle_biz_code", PageSpanTracer.getCurrentPageTitle());
                phenixCreator.setOpenTraceContext(injectContextToMap);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The url field is set before the creator, and the creator may end up null; the builder is
     * kept by the base class and later read as imageUrl.
     */
    public PhenixLoader2(final ImageUrlBuilder imageUrlBuilder) {
        super(imageUrlBuilder);
        this.url = imageUrlBuilder.buildUrl();
        this.creator = createCreator(imageUrlBuilder);
    }

    /**
     * Passes the flag to the creator's asyncCallback. The catch absorbs any exception, including a
     * call made when the creator is null.
     */
    @Override
    public BaseRequestBuilder setFadeIn(final boolean b) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98230")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98230", new Object[]{this, b});
        }
        try {
            this.creator.asyncCallback(b);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Sets the handler for the creator's callbacks; this catches Throwable rather than only
     * Exception.
     */
    @Override
    public BaseRequestBuilder setHandler(final Handler handler) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98333")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98333", new Object[]{this, handler});
        }
        try {
            this.creator.handler(handler);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return this;
    }

    /**
     * The resource id is stored before the creator call, so start and setRetain can still show it
     * even if that call fails.
     */
    @Override
    public BaseRequestBuilder setPlaceholder(int placeholderRes) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98409")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98409", new Object[]{this, placeholderRes});
        }
        this.placeholderRes = placeholderRes;
        try {
            this.creator.placeholder(placeholderRes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Unlike the resource overload, the drawable is not stored, so start and setRetain will clear
     * the view rather than show it.
     */
    @Override
    public BaseRequestBuilder setPlaceholder(final Drawable drawable) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98418")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98418", new Object[]{this, drawable});
        }
        try {
            this.creator.placeholder(drawable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Cancels any ticket left on the view's tag by an earlier load, so a reused view cannot be
     * overwritten by a stale result. It then stores the new ticket in the tag.
     */
    @Override
    public BaseRequestBuilder into(final ImageView imageView) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98340")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98340", new Object[]{this, imageView});
        }
        if (imageView.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) imageView.getTag()).cancel();
        }
        // A null creator means the bitmap was in PreloadCache at construction; it is read again
        // here and set only if it is still present.
        if (this.creator != null) {
            imageView.setTag(this.creator.into(imageView));
        } else {
            final PassableBitmapDrawable bitmap = PreloadCache.getBitmap(this.url);
            if (bitmap != null) {
                imageView.setImageDrawable(bitmap);
            }
        }
        return this;
    }

    /**
     * Wires a simple success or failure callback. It does nothing when the image was served from
     * PreloadCache, since no creator exists.
     */
    @Override
    public BaseRequestBuilder setListener(final ImageCallback listener) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98386")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98386", new Object[]{this, listener});
        }
        if (this.creator == null) {
            return this;
        }
        // The viewRef is read when the event arrives, so intoTarget can be called before or after
        // this as long as it runs before the load completes.
        this.creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                return this.handleSuccess(succPhenixEvent);
            }

            public boolean handleSuccess(final SuccPhenixEvent succPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98216")) {
                    return (Boolean) ipChange.ipc$dispatch("98216", new Object[]{this, succPhenixEvent});
                }
                final BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // A null drawable skips the view update, but listener.onSuccess below is still
                // called with that null.
                if (drawable != null && PhenixLoader2.this.viewRef != null) {
                    final ImageView imageView = PhenixLoader2.this.viewRef.get();
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
                // Always returns true after notifying, marking the event as handled for the
                // library.
                listener.onSuccess(drawable);
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final FailPhenixEvent failPhenixEvent) {
                return this.handleFailure(failPhenixEvent);
            }

            public boolean handleFailure(final FailPhenixEvent failPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98019")) {
                    return (Boolean) ipChange.ipc$dispatch("98019", new Object[]{this, failPhenixEvent});
                }
                // The failure event is ignored; the callback takes no arguments.
                listener.onFailure();
                return true;
            }
        });
        return this;
    }

    /**
     * Serves a URL marked by cancel2 from memory when possible; otherwise it falls back to a
     * normal listener-driven load.
     */
    @Override
    public BaseRequestBuilder setOptions(final ImageLoadListener imageLoadListener) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98391")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98391", new Object[]{this, imageLoadListener});
        }
        // The check is on the built URL stored in the constructor, matching the form cancel2 adds.
        if (PhenixLoader2.preloadedUrls.contains(this.url)) {
            // The bitmap cache strategy is tried first and PreloadCache second; a hit in the first
            // is wrapped with the application's resources.
            final Bitmap loadBitmapByUrl = BitmapCacheStrategy.loadBitmapByUrl(this.url);
            BitmapDrawable bitmap;
            if (loadBitmapByUrl != null) {
                bitmap = new BitmapDrawable(BaseApplication.get().getResources(), loadBitmapByUrl);
            } else {
                bitmap = PreloadCache.getBitmap(this.url);
            }
            if (bitmap != null) {
                // The data-source callback always runs on the main thread: directly when already
                // there, otherwise by posting to the main handler.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    imageLoadListener.onSuccess(bitmap, ImageLoadListener.DataSource.FROM_CACHE);
                    LogUtil2.log("PhenixLoaderCreator", LOG_TAG, 6, "direct return chaced bitmapdrawble: " + this.url);
                } else {
                    MainHandler2.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            final IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "98452")) {
                                ipChange.ipc$dispatch("98452", new Object[]{this});
                                return;
                            }
                            imageLoadListener.onSuccess(bitmap, ImageLoadListener.DataSource.FROM_CACHE);
                            LogUtil2.log("PhenixLoaderCreator", PhenixLoader2.LOG_TAG, 6, "direct return chaced bitmapdrawble: " + PhenixLoader2.this.url);
                        }
                    });
                }
                // The one-argument onSuccess runs on the calling thread in both branches, so off
                // the main thread it can run before the posted data-source callback.
                imageLoadListener.onSuccess(bitmap);
                LogUtil2.error2(PhenixLoader2.LOG_TAG, "direct return chaced bitmapdrawble: " + this.url);
            } else {
                // Marked but nothing cached, so the URL is recorded as pending and loaded
                // normally.
                PhenixLoader2.pendingUrls.add(this.url);
                LogUtil2.log("PhenixLoaderCreator", PhenixLoader2.LOG_TAG, 6, "already preload this, not return: " + this.url);
                this.loadInternal(imageLoadListener);
            }
        } else {
            this.loadInternal(imageLoadListener);
        }
        return this;
    }

    /**
     * Attaches success and failure listeners that report to the ImageLoadListener. It does nothing
     * when the creator is null; it attaches but does not start the fetch.
     */
    private void loadInternal(final ImageLoadListener imageLoadListener) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98244")) {
            ipChange.ipc$dispatch("98244", new Object[]{this, imageLoadListener});
            return;
        }
        if (this.creator == null) {
            return;
        }
        // On success the target view is updated, the source-tagged callback fires, then the plain
        // onSuccess, then onFinish, in that order.
        this.creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                return this.handleSuccess(succPhenixEvent);
            }

            public boolean handleSuccess(final SuccPhenixEvent succPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98459")) {
                    return (Boolean) ipChange.ipc$dispatch("98459", new Object[]{this, succPhenixEvent});
                }
                final BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // A success event with no drawable is reported as a failure, still followed by
                // onFinish.
                if (drawable != null) {
                    if (PhenixLoader2.preloadedUrls.contains(PhenixLoader2.this.url)) {
                        LogUtil2.log("PhenixLoaderCreator", PhenixLoader2.LOG_TAG, 6, "onHappen contain key: " + PhenixLoader2.this.url + "  " + Thread.currentThread().getName());
                    }
                    if (PhenixLoader2.this.viewRef != null) {
                        final ImageView imageView = PhenixLoader2.this.viewRef.get();
                        if (imageView != null) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        LogUtil2.error2(PhenixLoader2.LOG_TAG, "onHappen: imagUrl: " + PhenixLoader2.this.url + "  isImmediate: " + succPhenixEvent.isImmediate() + "  isFromDisk:  " + succPhenixEvent.isFromDisk() + " " + Thread.currentThread().getName());
                    }
                    // Immediate is checked first, so an immediate result that is also from disk
                    // reports FROM_CACHE. Only results that are neither immediate nor from disk
                    // report FORM_NET.
                    if (succPhenixEvent.isImmediate()) {
                        imageLoadListener.onSuccess(drawable, ImageLoadListener.DataSource.FROM_CACHE);
                    } else if (succPhenixEvent.isFromDisk()) {
                        imageLoadListener.onSuccess(drawable, ImageLoadListener.DataSource.FROM_DISK);
                    } else {
                        imageLoadListener.onSuccess(drawable, ImageLoadListener.DataSource.FORM_NET);
                    }
                    imageLoadListener.onSuccess(drawable);
                } else {
                    imageLoadListener.onFailure(new RuntimeException("bitmapDrawable == null."));
                }
                // onFinish runs after both outcomes, giving callers one place to end loading
                // state.
                imageLoadListener.onFinish();
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final FailPhenixEvent failPhenixEvent) {
                return this.handleFailure(failPhenixEvent);
            }

            public boolean handleFailure(final FailPhenixEvent failPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98443")) {
                    return (Boolean) ipChange.ipc$dispatch("98443", new Object[]{this, failPhenixEvent});
                }
                // start and setRetain call this with null when the URL is empty, so the null case
                // gets its own exception instead of being converted.
                if (failPhenixEvent != null) {
                    imageLoadListener.onFailure(FailPhenixException.convert(failPhenixEvent));
                } else {
                    imageLoadListener.onFailure(new RuntimeException("phenix load failed:  failPhenixEvent = null"));
                }
                imageLoadListener.onFinish();
                return true;
            }
        });
    }

    /**
     * Registers a progress listener that forwards each progress value. It passes 5 to the library
     * unchanged and does nothing when no creator exists.
     */
    @Override
    public BaseRequestBuilder setTransformation(final ProgressListener progressListener) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98432")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98432", new Object[]{this, progressListener});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.progressListener(5, new IPhenixListener<ProgressPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final ProgressPhenixEvent progressPhenixEvent) {
                return this.handleProgress(progressPhenixEvent);
            }

            public boolean handleProgress(final ProgressPhenixEvent progressPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97990")) {
                    return (Boolean) ipChange.ipc$dispatch("97990", new Object[]{this, progressPhenixEvent});
                }
                progressListener.onProgressUpdate(progressPhenixEvent.getProgress());
                return true;
            }
        });
        return this;
    }

    /**
     * Uses the view only to limit the decode size; it neither displays the image nor starts a
     * fetch.
     */
    @Override
    public BaseRequestBuilder into(final View view) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98372")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98372", new Object[]{this, view});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.limitSize(view);
        return this;
    }

    /**
     * Same as into(View), but the given width and height are passed along with the view to the
     * size limit.
     */
    @Override
    public BaseRequestBuilder intoWithSize(@Nullable final View view, final int n, final int n2) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98378")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98378", new Object[]{this, view, n, n2});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.limitSize(view, n, n2);
        return this;
    }

    /**
     * Hands the processors to the creator to apply to the decoded bitmap. It is skipped when the
     * creator is null.
     */
    @Override
    public BaseRequestBuilder setProcessors(final BitmapProcessor... array) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98234")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98234", new Object[]{this, array});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.bitmapProcessors(array);
        return this;
    }

    /**
     * The flag is passed to the creator's releasableDrawable setting.
     */
    @Override
    public BaseRequestBuilder setSkipDiskCache(final boolean releasableDrawable) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98436")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98436", new Object[]{this, releasableDrawable});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.releasableDrawable(releasableDrawable);
        return this;
    }

    /**
     * Sets the loader extra under the same key as KEEP_IMAGE_THREAD, as "1" for true and "0" for
     * false.
     */
    @Override
    public BaseRequestBuilder setSkipMemoryCache(final boolean b) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98364")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98364", new Object[]{this, b});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.addLoaderExtra("keep_image_thread", b ? "1" : "0");
        return this;
    }

    /**
     * Only records the target view; the image is set later by a success handler or by start.
     */
    @Override
    public BaseRequestBuilder intoTarget(final ImageView imageView) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98440")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98440", new Object[]{this, imageView});
        }
        this.viewRef = new WeakReference<ImageView>(imageView);
        return this;
    }

    /**
     * The flag controls the creator's preloadWithSmall option.
     */
    @Override
    public BaseRequestBuilder setLowPriority(final boolean preloadWithSmall) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98426")) {
            return (BaseRequestBuilder) ipChange.ipc$dispatch("98426", new Object[]{this, preloadWithSmall});
        }
        if (this.creator == null) {
            return this;
        }
        this.creator.preloadWithSmall(preloadWithSmall);
        return this;
    }

    /**
     * Removes the cached entries for the built URL from the library's cache; nothing is fetched
     * here.
     */
    @Override
    public void prefetch() {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98236")) {
            ipChange.ipc$dispatch("98236", new Object[]{this});
            return;
        }
        Phenix.instance().clearCache(this.imageUrl.buildUrl());
    }

    /**
     * Marks the built URL as preloaded, so later setOptions calls for it answer from cache, and
     * then starts a retained fetch.
     */
    @Override
    public void cancel2() {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98424")) {
            ipChange.ipc$dispatch("98424", new Object[]{this});
            return;
        }
        PhenixLoader2.preloadedUrls.add(this.imageUrl.buildUrl());
        // Goes through setRetain, so a live target view is reset to the placeholder and tagged
        // with the new ticket.
        this.setRetain(true);
    }

    /**
     * Returns the live shared set itself, not a copy, so changes made by the caller affect every
     * loader.
     */
    public static Set<String> getPreloadedUrls() {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98327")) {
            return (Set<String>) ipChange.ipc$dispatch("98327", new Object[0]);
        }
        return PhenixLoader2.preloadedUrls;
    }

    /**
     * Returns the live shared set of pending URLs.
     */
    public static Set<String> getPendingUrls() {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98326")) {
            return (Set<String>) ipChange.ipc$dispatch("98326", new Object[0]);
        }
        return PhenixLoader2.pendingUrls;
    }

    /**
     * Cache-only variant: with a null handler the load below reads only caches.
     */
    @Override
    public void loadAsync(final BitmapCallback2 bitmapCallback2) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98258")) {
            ipChange.ipc$dispatch("98258", new Object[]{this, bitmapCallback2});
        } else {
            this.loadAsync(bitmapCallback2, null);
        }
    }

    /**
     * Loads just the bitmap through a new creator, independent of the instance creator, so it
     * works even when that one is null. Success without a drawable and any failure both report
     * null.
     */
    @Override
    public void loadAsync(final BitmapCallback2 bitmapCallback2, final Handler handler) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98261")) {
            ipChange.ipc$dispatch("98261", new Object[]{this, bitmapCallback2, handler});
            return;
        }
        final PhenixCreator failListener = buildCreator(this.imageUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {
                return this.handleSuccess(succPhenixEvent);
            }

            public boolean handleSuccess(final SuccPhenixEvent succPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98070")) {
                    return (Boolean) ipChange.ipc$dispatch("98070", new Object[]{this, succPhenixEvent});
                }
                final BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // Only the bitmap is passed on, not the drawable wrapper.
                if (drawable != null) {
                    bitmapCallback2.onResult(drawable.getBitmap());
                } else {
                    bitmapCallback2.onResult(null);
                }
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            private static transient IpChange $ipChange;

            public boolean onHappen(final FailPhenixEvent failPhenixEvent) {
                return this.handleFailure(failPhenixEvent);
            }

            public boolean handleFailure(final FailPhenixEvent failPhenixEvent) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "98221")) {
                    return (Boolean) ipChange.ipc$dispatch("98221", new Object[]{this, failPhenixEvent});
                }
                bitmapCallback2.onResult(null);
                return true;
            }
        });
        // With a handler, the request is fetched at HIGH priority and its callbacks run on that
        // handler; this path may use the network.
        if (handler != null) {
            failListener.priorityLoad(true).priority(ModuleStrategy.Priority.HIGH).handler(handler).fetch();
        } else {
            // Without a handler, only caches are consulted, so an uncached URL ends in the failure
            // listener and a null result.
            failListener.onlyCache().fetch();
        }
    }

    /**
     * Starts the load. A live target view is reset and tagged with the new ticket; otherwise it
     * fetches directly, or reports failure for an empty URL.
     */
    @Override
    public void start() {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98245")) {
            ipChange.ipc$dispatch("98245", new Object[]{this});
            return;
        }
        if (this.creator == null) {
            return;
        }
        // If the view has been collected, the code falls through to the plain fetch below, and
        // results reach only the listeners.
        if (this.viewRef != null) {
            final ImageView imageView = this.viewRef.get();
            if (imageView != null) {
                // Cancelling the previous ticket first stops an older request from painting over
                // this one.
                if (imageView.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) imageView.getTag()).cancel();
                }
                // The view is cleared when no placeholder resource is stored, so the old image is
                // not shown while loading.
                if (this.placeholderRes != 0) {
                    imageView.setImageResource(this.placeholderRes);
                } else {
                    imageView.setImageDrawable(null);
                }
                // The returned ticket is kept in the tag so the next into, start or setRetain on
                // this view can cancel it.
                imageView.setTag(this.creator.fetch());
                return;
            }
        }
        // The check uses the built URL itself, not the single-space substitute given to the
        // creator, so an empty URL is never fetched.
        if (StringUtils2.isNotEmpty(this.imageUrl.buildUrl())) {
            this.creator.fetch();
        } else {
            // Calls the registered failure listener with a null event. The listener from
            // loadInternal turns that into a RuntimeException; the one from setListener ignores
            // the event.
            final IPhenixListener<FailPhenixEvent> failureListener = this.creator.getFailureListener();
            if (failureListener != null) {
                failureListener.onHappen(null);
            }
        }
    }

    /**
     * Same flow as start, but the flag is passed to each fetch call. cancel2 relies on this with
     * true.
     */
    @Override
    public void setRetain(final boolean b) {
        final IpChange ipChange = PhenixLoader2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98252")) {
            ipChange.ipc$dispatch("98252", new Object[]{this, b});
            return;
        }
        if (this.creator == null) {
            return;
        }
        if (this.viewRef != null) {
            final ImageView imageView = this.viewRef.get();
            if (imageView != null) {
                if (imageView.getTag() instanceof PhenixTicket) {
                    ((PhenixTicket) imageView.getTag()).cancel();
                }
                if (this.placeholderRes != 0) {
                    imageView.setImageResource(this.placeholderRes);
                } else {
                    imageView.setImageDrawable(null);
                }
                // The ticket from the flagged fetch replaces the tag, just as in start.
                imageView.setTag(this.creator.fetch(b));
                return;
            }
        }
        if (StringUtils2.isNotEmpty(this.imageUrl.buildUrl())) {
            this.creator.fetch(b);
        } else {
            final IPhenixListener<FailPhenixEvent> failureListener = this.creator.getFailureListener();
            if (failureListener != null) {
                failureListener.onHappen(null);
            }
        }
    }
}
