/*
 * Declares one test, accepts, that decides whether an Android Intent qualifies; it is marked as a
 * javax.inject singleton.
 */
package me.ele.service.booking;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface BookingIntentChecker {

    boolean accepts(Intent intent);

}
