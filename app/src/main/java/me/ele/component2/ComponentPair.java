/*
 * Couples a target with the component created for it.
 */
package me.ele.component2;

public interface ComponentPair<Target, Component> {
    Component getComponent();
    Target getTarget();
}
