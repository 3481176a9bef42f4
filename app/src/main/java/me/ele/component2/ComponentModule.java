/*
 * Pairs a built component with its module, as ComponentBuilder.build returns.
 */
package me.ele.component2;

public interface ComponentModule<C, M> {
    C component();

    M module();
}
