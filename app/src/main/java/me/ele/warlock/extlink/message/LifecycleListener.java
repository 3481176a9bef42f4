/*
 * Receiver for page events forwarded by ExtlinkLifeCycle, set through its setListener.
 * ExtlinkLifeCycle does not call onPageRender.
 */
package me.ele.warlock.extlink.message;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;

public interface LifecycleListener {
    void onPrepareRequest(Map<String, Object> requestMap, boolean fromCache);

    void onAssemblePageData(PageModel2 pageModel2);

    void onPageRenderSuccess(PageStateModel pageStateModel);

    void onPageRender(PageStateModel pageStateModel);

    /**
     * The returned view becomes the page's error view; returning null gives the same result as
     * having no listener.
     */
    View provideErrorView(PageContext2 context, ViewGroup container, Throwable tr);

    void onRequestResponse(ApiResponse apiResponse);
}
