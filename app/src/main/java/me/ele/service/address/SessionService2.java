/*
 * Singleton contract to open with an account hint string, and to clear.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface SessionService2 {

    void open(String accountHint);

    void clear();
}
