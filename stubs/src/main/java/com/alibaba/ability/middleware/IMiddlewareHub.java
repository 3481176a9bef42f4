// Stand-in for the ability framework's type of the same name (com.alibaba.ability.middleware): the framework is not had here.
package com.alibaba.ability.middleware;

import java.util.List;

/** Gives the middleware to run around a call of one ability's action. */
public interface IMiddlewareHub {
    List<IAbilityMiddleware> get(String domain, String action);
}
