/*
 * Singleton contract that returns the current session id and clears the session.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface SessionProvider {

    String getSessionId();

    void clearSession();
}
