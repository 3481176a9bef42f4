/*
 * Singleton injectable callback that receives a BuildEnv for each event.
 */
package me.ele.service.address;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.poi.BuildEnv;

@ModuleMarker
@Singleton
public interface AddressEventListener {
    void onEvent(BuildEnv env);
}
