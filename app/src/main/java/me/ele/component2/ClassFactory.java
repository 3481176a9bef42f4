/*
 * Creates instances of a class by reflection as a Dagger Factory. When given an interface, it
 * first swaps in the implementation registered for it through ComponentFinder, so get() always
 * constructs the resolved class.
 */
package me.ele.component2;

import dagger.internal.Factory;

public class ClassFactory<T> implements Factory<T> {

    private final Class<T> type;

    public ClassFactory(Class<T> type) {
        this.type = resolveImplementation(type);
    }

    @SuppressWarnings("unchecked")
    public ClassFactory(Factory<T> factory) {
        // The type is the first generic type argument of the given factory's own class, resolved
        // through GenericTypes.
        this.type = resolveImplementation((Class<T>) GenericTypes.getTypeArgument(factory.getClass(), 0));
    }

    @SuppressWarnings("unchecked")
    public <T> Class<T> resolveImplementation(Class<T> type) {
        // Concrete classes pass through unchanged. Interfaces must have an entry in the implements
        // registry or construction fails with IllegalStateException.
        if (type.isInterface()) {
            Class<T> aClass = (Class<T>) ComponentFinder.findImplementation(type);
            if (aClass == null) {
                throw new IllegalStateException(String.format("can not find implementation for interface %s", type));
            }
            return aClass;
        }
        return type;
    }

    @Override
    public T get() {
        try {
            // Needs an accessible no-argument constructor. On InstantiationException or
            // IllegalAccessException the stack trace is printed and null is returned, so callers
            // can receive null.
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
