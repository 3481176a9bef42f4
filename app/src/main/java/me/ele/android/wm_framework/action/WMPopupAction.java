/*
 * Opens a popup by dispatching a scheme URL from either of two action entry points, then reports
 * the popup's outcome back through whichever callback was stored. Each invocation with a non-empty
 * scheme appends a fresh random tag to the scheme and keeps the callback. The object then
 * registers itself on the event bus. onEvent acts only on a PopupEvent carrying that same tag,
 * maps action and fail events to success or error, and unregisters. Tag, callbacks and contexts
 * are shared instance fields, so a second invocation before the first popup answers replaces the
 * earlier tag.
 */
package me.ele.android.wm_framework.action;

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
import me.ele.android.lmagex.action.Action3;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;

public class WMPopupAction extends CallbackableNodeAction implements Action3 {

    private String tag = "WMPopupAction";
    @Nullable
    private NodeActionCallback callback;
    private NodeEvent nodeEvent;
    private PageContext2 pageContext;
    @Nullable
    private ActionCallback lmagexCallback;
    // 唯一标识这一次的组件
    private String popupTag = "";

    @Override
    public String getName() {
        return "waimai_popup_alert";
    }

    @Override
    public void invoke(NodeEvent event, String nodeName, Object input, NodeActionCallback callback) {
        LogUtil2.verbose(tag, "invoke");

        nodeEvent = event;
        if (input instanceof Map) {
            Map<String, Object> config = (Map<String, Object>) input;
            String scheme = (String) config.get("scheme");
            // The tag and callback are stored only for a non-empty scheme. The tag is appended
            // with '&' as a further query parameter, so a scheme ending in ?id=1 becomes
            // ...?id=1&tag=<uuid>.
            if (!TextUtils.isEmpty(scheme)) {
                this.callback = callback;
                popupTag = UUID.randomUUID().toString();
                scheme += "&tag=" + popupTag;
            }
            // Registration happens even when the scheme is empty; the check keeps this instance
            // from being registered more than once.
            if (!EventBusWrapper.getDefault().isRegistered(this)) {
                EventBusWrapper.getDefault().register(this);
            }

            SchemeDispatcher.dispatchUrl(event.context.context, scheme);
        }
    }

    /**
     * Same flow as the node-event invoke, but it keeps the page context and the page-level
     * callback, and it returns null in every case.
     */
    @Override
    public Object invoke(PageContext2 pageContext, Object input, Map map, ActionCallback callback) {
        LogUtil2.verbose(tag, "lmagex invoke");

        this.pageContext = pageContext;
        if (input instanceof Map) {
            Map<String, Object> config = (Map<String, Object>) input;
            String scheme = (String) config.get("scheme");
            if (!TextUtils.isEmpty(scheme)) {
                this.lmagexCallback = callback;
                popupTag = UUID.randomUUID().toString();
                scheme += "&tag=" + popupTag;
            }
            if (!EventBusWrapper.getDefault().isRegistered(this)) {
                EventBusWrapper.getDefault().register(this);
            }

            SchemeDispatcher.dispatchUrl(pageContext.getContext(), scheme);
        }
        return null;
    }

    public void unregister() {
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
    }

    /**
     * An event with a different tag is ignored and leaves the bus registration in place. A
     * matching event builds a result map, adding extras only when present.
     */
    public void onEvent(PopupEvent event) {
        if (this.popupTag.equals(event.tag)) {
            final String eventName = event.eventName;
            Map<String, Object> map = new HashMap<>();
            if (event.extras != null) {
                map.put("extras", event.extras);
            }
            // An event name matching neither case calls no callback, but the object is still
            // unregistered below.
            switch (eventName) {
                case "waimai_popup_on_action":
                    map.put("actionType", event.actionType);
                    // The node callback takes priority; the page-level callback is used only when
                    // no node callback was stored.
                    if (callback != null) {
                        callback.success(nodeEvent, map);
                    } else if (lmagexCallback != null) {
                        lmagexCallback.onComplete(pageContext, map, null);
                    }
                    break;
                case "waimai_popup_on_fail":
                    // The message is added only when non-empty, so a failure can reach the error
                    // callback with an empty map.
                    if (!TextUtils.isEmpty(event.message)) {
                        map.put("message", event.message);
                    }
                    if (callback != null) {
                        callback.error(nodeEvent, map);
                    } else if (lmagexCallback != null) {
                        lmagexCallback.onError(pageContext, map, null);
                    }
                    break;
            }
            unregister();
        }
    }

    /**
     * Payload posted on the event bus; tag must equal the one appended to the scheme for onEvent
     * to act on it.
     */
    public static class PopupEvent {
        public String eventName;
        public String actionType;
        public String message;
        public JSONObject extras;
        public String tag;
    }

    /**
     * Returns the same name as getName, so both entry points share one identifier.
     */
    @Override
    public String name() {
        return "waimai_popup_alert";
    }

}
