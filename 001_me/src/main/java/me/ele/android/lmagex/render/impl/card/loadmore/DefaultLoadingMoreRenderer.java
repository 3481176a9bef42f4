/*
 * Bridges a page's load-more footer to a concrete LoadingMoreView. Each interface method takes a
 * plain View, casts it to LoadingMoreView and calls a typed overload. That overload first asks the
 * runtime whether a patch handles its string id; if so it hands over its arguments and returns,
 * otherwise it forwards to the matching view method. The only state is the static hook shared by
 * all methods, so the view passed in must come from createView or another LoadingMoreView.
 */
package me.ele.android.lmagex.render.impl.card.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;

/**
 * Holds no per-instance state, so one instance can serve any number of footer views; every state
 * change lives on the view it is given.
 */
public class DefaultLoadingMoreRenderer implements LoadMoreHandler {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to it instead.
    private static transient IpChange $ipChange;

    @Override
    public View createView(PageContext2 mLMagexContext, ViewGroup container) {
        // Returns the typed result as a plain View, which is the same object the status methods
        // below later cast back.
        return createViewInternal(mLMagexContext, container);
    }

    public LoadingMoreView createViewInternal(PageContext2 mLMagexContext, ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65076")) {
            // A patch that replaces creation must itself return a LoadingMoreView, or this cast
            // throws ClassCastException.
            return (LoadingMoreView) change.ipc$dispatch("65076", new Object[]{this, mLMagexContext, container});
        }
        // The view is built from the container's Context but is not added to the container here.
        LoadingMoreView loadingMoreView = new LoadingMoreView(container.getContext());
        // The page context is handed to the view at creation so later status calls need not pass
        // it again.
        loadingMoreView.setlMagexContext(mLMagexContext);
        return loadingMoreView;
    }

    @Override
    public void loading(View loading) {
        // A View that is not a LoadingMoreView makes this cast throw ClassCastException before any
        // patch check runs.
        loading((LoadingMoreView) loading);
    }

    public void loading(LoadingMoreView loading) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65092")) {
            change.ipc$dispatch("65092", new Object[]{this, loading});
            return;
        }
        loading.loading();
    }

    @Override
    public void success(View loading, boolean hasMore) {
        // The hasMore flag is passed through unchanged; what it shows is decided by
        // LoadingMoreView.success.
        success((LoadingMoreView) loading, hasMore);
    }

    public void success(LoadingMoreView loading, boolean hasMore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65122")) {
            // The boolean is autoboxed into the argument array, so a patch receives a Boolean in
            // the third slot.
            change.ipc$dispatch("65122", new Object[]{this, loading, hasMore});
            return;
        }
        loading.success(hasMore);
    }

    @Override
    public void complete(View loading, boolean hasMore) {
        // Same cast-and-forward path as success, but it ends in LoadingMoreView.complete.
        complete((LoadingMoreView) loading, hasMore);
    }

    public void complete(LoadingMoreView loading, boolean hasMore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65066")) {
            change.ipc$dispatch("65066", new Object[]{this, loading, hasMore});
            return;
        }
        loading.complete(hasMore);
    }

    @Override
    public void error(View loading, boolean showToast, String message, View.OnClickListener onRetryListener) {
        // Overload with an explicit message; the one below leaves the message choice to the view.
        error((LoadingMoreView) loading, showToast, message, onRetryListener);
    }

    @Override
    public void error(View loading, boolean showToast, View.OnClickListener onRetryListener) {
        error((LoadingMoreView) loading, showToast, onRetryListener);
    }

    public void error(LoadingMoreView loading, boolean showToast, String message, View.OnClickListener onRetryListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65080")) {
            // The argument array keeps parameter order, with this first, so a patch reads
            // showToast at index 2 and the listener at index 4.
            change.ipc$dispatch("65080", new Object[]{this, loading, showToast, message, onRetryListener});
            return;
        }
        loading.error(showToast, message, onRetryListener);
    }

    public void error(LoadingMoreView loading, boolean showToast, View.OnClickListener onRetryListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65086")) {
            change.ipc$dispatch("65086", new Object[]{this, loading, showToast, onRetryListener});
            return;
        }
        // The retry listener is stored or attached by the view; this class keeps no reference to
        // it.
        loading.error(showToast, onRetryListener);
    }

    @Override
    public void showLoadingText(View loading, String loadingText) {
        showLoadingText((LoadingMoreView) loading, loadingText);
    }

    public void showLoadingText(LoadingMoreView loading, String loadingText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65104")) {
            change.ipc$dispatch("65104", new Object[]{this, loading, loadingText});
            return;
        }
        // Text setters only forward the string, so null or empty handling is whatever
        // LoadingMoreView does.
        loading.setLoadingText(loadingText);
    }

    @Override
    public void showErrorText(View loading, String errorText) {
        showErrorText((LoadingMoreView) loading, errorText);
    }

    public void showErrorText(LoadingMoreView loading, String errorText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65101")) {
            change.ipc$dispatch("65101", new Object[]{this, loading, errorText});
            return;
        }
        loading.setErrorText(errorText);
    }

    @Override
    public void showCompleteText(View loading, String completeText) {
        showCompleteText((LoadingMoreView) loading, completeText);
    }

    public void showCompleteText(LoadingMoreView loading, String completeText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65097")) {
            change.ipc$dispatch("65097", new Object[]{this, loading, completeText});
            return;
        }
        // Sets the text for the complete state; it is not a call to complete and changes no state
        // by itself.
        loading.setCompleteText(completeText);
    }

    @Override
    public void showSuccessText(View loading, String successText) {
        showSuccessText((LoadingMoreView) loading, successText);
    }

    public void showSuccessText(LoadingMoreView loading, String successText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65109")) {
            change.ipc$dispatch("65109", new Object[]{this, loading, successText});
            return;
        }
        loading.setSuccessText(successText);
    }

    @Override
    public void applyTextColor(View loading, int color) {
        // The color is a packed ARGB int as used by Android views, passed through unchanged.
        applyTextColor((LoadingMoreView) loading, color);
    }

    public void applyTextColor(LoadingMoreView loading, int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65114")) {
            change.ipc$dispatch("65114", new Object[]{this, loading, color});
            return;
        }
        // Forwards one color to the view, which decides which of its text elements receive it.
        loading.setTextColor(color);
    }
}
