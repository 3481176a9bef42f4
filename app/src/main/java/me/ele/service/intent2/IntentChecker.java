/*
 * Single-method contract reporting whether a given Android Intent can be handled.
 */
package me.ele.service.intent2;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface IntentChecker {
    boolean canHandle(Intent intent);
}
