/*
 * Adapts the Phenix image library to the ImageLoader2.BaseImageRequest interface. The constructor
 * turns an ImageUrlBuilder into one PhenixCreator with a size cap and trace context, and the
 * fluent setters forward placeholder, size, fade and listener settings to that same creator.
 * into(ImageView) and fetch2() start the load and keep the returned PhenixTicket in the view's
 * tag, cancelling a ticket already there, so a reused view drops its earlier request. prefetch()
 * and fetchAsync() build a fresh creator from the same request instead of reusing the configured
 * one. Every method first asks AndroidInstantRuntime whether the static $ipChange handles it under
 * a string id, and if so uses that dispatch instead of its own body.
 */
package me.ele.base.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.ali.alihadeviceevaluator.display.AliHADisplayInfo;
import com.ali.alihadeviceevaluator.util.Global;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.apm.span.PageTracker;
import me.ele.base.utils.StringUtils2;

public class PhenixImageBuilder extends ImageLoader2.BaseImageRequest {
    /**
     * When non-null and supporting a method's id, each method forwards its arguments to this
     * object and skips its own code; nothing in this class assigns it.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class load, reporting the class through ReportUtil under a numeric id.
        ReportUtil.addClassCallTime(671563711);
    }

    /**
     * Filled lazily by initDisplayInfo and shared by all instances; while it is null,
     * createCreator falls back to a fixed 3500 px cap.
     */
    private static AliHADisplayInfo displayInfo;
    /**
     * Built once in the constructor; every fluent setter changes this same creator, so all
     * settings made on an instance land on the one request that into(ImageView) or fetch2() later
     * starts.
     */
    private final PhenixCreator creator;
    /**
     * Set only by intoCached(); held weakly so a pending load does not keep the view reachable,
     * and read by the success listeners and by fetch2().
     */
    private WeakReference<ImageView> targetRef;
    /**
     * Remembered so fetch2() can show it on the target before fetching; 0 means no resource
     * placeholder was set.
     */
    @DrawableRes
    private int placeholderRes;

