/*
 * Connects a bound Android service to a thread waiting on a shared Card: on connect the binder is
 * wrapped as an IOpenId proxy, stored on the card, and a waiter on the card's lock is woken; on
 * disconnect the proxy is cleared.
 */
package openid.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import openid.aidl.IOpenId;

public class OpenIdConnection implements ServiceConnection {
  private static transient IpChange $ipChange;

  public final Card holder;

  static {
    ReportUtil.addClassCallTime(-1591526230);
    ReportUtil.addClassCallTime(808545181);
  }

  public OpenIdConnection(Card card) {
    this.holder = card;
  }

  @Override
  public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    IpChange ipc$ = $ipChange;
    // When support reports a replacement for this method id, the call and its arguments go there
    // instead of the body below.
    if (AndroidInstantRuntime.support(ipc$, "68798")) {
      ipc$.ipc$dispatch("68798", new Object[] {this, componentName, iBinder});
    } else {
      // The proxy is stored before notifying, so the woken thread finds it already set.
      this.holder.openId = IOpenId.Stub.asInterface(iBinder);
      // wake up the thread waiting for the service to be bound
      synchronized (this.holder.lock) {
        this.holder.lock.notify();
      }
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    IpChange ipc$ = $ipChange;
    if (AndroidInstantRuntime.support(ipc$, "68807")) {
      ipc$.ipc$dispatch("68807", new Object[] {this, componentName});
    } else {
      // Nothing is notified here, so a thread still waiting for a connection keeps waiting.
      this.holder.openId = null;
    }
  }
}
