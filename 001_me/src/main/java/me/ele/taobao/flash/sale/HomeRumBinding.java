/*
 * Links the home page's web-view source to the tracer's load-action root span, so the page load is
 * recorded once for each web container shown. bind hops to the main thread, then loadHome hands
 * off to the tracer's load executor, then to its lifecycle executor, then to an async root-span
 * lookup, whose result is posted back to the main thread in attachSpan. Two counters guard the
 * chain: resetGeneration lets reset cancel bind calls that are still queued, and bindGeneration
 * lets reset, or a switch to a different container, cancel work already queued further along.
 * boundContainer records which container already holds a span, so it is not bound twice.
 */
package me.ele.taobao.flash.sale;

import androidx.fragment.app.Fragment;

import com.taobao.analysis.util.ThreadPoolExecutorFactory;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;
import com.taobao.falco.FalcoLoadActionSpan;

import me.ele.taobao.flash.sale.log.Logger;
import me.ele.taobao.flash.sale.themis.webview.WebViewSource;

final class HomeRumBinding {
    private static final String TAG = "EHomeRumBinding";

    private final Fragment fragment;
    /**
     * Bumped only by reset; bind records the value it saw, and a queued bind is dropped if the
     * value has changed. Volatile because other threads read it.
     */
    private volatile int resetGeneration;
    /**
     * Read on the executor threads at every stage. For example, a chain started with value 1 is
     * dropped once reset moves the value to 2.
     */
    private volatile int bindGeneration;
    /**
     * The container whose generation is current. Binding the same container again keeps the same
     * generation, so its chain in flight stays valid.
     */
    private Object lastSource;
    /**
     * Kept by reset and cleared only by unbind. A container that is already bound is therefore not
     * bound again after a plain reset.
     */
    private Object boundContainer;

    HomeRumBinding(Fragment fragment) {
        this.fragment = fragment;
    }

    void reset() {
        resetGeneration++;
        bindGeneration++;
        lastSource = null;
    }

    void unbind() {
        reset();
        boundContainer = null;
    }

    void bind(WebViewSource source) {
        // Read now, on the calling thread, so that a reset between this call and the posted run
        // cancels the run.
        final int generation = resetGeneration;
        AppLauncher.mainHandler.post(() -> bindIfCurrent(generation, source));
    }

    private void bindIfCurrent(int generation, WebViewSource source) {
        if (resetGeneration == generation) {
            loadHome(source);
        }
    }

    private void loadHome(WebViewSource source) {
        // The fragment must have a view and be visible to the user; otherwise nothing is
        // scheduled, and a later bind has to try again.
        if (source == null || fragment == null || fragment.getView() == null || !fragment.getUserVisibleHint()) {
            return;
        }
        final Object container = source.getContainer();
        if (container == null || container == boundContainer) {
            return;
        }
        // A new container starts a new generation, which makes the checks in later stages drop any
        // chain still running for the old container.
        if (lastSource != container) {
            bindGeneration++;
            lastSource = container;
        }
        final int generation = bindGeneration;
        try {
            final FalcoTracer tracer = FalcoGlobalTracer.get();
            if (tracer == null) {
                return;
            }
            ThreadPoolExecutorFactory.submitFalcoLoadTask(() ->
                    awaitSourceAssociation(generation, tracer, container, source));
        } catch (Throwable t) {
            Logger.warn(TAG, "bind home load", t);
        }
    }

    /**
     * 转到 lifecycle 任务中等待首页 source 关联，再查 RUM root span。
     */
    private void awaitSourceAssociation(int generation, FalcoTracer tracer,
                                        Object container, WebViewSource source) {
        if (bindGeneration != generation) {
            return;
        }
        try {
            ThreadPoolExecutorFactory.submitFalcoLifecycleTask(() ->
                    fetchRootSpan(generation, tracer, container, source));
        } catch (Throwable t) {
            Logger.warn(TAG, "wait for home source association", t);
        }
    }

    private void fetchRootSpan(int generation, FalcoTracer tracer,
                               Object container, WebViewSource source) {
        if (bindGeneration != generation) {
            return;
        }
        try {
            tracer.getTargetLoadActionRootSpanAsync(fragment,
                    load -> postAttach(generation, container, source, load));
        } catch (Throwable t) {
            Logger.warn(TAG, "get home load after source association", t);
        }
    }

    private void postAttach(int generation, Object container,
                            WebViewSource source, FalcoLoadActionSpan load) {
        AppLauncher.mainHandler.post(() -> attachSpan(generation, container, source, load));
    }

    private void attachSpan(int generation, Object container,
                            WebViewSource source, FalcoLoadActionSpan load) {
        // The main-thread state may have changed while the async hops ran, so all of it is checked
        // again, including whether the source still reports this same container.
        if (bindGeneration != generation || fragment.getView() == null ||
                !fragment.getUserVisibleHint() || container == boundContainer ||
                container != source.getContainer()) {
            return;
        }
        if (load == null) {
            // boundContainer stays unset here, so the next bind for this container can try again.
            Logger.warn(TAG, "home load unavailable; retry at next home lifecycle event");
            return;
        }
        source.bindLoadSpan(load);
        boundContainer = container;
        Logger.info(TAG, "home load bound, container=" + System.identityHashCode(container));
    }
}
