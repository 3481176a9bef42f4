/*
 * Declares a singleton check of whether a given share Intent is supported.
 */
package me.ele.service.ui;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@Singleton
@RegistryMarker
public interface IntentChecker {
    boolean isSupported(Intent shareIntent);
}
