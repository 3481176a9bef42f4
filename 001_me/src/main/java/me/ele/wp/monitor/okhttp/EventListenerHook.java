/*
 * Takes the EventListener.Factory returned by a_2.e(), casts it, and wraps it in
 * OkHttpEventListenerFactory so that every listener it creates also records network metrics.
 */
package me.ele.wp.monitor.okhttp;

import me.ele.g.tree.annotation.e;
import me.ele.g.tree.annotation.f;
import me.ele.g.tree.a_2;

import okhttp3.EventListener;

@f(a = "okhttp3.EventListener")
public class EventListenerHook {


    @e(a = "factory")
    static EventListener.Factory createFactory(EventListener eventListener) {
        // 取原方法返回的 Factory，再包装上网络监控
        EventListener.Factory eventListenerFactory = (EventListener.Factory) a_2.e();
        return new OkHttpEventListenerFactory(eventListenerFactory);
    }

}
