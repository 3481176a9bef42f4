/*
 * Handles a Mist node action that can report results: it finds the cell's event table, which maps
 * placeholder names to lists of CellEvent, reads the action argument as JSON, and forwards each
 * matched event to EventDispatcher2 with merged parameters. invoke resolves the table and cell
 * model, the object or array branch turns the argument into placeholder names with default params,
 * dispatchPlaceholder expands each name into its events, and dispatchToEngine hands each one to
 * the dispatcher with an ActionResultCallback tied to the node. The RenderOptions reuse flag
 * decides whether default params are also stored on the view.
 */
package me.ele.component.magex2.mist.action;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.CellEvent;
import me.ele.component.magex2.model.CellModel;

public class PlaceholderEventAction extends CallbackableNodeAction {

    /**
     * When this is null, invoke returns before doing any lookup.
     */
    private EventDispatcher2 dispatcher;

    /**
     * The one-argument constructor supplies a fresh RenderOptions, and only its isReuseView flag
     * is read here.
     */
    @NonNull
    private final MageXEngineV2.RenderOptions options;

    public PlaceholderEventAction(@NonNull EventDispatcher2 dispatcher) {
        this(dispatcher, new MageXEngineV2.RenderOptions());
    }

    public PlaceholderEventAction(
            @NonNull EventDispatcher2 dispatcher,
            @NonNull MageXEngineV2.RenderOptions options
    ) {
        this.dispatcher = dispatcher;
        this.options = options;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallback) {
        if (dispatcher == null) {
            return;
        }
        // Event data is looked up first as the mist_event_data_holder tag on the item's convert
        // view. Only when that yields nothing is it read from the Mist controller under the key
        // MageXMistEventData.
        View mistRootView = null;
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null) {
            mistRootView = nodeEvent.context.item.getConvertView();
        }
        Object tag = null;
        if (mistRootView != null) {
            tag = mistRootView.getTag(R.id.mist_event_data_holder);
        }
        MageXMistEventData eventData = null;
        if (tag != null) {
            eventData = (MageXMistEventData) tag;
        }
        if (eventData == null) {
            // Reaching this fallback requires nodeEvent, its context, the Mist item and its
            // controller to be non-null.
            Object eventDataObj = nodeEvent.context.getMistItem().getController().getValue("MageXMistEventData");
            eventData = (MageXMistEventData) eventDataObj;
        }

