/*
 * Singleton-scoped interface that reports events by name, or as key-value pairs with a boxed,
 * nullable index.
 */
package me.ele.service.tracking;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
public interface Tracker {

    void trackEvent(String eventName);

    void trackEventWithIndex(String key, String value, Integer orderIndex);
}
