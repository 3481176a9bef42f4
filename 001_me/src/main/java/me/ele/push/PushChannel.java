/*
 * Base class for one push delivery channel that a PushManager drives. attach stores the manager
 * and then calls the subclass's initialize, so initialize already sees listener. Subclasses send a
 * device token or a raw message back through reportSuccess and reportFailure, which forward it to
 * the manager and do nothing before attach.
 */
package me.ele.push;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class PushChannel {

    private static transient IpChange $ipChange;
  protected PushManager listener;

  static {
    ReportUtil.addClassCallTime(1086050119);
  }

  public final void attach(PushManager listener, Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63482")) {
      ipChange.ipc$dispatch("63482", new Object[]{this, listener, context});
      return;
    }
    this.listener = listener;
    initialize(context);
  }

  public void reportSuccess(String token) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63477")) {
      ipChange.ipc$dispatch("63477", new Object[]{this, token});
      return ;
    }
    if (null != listener) listener.onDeviceToken(this, token);
  }

  public void reportFailure(String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63494")) {
      ipChange.ipc$dispatch("63494", new Object[]{this, message});
      return ;
    }
    // The text goes to the manager's handleRawMessage with this channel as its source.
    if (null != listener) listener.handleRawMessage(this, message);
  }

  public abstract String getTag();
  public abstract void initialize(Context ctx);
  /**
   * This value is sent as the priority in MessageEnvelope.reportStatus updates.
   */
  public abstract int getPriority();
  public abstract void start(Context context);
  public abstract String getChannelName();
  public abstract void stop(Context context);
  public abstract void release();
}
