/*
 * A Dagger Factory that builds a new instance of one fixed class by reflection on each get() call.
 * Interface types are swapped at construction for their registered implementation, failing fast
 * with IllegalStateException when none exists.
 */
package me.ele.component2;

import dagger.internal.Factory;

/**
 * 实例工厂生产组件的实例
 * <p>
 * Dagger的 Factory 实现类。
 */
public class InstanceFactory<T> implements Factory<T> {
    private final Class<T> type;

    public InstanceFactory(Class<T> type) {
        this.type = resolveImplementation(type);
    }

    public InstanceFactory(Factory<T> ignore) {
        // Takes the produced class from the first type argument of the given factory's class; the
        // factory itself is otherwise unused.
        this.type = resolveImplementation((Class<T>) GenericTypes.getTypeArgument(ignore.getClass(), 0));
    }

    public <T> Class<T> resolveImplementation(Class<T> clazz) {
        if (clazz.isInterface()) {
            Class<T> impl = (Class<T>) ComponentLookup.findImplementation(clazz);
            if (impl != null) {
                return impl;
            } else {
                throw new IllegalStateException(String.format("can not find implementation for interface %s", clazz));
            }
        } else {
            return clazz;
        }
    }

    /**
     * 通过反射创建实例，失败时返回 null
     */
    @Override
    public T get() {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached when newInstance fails, for example when there is no accessible no-arg
        // constructor.
        return null;
    }

    public Class<T> getType() {
        return type;
    }
}
