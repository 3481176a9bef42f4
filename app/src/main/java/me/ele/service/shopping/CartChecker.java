/*
 * Singleton-scoped contract to reset state and check an item by string id.
 */
package me.ele.service.shopping;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface CartChecker {

    void reset();

    boolean checkItem(String id);
}
