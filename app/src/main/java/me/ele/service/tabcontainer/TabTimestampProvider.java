/*
 * Declares a single method that supplies a long timestamp; the interface fixes no unit.
 */
package me.ele.service.tabcontainer;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface TabTimestampProvider {

    long getTimestamp();
}
