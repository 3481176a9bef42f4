/*
 * Listens for WindVane event 3005 and parses its first argument, a JSON string, into a
 * TwoPartH5ToNativeEvent. For events named IMTwoPartyBusiness it sends the type and relation id to
 * BusinessPageTracker, then to the RelationChangeListener given at construction. onEvent returns
 * null on every path.
 */
package me.ele.message.twopartbusiness;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import me.ele.component.tracking.BusinessPageTracker;

public class TwoPartyEventListener implements WVEventListener {
  public static final String ENTER = "enter";
  public static final String LEAVE = "leave";
  private static final String TAG = "a";
  private static final String BUSINESS_NAME = "IMTwoPartyBusiness";
  private RelationChangeListener listener;

  public TwoPartyEventListener(RelationChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public WVEventResult onEvent(int id, WVEventContext event, Object... args) {
    // event 3005 carries a JSON payload sent from the H5 page
    if (id == 3005 && args[0] instanceof String) {
      String param = (String) args[0];
      if (TextUtils.isEmpty(param)) {
        return null;
      }
      TwoPartH5ToNativeEvent object = null;
      try {
        object = JSON.parseObject(param, TwoPartH5ToNativeEvent.class);
      } catch (Exception e) {
        // malformed payloads are ignored
      }
      if (object == null) {
        return null;
      }
      if (BUSINESS_NAME.equals(object.event)) {
        // A payload without param is still tracked, with both values null, but the listener is not
        // told.
        if (object.param == null) {
          BusinessPageTracker.getInstance().onAction(null, null);
        } else {
          BusinessPageTracker.getInstance()
              .onAction(object.param.type, object.param.twoPartyRelationId);
          // A null listener is allowed, and then only the tracking call happens.
          if (listener != null) {
            listener.onRelationChanged(object.param.type, object.param.twoPartyRelationId);
          }
        }
      }
    }
    return null;
  }

  public interface RelationChangeListener {

    /**
     * relationNumberId receives the parsed twoPartyRelationId, after the tracker has recorded it.
     */
    void onRelationChanged(String type, String relationNumberId);
  }
}
