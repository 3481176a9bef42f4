/*
 * Binds a NodeEvent to a NodeActionCallback so dispatch code can report success or error with one
 * argument; with a null callback both calls do nothing.
 */
package me.ele.component.magex2.event.action;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class CallbackWrapper {

  private final NodeEvent event;

  private final NodeActionCallback callback;

  public CallbackWrapper(NodeEvent event, NodeActionCallback callback) {
    this.event = event;
    this.callback = callback;
  }

  public void onSuccess(Object param) {
    if (this.callback != null) {
      callback.success(event, param);
    }
  }

  public void onError(Object param) {
    if (this.callback != null) {
      callback.error(event, param);
    }
  }
}