    /**
     * Queries the display once and reuses the result; if the first query returned null, the next
     * call queries again.
     */
    private static void initDisplayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57379")) {
            ipChange.ipc$dispatch("57379", new Object[0]);
            return;
        }
        if (displayInfo == null) {
            displayInfo = AliHADisplayInfo.getDisplayInfo(Global.context);
        }
    }

    /**
     * Builds the base request from the URL, replacing an empty URL with a single space so Phenix
     * gets a non-empty string. A positive width and height from the request bound the decode size;
     * otherwise both bounds come from the screen width times 1.5, for example a 1080 px wide
     * screen gives (int)(1080 * 1.5f) = 1620 by 1620, or 3500 by 3500 when no display info is
     * available. Trace context is attached last.
     */
    private static PhenixCreator createCreator(@Nullable ImageUrlBuilder req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57284")) {
            return (PhenixCreator) ipChange.ipc$dispatch("57284", new Object[]{req});
        } else {
            String feedUrl = req.buildUrl();
            if (StringUtils2.isEmpty(feedUrl)) {
                feedUrl = " ";
            }
            if (feedUrl == null) {
                return Phenix.instance().load(feedUrl);
            }
            PhenixCreator phenixCreator;
            // Both dimensions must be positive; zero or a negative value on either side selects
            // the screen-based cap, and limitSize gets no view here.
            if (req.getWidth() > 0 && req.getHeight() > 0) {
                phenixCreator = Phenix.instance().load(feedUrl).limitSize(null, req.getWidth(), req.getHeight());
            } else {
                initDisplayInfo();
                // The height bound is also taken from the screen width, so the fallback cap is a
                // square.
                phenixCreator = displayInfo != null ? Phenix.instance().load(feedUrl).limitSize(null, (int) (displayInfo.mWidthPixels * 1.5f), (int) (displayInfo
                        .mWidthPixels * 1.5f)) : Phenix.instance().load(feedUrl).limitSize(null, 3500, 3500);
            }
            attachTraceContext(phenixCreator);
            return phenixCreator;
        }
    }

    /**
     * 把当前业务 span 的链路上下文附加到图片加载请求上
     *
     * @param phenixCreator phenixCreator
     */
    private static void attachTraceContext(@Nullable PhenixCreator phenixCreator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57313")) {
            ipChange.ipc$dispatch("57313", new Object[]{phenixCreator});
            return;
        }
        if (phenixCreator == null) return;
        // Any exception from the tracing calls is swallowed, so the image request is still
        // returned and loads without trace data.
        try {
            // With no current business span nothing is attached; otherwise the global tracer
            // serializes the span context into a string map, which is handed to Phenix along with
            // the current activity URI under the extra key bundle_biz_code.
            FalcoBusinessSpan span = PageTracker.getCurrentSpan();
            if (span != null) {
                Map<String, String> map = FalcoGlobalTracer.get().injectContextToMap(span.context());
                phenixCreator.addLoaderExtra("bundle_biz_code", PageTracker.getActivityUri());
                phenixCreator.setOpenTraceContext(map);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The base class keeps the request, which cancel2, prefetch, fetchAsync and fetch2 read later;
     * the creator is built here, so URL, size cap and trace context are fixed at construction.
     */
    public PhenixImageBuilder(ImageUrlBuilder request) {
        super(request);
        creator = createCreator(request);
    }

    /**
     * Stores the resource id for fetch2() and also passes it to the creator; an exception from the
     * creator is printed and the builder is still returned so chaining continues.
     */
    @Override
    public ImageLoader2.BaseImageRequest placeholder(int placeHolderResourceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57362")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57362", new Object[]{this, Integer.valueOf
                    (placeHolderResourceId)});
        }
        placeholderRes = placeHolderResourceId;
        try {
            creator.placeholder(placeHolderResourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Unlike the resource-id overload this records nothing for fetch2(), which therefore sets the
     * view's drawable to null rather than a resource before fetching.
     */
    @Override
    public ImageLoader2.BaseImageRequest placeholder(Drawable placeHolderDrawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57369")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57369", new Object[]{this,
                    placeHolderDrawable});
        }
        try {
            creator.placeholder(placeHolderDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Starts the load at once. The ticket is kept in the view's tag so the next into() or fetch2()
     * on the same view can cancel it; this overwrites any other tag, and a tag that is not a
     * ticket is left uncancelled.
     */
    @Override
    public ImageLoader2.BaseImageRequest into(ImageView target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57324")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57324", new Object[]{this, target});
        }
        if (target.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) target.getTag()).cancel();
        }
        PhenixTicket ticket = creator.into(target);
        target.setTag(ticket);
        return this;
    }

    /**
     * On success the drawable is set on the intoCached() target when both exist, and
     * callback.onSuccess then receives the drawable even when it is null; on failure only
     * callback.onFailure runs.
     */
    @Override
    public ImageLoader2.BaseImageRequest listener(final ImageCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57347")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57347", new Object[]{this, callback});
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                return handleSuccess(succPhenixEvent);
            }

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57097")) {
                    return ((Boolean) ipChange.ipc$dispatch("57097", new Object[]{this,
                            succPhenixEvent})).booleanValue();
                } else {
                    BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                    // targetRef is read when the event fires, not when the listener is registered,
                    // so intoCached() may come after this call.
                    if (bitmapDrawable != null && targetRef != null) {
                        ImageView imageView = targetRef.get();
                        if (imageView != null) {
                            imageView.setImageDrawable(bitmapDrawable);
                        }
                    }
                    callback.onSuccess(bitmapDrawable);
                    return true;
                }
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return handleFailure(failPhenixEvent);
            }

            public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57130")) {
                    return ((Boolean) ipChange.ipc$dispatch("57130", new Object[]{this,
                            failPhenixEvent})).booleanValue();
                } else {
                    callback.onFailure();
                    return true;
                }
            }
        });
        return this;
    }

    /**
     * Like listener(), except that a success event without a drawable is reported to onFailure,
     * and onFinish follows every outcome, so each event yields exactly one of onSuccess or
     * onFailure and then onFinish.
     */
    @Override
    public ImageLoader2.BaseImageRequest options(final ImageListenerAdapter options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57352")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57352", new Object[]{this, options});
        }
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                return handleSuccess(succPhenixEvent);
            }

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57242")) {
                    return ((Boolean) ipChange.ipc$dispatch("57242", new Object[]{this,
                            succPhenixEvent})).booleanValue();
                } else {
                    BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                    if (bitmapDrawable != null) {
                        if (targetRef != null) {
                            ImageView imageView = targetRef.get();
                            if (imageView != null) {
                                imageView.setImageDrawable(bitmapDrawable);
                            }
                        }
                        options.onSuccess(bitmapDrawable);
                    } else {
                        options.onFailure(new RuntimeException("bitmapDrawable == null."));
                    }
                    options.onFinish();
                    return true;
                }
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return handleFailure(failPhenixEvent);
            }

            public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57258")) {
                    return ((Boolean) ipChange.ipc$dispatch("57258", new Object[]{this,
                            failPhenixEvent})).booleanValue();
                } else {
                    String errMsg;
                    // The event can be null because fetch2() calls the failure listener directly
                    // with null when the URL is empty.
                    if (failPhenixEvent != null) {
                        errMsg = "phenix load failed:  [url] = " + failPhenixEvent.getUrl()
                                + ";  [httpMessage] = " + failPhenixEvent.getHttpMessage()
                                + ";  [httpCode] = " + failPhenixEvent.getHttpCode();
                    } else {
                        errMsg = "phenix load failed:  failPhenixEvent = null";
                    }
                    options.onFailure(new RuntimeException(errMsg));
                    options.onFinish();
                    return true;
                }
            }
        });
        return this;
    }

    /**
     * Registers a Phenix progress listener that forwards each event's progress value to the
     * callback; the first argument 5 is passed to Phenix unchanged.
     */
    @Override
    public ImageLoader2.BaseImageRequest transformation(final ProgressCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57385")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57385", new Object[]{this, callback});
        }
        creator.progressListener(5, new IPhenixListener<ProgressPhenixEvent>() {
            @Override
            public boolean onHappen(ProgressPhenixEvent progressPhenixEvent) {
                return handleProgress(progressPhenixEvent);
            }

            public boolean handleProgress(ProgressPhenixEvent progressPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57084")) {
                    return ((Boolean) ipChange.ipc$dispatch("57084", new Object[]{this,
                            progressPhenixEvent})).booleanValue();
                } else {
                    callback.onProgress(progressPhenixEvent.getProgress());
                    return true;
                }
            }
        });
        return this;
    }

    /**
     * Nothing is fetched or displayed here; the view is only handed to limitSize to bound the
     * decode size.
     */
    @Override
    public ImageLoader2.BaseImageRequest into(View target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57329")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57329", new Object[]{this, target});
        }
        creator.limitSize(target);
        return this;
    }

    /**
     * Passes the optional view and explicit bounds to Phenix, on a creator that already received a
     * size cap in createCreator.
     */
    @Override
    public ImageLoader2.BaseImageRequest resize(@Nullable View target, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57332")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57332", new Object[]{this, target, Integer
                    .valueOf(width), Integer.valueOf(height)});
        }
        creator.limitSize(target, width, height);
        return this;
    }

    /**
     * The flag goes only to releasableDrawable; this method does nothing else with it.
     */
    @Override
    public ImageLoader2.BaseImageRequest fadeIn(boolean fade) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57388")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57388", new Object[]{this, Boolean.valueOf
                    (fade)});
        }
        creator.releasableDrawable(fade);
        return this;
    }

    /**
     * Only records the target; no load starts. The success listeners and fetch2() depend on it, so
     * it has to be called before fetch2() for the view-bound path.
     */
    @Override
    public ImageLoader2.BaseImageRequest intoCached(ImageView target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57394")) {
            return (ImageLoader2.BaseImageRequest) ipChange.ipc$dispatch("57394", new Object[]{this, target});
        }
        targetRef = new WeakReference<>(target);
        return this;
    }

    /**
     * Clears Phenix's cached entry for the request URL; it does not touch a ticket stored on any
     * view.
     */
    @Override
    public void cancel2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57277")) {
            ipChange.ipc$dispatch("57277", new Object[]{this});
        } else {
            Phenix.instance().clearCache(request.buildUrl());
        }
    }

    /**
     * Uses a new creator from the stored request, so placeholders, listeners and size changes made
     * on this builder do not apply, and the returned ticket is discarded.
     */
    @Override
    public void prefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57376")) {
            ipChange.ipc$dispatch("57376", new Object[]{this});
        } else {
            createCreator(request).fetch();
        }
    }

    /**
     * onlyCache() restricts a fresh creator to cached data; the callback receives the bitmap, or
     * null both when the success event carries no drawable and when the failure listener fires.
     */
    @Override
    public void fetchAsync(final BitmapCallback2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57304")) {
            ipChange.ipc$dispatch("57304", new Object[]{this, callback});
            return;
        }
        createCreator(request).onlyCache().succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                return handleSuccess(succPhenixEvent);
            }

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57405")) {
                    return ((Boolean) ipChange.ipc$dispatch("57405", new Object[]{this,
                            succPhenixEvent})).booleanValue();
                } else {
                    BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                    if (bitmapDrawable != null) {
                        callback.onBitmapReady(bitmapDrawable.getBitmap());
                    } else {
                        callback.onBitmapReady(null);
                    }
                    return true;
                }
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return handleFailure(failPhenixEvent);
            }

            public boolean handleFailure(FailPhenixEvent failPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57164")) {
                    return ((Boolean) ipChange.ipc$dispatch("57164", new Object[]{this,
                            failPhenixEvent})).booleanValue();
                } else {
                    callback.onBitmapReady(null);
                    return true;
                }
            }
        }).fetch();
    }

    /**
     * Starts the configured creator. With a live intoCached() target, an earlier ticket in its tag
     * is cancelled, the placeholder resource or an empty image is shown at once, and the new
     * ticket replaces the tag. Without a target, a non-empty URL is fetched without a view, while
     * an empty URL never reaches Phenix and the registered failure listener, if any, is called
     * with a null event.
     */
    @Override
    public void fetch2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57293")) {
            ipChange.ipc$dispatch("57293", new Object[]{this});
            return;
        }
        // A target that has already been garbage collected counts as no target.
        ImageView v = targetRef == null ? null : targetRef.get();
        if (v != null) {
            if (v.getTag() instanceof PhenixTicket) {
                ((PhenixTicket) v.getTag()).cancel();
            }
            if (placeholderRes != 0) {
                v.setImageResource(placeholderRes);
            } else {
                v.setImageDrawable(null);
            }
            PhenixTicket ticket = creator.fetch();
            v.setTag(ticket);
        } else {
            // buildUrl() is evaluated again here, since the creator itself was built with a space
            // in place of an empty URL.
            if (StringUtils2.isNotEmpty(request.buildUrl())) {
                creator.fetch();
            } else {
                IPhenixListener<FailPhenixEvent> listener = creator.getFailureListener();
                if (null != listener) {
                    listener.onHappen(null);
                }
            }
        }
    }

}
