/*
 * Singleton contract that processes an Intent and reports whether it was handled.
 */
package me.ele.service.address;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
public interface IntentHandler {
    boolean handleIntent(Intent intent);
}
