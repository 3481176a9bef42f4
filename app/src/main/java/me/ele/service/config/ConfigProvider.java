/*
 * Injectable singleton mapping a non-null string to a non-null result, plus an availability check.
 */
package me.ele.service.config;

import androidx.annotation.NonNull;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface ConfigProvider {
    @NonNull
    String transform(@NonNull String input);

    boolean isAvailable();
}
