/*
 * Declares one callback, onCrash, with no arguments and no result.
 */
package me.ele.safemode;

public interface CrashCallback {

    void onCrash();
}
