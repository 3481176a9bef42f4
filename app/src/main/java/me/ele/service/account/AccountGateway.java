/*
 * Singleton marker type that adds no members to AccountService.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface AccountGateway extends AccountService {
}
