/*
 * Declares a registry-marked interface whose single method supplies a BizData value.
 */
package me.ele.service.search;

import me.ele.m.module.RegistryMarker;

@RegistryMarker
public interface ProviderHolder {
    BizData provide();
}
