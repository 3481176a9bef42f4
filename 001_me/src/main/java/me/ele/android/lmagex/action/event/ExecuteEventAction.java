/*
 * Runs a custom event by name: the JSON argument is checked, the registered event service must
 * exist, and the navigator then runs the event at page level or card level. Before dispatch, the
 * navigator's current event is set to the node event that triggered the action. It is cleared when
 * the event callback delivers its result or when dispatch throws. Results reach the action
 * callback as a success, and bad parameters or a missing service are reported as failures with a
 * fixed code.
 */
package me.ele.android.lmagex.action.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.api.event.EventService;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;

/**
 * 通过事件名调用自定义事件
 * <p>
 * 当前模板为页面模板，或 scope 值为 page 时，调用页面级事件；
 * 否则调用卡片级事件
 * <p>
 * 入参：map
 * 出参：无
 */

public class ExecuteEventAction implements ActionHandler<Object> {

    @Override
    public Object invoke(PageContext2 host, Object param, Map<String, Object> context, ActionHandler.ActionCallback callback) {
        // Any argument that is not a JSONObject, null included, fails with ERROR_PARAMS and
        // nothing is dispatched.
        if (!(param instanceof JSONObject)) {
            if (callback != null) {
                callback.onFailure(host, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject paramObj = (JSONObject) param;
        String name = paramObj.getString("name");
        String module = paramObj.getString("scope");
        // The optional params map is handed to the event unchanged, and is null when absent.
        Map<String, Object> params = (Map<String, Object>) paramObj.get("params");

        if (TextUtils.isEmpty(name)) {
            if (callback != null) {
                callback.onFailure(host, "ERROR_PARAMS", null);
            }
            return null;
        }

        // Only the presence of the service is checked here; the event itself runs through the
        // navigator.
        EventService eventService = LMagexInitializer.getService(EventService.class);
        if (eventService == null) {
            if (callback != null) {
                callback.onFailure(host, "NOT_FOUND_ADAPTER", null);
            }
            return null;
        }

        // The template of the environment that owns the triggering node decides, together with
        // scope, which level the event runs at.
        LMagexMistEnv env = (LMagexMistEnv) ((NodeEvent) context.get("MistEvent")).context.env;
        TemplateModel2 tplModel = env.getTemplate();

        EventService.EventCallback dispatchCallback = new EventService.EventCallback() {
            @Override
            public void onResult(Object result) {
                if (callback != null) {
                    callback.onSuccess(host, result, null);
                }
                // The current event is cleared after success is reported, so later actions do not
                // see this event.
                host.getNavigator().setCurrentEvent(null);
            }
        };

        NodeEvent mistEvent = null;

        if (context.get("MistEvent") instanceof NodeEvent) {
            mistEvent = (NodeEvent) context.get("MistEvent");
        }
        // Set before dispatch so code run by the event can read the triggering node event; it is
        // null when the context holds no NodeEvent.
        host.getNavigator().setCurrentEvent(mistEvent);

        try {
            // A page template always takes the page route; a card template goes there only with
            // scope "page", so card template plus scope "card" reaches the card branch.
            if (tplModel.isPage() || TextUtils.equals(module, "page")) { // 如果事件定义，定义在 page 模板中
                host.getNavigator().executePageEvent(dispatchCallback, name, params);
            } else { // 如果事件定义，定义在 card 模板中
                // Card-level events need the card model placed in the context under "cardModel".
                CardModel model = (CardModel) context.get("cardModel");
                host.getNavigator().executeCardEvent(model, dispatchCallback, name, params);
            }
        } catch (Throwable e) {
            // Cleared before rethrowing so a failed dispatch does not leave the event set; the
            // action callback is not told in this case.
            host.getNavigator().setCurrentEvent(null);
            throw e;
        }

        return null;
    }

    @Override
    public String getName() {
        return "executeEvent";
    }
}
