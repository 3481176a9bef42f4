/*
 * Singleton-scoped, module-marked component interface exposing a single start operation.
 */
package me.ele.application;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface AppComponent {
    void start();
}
