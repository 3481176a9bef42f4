/*
 * Adapts AlscLoadMoreView to the LoadMoreHandler interface. createView builds the footer view from
 * the parent's context and gives it the page context. The show and set methods forward each state
 * change, text or colour to that view, and the four show methods log the view through MistLogger
 * first. Every method first reads the shared static $ipChange field, and when
 * AndroidInstantRuntime.support accepts it with that method's key, the call and its arguments go
 * to ipc$dispatch and the local body is skipped. The class keeps no instance fields, so one
 * instance can serve any number of views.
 */
package me.ele.android.emagex.container.widget.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.impl.card.loadmore.LoadMoreHandler;
import me.ele.android.lmagex.utils.MistLogger;

public class AlscLoadMoreCard implements LoadMoreHandler<AlscLoadMoreView> {

    /**
     * Each method copies this into a local before checking it, so its support check and its
     * dispatch use the same object even if the field changes between them.
     */
    private static transient IpChange $ipChange;

    @Override
    public AlscLoadMoreView createView(PageContext2 lMagexContext, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50354")) {
            // The dispatcher's result is cast to AlscLoadMoreView, so it must return that type or
            // null, or the cast throws ClassCastException.
            return (AlscLoadMoreView) change.ipc$dispatch("50354", new Object[]{this, lMagexContext, parent});
        }
        // This method does not add the view to parent; it only borrows the parent's context to
        // build it.
        AlscLoadMoreView lMAGEXLoadMoreView = new AlscLoadMoreView(parent.getContext());
        // The page context is set before the view is returned, so the caller never receives a view
        // without it.
        lMAGEXLoadMoreView.setlMagexContext(lMagexContext);
        return lMAGEXLoadMoreView;
    }

    @Override
    public void showLoading(AlscLoadMoreView LMAGEXLoadMoreView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50372")) {
            change.ipc$dispatch("50372", new Object[]{this, LMAGEXLoadMoreView});
            return;
        }
        // String concatenation calls the view's toString, so the log shows which view instance
        // changed state.
        MistLogger.logInfo("loadmoreCard", "view set loading view :  " + LMAGEXLoadMoreView);
        LMAGEXLoadMoreView.loading();
    }

    @Override
    public void showSuccess(AlscLoadMoreView LMAGEXLoadMoreView, boolean hiddenText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50403")) {
            // The boolean is boxed to fit the Object array, so the dispatcher receives a Boolean
            // rather than a primitive.
            change.ipc$dispatch("50403", new Object[]{this, LMAGEXLoadMoreView, Boolean.valueOf(hiddenText)});
            return;
        }
        MistLogger.logInfo("loadmoreCard", "view set success view :  " + LMAGEXLoadMoreView);
        LMAGEXLoadMoreView.success(hiddenText);
    }

    @Override
    public void showComplete(AlscLoadMoreView LMAGEXLoadMoreView, boolean hiddenText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50347")) {
            change.ipc$dispatch("50347", new Object[]{this, LMAGEXLoadMoreView, Boolean.valueOf(hiddenText)});
            return;
        }
        MistLogger.logInfo("loadmoreCard", "view set complete view :  " + LMAGEXLoadMoreView);
        LMAGEXLoadMoreView.complete(hiddenText);
    }

    @Override
    public void showError(AlscLoadMoreView LMAGEXLoadMoreView, boolean needLoad, View.OnClickListener onReload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50358")) {
            change.ipc$dispatch("50358", new Object[]{this, LMAGEXLoadMoreView, Boolean.valueOf(needLoad), onReload});
            return;
        }
        MistLogger.logInfo("loadmoreCard", "view set error view :  " + LMAGEXLoadMoreView);
        // needLoad and onReload go to the view unchecked, so a null onReload reaches the view as
        // is.
        LMAGEXLoadMoreView.error(needLoad, onReload);
    }

    @Override
    public void showErrorWithText(AlscLoadMoreView LMAGEXLoadMoreView, boolean needLoad, String hint, View.OnClickListener onReload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50365")) {
            change.ipc$dispatch("50365", new Object[]{this, LMAGEXLoadMoreView, Boolean.valueOf(needLoad), hint, onReload});
            return;
        }
        MistLogger.logInfo("loadmoreCard", "view set error view :  " + LMAGEXLoadMoreView);
        // The hint is set before error() switches the state, the same order as calling
        // setErrorText and then showError.
        LMAGEXLoadMoreView.setErrorText(hint);
        LMAGEXLoadMoreView.error(needLoad, onReload);
    }

    @Override
    public void setLoadingText(AlscLoadMoreView LMAGEXLoadMoreView, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50389")) {
            change.ipc$dispatch("50389", new Object[]{this, LMAGEXLoadMoreView, text});
            return;
        }
        // The text setters only forward to the view and, unlike the show methods, write no log
        // line.
        LMAGEXLoadMoreView.setLoadingText(text);
    }

    @Override
    public void setErrorText(AlscLoadMoreView LMAGEXLoadMoreView, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50379")) {
            change.ipc$dispatch("50379", new Object[]{this, LMAGEXLoadMoreView, text});
            return;
        }
        LMAGEXLoadMoreView.setErrorText(text);
    }

    @Override
    public void setCompleteText(AlscLoadMoreView LMAGEXLoadMoreView, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50376")) {
            change.ipc$dispatch("50376", new Object[]{this, LMAGEXLoadMoreView, text});
            return;
        }
        LMAGEXLoadMoreView.setCompleteText(text);
    }

    @Override
    public void setSuccessText(AlscLoadMoreView LMAGEXLoadMoreView, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50393")) {
            change.ipc$dispatch("50393", new Object[]{this, LMAGEXLoadMoreView, text});
            return;
        }
        LMAGEXLoadMoreView.setSuccessText(text);
    }

    @Override
    public void setTextColor(AlscLoadMoreView LMAGEXLoadMoreView, int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50396")) {
            // The int colour is autoboxed to Integer in the argument array.
            change.ipc$dispatch("50396", new Object[]{this, LMAGEXLoadMoreView, color});
            return;
        }
        LMAGEXLoadMoreView.setTextColor(color);
    }
}
