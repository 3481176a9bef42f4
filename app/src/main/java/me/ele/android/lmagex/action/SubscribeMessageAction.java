/*
 * Subscribes a Mist item to message types so that a later message of a type runs the item's action
 * of the same name. It reads the triggering NodeEvent from extras under "MistEvent", takes the
 * item from its context and walks the "typeList" array, registering one MessageListener per type
 * the item defines. Success is reported once after registration, not when messages arrive.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;

public class SubscribeMessageAction implements Handler2 {
    private static final String NAME = "subscribeMessage";

    @Override
    public Object handle(final PageContext2 pageContext, Object data, Map extras, Callback2 callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject jsonObject = (JSONObject) data;
        // The event supplies both the item and the view; each listener captures them for later
        // runAction calls.
        final NodeEvent event = (NodeEvent) extras.get("MistEvent");
        final MistItem item = event.context.item;
        final TemplateObjectArray typeNames = (TemplateObjectArray) jsonObject.get("typeList");

        // The double cast lets the TemplateObjectArray be iterated as strings; each element is
        // checked as a String when assigned, so a non-string element throws ClassCastException in
        // the loop.
        for (final String typeName: (Iterable<String>) (Iterable<?>) typeNames) {
            // Types the item has no action for are skipped, so no listener is registered for them.
            if (!item.isActionDefined(typeName)) {
                continue;
            }

            pageContext.getListener().subscribe(item, typeName, new MessageListener() {
                @Override
                public void onMessage(final PageContext2 pageContext, Message2 message) {
                    Object values = message.getData();
                    // Data is normalized for runAction: null passes through, a Map is passed as
                    // is, and any other value is serialized to JSON and parsed back into a
                    // JSONObject, so a bean becomes a map of its properties.
                    if (values == null) {
                        item.runAction(typeName, null, event.view);
                    } else if (values instanceof Map) {
                        item.runAction(typeName, (Map) message.getData(), event.view);
                    } else {
                        JSONObject jd = JSON.parseObject(JSON.toJSONString(values));
                        item.runAction(typeName, jd, event.view);
                    }
                }
            });
        }

        if (callback != null) {
            callback.onSuccess(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
