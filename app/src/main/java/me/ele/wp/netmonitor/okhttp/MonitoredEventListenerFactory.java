/*
 * Wraps another OkHttp EventListener.Factory so that each listener it makes for a call is nested
 * inside a new TimingEventListener, which times the call and passes every event on to the wrapped
 * listener.
 */
package me.ele.wp.netmonitor.okhttp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import okhttp3.Call;
import okhttp3.EventListener;

public class MonitoredEventListenerFactory implements EventListener.Factory {
    private static transient IpChange $ipChange;
    private EventListener.Factory delegate;

    public MonitoredEventListenerFactory(EventListener.Factory factory) {
        delegate = factory;
    }

    @Override
    public EventListener create(Call call) {
		if (AndroidInstantRuntime.support($ipChange, "178472")) {
			return (EventListener) $ipChange.ipc$dispatch("178472", new Object[] {
                    this, call });
        }
        // A null delegate factory throws a NullPointerException here, but a null listener returned
        // by it is accepted, because TimingEventListener checks for null before forwarding.
        EventListener originListener = delegate.create(call);
        return new TimingEventListener(originListener);
    }
}
