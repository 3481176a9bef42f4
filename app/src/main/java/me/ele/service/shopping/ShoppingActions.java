/*
 * Declares a singleton-annotated contract with a no-argument reset and a restaurant id check.
 */
package me.ele.service.shopping;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface ShoppingActions {


    void reset();

    boolean isValid(String restaurantId);
}
