package me.ele.component.magex2.event.action;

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
import java.util.Set;

import me.ele.R;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.EventModel;

public class MageXCallbackEventAction extends CallbackableNodeAction {

  private EventDispatcher2 dispatcher;

  /**
   * Read for every dispatched action; when force refresh is on, the defaults are also saved on the
   * view.
   */
  @NonNull
  private final MageXEngineV2.RenderOptions config;

  /**
   * Resolves placeholder names in a node action's element into the EventModel lists stored for the
   * current cell, then sends each event, with merged params and a callback, to an
   * EventDispatcher2. invoke finds the MageXEventData, converts the element with fastjson and
   * takes the object or array path. Both paths end in dispatchPlaceholder, which makes one
   * dispatch per listed action through sendToDispatcher. The CallbackWrapper built once per invoke
   * is shared by every dispatch from that call.
   */
  public MageXCallbackEventAction(@NonNull EventDispatcher2 dispatcher) {
    this(dispatcher, new MageXEngineV2.RenderOptions());
  }

  public MageXCallbackEventAction(@NonNull EventDispatcher2 dispatcher, @NonNull MageXEngineV2.RenderOptions config) {
    this.dispatcher = dispatcher;
    this.config = config;
  }

  @Override
  public void invoke(NodeEvent nodeEvent, String parameter, Object element, NodeActionCallback callback) {
    if (dispatcher == null) {
      return;
    }
    // The convert view's tag is tried first, then the controller value; the convert view serves
    // only this lookup, while dispatch receives nodeEvent.view.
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
    // fastjson gives a JSONObject for maps and beans and a JSONArray for collections; anything
    // else, such as a plain string, matches neither branch and dispatches nothing.
    Object jsonObj =  JSON.toJSON(element);
    if (placeholders == null) {
      return;
    }
    CallbackWrapper callbackWrapper = new CallbackWrapper(nodeEvent, callback);
    if (jsonObj instanceof JSONObject) {
      dispatchJsonObject(nodeEvent.view, cellModel, (JSONObject)jsonObj, placeholders, callbackWrapper);
    } else if (jsonObj instanceof JSONArray) {
      dispatchJsonArray(nodeEvent.view, cellModel, (JSONArray) jsonObj, placeholders, callbackWrapper);
    }
    return;
  }

  /**
   * Each key names a placeholder and its value holds the params, e.g. {"onTap":{"x":1}} dispatches
   * onTap with {"x":1}. The magexPlaceholder key reads the name from its value and the params from
   * defaultParams; since every key is visited, defaultParams is itself tried as a placeholder name
   * and fires only if the map holds it.
   */
  private void dispatchJsonObject(final View containerView, final CellModel cellModel, JSONObject jsonObj, Map placeholders, @NonNull CallbackWrapper callback) {
    if (jsonObj == null || jsonObj.isEmpty()) {
      return;
    }
    Set<String> keys = jsonObj.keySet();
    for (String key : keys) {
      if ("magexPlaceholder".equals(key)) {
        dispatchPlaceholder(containerView, cellModel, jsonObj.getString("magexPlaceholder"), jsonObj.getJSONObject("defaultParams"), placeholders, callback);
      } else {
        dispatchPlaceholder(containerView, cellModel, key, jsonObj.getJSONObject(key), placeholders, callback);
      }
    }
  }

  private void dispatchJsonArray(final View containerView, final CellModel cellModel, JSONArray jsonArr, Map placeholders, @NonNull CallbackWrapper callback) {
    if (jsonArr == null) {
      return;
    }
    // Non-object entries are skipped; an entry without magexPlaceholder is read through type and
    // params.
    for (Object obj : jsonArr) {
      if (!(obj instanceof JSONObject)) {
        continue;
      }
      JSONObject item = (JSONObject) obj;

      String placeholder = item.getString("magexPlaceholder");
      if (placeholder != null) {
        dispatchPlaceholder(containerView, cellModel, placeholder, item.getJSONObject("defaultParams"), placeholders, callback);
      } else {
        // 兼容{"type":"xxx", "params":{...}}的写法
        dispatchPlaceholder(containerView, cellModel, item.getString("type"), item.getJSONObject("params"), placeholders, callback);
      }
    }
  }

  private void dispatchPlaceholder(final View containerView, final CellModel cellModel, final String placeholder, final JSONObject defaultParams, Map placeholders, @NonNull CallbackWrapper callback) {
    if (placeholder == null) {
      return;
    }

    // Only a List value counts as a match; an unknown name or any other value type dispatches
    // nothing.
    Object validData = placeholders.get(placeholder);
    if (!(validData instanceof List)) {
      return;
    }

    final JSONObject tmpParams = defaultParams == null ? new JSONObject() : defaultParams;
    final List<EventModel> actions = (List) validData;

    // Merge order sets precedence: defaults, then magexPlaceholder, then the EventModel's params,
    // so defaults {"a":1} with model params {"a":2} send a=2.
    for (Object action : actions) {
      JSONObject params = new JSONObject(tmpParams);
      final boolean isForceRefresh = config.isForceRefresh();
      // putAll fills a separate object, and the tag is rewritten once per action.
      if (isForceRefresh && containerView != null) {
        // 强制刷新时，保存defaultParams的原始数据
        JSONObject original = new JSONObject();
        original.putAll(tmpParams);
        containerView.setTag(R.id.tag_magex2_original_default_params, original);
      }
      params.put("magexPlaceholder", placeholder);

      // 这里需要明确一下数据，如果是EventModel, 使用eventModel.name作为eventName, 否则使用placeholder作为eventName.
      if (!(action instanceof EventModel)) {
        sendToDispatcher(containerView, cellModel, placeholder, params, callback);
      } else {
        EventModel eventModel = (EventModel) action;
        params.putAll(eventModel.params);
        sendToDispatcher(containerView, cellModel, eventModel.name, params, callback);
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

  private void sendToDispatcher(final View containerView, final CellModel cellModel, String eventName, JSONObject params, @NonNull CallbackWrapper callback) {
    // A null or empty name, such as an EventModel without one, is dropped.
    if (eventName == null || eventName.isEmpty()) {
      return;
    }
    dispatcher.dispatchWithCallback(containerView, eventName, cellModel, params, callback);
  }

  @Override
  public String name() {
    return "handleMageXEvent";
  }

}
