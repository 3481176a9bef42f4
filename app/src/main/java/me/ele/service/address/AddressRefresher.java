/*
 * Singleton service that refreshes, either plainly or naming a callback.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface AddressRefresher {
    void refresh();

    void refreshWith(String callbackName);
}
