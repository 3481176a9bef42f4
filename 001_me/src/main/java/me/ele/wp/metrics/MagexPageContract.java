/*
 * Supplies OkHttp's EventListener.Factory by taking the factory returned from me.ele.j.a.a_2.e()
 * and wrapping it in a MetricsEventListenerFactory, so each listener it creates also records
 * network metrics.
 */
package me.ele.wp.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.instantrun.annotation.e;
import me.ele.instantrun.annotation.f;

import okhttp3.EventListener;

@f(a = "okhttp3.EventListener")
public class MagexPageContract {
  private static transient IpChange $ipChange;

  // 拦截 EventListener 的 factory 创建，把原有的工厂包一层指标监听
  @e(a = "factory")
  static EventListener.Factory wrapFactory(EventListener listener) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "248070")) {
      return (EventListener.Factory) change.ipc$dispatch("248070", new Object[]{listener});
    }
    // The cast expects that lookup to return an EventListener.Factory; any other type throws
    // ClassCastException here.
    EventListener.Factory factory = (EventListener.Factory) me.ele.j.a.a_2.e();
    return new MetricsEventListenerFactory(factory);
  }
}
