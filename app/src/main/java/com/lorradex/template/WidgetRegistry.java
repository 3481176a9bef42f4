package com.lorradex.template;

import android.content.Context;

import com.lorradex.layout.AnimationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The widget types that templates may name, each with the factory of its widget. "View", the type
 * that unknown nodes fall back to, is a plain view.
 */
public class WidgetRegistry {
    private static final Map<String, ComponentRef> REFS = new ConcurrentHashMap<>();

    static {
        register(new ComponentRef("View") {
            @Override
            public AnimationContext createView(Context context) {
                return new AnimationContext(context);
            }
        });
    }

    public static void register(ComponentRef ref) {
        if (ref != null && ref.getName() != null) {
            REFS.put(ref.getName(), ref);
        }
    }

    public static ComponentRef lookup(String type) {
        return type != null ? REFS.get(type) : null;
    }
}
