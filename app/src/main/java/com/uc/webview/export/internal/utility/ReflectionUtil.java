/*
 * Wraps Java reflection so callers can find, call and construct members, loading classes named by
 * string through SDKFactory.c with static initialisation. The invoke overloads feed one another:
 * name-based ones load the class, object-based ones take the object's runtime class, and the chain
 * ends in invoke(Object, Class, Method, Object[]), which calls PrivacyApi.invoke and rethrows the
 * target's own exception. NoThrow variants print any Exception and return null. Every method of
 * the outer class first asks AndroidInstantRuntime whether the static $ipChange handler supports
 * its key and, if so, returns that handler's result instead. BindingMethod binds one Method at
 * construction and can cache the result of calling it.
 */
package com.uc.webview.export.internal.utility;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Interface;
import com.uc.webview.export.internal.SDKFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

@Interface
public class ReflectionUtil {

    /**
     * Shared static handler passed to AndroidInstantRuntime.support at the top of each method; a
     * supported key diverts the call to ipc$dispatch with the arguments boxed in an array.
     */
    private static transient IpChange $ipChange;

    public static Method getMethod(Class<?> clazz, String methodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154791")) {
            return (Method) change.ipc$dispatch("154791", new Object[]{clazz, methodName});
        }
        // The explicit (Class<?>[]) null cast makes the varargs array itself null, which selects
        // the name-only search; a bare getMethod(clazz, methodName) would bind to this
        // two-argument overload again and recurse without end.
        return getMethod(clazz, methodName, (Class<?>[]) null);
    }

    /**
     * Returns the Method made accessible, or null when clazz is null or nothing matches; typed
     * lookup failures are printed rather than thrown.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154802")) {
            return (Method) change.ipc$dispatch("154802", new Object[]{clazz, methodName, parameterTypes});
        }
        Method m = null;
        if (clazz == null)
            return null;
        // With no parameter types the first method whose name matches wins regardless of
        // signature: for a class with public foo(int) and foo(String), whichever getMethods lists
        // first is returned, and that array order is unspecified.
        if (parameterTypes == null) {
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    m = method;
                    break;
                }
            }
            // Only when no public method, own or inherited, has the name are the class's own
            // declared methods, private ones included, searched.
            if (m == null) {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (method.getName().equals(methodName)) {
                        m = method;
                        break;
                    }
                }
            }
        } else {
            // An exact signature is tried as a public method first, then as any method declared
            // directly on clazz.
            try {
                m = clazz.getMethod(methodName, parameterTypes);
            } catch (Throwable t) {
                try {
                    m = clazz.getDeclaredMethod(methodName, parameterTypes);
                } catch (Throwable t2) {
                    // Both typed lookups failed, so the stack trace is printed and m stays null.
                    t2.printStackTrace();
                }
            }
        }
        if (m != null) {
            // Lets private or package-private results be invoked without IllegalAccessException.
            m.setAccessible(true);
        }
        return m;
    }

    public static Object invokeNoThrow(String clazz, String methodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154954")) {
            return change.ipc$dispatch("154954", new Object[]{clazz, methodName});
        }
        // Lookup and call failures are printed and turned into a null return, so null cannot be
        // told apart from a method that returns null; an Error rethrown by invoke still
        // propagates.
        try {
            return invoke(clazz, methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoThrow(Class<?> clazz, String methodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154963")) {
            return change.ipc$dispatch("154963", new Object[]{clazz, methodName});
        }
        try {
            return invoke(clazz, methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoThrow(Object objectOrClass, String methodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154971")) {
            return change.ipc$dispatch("154971", new Object[]{objectOrClass, methodName});
        }
        try {
            // objectOrClass becomes the receiver, and the no-argument method is looked up on its
            // runtime class.
            return invoke(objectOrClass, methodName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoThrow(Object objectOrClass, String methodName,
                                       Class[] parameterTypes, Object[] parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154977")) {
            return change.ipc$dispatch("154977", new Object[]{objectOrClass, methodName, parameterTypes, parameters});
        }
        try {
            return invoke(objectOrClass, methodName, parameterTypes, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoThrow(String clazz, String methodName,
                                       Class[] parameterTypes, Object[] parameters) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154994")) {
            return change.ipc$dispatch("154994", new Object[]{clazz, methodName, parameterTypes, parameters});
        }
        try {
            // Loads and initialises the named class through SDKFactory.c, then calls the
            // Class-typed invoke overload; a ClassNotFoundException lands in the catch below like
            // any call failure.
            return invoke(Class.forName(clazz, true, SDKFactory.c), methodName, parameterTypes, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invoke(String clazz, String methodName) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154855")) {
            return change.ipc$dispatch("154855", new Object[]{clazz, methodName});
        }
        // The (Class[]) cast picks the four-argument String overload; null types resolve to a
        // no-argument method.
        return invoke(clazz, methodName, (Class[]) null, null);
    }

    public static Object invoke(String clazz, String methodName,
                                Class[] parameterTypes) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154865")) {
            return change.ipc$dispatch("154865", new Object[]{clazz, methodName, parameterTypes});
        }
        return invoke(clazz, methodName, parameterTypes, null);
    }

    public static Object invoke(String clazz, String methodName,
                                Object[] parameters) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154876")) {
            return change.ipc$dispatch("154876", new Object[]{clazz, methodName, parameters});
        }
        // Parameter types come from each argument's runtime class, so boxed values never match
        // primitive parameters: passing {"a", 3} looks for (String, Integer) and misses a method
        // declared (String, int); a null element throws NullPointerException here.
        Class[] parameterTypes = null;
        if (parameters != null) {
            parameterTypes = new Class[parameters.length];
            for (int i = 0, len = parameters.length; i < len; i++)
                parameterTypes[i] = parameters[i].getClass();
        }
        return invoke(clazz, methodName, parameterTypes, parameters);
    }

    public static Object invoke(String clazz, String methodName,
                                Class[] parameterTypes, Object[] parameters) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154888")) {
            return change.ipc$dispatch("154888", new Object[]{clazz, methodName, parameterTypes, parameters});
        }
        // Class.forName with initialize set to true runs static initialisers on first load; the
        // Class-typed argument then binds to invoke(Class, String, Class[], Object[]).
        return invoke(Class.forName(clazz, true, SDKFactory.c), methodName, parameterTypes, parameters);
    }

    public static Object invoke(Object objectOrClass, String methodName) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154896")) {
            return change.ipc$dispatch("154896", new Object[]{objectOrClass, methodName});
        }
        // Null parameter types with an empty argument array target a no-argument method.
        return invoke(objectOrClass, methodName, (Class[]) null, new Object[]{});
    }

    public static Object invoke(Object objectOrClass, String methodName,
                                Class[] parameterTypes, Object[] parameters) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154906")) {
            return change.ipc$dispatch("154906", new Object[]{objectOrClass, methodName, parameterTypes, parameters});
        }
        // A null target yields null rather than an exception.
        if (objectOrClass == null)
            return null;

        // The object's runtime class is searched and the object itself becomes the receiver.
        return invoke(objectOrClass, objectOrClass.getClass(), methodName, parameterTypes, parameters);
    }

    public static Object invoke(Class<?> clazz, String methodName,
                                Class[] parameterTypes, Object[] parameters) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154914")) {
            return change.ipc$dispatch("154914", new Object[]{clazz, methodName, parameterTypes, parameters});
        }
        // A null receiver means this path suits static methods of clazz.
        return invoke(null, clazz, methodName, parameterTypes, parameters);
    }

    public static Object invoke(Object obj, Class<?> clazz, String methodName,
                                Class[] parameterTypes, Object[] parameters) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154927")) {
            return change.ipc$dispatch("154927", new Object[]{obj, clazz, methodName, parameterTypes, parameters});
        }
        Method m;
        try {
            // Methods declared on exactly this class, private ones included, are tried first; the
            // fallback finds public methods, inherited ones included, and its
            // NoSuchMethodException propagates. A private method of a superclass is found by
            // neither.
            m = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (Throwable t) {
            m = clazz.getMethod(methodName, parameterTypes);
        }
        return invoke(obj, clazz, m, parameters);
    }

    public static Object invoke(Object obj, Class<?> clazz, Method m, Object[] parameters) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154944")) {
            return change.ipc$dispatch("154944", new Object[]{obj, clazz, m, parameters});
        }
        Object result = null;
        // Allows calling non-public methods found by getDeclaredMethod.
        m.setAccessible(true);
        try {
            result = PrivacyApi.invoke(m, obj, parameters);
        } catch (InvocationTargetException e) {
            // The reflective wrapper is stripped so callers see the target's own failure: an
            // Exception or Error is rethrown unchanged and any other Throwable is wrapped in
            // RuntimeException.
            Throwable cause = e.getTargetException();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            } else {
                throw new RuntimeException(cause);
            }
        }
        return result;
    }

    public static Object newInstanceNoThrow(String clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155030")) {
            return change.ipc$dispatch("155030", new Object[]{clazz});
        }
        try {
            // Errors rethrown by newInstance escape this catch.
            return newInstance(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object newInstance(String clazz) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155005")) {
            return change.ipc$dispatch("155005", new Object[]{clazz});
        }
        // Null types and arguments select the public no-argument constructor.
        return newInstance(clazz, null, null);
    }

    public static Object newInstance(String clazz, Class[] parameterTypes, Object[] initargs) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155010")) {
            return change.ipc$dispatch("155010", new Object[]{clazz, parameterTypes, initargs});
        }
        try {
            Class<?> c = Class.forName(clazz, true, SDKFactory.c);
            // getConstructor sees only public constructors, so a private one fails with
            // NoSuchMethodException even though setAccessible follows.
            Constructor<?> constructor = c.getConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(initargs);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            } else {
                throw new RuntimeException(cause);
            }
        }
    }

    public static ClassLoader getCoreClassLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154780")) {
            return (ClassLoader) change.ipc$dispatch("154780", new Object[0]);
        }
        // The same loader that every name-based lookup here passes to Class.forName.
        return SDKFactory.c;
    }

    public static Object getStaticField(String clazz, String fieldName) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154847")) {
            return change.ipc$dispatch("154847", new Object[]{clazz, fieldName});
        }
        try {
            Class<?> c = Class.forName(clazz, true, SDKFactory.c);
            // getField finds only public fields, inherited ones included, and get(null) reads a
            // static value; any failure, such as a missing class or field or an instance field, is
            // printed and yields null despite the throws clause.
            Field field = c.getField(fieldName);
            return field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds one Method resolved eagerly at construction plus a lazily computed result of calling
     * it with no receiver or arguments; its invoke methods surface checked exceptions only wrapped
     * in RuntimeException.
     */
    @Interface
    public static final class BindingMethod<T> {
        private static transient IpChange $ipChange;
        private Class<?> clazz = null;
        private Method method = null;
        /**
         * Cached result of getInstance; null means either not computed yet or the method returned
         * null.
         */
        private T instance = null;

        public BindingMethod(Class<?> clazz, String name, Class<?>[] types) {
            this.clazz = clazz;
            init(name, types);
        }

        public BindingMethod(Class<?> clazz, String name) {
            this.clazz = clazz;
            init(name, null);
        }

        /**
         * Tries methods declared on clazz first, then public inherited ones; null types mean a
         * no-argument method. A miss becomes NoSuchMethodError, so construction itself fails with
         * an unchecked Error.
         */
        private void init(String name, Class<?>[] types) {
            try {
                this.method = this.clazz.getDeclaredMethod(name, types);
            } catch (Throwable e) {
                try {
                    this.method = this.clazz.getMethod(name, types);
                } catch (NoSuchMethodException e2) {
                    throw new NoSuchMethodError(e2.getMessage());
                }
            }
        }

        @SuppressWarnings("unchecked")
        public final T invoke() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155073")) {
                return (T) change.ipc$dispatch("155073", new Object[]{this});
            }
            // Null receiver and arguments, which suits a static no-argument method.
            return this.invoke(null, null);
        }

        @SuppressWarnings("unchecked")
        public final T invoke(Object[] args) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155081")) {
                return (T) change.ipc$dispatch("155081", new Object[]{this, args});
            }
            return this.invoke(null, args);
        }

        /**
         * An Object[] or a bare null argument binds to invoke(Object[]) as arguments, not to this
         * overload as the receiver; cast to Object to pass an array or null as the instance.
         */
        @SuppressWarnings("unchecked")
        public final T invoke(Object instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155090")) {
                return (T) change.ipc$dispatch("155090", new Object[]{this, instance});
            }
            return this.invoke(instance, null);
        }

        @SuppressWarnings("unchecked")
        public final T invoke(Object instance, Object[] args) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155103")) {
                return (T) change.ipc$dispatch("155103", new Object[]{this, instance, args});
            }
            T result = null;
            try {
                result = (T) PrivacyApi.invoke(this.method, instance, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }

                throw new RuntimeException(cause);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        public final T getInstance() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155066")) {
                return (T) change.ipc$dispatch("155066", new Object[]{this});
            }
            // Unlocked first check; a null result is not cached, so a method returning null runs
            // again on every call.
            if (this.instance == null) {
                this.instance = initInstance();
            }
            return this.instance;
        }

        /**
         * The synchronized recheck makes threads that raced past the unlocked check run the method
         * only once when it returns non-null.
         */
        @SuppressWarnings("unchecked")
        private synchronized T initInstance() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "155060")) {
                return (T) change.ipc$dispatch("155060", new Object[]{this});
            }
            if (this.instance == null) {
                this.instance = this.invoke();
            }
            return this.instance;
        }
    }
}
