/*
 * Process-wide singleton that holds one event listener and one data listener for other code to
 * fetch and replace. getListener never returns null, because it falls back to a listener that does
 * nothing. getDataListener has no fallback and returns null until a data listener is set.
 */
package me.ele.component.magex.event;

import me.ele.component.magex.event.data.DataListener;
import me.ele.component.magex.event.listener.EventListener2;

public class EventHub {

    private EventListener2 listener;

    private DataListener dataListener;

    private static EventHub instance;

    public static EventHub getInstance() {
        synchronized (EventHub.class) {
            // The instance is created on the first call. Every call takes the class lock, so
            // creation and the null check cannot interleave across threads.
            if (instance == null) {
                synchronized (EventHub.class) {
                    instance = new EventHub();
                }
            }
        }
        return instance;
    }

    private EventHub() {
    }

    // Fallback used while no listener is set; ignores every event.
    private EventListener2 defaultListener = new EventListener2() {
        @Override
        public void onEvent(String name, Object data) {

        }

        @Override
        public void onAction(String name, Object data) {

        }

        @Override
        public void onCallback(String name, Object data) {

        }

        @Override
        public void onMessage(String name, Object data) {

        }

        @Override
        public void onNotify(String name, Object data) {

        }
    };

    public EventListener2 getListener() {
        // With no listener set, or after setListener(null), callers get the do-nothing default and
        // can call it without a null check.
        return listener == null ? defaultListener : listener;
    }

    public void setListener(EventListener2 listener) {
        this.listener = listener;
    }

    public DataListener getDataListener() {
        // Returns null until setDataListener is called with a listener.
        return dataListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }
}
