/*
 * Registers message subscriptions on the page's data manager for each name in the payload's
 * typeList, and routes delivered messages either to a Mist item or to a card renderer. The extras
 * map supplies the origin: a MistEvent selects the event's Mist item, otherwise a cardModel
 * selects its bound renderer, so at most one of the two receives subscriptions per call. For a
 * Mist item a message runs the item's action of the same name, while a card renderer receives a
 * copy tagged with the target extra. Success is reported after every name has been processed.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.MistItem2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRenderer;

public class SubscribeMessageAction implements ActionHandler<Object> {
    private static final String actionName = "subscribeMessage";

    @Override
    public Object invoke(PageContext2 host, Object data, final Map map, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject params = (JSONObject) data;
        CardModel cardModel =(CardModel) map.get("cardModel");
        NodeEvent mistEvent = (NodeEvent) map.get("MistEvent");
        final Object target = map.get("target");

        MistItem2 item = null;
        CardRenderer renderer = null;
        if(mistEvent != null) {
            item = (MistItem2) mistEvent.context.item;
        }else if (cardModel != null){
            renderer = cardModel.getBindCard();
        }
        // Each typeList entry is a message name subscribed separately; when neither an item nor a
        // renderer was found, the loop registers nothing and success is still reported.
        List<String> list = (List<String>) params.get("typeList");
        for (String type : list) {
            if (item != null) {
                publishToMist(host, mistEvent, item, type);
            }
            if (renderer != null) {
                publishToCard(host, target, renderer, type);
            }
        }
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
        return null;
    }

    private void publishToCard(PageContext2 host, final Object target, final CardRenderer renderer, final String type) {
        host.getDataManager().subscribe(renderer, type, new MessageListener() {
            @Override
            public void onMessage(PageContext2 host, Message2 message) {
                // Copy the message so the renderer receives the subscribing target as its tag
                Message2 message2 = Message2.createSelf(message.getName(), message.getData());
                message2.setTag(target);
                renderer.onMessage(host, message2);
            }
        });
    }

    /**
     * Names the item has no action for are skipped, so a subscription exists only when runAction
     * can handle it. Payloads are turned into a map: null passes as null, a Map passes as is, and
     * anything else goes through JSON text, e.g. an object with field count = 3 arrives as
     * {"count":3}.
     */
    private void publishToMist(PageContext2 host, final NodeEvent event, final MistItem2 item, final String type) {
        if (!item.isActionDefined(type)) {
            return;
        }
        host.getDataManager().subscribe(item, type, new MessageListener() {
            @Override
            public void onMessage(PageContext2 host, Message2 message) {
                Object data = message.getData();
                if (data == null) {
                    item.runAction(type, null, event.view);
                } else {
                    if (data instanceof Map) {
                        item.runAction(type, (Map) message.getData(), event.view);
                    } else {
                        JSONObject parseData = JSON.parseObject(JSON.toJSONString(data));
                        item.runAction(type, parseData, event.view);
                    }
                }
            }
        });
    }

    @Override
    public String getName() {
        return actionName;
    }
}
