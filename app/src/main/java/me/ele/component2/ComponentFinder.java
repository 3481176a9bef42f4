/*
 * Resolves classes from three string-keyed RegistryCentral maps: component builders, components
 * and interface implementations. Builder and component lookups walk up the superclass chain, so a
 * subclass uses its nearest registered ancestor's entry; implementation lookup matches the exact
 * key only. buildComponent finds the builder for a class, narrows the given provider to the scope
 * matching the builder's type argument, and builds the component from that scope's reference.
 */
package me.ele.component2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Map;

import me.ele.rc.RegistryCentral;

public class ComponentFinder {
    private ComponentFinder() {
    }

    public static final String COMPONENT_BUILDERS_KEY = "ok_component_builders";
    public static final String COMPONENTS_KEY = "ok_components";
    public static final String IMPLEMENTS_KEY = "ok_implements";


    @NonNull
    static ComponentModule buildComponent(Class<?> componentClass, OKProvider target) throws ComponentException {
        Class<? extends ComponentBuilder> aClass = findBuilderClass(componentClass);
        if (aClass == null) {
            // This throw happens before the try block, so it reaches the caller unwrapped.
            throw new ComponentException("can not find OKComponentBuilder for %s!!", componentClass);
        }
        try {
            // Example: a builder typed on an Activity subclass gets target.toActivityScope(). A
            // type that is not an Application, Activity or Fragment keeps the provider as given.
            Class<?> builderClass = GenericTypes.getTypeArgument(aClass, 0);
            // Pick the provider scope that matches the builder's target type
            OKProvider scope = target;
            if (Application.class.isAssignableFrom(builderClass)) {
                scope = target.toApplicationScope();
            } else if (Activity.class.isAssignableFrom(builderClass)) {
                scope = target.toActivityScope();
            } else if (Fragment.class.isAssignableFrom(builderClass)) {
                scope = target.toFragmentScope();
            }

            if (scope == null) {
                throw new ComponentException("can not find OKProvider for %s in %s scope ",
                        componentClass, target.getScope());
            }
            // The builder class needs an accessible no-argument constructor.
            ComponentBuilder builder = aClass.newInstance();
            return builder.build(scope.getScopeRef());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the try, including the missing-scope exception, is printed and
            // rethrown wrapped in a new ComponentException naming the class.
            throw new ComponentException(e, "build OKComponentBuilder failed %s !!", componentClass);
        }
    }

    private static Class<? extends ComponentBuilder> findBuilderClass(Class<?> clazz) {
        Map<Object, Class> map = RegistryCentral.map(COMPONENT_BUILDERS_KEY);
        // A missing or empty registry returns null rather than throwing.
        if (map == null || map.isEmpty()) return null;

        // The walk stops before Object, so Object is never matched, and implemented interfaces are
        // not consulted.
        while (!Object.class.equals(clazz)) {
            Class<? extends ComponentBuilder> type = map.get(clazz);
            if (type != null) return type;
            clazz = clazz.getSuperclass();
        }

        return null;
    }

    @Nullable
    static Class<?> findImplementation(Class<?> clazz) {
        Map<Object, Class> map = RegistryCentral.map(IMPLEMENTS_KEY);
        if (map != null && !map.isEmpty()) {
            // Exact key lookup only; supertypes of the key are not tried.
            return map.get(clazz);
        }
        return null;
    }

    @Nullable
    static Class<?> findComponentClass(Object target) {
        Map<Object, Class> map = RegistryCentral.map(COMPONENTS_KEY);
        if (map == null || map.isEmpty()) return null;

        // Starts from the target's runtime class and walks superclasses the same way
        // findBuilderClass does.
        Class<?> clazz = target.getClass();
        while (!Object.class.equals(clazz)) {
            Class componentClass = map.get(clazz);
            if (componentClass != null) return componentClass;
            clazz = clazz.getSuperclass();
        }

        return null;
    }
}
