// Stand-in for the ability framework's type of the same name (com.alibaba.ability.middleware): the framework is not had here.
package com.alibaba.ability.middleware;

/** One step that the framework runs around an ability call; the program only hands these to the framework. */
public interface IAbilityMiddleware {
}
