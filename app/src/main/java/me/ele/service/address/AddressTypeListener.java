/*
 * Singleton callback contract that receives the new Environment2 whenever an environment change is
 * reported.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.address2.Environment2;

@TypeMarker
@Singleton
public interface AddressTypeListener {
    void onEnvironmentChanged(Environment2 env);
}
