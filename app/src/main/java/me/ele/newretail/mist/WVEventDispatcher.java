/*
 * A singleton that registers one listener with WVEventService when it is first created and relays
 * matching events to callbacks held by weak reference. The listener parses the JSON string
 * argument and takes out event, eventKey and the param object. It then hands them to each callback
 * still alive, in the order the callbacks were added. Callers must keep their callbacks reachable
 * elsewhere, because collected ones are skipped.
 */
package me.ele.newretail.mist;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 监听 WVEventService 的事件，分发给已注册的回调
 */
public class WVEventDispatcher {

  private static volatile WVEventDispatcher instance;
  /**
   * Weak references let callers be collected without unregistering, but their entries stay in the
   * list.
   */
  private ArrayList<WeakReference<EventCallback>> listeners;

  /**
   * The first call constructs the dispatcher and so registers it with WVEventService. Later calls
   * return the same instance.
   */
  public static synchronized WVEventDispatcher getInstance() {
    if (instance == null) {
      synchronized (WVEventDispatcher.class) {
        if (instance == null) {
          instance = new WVEventDispatcher();
        }
      }
    }
    return instance;
  }

  private WVEventDispatcher() {
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    WVEventListener listener = new WVEventListener() {
      @Override
      public WVEventResult onEvent(int eventId, WVEventContext eventContext,
          Object... objects) {
        // 只处理 3005 事件，第一个参数为 JSON 字符串
        if (eventId == 3005 && objects[0] instanceof String) {
          JSONObject jsonObject = JSON.parseObject(((String) objects[0]));
          String event = jsonObject.getString("event");
          String eventKey = jsonObject.getString("eventKey");
          Map<String, Object> map = jsonObject.getJSONObject("param").getInnerMap();
          // eventKey comes first here. For example,
          // {"event":"tap","eventKey":"k1","param":{"n":1}} reaches callbacks as ("k1", "tap",
          // {n=1}).
          dispatchEvent(eventKey, event, map);
        }
        // Every event gets a result built with false, including the ones relayed.
        return new WVEventResult(false);
      }
    };
    WVEventService.getInstance().addEventListener(listener);
  }

  private void dispatchEvent(String eventKey, String event, Map<String, Object> params) {
    if (listeners == null) {
      return;
    }
    for (WeakReference<EventCallback> listener : listeners) {
      if (listener.get() != null) {
        listener.get().onEventReceived(eventKey, event, params);
      }
    }
  }

  /**
   * Adding the same callback twice wraps it twice, so it receives each event twice.
   */
  public void addListener(EventCallback callback) {
    listeners.add(new WeakReference<>(callback));
  }

  public interface EventCallback {

    void onEventReceived(String eventKey, String event, Map<String, Object> params);
  }
}
