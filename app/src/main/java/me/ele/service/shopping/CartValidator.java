/*
 * Singleton contract with a reset call and an availability check by id.
 */
package me.ele.service.shopping;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface CartValidator {
    void reset();
    boolean isAvailable(String id);
}
