/*
 * Combines two optional page lifecycle listeners, a typed primary and a generic secondary, behind
 * the single PageLifecycleListener interface so the container can notify one object. Notification
 * callbacks call the primary and then the secondary inside one try block, so an exception from
 * either is logged and swallowed rather than reaching the caller. A throw from the primary also
 * skips the secondary for that call. Query callbacks combine results method by method: some ask
 * only the secondary, and others let the primary answer first and fall back to the secondary on
 * null or false. Every failure goes through logError, which also shows a toast in debug mode, and
 * most page-level callbacks flush the trace log in a finally block.
 */
package me.ele.android.lmagex.lifecycle;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.mist.refresh.LoadMoreListener;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

/**
 * Forwards each lifecycle callback to the primary listener and then to the secondary one,
 * logging and swallowing any error thrown by them.
 */
public class LifecycleWrapper<T extends PageLifecycleListener> implements PageLifecycleListener {

    /**
     * Tag passed to MistLogger for every info and error line this wrapper writes.
     */
    private static final String TAG = "LifeCycleWrapper";


    /**
     * Fallback listener, and the only one consulted by the view, loading and sub-request providers
     * further down; it answers first in checkNeedRequestRecovery. It may be null, and each method
     * tests it before use.
     */
    private final PageLifecycleListener secondary;
    /**
     * Listener that runs before the secondary in every notification callback; it may be null. Its
     * concrete type T is kept so getPrimary can hand it back without a cast.
     */
    private final T primary;

