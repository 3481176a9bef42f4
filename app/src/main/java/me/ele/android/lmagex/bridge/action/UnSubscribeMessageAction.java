package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.model.CardModel;

/**
 * Removes the Mist subscriptions for each message type in "typeList".
 */
public class UnSubscribeMessageAction implements Action3<Object> {

    private static final String actionName = "unSubscribeMessage";

    @Override
    public Object invoke(final PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject paramsJSON = (JSONObject) params;
        // Both "MistEvent" and "cardModel" must be present in properties; a missing one throws
        // NullPointerException.
        NodeEvent nodeEvent = (NodeEvent) properties.get("MistEvent");
        MistItem mistInstance = nodeEvent.context.item;
        CardModel cardModel = (CardModel) properties.get("cardModel");
        cardModel.getBindCard();
        List<String> typeList = (List<String>) paramsJSON.get("typeList");
        // Only Mist subscriptions are removed here; card subscriptions made through
        // subscribeMessage stay in place.
        for (String type : typeList) {
            pageContext.getDataLoader().removeSubscribers(mistInstance, type);
        }
        return null;
    }

    @Override
    public String getName() {
        return actionName;
    }
}
