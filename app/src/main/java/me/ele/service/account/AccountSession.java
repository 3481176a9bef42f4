/*
 * Singleton contract that hands out a token and offers a refresh.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface AccountSession {

    String getToken();

    void refresh();
}
