/*
 * Handles a dispatched Action and returns a boolean result.
 */
package me.ele.echeckout.ultronage.action;

import androidx.annotation.NonNull;

public interface ActionProcessor {

    boolean processAction(@NonNull Action action);

}
