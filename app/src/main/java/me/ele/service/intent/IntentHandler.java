/*
 * Single-method contract that reports, as a boolean, whether it handled a given Android Intent.
 */
package me.ele.service.intent;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface IntentHandler {
    boolean handleIntent(Intent intent);
}
