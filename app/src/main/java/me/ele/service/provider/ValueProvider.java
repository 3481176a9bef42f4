/*
 * Singleton contract that maps a non-null string to a non-null string and reports whether it is
 * available.
 */
package me.ele.service.provider;

import androidx.annotation.NonNull;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

@RegistryMarker
@Singleton
public interface ValueProvider {
    @NonNull
    String resolve(@NonNull String str);

    boolean isAvailable();
}
