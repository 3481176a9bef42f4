/*
 * Measures load milestones for one host fragment or AppCompatActivity and passes them to its
 * LMagex page. attach records the start time, subscribes to the render and GC dispatchers,
 * registers pageCallback, observes the host lifecycle and starts a MainThreadWatcher; bindView
 * then links the LMagexView. The first render start fixes currentPage, and render percent goes to
 * the controller. The visible milestone opens the watcher window; the interactive one closes it,
 * reports usable and drops the listeners. detach, called directly or on ON_DESTROY, undoes attach
 * once.
 */
package me.ele.android.emagex.container.apm;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.trace.ApplicationGCDispatcher;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.RenderDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreadWatcher;
import me.ele.apm.callback.ElemeCallbacks;

public class APMAttacher implements LifecycleObserver, ApplicationGCDispatcher.ApplicationGCListener, RenderDispatcher.PageRenderStandard, ElemeCallbacks.PageProcessCallback {
    private static transient IpChange $ipChange;

    /**
     * Either a Fragment or an AppCompatActivity; getLifecycle casts anything that is not a
     * Fragment to AppCompatActivity, so any other type fails in attach.
     */
    private final Object host;
    /**
     * One-shot flags: once set, later visible or interactive events are ignored, and renderStarted
     * lets only the first render start count.
     */
    private boolean visibleDone = false;
    private boolean interactiveDone = false;
    private boolean renderStarted = false;
    private RenderDispatcher renderDispatcher;
    private ApplicationGCDispatcher gcDispatcher;
    private Page currentPage;
    /**
     * Uptime at the last ON_STOP, and 0 while the host is started; onStart turns the gap into
     * backgroundDuration.
     */
    private long stopUptime = 0;
    private long backgroundDuration = 0;
    private long pageCreatedTime = 0;
    private long startTime;
    private float renderPercent;
    private boolean destroyed;
    private LMagexView lmagexView;
    private AtomicBoolean touchStarted = new AtomicBoolean(false);
    /**
     * Started in attach, given beginObserve at the visible time and endObserve at the interactive
     * time, then quit.
     */
    private MainThreadWatcher costTracker = new MainThreadWatcher();

