/*
 * Relays a garbage-collection signal that has no arguments: gc() calls each added
 * ApplicationGCListener's gc() in turn, on the caller's thread.
 */
package com.taobao.monitor.impl.trace;

/**
 * Tells its listeners that a garbage collection happened.
 */
public class ApplicationGCDispatcher extends AbsDispatcher<ApplicationGCDispatcher.ApplicationGCListener> {

    public interface ApplicationGCListener {
        void gc();
    }

    public void gc() {
        foreach(new ListenerCaller<ApplicationGCListener>() {
            @Override
            public void callListener(ApplicationGCListener listener) {
                listener.gc();
            }
        });
    }
}
