/*
 * Opens a popup by dispatching a URL scheme and reports the popup's outcome back to the caller
 * through a callback. Each of the two invoke entry points, one for node actions and one for lmagex
 * pages, stores its callback, tags the scheme with a fresh random id and registers this object on
 * StickyBus. onEvent then accepts only a PopupEvent carrying that id, maps it to success or error,
 * and unregisters. Tag and callbacks live in fields, so an instance tracks only its latest call.
 */
package me.ele.android.wm_framework.popup;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.base.StickyBus;
import me.ele.base.log.Logger2;
import me.ele.base.utils.SchemeDispatcher;

public class PopupAction extends CallbackableNodeAction implements ActionHandler {

    private String tag = "WMPopupAction";

    private PageContext2 lmagexContext;
    private NodeEvent nodeEvent;
    /**
     * Starts empty and is replaced on each invoke that has a non-empty scheme; onEvent drops
     * events whose tag differs.
     */
    private String popupTag = "";

    @Nullable
    private NodeActionCallback callback;

    @Nullable
    private ActionCallback lmagexCallback;

    /**
     * Posted on StickyBus with the popup's result: tag must equal popupTag, action selects success
     * or failure, and extras, actionType and message are copied into the result map.
     */
    public static class PopupEvent {
        public JSONObject extras;
        public String tag;
        public String action;
        public String actionType;
        public String message;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String key, Object value, NodeActionCallback callback) {

        Logger2.debug(tag, "invoke");

        this.nodeEvent = nodeEvent;

        if (value instanceof Map) {
            String target = (String) ((Map) value).get("scheme");
            if (!TextUtils.isEmpty(target)) {
                // The callback is kept only when a scheme is present, since only then is a tag
                // appended that a later event can match.
                this.callback = callback;
                // the tag lets onEvent match the popup's result to this call
                popupTag = UUID.randomUUID().toString();
                // Appended as a further query parameter, e.g. a scheme ending in ?id=1 becomes
                // ...?id=1&tag=<uuid>.
                target += "&tag=" + popupTag;
            }
            // Checked first so repeated invokes on the same instance do not register it twice.
            if (!StickyBus.getDefault().isRegistered(this)) {
                StickyBus.getDefault().register(this);
            }
            SchemeDispatcher.dispatch(nodeEvent.context.context, target);
        }
    }

    @Override
    public Object invoke(PageContext2 context, Object param, Map options, ActionCallback callback) {
        Logger2.debug(tag, "lmagex invoke");
        this.lmagexContext = context;
        if (param instanceof Map) {
            String target = (String) ((Map) param).get("scheme");
            if (!TextUtils.isEmpty(target)) {
                this.lmagexCallback = callback;
                popupTag = UUID.randomUUID().toString();
                target += "&tag=" + popupTag;
            }
            if (!StickyBus.getDefault().isRegistered(this)) {
                StickyBus.getDefault().register(this);
            }
            SchemeDispatcher.dispatch(context.getContext(), target);
        }
        // The popup's result arrives later through the callback, not as a return value.
        return null;
    }

    public void unregister() {
        if (StickyBus.getDefault().isRegistered(this)) {
            StickyBus.getDefault().unregister(this);
        }
    }

    public void onEvent(PopupEvent event) {
        if (!popupTag.equals(event.tag)) {
            return;
        }
        String action = event.action;
        Map<String, Object> resultData = new HashMap<>();
        if (event.extras != null) {
            resultData.put("extras", event.extras);
        }
        switch (action) {
            case "waimai_popup_on_action":
                resultData.put("actionType", event.actionType);
                // The node callback wins when both are set; the lmagex callback is used only when
                // no node callback was stored.
                if (callback != null) {
                    callback.success(nodeEvent, resultData);
                } else {
                    if (lmagexCallback != null) {
                        lmagexCallback.onSuccess(lmagexContext, resultData, null);
                    }
                }
                break;
            case "waimai_popup_on_fail":
                if (!TextUtils.isEmpty(event.message)) {
                    resultData.put("message", event.message);
                }
                if (callback != null) {
                    callback.error(nodeEvent, resultData);
                } else {
                    if (lmagexCallback != null) {
                        lmagexCallback.onError(lmagexContext, resultData, null);
                    }
                }


                break;
            default:
                break;
        }
        // Runs for every event with a matching tag, including unknown actions, so the instance
        // stops listening after the first matching result.
        unregister();
    }

    @Override
    public String getName() {
        return "waimai_popup_alert";
    }

    /**
     * Both getName and name return the same action name, one for each framework interface.
     */
    @Override
    public String name() {
        return "waimai_popup_alert";
    }
}
