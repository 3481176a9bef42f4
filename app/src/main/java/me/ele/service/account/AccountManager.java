/*
 * Marks an injectable singleton module that inherits every AccountApi method and adds none.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface AccountManager extends AccountApi {

}
