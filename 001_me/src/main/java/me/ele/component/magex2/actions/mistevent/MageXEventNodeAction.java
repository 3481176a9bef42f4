/*
 * Callback-capable Mist node action, named "handleMageXEvent", that turns node-event data into
 * events on an EventCenter. It first finds the MageXEventData in the item's convert-view tag, or
 * else in the controller value "MageXMistEventData". It then converts the action data to JSON and
 * walks it as an object or as an array of entries. Each entry names a placeholder whose Event2
 * list is expanded into host events with merged params. Each event is sent through
 * EventCenter.dispatchEvent with a NodeCallbackWrapper bound to this node event and callback.
 */
package me.ele.component.magex2.actions.mistevent;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Event2;

/**
 * 宿主对接口action
 */
public class MageXEventNodeAction extends CallbackableNodeAction {
    private EventCenter host;

    @NonNull
    private final MageXEngineV2.PreRenderConfig options;

    public MageXEventNodeAction(@NonNull EventCenter host) {
        this(host, new MageXEngineV2.PreRenderConfig());
    }

    public MageXEventNodeAction(@NonNull EventCenter host, @NonNull MageXEngineV2.PreRenderConfig options) {
        this.host = host;
        this.options = options;
    }

    @Override
    public void invoke(NodeEvent event, String section, Object data, NodeActionCallback callback) {
        // With no event center nothing can be dispatched, and the callback is not called.
        if (host == null) return;
        View convertView = null;
        if (event != null && event.context != null && event.context.item != null) {
            convertView = event.context.item.getConvertView();
        }
        MageXEventData eventData = null;
        if (convertView != null) {
            // Any non-null tag under this id is cast to MageXEventData, so it must hold that type.
            Object tag = convertView.getTag(R.id.mist_event_data_holder);
            if (tag != null) {
                eventData = (MageXEventData) tag;
            }
        }
        if (eventData == null) {
            // Fallback when the view has no tag: the value stored on the Mist item's controller
            // under "MageXMistEventData".
            eventData = (MageXEventData) event.context.getMistItem().getController().getValue("MageXMistEventData");
        }
        HashMap<String, List<Event2>> placeholders = null;
        Cell2 template = null;
        if (eventData != null) {
            placeholders = eventData.placeholders;
            template = eventData.template;
        }
        // A map or bean becomes a JSONObject and a collection becomes a JSONArray; any other
        // result matches neither branch below, so nothing is dispatched.
        Object params = JSON.toJSON(data);
        // Without a placeholder map there is nothing to expand, so the action ends without calling
        // the callback.
        if (placeholders == null) return;
        // One wrapper is shared by every host event this call produces, so each of their results
        // reaches the same node event and callback.
        NodeCallbackWrapper wrapper = new NodeCallbackWrapper(event, callback);
        if (params instanceof JSONObject) {
            dispatchObject(event.view, template, (JSONObject) params, placeholders, wrapper);
        } else if (params instanceof JSONArray) {
            dispatchArray(event.view, template, (JSONArray) params, placeholders, wrapper);
        }
    }

    /**
     * Each key is handled on its own. The key "magexPlaceholder" names a placeholder and takes its
     * params from "defaultParams"; any other key is itself a placeholder name, with its value as
     * params. Example: {"magexPlaceholder":"p1","defaultParams":{..},"p2":{"a":1}} dispatches p1
     * and p2, and also looks up "defaultParams" as a name.
     */
    private void dispatchObject(View view, Cell2 template, JSONObject params, Map placeholders, @NonNull NodeCallbackWrapper wrapper) {
        if (params == null || params.isEmpty()) return;
        Set<String> keys = params.keySet();
        for (String key : keys) {
            if ("magexPlaceholder".equals(key)) {
                // 使用占位符
                dispatchKey(view, template, params.getString("magexPlaceholder"), params.getJSONObject("defaultParams"), placeholders, wrapper);
            } else {
                // 使用字段，此时key就是事件类型
                dispatchKey(view, template, key, params.getJSONObject(key), placeholders, wrapper);
            }
        }
    }

    /**
     * Elements that are not JSON objects are skipped. An element with "magexPlaceholder" uses it
     * together with "defaultParams"; otherwise "type" is the placeholder name and "params" holds
     * its params.
     */
    private void dispatchArray(View view, Cell2 template, JSONArray params, Map placeholders, @NonNull NodeCallbackWrapper wrapper) {
        if (params == null) return;
        Object item;
        for (Iterator iter = params.iterator(); iter.hasNext(); ) {
            item = iter.next();
            if (!(item instanceof JSONObject)) continue;
            JSONObject obj = (JSONObject) item;
            String ply = obj.getString("magexPlaceholder");
            if (ply != null) {
                // 使用占位符
                dispatchKey(view, template, ply, obj.getJSONObject("defaultParams"), placeholders, wrapper);
            } else {
                // 使用字段
                dispatchKey(view, template, obj.getString("type"), obj.getJSONObject("params"), placeholders, wrapper);
            }
        }
    }

    /**
     * 派发数据的逻辑
     */
    private void dispatchKey(View view, Cell2 template, String key, JSONObject params, Map placeholders, @NonNull NodeCallbackWrapper wrapper) {
        // Null names, unknown names and map values that are not lists are ignored, and null params
        // become an empty object before merging.
        if (key == null) return;
        Object value = placeholders.get(key);
        if (!(value instanceof List)) return;
        if (params == null) {
            params = new JSONObject();
        }
        Object item;
        for (Iterator iter = ((List) value).iterator(); iter.hasNext(); ) {
            item = iter.next();
            JSONObject jo = new JSONObject(params);
            // With the cache enabled and a view present, a separate snapshot of the incoming
            // params goes into the view tag tag_magex2_original_default_params, replacing any
            // earlier one.
            if (options.isCacheEnabled() && view != null) {
                JSONObject originDefaultParams = new JSONObject();
                originDefaultParams.putAll(params);
                view.setTag(R.id.tag_magex2_original_default_params, originDefaultParams);
            }
            // Put before the event's params are merged, so an Event2 param named
            // "magexPlaceholder" would replace it.
            jo.put("magexPlaceholder", key);
            // A list entry that is not an Event2 is sent under the placeholder name itself,
            // carrying only the default params.
            if (!(item instanceof Event2)) {
                dispatchToHost(view, template, key, jo, wrapper);
                continue;
            }
            Event2 ev2 = (Event2) item;
            // Event params win over default params on the same key. Example: defaults {a:1,b:2}
            // and event params {b:3} give {a:1,b:3,magexPlaceholder:key}, sent under
            // ev2.eventName.
            jo.putAll(ev2.params);
            dispatchToHost(view, template, ev2.eventName, jo, wrapper);
        }
    }

    /**
     * Returns the item's biz data only when it is a JSONObject, otherwise null, with every link
     * from event to item checked for null first.
     */
    private JSONObject extractBizData(NodeEvent event) {
        if (event != null && event.context != null && event.context.item != null
                && event.context.item.getBizData() instanceof JSONObject) {
            return (JSONObject) event.context.item.getBizData();
        }
        return null;
    }

    private void dispatchToHost(View view, Cell2 tpl, String eventName, JSONObject input, @NonNull NodeCallbackWrapper wrapper) {
        // An event with a null or empty name is dropped before it reaches the host.
        if (eventName == null || eventName.isEmpty()) return;
        host.dispatchEvent(view, eventName, tpl, input, wrapper);
    }

    @Override
    public String name() {
        // Name Mist uses to match this action; MageXNodeAction returns the same one.
        return "handleMageXEvent";
    }
}
