/*
 * Forwards a subset of page lifecycle events to one optional ExtlinkCallback set through
 * setListener: request preparation, request response, page data assembly, render success and
 * error-view creation. It also keeps the PageContext2 passed to onCreatePageContext. Every method
 * first asks AndroidInstantRuntime whether its id is dispatched; if so, the arguments go to
 * ipc$dispatch and the body is skipped. Events that arrive with no listener are dropped. The two
 * layout hooks and onPageError do nothing beyond that check.
 */
package me.ele.warlock.extlink.landing;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.lifecycle.PageCallbackAdapter;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;

public class ExtlinkLifecycle extends PageCallbackAdapter {
    private static transient IpChange $ipChange;
    private static final String TAG = "EMagexExtlinkLifeCycle";
    /**
     * Set by onCreatePageContext; no method of this class reads it.
     */
    private PageContext2 pageContext;
    /**
     * Null until setListener is called, and every forwarding method checks it, so events that come
     * earlier reach no one.
     */
    private ExtlinkCallback listener;

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean force) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119832")) {
            ipChange.ipc$dispatch("119832", new Object[]{this, params, Boolean.valueOf(force)});
            return;
        }
        // The adapter's own handling runs first. The listener then gets the same params map
        // instance and force flag.
        super.onPrepareRequest(params, force);
        if (this.listener != null) {
            this.listener.onPrepareRequest(params, force);
        }
    }

    @Override
    public void onFirstLayoutComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119806")) {
            ipChange.ipc$dispatch("119806", new Object[]{this});
        }
    }

    @Override
    public void onLayoutComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119812")) {
            ipChange.ipc$dispatch("119812", new Object[]{this});
        }
    }

    @Override
    public void onRequestResponse(ApiResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119844")) {
            ipChange.ipc$dispatch("119844", new Object[]{this, response});
        } else if (this.listener != null) {
            this.listener.onRequestResponse(response);
        }
    }

    @Override
    public void onPageError(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119822")) {
            ipChange.ipc$dispatch("119822", new Object[]{this, throwable});
        }
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup container, Throwable error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119850")) {
            return (View) ipChange.ipc$dispatch("119850", new Object[]{this, pageContext, container, error});
        } else if (this.listener != null) {
            return this.listener.provideErrorView(pageContext, container, error);
        } else {
            return null;
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119828")) {
            ipChange.ipc$dispatch("119828", new Object[]{this, state});
            return;
        }
        // As in onPrepareRequest, super runs before the listener is told.
        super.onPageRenderSuccess(state);
        if (this.listener != null) {
            this.listener.onPageRenderSuccess(state);
        }
    }

    @Override
    public void onCreatePageContext(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119797")) {
            ipChange.ipc$dispatch("119797", new Object[]{this, pageContext2});
            return;
        }
        super.onCreatePageContext(pageContext2);
        // Stored only after super has handled the context.
        this.pageContext = pageContext2;
    }

    @Override
    public void onAssemblePageData(PageModel2 model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119790")) {
            ipChange.ipc$dispatch("119790", new Object[]{this, model});
        } else if (this.listener != null) {
            // The model is passed unchanged to the listener; super is not called.
            this.listener.onAssemblePageData(model);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setListener(ExtlinkCallback listener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119855")) {
            ipChange.ipc$dispatch("119855", new Object[]{this, listener2});
        } else {
            this.listener = listener2;
        }
    }
}
