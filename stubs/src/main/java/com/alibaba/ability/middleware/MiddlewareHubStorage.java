// Stand-in for the ability framework's type of the same name (com.alibaba.ability.middleware): the framework is not had here.
package com.alibaba.ability.middleware;

/** Holds the middleware hub that the program set up. */
public final class MiddlewareHubStorage {
    public static volatile IMiddlewareHub middlewareHub;

    private MiddlewareHubStorage() {
    }
}
