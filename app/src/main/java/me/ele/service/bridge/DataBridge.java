/*
 * Declares a singleton-scoped contract for registering item-added and item-removed callbacks and
 * resolving a value from two strings. Callback2's onEvent does nothing by default.
 */
package me.ele.service.bridge;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface DataBridge {

    void onItemAdded(Callback2 callback);

    void onItemRemoved(Callback2 callback);

    String resolveValue(String primary, String secondary);

    abstract class Callback2 {
        public void onEvent(String first, String second, String third) {
        }
    }
}
