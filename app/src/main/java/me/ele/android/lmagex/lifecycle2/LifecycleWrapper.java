/*
 * Wraps an optional PageLifecycleCallback so that each lifecycle event is logged and then
 * forwarded, and any Throwable from the wrapped callback is caught instead of reaching the code
 * that raised the event. Every override follows the same path: log the event name, forward only
 * when the delegate is non-null, and on failure pass the name and Throwable to logError. logError
 * records the failure and, in debug mode, shows it as a toast on the UI thread. Methods that
 * return a value fall back to false or null when there is no delegate or it threw.
 */
package me.ele.android.lmagex.lifecycle2;

import android.content.Context;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.UiUtils;

public class LifecycleWrapper implements PageLifecycleCallback {

    /**
     * Shared by every log and error line, so filtering on this tag shows the whole callback
     * sequence in the order it was raised.
     */
    private static final String TAG = "LifeCycleWrapper";

    /**
     * May be null; each forwarding method checks it, so a wrapper built with null only logs and
     * returns the default values.
     */
    private final PageLifecycleCallback delegate;

    /**
     * Stores the callback reference as given, with no null check.
     */
    public LifecycleWrapper(PageLifecycleCallback pageRenderLifecycleCallback) {
        this.delegate = pageRenderLifecycleCallback;
    }

    /**
     * Calls made directly on the returned callback skip this wrapper's logging and exception
     * guard.
     */
    public PageLifecycleCallback getDelegate() {
        return delegate;
    }

    @Override
    public void onContainerHidden() {
        // The event is logged before the null check, so it appears in the log even when nothing is
        // wrapped.
        logMessage("onContainerHidden");
        try {
            if (null != delegate) {
                delegate.onContainerHidden();
            }
        } catch (Throwable throwable) {
            // Catching Throwable rather than Exception also swallows Errors raised by the
            // delegate, so the caller's own sequence carries on after a failing callback.
            logError("onContainerHidden", throwable);
        }
    }

    @Override
    public void onContainerShow() {
        logMessage("onContainerShow");
        try {
            if (null != delegate) {
                delegate.onContainerShow();
            }
        } catch (Throwable throwable) {
            logError("onContainerShow", throwable);
        }
    }

