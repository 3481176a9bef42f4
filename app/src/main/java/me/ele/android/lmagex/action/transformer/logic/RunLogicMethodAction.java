/*
 * Implements the runLogicMethod action. It sends a request through the MtopClient held by the
 * page's Mist controller and, on success, writes the response into the Mist state as pageData. The
 * request body merges the page arguments as queryParams and the client's previous params as
 * lastData. It then adds every key of the action's own parameters parsed as JSON, which can
 * override both. The response is applied on the main thread unless forbiddenRefresh is true, and
 * then the callback completes; failures call onError with the original parameters and environment.
 */
package me.ele.android.lmagex.action.transformer.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.network.MtopClient;
import me.ele.android.lmagex.network.ResponseCallback;
import me.ele.android.lmagex.utils.BundleUtil;

public class RunLogicMethodAction implements Action3 {
    @Override
    public Object invoke(PageContext2 pageContext2, Object o, Map map, ActionCallback callback) {
        return runLogic(pageContext2,o,map,callback);
    }

    /**
     * Each missing dependency (page context, Mist controller, MtopClient) ends the call early with
     * onError, passing the raw parameters and env as the error arguments; every path returns null,
     * so results arrive only through the callback.
     */
    public Void runLogic(final PageContext2 pageContext2, Object o, Map<String, Object> env, ActionCallback callback) {
        if (pageContext2 == null) {
            if (callback != null) {
                callback.onError(null, o, env);
            }
            return null;
        }
        MistPageController mistPageController = pageContext2.getMistController();
        if (mistPageController == null) {
            if (callback != null) {
                callback.onError(pageContext2, o, env);
            }
            return null;
        }
        MtopClient mtopClient = mistPageController.getCacheHandle();
        if (mtopClient == null) {
            if (callback != null) {
                callback.onError(pageContext2, o, env);
            }
            return null;
        }
        Bundle bundle = pageContext2.getArguments();
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            jsonObject.put("queryParams", BundleUtil.bundleToJson(bundle));
        }
        jsonObject.put("lastData", mtopClient.getParams());
        if (o != null) {
            // Parameters are parsed from their string form, so a JSONObject round-trips through
            // its JSON text and o must render as JSON object text.
            JSONObject param = JSONObject.parseObject(o.toString());
            jsonObject.putAll(param);
        }
        // Read before sending so the callback sees a final value; only a JSONObject can set it, so
        // the same flag inside a JSON string is merged into the request but not honoured here.
        final boolean refreshForbidden = isRefreshForbidden(o);
        final Action3.ActionCallback callback1 = callback;
        mtopClient.send(jsonObject, new ResponseCallback() {
            @Override
            public void onSuccess(final JSONObject response) {
                // Posting to the main looper keeps the state update and onComplete on the UI
                // thread whichever thread delivers the response; onError below runs directly on
                // the delivering thread.
                new Handler(Looper.getMainLooper()).post(() -> updatePageData(refreshForbidden, pageContext2, response, callback1, env));
            }

            @Override
            public void onError(Exception e) {
                if (callback1 != null) {
                    callback1.onError(pageContext2, o, env);
                }
            }

            private void updatePageData(boolean refreshForbidden, PageContext2 pageContext2, JSONObject response, ActionCallback callback, Map env) {
                if (!refreshForbidden) {
                    // The Mist item is looked up when the response is applied, not when the
                    // request was sent.
                    LMagexMistInstance mistInstance = pageContext2.getMistController().getMistItem();
                    TemplateObject originState = mistInstance.getState();
                    // The state is copied into a new TemplateObject rather than mutated, so
                    // updateState receives a distinct object in which all existing keys remain and
                    // only pageData is replaced.
                    TemplateObject newState = new TemplateObject();
                    newState.putAll(originState);
                    newState.put("pageData", response);
                    mistInstance.getController().updateState(newState);
                }
                if (callback != null) {
                    callback.onComplete(pageContext2, response, env);
                }
            }
        });
        return null;
    }

    /**
     * Boolean.parseBoolean accepts only "true" in any case, so true or "TRUE" forbid the refresh
     * while 1, "yes" or a missing key do not.
     */
    private static boolean isRefreshForbidden(Object o) {
        boolean forbidden = false;
        if (o instanceof JSONObject) {
            Object object = ((JSONObject) o).get("forbiddenRefresh");
            if (object != null) {
                forbidden = Boolean.parseBoolean(object.toString());
            }
        }
        return forbidden;
    }

    @Override
    public String getName() {
        return "runLogicMethod";
    }
}
