/*
 * Finds components, their builders and interface implementations in maps held by RegistryCentral,
 * and builds a component's factory pair. buildComponentBuilder looks up the builder class for a
 * component class by walking up its superclass chain. It reads the builder's first generic type
 * argument to pick the application, activity or fragment scope from the given ProviderScope. It
 * then creates the builder by reflection and calls createPair with that scope's ref.
 */
package me.ele.component2;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Map;

import me.ele.rc.RegistryCentral;

public class Components {
    
    /**
     * Registry map names: COMPONENTS_KEY maps host classes to component classes,
     * COMPONENT_BUILDERS_KEY maps component classes to builder classes, and IMPLEMENTS_KEY maps
     * interfaces to implementation classes.
     */
    public static final String COMPONENTS_KEY = "ok_components";
    public static final String COMPONENT_BUILDERS_KEY = "ok_component_builders";
    public static final String IMPLEMENTS_KEY = "ok_implements";
    
    /**
     * Not instantiable; all members are static helpers.
     */
    private Components() {
        
    }


    @NonNull
    static ComponentPair buildComponentBuilder(Class<?> componentClass, ProviderScope activityScope) throws ComponentException {
        Class<? extends ComponentFactory> builderClass = findBuilderClass(componentClass);
        if (builderClass != null) {
            try {
                // pick the provider scope matching the builder's target type
                Class<?> t = GenericTypes.getTypeArgument(builderClass, 0);
                ProviderScope provider = activityScope;
                // A type argument that is none of the three keeps the scope passed in, and a scope
                // accessor that returns null ends in the exception below.
                if (Application.class.isAssignableFrom(t)) {
                    provider = provider.applicationScope();
                } else if (Activity.class.isAssignableFrom(t)) {
                    provider = provider.activityScope();
                } else if (Fragment.class.isAssignableFrom(t)) {
                    provider = provider.fragmentScope();
                }
                if (provider != null) {
                    // newInstance needs the builder class to have an accessible no-argument
                    // constructor.
                    return builderClass.newInstance().createPair(provider.getRef());
                } else {
                    throw new ComponentException("can not find OKProvider for %s in %s scope ", componentClass, activityScope.getTarget());
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ComponentException(e, "build OKComponentBuilder failed %s !!", componentClass);
            }
        } else {
            throw new ComponentException("can not find OKComponentBuilder for %s!!", componentClass);
        }
    }

    private static Class<? extends ComponentFactory> findBuilderClass(Class<?> componentClass) {
        Map<Object, Class> componentBuilders = RegistryCentral.map(COMPONENT_BUILDERS_KEY);
        if (componentBuilders != null && !componentBuilders.isEmpty()) {
            Class<?>  cur = componentClass;
            // The nearest registered class wins: for B extends A with only A registered, B
            // resolves to A's builder.
            while (!Object.class.equals(cur)) {
                Class<? extends ComponentFactory> builderClass = componentBuilders.get(cur);
                if (builderClass != null) {
                    return builderClass;
                } else {
                    cur = cur.getSuperclass();
                }
            }
        }
        return null;
    }

    @Nullable
    static Class<?> findImplementation(Class<?> type) {
        Map<Object, Class> implements_ = RegistryCentral.map(IMPLEMENTS_KEY);
        // Only the exact key matches here; unlike the other lookups, no superclass is tried, and a
        // missing or empty map gives null.
        if (implements_ != null && !implements_.isEmpty()) {
            Class<?> impl = implements_.get(type);
            if (impl != null) {
                return impl;
            }
        }
        return null;
    }

    @Nullable
    static Class<?> findComponentClass(Object object) {
        Map<Object, Class> components = RegistryCentral.map(COMPONENTS_KEY);
        if (components != null && !components.isEmpty()) {
            // Same superclass walk as findBuilderClass, starting from the object's runtime class.
            Class<?> cur = object.getClass();
            while (!Object.class.equals(cur)) {
                Class<?> componentClass = components.get(cur);
                if (componentClass != null) {
                    return componentClass;
                } else {
                    cur = cur.getSuperclass();
                }
            }
        }
        return null;
    }
    
}
