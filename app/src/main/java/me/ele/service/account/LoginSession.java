/*
 * Injectable singleton that refreshes the login session and exposes its session id string.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface LoginSession {

    void refresh();

    String getSessionId();
}
