/*
 * Singleton contract that takes an AppEnvironment to update profile data and exposes the username
 * and avatar URL.
 */
package me.ele.service.account;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;
import me.ele.service.account.model.AppEnvironment;

@Singleton
@RegistryMarker
public interface ProfileStore {

    void updateProfile(AppEnvironment environment);

    String getUsername();

    String getProfileAvatarUrl();
}
