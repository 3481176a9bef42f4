/*
 * Static helpers for the network layer, in a holder that cannot be instantiated. The type helpers
 * walk a java.lang.reflect.Type recursively by its kind. methodError and parameterError build
 * IllegalArgumentExceptions whose text ends with the declaring class and method name. Several
 * methods only delegate to another, so behaviour changes belong in the delegate.
 */
package me.ele.android.network;

import android.content.Context;
import android.util.Base64;

import java.io.Closeable;
import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared checks and helpers of the network layer: null checks, generic type inspection for call
 * adapters and converters, errors that name the service method, charsets and thread factories.
 */
public final class Checks {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final Charset CHARSET = UTF_8;
    public static final Charset DEFAULT_CHARSET = UTF_8;

    private Checks() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T> T requireNonNull(T object, String message) {
        return checkNotNull(object, message);
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count is negative when either one is, so one test covers both.
        // Subtracting offset avoids the overflow of offset + count. Example: with length 10,
        // offset 8 and count 3, 10 - 8 = 2 < 3, so it throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps digits and separators the same whatever the device locale is.
        return String.format(Locale.US, format, args);
    }

    public static <T> List<T> copyOf(List<T> list) {
        // The list is copied before it is wrapped, so later changes to the source do not show
        // through. A null list throws from the ArrayList constructor.
        return Collections.unmodifiableList(new ArrayList<T>(list));
    }

    public static <T> List<T> copyList(List<T> list) {
        return copyOf(list);
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    /** Rethrows the errors that no caller should swallow. */
    public static void throwIfFatal(Throwable t) {
        // Only these three Error kinds are rethrown. Any other throwable returns normally for the
        // caller to handle.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isAssignable(Class<?> from, Class<?> to) {
        // Null on either side gives false. isAssignable(String.class, Object.class) is true; with
        // the arguments reversed it is false.
        return from != null && to != null && to.isAssignableFrom(from);
    }

    public static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        if (annotations == null) {
            return false;
        }
        for (Annotation annotation : annotations) {
            // isInstance also matches subtypes. A null cls throws here only when the array is
            // non-empty.
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsAnnotation(Annotation[] annotations, Class<? extends Annotation> cls) {
        return isAnnotationPresent(annotations, cls);
    }

    public static Class<?> getRawType(Type type) {
        checkNotNull(type, "type == null");
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (!(rawType instanceof Class)) {
                throw new IllegalArgumentException();
            }
            return (Class<?>) rawType;
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // The array class comes from building a zero-length array of the raw component type,
            // so List<String>[] gives List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // Only the first upper bound counts; for ? super T that bound is Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + type.getClass().getName());
    }

    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        // For Map<String, ? extends Number>, index 1 returns Number and index 2 throws, because
        // the range is [0,2).
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

    public static boolean hasUnresolvableType(Type type) {
        if (type instanceof Class<?>) {
            return false;
        }
        if (type instanceof ParameterizedType) {
            for (Type typeArgument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvableType(typeArgument)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
        }
        // A type variable or wildcard at any depth makes the type unresolvable: List<Map<String,
        // T>> gives true, List<String> gives false.
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return true;
        }
        // Null and other Type implementations throw here rather than returning false.
        String className = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + className);
    }

    public static boolean hasTypeVariableOrWildcard(Type type) {
        return hasUnresolvableType(type);
    }

    public static RuntimeException methodError(Method method, String message, Object... args) {
        return methodError(method, null, message, args);
    }

    public static RuntimeException methodError(Method method, Throwable cause, String message, Object... args) {
        // message is a format, so a literal '%' in it must be doubled. The method name is appended
        // after formatting.
        message = String.format(message, args);
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName(), cause);
    }

    public static RuntimeException parameterError(Method method, int p, String message, Object... args) {
        // p is zero-based and printed one-based, so p = 0 shows parameter #1.
        return methodError(method, message + " (parameter #" + (p + 1) + ")", args);
    }

    public static RuntimeException parameterError(Method method, Throwable cause, int p, String message, Object... args) {
        return methodError(method, cause, message + " (parameter #" + (p + 1) + ")", args);
    }

    /**
     * Encrypts value with AES under the app's string resource named keyName, cut to keyLength
     * bytes, and returns it as Base64 without line breaks. Gives fallback when the app has no such
     * key or encryption fails.
     */
    public static String encrypt(String value, Context context, String keyName, int keyLength, String fallback) {
        try {
            int id = context.getResources().getIdentifier(keyName, "string", context.getPackageName());
            if (id == 0) {
                return fallback;
            }
            byte[] key = context.getString(id).getBytes(UTF_8);
            // Only the first keyLength bytes are used, so with keyLength 16 a 20-byte string
            // supplies bytes 0 to 15.
            if (key.length < keyLength) {
                return fallback;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, keyLength, "AES"));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Throwable t) {
            return fallback;
        }
    }
}
