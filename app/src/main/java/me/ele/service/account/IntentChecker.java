/*
 * Singleton predicate that decides whether a given Android Intent is accepted.
 */
package me.ele.service.account;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@RegistryMarker
@Singleton
public interface IntentChecker {

    boolean accepts(Intent intent);
}
