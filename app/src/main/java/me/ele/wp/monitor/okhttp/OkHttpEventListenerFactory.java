/*
 * Wraps another EventListener.Factory so each OkHttp call gets its own NetworkEventListener in
 * front of the listener the wrapped factory creates.
 */
package me.ele.wp.monitor.okhttp;

import okhttp3.Call;
import okhttp3.EventListener;

public class OkHttpEventListenerFactory implements EventListener.Factory {

    private EventListener.Factory delegateFactory;
    public OkHttpEventListenerFactory(EventListener.Factory delegateFactory){
        this.delegateFactory = delegateFactory;
    }
    @Override
    public EventListener create(Call call) {
        EventListener eventListener = delegateFactory.create(call);
        return new NetworkEventListener(eventListener);
    }
}