    /**
     * Opens two async trace sections keyed by this object's hashCode on API 29 and up;
     * pageCallback closes the visible one and the interactive one when those milestones arrive.
     */
    public APMAttacher(Object host) {
        this.host = host;
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("APM 可交互耗时", hashCode());
        }
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("APM 可视耗时", hashCode());
        }
    }

    public void attach() {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64361")) {
            $ipChange.ipc$dispatch("64361", new Object[]{this});
        } else {
            startTime = SystemClock.uptimeMillis();
            // A dispatcher lookup that yields some other type leaves its field null.
            IDispatcher usableDispatcher = DispatcherManager.getDispatcher("PAGE_RENDER_DISPATCHER");
            if (usableDispatcher instanceof RenderDispatcher) {
                renderDispatcher = (RenderDispatcher) usableDispatcher;
            }

            IDispatcher gcDispatcherBase = DispatcherManager.getDispatcher("APPLICATION_GC_DISPATCHER");
            if (gcDispatcherBase instanceof ApplicationGCDispatcher) {
                gcDispatcher = (ApplicationGCDispatcher) gcDispatcherBase;
            }

            // When DispatcherManager.isEmpty reports the dispatcher empty, no listener is added
            // and only a debug line is written.
            if (!DispatcherManager.isEmpty(renderDispatcher)) {
                renderDispatcher.addListener(this);
            } else {
                MagexLogger.logDebugPlain("Monitor", "Apm usableDispatcher is null");
            }

            if (!DispatcherManager.isEmpty(gcDispatcher)) {
                gcDispatcher.addListener(this);
            } else {
                MagexLogger.logDebugPlain("Monitor", "Apm gcDispatcher is null");
            }

            MagexLogger.logWarn("EMagexMemoryLeak", "addPageProcessCallback");
            // pageCallback, not this object, is what receives the visible and interactive events;
            // it removes itself once the page is interactive.
            ElemeCallbacks.addPageProcessCallback(pageCallback);

            // Observing the host lifecycle drives onStart, onStop and onDestroy, and onDestroy
            // calls detach.
            getLifecycle().addObserver(this);

            costTracker.start();
        }
    }

    /**
     * Call after attach, because the touch interceptor tests renderDispatcher and only attach sets
     * it. The page name is copied here if render has already started, and in onPageRenderStart if
     * the view came first, so either order names the page.
     */
    public void bindView(LMagexView view) {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64366")) {
            $ipChange.ipc$dispatch("64366", new Object[]{this, view});
        } else {
            lmagexView = view;
            if (currentPage != null && view.getLMagexContext() != null) {
                currentPage.setPageName(view.getLMagexContext().getBizName());
            }

            lmagexView.setTouchListener(new LMagexView.TouchInterceptor() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onInterceptTouch(MotionEvent ev) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "64448")) {
                        return (Boolean) change.ipc$dispatch("64448", new Object[]{this, ev});
                    } else {
                        // A touch on a fragment page counts as the page becoming interactive
                        if (!interactiveDone && currentPage != null && currentPage.isFragmentPage() && renderDispatcher != null) {
                            touchStarted.set(true);
                            APMAttacher.this.onPageInteractive(currentPage, SystemClock.uptimeMillis());
                        }

                        // Returning false leaves the touch to the view. The check above also needs
                        // currentPage set by a render start and renderDispatcher still registered,
                        // and renderDispatcher is cleared once interactive is reached or on
                        // detach.
                        return false;
                    }
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64418")) {
            $ipChange.ipc$dispatch("64418", new Object[]{this});
        } else {
            // Example: ON_STOP at 10,000 ms and ON_START at 12,500 ms add 2,500 ms to
            // backgroundDuration; resetting stopUptime keeps a second ON_START from adding the gap
            // again.
            if (stopUptime > 0L) {
                backgroundDuration += SystemClock.uptimeMillis() - stopUptime;
                stopUptime = 0L;
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64419")) {
            $ipChange.ipc$dispatch("64419", new Object[]{this});
        } else {
            stopUptime = SystemClock.uptimeMillis();
        }
    }

    public void detach() {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64376")) {
            $ipChange.ipc$dispatch("64376", new Object[]{this});
        } else {
            // The destroyed flag turns a second call into a no-op, so an explicit detach followed
            // by ON_DESTROY tears down only once.
            if (destroyed) {
                return;
            }

            destroyed = true;
            costTracker.quit();
            getLifecycle().removeObserver(this);

            MagexLogger.logWarn("EMagexMemoryLeak", "removePageProcessCallback onDestroy");
            ElemeCallbacks.removePageProcessCallback(pageCallback);
            // Each dispatcher field is nulled after removal; renderDispatcher may already be null
            // because the interactive path cleared it.
            if (renderDispatcher != null) {
                renderDispatcher.removeListener(this);
                renderDispatcher = null;
            }

            if (gcDispatcher != null) {
                gcDispatcher.removeListener(this);
                gcDispatcher = null;
            }
        }
    }

    // 当页面调用完onDestroy后，会回调到这里
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64388")) {
            $ipChange.ipc$dispatch("64388", new Object[]{this});
        } else {
            MagexLogger.logWarn("EMagexMemoryLeak", "LifecycleEvent onDestroy");
            detach();
        }
    }

    // Callback when app GC
    @Override
    public void gc() {
        // Only logs the latest render percent with the time of the collection; no state changes.
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64382")) {
            $ipChange.ipc$dispatch("64382", new Object[]{this});
        } else {
            MagexLogger.logWarn("Monitor", "Apm onGC Cause , renderPercent = " + renderPercent + ", currentTime = " + SystemClock.uptimeMillis());
        }
    }

    @Override
    public void onPageRenderStart(Page page, long time) {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64412")) {
            $ipChange.ipc$dispatch("64412", new Object[]{this, page, time});
        } else if (!renderStarted) {
            // The first render start reported sets currentPage, whatever page it belongs to, and
            // isCurrentPage gates only the log line. Naming the page here covers the case where
            // bindView ran first.
            if (lmagexView != null && lmagexView.getLMagexContext() != null) {
                page.setPageName(lmagexView.getLMagexContext().getBizName());
            }

            currentPage = page;
            renderStarted = true;
            if (isCurrentPage(page)) {
                MagexLogger.logWarn("Monitor", "Apm onRenderStart time " + (time - startTime));
            }

        }
    }

    @Override
    public void onPageRenderPercent(Page page, float percent, long time) {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64402")) {
            $ipChange.ipc$dispatch("64402", new Object[]{this, page, percent, time});
        } else if (isCurrentPage(page)) {
            MagexLogger.logWarn("Monitor", "Apm onRenderPercent renderPercent " + percent + ", watch gc , time " + (time - startTime) + ", time = " + time + ", costTime = " + (SystemClock.uptimeMillis() - startTime));
            // The latest percent is kept for the GC log and pushed to the controller, which
            // assumes the view's context is an LMagexController.
            renderPercent = percent;
            if (lmagexView != null) {
                PageContext2 pageContext = lmagexView.getLMagexContext();
                if (pageContext != null) {
                    ((LMagexController) pageContext).setRenderRatio(percent);
                }
            }
        }
    }

    /**
     * Matches by identity: a Fragment host against page.getFragment(), any other host against
     * page.getActivity().
     */
    private boolean isCurrentPage(Page page) {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64368")) {
            return (Boolean) $ipChange.ipc$dispatch("64368", new Object[]{this, page});
        } else if (host instanceof Fragment) {
            return page.getFragment() == host;
        } else {
            return page.getActivity() == host;
        }
    }

    private Lifecycle getLifecycle() {
        IpChange $ipChange = APMAttacher.$ipChange;
        return (Lifecycle) (AndroidInstantRuntime.support($ipChange, "64385") ? $ipChange.ipc$dispatch("64385", new Object[]{this}) : (host instanceof Fragment ? ((Fragment) host).getLifecycle() : ((AppCompatActivity) host).getLifecycle()));
    }

    /**
     * Registered in attach instead of this object's own page callbacks. Visible and interactive
     * each act once, and only for the host's page.
     */
    private ElemeCallbacks.PageProcessCallback pageCallback = new ElemeCallbacks.PageProcessCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onPageInteractive(Page page, long time) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64432")) {
                change.ipc$dispatch("64432", new Object[]{this, page, time});
            } else if (!interactiveDone) {
                if (isCurrentPage(page)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        Trace.endAsyncSection("APM 可交互耗时", APMAttacher.this.hashCode());
                    }

                    // The flag blocks repeats first. The watcher then gets its end point at the
                    // interactive time before it is quit, and usable is dispatched with that time
                    // and 0.
                    interactiveDone = true;
                    costTracker.endObserve(time);
                    costTracker.quit();
                    MagexLogger.logWarn("Monitor", "Apm onUsable time " + time);
                    if (lmagexView != null) {
                        PageContext2 pageContext = lmagexView.getLMagexContext();
                        if (pageContext != null) {
                            ((LMagexController) pageContext).dispatchOnUsable(time, 0);
                        }
                    }

                    // Once the page is interactive, render events are no longer needed, so the
                    // render listener and this callback are dropped; the GC listener stays until
                    // detach.
                    if (renderDispatcher != null) {
                        renderDispatcher.removeListener(APMAttacher.this);
                        renderDispatcher = null;
                    }

                    MagexLogger.logWarn("EMagexMemoryLeak", "removePageProcessCallback onPageInteractive");
                    ElemeCallbacks.removePageProcessCallback(this);
                }
            }
        }

        @Override
        public void onPageVisible(Page page, long time) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "64438")) {
                change.ipc$dispatch("64438", new Object[]{this, page, time});
            } else if (!visibleDone) {
                if (isCurrentPage(page)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        Trace.endAsyncSection("APM 可视耗时", APMAttacher.this.hashCode());
                    }

                    visibleDone = true;
                    // Opens the watcher window at the visible time; it stays open until the
                    // interactive callback ends it.
                    costTracker.beginObserve(time);
                    MagexLogger.logWarn("Monitor", "Apm onVisible time " + time + ", costTime = " + (SystemClock.uptimeMillis() - startTime));
                    if (lmagexView != null) {
                        PageContext2 pageContext = lmagexView.getLMagexContext();
                        if (pageContext != null) {
                            ((LMagexController) pageContext).reportPageVisible(time);
                        }
                    }
                }
            }
        }
    };

    /**
     * Does nothing unless a handler is registered for its id.
     */
    public static void clearState() {
        IpChange $ipChange = APMAttacher.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "64422")) {
            $ipChange.ipc$dispatch("64422", new Object[0]);
        }
    }

    /**
     * This method and the two overrides below act only through the dispatch guard, because page
     * events are handled by pageCallback. The touch interceptor in bindView calls this method.
     */
    @Override
    public void onPageInteractive(Page page, long time) {
        if (AndroidInstantRuntime.support($ipChange, "64390")) {
            $ipChange.ipc$dispatch("64390", new Object[]{this, page, time});
        }
    }

    @Override
    public void onPageLoadError(Page page, int code) {
        if (AndroidInstantRuntime.support($ipChange, "64397")) {
            $ipChange.ipc$dispatch("64397", new Object[]{this, page, code});
        }
    }

    @Override
    public void onPageVisible(Page page, long time) {
        if (AndroidInstantRuntime.support($ipChange, "64416")) {
            $ipChange.ipc$dispatch("64416", new Object[]{this, page, time});
        }
    }
}
