/*
 * Dagger Factory that creates instances by reflection with the no-argument constructor. An
 * interface type is swapped for its registered implementation in the constructor, so a missing
 * registration fails at construction rather than in get().
 */
package me.ele.component2;

import dagger.internal.Factory;

public class ReflectionFactory<T> implements Factory<T> {


    private final Class<T> type;

    public ReflectionFactory(Class<T> type) {
        this.type = resolveClass(type);
    }

    public ReflectionFactory(Factory<T> factory) {
        // The type is taken from the given factory's first generic type argument.
        this.type = resolveClass((Class<T>) GenericTypes.getTypeArgument(factory.getClass(), 0));
    }

    /**
     * The method's own T hides the class's T; non-interface classes come back unchanged.
     */
    public <T> Class<T> resolveClass(Class<T> type) {
        if (type.isInterface()) {
            Class<?> impl = Components.findImplementation(type);
            if (impl == null) {
                throw new IllegalStateException(String.format("can not find implementation for interface %s", type));
            }
            type = (Class<T>) impl;
        }
        return type;
    }

    @Override
    public T get() {
        try {
            // If the instance can't be created, the error is printed and get returns null instead
            // of throwing.
            return type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Class<T> getType() {
        return type;
    }
}
