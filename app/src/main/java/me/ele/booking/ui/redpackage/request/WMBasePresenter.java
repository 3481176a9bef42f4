/*
 * Sends the two favour requests, build and adjust, over Mtop and reports their outcome to a
 * CheckoutMtopCallback. Subclasses supply the concrete MtopBusiness for each kind. build passes
 * its parameter string through unchanged, while adjust first has the DMContext's engine produce
 * the payload for the changed component. Both entry points end in request, which picks the factory
 * and response class by type, sets POST, original JSON and a custom domain, and fires the call
 * asynchronously.
 */
package me.ele.booking.ui.redpackage.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.LogUtil2;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourAdjustResponse;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourBuildResponse;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public abstract class WMBasePresenter {
    private static final String TAG = "WMBasePresenter";
    private static final String TYPE_ADJUST = "adjust";
    private static final String TYPE_BUILD = "build";
    /**
     * When the runtime reports a replacement for a method id, each method forwards its arguments
     * through this handle and skips its own body.
     */
    private static transient IpChange $ipChange;

    protected abstract MtopBusiness getAdjustRequest(String str);

    protected abstract MtopBusiness getBuildRequest(String str);

    public void build(String buildParams, CheckoutMtopCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31144")) {
            $ipChange.ipc$dispatch("31144", new Object[]{this, buildParams, callback});
            return;
        }
        request(TYPE_BUILD, buildParams, callback);
    }

    public void adjust(DMContext dmContext, IDMComponent component, CheckoutMtopCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31139")) {
            $ipChange.ipc$dispatch("31139", new Object[]{this, dmContext, component, callback});
            return;
        }
        // The adjust payload comes from the context's engine for the component that changed, so
        // dmContext must be non-null and carry an engine.
        request(TYPE_ADJUST, dmContext.getEngine().asyncRequestData(dmContext, component), callback);
    }

    private void request(String type, String params, CheckoutMtopCallback callback) {
        Class cls = null;
        if (AndroidInstantRuntime.support($ipChange, "31147")) {
            $ipChange.ipc$dispatch("31147", new Object[]{this, type, params, callback});
            return;
        }
        MtopBusiness request = null;
        int i = -1;
        // The hash constant picks a candidate and equals confirms it, so "build" yields 0,
        // "adjust" yields 1, and any other string leaves i at -1.
        switch (type.hashCode()) {
            case 94094958:
                if (type.equals(TYPE_BUILD)) {
                    i = 0;
                }
                break;
            case -1422313585:
                if (type.equals(TYPE_ADJUST)) {
                    i = 1;
                }
                break;
        }
        // cls tells MtopManager which response type to parse into, and it stays null when no
        // branch matches.
        switch (i) {
            case 0:
                cls = MtopWaimaiElemeorderFavourBuildResponse.class;
                request = getBuildRequest(params);
                break;
            case 1:
                cls = MtopWaimaiElemeorderFavourAdjustResponse.class;
                request = getAdjustRequest(params);
                break;
        }
        // This branch runs for an unknown type and also when a subclass factory returns null, and
        // the callback still receives a failure in both cases.
        if (request == null) {
            LogUtil2.log(TAG, "request type is invalid");
            callback.onFailure(new CheckoutException("request type is invalid"));
            return;
        }
        request.setJsonType(JsonTypeEnum.ORIGINALJSON);
        request.reqMethod(MethodEnum.POST);
        MtopUtil.setCustomDomain(request);
        // The response is parsed as cls and delivered later to the wrapped callback, so this
        // method returns before any result exists.
        MtopManager.asyncRequest(request, cls, CheckoutMtopCallback.buildMtopCallback("build", callback));
    }
}
