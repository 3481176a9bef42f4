/*
 * Implements the showLoading bridge action. The host's own PageCallback gets first chance, and if
 * it reports the request handled, the action completes right away. Otherwise the globally
 * registered PageViewCallbacks service is called with the param as a map, and the action fails
 * with NOT_FOUND_ADAPTER when no such service exists.
 */
package me.ele.android.lmagex.bridge.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.loader.PageViewCallbacks;

public class ShowLoadingAction extends AsyncAction<Object> {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String actionName = "showLoading";

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77771")) {
            return (String) ipChange.ipc$dispatch("77771", new Object[]{this});
        }
        return actionName;
    }

    @Override
    protected void execute(PageContext2 host, Object param, Map<String, Object> model, ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "77779")) {
            PageCallback pageCallback = host.getCallback();
            // showLoading returning true means the page handled the request; false, or a null page
            // callback, falls through to the service.
            if (pageCallback != null && pageCallback.showLoading(host, null)) {
                if (callback != null) {
                    callback.onComplete(host, null, null);
                }
                return;
            }

            PageViewCallbacks callbacks = LMagexInitializer.getService(PageViewCallbacks.class);
            if (callbacks == null) {
                if (callback != null) {
                    callback.onError(host, "NOT_FOUND_ADAPTER", null);
                }
                return;
            }

            // param is cast to Map, so it must be a Map or null; any other type fails the cast
            // before completion is reported.
            callbacks.onDataLoaded(host, (Map) param);
            if (callback != null) {
                callback.onComplete(host, null, null);
            }

            return;
        } else {
            ipChange.ipc$dispatch("77779", new Object[]{this, host, param, model, callback});
        }
    }
}
