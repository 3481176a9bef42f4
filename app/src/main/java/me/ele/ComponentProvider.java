package me.ele;

/** A {@link ComponentBuilder} under the name some factories give it. */
public abstract class ComponentProvider<C, M> extends ComponentBuilder<C, M> {
}
