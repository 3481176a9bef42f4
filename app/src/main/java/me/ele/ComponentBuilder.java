package me.ele;

import me.ele.component2.Binding;

/**
 * Builds the component (target) and module (key) of one {@link ComponentBuilderFactory} scope.
 * Subclasses override one method of each chain below under the name they use; every other name
 * of the chain leads to it, so {@link #getTarget()} and {@link #getKey()} reach the override.
 */
public abstract class ComponentBuilder<C, M> implements Binding<C, M> {

    @SuppressWarnings("unchecked")
    @Override
    public C getTarget() {
        return (C) build();
    }

    @SuppressWarnings("unchecked")
    @Override
    public M getKey() {
        return (M) createModule();
    }

    public Object build() {
        return buildComponent();
    }

    public Object buildComponent() {
        return createComponent();
    }

    public Object createComponent() {
        return getComponent();
    }

    public Object getComponent() {
        return component();
    }

    public Object component() {
        return newComponent();
    }

    public Object newComponent() {
        return getComponentObject();
    }

    public Object getComponentObject() {
        return buildComponentObject();
    }

    public Object buildComponentObject() {
        return buildAny();
    }

    public Object buildAny() {
        return a();
    }

    public Object a() {
        throw new IllegalStateException(getClass().getName() + " builds no component");
    }

    public Object createModule() {
        return buildModule();
    }

    public Object buildModule() {
        return getModule();
    }

    public Object getModule() {
        return module();
    }

    public Object module() {
        return newModule();
    }

    public Object newModule() {
        return getModuleObject();
    }

    public Object getModuleObject() {
        return createModuleObject();
    }

    public Object createModuleObject() {
        return createModuleOrBuild();
    }

    public Object createModuleOrBuild() {
        return dagger();
    }

    public Object dagger() {
        return createBuilder();
    }

    public Object createBuilder() {
        return b();
    }

    public Object b() {
        return getDependency();
    }

    public Object getDependency() {
        throw new IllegalStateException(getClass().getName() + " builds no module");
    }
}
