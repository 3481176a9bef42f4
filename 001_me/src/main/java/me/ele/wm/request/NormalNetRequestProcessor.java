/*
 * Network request processor that reuses all result building and pickup from NetRequestProcessor
 * and only supplies its key and a preload hook. doPreLoad returns false for every route, so this
 * class itself never starts a network call.
 */
package me.ele.wm.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;

public class NormalNetRequestProcessor extends NetRequestProcessor {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(230618594);
    }

    /**
     * Key identifying this processor to the base class.
     */
    @Override // me.ele.wm.request.AbsRequestProcessor
    protected String getRequestKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42952")) {
            return (String) change.ipc$dispatch("42952", new Object[]{this});
        }
        return "NormalNetRequestProcessor";
    }

    /**
     * Ignores its arguments and returns false unless the dispatcher handles the call.
     */
    @Override // me.ele.wm.request.AbsRequestProcessor
    protected boolean doPreLoad(UriRequest request, RouteHandler handler, Class<?> cls, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42958")) {
            return ((Boolean) change.ipc$dispatch("42958", new Object[]{this, request, handler, cls, Integer.valueOf(id)})).booleanValue();
        }
        return false;
    }
}
