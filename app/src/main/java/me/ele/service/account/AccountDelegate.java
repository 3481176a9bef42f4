/*
 * Another singleton view of AccountService that declares no members of its own.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface AccountDelegate extends AccountService {
}
