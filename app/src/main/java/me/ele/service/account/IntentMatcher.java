/*
 * Singleton predicate that reports whether a given Intent matches an implementation's rule.
 */
package me.ele.service.account;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface IntentMatcher {

    boolean matchesIntent(Intent intent);
}
