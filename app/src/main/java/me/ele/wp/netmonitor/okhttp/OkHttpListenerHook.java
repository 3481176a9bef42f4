/*
 * Supplies the OkHttp EventListener.Factory registered as "factory" for the okhttp3.EventListener
 * dispatch target. It gets a factory object from SneakyThrows.newObject(), casts it and wraps it
 * in MonitoredEventListenerFactory, so calls get timing listeners.
 */
package me.ele.wp.netmonitor.okhttp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.events.SneakyThrows;
import me.ele.events.annotation.Dispatch;
import me.ele.events.annotation.Receive;

import okhttp3.EventListener;

/**
 * OkhttpListener的EventFactory 钩子
 */
@Dispatch(name = "okhttp3.EventListener")
public class OkHttpListenerHook {
    private static transient IpChange $ipChange;

    @Receive(name = "factory")
    static EventListener.Factory createFactory(EventListener original) {
		if (AndroidInstantRuntime.support($ipChange, "178440")) {
			return (EventListener.Factory) $ipChange.ipc$dispatch("178440", new Object[] {
                    original });
        }
        // The cast throws ClassCastException if newObject() returns something that is not an
        // EventListener.Factory.
        EventListener.Factory factory = (EventListener.Factory) SneakyThrows.newObject();
        return new MonitoredEventListenerFactory(factory);
    }
}