    /**
     * Neither argument is checked here; every callback tests both for null itself. The secondary
     * comes first in the argument list even though it is usually invoked second, so check the
     * order when constructing.
     */
    public LifecycleWrapper(PageLifecycleListener secondary, T primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    public PageLifecycleListener getSecondary() {
        return secondary;
    }

    /**
     * Returns the primary as its concrete type T, so callers that built the wrapper with a
     * specific listener class can reach that class's own methods directly.
     */
    public T getPrimary() {
        return primary;
    }

    /**
     * Nearly every notification below follows this pattern: log the entry, record a trace mark,
     * call the primary then the secondary, catch everything, then flush. With primary == null and
     * a secondary set, only the secondary runs; with both null, the call only writes logs.
     */
    @Override
    public void onContainerHidden() {
        logInfo("onContainerHidden");
        TraceUtil2.logDebug("LifecycleWrapper#onContainerHidden");
        // One try covers both calls, so if the primary throws, the secondary is never told that
        // the container was hidden and the throwable is only logged.
        try {
            if (primary != null) {
                primary.onContainerHidden();
            }
            if (secondary != null) {
                secondary.onContainerHidden();
            }
        } catch (Throwable throwable) {
            logError("onContainerHidden", throwable);
        } finally {
            // The flush is in finally, so the trace log is written out both after a normal return
            // and after a swallowed throwable.
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onContainerShow() {
        logInfo("onContainerShow");
        TraceUtil2.logDebug("LifecycleWrapper#onContainerShow");
        try {
            if (primary != null) {
                primary.onContainerShow();
            }
            if (secondary != null) {
                secondary.onContainerShow();
            }
        } catch (Throwable throwable) {
            logError("onContainerShow", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * A failure in the primary's destroy handler means the secondary misses its destroy callback
     * entirely, because both share the same try block.
     */
    @Override
    public void onContainerDestroy() {
        logInfo("onContainerDestroy");
        TraceUtil2.logDebug("LifecycleWrapper#onContainerDestroy");
        try {
            if (primary != null) {
                primary.onContainerDestroy();
            }
            if (secondary != null) {
                secondary.onContainerDestroy();
            }
        } catch (Throwable throwable) {
            logError("onContainerDestroy", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * The same pageHost instance goes to both listeners, so whatever the primary sets on it during
     * creation is already visible when the secondary runs.
     */
    @Override
    public void onCreatePageContext(PageContext2 pageHost) {
        logInfo("onCreatePageContext");
        TraceUtil2.logDebug("LifecycleWrapper#onCreatePageContext");
        try {
            if (primary != null) {
                primary.onCreatePageContext(pageHost);
            }
            if (secondary != null) {
                secondary.onCreatePageContext(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onCreatePageContext", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageHost) {
        logInfo("onDestroyPageContext");
        TraceUtil2.logDebug("LifecycleWrapper#onDestroyPageContext");
        try {
            if (primary != null) {
                primary.onDestroyPageContext(pageHost);
            }
            if (secondary != null) {
                secondary.onDestroyPageContext(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onDestroyPageContext", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onCreateChildContext(PageContext2 pageHost) {
        logInfo("onCreateChildContext");
        TraceUtil2.logDebug("LifecycleWrapper#onCreateChildContext");
        try {
            if (primary != null) {
                primary.onCreateChildContext(pageHost);
            }
            if (secondary != null) {
                secondary.onCreateChildContext(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onCreateChildContext", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Same primary-then-secondary order as creation; destruction is not reversed, so the primary
     * tears down before the secondary.
     */
    @Override
    public void onDestroyChildContext(PageContext2 pageHost) {
        logInfo("onDestroyChildContext");
        TraceUtil2.logDebug("LifecycleWrapper#onDestroyChildContext");
        try {
            if (primary != null) {
                primary.onDestroyChildContext(pageHost);
            }

            if (secondary != null) {
                secondary.onDestroyChildContext(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onDestroyChildContext", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Both listeners are told about the pull, but only the secondary decides the boolean result.
     */
    @Override
    public boolean onPullToRefresh(PageContext2 pageHost) {
        logInfo("onPullToRefresh");
        TraceUtil2.logDebug("LifecycleWrapper#onPullToRefresh");
        try {
            // The primary's boolean return value is discarded.
            if (primary != null) {
                primary.onPullToRefresh(pageHost);
            }

            // This returns from inside the try; the finally flush still runs before the value
            // reaches the caller.
            if (secondary != null) {
                return secondary.onPullToRefresh(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onPullToRefresh", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
        // Reached when there is no secondary or when either listener threw. For example, if the
        // primary throws, the secondary is never called and the result is false.
        return false;
    }

    /**
     * The same bodyParam map object is passed to both listeners, so any entries the primary puts
     * in it are seen by the secondary.
     */
    @Override
    public void onPrepareRequest(Map<String, Object> bodyParam, boolean resetRequestId) {
        logInfo("onPrepareRequest");
        TraceUtil2.logDebug("LifecycleWrapper#onPrepareRequest");
        try {
            if (primary != null) {
                primary.onPrepareRequest(bodyParam, resetRequestId);
            }
            if (secondary != null) {
                secondary.onPrepareRequest(bodyParam, resetRequestId);
            }
        } catch (Throwable throwable) {
            logError("onPrepareRequest", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Both listeners receive the same ApiResponse object, primary first.
     */
    @Override
    public void onPartialRequestDidFinish(ApiResponse response) {
        logInfo("onPartialRequestDidFinish");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialRequestDidFinish");
        try {
            if (primary != null) {
                primary.onPartialRequestDidFinish(response);
            }
            if (secondary != null) {
                secondary.onPartialRequestDidFinish(response);
            }
        } catch (Throwable throwable) {
            logError("onPartialRequestDidFinish", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel2) {
        TraceUtil2.logDebug("LifecycleWrapper#onAssemblePageData");
        logInfo("onAssemblePageData");
        try {
            if (primary != null) {
                primary.onAssemblePageData(pageModel2);
            }
            if (secondary != null) {
                secondary.onAssemblePageData(pageModel2);
            }
        } catch (Throwable throwable) {
            logError("onAssemblePageData", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel2) {
        TraceUtil2.logDebug("LifecycleWrapper#onPartialAssemblePageData");
        logInfo("onPartialAssemblePageData");
        try {
            if (primary != null) {
                primary.onPartialAssemblePageData(pageModel2);
            }
            if (secondary != null) {
                secondary.onPartialAssemblePageData(pageModel2);
            }
        } catch (Throwable throwable) {
            logError("onPartialAssemblePageData", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Same notify-both pattern as the full-page load callback, but used for partial loads.
     */
    @Override
    public void onPartialLoadPageData(PageStateModel pageStateModel) {
        logInfo("onPartialLoadPageData");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialLoadPageData");
        try {
            if (primary != null) {
                primary.onPartialLoadPageData(pageStateModel);
            }
            if (secondary != null) {
                secondary.onPartialLoadPageData(pageStateModel);
            }
        } catch (Throwable throwable) {
            logError("onPartialLoadPageData", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onPartialLoadError(PageStateModel pageStateModel) {
        logInfo("onPartialLoadError");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialLoadError");
        try {
            if (primary != null) {
                primary.onPartialLoadError(pageStateModel);
            }
            if (secondary != null) {
                secondary.onPartialLoadError(pageStateModel);
            }
        } catch (Throwable throwable) {
            logError("onPartialLoadError", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * This overload fans out to both overloads. The primary gets the detailed form, then the
     * one-argument form runs for both listeners through this wrapper, and then the secondary gets
     * the detailed form. Each listener therefore receives two error callbacks for one failure.
     */
    @Override
    public void onPartialLoadError(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel) {
        logInfo("onPartialLoadError1");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialLoadError");
        try {
            if (primary != null) {
                primary.onPartialLoadError(pageHost, refreshItem, pageStateModel);
            }
            // The nested call has its own try/catch and flush, so a throw inside the one-argument
            // callbacks is logged there under "onPartialLoadError" and does not stop the
            // secondary's detailed callback below.
            this.onPartialLoadError(pageStateModel);
            if (secondary != null) {
                secondary.onPartialLoadError(pageHost, refreshItem, pageStateModel);
            }
        } catch (Throwable throwable) {
            logError("onPartialLoadError1", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onLoadPageData(PageStateModel pageStateModel) {
        logInfo("onLoadPageData");
        TraceUtil2.logDebug("LifecycleWrapper#onLoadPageData");
        try {
            if (primary != null) {
                primary.onLoadPageData(pageStateModel);
            }
            if (secondary != null) {
                secondary.onLoadPageData(pageStateModel);
            }
        } catch (Throwable throwable) {
            logError("onLoadPageData", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Full-page render success; the partial variant below also receives the page context and
     * model.
     */
    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        logInfo("onPageRenderSuccess");
        TraceUtil2.logDebug("LifecycleWrapper#onPageRenderSuccess");
        try {
            if (primary != null) {
                primary.onPageRenderSuccess(pageStateModel);
            }
            if (secondary != null) {
                secondary.onPageRenderSuccess(pageStateModel);
            }
        } catch (Throwable throwable) {
            logError("onPageRenderSuccess", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageHost, PageModel2 pageModel2) {
        logInfo("onPartialRenderSuccess");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialRenderSuccess");
        try {
            if (primary != null) {
                primary.onPartialRenderSuccess(pageHost, pageModel2);
            }
            if (secondary != null) {
                secondary.onPartialRenderSuccess(pageHost, pageModel2);
            }
        } catch (Throwable throwable) {
            logError("onPartialRenderSuccess", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * The catch variable is throwable1 because the parameter already uses the name throwable. What
     * gets logged is a listener's own failure; the page error passed in is only forwarded, not
     * logged here.
     */
    @Override
    public void onPageError(Throwable throwable) {
        logInfo("onPageError");
        TraceUtil2.logDebug("LifecycleWrapper#onPageError");
        try {
            if (primary != null) {
                primary.onPageError(throwable);
            }
            if (secondary != null) {
                secondary.onPageError(throwable);
            }
        } catch (Throwable throwable1) {
            logError("onPageError", throwable1);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * The only page-level callback besides the partial one below that measures how long the
     * listeners take.
     */
    @Override
    public void onLayoutComplete() {
        logInfo("onLayoutComplete");
        TraceUtil2.logDebug("LifecycleWrapper#onLayoutComplete");
        // The uptime clock is monotonic, so the measured cost is not skewed by wall-clock changes
        // during layout.
        long start = SystemClock.uptimeMillis();
        try {
            if (primary != null) {
                primary.onLayoutComplete();
            }
            if (secondary != null) {
                secondary.onLayoutComplete();
            }
            // The cost line is written only if both listeners return normally; if either throws,
            // only the error is logged. For example, a start of 1000 and a finish of 1012 logs
            // "biz cost 12".
            logInfo("onLayoutComplete biz cost " + (SystemClock.uptimeMillis() - start));
        } catch (Throwable throwable) {
            logError("onLayoutComplete", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * First-layout notification, kept separate from onLayoutComplete; this wrapper does not time
     * it.
     */
    @Override
    public void onFirstLayoutComplete() {
        logInfo("onFirstLayoutComplete");
        TraceUtil2.logDebug("LifecycleWrapper#onFirstLayoutComplete");
        try {
            if (primary != null) {
                primary.onFirstLayoutComplete();
            }
            if (secondary != null) {
                secondary.onFirstLayoutComplete();
            }
        } catch (Throwable throwable) {
            logError("onFirstLayoutComplete", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageHost) {
        logInfo("onPartialLayoutComplete");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialLayoutComplete");
        long start = SystemClock.uptimeMillis();
        try {
            if (primary != null) {
                primary.onPartialLayoutComplete(pageHost);
            }
            if (secondary != null) {
                secondary.onPartialLayoutComplete(pageHost);
            }
            // Same timing as onLayoutComplete, measured around both partial callbacks and logged
            // only when neither throws.
            logInfo("onPartialLayoutComplete biz cost " + (SystemClock.uptimeMillis() - start));
        } catch (Throwable throwable) {
            logError("onPartialLayoutComplete", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageHost) {
        logInfo("onPartialFirstLayoutComplete");
        TraceUtil2.logDebug("LifecycleWrapper#onPartialFirstLayoutComplete");
        try {
            if (primary != null) {
                primary.onPartialFirstLayoutComplete(pageHost);
            }
            if (secondary != null) {
                secondary.onPartialFirstLayoutComplete(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onPartialFirstLayoutComplete", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * Both listeners receive the same arguments map and card model, primary first.
     */
    @Override
    public void onTrack(String trackId, CardModel cardModel, Map<String, Object> arguments) {
        logInfo("onTrack");
        TraceUtil2.logDebug("LifecycleWrapper#onTrack");
        try {
            if (primary != null) {
                primary.onTrack(trackId, cardModel, arguments);
            }
            if (secondary != null) {
                secondary.onTrack(trackId, cardModel, arguments);
            }
        } catch (Throwable throwable) {
            logError("onTrack", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    @Override
    public void onRequestResponse(ApiResponse response) {
        logInfo("onRequestResponse");
        TraceUtil2.logDebug("LifecycleWrapper#onRequestResponse");
        try {
            if (primary != null) {
                primary.onRequestResponse(response);
            }
            if (secondary != null) {
                secondary.onRequestResponse(response);
            }
        } catch (Throwable throwable) {
            logError("onRequestResponse", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
    }

    /**
     * The order here is the reverse of the notifications: the secondary answers whenever it
     * exists, and the primary is asked only when there is no secondary at all. A false from the
     * secondary is final and does not fall back to the primary.
     */
    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageHost, Object tag, Object extraInfo) {
        logInfo("checkNeedRequestRecovery");
        TraceUtil2.logDebug("LifecycleWrapper#checkNeedRequestRecovery");
        try {
            if (secondary != null) {
                return secondary.checkNeedRequestRecovery(pageHost, tag, extraInfo);
            }
            if (primary != null) {
                return primary.checkNeedRequestRecovery(pageHost, tag, extraInfo);
            }
        } catch (Throwable throwable) {
            logError("checkNeedRequestRecovery", throwable);
        } finally {
            TraceUtil2.flushLogImmediate();
        }
        // Returned when both listeners are null or when the chosen listener threw.
        return false;
    }

    /**
     * The providers from here through hideLoading consult only the secondary; the primary is never
     * asked. These methods record no trace mark and do not flush. A null return means no custom
     * refresh manager.
     */
    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(final PageContext2 pageHost) {
        logInfo("provideCustomRefreshManager");
        try {
            if (secondary != null) {
                return secondary.provideCustomRefreshManager(pageHost);
            }
        } catch (Throwable throwable) {
            logError("provideCustomRefreshManager", throwable);
        }
        return null;
    }

    /**
     * Returns the secondary's view unchanged, including null, and returns null when there is no
     * secondary or it throws.
     */
    @Override
    public View provideLoadMoreView(PageContext2 pageHost, ViewGroup parent) {
        logInfo("provideLoadMoreView");
        try {
            if (secondary != null) {
                return secondary.provideLoadMoreView(pageHost, parent);
            }
        } catch (Throwable throwable) {
            logError("provideLoadMoreView", throwable);
        }
        return null;
    }

    /**
     * The catch variable is named throwable2 because the parameter already uses throwable. The
     * catch logs the listener's failure, not the page error the view was meant to display.
     */
    @Override
    public View provideErrorView(PageContext2 pageHost, ViewGroup parent, Throwable throwable) {
        logInfo("provideErrorView");
        try {
            if (secondary != null) {
                return secondary.provideErrorView(pageHost, parent, throwable);
            }
        } catch (Throwable throwable2) {
            logError("provideErrorView", throwable2);
        }
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageHost, ViewGroup parent) {
        logInfo("provideLoadingView");
        try {
            if (secondary != null) {
                return secondary.provideLoadingView(pageHost, parent);
            }
        } catch (Throwable throwable) {
            logError("provideLoadingView", throwable);
        }
        return null;
    }

    /**
     * Returns false both when there is no secondary and when it throws, so callers cannot tell
     * those cases apart from a secondary that declined.
     */
    @Override
    public boolean showLoading(PageContext2 pageHost, String reason) {
        logInfo("showLoading");
        try {
            if (secondary != null) {
                return secondary.showLoading(pageHost, reason);
            }
        } catch (Throwable throwable) {
            logError("showLoading", throwable);
        }
        return false;
    }

    /**
     * Same secondary-only rule as showLoading; false when there is no secondary or on failure.
     */
    @Override
    public boolean hideLoading(PageContext2 pageHost) {
        logInfo("hideLoading");
        try {
            if (secondary != null) {
                return secondary.hideLoading(pageHost);
            }
        } catch (Throwable throwable) {
            logError("hideLoading", throwable);
        }
        return false;
    }

    /**
     * Only the secondary chooses this key. There is no entry log, only a line after the call that
     * records the key and item; the method returns null when there is no secondary.
     */
    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        try {
            if (secondary != null) {
                // The returned key passes through unchanged, including null.
                String providedPrefetchKey = secondary.onCheckSubRequest(refreshItem);
                logInfo("providedPrefetchKey ret key is " + providedPrefetchKey + ", refreshItem is " + refreshItem.toString());
                return providedPrefetchKey;
            }
        } catch (Throwable throwable) {
            logError("onCheckSubRequest", throwable);
        }
        return null;
    }

    /**
     * The primary gets the first try at parsing, and the secondary parses only when the primary
     * returns null. For example, if the primary returns a model, the secondary never sees the
     * JSON; if the primary returns null, the secondary's model (possibly null) is returned.
     */
    @Override
    public PageModel2 parsePageModel(final PageStateModel pageStateModel, JSONObject jsonObject) {
        try {
            // If the primary throws, the secondary is not tried and the method ends with null from
            // the catch path.
            PageModel2 impaas = primary != null ? primary.parsePageModel(pageStateModel, jsonObject) : null;
            if (impaas == null && secondary != null) {
                return secondary.parsePageModel(pageStateModel, jsonObject);
            }
            return impaas;
        } catch (Throwable throwable) {
            // Logged under the label "onParsePageModel" rather than the method name, which matters
            // when searching logs.
            logError("onParsePageModel", throwable);
        }
        return null;
    }

    /**
     * From here to the end, the methods write no entry log and no trace mark and do not flush;
     * only failures are logged.
     */
    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageHost) {
        try {
            if (primary != null) {
                primary.onAllDelayLoadCardsLoadComplete(pageHost);
            }
            if (secondary != null) {
                secondary.onAllDelayLoadCardsLoadComplete(pageHost);
            }
        } catch (Throwable throwable) {
            logError("onAllDelayLoadCardsLoadComplete", throwable);
        }
    }

    /**
     * A true from the primary is returned at once and the secondary is never asked. When the
     * primary returns false or is null, the secondary's answer is used, and the result is false
     * when neither exists or one throws.
     */
    @Override
    public boolean triggerLoadMore(PageContext2 pageHost, CardModel cardModel, LoadMoreListener callback) {
        try {
            if (primary != null && primary.triggerLoadMore(pageHost, cardModel, callback)) {
                return true;
            }
            if (secondary != null) {
                return secondary.triggerLoadMore(pageHost, cardModel, callback);
            }
        } catch (Throwable throwable) {
            logError("triggerLoadMore", throwable);
        }
        return false;
    }

    /**
     * The first non-null key wins. For example, if the primary returns null and the secondary
     * returns key k, the result is k; if the primary returns a key, the secondary is skipped.
     */
    @Override
    public String onDecidePartialRefreshMemoryCacheReadKey(PageContext2 pageHost, RefreshItem refreshItem) {
        try {
            String ret = null;
            if (primary != null) {
                ret = primary.onDecidePartialRefreshMemoryCacheReadKey(pageHost, refreshItem);
            }
            // The secondary is consulted only when the primary gave no key, including the case
            // where there is no primary.
            if (ret == null && secondary != null) {
                ret = secondary.onDecidePartialRefreshMemoryCacheReadKey(pageHost, refreshItem);
            }
            return ret;
        } catch (Throwable throwable) {
            logError("onDecidePartialRefreshMemoryCacheReadKey", throwable);
        }
        return null;
    }

    /**
     * Follows the same first-non-null rule as the read key, but each is decided on its own call,
     * so the read key and write key can come from different listeners.
     */
    @Override
    public String onDecidePartialRefreshMemoryCacheWriteKey(PageContext2 pageHost, RefreshItem refreshItem, PageStateModel pageStateModel) {
        try {
            String ret = null;
            if (primary != null) {
                ret = primary.onDecidePartialRefreshMemoryCacheWriteKey(pageHost, refreshItem, pageStateModel);
            }
            if (ret == null && secondary != null) {
                ret = secondary.onDecidePartialRefreshMemoryCacheWriteKey(pageHost, refreshItem, pageStateModel);
            }
            return ret;
        } catch (Throwable throwable) {
            logError("onDecidePartialRefreshMemoryCacheWriteKey", throwable);
        }
        return null;
    }

    /**
     * Per-card hook; a failure in the primary here skips the secondary only for this card's begin
     * call, and the later afterLayoutCard call is delivered independently.
     */
    @Override
    public void beginLayoutCard(PageContext2 pageHost, CardModel cardModel) {
        try {
            if (primary != null) {
                primary.beginLayoutCard(pageHost, cardModel);
            }
            if (secondary != null) {
                secondary.beginLayoutCard(pageHost, cardModel);
            }
        } catch (Throwable throwable) {
            logError("beginLayoutCard", throwable);
        }
    }

    /**
     * Same primary-then-secondary order as beginLayoutCard, with failures only logged.
     */
    @Override
    public void afterLayoutCard(PageContext2 pageHost, CardModel cardModel) {
        try {
            if (primary != null) {
                primary.afterLayoutCard(pageHost, cardModel);
            }
            if (secondary != null) {
                secondary.afterLayoutCard(pageHost, cardModel);
            }
        } catch (Throwable throwable) {
            logError("afterLayoutCard", throwable);
        }
    }

    /**
     * Acts as a short-circuit OR over both listeners: a true from the primary is returned
     * immediately, and otherwise the secondary decides. For example, primary false and secondary
     * true gives true; with both null the result is false.
     */
    @Override
    public boolean onInterceptRefreshPage(PageContext2 pageHost, boolean isAutoRefresh, boolean cleanPageData) {
        try {
            boolean intercept = false;
            if (primary != null) {
                intercept = primary.onInterceptRefreshPage(pageHost, isAutoRefresh, cleanPageData);
            }
            if (intercept) {
                return intercept;
            }
            if (secondary != null) {
                intercept = secondary.onInterceptRefreshPage(pageHost, isAutoRefresh, cleanPageData);
            }
            return intercept;
        } catch (Throwable throwable) {
            logError("onInterceptRefreshPage", throwable);
        }
        // Reached only when a listener throws; the refresh is then not intercepted.
        return false;
    }

    /**
     * Info messages are written at warn level through MistLogger.logWarn, so they still appear
     * under a warn-level filter.
     */
    private void logInfo(String msg) {
        MistLogger.logWarn(TAG, msg);
    }

    /**
     * The error is always written to the log; the debug-mode toast is added on top of that, not
     * instead of it.
     */
    private void logError(String func, Throwable throwable) {
        MistLogger.logError(TAG, func, throwable);
        if (LMagexInitializer.isDebugMode()) {
            // Copied into final locals so the anonymous Runnable below can capture them.
            final String finalFunc = func;
            final Throwable finalThrowable = throwable;
            // A Toast has to be shown from a thread with a Looper, so posting to the main thread
            // lets logError be called from whichever thread delivered the callback.
            ViewLayoutUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showErrorToast(finalFunc, finalThrowable);
                }
            });
        }
    }

    /**
     * Uses the context held by LMagexInitializer, so no Activity reference is needed.
     */
    private static void showErrorToast(String func, Throwable throwable) {
        // getMessage may return null, in which case the text ends with "error null"; the toast
        // names the failing callback through func.
        Toast.makeText(LMagexInitializer.getContext(), "LifeCycle " + func + " error " + throwable.getMessage(),
                       Toast.LENGTH_LONG).show();
    }
}
