/*
 * Singleton contract for dropping all cached address data or only one source's entry.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
public interface AddressCache {
    void clear();
    void remove(String source);
}
