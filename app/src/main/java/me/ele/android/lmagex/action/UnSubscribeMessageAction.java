package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.mist.MagexMistEnv;

/**
 * Removes the listeners registered per item and type name, for every listed type, with no action
 * check.
 */
public class UnSubscribeMessageAction implements Handler2 {
    private static final String NAME = "unSubscribeMessage";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map extras, Callback2 callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject jd = (JSONObject) data;
        // extras must carry a NodeEvent under "MistEvent", and data must hold "typeList". Both are
        // used without a null check.
        NodeEvent event = (NodeEvent) extras.get("MistEvent");

        MistItem item = event.context.item;
        // the bound card is looked up but not used
        ((MagexMistEnv) event.context.env).getCardModel().getBindCard();

        TemplateObjectArray typeNames = (TemplateObjectArray) jd.get("typeList");

        for (String typeName: (Iterable<String>) (Iterable<?>) typeNames) {
            pageContext.getListener().clearSubscribers(item, typeName);
        }

        // Only the error path above reports to the callback. A completed removal returns without
        // calling it.
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
