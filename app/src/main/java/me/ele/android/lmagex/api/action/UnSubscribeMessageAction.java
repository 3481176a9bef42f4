package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.model.CardModel;

/**
 * Removes the Mist item's subscriptions for each type in "typeList". Only the parameter error ever
 * reaches the callback.
 */
public class UnSubscribeMessageAction implements ActionHandler<Object> {
    private static final String actionName = "unSubscribeMessage";

    @Override
    public Object invoke(PageContext2 host, Object data, final Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject params = (JSONObject) data;
        // Extras must carry both "MistEvent" and "cardModel". If either is missing, the code
        // throws before any subscription is removed.
        NodeEvent event = (NodeEvent) extras.get("MistEvent");
        MistItem mistItem = event.context.item;

        CardModel cardModel = (CardModel) extras.get("cardModel");
        cardModel.getBindCard();
        List<String> list = (List<String>) params.get("typeList");
        for (String type : list) {
           host.getDataManager().clearSubscribers(mistItem, type);
        }

        return null;
    }

    @Override
    public String getName() {
        return actionName;
    }
}
