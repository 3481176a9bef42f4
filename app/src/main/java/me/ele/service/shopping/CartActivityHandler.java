/*
 * Declares a singleton-annotated contract that turns string codes into ints, and tests and handles
 * an Activity.
 */
package me.ele.service.shopping;

import android.app.Activity;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface CartActivityHandler {
    /**
     * These constants are implicitly public, static and final.
     */
    int STATE_ONE = 1, STATE_TWO = 2;

    int parseCode(String code);

    boolean canHandle(Activity context);

    void handle(Activity context);
}
