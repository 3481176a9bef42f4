/*
 * Registers a singleton HomeExperimentService implementation whose bootstrap method does nothing
 * when called.
 */
package me.ele.homepage.launcher;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.cart.control.HomeExperimentService;

@Singleton
@ModuleRegistration(type = HomeExperimentService.class)
public class HomeBootstrapper implements HomeExperimentService {
    @Override
    public void bootstrap() {
    }
}
