/*
 * Builds a target and component pair from a weak reference.
 */
package me.ele.component2;

import java.lang.ref.WeakReference;

public interface ComponentFactory<T, Target, Component> {
    ComponentPair<Target, Component> createPair(WeakReference<T> t);
}
