/*
 * Makes the ComponentBuilder of a host through a chain of default methods: create passes the
 * host's weak reference unchanged from name to name until buildComponent, which throws. An
 * implementation overrides one name, and any call reaching that name stops there, so the names
 * after it are never reached through create. The reference is only passed along here and never
 * read, so the override alone decides what to do when the host is gone.
 */
package me.ele;

import java.lang.ref.WeakReference;

import me.ele.component2.BindingFactory;

/**
 * Makes the {@link ComponentBuilder} of a host (application, activity or fragment) for the
 * component registry, which calls {@link #create}. Implementations override one of the methods
 * below under the name they use; each other name leads to the next, so {@code create} reaches it.
 */
public interface ComponentBuilderFactory<H, C, M> extends BindingFactory<H, C, M> {

    /**
     * Overriding create itself skips the whole chain; when two names are overridden, only the one
     * nearer create is reached from the registry.
     */
    @Override
    default ComponentBuilder<C, M> create(WeakReference<H> ref) {
        return createBuilder(ref);
    }

    default ComponentBuilder<C, M> createBuilder(WeakReference<H> ref) {
        return createComponentBuilder(ref);
    }

    default ComponentBuilder<C, M> createComponentBuilder(WeakReference<H> ref) {
        return newBuilder(ref);
    }

    default ComponentBuilder<C, M> newBuilder(WeakReference<H> ref) {
        return newComponentBuilder(ref);
    }

    default ComponentBuilder<C, M> newComponentBuilder(WeakReference<H> ref) {
        return createComponent(ref);
    }

    default ComponentBuilder<C, M> createComponent(WeakReference<H> ref) {
        return createProvider(ref);
    }

    default ComponentBuilder<C, M> createProvider(WeakReference<H> ref) {
        return build(ref);
    }

    default ComponentBuilder<C, M> build(WeakReference<H> ref) {
        return createComponentFactory(ref);
    }

    default ComponentBuilder<C, M> createComponentFactory(WeakReference<H> ref) {
        return createBuilderProvider(ref);
    }

    default ComponentBuilder<C, M> createBuilderProvider(WeakReference<H> ref) {
        return newComponentProvider(ref);
    }

    default ComponentBuilder<C, M> newComponentProvider(WeakReference<H> ref) {
        return builder(ref);
    }

    default ComponentBuilder<C, M> builder(WeakReference<H> ref) {
        return a(ref);
    }

    default ComponentBuilder<C, M> a(WeakReference<H> ref) {
        return newComponent(ref);
    }

    default ComponentBuilder<C, M> newComponent(WeakReference<H> ref) {
        return createFactory(ref);
    }

    default ComponentBuilder<C, M> createFactory(WeakReference<H> ref) {
        return buildComponent(ref);
    }

    /**
     * Reached only when no name in the chain is overridden; a factory that overrides nothing gets
     * this exception from create.
     */
    default ComponentBuilder<C, M> buildComponent(WeakReference<H> ref) {
        throw new IllegalStateException(getClass().getName() + " makes no builder");
    }
}
