/*
 * Declares a singleton predicate that says whether a given Intent can be handled.
 */
package me.ele.service.booking;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface IntentChecker {

    boolean canHandle(Intent intent);

}
