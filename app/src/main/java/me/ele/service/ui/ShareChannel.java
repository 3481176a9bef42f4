/*
 * Declares a share target that tests Intents with matches and canHandle, reports whether it is
 * installed, and shares by target name.
 */
package me.ele.service.ui;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface ShareChannel {

    boolean matches(Intent intent);

    boolean canHandle(Intent intent);

    boolean isInstalled();

    void shareTo(String shareTargetName);
}
