/*
 * Singleton contract that takes an Android Intent and returns a boolean result.
 */
package me.ele.service.booking;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface BookingIntentHandler {
    boolean handleIntent(Intent intent);
}
