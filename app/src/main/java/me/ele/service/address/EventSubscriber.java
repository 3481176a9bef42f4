/*
 * Declares a one-method contract, marked singleton for injection, that accepts an AddressQuery.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.address2.AddressQuery;

@Singleton
@RegistryMarker
public interface EventSubscriber {
    /**
     * Returns nothing, so implementations act only through side effects.
     */
    void subscribe(AddressQuery addressQuery);
}
