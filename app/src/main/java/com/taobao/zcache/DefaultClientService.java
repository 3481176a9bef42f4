/*
 * Bridges app lifecycle events from the APM library to a ZCache client listener.
 * addClientEventListener registers an anonymous APM listener that turns event codes into
 * clientActived or clientDeactived calls on the listener it was given.
 */
package com.taobao.zcache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;

public class DefaultClientService implements IZCacheClientService {
  private static transient IpChange $ipChange;

  DefaultClientService() {}
  
  @Override
  public void addClientEventListener(@NonNull final IZCacheClientListener listener) {
    IpChange change = $ipChange;
    // When the runtime reports support for this method id, the call goes to $ipChange with this
    // and the listener, and the body below is skipped.
    if (AndroidInstantRuntime.support(change, "88734")) {
      change.ipc$dispatch("88734", new Object[] { this, listener });
      return;
    }
    // If the APM classes are absent at runtime, the NoClassDefFoundError is swallowed, no listener
    // is registered and the caller gets no signal of it.
    try {
      ApmManager.addApmEventListener(new Apm.OnApmEventListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onEvent(int eventType) {
              IpChange innerChange = $ipChange;
              if (AndroidInstantRuntime.support(innerChange, "88900")) {
                innerChange.ipc$dispatch("88900", new Object[] { this, eventType });
                return;
              }
              // Event 2 means the app became active; events 1 and 50 mean it went inactive.
              if (eventType != 1) {
                if (eventType == 2) {
                  listener.clientActived();
                  return;
                }
                // Any event code other than 1, 2 or 50 is ignored.
                if (eventType != 50)
                  return; 
              }
              listener.clientDeactived();
            }
          });
    } catch (NoClassDefFoundError noClassDefFoundError) {}
  }
}
