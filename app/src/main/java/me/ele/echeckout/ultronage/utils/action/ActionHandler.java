/*
 * Receives each UltronAction built from a button; DialogUtil ignores its boolean result.
 */
package me.ele.echeckout.ultronage.utils.action;

import androidx.annotation.NonNull;

public interface ActionHandler {
    boolean processAction(@NonNull UltronAction action);
}
