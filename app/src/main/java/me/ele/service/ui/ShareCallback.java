/*
 * Callback interface with a single method, onDismiss, which carries no payload.
 */
package me.ele.service.ui;

import me.ele.m.module.RegistryMarker;

@RegistryMarker
public interface ShareCallback {
    void onDismiss();
}
