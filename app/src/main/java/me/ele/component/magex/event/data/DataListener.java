package me.ele.component.magex.event.data;

/**
 * The data listener the EventHub holds; its callers declare no callbacks on it yet.
 */
public interface DataListener {
}
