/*
 * Turns a node action's element into events for an EventDispatcher2 without reporting back to the
 * caller. invoke gets the placeholder map and cell model from the MageXEventData, converts the
 * element with fastjson and hands it to the object or array path. Both paths resolve each
 * placeholder to its stored list in dispatchPlaceholder, which dispatches every listed action
 * through sendToDispatcher.
 */
package me.ele.component.magex2.event.action;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.EventModel;

public class MageXEventAction implements NodeAction {

  private EventDispatcher2 dispatcher;

  /**
   * Its force-refresh flag is checked once per dispatched action.
   */
  @NonNull
  private final MageXEngineV2.RenderOptions config;

  /**
   * Relies on a newly built RenderOptions for the force-refresh setting.
   */
  public MageXEventAction(@NonNull EventDispatcher2 dispatcher) {
    this(dispatcher, new MageXEngineV2.RenderOptions());
  }

  public MageXEventAction(@NonNull EventDispatcher2 dispatcher, @NonNull MageXEngineV2.RenderOptions config) {
    this.dispatcher = dispatcher;
    this.config = config;
  }

  @Override
  public void invoke(NodeEvent nodeEvent, String parameter, Object element) {
    if (dispatcher == null) {
      return;
    }
    // Event data comes from the convert view's tag, or from the controller when the tag is absent;
    // events are later dispatched against nodeEvent.view, not this view.
    View containerView = null;
    if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null) {
      containerView = nodeEvent.context.item.getConvertView();
    }
    MageXEventData eventData = (MageXEventData) (containerView != null ? containerView.getTag(R.id.mist_event_data_holder) : null);
    if (eventData == null) {
      // 从MistController中，取出MistItem本模版的MageXEventData
      eventData = (MageXEventData) nodeEvent.context.getMistItem().getController().getValue("MageXMistEventData");
    }
    Map<String, List<EventModel>> placeholders = null;
    CellModel cellModel = null;
    if (eventData != null) {
      placeholders = eventData.placeholders;
      cellModel = eventData.context;
    }
    // Only a JSONObject or JSONArray result leads to dispatch; a missing placeholder map ends the
    // call first.
    Object jsonObj =  JSON.toJSON(element);
    if (placeholders == null) {
      return;
    }
    if (jsonObj instanceof JSONObject) {
      dispatchJsonObject(nodeEvent.view, cellModel, (JSONObject)jsonObj, placeholders);
    } else if (jsonObj instanceof JSONArray) {
      dispatchJsonArray(nodeEvent.view, cellModel, (JSONArray) jsonObj, placeholders);
    }
    return;
  }

  /**
   * In object form every key is a placeholder name whose value gives its params. With
   * {"magexPlaceholder":"p","defaultParams":{...}}, p is dispatched with those params, and the
   * defaultParams key is also looked up as a name.
   */
  private void dispatchJsonObject(final View containerView, final CellModel cellModel, JSONObject jsonObj, Map placeholders) {
    if (jsonObj == null || jsonObj.isEmpty()) {
      return;
    }
    Set<String> keys = jsonObj.keySet();
    for (String key : keys) {
      if ("magexPlaceholder".equals(key)) {
        dispatchPlaceholder(containerView, cellModel, jsonObj.getString("magexPlaceholder"), jsonObj.getJSONObject("defaultParams"), placeholders);
      } else {
        dispatchPlaceholder(containerView, cellModel, key, jsonObj.getJSONObject(key), placeholders);
      }
    }
  }

  private void dispatchJsonArray(final View containerView, final CellModel cellModel, JSONArray jsonArr, Map placeholders) {
    if (jsonArr == null) {
      return;
    }
    // Entries are read in array order; magexPlaceholder with defaultParams wins, else type with
    // params, e.g. {"type":"t","params":{"k":1}} dispatches t.
    for (Object obj : jsonArr) {
      if (!(obj instanceof JSONObject)) {
        continue;
      }
      JSONObject item = (JSONObject) obj;
      String placeholder = item.getString("magexPlaceholder");
      if (placeholder != null) {
        dispatchPlaceholder(containerView, cellModel, placeholder, item.getJSONObject("defaultParams"), placeholders);
      } else {
        // 兼容{"type":"xxx", "params":{...}}的写法
        dispatchPlaceholder(containerView, cellModel, item.getString("type"), item.getJSONObject("params"), placeholders);
      }
    }
  }

  private void dispatchPlaceholder(final View containerView, final CellModel cellModel, final String placeholder, final JSONObject defaultParams, Map placeholders) {
    if (placeholder == null) {
      return;
    }

    // A name fires only when it maps to a List, and that list may hold several actions, each sent
    // separately.
    Object validData = placeholders.get(placeholder);
    if (!(validData instanceof List)) {
      return;
    }

    final JSONObject tmpParams = defaultParams == null ? new JSONObject() : defaultParams;
    final List<EventModel> actions = (List) validData;

    for (Object action : actions) {
      // magexPlaceholder is set after the defaults, so it replaces any default of that name, and
      // EventModel params then override both.
      JSONObject params = new JSONObject(tmpParams);
      final boolean isForceRefresh = config.isForceRefresh();
      // The saved defaults are a separate object filled by putAll, rewritten on the tag for each
      // action.
      if (isForceRefresh && containerView != null) {
        // 强制刷新时，保存defaultParams的原始数据
        JSONObject original = new JSONObject();
        original.putAll(tmpParams);
        containerView.setTag(R.id.tag_magex2_original_default_params, original);
      }
      params.put("magexPlaceholder", placeholder);

      // 这里需要明确一下数据，如果是EventModel, 使用eventModel.name作为eventName, 否则使用placeholder作为eventName.
      if (!(action instanceof EventModel)) {
        sendToDispatcher(containerView, cellModel, placeholder, params);
      } else {
        EventModel eventModel = (EventModel) action;
        params.putAll(eventModel.params);
        sendToDispatcher(containerView, cellModel, eventModel.name, params);
      }
    }
  }


  private JSONObject getBizData(NodeEvent nodeEvent) {
    if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.item != null && nodeEvent.context.item.getBizData() instanceof JSONObject) {
      return (JSONObject) nodeEvent.context.item.getBizData();
    } else {
      return null;
    }
  }

  private void sendToDispatcher(final View containerView, final CellModel cellModel, String eventName, JSONObject params) {
    // Events with a null or empty name never reach the dispatcher.
    if (eventName == null || eventName.isEmpty()) {
      return;
    }
    dispatcher.dispatchEvent(containerView, eventName, cellModel, params);
  }

  @Override
  public String name() {
    return "handleMageXEvent";
  }

}