        Map<String, List<CellEvent>> map = null;
        CellModel cellModel = null;
        if (eventData != null) {
            map = eventData.events;
            cellModel = eventData.cellModel;
        }
        // JSON.toJSON turns a Map or bean into a JSONObject and a collection into a JSONArray. Any
        // other result, including null, matches neither branch below and dispatches nothing.
        Object param = JSON.toJSON(o);
        if (map == null) {
            return;
        }
        // One callback, built from this node event, is shared by every dispatch this invocation
        // makes.
        ActionResultCallback callback = new ActionResultCallback(nodeEvent, nodeActionCallback);
        if (param instanceof JSONObject) {
            dispatchJsonObject(nodeEvent.view, cellModel, (JSONObject) param, map, callback);
        } else if (param instanceof JSONArray) {
            dispatchJsonArray(nodeEvent.view, cellModel, (JSONArray) param, map, callback);
        }
    }

    /**
     * Each key is a placeholder name whose value holds its defaults. The magexPlaceholder key is
     * the exception: its string value names the placeholder and defaultParams supplies the
     * defaults. For {"magexPlaceholder":"tap","defaultParams":{"a":1}} the loop dispatches tap
     * with {a:1}, then also tries defaultParams as a name, which dispatches only if the event
     * table has that key.
     */
    private void dispatchJsonObject(View view, CellModel cellModel, JSONObject param, Map<String, List<CellEvent>> map, @NonNull ActionResultCallback callback) {
        if (param == null || param.isEmpty()) {
            return;
        }
        for (String key : param.keySet()) {
            if ("magexPlaceholder".equals(key)) {
                dispatchPlaceholder(view, cellModel, param.getString("magexPlaceholder"), param.getJSONObject("defaultParams"), map, callback);
            } else {
                dispatchPlaceholder(view, cellModel, key, param.getJSONObject(key), map, callback);
            }
        }
    }

    /**
     * Each JSONObject item names a placeholder either through magexPlaceholder plus defaultParams,
     * or through type plus params. Items that are not JSONObject are skipped. An item with neither
     * key gives a null name, which dispatchPlaceholder ignores.
     */
    private void dispatchJsonArray(View view, CellModel cellModel, JSONArray params, Map<String, List<CellEvent>> map, @NonNull ActionResultCallback callback) {
        if (params == null) {
            return;
        }
        for (Object o : params) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject param = (JSONObject) o;
            String placeholder = param.getString("magexPlaceholder");
            if (placeholder != null) {
                dispatchPlaceholder(view, cellModel, placeholder, param.getJSONObject("defaultParams"), map, callback);
            } else {
                String eventName = param.getString("type");
                JSONObject eventParams = param.getJSONObject("params");
                dispatchPlaceholder(view, cellModel, eventName, eventParams, map, callback);
            }
        }
    }

    /**
     * Dispatches one call per entry listed under the name. A missing name or a non-List value
     * dispatches nothing, and null defaults become an empty object. Example: defaults {a:1}, name
     * tap and an event of type open with params {b:2} give open with {a:1, magexPlaceholder:tap,
     * b:2}. Event params are added last, so they win over the defaults and over magexPlaceholder.
     */
    private void dispatchPlaceholder(View view, CellModel cellModel, String placeholderName, JSONObject defaultParams, Map<String, List<CellEvent>> cellEvents, @NonNull ActionResultCallback callback) {
        if (placeholderName == null) {
            return;
        }

        Object eventsObj = cellEvents.get(placeholderName);
        if (!(eventsObj instanceof List)) {
            return;
        }
        if (defaultParams == null) {
            defaultParams = new JSONObject();
        }
        List<CellEvent> events = (List<CellEvent>) eventsObj;
        for (Object event : events) {
            JSONObject rendererData = new JSONObject(defaultParams);
            if (options.isReuseView() && view != null) {
                // 复用View的时候，把默认参数存到View上
                JSONObject tagData = new JSONObject();
                tagData.putAll(defaultParams);
                view.setTag(R.id.tag_magex2_original_default_params, tagData);
            }
            rendererData.put("magexPlaceholder", placeholderName);
            // An entry that is not a CellEvent is still dispatched, using the placeholder name as
            // the code and carrying only the defaults and magexPlaceholder.
            if (!(event instanceof CellEvent)) {
                dispatchToEngine(view, cellModel, placeholderName, rendererData, callback);
                continue;
            }
            CellEvent cellEvent = (CellEvent) event;
            rendererData.putAll(cellEvent.params);
            dispatchToEngine(view, cellModel, cellEvent.type, rendererData, callback);
        }
    }

    /**
     * Returns the item's biz data when it is a JSONObject. Returns null otherwise, including when
     * the event, its context or its item is null.
     */
    private JSONObject getBizData(NodeEvent nodeEvent) {
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null && nodeEvent
                .context.item.getBizData() instanceof JSONObject) {
            return (JSONObject) nodeEvent.context.item.getBizData();
        }
        return null;
    }

    /**
     * Null or empty codes are dropped, for example a CellEvent whose type is empty. Otherwise the
     * dispatcher gets the view, code, cell model, merged data and the shared callback.
     */
    private void dispatchToEngine(View view, CellModel cellModel, String rendererCode, JSONObject rendererData, @NonNull ActionResultCallback callback) {
        if (rendererCode == null || rendererCode.isEmpty()) {
            return;
        }
        dispatcher.dispatchEventWithAction(view, rendererCode, cellModel, rendererData, callback);
    }

    /**
     * PlaceholderNodeAction returns the same name; this variant differs in passing results back
     * through the node callback.
     */
    @Override
    public String name() {
        return "handleMageXEvent";
    }
}
