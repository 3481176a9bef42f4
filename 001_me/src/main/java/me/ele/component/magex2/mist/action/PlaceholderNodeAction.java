/*
 * Handles a Mist node action without reporting results: it finds the cell's event table, which
 * maps placeholder names to lists of CellEvent, reads the action argument as JSON, and sends each
 * matched event through EventDispatcher2.dispatchEvent with merged parameters. invoke resolves the
 * table and cell model, the object or array branch turns the argument into placeholder names with
 * default params, dispatchPlaceholder expands each name into its events, and dispatchToEngine
 * performs the dispatch. When RenderOptions asks for view reuse, default params are also kept on
 * the view.
 */
package me.ele.component.magex2.mist.action;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.CellEvent;
import me.ele.component.magex2.model.CellModel;

public class PlaceholderNodeAction implements NodeAction {

    /**
     * A null dispatcher makes invoke return before any lookup.
     */
    private EventDispatcher2 dispatcher;

    /**
     * The one-argument constructor supplies a new RenderOptions, and only isReuseView is
     * consulted.
     */
    @NonNull
    private final MageXEngineV2.RenderOptions options;

    public PlaceholderNodeAction(@NonNull EventDispatcher2 dispatcher) {
        this(dispatcher, new MageXEngineV2.RenderOptions());
    }

    public PlaceholderNodeAction(
            @NonNull EventDispatcher2 dispatcher,
            @NonNull MageXEngineV2.RenderOptions options
    ) {
        this.dispatcher = dispatcher;
        this.options = options;
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (dispatcher == null) {
            return;
        }
        // Event data comes from the convert view's mist_event_data_holder tag first. Only if that
        // is absent is it read from the Mist controller under the key MageXMistEventData.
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
            // This path requires nodeEvent, its context, the Mist item and its controller to be
            // non-null.
            Object eventDataObj = nodeEvent.context.getMistItem().getController().getValue("MageXMistEventData");
            eventData = (MageXMistEventData) eventDataObj;
        }

        Map<String, List<CellEvent>> map = null;
        CellModel cellModel = null;
        if (eventData != null) {
            map = eventData.events;
            cellModel = eventData.cellModel;
        }
        // Only a JSONObject or JSONArray result leads to dispatch. A null argument, or a scalar
        // that toJSON returns unchanged, does nothing.
        Object param = JSON.toJSON(o);
        if (map == null) {
            return;
        }
        // nodeEvent.view is the view handed to the dispatcher and, under view reuse, the view that
        // receives the default params tag.
        if (param instanceof JSONObject) {
            dispatchJsonObject(nodeEvent.view, cellModel, (JSONObject) param, map);
        } else if (param instanceof JSONArray) {
            dispatchJsonArray(nodeEvent.view, cellModel, (JSONArray) param, map);
        }
    }

    /**
     * Each key names a placeholder, and its value is that placeholder's defaults. The
     * magexPlaceholder key instead takes its name from its string value and its defaults from
     * defaultParams. With {"checkout":{"id":7}}, the checkout events are dispatched with {id:7}
     * plus magexPlaceholder set to checkout.
     */
    private void dispatchJsonObject(View view, CellModel cellModel, JSONObject param, Map<String, List<CellEvent>> map) {
        if (param == null || param.isEmpty()) {
            return;
        }
        for (String key : param.keySet()) {
            if ("magexPlaceholder".equals(key)) {
                dispatchPlaceholder(view, cellModel, param.getString("magexPlaceholder"), param.getJSONObject("defaultParams"), map);
            } else {
                dispatchPlaceholder(view, cellModel, key, param.getJSONObject(key), map);
            }
        }
    }

    /**
     * magexPlaceholder takes precedence over type. An item with both keys therefore uses
     * magexPlaceholder and defaultParams and ignores type and params. Items that are not
     * JSONObject are skipped.
     */
    private void dispatchJsonArray(View view, CellModel cellModel, JSONArray params, Map<String, List<CellEvent>> map) {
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
                dispatchPlaceholder(view, cellModel, placeholder, param.getJSONObject("defaultParams"), map);
            } else {
                String eventName = param.getString("type");
                JSONObject eventParams = param.getJSONObject("params");
                dispatchPlaceholder(view, cellModel, eventName, eventParams, map);
            }
        }
    }

    /**
     * For each event under the name, the data starts from the defaults, adds magexPlaceholder,
     * then overlays the event's params, so event params override defaults with the same key.
     * Defaults {a:1,b:1} and event params {b:2} give {a:1, b:2, magexPlaceholder:name}. A missing
     * name or a non-List table value dispatches nothing.
     */
    private void dispatchPlaceholder(View view, CellModel cellModel, String placeholderName, JSONObject defaultParams, Map<String, List<CellEvent>> cellEvents) {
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
            // A list entry that is not a CellEvent is still dispatched, with the placeholder name
            // as its code.
            if (!(event instanceof CellEvent)) {
                dispatchToEngine(view, cellModel, placeholderName, rendererData);
                continue;
            }
            CellEvent cellEvent = (CellEvent) event;
            rendererData.putAll(cellEvent.params);
            dispatchToEngine(view, cellModel, cellEvent.type, rendererData);
        }
    }

    /**
     * Returns the item's biz data when it is a JSONObject, otherwise null, including when the
     * event, context or item is null.
     */
    private JSONObject getBizData(NodeEvent nodeEvent) {
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null && nodeEvent
                .context.item.getBizData() instanceof JSONObject) {
            return (JSONObject) nodeEvent.context.item.getBizData();
        }
        return null;
    }

    /**
     * Drops a null or empty code, then calls dispatchEvent, which, unlike the callback variant,
     * receives no result callback.
     */
    private void dispatchToEngine(View view, CellModel cellModel, String rendererCode, JSONObject rendererData) {
        if (rendererCode == null || rendererCode.isEmpty()) {
            return;
        }
        dispatcher.dispatchEvent(view, rendererCode, cellModel, rendererData);
    }

    /**
     * Shares the action name handleMageXEvent with PlaceholderEventAction.
     */
    @Override
    public String name() {
        return "handleMageXEvent";
    }
}
