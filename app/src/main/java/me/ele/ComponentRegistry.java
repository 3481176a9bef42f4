package me.ele;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the components the app registers while it runs, and the transition sources that a
 * screen opened with a launch timestamp looks up to animate from.
 */
public class ComponentRegistry {

    /** Registers the annotated class in a group ("ok_components", "ok_component_builders") for a target class. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ComponentRegistration {
        String name() default "";

        String group() default "";

        Class<?> target() default Void.class;
    }

    /** Older form of {@link ComponentRegistration}: the group as name, the target as component. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Registration {
        String name() default "";

        Class<?> component() default Void.class;
    }

    /** The view a screen animates from. */
    public interface TransitionSource {
        View getView();
    }

    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final List<Object> components = new ArrayList<>();
    private final Map<Long, TransitionSource> transitionSources = new HashMap<>();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    /** Starts from an empty registry. */
    public synchronized void init() {
        components.clear();
        transitionSources.clear();
    }

    public synchronized void register(Object component) {
        if (component != null && !components.contains(component)) {
            components.add(component);
        }
    }

    /** The transition source registered for a launch timestamp, or null. */
    public synchronized TransitionSource get(long timestamp) {
        return transitionSources.get(timestamp);
    }
}
