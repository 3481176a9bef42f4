/*
 * Resolves a provider's value in three steps: keyOf reads the key from the method that
 * MethodLookup found, extrasOf picks the host's Bundle, and convert shapes the raw value to the
 * method's return type. It keeps no state, so each call reads the host's extras again.
 */
package me.ele;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Gives the value a provider method stands for: the intent extra (of an activity) or argument
 * (of a fragment) named by its {@link ExtraKey} or other qualifier with a value, name or key. A
 * text value is converted to the provider's number or boolean type; a missing value gives null,
 * or zero or false for a primitive type.
 */
public final class MethodInvoker {

    private MethodInvoker() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T invoke(MethodLookup lookup, Object host) {
        // Without a resolved method there is no return type, so the answer is null even when the
        // provider returns a primitive.
        if (lookup == null || lookup.getMethod() == null) {
            return null;
        }
        Class<?> type = lookup.getReturnType();
        String key = keyOf(lookup);
        // With no key the host is not read, and convert still turns the null into the primitive
        // default, such as 0 for int.
        Object value = key == null ? null : valueOf(extrasOf(host), key);
        return (T) convert(value, type);
    }

    static String keyOf(MethodLookup lookup) {
        ExtraKey extraKey = lookup.getAnnotation(ExtraKey.class);
        // ExtraKey is tried before any other annotation, its elements in the order value, name,
        // key; an ExtraKey with all three empty gives null rather than falling back to other
        // annotations.
        if (extraKey != null) {
            return firstNonEmpty(extraKey.value(), extraKey.name(), extraKey.key());
        }
        // Otherwise the first annotation whose value, name or key is a non-empty String gives the
        // key, so javax.inject.Named("shopId") gives shopId.
        for (Annotation annotation : lookup.getAnnotations()) {
            String key = firstNonEmpty(element(annotation, "value"), element(annotation, "name"), element(annotation, "key"));
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    private static String element(Annotation annotation, String name) {
        try {
            Method m = annotation.annotationType().getMethod(name);
            Object v = m.invoke(annotation);
            return v instanceof String ? (String) v : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return null;
    }

    /**
     * A bare Intent or Bundle also works as host; any other object, or an activity without an
     * intent, gives null, and valueOf then yields null.
     */
    private static Bundle extrasOf(Object host) {
        if (host instanceof Activity) {
            Intent intent = ((Activity) host).getIntent();
            return intent == null ? null : intent.getExtras();
        }
        if (host instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) host).getArguments();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getArguments();
        }
        if (host instanceof Intent) {
            return ((Intent) host).getExtras();
        }
        return host instanceof Bundle ? (Bundle) host : null;
    }

    private static Object valueOf(Bundle extras, String key) {
        return extras == null ? null : extras.get(key);
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == null) {
            return value;
        }
        // Only text is converted, after trimming: " 42 " to int gives 42, and Boolean.valueOf
        // gives false for any text other than true; values of other kinds pass through unchanged.
        if (value instanceof String && type != String.class && type != Object.class) {
            String s = ((String) value).trim();
            try {
                if (type == int.class || type == Integer.class) {
                    return Integer.valueOf(s);
                } else if (type == long.class || type == Long.class) {
                    return Long.valueOf(s);
                } else if (type == double.class || type == Double.class) {
                    return Double.valueOf(s);
                } else if (type == float.class || type == Float.class) {
                    return Float.valueOf(s);
                } else if (type == boolean.class || type == Boolean.class) {
                    return Boolean.valueOf(s);
                }
            } catch (NumberFormatException e) {
                // Unparsable text such as "abc" for long becomes null, so a primitive gets 0L
                // below and a boxed Long stays null.
                value = null;
            }
        }
        if (value == null && type.isPrimitive()) {
            if (type == boolean.class) {
                return Boolean.FALSE;
            } else if (type == long.class) {
                return 0L;
            } else if (type == double.class) {
                return 0d;
            } else if (type == float.class) {
                return 0f;
            } else if (type == char.class) {
                return '\0';
            } else if (type == byte.class) {
                return (byte) 0;
            } else if (type == short.class) {
                return (short) 0;
            }
            return 0;
        }
        return value;
    }
}
