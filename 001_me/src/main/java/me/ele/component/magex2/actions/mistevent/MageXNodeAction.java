/*
 * Mist node action without a callback, named "handleMageXEvent". It finds MageXEventData on the
 * convert-view tag or the controller value "MageXMistEventData" and expands placeholders the same
 * way MageXEventNodeAction does. Each resolved event goes to EventCenter.dispatchEventToAll, and
 * no result is reported back to Mist.
 */
package me.ele.component.magex2.actions.mistevent;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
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
public class MageXNodeAction implements NodeAction {
    private EventCenter host;

    @NonNull
    private final MageXEngineV2.PreRenderConfig options;

    public MageXNodeAction(@NonNull EventCenter host) {
        this(host, new MageXEngineV2.PreRenderConfig());
    }

    public MageXNodeAction(@NonNull EventCenter host, @NonNull MageXEngineV2.PreRenderConfig options) {
        this.host = host;
        this.options = options;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String sections, Object params) {
        // Returns early when there is no event center to send to.
        if (host == null) return;
        View convertView = null;
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null) {
            convertView = nodeEvent.context.item.getConvertView();
        }
        MageXEventData eventData = null;
        if (convertView != null) {
            // The tag under mist_event_data_holder is taken before the controller value, so a
            // per-view holder wins.
            Object tag = convertView.getTag(R.id.mist_event_data_holder);
            if (tag != null) {
                eventData = (MageXEventData) tag;
            }
        }
        if (eventData == null) {
            // Used only when the view holds no data; this reads through nodeEvent.context
            // directly.
            eventData = (MageXEventData) nodeEvent.context.getMistItem().getController().getValue("MageXMistEventData");
        }
        HashMap<String, List<Event2>> placeholders = null;
        Cell2 template = null;
        if (eventData != null) {
            placeholders = eventData.placeholders;
            template = eventData.template;
        }
        // Only JSONObject or JSONArray input leads to dispatch; other conversion results are
        // ignored.
        Object input = JSON.toJSON(params);
        if (placeholders == null) return;
        if (input instanceof JSONObject) {
            dispatchObject(nodeEvent.view, template, (JSONObject) input, placeholders);
        } else if (input instanceof JSONArray) {
            dispatchArray(nodeEvent.view, template, (JSONArray) input, placeholders);
        }
    }

    /**
     * The key "magexPlaceholder" selects a placeholder fed by "defaultParams"; every other key is
     * taken as a placeholder name whose value is its params. Example: {"tap":{"id":7}} looks up
     * "tap" with params {"id":7}.
     */
    private void dispatchObject(View view, Cell2 tpl, JSONObject input, Map placeholders) {
        if (input == null || input.isEmpty()) return;
        Set<String> keys = input.keySet();
        for (String key : keys) {
            if ("magexPlaceholder".equals(key)) {
                // 使用占位符
                dispatchKey(view, tpl, input.getString("magexPlaceholder"), input.getJSONObject("defaultParams"), placeholders);
            } else {
                // 使用字段，此时key就是事件类型
                dispatchKey(view, tpl, key, input.getJSONObject(key), placeholders);
            }
        }
    }

    /**
     * Non-object elements are skipped. For the rest, "magexPlaceholder" plus "defaultParams" is
     * preferred; otherwise "type" and "params" supply the name and params, and a missing type is
     * dropped in dispatchKey.
     */
    private void dispatchArray(View view, Cell2 tpl, JSONArray input, Map placeholders) {
        if (input == null) return;
        Object item;
        for (Iterator iter = input.iterator(); iter.hasNext(); ) {
            item = iter.next();
            if (!(item instanceof JSONObject)) continue;
            JSONObject obj = (JSONObject) item;
            String ply = obj.getString("magexPlaceholder");
            if (ply != null) {
                // 使用占位符
                dispatchKey(view, tpl, ply, obj.getJSONObject("defaultParams"), placeholders);
            } else {
                // 使用字段
                dispatchKey(view, tpl, obj.getString("type"), obj.getJSONObject("params"), placeholders);
            }
        }
    }


    private void dispatchKey(View view, Cell2 tpl, String key, JSONObject params, Map placeholders) {
        // Stops on a null key or when the map has no List under it; a missing params becomes an
        // empty object.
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
            // When caching is on and a view exists, an independent copy of params is stored under
            // tag_magex2_original_default_params, overwritten for each list entry.
            if (options.isCacheEnabled() && view != null) {
                JSONObject originDefaultParams = new JSONObject();
                originDefaultParams.putAll(params);
                view.setTag(R.id.tag_magex2_original_default_params, originDefaultParams);
            }
            // Records which placeholder produced the event; an Event2 param of the same name
            // replaces it in the merge below.
            jo.put("magexPlaceholder", key);
            // Non-Event2 entries are forwarded under the placeholder key with just the default
            // params.
            if (!(item instanceof Event2)) {
                dispatchToHost(view, tpl, key, jo);
                continue;
            }
            Event2 ev2 = (Event2) item;
            // Merged after the defaults, so event params override them. Example: defaults {x:1},
            // event params {x:2,y:3} give {x:2,y:3,magexPlaceholder:key}, sent as ev2.eventName.
            jo.putAll(ev2.params);
            dispatchToHost(view, tpl, ev2.eventName, jo);
        }
    }

    /**
     * Yields the item's biz data when it is a JSONObject, else null, after null checks on event,
     * context and item.
     */
    private JSONObject extractBizData(NodeEvent nodeEvent) {
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null
                && nodeEvent.context.item.getBizData() instanceof JSONObject) {
            return (JSONObject) nodeEvent.context.item.getBizData();
        }
        return null;
    }

    private void dispatchToHost(View view, Cell2 tpl, String eventName, JSONObject input) {
        // Drops empty or null names; the rest are broadcast through dispatchEventToAll instead of
        // dispatchEvent.
        if (eventName == null || eventName.isEmpty()) return;
        host.dispatchEventToAll(view, eventName, tpl, input);
    }

    @Override
    public String name() {
        // Same action name as MageXEventNodeAction.
        return "handleMageXEvent";
    }
}
