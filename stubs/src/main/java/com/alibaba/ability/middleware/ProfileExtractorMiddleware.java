// Stand-in for the ability framework's middleware of the same name (com.alibaba.ability.middleware): the framework's
// call profiling is not rebuilt; this middleware adds nothing to a call.
package com.alibaba.ability.middleware;

/** The framework's call-profiling middleware. */
public class ProfileExtractorMiddleware implements IAbilityMiddleware {
}
