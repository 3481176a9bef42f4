/*
 * Singleton service contract that reports a cart state string and can reset it.
 */
package me.ele.service.cart2;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface CartStateProvider {

    String getState();

    void reset();
}
