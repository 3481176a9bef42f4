/*
 * Wraps an existing EventListener.Factory so each OkHttp call gets a fresh MetricsEventListener
 * around the listener built by the wrapped factory.
 */
package me.ele.wp.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 包装原有的 EventListener.Factory，为每个请求创建带网络指标上报的监听代理
 */
public class MetricsEventListenerFactory implements EventListener.Factory {
  private static transient IpChange $ipChange;

  private EventListener.Factory factory;

  public MetricsEventListenerFactory(EventListener.Factory factory) {
    this.factory = factory;
  }

  @Override
  public EventListener create(Call call) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248104")) {
      return (EventListener) change.ipc$dispatch("248104", new Object[]{this, call});
    }
    // 创建网络请求回调代理类，代理记录指标后再转发给原来创建的 listener
    final EventListener listener = factory.create(call);
    return new MetricsEventListener(listener);
  }

}
