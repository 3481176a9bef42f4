/*
 * Page callback that forwards a subset of page events to one optional LifecycleListener and stores
 * the page context it is given. With no listener set, the forwarded events do nothing beyond the
 * superclass, and provideErrorView returns null. Layout and page-error callbacks do nothing. The
 * listener's onPageRender is never called from here.
 */
package me.ele.warlock.extlink.message;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;

public class ExtlinkLifeCycle extends BasePageCallback {

    private static final String TAG = "EMagexExtlinkLifeCycle";

    private PageContext2 pageContext;
    private LifecycleListener listener;

    @Override
    public void onCreatePageContext(PageContext2 context) {
        super.onCreatePageContext(context);
        pageContext = context;
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean fromCache) {
        // The superclass runs before the listener, so the listener sees the params after the base
        // handling.
        super.onPrepareRequest(params, fromCache);
        if (listener != null) {
            listener.onPrepareRequest(params, fromCache);
        }
    }

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        super.onPageRenderSuccess(pageStateModel);
        if (listener != null) {
            listener.onPageRenderSuccess(pageStateModel);
        }
    }

    @Override
    public void onFirstLayoutComplete() {
    }

    @Override
    public void onLayoutComplete() {
    }

    @Override
    public void onPageError(Throwable tr) {
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel2) {
        if (listener != null) {
            listener.onAssemblePageData(pageModel2);
        }
    }

    @Override
    public View provideErrorView(PageContext2 context, ViewGroup container, Throwable e) {
        // The listener's view is returned as is, including null.
        if (listener != null) {
            return listener.provideErrorView(context, container, e);
        }
        return null;
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
        if (listener != null) {
            listener.onRequestResponse(apiResponse);
        }
    }

    /**
     * The listener is replaced rather than added to; passing null stops all forwarding.
     */
    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }
}