    @Override
    public void onContainerDestroy() {
        logMessage("onContainerDestroy");
        try {
            if (null != delegate) {
                delegate.onContainerDestroy();
            }
        } catch (Throwable throwable) {
            logError("onContainerDestroy", throwable);
        }
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext2) {
        logMessage("onCreatePageContext");
        try {
            if (null != delegate) {
                delegate.onCreatePageContext(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onCreatePageContext", throwable);
        }
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageContext2) {
        logMessage("onDestroyPageContext");
        try {
            if (null != delegate) {
                delegate.onDestroyPageContext(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onDestroyPageContext", throwable);
        }
    }

    @Override
    public void onCreateChildContext(PageContext2 pageContext2) {
        logMessage("onCreateChildContext");
        try {
            if (null != delegate) {
                delegate.onCreateChildContext(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onCreateChildContext", throwable);
        }
    }

    @Override
    public void onDestroyChildContext(PageContext2 pageContext2) {
        logMessage("onDestroyChildContext");
        try {
            if (null != delegate) {
                delegate.onDestroyChildContext(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onDestroyChildContext", throwable);
        }
    }

    @Override
    public boolean onPullToRefresh(PageContext2 pageContext2) {
        logMessage("onPullToRefresh");
        try {
            if (null != delegate) {
                return delegate.onPullToRefresh(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onPullToRefresh", throwable);
        }
        // Reached both when there is no delegate and when the delegate threw, so the caller cannot
        // tell either case from a delegate that returned false.
        return false;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean islocal) {
        logMessage("onPrepareRequest");
        try {
            if (null != delegate) {
                delegate.onPrepareRequest(params, islocal);
            }
        } catch (Throwable throwable) {
            logError("onPrepareRequest", throwable);
        }
    }

    @Override
    public void onPartialRequestDidFinish(MagexResponse magexResponse) {
        logMessage("onPartialRequestDidFinish");
        try {
            if (null != delegate) {
                delegate.onPartialRequestDidFinish(magexResponse);
            }
        } catch (Throwable throwable) {
            logError("onPartialRequestDidFinish", throwable);
        }
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel2) {
        // Trace sections nest per thread; ending the section in finally keeps begin and end paired
        // even if logError itself throws.
        Trace.beginSection("Lifecycle#onAssemblePageData");
        logMessage("onAssemblePageData");
        try {
            if (null != delegate) {
                delegate.onAssemblePageData(pageModel2);
            }
        } catch (Throwable throwable) {
            logError("onAssemblePageData", throwable);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void onPartialAssemblePageData(PageModel2 pageModel2) {
        // Same tracing pattern as onAssemblePageData, under its own section name so the two appear
        // separately in a trace.
        Trace.beginSection("Lifecycle#onPartialAssemblePageData");
        logMessage("onPartialAssemblePageData");
        try {
            if (null != delegate) {
                delegate.onPartialAssemblePageData(pageModel2);
            }
        } catch (Throwable throwable) {
            logError("onPartialAssemblePageData", throwable);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public void onPartialLoadPageData(PageStateModel loadTask) {
        logMessage("onPartialLoadPageData");
        try {
            if (null != delegate) {
                delegate.onPartialLoadPageData(loadTask);
            }
        } catch (Throwable throwable) {
            logError("onPartialLoadPageData", throwable);
        }
    }

    @Override
    public void onPartialLoadError(PageStateModel loadTask) {
        logMessage("onPartialLoadError");
        try {
            if (null != delegate) {
                delegate.onPartialLoadError(loadTask);
            }
        } catch (Throwable throwable) {
            logError("onPartialLoadError", throwable);
        }
    }

    @Override
    public void onPartialLoadError(PageContext2 pageContext2, RefreshItem refreshItem, PageStateModel loadTask) {
        // The trailing 1 tells this overload apart from the one-argument form in the log and in
        // error toasts.
        logMessage("onPartialLoadError1");
        try {
            // Goes through this wrapper's one-argument overload first, so the delegate receives
            // onPartialLoadError(loadTask) and then the three-argument call, and the log shows
            // onPartialLoadError1 followed by onPartialLoadError. That overload catches its own
            // failures, so a throw from the delegate's one-argument method does not stop the
            // three-argument call.
            onPartialLoadError(loadTask);
            if (null != delegate) {
                delegate.onPartialLoadError(pageContext2, refreshItem, loadTask);
            }
        } catch (Throwable throwable) {
            logError("onPartialLoadError1", throwable);
        }
    }

    @Override
    public void onLoadPageData(PageStateModel loadTask) {
        logMessage("onLoadPageData");
        try {
            if (null != delegate) {
                delegate.onLoadPageData(loadTask);
            }
        } catch (Throwable throwable) {
            logError("onLoadPageData", throwable);
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel loadTask) {
        logMessage("onPageRenderSuccess");
        try {
            if (null != delegate) {
                delegate.onPageRenderSuccess(loadTask);
            }
        } catch (Throwable throwable) {
            logError("onPageRenderSuccess", throwable);
        }
    }

    @Override
    public void onPartialRenderSuccess(PageContext2 pageContext2, PageModel2 pageModel2) {
        logMessage("onPartialRenderSuccess");
        try {
            if (null != delegate) {
                delegate.onPartialRenderSuccess(pageContext2, pageModel2);
            }
        } catch (Throwable throwable) {
            logError("onPartialRenderSuccess", throwable);
        }
    }

    @Override
    public void onPageError(Throwable throwable) {
        logMessage("onPageError");
        try {
            if (null != delegate) {
                delegate.onPageError(throwable);
            }
        } catch (Throwable e) {
            // The caught Throwable is named e because Java does not allow a catch parameter to
            // reuse the method parameter name throwable.
            logError("onPageError", e);
        }
    }

    @Override
    public void onLayoutComplete() {
        logMessage("onLayoutComplete");
        try {
            if (null != delegate) {
                delegate.onLayoutComplete();
            }
        } catch (Throwable throwable) {
            logError("onLayoutComplete", throwable);
        }
    }

    @Override
    public void onFirstLayoutComplete() {
        logMessage("onFirstLayoutComplete");
        try {
            if (null != delegate) {
                delegate.onFirstLayoutComplete();
            }
        } catch (Throwable throwable) {
            logError("onFirstLayoutComplete", throwable);
        }
    }

    @Override
    public void onPartialLayoutComplete(PageContext2 pageContext2) {
        logMessage("onPartialLayoutComplete");
        try {
            if (null != delegate) {
                delegate.onPartialLayoutComplete(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onPartialLayoutComplete", throwable);
        }
    }

    @Override
    public void onPartialFirstLayoutComplete(PageContext2 pageContext2) {
        logMessage("onPartialFirstLayoutComplete");
        try {
            if (null != delegate) {
                delegate.onPartialFirstLayoutComplete(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("onPartialFirstLayoutComplete", throwable);
        }
    }

    @Override
    public void onTrack(String eventName, CardModel card, Map<String, Object> params) {
        logMessage("onTrack");
        try {
            if (null != delegate) {
                delegate.onTrack(eventName, card, params);
            }
        } catch (Throwable throwable) {
            logError("onTrack", throwable);
        }
    }

    @Override
    public void onRequestResponse(MagexResponse magexResponse) {
        logMessage("onRequestResponse");
        try {
            if (null != delegate) {
                delegate.onRequestResponse(magexResponse);
            }
        } catch (Throwable throwable) {
            logError("onRequestResponse", throwable);
        }
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager provideCustomRefreshManager(PageContext2 pageContext2) {
        logMessage("provideCustomRefreshManager");
        try {
            if (null != delegate) {
                return delegate.provideCustomRefreshManager(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("provideCustomRefreshManager", throwable);
        }
        // Returns null when there is no delegate or it threw; the three view providers below
        // follow the same rule.
        return null;
    }

    @Override
    public View provideLoadMoreView(PageContext2 pageContext2, ViewGroup parent) {
        logMessage("provideLoadMoreView");
        try {
            if (null != delegate) {
                return delegate.provideLoadMoreView(pageContext2, parent);
            }
        } catch (Throwable throwable) {
            logError("provideLoadMoreView", throwable);
        }
        return null;
    }

    @Override
    public View provideErrorView(PageContext2 pageContext2, ViewGroup parent, Throwable error) {
        logMessage("provideErrorView");
        try {
            if (null != delegate) {
                // The error is forwarded unchanged; a failure while building the error view is
                // logged separately under provideErrorView.
                return delegate.provideErrorView(pageContext2, parent, error);
            }
        } catch (Throwable throwable) {
            logError("provideErrorView", throwable);
        }
        return null;
    }

    @Override
    public View provideLoadingView(PageContext2 pageContext2, ViewGroup parent) {
        logMessage("provideLoadingView");
        try {
            if (null != delegate) {
                return delegate.provideLoadingView(pageContext2, parent);
            }
        } catch (Throwable throwable) {
            logError("provideLoadingView", throwable);
        }
        return null;
    }

    @Override
    public boolean showLoading(PageContext2 pageContext2, String action) {
        logMessage("showLoading");
        try {
            if (null != delegate) {
                return delegate.showLoading(pageContext2, action);
            }
        } catch (Throwable throwable) {
            logError("showLoading", throwable);
        }
        // Returns false when there is no delegate or it threw, as hideLoading does below.
        return false;
    }

    @Override
    public boolean hideLoading(PageContext2 pageContext2) {
        logMessage("hideLoading");
        try {
            if (null != delegate) {
                return delegate.hideLoading(pageContext2);
            }
        } catch (Throwable throwable) {
            logError("hideLoading", throwable);
        }
        return false;
    }

    @Override
    public String onCheckSubRequest(RefreshItem refreshItem) {
        // Unlike the other methods, this logs only after the delegate returns and only when a
        // delegate exists, so the line carries the returned key and the refresh item's text; with
        // no delegate nothing is logged and null is returned.
        try {
            if (null != delegate) {
                String prefetchKey = delegate.onCheckSubRequest(refreshItem);
                logMessage("providedPrefetchKey ret key is " + prefetchKey + ", refreshItem is " + refreshItem.toString());
                return prefetchKey;
            }
        } catch (Throwable throwable) {
            logError("onCheckSubRequest", throwable);
        }
        return null;
    }

    private void logMessage(String msg) {
        // Every lifecycle event is written at warn level.
        LMagexLogger.warn(TAG, msg);
    }

    private void logError(String msg, Throwable e) {
        // The failure and its stack trace are always logged. The toast is added only in debug mode
        // and is posted through UiUtils.runOnUiThread, so it can be triggered from whichever
        // thread raised the failing callback.
        LMagexLogger.errorWithThrowable(TAG, msg, e);
        if (LMagexManager.isDebugMode()) {
            UiUtils.runOnUiThread(() -> showErrorToast(msg, e));
        }
    }

    private static void showErrorToast(String msg, Throwable e) {
        final Context context = LMagexManager.getContext();
        // For a Throwable whose message is boom raised in onTrack, this builds LifeCycle onTrack
        // error boom; a Throwable with no message shows null in that place.
        final String toastMsg = "LifeCycle " + msg + " error " + e.getMessage();
        Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();

    }
}
