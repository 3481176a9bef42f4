/*
 * Registered as the executeEvent action, this reads a name, an optional scope and params from a
 * JSON object and requires the DataLoader service to be registered. It then dispatches the named
 * event either to the page's JS or to the card's component. The triggering Mist node event is
 * stored on the page info before dispatch. It is cleared again when the result callback fires or
 * when dispatch throws. Validation failures report ERROR_PARAMS or NOT_FOUND_ADAPTER through the
 * callback and return null.
 */
package me.ele.android.lmagex.action.transformer.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.callback.DataLoader;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;

public class ExecuteEventAction implements Action3<Object> {
    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> env, ActionCallback callback) {
        // Anything other than a fastjson JSONObject, including null, is rejected before any field
        // is read.
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject paramJson = (JSONObject) params;
        String eventName = paramJson.getString("name");
        String scope = paramJson.getString("scope");
        // The event payload is forwarded unchanged; a missing params key leaves it null, and a
        // value that is not a Map makes this cast throw.
        Map v = (Map) paramJson.get("params");
        if (TextUtils.isEmpty(eventName)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        DataLoader dataLoader = LMagexInitializer.getService(DataLoader.class);
        if (dataLoader == null) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            return null;
        }
        // The template is reached through the MistEvent entry of env, so this line requires that
        // entry to be a NodeEvent whose context env is an LMagexMistEnv; it runs before the
        // instanceof lookup below.
        TemplateModel2 templateModel2 = ((LMagexMistEnv) ((NodeEvent) env.get("MistEvent")).context.env).getTemplate();
        // Completion forwards the dispatch result to the caller and resets the stored node event,
        // so the event stays on the page info only while dispatch is in flight.
        DataLoader.ResultCallback resultCallback = new DataLoader.ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (callback != null) {
                    callback.onComplete(pageContext, result, null);
                }
                pageContext.getPageInfo2().setNodeEvent(null);
            }
        };
        NodeEvent mistEvent = env.get("MistEvent") instanceof NodeEvent ? (NodeEvent) env.get("MistEvent") : null;
        pageContext.getPageInfo2().setNodeEvent(mistEvent);
        try {
            // Page templates always dispatch to JS; card templates do so only when scope is
            // exactly "page", otherwise the event goes to the card's component with the cardModel
            // taken from env.
            if (templateModel2.isPage() || TextUtils.equals(scope, "page")) {
                pageContext.getPageInfo2().dispatchToJs(resultCallback, eventName, v);
            } else {
                CardModel cardModel = (CardModel) env.get("cardModel");
                pageContext.getPageInfo2().dispatchComponentEvent(cardModel, resultCallback, eventName, v);
            }
            return null;
        } catch (Throwable e) {
            // On success the result callback clears the current event; on failure clear it here.
            pageContext.getPageInfo2().setNodeEvent(null);
            throw e;
        }
    }

    @Override
    public String getName() {
        return "executeEvent";
    }
}
