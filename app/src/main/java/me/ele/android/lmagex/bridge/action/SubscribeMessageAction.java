/*
 * Registers a listener with the page's data loader for each message type in the payload's
 * "typeList". The target is either a Mist item or a bound card, chosen from the properties map.
 * invoke selects the target, and the two private helpers build the listeners. Cards receive a copy
 * of each message tagged with the "target" property as extra. Mist items run the action named by
 * the type, with the payload converted to a map.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.CardRender;

public class SubscribeMessageAction implements Action3<Object> {

    private static final String actionName = "subscribeMessage";

    @Override
    public Object invoke(final PageContext2 pageContext, Object params, Map properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject paramsJSON = (JSONObject) params;
        // properties must not be null, since all three lookups read from it; missing keys just
        // yield null.
        final CardModel cardModel = (CardModel) properties.get("cardModel");
        NodeEvent mistEvent = (NodeEvent) properties.get("MistEvent");
        Object event = properties.get("target");
        LMagexMistInstance mistInstance = null;
        CardRender cardRender = null;
        // Only one target is chosen. When a Mist event is present the card render stays null, so a
        // type is never subscribed for both targets.
        if (mistEvent != null) {
            mistInstance = (LMagexMistInstance) mistEvent.context.item;
        } else if (cardModel != null) {
            cardRender = cardModel.getBindCard();
        }
        // The list is read straight from the payload; a missing "typeList" makes the loop below
        // throw, so callers must send it.
        List<String> typeList = (List<String>) paramsJSON.get("typeList");
        // If neither a Mist instance nor a card render was found, the loop registers nothing and
        // the action still completes.
        for (String type : typeList) {
            if (mistInstance != null) {
                subscribeItem(pageContext, mistEvent, mistInstance, type);
            }

            if (cardRender != null) {
                subscribeCard(pageContext, event, cardRender, type);
            }

        }

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
        return null;
    }

    private void subscribeCard(final PageContext2 pageContext, final Object event, final CardRender cardRender, final String type) {
        pageContext.getDataLoader().addSubscriber(cardRender, type, new MessageListener() {
            @Override
            public void onMessage(PageContext2 pageContext1, Message2 message2) {
                // A fresh message is built from the original type and payload, so the extra is set
                // on the new message rather than on the delivered one.
                Message2 newMesssage2 = Message2.createSelf(message2.getType(), message2.getPayload());
                newMesssage2.setExtra(event);
                cardRender.onMessage(pageContext1, newMesssage2);
            }
        });
    }

    private void subscribeItem(PageContext2 pageContext, final NodeEvent mistEvent, final LMagexMistInstance mistInstance, final String type) {
        if (!mistInstance.isActionDefined(type)) {
            // Mist 内部未定义该行为时不订阅
            return;
        }
        pageContext.getDataLoader().addSubscriber(mistInstance, type, new MessageListener() {
            @Override
            public void onMessage(PageContext2 pageContext1, Message2 message2) {
                // Payloads are normalised for runAction. null passes through as null and a Map
                // passes directly. Any other object is serialised to JSON text and parsed back
                // into a JSONObject, e.g. a bean with field count=3 arrives as {"count":3}.
                Object payloadObj = message2.getPayload();
                if (payloadObj == null) {
                    // The view comes from the NodeEvent captured at subscribe time, not from the
                    // incoming message.
                    mistInstance.runAction(type, null, mistEvent.view);
                } else if (payloadObj instanceof Map) {
                    mistInstance.runAction(type, (Map) message2.getPayload(), mistEvent.view);
                } else {
                    JSONObject payload = JSON.parseObject(JSON.toJSONString(payloadObj));
                    mistInstance.runAction(type, payload, mistEvent.view);
                }
            }
        });
    }

    @Override
    public String getName() {
        return actionName;
    }
}
