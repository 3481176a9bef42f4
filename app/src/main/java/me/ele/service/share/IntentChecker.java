/*
 * Single-method contract answering whether a given Android Intent matches.
 */
package me.ele.service.share;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface IntentChecker {

    boolean matchesIntent(Intent intent);
}
