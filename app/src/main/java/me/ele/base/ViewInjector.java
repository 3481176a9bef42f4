/*
 * Resolves one root view from the source, then walks the target's class chain, binding each
 * annotated field to views under that root and installing each annotated method as a listener.
 * Listener events go through call, which fills the handler's parameters from the event's values by
 * type. The many one- and two-argument entry points all delegate to the two inject overloads.
 * Binding is a single pass per call: views added later are not picked up, and a second call
 * rebinds the fields and replaces the listeners.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

/**
 * Binds a target's {@link BindView} and {@link BindViews} fields to the views of a source, and its
 * {@link OnClick}, {@link OnLongClick} and {@link OnCheckedChanged} methods to their listeners,
 * by reflection over the target's class and its superclasses. The source is a view, an activity
 * or a dialog (their window's views); with no source the target is its own. A view that the
 * source lacks leaves its field null.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    /**
     * The target acts as its own source, so this binds only when the target is itself a view, an
     * activity or a dialog; otherwise rootOf returns null and nothing happens.
     */
    public static void inject(Object target) {
        inject(target, target);
    }

    public static void inject(Object target, Object source) {
        View root = rootOf(source);
        // A null target, or a source that yields no root, returns quietly with nothing bound.
        if (target == null || root == null) {
            return;
        }
        // Starts at the runtime class and climbs, so members declared in superclasses bind too;
        // Object ends the walk.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            // Stops at the first class in the android or androidx packages, so framework classes
            // are never scanned.
            if (type.getName().startsWith("android.") || type.getName().startsWith("androidx.")) {
                break;
            }
            for (Field field : type.getDeclaredFields()) {
                bindField(target, root, field);
            }
            for (Method method : type.getDeclaredMethods()) {
                bindMethod(target, root, method);
            }
        }
    }

    public static void bind(Object target) {
        inject(target);
    }

    public static void bind(Object target, Object source) {
        inject(target, source);
    }

    public static void bindViews(Object target) {
        inject(target);
    }

    public static void bindViews(Object target, Object source) {
        inject(target, source);
    }

    public static void bindView(Object target) {
        inject(target);
    }

    public static void bindView(Object target, Object source) {
        inject(target, source);
    }

    public static void injectView(Object target) {
        inject(target);
    }

    public static void injectView(Object target, Object source) {
        inject(target, source);
    }

    public static void injectHolder(Object target, Object source) {
        inject(target, source);
    }

    public static void injectFromSource(Object target, Object source) {
        inject(target, source);
    }

    public static void injectObject(Object target) {
        inject(target);
    }

    public static void injectDependencies(Object target) {
        inject(target);
    }

    public static void injectViews(Object target) {
        inject(target);
    }

    public static void bindTo(Object target, Object source) {
        inject(target, source);
    }

    public static void injectMembers(Object target) {
        inject(target);
    }

    public static void injectSelf(Object target) {
        inject(target);
    }

    public static void a(Object target) {
        inject(target);
    }

    public static void a(Object target, Object source) {
        inject(target, source);
    }

    private static View rootOf(Object source) {
        if (source instanceof View) {
            return (View) source;
        }
        if (source instanceof Activity) {
            // The decor view spans the whole window, so ids set through setContentView are found
            // under it.
            return ((Activity) source).getWindow().getDecorView();
        }
        // A dialog whose window is null yields no root.
        if (source instanceof Dialog && ((Dialog) source).getWindow() != null) {
            return ((Dialog) source).getWindow().getDecorView();
        }
        return null;
    }

    private static void bindField(Object target, View root, Field field) {
        BindView one = field.getAnnotation(BindView.class);
        BindViews many = field.getAnnotation(BindViews.class);
        if (one == null && many == null) {
            return;
        }
        Object value;
        // A single id stores whatever findViewById returns, which is null when the view is absent.
        if (one != null) {
            value = root.findViewById(one.value());
        } else if (field.getType().isArray()) {
            value = Array.newInstance(field.getType().getComponentType(), many.value().length);
            for (int i = 0; i < many.value().length; i++) {
                Array.set(value, i, root.findViewById(many.value()[i]));
            }
        } else {
            // Any other field type receives a List of only the views found, so its size can be
            // less than the number of ids.
            List<View> views = new ArrayList<>();
            for (int id : many.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    views.add(view);
                }
            }
            value = views;
        }
        try {
            // A private field can still be set; a field whose type does not accept the value
            // raises IllegalStateException naming the field.
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("Cannot bind " + field, e);
        }
    }

    private static void bindMethod(final Object target, View root, final Method method) {
        OnClick click = method.getAnnotation(OnClick.class);
        OnLongClick longClick = method.getAnnotation(OnLongClick.class);
        OnCheckedChanged checked = method.getAnnotation(OnCheckedChanged.class);
        // Made accessible before any listener is set, so private handlers can be invoked later.
        method.setAccessible(true);
        if (click != null) {
            for (int id : click.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(v -> call(target, method, v));
                }
            }
        }
        if (longClick != null) {
            for (int id : longClick.value()) {
                View view = root.findViewById(id);
                if (view != null) {
                    // The long click counts as consumed only when the handler returns Boolean
                    // true; a void or false result returns false.
                    view.setOnLongClickListener(v -> Boolean.TRUE.equals(call(target, method, v)));
                }
            }
        }
        if (checked != null) {
            for (int id : checked.value()) {
                View view = root.findViewById(id);
                // Only compound buttons get a checked listener; other views with that id are
                // passed over.
                if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener((button, isChecked) -> call(target, method, button, isChecked));
                }
            }
        }
    }

    /** Calls the method with those of the arguments its parameters take, in order. */
    private static Object call(Object target, Method method, Object... available) {
        // Parameters are matched greedily from left to right: each takes the next value that fits
        // and skips those that don't, and a parameter left unmatched gets null. For example, a
        // handler taking (boolean) on a checked event with values (button, true) skips the button
        // and receives true.
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            while (next < available.length && !fits(types[i], available[next])) {
                next++;
            }
            args[i] = next < available.length ? available[next++] : null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // A runtime exception thrown by the handler propagates unchanged; a checked exception
            // or an error is wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static boolean fits(Class<?> type, Object value) {
        // A boolean parameter matches only a Boolean value, since isInstance on a primitive class
        // is always false.
        if (type == boolean.class) {
            return value instanceof Boolean;
        }
        // A null value never matches any parameter.
        return value != null && type.isInstance(value);
    }
}
