package me.ele.base;

/** The program's global event bus under the name the retail and home code use; see {@link EventBus}. */
public class EventDispatcher extends EventBus {

    protected EventDispatcher() {
    }
}
