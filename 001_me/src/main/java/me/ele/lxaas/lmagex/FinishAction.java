/*
 * Action named lxaasFinish that hands a page's JSON result to LmagexPopupAction: it stores the
 * result under the root page's Android context and reports completion, or reports an error when
 * there is no root page or the result is not a JSONObject.
 */
package me.ele.lxaas.lmagex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action;

public class FinishAction implements Action {

    @Override
    public String getName() {
        return "lxaasFinish";
    }

    @Override
    public Object invoke(PageContext2 pageContext, Object resultData, Map map, ActionCallback actionCallback) {
        return handle(pageContext, resultData, map, actionCallback);
    }

    public Void handle(PageContext2 pageContext, Object resultData, Map map, ActionCallback actionCallback) {
        // The entry is keyed by the root page's context, not the calling page's, so any page under
        // the same root writes to the same entry and the last write wins.
        PageContext2 rootContext = pageContext != null ? pageContext.getRootPage() : null;
        boolean ok = false;
        if (rootContext != null) {
            Context context = rootContext.getContext();
            if (resultData instanceof JSONObject) {
                LmagexPopupAction.putPendingParams(context, (JSONObject) resultData);
                ok = true;
                actionCallback.onComplete(pageContext, null, null);
            }
        }
        if (!ok) {
            actionCallback.onError(pageContext, null, null);
        }
        return null;
    }
}
